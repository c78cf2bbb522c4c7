/*
 * A Thread subclass whose run body is empty, so it ends immediately.
 */
package com.tallevel.cineguia.cierre;

public class CierreConfigValues extends Thread {

	@Override
	public void run() {
	}
}
