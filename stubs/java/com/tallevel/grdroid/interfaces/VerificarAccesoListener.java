/*
 * Stand-in for the maker's library interface com.tallevel.grdroid.interfaces.VerificarAccesoListener
 * (not served by any registry): receives the paywall dialog of an access check.
 */
package com.tallevel.grdroid.interfaces;

import android.app.Dialog;

public interface VerificarAccesoListener {

    /**
     * @param dialog the closure (paywall) dialog that the access check shows.
     */
    void setDialogoCierre(Dialog dialog);
}
