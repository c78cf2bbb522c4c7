/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.grid.GRID (the id service is
 * not rebuilt): the GRID is the installation id kept on the device.
 */
package com.tallevel.grdroid.grid;

import android.content.Context;

public final class GRID {

    private GRID() {
    }

    /**
     * The GRID of this device.
     */
    public static String getStoredGRID(Context context) {
        return GRIDInstallation.id(context);
    }

    /**
     * Asks no server: makes sure the GRID is stored.
     *
     * @return true.
     */
    public static boolean authGetSyncGRID(Context context) {
        return GRIDInstallation.id(context) != null;
    }
}
