package com.tallevel.cineguia.interfaces;

public interface ConexionListener {

	/**
	 * Called with the connection state as a boolean; no error detail is passed.
	 */
	public void estatusConexion(boolean pConexion);
}
