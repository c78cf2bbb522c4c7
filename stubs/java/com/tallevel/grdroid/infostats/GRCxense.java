/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.infostats.GRCxense
 * (analytics are not rebuilt): each hit is only logged.
 */
package com.tallevel.grdroid.infostats;

import com.tallevel.grdroid.log.Log;

public final class GRCxense {

    private static final String TAG = "GRCxense";

    private GRCxense() {
    }

    /**
     * Logs a page hit; the user and key are not logged.
     */
    public static void sendCXenseHit(String user, String apiKey, String siteGroupId, String url, String reffpUser,
                                     String idApp) {
        Log.i(TAG, "hit " + url + " sitegroup=" + siteGroupId + " app=" + idApp);
    }
}
