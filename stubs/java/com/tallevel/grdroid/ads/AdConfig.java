/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdConfig (ads are not
 * rebuilt): the configuration of an ad placement. The stand-in parsers never build one.
 */
package com.tallevel.grdroid.ads;

public class AdConfig {

    private int tiempo;
    private int position;
    private String url;
    private String openExBrowser;
    private boolean useRandomDelay;

    /**
     * Seconds the ad stays on screen.
     */
    public int getTiempo() {
        return tiempo;
    }

    /**
     * Position of the ad in a listing.
     */
    public int getPosition() {
        return position;
    }

    /**
     * URL of the HTML ad.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The stand-in holds no Nexus placements.
     */
    public boolean hasPlacements() {
        return false;
    }

    /**
     * @param openExBrowser "1" to open the ad's links in the external browser.
     */
    public void setOpenExBrowser(String openExBrowser) {
        this.openExBrowser = openExBrowser;
    }

    /**
     * @param useRandomDelay true to load the ad after a random delay.
     */
    public void setUseRandomDelay(boolean useRandomDelay) {
        this.useRandomDelay = useRandomDelay;
    }
}
