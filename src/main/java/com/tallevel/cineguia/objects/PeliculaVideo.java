package com.tallevel.cineguia.objects;

/**
 * Links a movie to its video (pelicula_video table), filled by PeliculaVideoDAO.
 */
public class PeliculaVideo {

	private int peliculaid;
	private int videoid;
	private String url;
	private int tipo;

	public void setPeliculaId(int pId) {
		peliculaid = pId;
	}

	public int getVideoId() {
		return videoid;
	}
	public void setVideoId(int pId) {
		videoid = pId;
	}

	public void setUrl(String pUrl) {
		url = pUrl;
	}

	public void setTipo(int pTipo) {
		tipo = pTipo;
	}
}
