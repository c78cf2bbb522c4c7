/*
 * Supplies one FragmentDetallePelicula per movie to a pager. The count comes from
 * GI.getPeliculasSize(). Each new fragment gets its position, plus settings that are the same for
 * every page, through an argument bundle. Only the current fragment is moved to the resumed state.
 */
package com.tallevel.cineguia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallevel.cineguia.fragments.FragmentDetallePelicula;
import com.tallevel.cineguia.utilites.GI;

public class ViewPagerPeliculaDetalleAdapter extends FragmentStatePagerAdapter {
    private String urlImagenDetallePelicula;
    private String labelNoDisponible;
    private boolean esBusqueda,esModSalas;
    private String mIdSala,mIdComplejo;


    public ViewPagerPeliculaDetalleAdapter(FragmentManager fm,
                                           String urlImagenDetallePelicula,
                                           String labelNoDisponible,
                                           boolean esBusqueda,
                                           boolean esModSalas,
                                           String mIdSala,
                                           String mIdComplejo) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.urlImagenDetallePelicula = urlImagenDetallePelicula;
        this.labelNoDisponible = labelNoDisponible;
        this.esBusqueda = esBusqueda;
        this.esModSalas = esModSalas;
        this.mIdSala = mIdSala;
        this.mIdComplejo = mIdComplejo;
    }

    @Override
    public int getCount() {
        // The size is read on each call, so a change there appears after notifyDataSetChanged.
        return GI.getPeliculasSize();
    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built every time. The state adapter keeps saved state, not this
        // instance, for pages that leave the window.
        Fragment fragment = new FragmentDetallePelicula();
        Bundle args = new Bundle();
        // These key strings are the names under which the fragment receives its arguments, so
        // renaming one here changes what it gets.
        args.putInt("pos", position);
        args.putString("urlImagenDetallePelicula", urlImagenDetallePelicula);
        args.putString("labelNoDisponible", labelNoDisponible);
        args.putBoolean("esBusqueda", esBusqueda);
        args.putBoolean("esModSalas", esModSalas);
        args.putString("mIdSala", mIdSala);
        args.putString("mIdComplejo", mIdComplejo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returning POSITION_NONE makes every fragment be rebuilt whenever the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        //No le obligues a reutilizar nada.
        return POSITION_NONE;
    }
}
