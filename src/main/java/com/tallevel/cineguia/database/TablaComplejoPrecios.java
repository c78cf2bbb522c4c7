/*
 * Column names for complejo prices per dia; COMPLEJO_ID matches TablaComplejo's key name.
 */
package com.tallevel.cineguia.database;

public class TablaComplejoPrecios {
    public static final String COMPLEJO_ID = "complejo_id";
    public static final String DIA = "dia";
    public static final String PRECIOS = "precios";
}
