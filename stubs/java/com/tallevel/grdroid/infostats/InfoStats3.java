/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.infostats.InfoStats3
 * (analytics are not rebuilt): each hit is only logged.
 */
package com.tallevel.grdroid.infostats;

import android.content.Context;

import com.tallevel.grdroid.log.Log;

public final class InfoStats3 {

    private static final String TAG = "InfoStats3";

    private InfoStats3() {
    }

    /**
     * Logs a module hit.
     *
     * @param extra1 callers pass null.
     * @param libre true when the module is free.
     * @param extra2 callers pass null.
     */
    public static void sendInfoStat(Context context, String idModulo, String fp, String extra1, boolean libre,
                                    String extra2) {
        Log.i(TAG, "hit modulo=" + idModulo + " fp=" + fp + " libre=" + libre);
    }
}
