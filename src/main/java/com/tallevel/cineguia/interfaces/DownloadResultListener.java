package com.tallevel.cineguia.interfaces;

/**
 * Interface que notifica si hubo exito en una descarga.
 *
 */
public interface DownloadResultListener {

	/**
	 * Named values for the status argument of downloadResult; they are plain booleans and
	 * interchangeable with true and false.
	 */
	boolean DOWNLOAD_SUCCESSFUL = true;
	boolean DOWNLOAD_UNSUCCESSFUL = false;

	/**
	 * Recibe el estatus de la descarga
	 * 
	 * @param status	BOOLEAN
	 */
	public void downloadResult(boolean status, int postContentId);
}
