/*
 * Stand-in for the maker's library class com.tallevel.grdroid.imagenes.Thumbnail (not served by
 * any registry): the base bean of the objects that carry a thumbnail URL.
 */
package com.tallevel.grdroid.imagenes;

public class Thumbnail {

    private String thumbnailUrl;

    /**
     * URL of the thumbnail image.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * @param thumbnailUrl URL of the thumbnail image.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
