/*
 * Column-name constants for tipo sala records; the class holds no behaviour.
 */
package com.tallevel.cineguia.database;

public class TablaTipoSala {
    public static final String TIPO_SALA_ID = "tipo_sala_id";
    public static final String TIPO_SALA_NOMBRE = "tipo_sala_nombre";
}
