/*
 * Price entry for one complex and one day, held as a single string; it inherits the generic id,
 * name and thumbnail fields from ObjetoGenerico.
 */
package com.tallevel.cineguia.objects;

public class ComplejoPrecios extends ObjetoGenerico {

	private int complejoid;
	private int dia;
	private String precios;
	
	public int getComplejoId() {
		return complejoid;
	}
	public void setComplejoId(int pId) {
		complejoid = pId;
	}
	
	public int getDia() {
		return dia;
	}
	public void setDia(int pDia) {
		dia = pDia;
	}
	
	public String getPrecios() {
		return precios;
	}
	public void setPrecios(String pPrecios) {
		precios = pPrecios;
	}
}
