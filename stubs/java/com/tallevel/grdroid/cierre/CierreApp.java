/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.CierreApp (the
 * paywall is not rebuilt): every check answers unpaid (no account, nav status 0, empty access
 * scheme, not a subscriber) and the closure is the plain WebviewCierreDialog. An access check
 * only announces those credentials to the screens.
 */
package com.tallevel.grdroid.cierre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallevel.grdroid.interfaces.VerificarAccesoListener;
import com.tallevel.grdroid.log.Log;

public final class CierreApp {

    private static final String TAG = "CierreApp";

    /**
     * The closure dialog on screen, if any.
     */
    private static WebviewCierreDialog sWebviewCierreDialog;

    private CierreApp() {
    }

    /**
     * Always null: there is no account.
     */
    public static ValidaAcceso getCredentials(Context context) {
        return null;
    }

    /**
     * Always false: there is no account.
     */
    public static boolean hasGrAccount(Context context) {
        return false;
    }

    /**
     * Always false: the visitor is not a subscriber.
     */
    public static boolean comprobarMostrarSuscriptor(Context context) {
        return false;
    }

    /**
     * The modules open to the visitor: none, an empty text.
     */
    public static String getEsquema() {
        return "";
    }

    /**
     * Navigation status: 0, no access.
     */
    public static int getStatusNav(Context context) {
        return 0;
    }

    /**
     * Navigation status: "0", no access.
     */
    public static String getStatusNavegacion() {
        return "0";
    }

    /**
     * Query of the closure web page: empty.
     */
    public static String getWebViewParams(Context context, boolean inicio) {
        return "";
    }

    /**
     * There is no access to check: announces the visitor's credentials (nav status 0) to the
     * screens on view, as a finished validation does ("credentialsUpdated", read by
     * CierreActivity).
     */
    public static void validarAccesoAsync(Context context, boolean inicio) {
        Log.i(TAG, "validarAccesoAsync(): no account");
        Intent intent = new Intent("credentialsUpdated");
        intent.putExtra("statusNav", String.valueOf(getStatusNav(context)));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * There is no access to check: only logged.
     */
    public static void validarAccesoSync(Context context, boolean inicio) {
        Log.i(TAG, "validarAccesoSync(): no account");
    }

    /**
     * There is no access to check: only logged.
     */
    public static void threadVerificar(Activity activity, boolean inicio) {
        Log.i(TAG, "threadVerificar(): no account");
    }

    /**
     * There is no navigation status to check: only logged.
     */
    public static void validaStatusNavegacion(Activity activity) {
        Log.i(TAG, "validaStatusNavegacion(): no account");
    }

    /**
     * Shows the closure dialog in place of any earlier one.
     *
     * @return the dialog shown.
     */
    public static WebviewCierreDialog showCierreDialog(Activity activity, String url, boolean opcionA,
                                                       boolean opcionB, boolean opcionC) {
        closeWebviewCierreDialog();
        sWebviewCierreDialog = new WebviewCierreDialog(activity, url, opcionA, opcionB);
        sWebviewCierreDialog.show();
        return sWebviewCierreDialog;
    }

    /**
     * Shows the closure dialog with the access options and hands it to the activity when it is a
     * VerificarAccesoListener.
     */
    public static void mostrarWebViewCierre(Activity activity, boolean opcionA, boolean opcionB) {
        WebviewCierreDialog dialog = showCierreDialog(activity, Cierre.getPathAccesoOpciones(), opcionA, opcionB,
                false);
        if (activity instanceof VerificarAccesoListener) {
            ((VerificarAccesoListener) activity).setDialogoCierre(dialog);
        }
    }

    /**
     * Closes the closure dialog, if one is on screen.
     */
    public static void closeWebviewCierreDialog() {
        if (sWebviewCierreDialog != null && sWebviewCierreDialog.isShowing()) {
            sWebviewCierreDialog.dismiss();
        }
        sWebviewCierreDialog = null;
    }

    /**
     * The stand-in shows no alert dialog, so there is none to close.
     */
    public static void closeAlertDialog() {
    }
}
