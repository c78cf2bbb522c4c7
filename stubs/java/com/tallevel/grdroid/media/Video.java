/*
 * Stand-in for the maker's library class com.tallevel.grdroid.media.Video (not served by any
 * registry): a video found by the video search, with the getters its player needs.
 */
package com.tallevel.grdroid.media;

public class Video {

    private String titulo;
    private String idCanal;
    private String canal;
    private String idPrograma;
    private String programa;
    private String resumen;
    private String urlVideo;
    private String urlImagen;
    private String providerIdVideo;
    private int idVideo;
    private String is3fechapub;
    private String is3idfp;
    private int tipoVideo;
    private boolean libre;
    private String tipowss;
    private String urlDiscover;
    private String urlCanonica;

    /**
     * @return título.
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * @param titulo título.
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * @return id del canal.
     */
    public String getIdCanal() {
        return idCanal;
    }

    /**
     * @param idCanal id del canal.
     */
    public void setIdCanal(String idCanal) {
        this.idCanal = idCanal;
    }

    /**
     * @return nombre del canal.
     */
    public String getCanal() {
        return canal;
    }

    /**
     * @param canal nombre del canal.
     */
    public void setCanal(String canal) {
        this.canal = canal;
    }

    /**
     * @return id del programa.
     */
    public String getIdPrograma() {
        return idPrograma;
    }

    /**
     * @param idPrograma id del programa.
     */
    public void setIdPrograma(String idPrograma) {
        this.idPrograma = idPrograma;
    }

    /**
     * @return nombre del programa.
     */
    public String getPrograma() {
        return programa;
    }

    /**
     * @param programa nombre del programa.
     */
    public void setPrograma(String programa) {
        this.programa = programa;
    }

    /**
     * @return resumen.
     */
    public String getResumen() {
        return resumen;
    }

    /**
     * @param resumen resumen.
     */
    public void setResumen(String resumen) {
        this.resumen = resumen;
    }

    /**
     * @return url del video.
     */
    public String getUrlVideo() {
        return urlVideo;
    }

    /**
     * @param urlVideo url del video.
     */
    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    /**
     * @return url de la imagen.
     */
    public String getUrlImagen() {
        return urlImagen;
    }

    /**
     * @param urlImagen url de la imagen.
     */
    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    /**
     * @return id del video en el proveedor externo.
     */
    public String getProviderIdVideo() {
        return providerIdVideo;
    }

    /**
     * @param providerIdVideo id del video en el proveedor externo.
     */
    public void setProviderIdVideo(String providerIdVideo) {
        this.providerIdVideo = providerIdVideo;
    }

    /**
     * @return id del video (-1 si no se conoce).
     */
    public int getIdVideo() {
        return idVideo;
    }

    /**
     * @param idVideo id del video (-1 si no se conoce).
     */
    public void setIdVideo(int idVideo) {
        this.idVideo = idVideo;
    }

    /**
     * @return fecha de publicación para estadísticas.
     */
    public String getIs3fechapub() {
        return is3fechapub;
    }

    /**
     * @param is3fechapub fecha de publicación para estadísticas.
     */
    public void setIs3fechapub(String is3fechapub) {
        this.is3fechapub = is3fechapub;
    }

    /**
     * @return id de estadísticas.
     */
    public String getIs3idfp() {
        return is3idfp;
    }

    /**
     * @param is3idfp id de estadísticas.
     */
    public void setIs3idfp(String is3idfp) {
        this.is3idfp = is3idfp;
    }

    /**
     * @return tipo de video (proveedor).
     */
    public int getTipoVideo() {
        return tipoVideo;
    }

    /**
     * @param tipoVideo tipo de video (proveedor).
     */
    public void setTipoVideo(int tipoVideo) {
        this.tipoVideo = tipoVideo;
    }

    /**
     * @return true si el video es libre (sin cierre).
     */
    public boolean isLibre() {
        return libre;
    }

    /**
     * @param libre true si el video es libre (sin cierre).
     */
    public void setLibre(boolean libre) {
        this.libre = libre;
    }

    /**
     * @return tipo de contenido para compartir.
     */
    public String getTipowss() {
        return tipowss;
    }

    /**
     * @param tipowss tipo de contenido para compartir.
     */
    public void setTipowss(String tipowss) {
        this.tipowss = tipowss;
    }

    /**
     * @return url de Discover.
     */
    public String getUrlDiscover() {
        return urlDiscover;
    }

    /**
     * @param urlDiscover url de Discover.
     */
    public void setUrlDiscover(String urlDiscover) {
        this.urlDiscover = urlDiscover;
    }

    /**
     * @return url canónica.
     */
    public String getUrlCanonica() {
        return urlCanonica;
    }

    /**
     * @param urlCanonica url canónica.
     */
    public void setUrlCanonica(String urlCanonica) {
        this.urlCanonica = urlCanonica;
    }
}
