/*
 * Robolectric harness shared by the app tests: each test starts MainActivity on a fresh database,
 * takes the app_interface object the activity registered on its WebView, and drives the app only
 * through that bridge. Helpers build the JSON strings the page would send (customers, items, stock
 * rows, a sale form) and read results back through raw SQL on DatabaseAccess.database or the
 * latest toast. restart follows the activity start that the bridge triggers, replacing both
 * activity and bridge.
 */
package com.galvino.ezlon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does and hands the tests the bridge that MainActivity registers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    MainActivity activity;
    app_interface bridge;

    @Before
    public void startApp() {
        // Statics outlive a test: begin each one on a fresh copy of sipro.db and the start page
        if (DatabaseAccess.database != null) {
            // A closed handle fails the isOpen check in DatabaseAccess.open, so the next activity
            // opens the database again instead of reusing the previous test's handle.
            DatabaseAccess.database.close();
        }
        MainActivity._latestUrl = "";
        start(null);
    }

    void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The cast holds because MainActivity registers an app_interface under exactly this name.
        bridge = (app_interface) shadowOf(activity.mWebView).getJavascriptInterface("app_interface");
    }

    /** Starts the MainActivity that the last bridge call started. */
    void restart() {
        // If the bridge call started no activity, next is null and the following line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(next);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first column of the first row, or null when there is none. */
    static String query(String sql) {
        try (Cursor c = DatabaseAccess.database.rawQuery(sql, null)) {
            // getString returns the text form of the column, so REAL values come back as "5.0",
            // not "5".
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    void logIn(String name, String contactNo) {
        // sapid and ott become the session's ser_user_id 42 and OTP value "T9" once the restart
        // reloads the login.
        bridge.insertPartyInfo("{otb:[{sapcode:'S01',sname:'" + name + "',address:'Main Road',contactno:'" + contactNo
                + "',dohead:'DH',sapid:'42',ott:'T9'}]}");
        restart();
    }

    static String customer(int refId, String name, String contactNo, String routeName, String routeDetails) {
        return "{id:'" + refId + "',category_id:'1',account_no:'0',company_name:'" + name + "',person_name:'P',"
                + "address:'Addr',contact_no:'" + contactNo + "',details:'',valid:'yes',date:'',trans_date:'',"
                + "bank_account_no:'',bank_name:'',ifsc_code:'',pan_no:'',gstin_no:'',route_name:'" + routeName
                + "',route_details:'" + routeDetails + "'}";
    }

    static String item(String code, String name, String salesRate, String looseUnit) {
        // Loose Unit Quantity 12 is the box size that the loose-stock tests count against, and
        // img_path is derived from the code, so A1 links A1.png.
        return "{id:'1','Item Code':'" + code + "',item_category_id:'1',name:'" + name + "','Sales Rate':'" + salesRate
                + "','Loose Rate':'10','Loose Unit Quantity':'12',party_info_id:'1',img_path:'" + code + ".png',"
                + "Unit:'Box','Loose Unit':'" + looseUnit + "'}";
    }

    static String stock(int refId, String code, String quantity, String status) {
        return "{id:'" + refId + "','Item Code':'" + code + "',availability:'" + quantity + "',status:'" + status
                + "',date:'2026-12-01'}";
    }

    /** Items A1 (id 1) and B2 (id 2), each with 5 boxes, and 3 loose pieces of B2. */
    void stockTwoItems() {
        bridge.insertOrUpdateItem("{otb:[" + item("A1", "Oil", "100", "Pcs") + "," + item("B2", "Grease & Gel", "120", "Pcs") + "]}");
        // Stock ref ids 1 to 3 give A1 five boxes and B2 five boxes plus three loose pieces.
        bridge.getSyncRecentDataLoad("{otb:[" + stock(1, "A1", "5", "Full") + "," + stock(2, "B2", "5", "Full") + ","
                + stock(3, "B2", "3", "Loose") + "]}");
    }

    /** The page's sale form: each line is item id, Full or Loose, quantity, amount. */
    void sell(String total, String... lines) {
        StringBuilder otb = new StringBuilder("{otb:[{name:'party_info_id',value:'1'},{name:'invoice_type_id',value:'1'},"
                + "{name:'Date',value:'17-12-2026'},{name:'total_amount',value:'" + total + "'}");
        StringBuilder ids = new StringBuilder();
        for (String line : lines) {
            // Lines split on single spaces, so "2 Loose  150" with a doubled space yields an empty
            // quantity in f[2].
            String[] f = line.split(" ");
            ids.append(ids.length() > 0 ? "," : "").append(f[0]);
            // Each line adds three fields keyed by item id: "2 Loose 15 150" gives rd2=Loose, 2=15
            // and amt2=150.
            otb.append(",{name:'rd").append(f[0]).append("',value:'").append(f[1]).append("'},{name:'").append(f[0])
                    .append("',value:'").append(f[2]).append("'},{name:'amt").append(f[0]).append("',value:'").append(f[3]).append("'}");
        }
        bridge.insertQuickSales(otb + ",{name:'colIS',value:'" + ids + "'}]}");
    }

    static String stockOf(int itemId) {
        // The || join returns both counts as text, for example "5.0/3.0".
        return query("select Full||'/'||Loose from ItemAvailability where item_id=" + itemId);
    }
}
