/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.infostats.InfoStats
 * (analytics are not rebuilt): each hit is only logged.
 */
package com.tallevel.grdroid.infostats;

import android.content.Context;

import com.tallevel.grdroid.log.Log;

public final class InfoStats {

    private static final String TAG = "InfoStats";

    private InfoStats() {
    }

    /**
     * Logs a page hit.
     */
    public static void sendInfoStat(Context context, String nombre, String idCat, String idSubcat, String ruta) {
        Log.i(TAG, "hit " + nombre + " cat=" + idCat + " subcat=" + idSubcat + " ruta=" + ruta);
    }
}
