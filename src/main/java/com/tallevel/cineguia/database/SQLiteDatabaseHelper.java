/*
 * Opens or creates the local "CineguiaDB" database, using the app's version code from InfoGR as
 * the schema version, so a higher code at launch triggers onUpgrade. onCreate builds the config
 * table plus three ad tables, and onUpgrade hands each of them its own upgrade step. ConfigTable's
 * step drops and recreates its table, so stored configs are lost on each version rise.
 */
package com.tallevel.cineguia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallevel.grdroid.ads.AdConfigTable;
import com.tallevel.grdroid.ads.DefaultKeywordsTable;
import com.tallevel.grdroid.ads.NexusCatalogTable;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.InfoGR;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "CineguiaOpenHelper";
    private static final String DATABASE_NAME = "CineguiaDB";

    /**
     * Catalog table names; this helper creates none of these tables.
     */
    public static final String TABLE_PELICULA = "pelicula";
    public static final String TABLE_CLASIFICACION = "clasificacion";
    public static final String TABLE_GENERO = "genero";
    public static final String TABLE_ZONA = "zona";
    public static final String TABLE_COMPLEJO = "complejo";


    SQLiteDatabaseHelper(Context context) {
        // SQLiteOpenHelper rejects a version below 1, so the version code must be at least 1.
        super(context, DATABASE_NAME, null, InfoGR.getVersionCode(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //all our tables
        ConfigTable.onCreate(db);
        NexusCatalogTable.onCreate(db, true);
        DefaultKeywordsTable.onCreate(db, true);
        AdConfigTable.onCreate(db);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        ConfigTable.onUpgrade(db, oldVersion, newVersion);
        AdConfigTable.onUpgrade(db, oldVersion, newVersion);
        NexusCatalogTable.onUpgrade(db, oldVersion, newVersion, true);
        DefaultKeywordsTable.onUpgrade(db, oldVersion, newVersion, true);

    }
}
