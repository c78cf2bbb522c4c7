/*
 * Callbacks reporting a downloaded image, with its bytes and type, or a finished XML download.
 */
package com.tallevel.cineguia.interfaces;

import android.graphics.drawable.Drawable;

public interface DownloadListener {

	public void onImageSuccess(Drawable pImage, byte[] pImageBytes, int pTipoImg);
	
	public void onXMLSuccess();
}
