/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.AdConfigParser (ads are
 * not rebuilt): reads the ad configuration document and yields no ad.
 */
package com.tallevel.grdroid.ads;

import com.tallevel.grdroid.parsers.JSONParser;

import org.json.JSONObject;

import java.util.List;

public class AdConfigParser extends JSONParser {

    /**
     * @param adConfigs the list that would receive the ads; left as it is.
     */
    public AdConfigParser(List<AdConfig> adConfigs) {
    }

    /**
     * Adds no ad.
     *
     * @return true: there is nothing to read.
     */
    @Override
    public boolean parse(JSONObject jsonObject) {
        return true;
    }
}
