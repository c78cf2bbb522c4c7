/*
 * Single callback passing a boolean that reports whether alerts are enabled.
 */
package com.tallevel.cineguia.interfaces;

public interface NoMolestarListener {

	public void onAlertsEnabled(boolean pOpcion);
}
