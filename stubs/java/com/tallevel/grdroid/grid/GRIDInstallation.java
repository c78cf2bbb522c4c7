/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.grid.GRIDInstallation (the
 * id service is not rebuilt): a random id made on first use and kept on the device.
 */
package com.tallevel.grdroid.grid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GRIDInstallation {

    private static final String PREFS = "GRIDInstallation";
    private static final String KEY_ID = "id";

    private GRIDInstallation() {
    }

    /**
     * The id of this installation, made and stored on first use.
     */
    public static synchronized String id(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
