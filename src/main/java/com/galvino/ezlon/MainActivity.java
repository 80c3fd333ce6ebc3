package com.galvino.ezlon;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {
    public WebView mWebView;
    // The server that serves the app's pages
    public String onlyUrl;
    // Set by setRecentActiveUrl; kept across the restarts that log in and log out make
    public static String _latestUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseAccess.open(this);
        loadLogin();

        onlyUrl = getString(R.string.onlyUrl);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //Page changes stay in the WebView, where the bridge is
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new app_interface(this), "app_interface");
        setContentView(mWebView);
        mWebView.loadUrl(_latestUrl.isEmpty() ? onlyUrl : _latestUrl);
    }

    //Load the stored login into the session fields
    private void loadLogin() {
        //Start from the empty session, so no value of a logged-out user is left
        ItemDataLayer.user_id = ItemDataLayer.ser_user_id = 0;
        ItemDataLayer.sapCodes = ItemDataLayer.sapName = ItemDataLayer.saps = ItemDataLayer.sapAddress = ItemDataLayer.sapContactNo
                = ItemDataLayer.doHead = ItemDataLayer._optTT = ItemDataLayer.user_route = ItemDataLayer.myRoute = "";
        ItemDataLayer ixAdap = new ItemDataLayer();
        ItemDataLayer.common_tab ci = ixAdap.new common_tab();
        ci.setQue = "select * from common_tab order by id desc";
        Cursor data = ci.GetData();
        if (data.moveToFirst()) {
            ItemDataLayer.sapCodes = data.getString(data.getColumnIndex("col1"));
            ItemDataLayer.sapName = data.getString(data.getColumnIndex("col3"));
            ItemDataLayer.saps = ItemDataLayer.sapName;
            ItemDataLayer.sapAddress = data.getString(data.getColumnIndex("col4"));
            ItemDataLayer.sapContactNo = data.getString(data.getColumnIndex("col5"));
            ItemDataLayer.doHead = data.getString(data.getColumnIndex("col8"));
            ItemDataLayer.ser_user_id = data.getInt(data.getColumnIndex("col9"));
            ItemDataLayer._optTT = data.getString(data.getColumnIndex("col10"));

            //The user's own customer row gives the id and route
            Cursor pData = ixAdap.new Party_InfoTableAdapter().GetDataByContactNo(ItemDataLayer.sapContactNo);
            if (pData.moveToFirst()) {
                ItemDataLayer.user_id = pData.getInt(pData.getColumnIndex("id"));
                ItemDataLayer.user_route = pData.getString(pData.getColumnIndex("route_name"));
                ItemDataLayer.myRoute = pData.getString(pData.getColumnIndex("route_details"));
            }
            pData.close();
        }
        data.close();
    }
}
