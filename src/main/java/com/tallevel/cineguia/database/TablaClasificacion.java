/*
 * Column-name constants for clasificacion records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaClasificacion {
    public static final String CLASIFICACION_ID = "clasificacion_id";
    public static final String CLASIFICACION_NOMBRE = "clasificacion_nombre";
}
