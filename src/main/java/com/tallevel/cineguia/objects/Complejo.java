/*
 * Holds one cinema complex as plain fields that are set one by one: a numeric id, name, address
 * and phone as text, and latitude and longitude as floats. Each setter stores its argument
 * unchanged, with no checks.
 */
package com.tallevel.cineguia.objects;

/**
 * One cinema complex row (complejo table), filled by ComplejoDAO.
 */
public class Complejo {

	private int id;
	private String nombre;
	private String direccion;
	private String telefono;
	private float latitud;
	private float longitud;

	public void setId(int pId) {
		id = pId;
	}

	public void setNombre(String pNombre) {
		nombre = pNombre;
	}

	public void setDireccion(String pDireccion) {
		direccion = pDireccion;
	}

	public void setTelefono(String pTelefono) {
		telefono = pTelefono;
	}

	public void setLatitud(float pLatitud) {
		latitud = pLatitud;
	}

	public void setLongitud(float pLongitud) {
		longitud = pLongitud;
	}
}
