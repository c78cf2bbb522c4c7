/*
 * Overloaded image-loaded callbacks: by view, by id with bitmap and type, or by view with
 * dimensions.
 */
package com.tallevel.cineguia.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface OnImageLoadedListener {

	public void onImageLoaded(View pView);
	
	public void onImageLoaded(int pId, Bitmap pImg, String pTipoImg);
	
	public void onImageLoaded(View pFrameLayout, int wView, int hView);
}
