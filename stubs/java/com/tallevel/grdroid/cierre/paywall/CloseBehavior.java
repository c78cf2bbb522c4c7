/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.paywall.CloseBehavior
 * (the paywall is not rebuilt): how the closure treats a screen. Nothing opens a screen by
 * behavior: no registration, no trial, no open-by-default experience.
 */
package com.tallevel.grdroid.cierre.paywall;

import android.content.Context;

public class CloseBehavior {

    private final int closeMode;
    private String contentId;

    private CloseBehavior(int closeMode) {
        this.closeMode = closeMode;
    }

    /**
     * @param closeMode close mode of the screen (1: the closure dialog covers it).
     */
    public static CloseBehavior build(int closeMode) {
        return new CloseBehavior(closeMode);
    }

    /**
     * Sets the content of the screen's experience; the open-by-default flag is not kept.
     *
     * @return this.
     */
    public CloseBehavior moduleExperience(String contentId, boolean openByDefault) {
        this.contentId = contentId;
        return this;
    }

    /**
     * Close mode given to build.
     */
    public int getCloseMode() {
        return closeMode;
    }

    /**
     * Id of the screen's content, or null.
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * Tag of the content's activity: null, the behavior comes from no content.
     */
    public String getActivityTag() {
        return null;
    }

    /**
     * Always false: no trial is started, so the listener is never called.
     */
    public boolean isOpenByBehavior(Context context, TrialMgr.TrialListener listener) {
        return false;
    }

    /**
     * Always false: the visitor is not registered.
     */
    public static boolean isRegistered(Context context) {
        return false;
    }
}
