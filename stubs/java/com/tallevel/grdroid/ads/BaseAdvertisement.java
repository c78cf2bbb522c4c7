/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.BaseAdvertisement (ads
 * are not rebuilt): an empty, gone View that shows nothing and takes no room.
 */
package com.tallevel.grdroid.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class BaseAdvertisement extends View {

    /**
     * @param context the context of the layout that holds the ad.
     */
    public BaseAdvertisement(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * The layout that holds the ad, or null.
     */
    public ViewParent getViewParent() {
        return getParent();
    }

    /**
     * Height of the ad's HTML in dp: 0, there is no content.
     */
    public double getHtmlHeight() {
        return 0;
    }

    /**
     * Width of the ad's HTML in dp: 0, there is no content.
     */
    public double getHtmlWidth() {
        return 0;
    }

    /**
     * Nothing to size.
     */
    public void setDimens(int width, int height) {
    }
}
