package com.tallevel.cineguia.objects;

/**
 * One room of a complex with its showtimes for a movie, filled by PeliculaSalaDAO. formatoPelicula
 * is empty when the format is the same as the row before; formatoHeader is then false.
 */
public class SalaHorario {

	private String horarios;
	private String nombre_sala;
	private String nombre;
	private String direccion;
	private String telefono;
	private float latitud;
	private float longitud;
	private String peliculasalaid;
	private String formatoPelicula;
	private boolean formatoHeader;

	public String getHorarios() {
		return horarios;
	}
	public void setHorarios(String pHorarios) {
		horarios = pHorarios;
	}

	public void setNombre_sala(String pNombre) {
		nombre_sala = pNombre;
	}

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String pNombre) {
		nombre = pNombre;
	}

	public void setDireccion(String pDireccion) {
		direccion = pDireccion;
	}

	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String pTelefono) {
		telefono = pTelefono;
	}

	public float getLatitud() {
		return latitud;
	}
	public void setLatitud(float pLatitud) {
		latitud = pLatitud;
	}

	public float getLongitud() {
		return longitud;
	}
	public void setLongitud(float pLongitud) {
		longitud = pLongitud;
	}

	public void setPeliculaSalaId(String pId) {
		peliculasalaid = pId;
	}

	public String getFormatoPelicula() {
		return formatoPelicula;
	}
	public void setFormatoPelicula(String pFormato) {
		formatoPelicula = pFormato;
	}

	public boolean getFormatoHeader() {
		return formatoHeader;
	}
	public void setFormatoHeader(boolean pHeader) {
		formatoHeader = pHeader;
	}
}
