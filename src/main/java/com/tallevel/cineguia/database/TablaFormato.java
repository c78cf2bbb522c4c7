/*
 * Column-name constants for formato records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaFormato {
    public static final String FORMATO_ID = "formato_id";
    public static final String FORMATO_DESCRIPCION = "formato_descripcion";
}
