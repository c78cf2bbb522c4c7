/*
 * Column-name constants for genero records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaGenero {
    public static final String GENERO_ID = "genero_id";
    public static final String GENERO_NOMBRE = "genero_nombre";
}
