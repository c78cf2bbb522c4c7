/*
 * Shows an HTML ad in a frameless dialog that fills the screen width, and closes it on a tap of
 * the close image, a page change in the pager, pause, or view teardown. onCreate reads the ad HTML
 * and a "dimens" size string from the arguments. onCreateView uses that size to set the WebView's
 * zoom, then hands the WebView to a ViewPagerAdapter shown in the pager. Every close path goes
 * through dialogoActivo.dismiss(), so onCreate must run before any of them.
 */
package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.ViewPagerAdapter;
import com.tallevel.grdroid.utilerias.Screen;

/**
 * Fragmento para el diálogo del anuncio
 */
public class FragmentAdDialog extends DialogFragment implements ViewPager.OnPageChangeListener {


    private WebView mWebView;
    private String mHtmlAnuncio;
    private int anchoAnuncio;
    /**
     * Instancia viva del objeto para referencia en listeners
     */
    private FragmentAdDialog dialogoActivo;

    private ViewPager mPager;
    private ViewPagerAdapter mAdapter;

    /**
     * Needs arguments holding "anuncio" and "dimens". The number after the "x" is kept, so
     * "320x50" yields 50. A string with no "x" throws ArrayIndexOutOfBoundsException, and a part
     * that is not a number throws NumberFormatException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mHtmlAnuncio = bundle.getString("anuncio");
        anchoAnuncio = Integer.parseInt(bundle.getString("dimens").split("x")[1]);

        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialogoActivo = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.ad_web_dialog, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.FILL_HORIZONTAL);
        getDialog().getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebView = view.findViewById(R.id.AnuncioWebView_dialogo);

        // Oculta las barras de desplazamiento del WebView
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        int screenShortSide  = (Screen.getHeight(context) < Screen.getWidth(context))
                ? Screen.getHeight(context) : Screen.getWidth(context);
        // Landscape (height below width) uses a slightly smaller fraction of the short side than
        // portrait.
        double factor = (Screen.getHeight(context) < Screen.getWidth(context)) ? .85 : .9;

        // Zoom is a percentage: the ad is scaled to about 85–90% of the screen's short side.
        // Example: short side 1080, anchoAnuncio 360, portrait gives 1080/360 × 100 × 0.9 = 270.
        mWebView.setInitialScale((int)((screenShortSide / (double)anchoAnuncio) * 100 * factor));
        mWebView.setFocusable(false);

        mWebView.loadDataWithBaseURL(null, mHtmlAnuncio, "text/html", "utf-8", null);

        // Tacha
        ImageView tacha = view.findViewById(R.id.tacha_anuncio);


        mAdapter = new ViewPagerAdapter(context, 1);
        mAdapter.setWebView(mWebView);
        mPager = view.findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter);
        // The listener is added only after the current item is set, so this first selection does
        // not reach onPageSelected and close the dialog at once.
        mPager.setCurrentItem(1);
        mPager.addOnPageChangeListener(this);

        // Cerrar dialogo
        tacha.setOnClickListener(v -> dialogoActivo.dismiss());

        return view;
    }

    @Override
    public void onPause() {
        // Closes the ad whenever the host pauses, so it does not reappear on return.
        dialogoActivo.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView(){
        // Any exception from dismiss here is dropped so that super.onDestroyView always runs.
        try {
            dialogoActivo.dismiss();
        }
        catch(Exception ignored) {}
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selecting any page after setup, such as swiping the ad away, closes the dialog.
        dialogoActivo.dismiss();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
