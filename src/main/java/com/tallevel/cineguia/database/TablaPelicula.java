/*
 * Column-name constants for pelicula records. Most values carry a "pelicula_" prefix, but the
 * clasificacion link, URLC and AUTH use the plain strings shown.
 */
package com.tallevel.cineguia.database;

public class TablaPelicula {
    public static final String PELICULA_ID = "pelicula_id";
    public static final String PELICULA_NOMBRE = "pelicula_nombre";
    public static final String PELICULA_SUBTITULO = "pelicula_subtitulo";
    /**
     * Same string as TablaClasificacion.CLASIFICACION_ID, so this link column shares the
     * classification key's name.
     */
    public static final String PELICULA_CLASIFICACION_ID = "clasificacion_id";
    public static final String PELICULA_DIRECTOR = "pelicula_director";
    public static final String PELICULA_REPARTO = "pelicula_reparto";
    public static final String PELICULA_ANIO = "pelicula_anio";
    public static final String PELICULA_PAIS = "pelicula_pais";
    public static final String PELICULA_DURACION = "pelicula_duracion";
    public static final String PELICULA_SINOPSIS = "pelicula_sinopsis";
    public static final String PELICULA_CONTENIDO = "pelicula_contenido";
    public static final String PELICULA_CALIFICACION = "pelicula_calificacion";
    public static final String PELICULA_ORDENESTRENO = "pelicula_orden_estreno";
    public static final String PELICULA_ESTRENO = "pelicula_estreno";
    public static final String PELICULA_CRITICA = "pelicula_critica";
    public static final String PELICULA_URLPREV = "pelicula_prev_url";
    public static final String PELICULA_URLPOSTER = "pelicula_poster_url";
    public static final String PELICULA_URLFOTODETALLE = "pelicula_foto_detalle_url";
    public static final String PELICULA_URLVIDEO = "pelicula_video_url";
    /**
     * The value has no "pelicula_" prefix; the column is named exactly "urlc".
     */
    public static final String PELICULA_URLC = "urlc";
    /**
     * The constant name and the column name differ: the column read under PELICULA_AUTH is
     * "libre".
     */
    public static final String PELICULA_AUTH = "libre";
    public static final String PELICULA_URLPREVPOSTER = "pelicula_prev_poster_url";
}
