/*
 * Opens the bundled sipro.db at version 1 through SQLiteAssetHelper, which copies it from the
 * app's assets when first opened.
 */
package com.galvino.ezlon;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sipro.db";

    public  DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
