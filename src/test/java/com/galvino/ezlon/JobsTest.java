/*
 * Runs each app job end to end: every test starts on a fresh database, calls the bridge the way
 * the page would, then checks the toast, the stored rows through SQL, or the returned HTML and
 * JSON. Several tests chain jobs, for example importing customers and logging in before a route
 * lookup, or stocking items before a sale, because the later job reads rows the earlier one wrote.
 * The PDF test reads the written file back with the pdftotext command, so that tool must be on the
 * path.
 */
package com.galvino.ezlon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** One test a job of shared/JOBS.md, each through the bridge that the started app registers. */
public class JobsTest extends AppTestBase {

    @Test
    public void job1_startOpensDatabaseAndLoadsStartPageThenLastPage() {
        assertTrue(DatabaseAccess.database.isOpen());
        assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(activity.mWebView).getWebViewClient());
        // A fresh start with an empty _latestUrl loads onlyUrl, which is this address here.
        assertEquals("http://localhost:8080/", shadowOf(activity.mWebView).getLastLoadedUrl());

        bridge.setRecentActiveUrl("sales.html");
        // start(null) skips the setup reset, so the static _latestUrl survives and the new
        // activity loads the stored page against onlyUrl.
        start(null);
        assertEquals("http://localhost:8080/sales.html", shadowOf(activity.mWebView).getLastLoadedUrl());
    }

    @Test
    public void job2_logInStoresUserAndRestarts() {
        // No ott field is sent, so col10 ends up empty while status is stored as "allow".
        bridge.insertPartyInfo("{otb:[{sapcode:'S01',sname:'Ravi',address:'Main Road',contactno:'900',dohead:'DH',sapid:'42'}]}");
        assertEquals("Login Successfully", toast());
        assertEquals("S01|Ravi|900|42||allow", query("select col1||'|'||col3||'|'||col5||'|'||col9||'|'||col10||'|'||status from common_tab"));
        restart();
    }

    @Test
    public void job3_sessionValuesReadBackAfterLogInRestart() {
        // The customer with contact 900 is stored before login so that loadLogin can find the
        // user's own Party_Info row; its local id 1, not ref id 7, becomes the user id.
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi Stores", "900", "North", "North,East") + "]}");
        logIn("Ravi", "900");
        bridge.setInitiate();
        assertEquals("S01", bridge.getSapCodes());
        assertEquals("Ravi", bridge.getSapName());
        assertEquals("Main Road", bridge.getSapAddress());
        assertEquals("900", bridge.getSapContactNo());
        assertEquals("DH", bridge.getDOHead());
        assertEquals("T9", bridge.getOTPTT());
        assertEquals("Ravi", bridge.getSaps());
        assertEquals(42, bridge.getSerUserId());
        // getUserI and getCustomerId both report local id 1, while 7 stays as the server
        // reference.
        assertEquals(1, bridge.getUserI());
        assertEquals("1", bridge.getCustomerId());
        assertEquals("North", bridge.getUserRoute());
        assertEquals("North,East", bridge.getRouteName());
    }

    @Test
    public void job4_logOutEmptiesCommonTabAndRestarts() {
        logIn("Ravi", "900");
        bridge.deletePartyInfo();
        assertEquals("0", query("select count(*) from common_tab"));
        restart();
        bridge.setInitiate();
        // After logout loadLogin finds no common_tab row, so every field keeps the reset value:
        // five empty strings and 0.
        assertEquals("|||||0", bridge.getSapCodes() + "|" + bridge.getSapName() + "|" + bridge.getSapContactNo() + "|"
                + bridge.getOTPTT() + "|" + bridge.getSaps() + "|" + bridge.getSerUserId());
    }

    @Test
    public void job5_importCustomersStoresPartyInfoRows() {
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi Stores", "900", "North", "") + ","
                + customer(8, "Sun Traders", "901", "East", "") + "]}");
        // ref_id keeps the server id, so rows can be matched to server records later.
        assertEquals("Ravi Stores:7,Sun Traders:8", query("select group_concat(company_name||':'||ref_id) from Party_Info"));
    }

    @Test
    public void job6_addCustomerGivesNewIdOrFForKnownContact() {
        // The padded company name is stored trimmed, and a second call with the same contact
        // number returns "F" instead of a new id.
        String msg = "{otb:[{name:'company_name',value:' Sun Traders '},{name:'person_name',value:'Anil'},"
                + "{name:'address',value:'Gate 2'},{name:'contact_no',value:'901'}]}";
        assertEquals("1", bridge.addCusomterRecord(msg));
        assertEquals("Sun Traders", query("select company_name from Party_Info where id=1"));
        assertEquals("F", bridge.addCusomterRecord(msg));
    }

    @Test
    public void job7_routeIsStoredAndItsCustomersListed() {
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi Stores", "900", "", "") + ","
                + customer(8, "Sun Traders", "901", "East", "") + "]}");
        logIn("Ravi", "900");
        // Ravi's own row starts with an empty route, and getRouteUp fills both route columns of
        // local id 1.
        bridge.getRouteUp("{route_name:'North',route_details:'North,East'}");
        assertEquals("North|North,East", query("select route_name||'|'||route_details from Party_Info where id=1"));
        String html = bridge.getCustomer();
        // Sun Traders is listed because East appears in the user's "North,East"; its name is
        // escaped to &quot; inside the onClientSend call, which carries local id 2.
        assertTrue(html, html.contains("<h5>Sun Traders</h5>") && html.contains("onClientSend(2,&quot;Sun Traders&quot;,&quot;901&quot;)"));
    }

    @Test
    public void job8_chosenCustomerReadBack() {
        bridge.getURIforPurchase(5, "Sun Traders", "901");
        assertEquals("5", bridge.getCustomerId());
        assertEquals("Sun Traders", bridge.getCustomerName());
        assertEquals("901", bridge.getCustomerContactNo());
    }

    @Test
    public void job9_importItemsInsertsNewAndUpdatesKnownItemCode() {
        // A first import of A1 toasts a count of 1.
        bridge.insertOrUpdateItem("{otb:[" + item("A1", "Oil", "100", "Pcs") + "]}");
        assertEquals("1 Record Updated ..", toast());
        // A1 matches by item code and is updated in place, while B2 is new, and the toast counts
        // both.
        bridge.insertOrUpdateItem("{otb:[" + item("A1", "Oil 1L", "110", "Pcs") + "," + item("B2", "Grease", "120", "Tin") + "]}");
        assertEquals("2 Record Updated ..", toast());
        // item_rate is stored as REAL, and the unit ids follow first-seen names: Box 1, Pcs 2, Tin
        // 3.
        assertEquals("A1:Oil 1L:110.0:1:2:A1.png,B2:Grease:120.0:1:3:B2.png",
                query("select group_concat(item_code||':'||item_name||':'||item_rate||':'||unit_id||':'||item_loose_unit||':'||image_nm) from Item"));
        assertEquals("Box,Pcs,Tin", query("select group_concat(name) from Unit"));
    }

    @Test
    public void job10_importStockAddsRowsOfKnownItems() {
        stockTwoItems();
        // A1 has no Loose row, so its loose count reads 0.0.
        assertEquals("5.0/0.0", stockOf(1));
        assertEquals("5.0/3.0", stockOf(2));
    }

    @Test
    public void job11_stockListsShowAvailableItemsAndSalesForm() {
        stockTwoItems();
        String items = bridge.getItem();
        // The & is escaped as &amp;, the loose count carries its unit name, and images sit under
        // dtup/.
        assertTrue(items, items.contains("<h5>Grease &amp; Gel</h5>") && items.contains("Loose : 3(Pcs)") && items.contains("dtup/A1.png"));
        String form = bridge.getItemSales();
        // salesrt<id> takes Sales Rate and sale_loose_srt<id> takes Loose Rate, both written
        // without a decimal part.
        assertTrue(form, form.contains("id=\"salesrt2\" value=\"120\"") && form.contains("id=\"sale_loose_srt1\" value=\"10\"")
                && form.contains("<h5>Grease &amp; Gel</h5>"));
        // The hidden colIS input closes the form and lists the item ids the sale will read.
        assertTrue(form, form.endsWith("<input type=\"hidden\" name=\"colIS\" id=\"colIS\" value=\"1,2\" />"));
    }

    @Test
    public void job12_quickSaleStoresInvoiceLinesAndTakesStockOut() {
        stockTwoItems();
        // A line left without its quantity keeps none of the sale and says why
        sell("350", "1 Full 2 200", "2 Loose  150");
        assertEquals("empty String", toast());
        // The failed sale writes no invoice and leaves A1's five boxes untouched.
        assertEquals("0", query("select count(*) from Invoice"));
        assertEquals("5.0/0.0", stockOf(1));
        sell("350", "1 Full 2 200", "2 Loose 15 150");
        // This is the first invoice, so invoice_no is 1, and the total is stored as REAL.
        assertEquals("1|1|350.0|17-12-2026", query("select invoice_no||'|'||party_info_id||'|'||net_amount||'|'||date from Invoice"));
        // Rate is the amount divided by the quantity: 200/2 gives 100 for Full, 150/15 gives 10
        // for Loose, with unit ids 1 (Box) and 2 (Pcs).
        assertEquals("1:2.0:100.0:1:Full,2:15.0:10.0:2:Loose",
                query("select group_concat(item_id||':'||quantity||':'||rate||':'||unit_id||':'||status) from Purchase_Item"));
        // Each sold line also gets a row in purchase_item1 and in Purchase_Item_Detail.
        assertEquals("2", query("select count(*) from purchase_item1"));
        assertEquals("2", query("select count(*) from Purchase_Item_Detail"));
        assertEquals("3.0/0.0", stockOf(1));
        // 15 loose pieces with 3 in stock open one box of 12
        assertEquals("4.0/0.0", stockOf(2));
    }

    @Test
    public void job13_invoiceListWithPrintLinks() {
        bridge.insertPartyInfoCustomer("{otb:[" + customer(7, "Ravi & Sons", "900", "", "") + "]}");
        stockTwoItems();
        sell("200", "1 Full 2 200");
        String html = bridge.getInvoice();
        // Party id 1 resolves to the first imported customer, whose & is escaped; the amount
        // prints as 200, and onClientSend carries invoice id 1.
        assertTrue(html, html.contains("Invoice No: 1</h5>") && html.contains("<h5>Ravi &amp; Sons</h5>")
                && html.contains("Amount :200 ,Date :17-12-2026") && html.contains("onClientSend(1)"));
    }

    @Test
    public void job14_uploadGivesUnsentLinesThenMarksThemSent() throws Exception {
        stockTwoItems();
        sell("200", "1 Full 2 200");
        // getMyDataLoad returns a JSON array with one object per unsent sale line, marked "down"
        // in col8.
        JSONArray rows = new JSONArray(bridge.getMyDataLoad());
        assertEquals(1, rows.length());
        assertEquals("1", rows.getJSONObject(0).getString("col1"));
        assertEquals("down", rows.getJSONObject(0).getString("col8"));
        assertEquals("_purchase", rows.getJSONObject(0).getString("type"));
        sell("100", "1 Full 1 100");
        // Only invoice 1 is marked up, so invoice 2 keeps a null sync_state and is the one line
        // the next upload returns.
        bridge.getChangeLoadedStatus("{purchaseids:'1',invoiceids:'1'}");
        assertEquals("1:up,2:-", query("select group_concat(id||':'||ifnull(sync_state,'-')) from Invoice"));
        assertEquals(1, new JSONArray(bridge.getMyDataLoad()).length());
    }

    @Test
    public void job15_printBillWritesPdfInDocuments() throws Exception {
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        bridge.createPdf("{invoice_no:'12',customer:'Sun Traders',lines:[{item:'Oil',qty:2},{item:'Grease',qty:1}]}");
        assertEquals("pdf", toast());
        File[] pdfs = docs.listFiles();
        // Exactly one file here means the first call wrote exactly one bill.
        assertEquals(1, pdfs.length);
        String text = pdfText(pdfs[0], 1);
        assertTrue(text, text.contains("invoice_no : 12") && text.contains("customer : Sun Traders")
                && text.contains("item : Oil, qty : 2") && text.contains("item : Grease, qty : 1"));

        // Text that is not JSON fails while parsing, before any file exists, so the toast shows
        // the parser's message and the count stays at one.
        bridge.createPdf("not json");
        assertTrue(toast(), toast().contains("cannot be converted to JSONObject"));
        assertEquals(1, docs.listFiles().length);
    }

    static String pdfText(File pdf, int page) throws Exception {
        // pdftotext writes the chosen page to standard output ("-"); reading it fully before
        // waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder("pdftotext", "-f", "" + page, "-l", "" + page, pdf.getPath(), "-").start();
        String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        return text;
    }

    @Test
    public void job16_serverListsRenderedAsHtml() {
        // In this visit row, col11 and col12 are the next oil-change date and km, latest_date and
        // col7 the last change, days_left the countdown, and used_s and total the graph numbers.
        String visit = "{col1:'2 Wheeler',col2:'KA01',col3:'Anil & Sons',col4:'98450',col7:'1200',col11:'2026-12-20',col12:'3000',"
                + "latest_date:'2026-11-20',days_left:'3',used_s:'4',total:'9'}";
        String customers = bridge.getCustomerList("{otb:[" + visit + "]}");
        // "2 Wheeler" picks the motorcycle icon, and the date is rewritten as dd-MMM-yyyy.
        assertTrue(customers, customers.contains("fa fa-motorcycle\" aria-hidden=\"true\"></i>Anil &amp; Sons") && customers.contains("20-Dec-2026/ 3000 Km"));
        String oil = bridge.getOilChangeList("{otb:[" + visit + "]}");
        assertTrue(oil, oil.contains("3 Days") && oil.contains("<td>Anil &amp; Sons</td>") && oil.contains("<td>20-Nov-2026/ 1200 Km</td>") && oil.contains("<td>4</td>"));
        assertEquals("<tr><td>Castrol</td><td>5</td></tr>",
                bridge.getTwoLubriPerformance("{otb:[{lub_name:'Castrol',vehicle:'4 Wheeler',two_vehi:'2',four_vehi:'5'}]}", 4));
        assertTrue(bridge.getEmpPerformance("{otb:[{emp_code:'E7',two_vehi:'3',four_vehi:'1'}]}")
                .endsWith("<tr><td>1</td><td>E7</td><td>3</td><td>1</td></tr>"));
        assertEquals("<tr><td><b>Visits</b></td><td>12</td></tr>", bridge.getROPerformance("{otb:[{title:'Visits',val:'12'}]}"));
        // Mode "y" titles the bar with latest_date formatted as MMM and labels it used_s over
        // total.
        assertEquals("<ul class=\"chart\"><li class=\"title\" title=\"Oil\"></li><li class=\"past\" title=\"Nov\"><span class=\"bar\" "
                + "data-number=\"4\"></span><span class=\"number\">4/ 9</span></li></ul>", bridge.getOilGrp("y", "{otb:[" + visit + "]}", "Oil", "MMM"));
    }

    @Test
    public void job17_lubricantsAndVideosFromStoredLists() {
        // The type is read back trimmed, and the list matches "CAR" against "Car", showing col1 as
        // the option text.
        bridge.setLubricant("[{id:'3',lubricant_type:' Synthetic ',vehical:'Car',col1:'Edge'},{id:'4',lubricant_type:'Mineral',vehical:'Bike',col1:'Activ'}]");
        assertEquals("Synthetic", bridge.getLubricantType("3"));
        assertEquals("<option value=\"3\" >Edge</option>", bridge.getLubricantList("CAR"));
        bridge.setVideos("[{col1:'Oil change',col2:'abc123'}]");
        String videos = bridge.getPgVideos();
        assertTrue(videos, videos.contains("<h3>Oil change</h3>") && videos.contains("https://www.youtube.com/embed/abc123\""));
    }

    @Test
    public void job18_smallBridgeCalls() {
        assertEquals("4.0", bridge.getVersionCode());
        bridge.set_tmpOtpId("6612");
        assertEquals("6612", bridge.get_tmpOtpId());
        bridge.showToast("hello");
        assertEquals("hello", toast());
        bridge.showMessage("saved");
        assertEquals("saved", toast());
        bridge.getAuth("{otb:[{name:'user',value:'ravi'}]}");
        assertEquals("invalid,user,ravi- fine ", toast());
        bridge.getItem_Test();
        // The page load runs on the main looper, so the test idles it before reading the last
        // loaded URL.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:getTesting()", shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
