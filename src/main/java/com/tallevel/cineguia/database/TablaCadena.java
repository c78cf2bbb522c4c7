/*
 * Column-name constants for cadena records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaCadena {
    public static final String CADENA_ID = "cadena_id";
    public static final String CADENA_NOMBRE = "cadena_nombre";
}
