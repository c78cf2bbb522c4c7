/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.Advertisement (ads are
 * not rebuilt): the HTML ad, an empty View that never loads.
 */
package com.tallevel.grdroid.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Advertisement extends BaseAdvertisement {

    private Advertisement(Context context) {
        super(context);
        // Callers set the height of these params before adding the view.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * An empty ad; the listener is never called.
     *
     * @param url URL of the HTML ad (not loaded).
     * @param unused callers pass null.
     */
    public static Advertisement getInstance(Context context, String url, Object unused, ADListener listener,
                                            String ignoreDomains, boolean debug) {
        return new Advertisement(context);
    }

    /**
     * The ad's view: this.
     */
    public View getView() {
        return this;
    }
}
