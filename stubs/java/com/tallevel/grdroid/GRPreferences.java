/*
 * Stand-in for the maker's library class com.tallevel.grdroid.GRPreferences (not served by any
 * registry): the library's settings, kept in SharedPreferences.
 */
package com.tallevel.grdroid;

import android.content.Context;
import android.content.SharedPreferences;

public final class GRPreferences {

    private static final String PREFS = "GRPreferences";
    private static final String KEY_ID_GRUPO = "idGrupo";
    private static final String KEY_URL_ESTATUS = "urlEstatus";
    private static final String KEY_DEFAULT_CHANNEL = "defaultChannel";
    private static final String KEY_ESQUEMA_ID = "esquemaId_";

    private GRPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return el id de grupo (app) que GRDroid.libreriaCompleta guardó, o "".
     */
    public static String getIdGrupo(Context context) {
        return prefs(context).getString(KEY_ID_GRUPO, "");
    }

    /**
     * Guarda el id de grupo (app); lo llama GRDroid.libreriaCompleta.
     */
    static void setIdGrupo(Context context, String idGrupo) {
        prefs(context).edit().putString(KEY_ID_GRUPO, idGrupo).apply();
    }

    /**
     * @return el canal de notificaciones por omisión, o null si no se ha fijado.
     */
    public static String getDefaultChannel(Context context) {
        return prefs(context).getString(KEY_DEFAULT_CHANNEL, null);
    }

    /**
     * @param canal id del canal de notificaciones por omisión.
     */
    public static void setDefaultChannel(Context context, String canal) {
        prefs(context).edit().putString(KEY_DEFAULT_CHANNEL, canal).apply();
    }

    /**
     * Guarda el id de esquema de cierre de una plaza.
     *
     * @param idPlaza   plaza.
     * @param esquemaId id de esquema.
     */
    public static void setEsquemaId(Context context, String idPlaza, String esquemaId) {
        prefs(context).edit().putString(KEY_ESQUEMA_ID + idPlaza, esquemaId).apply();
    }

    /**
     * @return la url de estatus guardada, o "".
     */
    public static String getUrlEstatus(Context context) {
        return prefs(context).getString(KEY_URL_ESTATUS, "");
    }

    /**
     * @param urlEstatus url de estatus ("" la borra).
     */
    public static void setUrlEstatus(Context context, String urlEstatus) {
        prefs(context).edit().putString(KEY_URL_ESTATUS, urlEstatus).apply();
    }
}
