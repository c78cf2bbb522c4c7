/*
 * Stand-in for the maker's library interface com.tallevel.grdroid.interfaces.DownloadListener
 * (not served by any registry): the callback of Net.downloadXML, called on the main thread.
 */
package com.tallevel.grdroid.interfaces;

public interface DownloadListener {

    /**
     * @param success true when the document was downloaded and parsed.
     */
    void onXMLReady(boolean success);

    /**
     * Called once the images of the document are ready.
     */
    void onImagesReady();
}
