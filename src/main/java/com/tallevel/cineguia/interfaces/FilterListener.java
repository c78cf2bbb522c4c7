package com.tallevel.cineguia.interfaces;

public interface FilterListener {

	/**
	 * Called when filtering finishes, with the number of items that passed the filter.
	 */
	public void onFilterFinished(int pCount);
}
