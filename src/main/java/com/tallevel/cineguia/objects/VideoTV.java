/*
 * Video record built directly on Thumbnail rather than ObjetoGenerico, so it has no generic id or
 * name and keeps Object's toString. It carries identifiers for the medium, channel and program,
 * along with text fields, playback and provider data, brand details and two flags. Only getFecha
 * substitutes a value for null; every other getter returns the field as stored.
 */
package com.tallevel.cineguia.objects;

import com.tallevel.grdroid.imagenes.Thumbnail;

public class VideoTV extends Thumbnail {

	/**
	 * These are distinct codes 0, 1 and 2; the setters in this class accept any int, so no field
	 * is limited to these values.
	 */
	public final static int TIPO_LOCAL = 0;
	public final static int TIPO_YOUTUBE = 1;
	public final static int TIPO_EXTERNAL = 2;
	
	private int identificador;
	/**
	 * Kept as raw text and never parsed; getFecha returns "" in place of null.
	 */
	private String fecha;
	private int idMedio; // Identificador del medio
	private int idTipoMedio;
	private int idCanal;
	private String canal;
	private int idPrograma;
	private String programa;
	private String resumen;
	private String titulo;
	private String pathMedio; //URL del video
	private String pathFoto; //THUMBNAIL
	private String idExtProvider; //Video Id
	private String scriptExtProvider;
	/**
	 * playerMedio and playerMedioCorto are independent strings, and setting one never updates the
	 * other.
	 */
	private String playerMedio;
	private String playerMedioCorto;
	private String urlDiscover;
	/**
	 * An int code stored exactly as given; getProveedor returns 0 when it was never set.
	 */
	private int proveedor;
	/**
	 * is3idfp and is3fechapub are plain strings with no format check; like fecha, the second one
	 * is never parsed.
	 */
	private String is3idfp;
	private String is3fechapub;
	private String tipoVideo;
	private String nombremarca;
	private String urlmarca;
	/**
	 * disableNewsletter can be set only from a boolean, while libre can be set from a boolean or
	 * from a string.
	 */
	private boolean disableNewsletter;
	private boolean libre;
	/**
	 * tipoWss and tipoVideo are separate strings with no link to the int TIPO_ constants.
	 */
	private String tipoWss;
	
	public String getFecha() {
		return fecha == null ? "" : fecha;
	}
	public void setFecha(String pFecha) {
		fecha = pFecha;
	}
	
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String pTit) {
		titulo = pTit;
	}

	public String getIs3idfp() {
		return is3idfp;
	}
	public void setIs3idfp(String pId) {
		is3idfp = pId;
	}

	public String getIs3fechapub() {
		return is3fechapub;
	}
	public void setIs3fechapub(String pFecha) {
		is3fechapub = pFecha;
	}

	public int getIdCanal() {
		return idCanal;
	}
	public void setIdCanal(int pId) {
		idCanal = pId;
	}
	
	public String getCanal() {
		return canal;
	}
	public void setCanal(String pCanal) {
		canal = pCanal;
	}

	public int getIdPrograma() {
		return idPrograma;
	}
	public void setIdPrograma(int pId) {
		idPrograma = pId;
	}
	
	public String getPrograma() {
		return programa;
	}
	public void setPrograma(String pProg) {
		programa = pProg;
	}

	public String getResumen() {
		return resumen;
	}
	public void setResumen(String pResumen) {
		resumen = pResumen;
	}
	
	public String getScriptExtProvider() {
		return scriptExtProvider;
	}
	public void setScriptExtProvider(String pScript) {
		scriptExtProvider = pScript;
	}
	
	public String getPathMedio() {
		return pathMedio;
	}
	public void setPathMedio(String pPath) {
		pathMedio = pPath;
	}

	public String getPlayerMedio() {
		return playerMedio;
	}
	public void setPlayerMedio(String pPlayer) {
		playerMedio = pPlayer;
	}
	
	public String getPlayerMedioCorto() {
		return playerMedioCorto;
	}
	public void setPlayerMedioCorto(String pPlayer) {
		playerMedioCorto = pPlayer;
	}
	
	public String getPathFoto() {
		return pathFoto;
	}
	public void setPathFoto(String pPath) {
		pathFoto = pPath;
	}
	
	public String getIdExtProvider() {
		return idExtProvider;
	}
	public void setIdExtProvider(String pId) {
		idExtProvider = pId;
	}
	
	public int getIdMedio() {
		return idMedio;
	}
	public void setIdMedio(int pId) {
		idMedio = pId;
	}
	
	public int getIdentificador() {
		return identificador;
	}
	public void setIdentificador(int pId) {
		identificador = pId;
	}

	public String getUrlDiscover() {
		return urlDiscover;
	}
	public void setUrlDiscover(String pUrl) {
		urlDiscover = pUrl;
	}

	public String getNombremarca() {
		return nombremarca;
	}
	public void setNombremarca(String pNombre) {
		nombremarca = pNombre;
	}
	
	public String getUrlmarca() {
		return urlmarca;
	}
	public void setUrlmarca(String pUrl) {
		urlmarca = pUrl;
	}

	public int getProveedor() {
		return proveedor;
	}
	public void setProveedor(int pProv) {
		proveedor = pProv;
	}
	
	public int getIdTipoMedio() {
		return idTipoMedio;
	}
	public void setIdTipoMedio(int pTipo) {
		idTipoMedio = pTipo;
	}

	public String getTipoVideo() {
		return tipoVideo;
	}
	public void setTipoVideo(String pTipo) {
		tipoVideo = pTipo;
	}

	public boolean isDisableNewsletter() {
		return disableNewsletter;
	}
	public void setDisableNewsletter(boolean pDisable) {
		disableNewsletter = pDisable;
	}
	
	public boolean isLibre() {
		return libre;
	}
	public void setLibre(boolean pLibre) {
		libre = pLibre;
	}
	public void setLibre(String pLibre) {
		// Requires an exact match on "1", so null, "0", "true" and " 1" all give false; for a
		// single digit this behaves the same as the equalsIgnoreCase check in AlertasConfig.
		libre = "1".equals(pLibre);
	}
	
	public String getTipoWss() {
		return tipoWss;
	}
	public void setTipoWss(String pTipo) {
		tipoWss = pTipo;
	}

}
