/*
 * Stand-in for the maker's library class com.tallevel.grdroid.parsers.JSONParser (not served by
 * any registry): the parser that Net.downloadSyncJSON feeds with the downloaded JSON object.
 */
package com.tallevel.grdroid.parsers;

import org.json.JSONObject;

public abstract class JSONParser {

    /**
     * Lee los datos del objeto JSON descargado.
     *
     * @param json el documento descargado.
     * @return true si se leyó correctamente.
     */
    public abstract boolean parse(JSONObject json);
}
