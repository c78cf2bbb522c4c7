/*
 * Links a movie to a room in a complex by ids, with a VIP flag; the room id is a String while the
 * other ids are ints. It inherits the generic id, name and thumbnail from ObjetoGenerico.
 */
package com.tallevel.cineguia.objects;

public class PeliculaSala extends ObjetoGenerico {

	private int peliculasalaid;
	private int peliculaid;
	private int complejoid;
	private String salaid;
	private boolean salavip;

	public int getPeliculaSalaId() {
		return peliculasalaid;
	}
	public void setPeliculaSalaId(int pId) {
		peliculasalaid = pId;
	}
	
	public int getPeliculaId() {
		return peliculaid;
	}
	public void setPeliculaId(int pId) {
		peliculaid = pId;
	}
	
	public int getComplejoId() {
		return complejoid;			
	}
	public void setComplejoId(int pId) {
		complejoid = pId;
	}

	public String getSalaId() {
		return salaid;			
	}
	public void setSalaId(String pId) {
		salaid = pId;
	}
	
	public boolean getSalaVip() {
		return salavip;
	}
	public void setSalaVip(boolean pVIP) {
		salavip = pVIP;
	}
}
