package com.tallevel.cineguia.objects;

/**
 * One review of a movie (critica table), filled by CriticaDAO. A calificacion of 0 means the
 * review has no rating.
 */
public class Critica {

	private String titulo;
	private String autor;
	private float calificacion;
	private String contenido;

	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String pTitulo) {
		titulo = pTitulo;
	}

	public String getAutor() {
		return autor;
	}
	public void setAutor(String pAutor) {
		autor = pAutor;
	}

	public float getCalificacion() {
		return calificacion;
	}
	public void setCalificacion(float pCalificacion) {
		calificacion = pCalificacion;
	}

	public String getContenido() {
		return contenido;
	}
	public void setContenido(String pContenido) {
		contenido = pContenido;
	}
}
