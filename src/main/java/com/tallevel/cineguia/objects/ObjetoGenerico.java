/*
 * Base object that adds an id and a name to Thumbnail; the name also serves as the toString
 * output.
 */
package com.tallevel.cineguia.objects;

import com.tallevel.grdroid.imagenes.Thumbnail;

public class ObjetoGenerico extends Thumbnail {
	
	private int idGenerico;
	private String nombreGenerico;

	public ObjetoGenerico() {
	}
	
	public ObjetoGenerico(String pNombre) {
		nombreGenerico = pNombre;
	}
	
	public ObjetoGenerico(int pId, String pNombre) {
		nombreGenerico = pNombre;
		idGenerico = pId;
	}
	
	public int getIdGenerico() {
		return idGenerico;
	}
	public void setIdGenerico(int pId) {
		idGenerico = pId;
	}
	
	public String getNombreGenerico() {
		return nombreGenerico;
	}
	public void setNombreGenerico(String pNombre) {
		nombreGenerico = pNombre;
	}
	
	@Override
	public String toString() {
		// Returns null when the object was built with the no-argument constructor and no name was
		// set.
		return nombreGenerico;
	}
}
