/*
 * Search screen built on a SlidingPaneLayout: one pane holds the search controls fragment and the
 * other holds the results list from FragmentPeliculas. The controls pane is opened on create and
 * on every resume. When the pane is closed, Back or Home first reopen it, and they leave the
 * screen only when it is already open. In landscape the controls scroll view is widened, and
 * opening the screen sends two statistics hits.
 */
package com.tallevel.cineguia.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.fragments.FragmentControlesBusqueda;
import com.tallevel.cineguia.fragments.FragmentPeliculas;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.infostats.InfoStats;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.utilerias.Screen;

/**
 * Activity principal para búsqueda
 *
 */

public class ResultadoBusqueda extends FragmentActivity
{
    private SlidingPaneLayout mSlidingLayout;

    private void generaFragmentsBusqueda()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frag_controles_busqueda, new FragmentControlesBusqueda());
        // The results start as a search built from an empty string and "%".
        fragmentTransaction.replace(R.id.frag_resultado_busqueda, FragmentPeliculas.newInstanceBusqueda(this, "", "%"));

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (!mSlidingLayout.isOpen()) {
            mSlidingLayout.openPane();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_busqueda_activity);

        setTitle("Búsquedas");

        mSlidingLayout = findViewById(R.id.sliding_pane_busqueda);
        mSlidingLayout.setSliderFadeColor(getApplicationContext().getResources().getColor(R.color.translucent_dark));
        mSlidingLayout.openPane();
        // On recreation the fragment manager restores both fragments, so they are added only on a
        // fresh start.
        if (savedInstanceState == null)
        {
            generaFragmentsBusqueda();
        }

        if(Screen.isLandscape(getApplicationContext()) && Screen.isTablet(getApplication()))
        {
            ScrollView scrollView = findViewById(R.id.svControlesBusqueda);
            // Tablets in landscape give the controls two thirds of the width, rounded down per
            // third: a width of 1000 px gives 333 * 2 = 666.
            int width = Screen.getWidth(getApplicationContext())/3;
            scrollView.getLayoutParams().width = width * 2;
        }
        else
        if(Screen.isLandscape(getApplicationContext()))
        {
            ScrollView scrollView = findViewById(R.id.svControlesBusqueda);
            // Other landscape screens give the controls the full width.
            scrollView.getLayoutParams().width = Screen.getWidth(getApplicationContext());
        }

        InfoStats.sendInfoStat(this, "Buscador-Portada", getResources().getString(R.string.idcatBuscador),
                getResources().getString(R.string.idsubcatBuscador_portada), "/cineguia_busquedas.xml");

        InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_87", null, true, null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home mirrors onBackPressed but finishes directly; the call below still runs for
                // every item.
                if (!mSlidingLayout.isOpen()) {
                    mSlidingLayout.openPane();
                } else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
    protected void onResume()
	{
		Utils.isDataBaseDownloaded(this, ResultadoBusqueda.class.getSimpleName());
        // Reopens the controls pane each time the screen returns to the foreground.
        mSlidingLayout.openPane();
        super.onResume();
	}
}
