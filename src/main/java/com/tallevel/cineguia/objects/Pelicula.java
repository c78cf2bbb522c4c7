/*
 * Movie record built on ObjetoGenerico, holding details, ratings, premiere flags, a complex and
 * room showing, media URLs and an optional ad configuration. Most string getters return an empty
 * string in place of null, so callers can use them without null checks. The exceptions are
 * getIdComplejo, getNombreSala, getAuth and getUrlCanonica, which return the raw field. Its id and
 * nombre fields are separate from the inherited idGenerico and nombreGenerico, so setNombre does
 * not change what toString prints.
 */
package com.tallevel.cineguia.objects;

import com.tallevel.grdroid.ads.AdConfig;

public class Pelicula extends ObjetoGenerico {
	
	private int id;
	private String auth;
	private String nombre;
	private String clasificacion;
	private int clasificacionid;
	private String sinopsis;
	private String contenido;
	private String director;
	private String pais;
	private String reparto;
	private String duracion;
	/**
	 * This is a float, unlike critica, which is an int; both are 0 until they are set.
	 */
	private float calificacion;
	private int critica;
	private boolean subtitulo;
	private boolean estreno;
	private int ordenEstreno;
	private int anio;
	/**
	 * Kept as a String, while the complex ids in ComplejoPrecios and PeliculaSala are ints.
	 */
	private String idComplejo;
	private String nombreComplejo;
	private String nombreSala;
	private String horarioSala;
	private AdConfig adConfig;
	/**
	 * Read and written through isAdvertisement and setAdvertisement. It is set independently of
	 * adConfig, which stays null until setAdConfig is called.
	 */
	private boolean isAnuncio;
	private String urlprev;
	private String urlprevposter;
	private String urlfotodetalle;
	private String urlposter;
	private String urlvideo;
	private String urlCanonica;
	
	public String getIdComplejo() {
		return idComplejo;
	}
	public void setIdComplejo(String pId) {
		idComplejo = pId;
	}
	
	public String getNombreComplejo() {
		return (nombreComplejo == null ? "" : nombreComplejo);
	}
	public void setNombreComplejo(String pNombre) {
		nombreComplejo = pNombre;
	}
	
	public String getNombreSala() {
		return nombreSala;
	}
	public void setNombreSala(String pNombre) {
		nombreSala = pNombre;
	}
	
	public String getHorarioSala() {
		// Returns an empty string for null, like getNombreComplejo, so a showing with no room
		// times reads as blank text.
		return (horarioSala == null ? "" : horarioSala);
	}
	public void setHorarioSala(String pHorario) {
		horarioSala = pHorario;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int pId) {
		id = pId;
	}
	
	public String getNombre() {
		return (nombre == null ? "" : nombre);
	}
	public void setNombre(String pNombre) {
		nombre = pNombre;
	}
	
	public int getAnio() {
		return anio;
	}
	public void setAnio(int pAnio) {
		anio = pAnio;
	}
	
	public float getCalificacion() {
		return calificacion;
	}
	public void setCalificacion(float pCalificacion) {
		calificacion = pCalificacion;
	}
	
	public String getDirector() {
		return (director == null ? "" : director);
	}
	public void setDirector(String pDirector) {
		director = pDirector;
	}
	
	public String getDuracion() {
		return (duracion == null ? "" : duracion);
	}
	public void setDuracion(String pDuracion) {
		duracion = pDuracion;
	}
	
	public String getPais() {
		return (pais == null ? "" : pais);
	}
	public void setPais(String pPais) {
		pais = pPais;
	}
	
	public String getReparto() {
		// Falls back to "No disponible" for both null and the empty string, whereas the other
		// getters substitute "" only for null.
		return reparto == null || reparto.equals("") ? "No disponible" : reparto;
	}
	public void setReparto(String pReparto) {
		reparto = pReparto;
	}
	
	public String getSinopsis() {
		return (sinopsis == null ? "" : sinopsis);
	}
	public void setSinopsis(String pSinopsis) {
		sinopsis = pSinopsis;
	}
	
	public boolean getSubtitulo() {
		return subtitulo;
	}
	public void setSubtitulo(boolean pSubtitulo) {
		subtitulo = pSubtitulo;
	}
	
	public String getUrlFotoDetalle() {
		return (urlfotodetalle == null ? "" : urlfotodetalle);
	}
	public void setUrlFotoDetalle(String pUrl) {
		urlfotodetalle = pUrl;
	}
	
	public String getUrlPrev() {
		return (urlprev == null ? "" : urlprev);
	}
	public void setUrlPrev(String pUrlprev) {
		urlprev = pUrlprev;
	}
	
	public String getUrlPrevPoster() {
		return (urlprevposter == null ? "" : urlprevposter);
	}
	public void setUrlPrevPoster(String pUrl) {
		urlprevposter = pUrl;
	}
	
	public String getUrlPoster() {
		return (urlposter == null ? "" : urlposter);
	}
	public void setUrlPoster(String pUrl) {
		urlposter = pUrl;
	}
	
	public String getUrlVideo() {
		// Removes every exact "?rel=0" substring, so "embed/abc?rel=0" becomes "embed/abc"; other
		// values such as "?rel=1" are left as they are, and the stored field keeps its original
		// text.
		return (urlvideo == null ? "" : urlvideo.replace("?rel=0", ""));
	}
	public void setUrlVideo(String pUrl) {
		urlvideo = pUrl;
	}
	
	public int getCritica() {
		return critica;
	}
	public void setCritica(int pCritica) {
		critica = pCritica;
	}
	
	public boolean getEstreno() {
		return estreno;
	}
	public void setEstreno(boolean pEstreno) {
		estreno = pEstreno;
	}
	
	public int getOrdenEstreno() {
		return ordenEstreno;
	}
	public void setOrdenEstreno(int pOrden) {
		ordenEstreno = pOrden;
	}
	
	public int getClasificacionId() {
		return clasificacionid;
	}
	public void setClasificacionId(int pClasificacion) {
		clasificacionid = pClasificacion;
	}
	
	public String getContenido() {
		return contenido == null ? "" : contenido;
	}
	public void setContenido(String pContenido) {
		contenido = pContenido;
	}

	public String getAuth() {
		return auth;
	}
	public void setAuth(String pAuth) {
		auth = pAuth;
	}
	
	public boolean isAdvertisement() {
		return isAnuncio;
	}
	public void setAdvertisement(boolean pAnuncio) {
		isAnuncio = pAnuncio;
	}
 	
	public String getClasificacion() {
		return clasificacion == null ? "" : clasificacion;
	}
	public void setClasificacion(String pClasificacion) {
		clasificacion = pClasificacion;
	}
	
	/**
	 * May return null, because no default AdConfig is ever created.
	 */
	public AdConfig getAdConfig() {
		return adConfig;
	}
	public void setAdConfig(AdConfig pAdConfig) {
		adConfig = pAdConfig;
	}
	
	/**
	 * Unlike most getters in this class, this returns null when the value was never set.
	 */
	public String getUrlCanonica() {
		return urlCanonica;
	}
	
	public void setUrlCanonica(String pUrl) {
		urlCanonica = pUrl;
	}
}
