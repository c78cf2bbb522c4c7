/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdConfigDAO (ads are not
 * rebuilt): keeps nothing, so every lookup finds no ad and every save reports nothing saved.
 */
package com.tallevel.grdroid.ads;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class AdConfigDAO {

    /**
     * @param db the app's writable database (not used).
     * @param debug debug flag (not used).
     */
    public AdConfigDAO(SQLiteDatabase db, boolean debug) {
    }

    /**
     * Always false: no ad configuration is kept.
     */
    public boolean hasAdConfigs() {
        return false;
    }

    /**
     * Keeps nothing; false.
     */
    public boolean saveAdConfigs(List<AdConfig> adConfigs) {
        return false;
    }

    /**
     * Always null: there is no ad for any section.
     */
    public AdConfig getConfig(String seccion) {
        return null;
    }

    /**
     * Always null.
     */
    public AdConfig getConfig(String seccion, String idOriginal) {
        return null;
    }

    /**
     * Always null.
     */
    public AdConfig getConfig(String[] tipo, String tipoVersion, int version, String idOriginal) {
        return null;
    }

    /**
     * Always null.
     */
    public AdConfig getConfig(String[] tipo, String tipoVersion, int version, String idOriginal, String extra) {
        return null;
    }

    /**
     * Always null.
     */
    public AdConfig getConfig(AdConfig defaultConfig, String idOriginal) {
        return null;
    }

    /**
     * Keeps nothing; false.
     */
    public boolean saveTimestamp(String key, long lastDownload) {
        return false;
    }

    /**
     * Keeps nothing; false, so the caller stores no catalog checksum.
     */
    public boolean saveNexusCatalog(List<Keyword> keywords, List<Placement> placements, String idApp) {
        return false;
    }

    /**
     * Always false: no placement is kept.
     */
    public boolean hasPlacements() {
        return false;
    }
}
