/*
 * Plain stand-in for the maker's library interface com.tallevel.grdroid.ads.ADListener (ads are
 * not rebuilt): the callbacks of an HTML ad. The stand-in ads never load, so nothing calls them.
 */
package com.tallevel.grdroid.ads;

public interface ADListener {

    /**
     * @param ad the ad whose HTML size is now known.
     */
    void refreshView(BaseAdvertisement ad);

    /**
     * @param ad the ad that loaded.
     */
    void onADSuccess(BaseAdvertisement ad);
}
