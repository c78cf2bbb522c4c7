/*
 * Callback contract for zoom animation progress updates and their completion.
 */
package com.tallevel.cineguia.gallery;

public interface ZoomAnimationListener {

    void onComplete();

    void onZoom(float zoomFactor, float drawableX, float drawableY, boolean animated, boolean isMove);


}
