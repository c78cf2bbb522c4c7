/*
 * Callback that hands an implementer a single boolean connection status.
 */
package com.tallevel.cineguia.interfaces;

public interface ConexionListener {

	public void estatusConexion(boolean pConexion);
}
