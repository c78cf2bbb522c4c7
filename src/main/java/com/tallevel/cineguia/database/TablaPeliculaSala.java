/*
 * Column names for a pelicula shown in a complejo sala. The id columns use the key names of
 * TablaPelicula, TablaComplejo and TablaFormato.
 */
package com.tallevel.cineguia.database;

public class TablaPeliculaSala {
    public static final String PELICULA_SALA_ID = "pelicula_sala_id";
    public static final String PELICULA_ID = "pelicula_id";
    public static final String COMPLEJO_ID = "complejo_id";
    public static final String SALA_ID = "sala_id";
    public static final String FORMATO_ID = "formato_id";
    public static final String SALA_VIP = "sala_vip";
}
