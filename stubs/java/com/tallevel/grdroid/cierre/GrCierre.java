/*
 * Plain stand-in for the maker's library interface com.tallevel.grdroid.cierre.GrCierre (the
 * paywall is not rebuilt): what a screen under the closure (paywall) supplies.
 */
package com.tallevel.grdroid.cierre;

import com.tallevel.grdroid.cierre.paywall.CloseBehavior;

public interface GrCierre {

    /**
     * How the closure treats this screen.
     */
    CloseBehavior getCloseBehavior();

    /**
     * Id of the screen's content for trials; also used in log lines.
     */
    String trialContentId();
}
