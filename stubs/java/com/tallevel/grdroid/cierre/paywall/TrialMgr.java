/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.paywall.TrialMgr (the
 * paywall is not rebuilt): there are no trials; only the listener type is used.
 */
package com.tallevel.grdroid.cierre.paywall;

public final class TrialMgr {

    private TrialMgr() {
    }

    /**
     * Trial state changes. There are no trials, so nothing calls it.
     */
    public interface TrialListener {

        /**
         * @param trialState the new state of the trial (1: started).
         */
        void onTrialStateChanged(String contentId, String trialId, int trialState);
    }
}
