/*
 * Plain record of an app entry: id, name, description, version, icon, package, store URLs and a
 * thumbnail byte array. Every field has a getter and a setter, and only the thumbnail setter does
 * more than assign.
 */
package com.tallevel.cineguia.objects;

import java.util.Arrays;

public class AppTour {

	private int idapp;
	private byte[] thumbnail;
	private String icono;
	private String version;
	private String nombre;
	private String descripcion;
	private String urlplaystore;
	private String urlamazonstore;
	private String urlbbstore;
	private String spackage;
	
	public byte[] getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(byte[] pThumbnail) {
		// Stores a copy, so later changes to the caller's array do not reach this object, and null
		// becomes an empty array; the field stays null until this setter is first called.
		thumbnail = (pThumbnail == null ? new byte[0] : Arrays.copyOf(pThumbnail, pThumbnail.length));
	}
	
	public int getIdApp() {
		return idapp;
	}
	public void setIdApp(int pApp) {
		idapp = pApp;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String pVersion) {
		version = pVersion;
	}
	
	public String getIcono() {
		return icono;
	}
	public void setIcono(String pIcono) {
		icono = pIcono;
	}
	
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String pNombre) {
		nombre = pNombre;
	}
	
	public String getUrlPlayStore() {
		return urlplaystore;
	}
	public void setUrlPlayStore(String pUrl) {
		urlplaystore = pUrl;
	}
	
	public String getUrlAmazonStore() {
		return urlamazonstore;
	}
	public void setUrlAmazonstore(String pUrl) {
		urlamazonstore = pUrl;
	}
	
	public String getUrlBBStore() {
		return urlbbstore;
	}
	public void setUrlBBStore(String pUrl) {
		urlbbstore = pUrl;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String pDescripcion) {
		descripcion = pDescripcion;
	}
	
	public String getPackage() {
		return spackage;
	}
	public void setPackage(String pPackage) {
		spackage = pPackage;
	}
}
