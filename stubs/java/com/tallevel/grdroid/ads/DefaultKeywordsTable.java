/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.DefaultKeywordsTable (ads
 * are not rebuilt): the stand-in DAO keeps no keywords, so no table is made.
 */
package com.tallevel.grdroid.ads;

import android.database.sqlite.SQLiteDatabase;

public final class DefaultKeywordsTable {

    private DefaultKeywordsTable() {
    }

    /**
     * Creates nothing.
     */
    public static void onCreate(SQLiteDatabase db, boolean debug) {
    }

    /**
     * Changes nothing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean debug) {
    }
}
