/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdUtils (ads are not
 * rebuilt).
 */
package com.tallevel.grdroid.ads;

import android.content.Context;

public final class AdUtils {

    private AdUtils() {
    }

    /**
     * The stand-in adds no query to the catalog URL.
     *
     * @return baseUrl as it is.
     */
    public static String processNexusCatalogUrl(String baseUrl, String idGrupo, String checksum, String idApp,
                                                String appVersion, Context context) {
        return baseUrl;
    }
}
