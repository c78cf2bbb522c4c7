/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.WebviewCierreDialog
 * (the paywall is not rebuilt): instead of the closure web page, a plain dialog with the access
 * options; its buttons only close it, as sign-in and subscription are not rebuilt.
 */
package com.tallevel.grdroid.cierre;

import android.app.AlertDialog;
import android.content.Context;

import com.tallevel.grdroid.log.Log;

public class WebviewCierreDialog extends AlertDialog {

    private static final String TAG = "WebviewCierreDialog";

    /**
     * @param url the closure web page (not loaded; logged).
     * @param opcionA option of the web page (not used).
     * @param opcionB option of the web page (not used).
     */
    public WebviewCierreDialog(Context context, String url, boolean opcionA, boolean opcionB) {
        super(context);
        Log.i(TAG, "url: " + url);
        setTitle("Contenido para suscriptores");
        setMessage("Suscr\u00edbete para ver este contenido.");
        setButton(BUTTON_POSITIVE, "Suscribirse", (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "Iniciar sesi\u00f3n", (OnClickListener) null);
    }
}
