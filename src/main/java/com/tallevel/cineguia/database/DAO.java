/*
 * Holds SQL fragments that are joined into statements. Column-type pieces end in ", " so they can
 * be chained, and comparison pieces end in a "?" bind placeholder.
 */
package com.tallevel.cineguia.database;

public final class DAO {
	// Patrones de uso
	public final static String PRM_TXT = " TEXT, ";
	public final static String PRM_INTEGER = " INTEGER, ";
	public final static String PRM_INTEGERNN = " INTEGER NOT NULL, ";
	public final static String PRM_TXTNN = " TEXT NOT NULL, ";
	public final static String PRM_EQL = " = ?";
	public final static String PRM_EQLAND = " = ? AND ";
	public final static String PRM_LIKE = " Like ?";
	public final static String PRM_LIKEOR = " Like ? OR ";
	public final static String PRM_DIFF = " != ?";

	private DAO() {
	}
}
