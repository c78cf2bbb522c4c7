/*
 * Defines the Configs table and creates it with four required columns: two text and two integer.
 * On upgrade the table is dropped and built again, so every stored config row is lost.
 */
package com.tallevel.cineguia.database;

import android.database.sqlite.SQLiteDatabase;

public final class ConfigTable {
	public final static String TABLE_NAME = "Configs";
	public final static String COL_CONFIGNAME = "name";
	public final static String COL_VALUE = "value";
	public final static String COL_GROUP = "nodegroup";
	public final static String COL_PERSIST = "persist";

	private ConfigTable() {
	}

	public static void onCreate(SQLiteDatabase db) {
		String query = "CREATE TABLE " + TABLE_NAME + "("
				+ COL_CONFIGNAME + DAO.PRM_TXTNN
				+ COL_VALUE + DAO.PRM_TXTNN
				+ COL_GROUP + DAO.PRM_INTEGERNN
				+ COL_PERSIST + DAO.PRM_INTEGERNN.substring(0, DAO.PRM_INTEGERNN.length() - 2)
				+ ");";
		db.execSQL(query);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
