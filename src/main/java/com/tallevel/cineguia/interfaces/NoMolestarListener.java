package com.tallevel.cineguia.interfaces;

public interface NoMolestarListener {

	/**
	 * Passes the chosen alert option as a single boolean.
	 */
	public void onAlertsEnabled(boolean pOpcion);
}
