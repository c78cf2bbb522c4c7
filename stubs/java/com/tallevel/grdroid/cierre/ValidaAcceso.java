/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.ValidaAcceso (the
 * paywall is not rebuilt): the credentials of a visitor with no account.
 */
package com.tallevel.grdroid.cierre;

public class ValidaAcceso {

    private String urlEstatus = "";

    /**
     * User type: 0, no account.
     */
    public int getUserType() {
        return 0;
    }

    /**
     * App status: 1, the closure is on (0 would open the app to everyone).
     */
    public int getStatusApp() {
        return 1;
    }

    /**
     * URL of the account's status page; empty unless set.
     */
    public String getUrlEstatus() {
        return urlEstatus;
    }

    /**
     * @param urlEstatus URL of the account's status page.
     */
    public void setUrlEstatus(String urlEstatus) {
        this.urlEstatus = urlEstatus;
    }
}
