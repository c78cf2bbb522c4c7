/*
 * Column names for hora rows; PELICULA_SALA_ID matches TablaPeliculaSala's key name.
 */
package com.tallevel.cineguia.database;

public class TablaHorario {
    public static final String PELICULA_SALA_ID = "pelicula_sala_id";
    public static final String HORA = "hora";
}
