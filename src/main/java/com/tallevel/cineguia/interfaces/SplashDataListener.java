/*
 * Reports that splash data has finished downloading as an int result; NO_ERROR is 0.
 */
package com.tallevel.cineguia.interfaces;

public interface SplashDataListener {

	public final static int NO_ERROR = 0;
	public void onDownloadDataFinish(int pResult);
}
