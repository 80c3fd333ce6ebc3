/*
 * Connects script running in the app's WebView to the local database and to the app's shared
 * state. Methods marked with JavascriptInterface take JSON text from the page and write rows
 * through the ItemDataLayer adapters, or they return HTML fragments for the page to insert into
 * its markup. Most inputs share one shape: an object whose "otb" key holds an array of row
 * objects, sometimes as name/value pairs that are folded into a map. State lives in static fields
 * here and in ItemDataLayer, so what setInitiate, getURIforPurchase or getRouteUp store is what
 * later getters and listings read. The field names getItemSales writes (colIS, amt<id>, rd<id> and
 * the bare item id) are the keys insertQuickSales looks up when the form comes back.
 */
package com.galvino.ezlon;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class app_interface {
    /**
     * Context used for toasts and for starting MainActivity again after the party-info calls.
     */
    Context mContext;
    /**
     * The same context cast to MainActivity. The constructor throws ClassCastException for any
     * other kind of context. setRecentActiveUrl and getItem_Test reach the activity's fields
     * through this reference.
     */
    MainActivity ma;

    /**
     * Pattern used by getCurrentDate: four-digit year, month, day, then 24-hour time to the
     * second.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Static and mutable, so every instance reports whatever value it holds when getVersionCode
     * runs.
     */
    public static String _chkVersion = "4.0";

    /**
     * Package-private. It keeps both the plain context and the MainActivity view of it.
     */
    app_interface(Context c) {
        mContext = c;
        ma = (MainActivity) c;
    }

    /**
     * Only methods carrying this annotation can be called from page script. getVideos,
     * getCurrentDate and changeFormate lack it and serve Java callers only.
     */
    @JavascriptInterface
    public String getVersionCode() {

        return _chkVersion;
    }

    @JavascriptInterface
    public void setVideos(String json) {
        // Stores the raw text without parsing it. getPgVideos parses it later, so malformed text
        // only shows up there, as "..".
        ItemDataLayer.videos = json;
    }

    @JavascriptInterface
    public void setLubricant(String json) {
        // This text has to be a JSON array, because getLubricantType and getLubricantList wrap it
        // as the value of an otb key before parsing.
        ItemDataLayer.lubricants = json;
    }

    /**
     * Not annotated, so page script cannot call it. The page reads videos through getPgVideos
     * instead.
     */
    public String getVideos() {
        return ItemDataLayer.videos;
    }


    //OTP Create
    public static String _tmpOtpId = "";

    /**
     * _tmpOtpId is static, so every instance shares the value. It keeps it until this setter
     * replaces it or the process ends.
     */
    @JavascriptInterface
    public void set_tmpOtpId(String otp) {
        _tmpOtpId = otp;
    }

    @JavascriptInterface
    public String get_tmpOtpId() {
        return _tmpOtpId;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        // Shows the text as given, for a short duration. showMessage below does the same thing.
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    //Set Recent Call Link
    @JavascriptInterface
    public void setRecentActiveUrl(String onUrl) {
        // Joins the activity's base URL and the page's relative path exactly as given; no
        // separator is added between them.
        ma._latestUrl = ma.onlyUrl + onUrl;
    }

    @JavascriptInterface
    public void createPdf(String json) {
        // The "pdf" toast appears only after jsonTopdf returns without throwing. Invalid JSON, or
        // any failure inside the generator, shows the exception message instead.
        try {
            JSONObject obj = new JSONObject(json);
            PdfGeneratorService.jsonTopdf(obj);
            Toast.makeText(mContext, "pdf", Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @JavascriptInterface
    public void getAuth(String msg) {
        // txt starts as "invalid" and each entry appends ",name,value". An entry {name:"a",
        // value:"1"} therefore toasts "invalid,a,1- fine ". An error appends its message after the
        // pairs read so far.
        String txt = "invalid";
        try {

            //MAP data from json
            JSONObject obj = new JSONObject(msg);

            JSONArray jaArray = obj.getJSONArray("otb");
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                txt = txt + "," + jo_inside.getString("name");
                txt = txt + "," + jo_inside.getString("value");
            }
        } catch (Exception ex) {
            txt = txt + "," + ex.getMessage();
        }
        Toast.makeText(mContext, txt + "- fine ", Toast.LENGTH_SHORT).show();

    }

    @JavascriptInterface
    public String getRouteUp(String msg) {
        // Returns "invalid" when every step succeeds, and the exception message otherwise. Callers
        // must test for the exception text, not for "invalid".
        String txt = "invalid";
        try {

            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            String _routeName = obj.getString("route_name");
            String _routeDetails = obj.getString("route_details");

            // The adapter is an inner class, so it needs an enclosing ItemDataLayer instance,
            // created here for this one call.
            ItemDataLayer.Party_InfoTableAdapter pAd = new ItemDataLayer().new Party_InfoTableAdapter();
            //Update Route Details
            ItemDataLayer.user_route = _routeName;
            ItemDataLayer.myRoute = _routeDetails;
            pAd.updateMyRoute(ItemDataLayer.user_id, _routeName, _routeDetails);


        } catch (Exception ex) {
            txt = ex.getMessage();
        }
        return txt;

    }

    @JavascriptInterface
    public String getChangeLoadedStatus(String msg) {
        // Exceptions are caught and ignored, and the method returns "invalid" on every path.
        String txt = "invalid";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            String _PurchaseIds = obj.getString("purchaseids");
            String _InvoiceIds = obj.getString("invoiceids");
            // Both adapters share one enclosing instance. Purchases are marked "up" before
            // invoices, so if the purchase update throws, the invoice ids are never passed on.
            ItemDataLayer ixAdap1 = new ItemDataLayer();
            ItemDataLayer.PurchaseTableAdapter pAd = ixAdap1.new PurchaseTableAdapter();
            pAd.updateSyncState(_PurchaseIds, "up");
            ItemDataLayer.InvoiceTableAdapter iAd = ixAdap1.new InvoiceTableAdapter();
            iAd.updateSyncState(_InvoiceIds, "up");

            Log.d("PIDs= ", _PurchaseIds);

        } catch (Exception ex) {

        }
        return txt;
    }

    @JavascriptInterface
    public String getMyDataLoad() {

        // Collects every purchase view row whose sync state is "down" into a JSON array, one
        // object per row, and returns it as text.
        JSONArray result = new JSONArray();
        JSONObject row = new JSONObject();
        ItemDataLayer ixAdap = new ItemDataLayer();

        //Purchase Code start here
        ItemDataLayer.PurchaseViewTable pAd = ixAdap.new PurchaseViewTable();

        ItemDataLayer.InvoiceNewViewTableAdapter inv_Ad = ixAdap.new InvoiceNewViewTableAdapter();

        // insertQuickSales writes purchase rows with the state "down". getChangeLoadedStatus sets
        // the state to "up" for the ids the page reports back, so those rows drop out of this
        // query.
        Cursor data = pAd.GetDataBySyncState("down");
        try {
            data.moveToFirst();
            while (!data.isAfterLast()) {
                // Keys come from column position, not column name. Column 0 becomes "col1", so a
                // row (id, qty, note=null) yields col1, col2 and col3 = "". If getString throws,
                // only that column is skipped.
                int totalColumn = data.getColumnCount();
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < totalColumn; i++) {
                    if (data.getColumnName(i) != null) {
                        try {
                            if (data.getString(i) != null) {
                                Log.d("TAG_NAME", data.getString(i));
                                rowObject.put("col" + (i + 1), data.getString(i));
                            } else {
                                rowObject.put("col" + (i + 1), "");
                            }
                        } catch (Exception e) {
                            Log.d("TAG_NAME", e.getMessage());
                        }
                    }
                }
                //Append values here
                rowObject.put("col48", String.valueOf(ItemDataLayer.ser_user_id));
                rowObject.put("col49", "SALES");
                rowObject.put("type", "_purchase");
                result.put(rowObject);
                data.moveToNext();
            }
        } catch (Exception ex) {
            Log.d("Testing ==JDON", "Exception Checking " + ex.getMessage());
        }
        data.close();
        Log.d("TAG_NAME", result.toString());
        return result.toString();

    }

    @JavascriptInterface
    public String getSyncRecentDataLoad(String msg) {
        // For each entry, inserts an availability row only when the item code exists locally and
        // no availability row already pairs that item with the entry's id. Sending the same
        // payload twice therefore adds nothing the second time.
        String txt = "invalid";
        // Returns "invalid" when all entries pass, or the message of the first exception, which
        // also stops the entries after it.
        try {
            Log.d("check tyr", "check try from");
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            Log.d("check B=log below ", "check log below");
            ItemDataLayer ixAdapIAv = new ItemDataLayer();
            ItemDataLayer.ItemAvailabilityTableAdapter iAd_IAv = ixAdapIAv.new ItemAvailabilityTableAdapter();
            ItemDataLayer.ItemTableAdapter iAdap_i = ixAdapIAv.new ItemTableAdapter();

            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                Log.d("get Availability ", "getAvailability=== ");

                Log.d("check log1 a", "testing " + jo_inside.getString("Item Code").toString());
                Cursor iData = iAdap_i.getDataByItemCode(jo_inside.getString("Item Code").toString());
                iData.moveToFirst();

                // Entries whose item code matches no local item are skipped silently.
                if (iData.getCount() != 0) {
                    int Item_id = Integer.parseInt(iData.getString(iData.getColumnIndex("id")));
                    Cursor iData_a = iAd_IAv.getDataByItemIdandRefId(Item_id, Integer.parseInt(jo_inside.getString("id")));
                    iData_a.moveToFirst();
                    Log.d("Check Count= ", "Check COunt == " + iData_a.getCount() + "--" + jo_inside.getString("id"));
                    if (iData_a.getCount() == 0) {
                        // The entry's "date" fills both date arguments. Its "id" becomes the last
                        // argument, the reference id that getDataByItemIdandRefId matches on the
                        // next sync.
                        iAd_IAv.insert(Item_id, Double.parseDouble(jo_inside.getString("availability").toString()),
                                jo_inside.getString("status"), jo_inside.getString("date"),
                                0, "", "", jo_inside.getString("date"), Integer.parseInt(jo_inside.getString("id")));
                    }
                    iData_a.close();
                    Log.d("check avail == last", "check avail last ==");
                }
                iData.close();
            }

        } catch (Exception ex) {
            txt = ex.getMessage();
        }
        return txt;
    }

    @JavascriptInterface
    public void insertOrUpdateItem(String msg) {

        // Inserts each incoming item not yet known by its item code and updates the matching row
        // otherwise, creating unit rows on demand for both the full and the loose unit.
        ItemDataLayer ixAdap = new ItemDataLayer();
        ItemDataLayer.ItemTableAdapter iAd = ixAdap.new ItemTableAdapter();
        ItemDataLayer.UnitTableAdapter uAd = ixAdap.new UnitTableAdapter();
        String txt = "invalid";
        try {

            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            // One map is reused for every entry. Each key listed below is overwritten on every
            // pass, so no value carries over from the previous entry.
            Map<String, String> map = new HashMap<>();
            String ids = "", qur = "";
            //Loop and add details for array list
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                ids = ids + "," + jo_inside.getString("id").toString();
                //MAP value from json Adapter
                for (String key : new String[]{"Item Code", "item_category_id", "name", "Sales Rate", "Loose Rate", "Loose Unit Quantity", "party_info_id", "img_path"}) {
                    // If any listed key is missing, getString throws and the rest of the batch
                    // stops. This method does not roll back entries handled before that point.
                    map.put(key, jo_inside.getString(key));
                }


                Cursor iData = iAd.getDataByItemCode(map.get("Item Code"));
                iData.moveToFirst();
                qur = qur + "," + iData.getCount();

                //Insert New Unit Id Get or Insert
                int _unit_id, _loose_unit_id = 0;
                Cursor unIt = uAd.GetdataByUnitName(jo_inside.getString("Unit"));
                unIt.moveToFirst();
                // An unknown unit name is inserted, and its id is read as the largest id in the
                // unit table. That is the new row as long as nothing else inserts in between.
                if (unIt.getCount() == 0) {
                    uAd.insert(jo_inside.getString("Unit"));
                    Cursor uId = uAd.getMaxId();
                    uId.moveToFirst();
                    _unit_id = (!uId.isAfterLast() ? Integer.parseInt(uId.getString(uId.getColumnIndex("id")).toString().trim()) : 0);
                    uId.close();
                } else {
                    _unit_id = Integer.parseInt(unIt.getString(unIt.getColumnIndex("id")));
                }
                unIt.close();
                //GetLoose Unit Id
                Cursor lunIt = uAd.GetdataByUnitName(jo_inside.getString("Loose Unit"));
                lunIt.moveToFirst();
                if (lunIt.getCount() == 0) {
                    uAd.insert(jo_inside.getString("Loose Unit"));
                    Cursor uId = uAd.getMaxId();
                    uId.moveToFirst();
                    _loose_unit_id = (!uId.isAfterLast() ? Integer.parseInt(uId.getString(uId.getColumnIndex("id")).toString().trim()) : 0);
                    uId.close();
                } else {
                    _loose_unit_id = Integer.parseInt(lunIt.getString(lunIt.getColumnIndex("id")));
                }
                lunIt.close();

                // The choice depends on how many rows match the item code. When several match, the
                // update uses the id of the first row the cursor returns.
                if (iData.getCount() == 0) {
                    //Insert Record
                    iAd.insert(Integer.parseInt(map.get("item_category_id")), _unit_id,
                            map.get("name"), map.get("Item Code"),
                            Double.parseDouble(map.get("Sales Rate")), "", 1,
                            0.0, Double.parseDouble(map.get("Loose Rate")), _loose_unit_id
                            , 0.0,
                            Double.parseDouble(map.get("Loose Unit Quantity")),
                            Integer.parseInt(map.get("party_info_id")), "",
                            0.0, 0.0, 0.0,
                            "", 0.0, map.get("img_path"));

                } else {
                    //Update Record
                    iAd.update(Integer.parseInt(iData.getString(iData.getColumnIndex("id"))), Integer.parseInt(map.get("item_category_id")),
                            map.get("name"), map.get("Item Code"),
                            Double.parseDouble(map.get("Sales Rate")), "", 1, _unit_id,
                            0.0, Double.parseDouble(map.get("Loose Rate")), _loose_unit_id
                            , 0.0,
                            Double.parseDouble(map.get("Loose Unit Quantity")),
                            Integer.parseInt(map.get("party_info_id")), "",
                            0.0, 0.0, 0.0,
                            "", 0.0, map.get("img_path"));
                }
                iData.close();
            }
        } catch (Exception ex) {
            txt = "Err= " + ex.getMessage();
        }
        // The count is every row GetData returns, not only the rows this call wrote. On error the
        // toast shows the "Err= " message instead of the count.
        Cursor data = iAd.GetData();
        data.moveToFirst();
        Toast.makeText(mContext, txt.startsWith("Err= ") ? txt : (data.getCount()) + " Record Updated ..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats the current instant in UTC with DATE_FORMAT, so the text does not depend on the
     * device time zone. Each call builds its own formatter, so no SimpleDateFormat is shared
     * between bridge threads.
     */
    public static String getCurrentDate() {

        final SimpleDateFormat dateFormatNow = new SimpleDateFormat(DATE_FORMAT);
        dateFormatNow.setTimeZone(TimeZone.getTimeZone("UTC"));
        final Calendar c = Calendar.getInstance();
        return dateFormatNow.format(c.getTime());
    }

    /**
     * Reads str as year-month-day and rewrites it in the given pattern, taking month names from
     * the default locale. parse(String) stops after the date, so trailing time text is accepted.
     * Text it cannot read yields "". Only ParseException is caught, so a bad pattern or a null str
     * throws to the caller.
     */
    public static String changeFormate(String str, String formate) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat(formate);
        String dt = "";
        try {
            Date d = format1.parse(str);
            dt = format2.format(d);
        } catch (ParseException e) {
        }
        return dt;
    }

    @JavascriptInterface
    public String getCustomerList(String msg) {
        // Returns "" for an empty array. It returns ".." when the JSON cannot be parsed or any
        // entry lacks a key the markup reads, and one bad entry discards every item already built.
        String txt = "..";
        try {
            //MAP data from json

            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                // Only the exact text "2 Wheeler" in col1 selects the motorcycle icon; anything
                // else gets the car icon.
                String vType = "fa fa-car";
                if (jo_inside.getString("col1").toString().equals("2 Wheeler")) {
                    vType = "fa fa-motorcycle";
                }
                String kmCover = "";
                // The distance suffix appears only when col12 is non-blank after trimming. For
                // example, col12 " 5000 " gives "/ 5000 Km".
                if (!jo_inside.getString("col12").toString().trim().equals("")) {
                    kmCover = "/ " + htmlText(jo_inside.getString("col12").toString().trim()) + " Km";
                }
                // Entry text passes through htmlText before it enters the markup. The two dates go
                // through changeFormate and show as "" when they do not start with a
                // year-month-day date.
                txt = txt + "<li>" +
                        "<div class=\"collapsible-header faq-collapsible\">" +
                        "<i class=\"" + vType + "\" aria-hidden=\"true\"></i>" + htmlText(jo_inside.getString("col3").toString()) +
                        "<span><i class=\"fa fa-dot-circle-o\" aria-hidden=\"true\"></i>" + "Total Visits -" + htmlText(jo_inside.getString("used_s").toString()) + "</span>" +
                        "</div>" +
                        "<div class=\"collapsible-body\">" +
                        "<table style=\"width: 100%\">" +
                        "<tr>" +
                        "<td><b>Vehicle No</b></td><td>" + htmlText(jo_inside.getString("col2").toString()) + "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Contact Number</b></td>" +
                        "<td><a href=\"tel:" + htmlText(jo_inside.getString("col4").toString()) + "\"><i class=\"fa fa-phone\" aria-hidden=\"true\"></i> +91-" + htmlText(jo_inside.getString("col4").toString()) + "</a> </td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Last Changed</b></td>" +
                        "<td>" + (changeFormate(jo_inside.getString("latest_date").toString(), "dd-MMM-yyyy"))
                        + "/ " + htmlText(jo_inside.getString("col7").toString()) + " Km" + "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Due Date</b></td><td>" + (changeFormate(jo_inside.getString("col11").toString(), "dd-MMM-yyyy")) + kmCover + "</td>" +
                        "</tr>" +
                        "</table>" +
                        "</div>" +
                        "</li>";

            }
        } catch (Exception ex) {
            txt = "..";
        }
        return txt;

    }

    /**
     * Same collapsible layout and the same "" and ".." results as getCustomerList. The header
     * shows col2 and the days left; the body shows the name, dates and the visit count.
     */
    @JavascriptInterface
    public String getOilChangeList(String msg) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);

                String vType = "fa fa-car";
                if (jo_inside.getString("col1").toString().equals("2 Wheeler")) {
                    vType = "fa fa-motorcycle";
                }
                // Only a trimmed value of exactly "1" takes the singular form. "3" gives "3 Days"
                // and "0" gives "0 Days", using the untrimmed text.
                String days_left = "1 Day";
                if (!jo_inside.getString("days_left").toString().trim().equals("1")) {
                    days_left = htmlText(jo_inside.getString("days_left").toString()) + " Days";
                }
                String kmCover = "";
                if (!jo_inside.getString("col12").toString().trim().equals("")) {
                    kmCover = "/ " + htmlText(jo_inside.getString("col12").toString().trim()) + " Km";
                }

                txt = txt + "<li>" +
                        "<div class=\"collapsible-header faq-collapsible\">" +
                        "<i class=\"" + vType + "\" aria-hidden=\"true\"></i>" + htmlText(jo_inside.getString("col2").toString()) +
                        "<span><i class=\"fa fa-calendar\" aria-hidden=\"true\"></i>" + days_left + "</span>" +
                        "</div>" +
                        "<div class=\"collapsible-body\">" +
                        "<table style=\"width: 100%\">" +
                        "<tr>" +
                        "<td><b>Name</b></td><td>" + htmlText(jo_inside.getString("col3").toString()) + "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Contact Number</b></td>" +
                        "<td><a href=\"tel:" + htmlText(jo_inside.getString("col4").toString()) + "\"><i class=\"fa fa-phone\" aria-hidden=\"true\"></i> +91-" + htmlText(jo_inside.getString("col4").toString()) + "</a> </td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Last Changed</b></td>" +
                        "<td>" + (changeFormate(jo_inside.getString("latest_date").toString(), "dd-MMM-yyyy"))
                        + "/ " + htmlText(jo_inside.getString("col7").toString()) + " Km" + "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Due Date</b></td><td>" + (changeFormate(jo_inside.getString("col11").toString(), "dd-MMM-yyyy")) + kmCover + "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td><b>Total Visit</b></td><td>" + htmlText(jo_inside.getString("used_s").toString()) + "</td>" +
                        "</tr>" +
                        "</table>" +
                        "</div>" +
                        "</li>";

            }
        } catch (Exception ex) {
            txt = "..";
        }
        return txt;

    }

    /**
     * Returns the trimmed lubricant_type of the entry whose id equals msg exactly. With no match
     * the result is "". When several match, the last one wins, because the loop never stops early.
     */
    @JavascriptInterface
    public String getLubricantType(String msg) {
        String txt = "..";

        try {
            //MAP data from json
            JSONObject otj = new JSONObject("{otb:" + ItemDataLayer.lubricants + "}");
            JSONArray jaArray = otj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                if (jo_inside.getString("id").equals(msg)) {
                    txt = jo_inside.getString("lubricant_type").trim();
                }
            }
        } catch (Exception ex) {
            txt = "..";
        }
        return txt;
    }

    @JavascriptInterface
    public String getLubricantList(String msg) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject otj = new JSONObject("{otb:" + ItemDataLayer.lubricants + "}");
            JSONArray jaArray = otj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                // Compares vehical with msg ignoring case by upper-casing both. A null msg throws
                // at the first entry, and the result becomes "..".
                if (jo_inside.getString("vehical").toUpperCase().equals(msg.toUpperCase())) {
                    // Each match becomes an option whose value is the entry's id and whose label
                    // is col1, in array order.
                    txt = txt + "<option value=\"" + jo_inside.getString("id") + "\" >" + jo_inside.getString("col1") + "</option>";
                }
            }
        } catch (Exception ex) {
            txt = "..";
        }
        return txt;

    }

    @JavascriptInterface
    public String getPgVideos() {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject otj = new JSONObject("{otb:" + ItemDataLayer.videos + "}");
            JSONArray jaArray = otj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                txt = txt + "<div class=\"pages-title\">\n" +
                        "\t\t\t\t<h3>" + jo_inside.getString("col1").toString() + "</h3>\n" +
                        "\t\t\t</div>\n" +
                        "\t\t\t<div class=\"col s12\">\n" +
                        "\n" +
                        "\t\t\t\t<iframe width=\"100%\" height=\"250\" src=\"https://www.youtube.com/embed/" + jo_inside.getString("col2").toString() + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>\n" +
                        "\n" +
                        "\t\t\t</div>\n" +
                        "            <hr>";

            }
        } catch (Exception ex) {
            txt = "..";
        }
        return txt;

    }

    @JavascriptInterface
    public String getTwoLubriPerformance(String msg, int endIndex) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "";
            // An empty array returns the message alone, because the loop below adds nothing.
            if (jaArray.length() == 0) {
                txt = "No Data Found";
            }
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                // two_vehi is read for every entry, so an entry without it throws even when
                // endIndex is 4. Example: endIndex 4 and {vehicle:"4 Wheeler", lub_name:"A",
                // two_vehi:"1", four_vehi:"7"} give "<tr><td>A</td><td>7</td></tr>".
                String _vLtr = jo_inside.getString("two_vehi");
                if (endIndex == 4) {
                    _vLtr = jo_inside.getString("four_vehi");
                }
                if (endIndex == 4 && jo_inside.getString("vehicle").toString().equals("4 Wheeler")) {
                    txt = txt + "<tr><td>" + jo_inside.getString("lub_name") + "</td><td>" + _vLtr + "</td></tr>";
                } else if (endIndex == 2 && jo_inside.getString("vehicle").toString().equals("2 Wheeler")) {
                    txt = txt + "<tr><td>" + jo_inside.getString("lub_name") + "</td><td>" + _vLtr + "</td></tr>";
                }


            }
        } catch (Exception ex) {
            // On failure the exception message becomes the returned table body.
            txt = ex.getMessage();
        }
        return txt;

    }

    @JavascriptInterface
    public String getEmpPerformance(String msg) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "";
            if (jaArray.length() == 0) {
                txt = "No Data Found";
            } else {
                txt = " <tr>\n" +
                        "                <td><b>RANK</b></td>\n" +
                        "                <td><b>E Code</b></td>\n" +
                        "                <td><b>2 Wheeler</b></td>\n" +
                        "                <td><b>4 Wheeler</b></td>\n" +
                        "            </tr>";
            }
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                String FourW = jo_inside.getString("four_vehi");
                // A four_vehi of exactly "0" shows as an empty cell. two_vehi is read with get, so
                // any JSON value prints through its string form.
                txt = txt + "<tr><td>" + (i + 1) + "</td><td>" +
                        jo_inside.getString("emp_code") + "</td>" +
                        "<td>" + jo_inside.get("two_vehi") + "</td>" +
                        "<td>" + (FourW.equals("0") ? "" : FourW) + "</td></tr>";
            }
        } catch (Exception ex) {
            txt = ex.getMessage();
        }
        return txt;

    }

    @JavascriptInterface
    public String getROPerformance(String msg) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                txt = txt + "<tr><td><b>" + jo_inside.getString("title") + "</b></td><td>" + jo_inside.getString("val") + "</td></tr>";
            }
        } catch (Exception ex) {
            txt = ex.getMessage();
        }
        return txt;

    }

    @JavascriptInterface
    public String getOilGrp(String nos, String msg, String labelName, String formDate) {
        String txt = "..";
        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            txt = "<ul class=\"chart\"><li class=\"title\" title=\"" + labelName + "\"></li>";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                if (nos.equals("m")) {
                    txt = txt + "<li class=\"past\" title=\"" + (changeFormate(jo_inside.getString("latest_date").toString(), formDate)) + "\">" +
                            "<span class=\"bar\" data-number=\"" + jo_inside.getString("used_s").toString() + "\"></span>" +
                            "<span class=\"number\">" + jo_inside.getString("used_s").toString() + "</span>" +
                            "</li>";
                } else if (nos.equals("y")) {
                    txt = txt + "<li class=\"past\" title=\"" + (changeFormate(jo_inside.getString("latest_date").toString(), formDate)) + "\">" +
                            "<span class=\"bar\" data-number=\"" + jo_inside.getString("used_s").toString() + "\"></span>" +
                            "<span class=\"number\">" + jo_inside.getString("used_s").toString() + "/ " + jo_inside.getString("total").toString() + "</span>" +
                            "</li>";
                }
            }
        } catch (Exception ex) {
            txt = "..";
        }
        // The closing tag is appended after the catch, so success always ends with it and a
        // failure returns "..</ul>".
        return txt + "</ul>";

    }

    @JavascriptInterface
    public void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void deletePartyInfo() {
        try {
            ItemDataLayer tAdap = new ItemDataLayer();
            ItemDataLayer.common_tab ci = tAdap.new common_tab();
            ci.deleteAll();
        } catch (Exception ex) {

        }
        Intent _goSql = new Intent(mContext, MainActivity.class);
        mContext.startActivity(_goSql);
    }

    //Encode a value for use as text or attribute content in HTML
    private static String htmlText(String value) {
        // String.valueOf turns null into the text "null". htmlEncode replaces <, >, &, ' and "
        // with entities, so Tom & "Co" becomes Tom &amp; &quot;Co&quot;.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    //Encode a value as a JavaScript string literal inside an HTML attribute
    private static String jsAttr(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes backslashes and control
        // characters. htmlEncode then turns those quotes into &quot;, which the browser decodes
        // before running the handler. it's becomes &quot;it&#39;s&quot; in the markup and the
        // string "it's" in script.
        return TextUtils.htmlEncode(JSONObject.quote(String.valueOf(value)));
    }

    //Escape single quotes for use inside an SQL string literal
    private static String sqlQuote(String value) {
        // Doubling turns it's into it''s, which SQLite reads back as one quote inside a quoted
        // literal. null stays null, and the string concatenation below then writes the letters
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @JavascriptInterface
    public void insertPartyInfo(String msg) {
        String txt = "invalid";
        try {
            ItemDataLayer tAdap = new ItemDataLayer();
            ItemDataLayer.common_tab ci = tAdap.new common_tab();


            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            Map<String, String> map = new HashMap<>();
            // Read once before the loop, so every row from one call shares the same entry_date.
            String date = getCurrentDate();
            txt = "invalid";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);

                String siN = jo_inside.getString("sname");
                // One toast per entry, showing its sname before the row is written.
                Toast.makeText(mContext, siN + "- valid gain ", Toast.LENGTH_SHORT).show();

                //MAP value from json
                map.put("col1", jo_inside.getString("sapcode").toString());
                map.put("col2", "");
                map.put("col3", jo_inside.getString("sname").toString());
                map.put("col4", jo_inside.getString("address").toString());
                map.put("col5", jo_inside.getString("contactno").toString());
                map.put("col8", jo_inside.getString("dohead").toString());
                map.put("col9", jo_inside.getString("sapid").toString());
                map.put("type_id", "1");
                map.put("entry_date", date);
                map.put("status", "allow");
                String _OTT="";
                // ott is optional. When it is absent, col10 receives "".
                if(jo_inside.has("ott")) {
                    _OTT = jo_inside.getString("ott");
                }

                // The statement is handed to the adapter through its setQue field and run by
                // insert(). Every value passes through sqlQuote, so a quote in a name or address
                // stays inside its literal.
                ci.setQue = "insert into common_tab" +
                        "(col1,col2,col3,col4,col5,col8,col9,col10,type_id,entry_date,status) values" +
                        "('" + sqlQuote(map.get("col1")) + "','" + sqlQuote(map.get("col2")) + "','" + sqlQuote(map.get("col3")) +
                        "','" + sqlQuote(map.get("col4")) + "','" + sqlQuote(map.get("col5")) + "','" + sqlQuote(map.get("col8")) +
                        "','" + sqlQuote(map.get("col9")) + "','" + sqlQuote(_OTT) + "','" + sqlQuote(map.get("type_id")) + "','" +
                        sqlQuote(map.get("entry_date")) + "','" + sqlQuote(map.get("status")) + "')";

                ci.insert();
                // Set after each insert that returns. An empty array leaves "invalid", and a
                // failure at any entry replaces the text with "Could not Login ".
                txt = "Login Successfully";
            }

        } catch (Exception ex) {
            txt = "Could not Login ";
        }

        // Runs after the catch, so the activity starts whether or not the rows were stored.
        Intent _goSql = new Intent(mContext, MainActivity.class);
        mContext.startActivity(_goSql);
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String addCusomterRecord(String msg) {
        String txt = "F";
        ItemDataLayer ixAdap = new ItemDataLayer();
        ItemDataLayer.Party_InfoTableAdapter pAd = ixAdap.new Party_InfoTableAdapter();

        try {
            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                // Entries are name/value pairs. A repeated name keeps its last value.
                map.put(jo_inside.getString("name"), jo_inside.getString("value"));
            }
            //Insert only when the contact number is new
            Cursor pData = pAd.GetDataByContactNo(map.get("contact_no"));
            pData.moveToFirst();
            if (pData.getCount() == 0) {

                // company_name, person_name, address and contact_no are trimmed, so a missing one
                // throws on trim and the result stays "F". Fixed literals fill the remaining
                // columns, with category 1 and ref id 0.
                pAd.insert(1, "0", map.get("company_name").trim(), map.get("person_name").trim(),
                        map.get("address").trim(), map.get("contact_no").trim(), "mobile",
                        "yes", "date", "transdate", "", "", "", "", "",
                        "Route", "R Details", 0);
                // The id returned is the largest in the table, taken to be the row just inserted.
                Cursor tData = pAd.getMaxId();
                tData.moveToFirst();
                txt = tData.getString(tData.getColumnIndex("id"));

            }
        } catch (Exception ex) {

        }
        return txt;
    }

    /**
     * Records one sale from the form built by getItemSales: a single invoice row, then, for each
     * item with a non-zero amount, a purchase line, its VAT total, a detail row, and availability
     * rows that take the stock out.
     */
    @JavascriptInterface
    public void insertQuickSales(String msg) {

        ItemDataLayer ixAdap = new ItemDataLayer();
        ItemDataLayer.Party_InfoTableAdapter pAd = ixAdap.new Party_InfoTableAdapter();
        ItemDataLayer.InvoiceTableAdapter iAd = ixAdap.new InvoiceTableAdapter();
        ItemDataLayer.PurchaseTableAdapter puAd = ixAdap.new PurchaseTableAdapter();
        ItemDataLayer.Purchase_Item1TableAdapter pi1Ad = ixAdap.new Purchase_Item1TableAdapter();
        ItemDataLayer.Purchase_Item_DetailTableAdapter pd = ixAdap.new Purchase_Item_DetailTableAdapter();
        ItemDataLayer.ItemAvailabilityTableAdapter iAv = ixAdap.new ItemAvailabilityTableAdapter();
        ItemDataLayer.ItemTableAdapter iAdap = ixAdap.new ItemTableAdapter();
        ItemDataLayer.ItemAvailableViewTableAdapter iLv = ixAdap.new ItemAvailableViewTableAdapter();

        // Both dates hold the current time. Date.toString() output, not DATE_FORMAT, goes into the
        // purchase rows (entryDate) and the availability rows (transDate).
        Date transDate = Calendar.getInstance().getTime();  //Transfer Date
        Date entryDate = Calendar.getInstance().getTime();


        //The invoice and its lines are saved together or not at all
        DatabaseAccess.database.beginTransaction();
        try {

            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                map.put(jo_inside.getString("name"), jo_inside.getString("value"));
            }


            //Insert Invoice  and Purchase

            int _party_info_id = Integer.parseInt(map.get("party_info_id"));
            int _invoice_type_id = Integer.parseInt(map.get("invoice_type_id"));

            String _date = map.get("Date");


            //Insert Invoice
            int invoice_no = 0;
            // Invoice numbers count separately for each invoice type: the largest existing number
            // for the type plus one. A max of 41 gives "42". No row, or a null max, gives 0, so
            // the first invoice of a type is "1".
            Cursor mxData = iAd.GetMaxIdByInvoiceTypeId(_invoice_type_id);
            mxData.moveToFirst();
            if (!mxData.isAfterLast()) {
                if (mxData.getString(0) != null) {
                    invoice_no = Integer.parseInt(mxData.getString(0));
                }
            } else {
                invoice_no = 0;
            }


            // total_amount fills both amount arguments, with 0.0 between them; "allow" and the
            // four "yes" flags are fixed.
            iAd.insert(1, _party_info_id, _invoice_type_id, String.valueOf(invoice_no + 1),
                    Double.parseDouble(map.get("total_amount")), 0.0, Double.parseDouble(map.get("total_amount")),
                    "allow", _date.toString().trim(), "yes", "yes", "yes", "yes", "", "");
            // invoiceId is the table's largest id, read inside the same transaction right after
            // the insert.
            Cursor mxData2 = iAd.GetMaxId();
            mxData2.moveToFirst();

            Log.d("get Records ", "get Records = " + mxData2);
            int invoiceId = Integer.parseInt(mxData2.getString(0));

            Log.d("Sales ", "Sales == " + invoiceId);
            String coIS = map.get("colIS");
            Log.d("colIS", "colIS- " + coIS);
            // colIS is the comma-separated item-id list from the hidden field getItemSales writes.
            // For each id, the keys "<id>", "amt<id>" and "rd<id>" give quantity, amount and the
            // Full/Loose choice. An absent colIS throws here.
            String[] itemIds = coIS.split(",");
            Log.d("Columns", "Columns= " + itemIds.length);
            String txt = "invalid";
            Double rate = 0.0, mrp = 0.0;
            //Loop Start from Loop colIS doc array
            for (int s = 0; s < itemIds.length; s++) {
                // Reset on every pass, so one item's rate never carries into the next.
                rate = 0.0;
                int inItemID = Integer.parseInt(itemIds[s]);

                Cursor inItData = iAdap.GetDataById(inItemID);
                inItData.moveToFirst();

                int _unit;

                // A missing rd key leaves dStatus null, and the trim below throws.
                String dStatus = map.get("rd" + itemIds[s]);  //Get Full or Loose Check Data
                mrp = Double.parseDouble(inItData.getString(inItData.getColumnIndex("mrp")));  //Mrp Rate
                Log.d("Loose Rate ==", "Check Loose Rate " + inItData.getString(inItData.getColumnIndex("item_loose_rate")) + " Data Status= " + dStatus);

                // Unit 5 and rate 0.0 remain when rd is neither "Full" nor "Loose".
                _unit = 5;  //For Loose
                if (dStatus.toString().trim().equals("Full")) {
                    rate = Double.parseDouble(inItData.getString(inItData.getColumnIndex("item_rate")));      //Sales Rate
                    _unit = Integer.parseInt(inItData.getString(inItData.getColumnIndex("unit_id")));   //Unit Id
                }
                if (dStatus.toString().trim().equals("Loose")) {
                    rate = Double.parseDouble(inItData.getString(inItData.getColumnIndex("item_loose_rate")));    //Loose Rate
                    _unit = Integer.parseInt(inItData.getString(inItData.getColumnIndex("item_loose_unit")));   //Unit Id
                }


                int refInvId = invoiceId;  //Ref ID from Invoice

                double itemRate = Double.parseDouble(map.get("amt" + itemIds[s]));   //Item amount
                // An amount of exactly 0 skips the item entirely, so form rows left at their
                // initial amount of 0 add nothing.
                if (itemRate != 0) {
                    String ites = map.get(itemIds[s]);  // No of Quantities on rows
                    double itemQty = Double.parseDouble(ites);
                    // Writes quantity, mrp, the chosen rate and the amount, which is passed twice.
                    // It also writes ser_user_id and the sync state "down", which is the state
                    // getMyDataLoad queries for.
                    puAd.insert(1, inItemID, invoiceId, _unit, _invoice_type_id, itemQty, mrp,
                            rate, itemRate, "", _date.toString().trim(), entryDate.toString().trim(), dStatus, refInvId,
                            itemRate, "SALES", ItemDataLayer.ser_user_id, "down");

                    //Insert Item Total
                    double vatAmt = Double.parseDouble(inItData.getString(inItData.getColumnIndex("item_vat")));

                    // VAT is amount × percent / 100, rounded to two decimals by String.format. An
                    // amount of 250 at 18 gives 45.00.
                    double vtxCalc = Double.parseDouble(String.format("%.2f", itemRate * vatAmt / 100));      //Vat Amount
                    // The purchase line just inserted is taken to be the one with the largest id,
                    // and pui_id links the total and the detail rows to it.
                    Cursor ixData = puAd.GetMaxId();
                    ixData.moveToFirst();
                    int pui_id = Integer.parseInt(ixData.getString(ixData.getColumnIndex("id")));

                    pi1Ad.insert(pui_id, "", "", vatAmt, vtxCalc, itemRate, invoiceId, 0.0,
                            0.0, 0.0, 0.0, 0.0, 0.0, "", 0, "", "");

                    //Now Check Stock Is into
                    String txt_transfer_type = "out";
                    if (txt_transfer_type.trim().equals("in")) {
                        //Get Data
                        Cursor purchase_temp_data2 = pd.GetMaxId();
                        purchase_temp_data2.moveToFirst();
                        pd.insert(pui_id, inItemID, 1, 1.0, 1.0, itemQty, itemQty, dStatus);

                        //Get last Updated Item Details Id
                        int liItId = Integer.parseInt(purchase_temp_data2.getString(purchase_temp_data2.getColumnIndex("id")));

                        //Check Data Updated is Full Or loose
                        if (dStatus.toString().trim().equals("Full")) {
                            iAv.insert(inItemID, itemQty, "Full", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);
                        } else {
                            iAv.insert(inItemID, itemQty, "Loose", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);
                        }
                    }
                    //Check txt Transfer type
                    if (txt_transfer_type.trim().equals("out")) {
                        // The detail row is inserted first and then read back by largest id, so
                        // liItId names the row just added.
                        pd.insert(pui_id, inItemID, 1, 1.0, 1.0, itemQty, itemQty, dStatus);
                        //Get Data
                        Cursor purchase_temp_data2 = pd.GetMaxId();
                        purchase_temp_data2.moveToFirst();
                        //Get last Updated Item Details Id
                        int liItId = Integer.parseInt(purchase_temp_data2.getString(purchase_temp_data2.getColumnIndex("id")));

                        txt = txt + "track it == " + liItId;
                        Log.d("Data Status ", "Data Status === " + dStatus);
                        //Check Data Updated is Full Or loose
                        if (dStatus.toString().trim().equals("Full")) {
                            // A Full sale subtracts the sold quantity from Full stock directly.
                            iAv.insert(inItemID, -itemQty, "Full", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);
                        } else {
                            Cursor iLdata = iLv.GetDataByItemId(inItemID);
                            iLdata.moveToFirst();
                            // Current loose stock comes from the availability view's Loose column.
                            // looseUQty is how many loose units one full unit holds.
                            Double sLooseAv = Double.parseDouble(iLdata.getString(iLdata.getColumnIndex("Loose")));
                            Double looseUQty = Double.parseDouble(inItData.getString(inItData.getColumnIndex("item_loose_unit_quantity")));

                            Log.d("Check Condition ", "Check Condition " + sLooseAv + " and " + itemQty);
                            //If Loose Available is less than no of movements
                            if ((sLooseAv < itemQty)) {

                                Log.d("Check Items on ", "Open Subs " + ((itemQty - sLooseAv) / looseUQty));
                                //less then calculate box
                                Double reqBox = (itemQty - sLooseAv) / looseUQty;
                                if (reqBox > (Math.round(reqBox))) {
                                    double x = Math.round(reqBox) + 1;
                                    reqBox = x;
                                } else {
                                    double x = Math.round(reqBox);
                                    reqBox = x;
                                }
                                iAv.insert(inItemID, -reqBox, "Full", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);
                                //Now Add To loose Available
                                Double newLoose = (reqBox * looseUQty);
                                iAv.insert(inItemID, newLoose, "Loose", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);

                            }
                            //Now Add new Record to Reduce Loead Item

                            iAv.insert(inItemID, -itemQty, "Loose", _date.toString().trim(), liItId, "", "", transDate.toString().trim(), 0);

                        }
                    }

                }
            }
            // Reached only when every item passed. Any exception jumps past it, so endTransaction
            // closes the transaction without it being marked successful.
            DatabaseAccess.database.setTransactionSuccessful();
        } catch (Exception ex) {

            // Failures are only logged and toasted; nothing is returned to the page.
            Log.d("Testing Erorr", "Testing Erorr Final 31" + ex.getMessage());
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            DatabaseAccess.database.endTransaction();
        }

        // Runs after the transaction has ended, and reads the largest invoice id only for the log
        // line.
        Cursor cData__iv = iAd.GetMaxId();
        cData__iv.moveToFirst();
        Log.d("Check Invoice== ", "getMaxId=2= " + cData__iv.getString(cData__iv.getColumnIndex("id")));


    }

    @JavascriptInterface
    public void insertPartyInfoCustomer(String msg) {
        String txt = "invalid";
        try {
            ItemDataLayer ixAdap = new ItemDataLayer();
            ItemDataLayer.Party_InfoTableAdapter pAd = ixAdap.new Party_InfoTableAdapter();

            //MAP data from json
            JSONObject obj = new JSONObject(msg);
            JSONArray jaArray = obj.getJSONArray("otb");
            Map<String, String> map = new HashMap<>();
            txt = "invalid";
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject jo_inside = jaArray.getJSONObject(i);
                map.put("id", jo_inside.getString("id"));
                map.put("category_id", jo_inside.getString("category_id"));
                map.put("account_no", jo_inside.getString("account_no"));
                map.put("company_name", jo_inside.getString("company_name"));
                map.put("person_name", jo_inside.getString("person_name"));
                map.put("address", jo_inside.getString("address"));
                map.put("contact_no", jo_inside.getString("contact_no"));
                map.put("details", jo_inside.getString("details"));
                map.put("valid", jo_inside.getString("valid"));
                map.put("date", jo_inside.getString("date"));
                map.put("trans_date", jo_inside.getString("trans_date"));
                map.put("bank_account_no", jo_inside.getString("bank_account_no"));
                map.put("bank_name", jo_inside.getString("bank_name"));
                map.put("ifsc_code", jo_inside.getString("ifsc_code"));
                map.put("pan_no", jo_inside.getString("pan_no"));
                map.put("gstin_no", jo_inside.getString("gstin_no"));
                map.put("route_name", jo_inside.getString("route_name"));
                map.put("route_details", jo_inside.getString("route_details"));
                txt = txt + jo_inside.getString("id");
                //Insert only when no row has this ref id
                Cursor data = pAd.GetDataByRefId(Integer.parseInt(map.get("id")));
                data.moveToFirst();
                if (data.getCount() == 0) {
                    // The incoming id becomes the ref id, the last argument, which GetDataByRefId
                    // checks on later calls.
                    pAd.insert(Integer.parseInt(map.get("category_id")), map.get("account_no"), map.get("company_name"),
                            map.get("person_name"), map.get("address"), map.get("contact_no"),
                            map.get("details"), map.get("valid"), map.get("date"),
                            map.get("trans_date"), map.get("bank_account_no"),
                            map.get("bank_name"), map.get("ifsc_code"),
                            map.get("pan_no"),
                            map.get("gstin_no"), map.get("route_name"),
                            map.get("route_details"), Integer.parseInt(map.get("id")));

                }
                data.close();
            }

        } catch (Exception ex) {
            // The error text follows the ids gathered so far. Entries before the failing one have
            // already been handled.
            txt = txt + "- invalid " + ex.getMessage();
        }

        Toast.makeText(mContext, txt + "- fine ", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void getItem_Test() {
        try {
            // Bridge calls arrive off the UI thread. post runs loadUrl on the WebView's own
            // thread, calling the page's getTesting function.
            ma.mWebView.post(new Runnable() {
                public void run() {
                    ma.mWebView.loadUrl("javascript:getTesting()");
                }
            });
        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage() + "- fine ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These getters read the ItemDataLayer statics live. The sap getters further down return
     * copies made by setInitiate.
     */
    @JavascriptInterface
    public String getRouteName() {
        return ItemDataLayer.myRoute;
    }

    @JavascriptInterface
    public int getUserI() {
        return ItemDataLayer.user_id;
    }

    @JavascriptInterface
    public String getUserRoute() {
        return ItemDataLayer.user_route;
    }

    @JavascriptInterface
    public int getSerUserId() {
        return ItemDataLayer.ser_user_id;
    }

    @JavascriptInterface
    public String getItem() {
        // Lists available stock with Full and Loose counts and their units. Images resolve against
        // the relative folder "dtup", and text fields pass through htmlText.
        String txt = "";
        try {
            ItemDataLayer ixAdap = new ItemDataLayer();
            ItemDataLayer.ItemAvailabilityView iAd = ixAdap.new ItemAvailabilityView();
            Cursor data = iAd.GetDataOnlyAvailable(0, 0, 0);
            data.moveToFirst();
            while (!data.isAfterLast()) {
                txt = txt + "<li><div class=\"my-img\"> <img height=\"60px\" width=\"60px\" src=\"dtup" + File.separator + htmlText(data.getString(data.getColumnIndex("image_nm"))) + "\"alt=\"\">\n" +
                        "                        </div>\n" +
                        "                        <div class=\"my-content\">\n" +
                        "                            <a href=\"#\">\n" +
                        "                                <h5>" + htmlText(data.getString(data.getColumnIndex("Item"))) + "</h5>\n" +
                        "                            </a>\n" +
                        "                            <p style=\"float:left\">Full : " + data.getString(data.getColumnIndex("Full")) + "(" + htmlText(data.getString(data.getColumnIndex("Full Unit"))) + ")</p><br>\n" +
                        "                            <p style=\"float:left\">Loose : " + data.getString(data.getColumnIndex("Loose")) + "(" + htmlText(data.getString(data.getColumnIndex("Loose Unit"))) + ")</p>\n" +
                        "                        </div>\n" +
                        "</li>";
                data.moveToNext();
            }
            Toast.makeText(mContext, "Listed..", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // The exception message is appended after the markup already built.
            txt = txt + ex.getMessage();
        }
        return txt;
    }

    /**
     * These statics are shared by all instances. setInitiate fills them from ItemDataLayer and
     * getURIforPurchase replaces the customer ones, so each getter returns whatever the last of
     * those calls stored.
     */
    public static String _chk_nm = "";
    public static String _chk_no = "";
    public static String sapCodes = "";
    public static String sapName = "";
    public static String sapAddress = "";
    public static Integer _chkId = 0;
    public static String _optTT = "";

    @JavascriptInterface
    public void setInitiate() {
        // Copies must be refreshed here before getSapCodes, getSapName, getSapAddress and getOTPTT
        // return anything beyond their initial "". _chk_no is not touched.
        _chkId = ItemDataLayer.user_id;
        // _chk_nm receives saps, so getSaps and getCustomerName return the same field.
        _chk_nm = ItemDataLayer.saps;
        sapCodes = ItemDataLayer.sapCodes;
        sapName = ItemDataLayer.sapName;
        sapAddress = ItemDataLayer.sapAddress;
        _optTT = ItemDataLayer._optTT;
    }

    @JavascriptInterface
    public String getDOHead() {
        return ItemDataLayer.doHead;
    }

    @JavascriptInterface
    public String getSapContactNo() {
        return ItemDataLayer.sapContactNo;
    }

    @JavascriptInterface
    public String getSapCodes() {
        return sapCodes;
    }

    @JavascriptInterface
    public String getSapName() {
        return sapName;
    }

    @JavascriptInterface
    public String getSapAddress() {
        return sapAddress;
    }

    @JavascriptInterface
    public void getURIforPurchase(int p_id, String s_nm, String s_no) {
        // Stores the selected customer for getCustomerId, getCustomerName and
        // getCustomerContactNo, and returns nothing.
        _chkId = p_id;
        _chk_nm = s_nm;
        _chk_no = s_no;
    }

    @JavascriptInterface
    public String getOTPTT() {
        return _optTT;
    }

    @JavascriptInterface
    public String getSaps() {
        return _chk_nm;
    }

    @JavascriptInterface
    public String getCustomerId() {
        // Set only from ints in this file, so it is never null here and starts as "0".
        return _chkId.toString();
    }

    @JavascriptInterface
    public String getCustomerName() {
        return _chk_nm;
    }

    @JavascriptInterface
    public String getCustomerContactNo() {
        return _chk_no;
    }

    @JavascriptInterface
    public String getInvoice() {
        // Lists invoices from the invoice view, one block per row. Each block has a print link
        // that calls the page's onClientSend with that invoice's id. A null cursor returns "no
        // data found".
        String txt = "";
        try {
            ItemDataLayer ixAdap = new ItemDataLayer();
            ItemDataLayer.InvoiceNewViewTableAdapter iAd = ixAdap.new InvoiceNewViewTableAdapter();
            Cursor data = iAd.getData();
            if (data == null) {
                txt = "no data found";
                return txt;
            }
            data.moveToFirst();
            while (!data.isAfterLast()) {
                txt = txt +
                        "\n\n  <div class=\"row\" style=\"border-bottom: 1px solid #ddd;\">\n" +
                        "                    <div class=\"col s8\">\n" +
                        "                        <div class=\"text\">\n" +
                        "                            <a href=\"#\"><br>\n" +
                        "               <h5>Invoice No: " + data.getString(data.getColumnIndex("Invoice No")) + "</h5>" +
                        "                                <h5>" + htmlText(data.getString(data.getColumnIndex("Company Name"))) + "</h5>\n" +
                        "                            </a>\n" +
                        "                            <p style=\"float:left\">Amount :" + htmlText(data.getString(data.getColumnIndex("Net Amount"))) + " ,Date :" + htmlText(data.getString(data.getColumnIndex("date"))) + "</p>\n" +
                        "<p onClick=\"onClientSend(" + data.getString(data.getColumnIndex("invoice_id")) + ")\" style=\"float:right\"><a>Print Bill</a>" +
                        "                        </div>\n" +
                        "                    </div>\n" +
                        "                </div>";
                data.moveToNext();
            }

        } catch (Exception ex) {
            txt = ex.getMessage();
        }
        return txt;
    }

    @JavascriptInterface
    public void UpdateLoadMaster(String onJson) {

    }

    @JavascriptInterface
    public String getCustomer() {
        String txt = "";
        try {
            ItemDataLayer ixAdap = new ItemDataLayer();
            ItemDataLayer.Party_InfoTableAdapter pAd = ixAdap.new Party_InfoTableAdapter();
            // Uses the static myRoute and user_id, so the route last stored by getRouteUp decides
            // which customers appear.
            Cursor data = pAd.getDataByRouteNameViaDetails(ItemDataLayer.myRoute, 1, ItemDataLayer.user_id);
            data.moveToFirst();
            while (!data.isAfterLast()) {
                txt = txt +
                        "\n\n  <li><div class=\"row\" style=\"border-bottom: 1px solid #ddd;\">\n" +
                        "                    <div class=\"col s8\">\n" +
                        "                        <div class=\"text\">\n" +
                        "                            <a href=\"#\">\n" +
                        "                                <h5>" + htmlText(data.getString(data.getColumnIndex("company_name"))) + "</h5>\n" +
                        "                            \n" +
                        "                            Contact No :" + htmlText(data.getString(data.getColumnIndex("contact_no"))) +
                        " ,Address :" + htmlText(data.getString(data.getColumnIndex("address"))) + "<br>Area :" + htmlText(data.getString(data.getColumnIndex("route_name"))) +
                        "<br></a>" +
                        "<p onClick=\"onClientSend(" + htmlText(data.getString(data.getColumnIndex("id"))) + "," + jsAttr(data.getString(data.getColumnIndex("company_name"))) +
                        "," + jsAttr(data.getString(data.getColumnIndex("contact_no"))) + ")\" style=\"float:right\"><a>Click here to Create Bill</a>" +
                        "                        </div>\n" +
                        "                    </div>\n" +
                        "                </div></li>";
                data.moveToNext();
            }
            Toast.makeText(mContext, "Listed..", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            txt = txt + ex.getMessage();
        }
        return txt;
    }

    @JavascriptInterface
    public String getItemSales() {
        String txt = "";
        try {
            ItemDataLayer ixAdap = new ItemDataLayer();
            ItemDataLayer.ItemAvailabilityView iAd = ixAdap.new ItemAvailabilityView();
            Cursor data = iAd.GetDataOnlyAvailable(0, 0, 0);
            data.moveToFirst();
            String ids = "";
            txt = "";
            while (!data.isAfterLast()) {
                // The comma goes only between ids, so items 4 and 9 give "4,9". No items gives "",
                // whose one empty piece insertQuickSales cannot parse as an id.
                if (!ids.isEmpty()) {
                    ids = ids + ",";
                }
                ids = ids + data.getString(data.getColumnIndex("item_id"));
                txt = txt +
                        " <div class=\"row\" style=\"border-bottom: 1px solid #ddd;\">\n" +
                        "                    <div class=\"col s4\">\n" +
                        "                        <div class=\"image\">\n" +
                        "                            <a hrefs=\"#\">\n" +
                        "                                <img src=\"dtup" + File.separator + htmlText(data.getString(data.getColumnIndex("image_nm"))) + "\"alt=\"\">\n" +
                        "<input type=\"hidden\" name=\"salesrt" + data.getString(data.getColumnIndex("item_id")) + "\" id=\"salesrt" + data.getString(data.getColumnIndex("item_id")) + "\" value=\"" + data.getString(data.getColumnIndex("Sales Rate")) + "\" /> " +
                        "<input type=\"hidden\" name=\"sale_loose_srt" + data.getString(data.getColumnIndex("item_id")) + "\" id=\"sale_loose_srt" + data.getString(data.getColumnIndex("item_id")) + "\" value=\"" + data.getString(data.getColumnIndex("Loose Rate")) + "\"/>" +

                        "                               \n" +
                        "                            </a>\n" +
                        "                        </div>\n" +
                        "                    </div>\n" +
                        "                    <div class=\"col s8\">\n" +
                        " <div class=\"text\">\n" +
                        "                            <a href=\"#\">\n" +
                        "                                <h5>" + htmlText(data.getString(data.getColumnIndex("Item"))) + "</h5>\n" +
                        "                            </a>\n" +
                        "                            <input type=\"number\" onKeyUp=\"displayResult(this,event)\" id=\"" + data.getString(data.getColumnIndex("item_id")) + "\" name=\"" + data.getString(data.getColumnIndex("item_id")) + "\" placeholder=\"Quantity\" style=\"width: 45%;display: inline-block;float: left;margin-bottom: 10px\">\n" +
                        "                            <input type=\"number\" readonly placeholder=\"Amount\" id=\"amt" + data.getString(data.getColumnIndex("item_id")) + "\" name=\"amt" + data.getString(data.getColumnIndex("item_id")) + "\" value=\"0\" style=\"width: 45%;display: inline-block;float: right;margin-bottom: 10px\">\n" +
                        "                            \n" +
                        "                            <div style=\"display: inline-block;float: right;\">\n" +
                        "                                <p style=\"display: block;\">" + data.getString(data.getColumnIndex("Full")) + "(Box)</p>\n" +
                        "                                <p style=\"display: block;\">" + data.getString(data.getColumnIndex("Loose")) + "(NO)</p>\n" +
                        "                            </div>\n" +
                        "                            <div style=\"display: inline-block;float: left;\">\n" +
                        "                                <p style=\"margin-bottom: 5px\"><b>Rate:</b> " + data.getString(data.getColumnIndex("Loose Rate")) + " Rs</p>\n" +
                        "                                <input type=\"radio\" name=\"rd" + data.getString(data.getColumnIndex("item_id")) + "\" value=\"Full\" style=\"opacity: 1;position: relative;pointer-events: auto;\" >Full&emsp;\n" +
                        "                                <input type=\"radio\" name=\"rd" + data.getString(data.getColumnIndex("item_id")) + "\" value=\"Loose\" style=\"opacity: 1;position: relative;pointer-events: auto;\" checked>Loose\n" +
                        "                            </div> \n" +
                        "                            \n" +
                        "                        </div>" +
                        "                        </div>" +
                        "                        </div>\n" +
                        "                    </div>\n" +
                        "                </div>";
                data.moveToNext();
            }

            String scid = ("<input type=\"hidden\" name=\"colIS\" id=\"colIS\" value=\"" + ids + "\" />");
            txt = txt + scid;
            Toast.makeText(mContext, "Listed..", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // The exception message is appended after the markup already built.
            txt = txt + ex.getMessage();
        }
        return txt;
    }

}
