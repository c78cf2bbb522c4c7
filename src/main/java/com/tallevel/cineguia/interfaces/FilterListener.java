package com.tallevel.cineguia.interfaces;

public interface FilterListener {

	/**
	 * Called when filtering finishes, passing one int value.
	 */
	public void onFilterFinished(int pTemp);
}
