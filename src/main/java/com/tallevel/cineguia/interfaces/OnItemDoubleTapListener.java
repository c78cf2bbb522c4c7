/*
 * Callback receiving the view and position of a double-tapped item.
 */
package com.tallevel.cineguia.interfaces;

import android.view.View;

public interface OnItemDoubleTapListener {

	void onDoubleTap( View view, int position );
	
}
