/*
 * Stand-in for the maker's library class com.tallevel.grdroid.customwebview.WebviewActivity (not
 * served by any registry): shows a web page inside the app, with an optional title bar.
 */
package com.tallevel.grdroid.customwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebviewActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITULO = "titulo";
    private static final String EXTRA_MOSTRAR_TITULO = "mostrarTitulo";

    /**
     * Abre la página en esta actividad.
     *
     * @param url           página a mostrar.
     * @param context       contexto desde el que se abre.
     * @param titulo        título de la pantalla.
     * @param mostrarTitulo true muestra el título sobre la página.
     */
    public static void openWeb(String url, Context context, String titulo, boolean mostrarTitulo) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITULO, titulo);
        intent.putExtra(EXTRA_MOSTRAR_TITULO, mostrarTitulo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String titulo = intent.getStringExtra(EXTRA_TITULO);
        setTitle(titulo);

        LinearLayout contenedor = new LinearLayout(this);
        contenedor.setOrientation(LinearLayout.VERTICAL);
        if (intent.getBooleanExtra(EXTRA_MOSTRAR_TITULO, false) && titulo != null) {
            TextView barra = new TextView(this);
            int margen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            barra.setPadding(margen, margen, margen, margen);
            barra.setGravity(Gravity.CENTER);
            barra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            barra.setText(titulo);
            contenedor.addView(barra, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        WebView webView = new WebView(this);
        // Links open inside this screen instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        contenedor.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(contenedor);

        String url = intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
