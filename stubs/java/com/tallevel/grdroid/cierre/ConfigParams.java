/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.ConfigParams (the
 * paywall is not rebuilt): the library's URLs and settings, kept as given.
 */
package com.tallevel.grdroid.cierre;

public class ConfigParams {

    private String urlValidaAccesoGPS;
    private String urlXmlEspecial;
    private String urlAccesoOpciones;
    private String urlServicios;
    private String tiempoTrial;
    private String urlEsquema;
    private String urlInfostats;
    private String urlInfostats3;
    private String urlGrid;
    private String urlTransformer;
    private String urlRegistroCompra;
    private String urlAccesoInapp;
    private String retryGrid;
    private String urlAccesoSwg;
    private String urlEntitlements;
    private String urlSaveUserData;
    private String urlSavePurchaseSwg;
    private String urlLinkTokenSwg;
    private String productIdsSwg;
    private String productIdsTrialSwg;
    private String versionsSwG;
    private String entitlementsPubId;

    /** @param value URL of the access check. */
    public void setUrlValidaAccesoGPS(String value) {
        urlValidaAccesoGPS = value;
    }

    /** @param value URL of the special XML. */
    public void setUrlXmlEspecial(String value) {
        urlXmlEspecial = value;
    }

    /** @param value URL of the access options page. */
    public void setUrlAccesoOpciones(String value) {
        urlAccesoOpciones = value;
    }

    /** @param value URL of the subscriber services page. */
    public void setUrlServicios(String value) {
        urlServicios = value;
    }

    /** @param value trial time. */
    public void setTiempoTrial(String value) {
        tiempoTrial = value;
    }

    /** @param value URL of the access scheme. */
    public void setUrlEsquema(String value) {
        urlEsquema = value;
    }

    /** @param value URL of the analytics (is2). */
    public void setUrlInfostats(String value) {
        urlInfostats = value;
    }

    /** @param value URL of the analytics (is3). */
    public void setUrlInfostats3(String value) {
        urlInfostats3 = value;
    }

    /** @param value URL of the GRID service. */
    public void setUrlGrid(String value) {
        urlGrid = value;
    }

    /** @param value URL of the image transformer. */
    public void setUrlTransformer(String value) {
        urlTransformer = value;
    }

    /** @param value URL of the purchase record. */
    public void setUrlRegistroCompra(String value) {
        urlRegistroCompra = value;
    }

    /** @param value URL of the in-app access. */
    public void setUrlAccesoInapp(String value) {
        urlAccesoInapp = value;
    }

    /** @param value retries of the GRID service. */
    public void setRetryGrid(String value) {
        retryGrid = value;
    }

    /** @param value URL of the paywall access check. */
    public void setUrlAccesoSwg(String value) {
        urlAccesoSwg = value;
    }

    /** @param value URL of the entitlements. */
    public void setUrlEntitlements(String value) {
        urlEntitlements = value;
    }

    /** @param value URL that saves the user's data. */
    public void setUrlSaveUserData(String value) {
        urlSaveUserData = value;
    }

    /** @param value URL that saves a subscription purchase. */
    public void setUrlSavePurchaseSwg(String value) {
        urlSavePurchaseSwg = value;
    }

    /** @param value URL that links a subscription token. */
    public void setUrlLinkTokenSwg(String value) {
        urlLinkTokenSwg = value;
    }

    /** @param value subscription product ids. */
    public void setProductIdsSwg(String value) {
        productIdsSwg = value;
    }

    /** @param value trial product ids. */
    public void setProductIdsTrialSwg(String value) {
        productIdsTrialSwg = value;
    }

    /** @param value subscription versions. */
    public void setVersionsSwG(String value) {
        versionsSwG = value;
    }

    /** @param value publication id of the entitlements. */
    public void setEntitlementsPubId(String value) {
        entitlementsPubId = value;
    }
}
