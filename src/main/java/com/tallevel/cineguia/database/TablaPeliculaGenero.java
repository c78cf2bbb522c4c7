/*
 * Column names for the pelicula–genero link, matching both tables' key names.
 */
package com.tallevel.cineguia.database;

public class TablaPeliculaGenero {
    public static final String PELICULA_ID = "pelicula_id";
    public static final String GENERO_ID = "genero_id";
}
