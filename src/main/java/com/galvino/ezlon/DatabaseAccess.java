package com.galvino.ezlon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps sipro.db open for the whole process; every ItemDataLayer query runs on database.
 */
public class DatabaseAccess {
    public static SQLiteDatabase database;

    /**
     * Opens the database through DatabaseOpenHelper unless it is open already.
     */
    public static void open(Context context) {
        if (database == null || !database.isOpen()) {
            database = new DatabaseOpenHelper(context.getApplicationContext()).getWritableDatabase();
        }
    }
}
