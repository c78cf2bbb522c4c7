/*
 * Supplies a ViewPager with one FragmentPeliculas page per entry of the given ObjetoGenerico list.
 * Each page receives the active filter, the module, its position and the id of an optional custom
 * item. getItem decides whether a page filters by the entry's id or its name, and getPageTitle
 * builds the tab labels, using star-rating wording for the score filter. getItemPosition reports
 * every page as changed, so notifyDataSetChanged rebuilds all pages.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.fragments.FragmentPeliculas;
import com.tallevel.cineguia.objects.ObjetoGenerico;

import java.util.List;

public class CategoriasPagerAdapter extends FragmentStatePagerAdapter {

    private List<ObjetoGenerico> mLstFiltroP ;
    private int mFiltroActivo;
    private int mItemSeleccionadoFiltroCustom;
    private Context mContext;
    private int mModuloActivo;

    public CategoriasPagerAdapter(Context context, FragmentManager fm, List<ObjetoGenerico> lstPrincipal,
                                  int filtroActivo,int modulo, ObjetoGenerico itemCustom) {
        // With this behavior only the visible page reaches the resumed state; the pager caps every
        // other page at STARTED.
        super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mLstFiltroP = lstPrincipal;
        mFiltroActivo  = filtroActivo;
        mContext = context;
        mModuloActivo = modulo;
        // With a null itemCustom the field keeps its default 0, so getItem passes "0" as the
        // custom id.
        if (itemCustom != null) {
            mItemSeleccionadoFiltroCustom = itemCustom.getIdGenerico();
        }
    }


    @Override
    public Fragment getItem(int position) {
        String filtroNormal = null;
        // Filters 1 and 2 are keyed by name, the rest by id
        if(mFiltroActivo != MainActivity.FTR_PEL_PUNTAJE && mFiltroActivo != MainActivity.FTR_PEL_TITULO) {
            filtroNormal = String.valueOf(mLstFiltroP.get(position).getIdGenerico());
        }else {
            filtroNormal = String.valueOf(mLstFiltroP.get(position).getNombreGenerico());
        }
        return FragmentPeliculas.newInstanceNormal(String.valueOf(mItemSeleccionadoFiltroCustom),filtroNormal,mFiltroActivo,position,mModuloActivo);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must be non-null before the pager asks
        // for it.
        return mLstFiltroP.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence titulo;
        // Score titles use a resource string for a null name and another for "0"; any other name
        // gets a suffix, so "4" becomes "4 Estrellas". The null check comes first so the equals
        // call cannot throw.
        if (mFiltroActivo == MainActivity.FTR_PEL_PUNTAJE) {
            if (mLstFiltroP.get(position).getNombreGenerico() == null) {
                titulo =  mContext.getResources().getString(R.string.cintillo_puntaje_null_estrellas);
            } else if (mLstFiltroP.get(position).getNombreGenerico().equals("0")) {
                titulo =  mContext.getResources().getString(R.string.cintillo_puntaje_0_estrellas);
            } else {
                titulo = mLstFiltroP.get(position).getNombreGenerico() + " Estrellas";
            }
        }else {
            titulo = mLstFiltroP.get(position).getNombreGenerico();
        }
        //noinspection ConstantConditions
        return titulo;
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged, so
     * pages built for an earlier list or filter are not kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
