/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdvertisementNexus (ads
 * are not rebuilt): the Nexus ad, an empty View that never loads.
 */
package com.tallevel.grdroid.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdvertisementNexus extends BaseAdvertisement {

    /**
     * Set by the app in debug mode; the stand-in has no test ads to show.
     */
    public static boolean debugMode = false;

    /**
     * Callbacks of a Nexus ad. The stand-in ads never load, so nothing calls them.
     */
    public interface AdvertisementListener {

        /**
         * @param nexus the ad that loaded.
         */
        void onAdLoaded(AdvertisementNexus nexus);

        /**
         * The ad did not load.
         */
        void onAdFailed();
    }

    private AdvertisementNexus(Context context) {
        super(context);
    }

    /**
     * An empty ad for the given configuration.
     */
    public static AdvertisementNexus getInstance(Context context, AdConfig adConfig) {
        return new AdvertisementNexus(context);
    }

    /**
     * The listener is never called.
     */
    public void setAdvertisementListener(AdvertisementListener listener) {
    }

    /**
     * Height the ad needs for the given width: 0.
     */
    public int getAdHeight(int width) {
        return 0;
    }

    /**
     * Removes the Nexus ads held by the container.
     */
    public static void destroyNexus(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof AdvertisementNexus) {
                container.removeViewAt(i);
            }
        }
    }
}
