/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.Cierre (the paywall
 * is not rebuilt): the subscription state of a visitor with no account and no trial. It keeps
 * nothing that it is given.
 */
package com.tallevel.grdroid.cierre;

import android.content.Context;

public final class Cierre {

    private Cierre() {
    }

    /**
     * App status: 1, the closure is on (0 would open the app to everyone).
     */
    public static int getEstadoApp() {
        return 1;
    }

    /**
     * Credentials of the visitor: user type 0.
     */
    public static ValidaAcceso getCredentials(Context context) {
        return new ValidaAcceso();
    }

    /**
     * Name of the account: empty, there is none.
     */
    public static String getNombreCuenta() {
        return "";
    }

    /**
     * Analytics user of the account: empty.
     */
    public static String getUsuarioInfostats() {
        return "";
    }

    /**
     * Google id of the account: empty.
     */
    public static String getIdGoogle() {
        return "";
    }

    /**
     * Always false: there is no trial.
     */
    public static boolean isTrial() {
        return false;
    }

    /**
     * Days left of the trial: "0".
     */
    public static String getDiasTrial() {
        return "0";
    }

    /**
     * Path of the subscriber services page: empty, the stand-in dialog loads no page.
     */
    public static String getPathServiciosSubscriptor() {
        return "";
    }

    /**
     * Path of the access options page: empty, the stand-in dialog loads no page.
     */
    public static String getPathAccesoOpciones() {
        return "";
    }

    /**
     * URL of the member options page: empty.
     */
    public static String getUrlOptMember() {
        return "";
    }

    /**
     * There is no subscription to read.
     */
    public static void recuperarDatosSuscripcion(Context context) {
    }

    /**
     * There is no token to delete.
     */
    public static void deleteTokenApp(Context context) {
    }

    /**
     * Not kept: there is no account.
     */
    public static void setNombreCuenta(String nombreCuenta) {
    }

    /**
     * Not kept: there is no account.
     */
    public static void setTitularNombre(String titularNombre) {
    }

    /**
     * Not kept: there is no account.
     */
    public static void setTokenApp(String tokenApp) {
    }

    /**
     * Not kept: there is no account.
     */
    public static void setIdSuscriptor(String idSuscriptor) {
    }
}
