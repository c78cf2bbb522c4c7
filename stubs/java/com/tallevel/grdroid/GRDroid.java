/*
 * Stand-in for the maker's library class com.tallevel.grdroid.GRDroid (not served by any
 * registry): start-up of the library; keeps the configuration it is given.
 */
package com.tallevel.grdroid;

import android.content.Context;

import com.tallevel.grdroid.cierre.ConfigParams;
import com.tallevel.grdroid.log.Log;

public final class GRDroid {

    private static final String TAG = "GRDroid";

    private static ConfigParams configParams;

    private GRDroid() {
    }

    /**
     * Guarda las urls de configuración de la librería.
     */
    public static void setConfigParams(Context context, ConfigParams params) {
        configParams = params;
    }

    /**
     * @return las urls que se dieron en setConfigParams, o null; para los demás sustitutos.
     */
    public static ConfigParams getConfigParams() {
        return configParams;
    }

    /**
     * Termina de iniciar la librería con los datos de la app; guarda el id de grupo en
     * GRPreferences.
     *
     * @param idGrupo    id de grupo (app).
     * @param appVersion versión de la app.
     * @param appName    nombre de la app.
     * @param idPlaza    plaza elegida.
     * @param producto   nombre del producto.
     * @param grcId      id de la app para estadísticas.
     */
    public static void libreriaCompleta(Context context, String idGrupo, String appVersion,
                                        String appName, String idPlaza, String producto,
                                        String grcId) {
        GRPreferences.setIdGrupo(context, idGrupo);
        Log.i(TAG, "libreriaCompleta() " + appName + " " + appVersion + ", grupo " + idGrupo
                + ", plaza " + idPlaza + ", producto " + producto + ", grc " + grcId);
    }
}
