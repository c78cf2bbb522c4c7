package com.tallevel.cineguia.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.ViewPagerPeliculaDetalleAdapter;
import com.tallevel.cineguia.utilites.Utils;

/**
 * Detalle de peliculas: one page per movie of the list kept in GI, opened at the tapped one.
 * Extras (FragmentPeliculas): es_busqueda, position, es_modulo_salas, id_complejo, id_sala.
 */
public class DetallePelicula extends ParentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_detalle_pelicula);

        Bundle extras = getIntent().getExtras();
        ViewPager vpDetalle = findViewById(R.id.pager_detalle_pelicula);
        // Each page adds the movie's poster name to the configured poster path.
        vpDetalle.setAdapter(new ViewPagerPeliculaDetalleAdapter(getSupportFragmentManager(),
                Utils.getDataManager(this).getConfig("path_poster[plaza]"),
                getString(R.string.label_no_disponible),
                extras.getBoolean("es_busqueda"),
                extras.getBoolean("es_modulo_salas"),
                extras.getString("id_sala"),
                extras.getString("id_complejo")));
        vpDetalle.setCurrentItem(extras.getInt("position"));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.isDataBaseDownloaded(this, DetallePelicula.class.getSimpleName());
    }
}
