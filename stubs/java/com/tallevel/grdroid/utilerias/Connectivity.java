/*
 * Stand-in for the maker's library class com.tallevel.grdroid.utilerias.Connectivity (not served
 * by any registry): network availability through ConnectivityManager.
 */
package com.tallevel.grdroid.utilerias;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Connectivity {

    private Connectivity() {
    }

    /**
     * @return true si hay una red activa y conectada.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm == null ? null : cm.getActiveNetworkInfo();
        return red != null && red.isConnected();
    }
}
