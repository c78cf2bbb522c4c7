/*
 * Stand-in for the maker's library class com.tallevel.grshare.ShareConfigs (not served by any
 * registry): the sharing configuration given to Share. Sharing through the system chooser needs
 * none of it.
 */
package com.tallevel.grshare;

public class ShareConfigs {

    private String appVersion;
    private String configVersion;
    private String idApp;
    private String product;
    private String shareVersion;
    private String tempPath;
    private String urlConfig;
    private String urlWs;
    private String showComposer;
    private String urlEmail;
    private int share_timeout;

    /**
     * @param appVersion versión de la app.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @param configVersion versión de la configuración de compartir.
     */
    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    /**
     * @param idApp id de la app.
     */
    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    /**
     * @param product producto.
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * @param shareVersion versión del servicio de compartir.
     */
    public void setShareVersion(String shareVersion) {
        this.shareVersion = shareVersion;
    }

    /**
     * @param tempPath directorio de archivos temporales.
     */
    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    /**
     * @param urlConfig url de configuración.
     */
    public void setUrlConfig(String urlConfig) {
        this.urlConfig = urlConfig;
    }

    /**
     * @param urlWs url del servicio web.
     */
    public void setUrlWs(String urlWs) {
        this.urlWs = urlWs;
    }

    /**
     * @param showComposer "1" muestra el editor de texto.
     */
    public void setShowComposer(String showComposer) {
        this.showComposer = showComposer;
    }

    /**
     * @param urlEmail url para compartir por correo.
     */
    public void setUrlEmail(String urlEmail) {
        this.urlEmail = urlEmail;
    }

    /**
     * @param share_timeout tiempo de espera en milisegundos.
     */
    public void setShare_timeout(int share_timeout) {
        this.share_timeout = share_timeout;
    }
}
