/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.NexusCatalogParser (ads
 * are not rebuilt): reads the ad catalog document and yields nothing.
 */
package com.tallevel.grdroid.ads;

import com.tallevel.grdroid.parsers.JSONParser;

import org.json.JSONObject;

import java.util.List;

public class NexusCatalogParser extends JSONParser {

    /**
     * The lists and the checksum are left as they are.
     */
    public NexusCatalogParser(List<Keyword> keywords, List<Placement> placements, StringBuilder checksum) {
    }

    /**
     * Adds no keyword, no placement and no checksum.
     *
     * @return true: there is nothing to read.
     */
    @Override
    public boolean parse(JSONObject jsonObject) {
        return true;
    }
}
