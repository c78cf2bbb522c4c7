/*
 * Column-name constants for zona records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaZona {
    public static final String ZONA_ID = "zona_id";
    public static final String ZONA_NOMBRE = "zona_nombre";
}
