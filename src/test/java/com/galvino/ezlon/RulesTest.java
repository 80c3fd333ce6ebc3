/*
 * Covers the edge cases the jobs depend on: failed login, duplicate and unknown references on
 * import, route matching, zero-stock items, loose stock that has to open boxes, invoice numbering,
 * skipped zero-amount lines, upload filtering, empty and malformed server lists, and page overflow
 * in the bill PDF. Each test runs through the bridge on the fresh database and start page that the
 * base class sets up before every test.
 */
package com.galvino.ezlon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void failedLogInStoresNothingAndStillRestarts() {
        // Without sapcode and the other login fields, nothing is stored, yet MainActivity is still
        // restarted.
        bridge.insertPartyInfo("{otb:[{sname:'Ravi'}]}");
        assertEquals("Could not Login ", toast());
        assertEquals("0", query("select count(*) from common_tab"));
        restart();
    }

    @Test
    public void customerWithKnownRefIdIsSkippedOnImport() {
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi Stores", "900", "", "") + "]}");
        // Ref id 7 is already stored, so the renamed copy is skipped and only ref 8 is added.
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi Stores Renamed", "900", "", "") + ","
                + customer(8, "Sun Traders", "901", "", "") + "]}");
        assertEquals("Ravi Stores,Sun Traders", query("select group_concat(company_name) from Party_Info"));
    }

    @Test
    public void routeMatchLeavesOutOwnRowEmptyRoutesAndOtherRoutes() {
        // Own Shop shares the user's contact number, No Route has no route, and West is not in
        // "North,East", so only East Shop should be listed.
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Own Shop", "900", "North", "North,East") + ","
                + customer(8, "East Shop", "901", "East", "") + "," + customer(9, "No Route", "902", "", "") + ","
                + customer(10, "West Shop", "903", "West", "") + "]}");
        logIn("Ravi", "900");
        String html = bridge.getCustomer();
        assertTrue(html, html.contains("East Shop"));
        assertFalse(html, html.contains("Own Shop") || html.contains("No Route") || html.contains("West Shop"));
    }

    @Test
    public void stockImportSkipsKnownRefIdsAndUnknownItems() {
        stockTwoItems();
        // Ref id 1 is already stored and Z9 matches no item, so both rows are dropped and the
        // count stays at three.
        bridge.getSyncRecentDataLoad("{otb:[" + stock(1, "A1", "5", "Full") + "," + stock(4, "Z9", "7", "Full") + "]}");
        assertEquals("5.0/0.0", stockOf(1));
        assertEquals("3", query("select count(*) from Item_Availability"));
    }

    @Test
    public void stockListsLeaveOutItemsWithNoStock() {
        stockTwoItems();
        // Coolant has no stock rows, so both the list and the form leave it out, and colIS keeps
        // only ids 1 and 2.
        bridge.insertOrUpdateItem("{otb:[" + item("C3", "Coolant", "90", "Pcs") + "]}");
        assertFalse(bridge.getItem().contains("Coolant"));
        String form = bridge.getItemSales();
        assertFalse(form.contains("Coolant"));
        assertTrue(form, form.contains("id=\"colIS\" value=\"1,2\""));
    }

    @Test
    public void looseStockOpensBoxesOnlyWhenShortAndRoundsUp() {
        stockTwoItems();
        sell("20", "2 Loose 2 20");
        // Two of three loose pieces are sold from loose stock alone: 3-2=1, and the boxes stay at
        // 5.
        assertEquals("5.0/1.0", stockOf(2));
        // 13 more pieces than are loose need two boxes of 12
        sell("140", "2 Loose 14 140");
        // 14 sold against 1 loose leaves a shortfall of 13, and ceil(13/12)=2 boxes open: Full
        // 5-2=3, Loose 1+24-14=11.
        assertEquals("3.0/11.0", stockOf(2));
    }

    @Test
    public void invoiceNumbersCountUpAndZeroAmountLinesAreSkipped() {
        stockTwoItems();
        sell("200", "1 Full 2 200");
        // Item 2's line has amount 0, so only item 1 is stored under invoice 2.
        sell("100", "1 Full 1 100", "2 Full 0 0");
        assertEquals("1,2", query("select group_concat(invoice_no) from Invoice"));
        assertEquals("1", query("select group_concat(item_id) from Purchase_Item where invoice_id=2"));
    }

    @Test
    public void onlyLinesStillToSendAreUploaded() throws Exception {
        // Logging in sets ser_user_id to 42, which each uploaded row carries in col48.
        logIn("Ravi", "900");
        stockTwoItems();
        sell("200", "1 Full 2 200");
        sell("120", "2 Full 1 120");
        bridge.getChangeLoadedStatus("{purchaseids:'1',invoiceids:'1'}");
        JSONArray rows = new JSONArray(bridge.getMyDataLoad());
        assertEquals(1, rows.length());
        assertEquals("2", rows.getJSONObject(0).getString("col1"));
        assertEquals("42", rows.getJSONObject(0).getString("col48"));
    }

    @Test
    public void performanceTablesPickTheVehicleAndSayWhenEmpty() {
        String rows = "{otb:[{lub_name:'Castrol',vehicle:'2 Wheeler',two_vehi:'2',four_vehi:'5'},"
                + "{lub_name:'Shell',vehicle:'4 Wheeler',two_vehi:'1',four_vehi:'6'}]}";
        // Vehicle 2 picks the "2 Wheeler" row and its two_vehi count, so the 4 Wheeler row is left
        // out.
        assertEquals("<tr><td>Castrol</td><td>2</td></tr>", bridge.getTwoLubriPerformance(rows, 2));
        assertEquals("No Data Found", bridge.getTwoLubriPerformance("{otb:[]}", 2));
        assertEquals("No Data Found", bridge.getEmpPerformance("{otb:[]}"));
        // A four_vehi of 0 shows as an empty cell.
        assertTrue(bridge.getEmpPerformance("{otb:[{emp_code:'E7',two_vehi:'3',four_vehi:'0'}]}").endsWith("<td>3</td><td></td></tr>"));
    }

    @Test
    public void oilChangeListsWordOneDayAndDropMissingKm() {
        // A blank col12 drops the km from the date, "4 Wheeler" picks the car icon, and days_left
        // 1 is worded "1 Day".
        String visit = "{col1:'4 Wheeler',col2:'KA01',col3:'Anil',col4:'98450',col7:'1200',col11:'2026-12-20',col12:' ',"
                + "latest_date:'2026-11-20',days_left:'1',used_s:'4',total:'9'}";
        String oil = bridge.getOilChangeList("{otb:[" + visit + "]}");
        assertTrue(oil, oil.contains("fa fa-car") && oil.contains("</i>1 Day</span>") && oil.contains("<td>20-Dec-2026</td>"));
        // Input that cannot be parsed returns "..".
        assertEquals("..", bridge.getCustomerList("not json"));
        // Mode "m" labels the bar with used_s alone.
        assertTrue(bridge.getOilGrp("m", "{otb:[" + visit + "]}", "Oil", "MMM").contains("<span class=\"number\">4</span>"));
    }

    @Test
    public void longBillGoesOnToASecondPage() throws Exception {
        StringBuilder lines = new StringBuilder("{customer:'Sun Traders',lines:[");
        // Sixty item lines plus the customer line make 61 text lines, more than the 47 that fit on
        // one A4 page.
        for (int i = 1; i <= 60; i++) {
            lines.append(i > 1 ? "," : "").append("{item:'Part ").append(i).append("'}");
        }
        bridge.createPdf(lines + "]}");
        File pdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles()[0];
        // The trailing newline keeps "Part 1" from matching Part 10 to Part 19.
        assertTrue(JobsTest.pdfText(pdf, 1).contains("item : Part 1\n"));
        String second = JobsTest.pdfText(pdf, 2);
        assertTrue(second, second.contains("item : Part 60"));
    }
}
