package com.tallevel.cineguia.interfaces;

import android.view.View;

public interface OnItemDoubleTapListener {

	/**
	 * Receives both the tapped view and the item's position.
	 */
	void onDoubleTap( View view, int position );
	
}
