/*
 * Column-name constants for complejo records. The cadena and zona link columns use the same
 * strings as TablaCadena.CADENA_ID and TablaZona.ZONA_ID, so they share names with those tables'
 * key columns.
 */
package com.tallevel.cineguia.database;

public class TablaComplejo {
    public static final String COMPLEJO_ID = "complejo_id";
    public static final String COMPLEJO_NOMBRE = "complejo_nombre";
    public static final String COMPLEJO_DIRECCION = "complejo_direccion";
    public static final String COMPLEJO_TELEFONO = "complejo_telefono";
    public static final String COMPLEJO_CADENA_ID = "cadena_id";
    public static final String COMPLEJO_ZONA_ID = "zona_id";
    public static final String COMPLEJO_LATITUD = "complejo_latitud";
    public static final String COMPLEJO_LONGITUD = "complejo_longitud";
}
