/*
 * Backs a three-page pager of WebViews. setWebView puts the given view in the middle and two new
 * WebViews before and after it. It must run before the pager asks for pages, and it needs a
 * context set, which the two-argument constructor stores only when i is 1.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<WebView> listawebView;

    public ViewPagerAdapter(Context context){
        mContext = context;
    }

    public ViewPagerAdapter(Context context, int i){
        // Solo se guarda el contexto cuando i es 1
        if(i==1) {
            mContext = context;
        }
    }

    public void setWebView(View l) {
        listawebView = new ArrayList<>(3);
        // Se crean instancias nuevas para las paginas anterior y siguiente
        WebView webViewAnterior = new WebView(mContext);

        WebView webViewSiguiente = new WebView(mContext);

        listawebView.add(0, webViewAnterior);
        // The middle view must be a WebView or the cast throws.
        listawebView.add(1, (WebView) l);
        listawebView.add(2, webViewSiguiente);

    }


    @Override
    public int getCount() {
        // This is fixed at 3 to match the three entries setWebView creates.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view,Object object) {
        // Each page object is the view itself.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The middle page may already sit in the pager from the layout.
        WebView pagina = listawebView.get(position);
        if (pagina.getParent() == null) {
            container.addView(pagina);
        }
        return pagina;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // removeViewInLayout removes the page without requesting a new layout pass.
        vp.removeViewInLayout((View)object);
        System.runFinalization();
    }
}
