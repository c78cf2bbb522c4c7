/*
 * Holds a start-up message: type, days, text, version, URL, must-update flag and an OS code. All
 * fields are strings except os, an int that stays 0 until set. The setters accept null without
 * checks, and only getVersion swaps a null value for an empty string; every other getter returns
 * null when its field was never set.
 */
package com.tallevel.cineguia.infoparser;

/**
 * Clase utilizada como bean para el mensaje de inicio
 *
 */

public class MensajeInicio {

    private String tipo;
    private String dias;
    private String mensaje;
    private String version;
    private String url;
    private String mustUpdate;
    private int os;


    /**
     * Never returns null, so callers can compare or parse the version without a null check.
     */
    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getDias() {
        return dias;
    }

    public void setDias(String dias) {
        this.dias = dias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }
}
