/*
 * A WebViewClient for an ad WebView. It hides the view whenever the view starts following a link.
 * When a page finishes, it hides or animates in the view, depending on the view's tag and on
 * whether any page has finished before.
 */
package com.tallevel.cineguia.webview;

import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevel.cineguia.R;

public class AnuncioWebView extends WebViewClient {

    public static final boolean ES_TELEFONO = false;
    public static final boolean ES_TABLET = true;
    private boolean mTipoDevice = ES_TELEFONO;
    private static boolean once;

    public AnuncioWebView(boolean tipoDevice) {
        mTipoDevice = tipoDevice;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.i("AnuncioWebView Class on shouldOverrideUrlLoading, URL is " , url);
        view.setVisibility(View.GONE);

        // Returning false lets the WebView load the URL itself, while the view stays hidden until
        // a later onPageFinished shows it.
        return Boolean.FALSE;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(view.getTag().equals("incorrecto")){
            view.setVisibility(View.GONE);
        }
        else {
            view.setAnimation(
                    mTipoDevice == ES_TABLET ?
                            AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_up) :
                            AnimationUtils.loadAnimation(view.getContext(), android.R.anim.slide_in_left)
            );
            // once is static, so every instance shares it. The first untagged page to finish in
            // the process hides its view, and every later one shows its view.
            if (!once) {
                view.setVisibility(View.GONE);
                once = true;
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        super.onPageFinished(view, url);
    }

}
