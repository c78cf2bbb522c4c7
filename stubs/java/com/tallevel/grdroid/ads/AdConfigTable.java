/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdConfigTable (ads are
 * not rebuilt): the stand-in DAO keeps nothing, so no table is made.
 */
package com.tallevel.grdroid.ads;

import android.database.sqlite.SQLiteDatabase;

public final class AdConfigTable {

    private AdConfigTable() {
    }

    /**
     * Creates nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
    }

    /**
     * Changes nothing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
