/*
 * Holds shared SQL fragments and sort-direction constants for the data-access classes; getOrden
 * turns an ASC/DESC code into the suffix appended after an ORDER BY column.
 */
package com.tallevel.cineguia.dao;

/**
 * Clase donde se tienen constantes para la construcción de los sqlquery
 * de la base de datos.
 */
public class DAO {

    protected static final int INVALID_ROW = -1;
    public static final int ASC = 1;
    public static final int DESC = 2;
    private static final String PRM_ASC = " ASC";
    private static final String PRM_DESC = " DESC";
    protected static final String SELECT = "SELECT ";
    protected static final String FROM = " FROM ";
    protected static final String WHERE = " WHERE ";
    protected static final String EQUALS = " = ";
    protected static final String EQUALS_QM = " = ? ";
    protected static final String LIKE_QM = " LIKE ? ";
    protected static final String AND = " AND ";
    protected static final String IN = " IN ";
    protected static final String IN_2 = " IN(?,?) ";
    protected static final String ALL = " * ";
    protected static final String ON = " ON ";
    protected static final String INNER_JOIN = " INNER JOIN ";
    protected static final String LEFT_JOIN = " LEFT JOIN ";
    protected static final String GROUP_BY = " GROUP BY ";
    protected static final String ORDER_BY = " ORDER BY ";
    protected static final String Q_MRK = " ? ";
    protected static final String DOT = ".";
    protected static final String COMMA = ", ";

    /**
     * Only ASC maps to " ASC"; DESC and any other value, such as 0 or 7, give " DESC". The leading
     * space lets the result follow a column name directly, as in "zona_nombre DESC".
     */
    static String getOrden(int orden){
        return orden == ASC ? PRM_ASC : PRM_DESC;
    }
}
