/*
 * Stand-in for the maker's library class com.tallevel.grshare.Share (not served by any
 * registry): shares a text through the system chooser (ACTION_SEND).
 */
package com.tallevel.grshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

public class Share {

    /**
     * Recibe el resultado de share.
     */
    public interface OnShareListener {

        /**
         * @param tipo el tipo de compartir que se pidió a share, una vez abierto el selector.
         */
        void onShare(int tipo);
    }

    private static Share instance;

    private ShareConfigs configs;
    private Keys keys;

    private Share() {
    }

    /**
     * @return la instancia única, con la configuración y las llaves dadas.
     */
    public static synchronized Share getInstance(ShareConfigs configs, Keys keys) {
        if (instance == null) {
            instance = new Share();
        }
        instance.configs = configs;
        instance.keys = keys;
        return instance;
    }

    /**
     * Abre el selector del sistema para enviar un texto: asunto SHARE_TITLE; texto SHARE_CONTENT
     * (sin HTML; SHARE_TITLE si está vacío) seguido de SHARE_URL si no lo contiene ya.
     *
     * @param activity  actividad que abre el selector.
     * @param extras    datos a compartir (claves SHARE_*).
     * @param tipo      tipo de compartir; se devuelve en listener.onShare.
     * @param listener  recibe onShare(tipo) al abrir el selector, o null.
     * @param adicional no se usa en este sustituto.
     */
    @SuppressWarnings("deprecation")
    public void share(Activity activity, Bundle extras, int tipo, OnShareListener listener,
                      Object adicional) {
        String titulo = valor(extras, "SHARE_TITLE");
        String url = valor(extras, "SHARE_URL");
        String texto = Html.fromHtml(valor(extras, "SHARE_CONTENT")).toString().trim();
        if (texto.isEmpty()) {
            texto = titulo;
        }
        if (!url.isEmpty() && !texto.contains(url)) {
            texto = (texto + " " + url).trim();
        }
        Intent envio = new Intent(Intent.ACTION_SEND);
        envio.setType("text/plain");
        envio.putExtra(Intent.EXTRA_SUBJECT, titulo);
        envio.putExtra(Intent.EXTRA_TEXT, texto);
        activity.startActivity(Intent.createChooser(envio, titulo));
        if (listener != null) {
            listener.onShare(tipo);
        }
    }

    private static String valor(Bundle extras, String clave) {
        String valor = extras == null ? null : extras.getString(clave);
        return valor == null ? "" : valor;
    }
}
