/*
 * Column-name constants for critica records. PELICULA_ID is the same string as
 * TablaPelicula.PELICULA_ID, so the two share that column name.
 */
package com.tallevel.cineguia.database;

public class TablaCritica {
    public static final String CRITICA_ID = "critica_id";
    public static final String PELICULA_ID = "pelicula_id";
    public static final String CRITICA_TITULO = "critica_titulo";
    public static final String CRITICA_CALIFICACION = "critica_calificacion";
    public static final String CRITICA_AUTOR = "critica_autor";
    public static final String CRITICA_CONTENIDO = "critica_contenido";
}
