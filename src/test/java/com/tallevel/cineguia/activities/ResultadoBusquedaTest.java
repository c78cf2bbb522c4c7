package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.stubserver.Anfitrion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search on plaza 1: zones Centro (Aurora Alameda, Delta Reforma), Norte (Aurora Lindavista),
 * Sur (Delta Coyoacán).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultadoBusquedaTest extends ConCatalogo {

    /**
     * From the toolbar's search item: the spinners list the catalog, the zone narrows the cinemas
     * and the button lists the movies shown there from the chosen time on. 20:05 keeps the
     * 20:45 showing (the minutes count as two digits: "20.05", not "20.5").
     */
    @Test
    public void buscarPorZonaYHoraMuestraLasPeliculasQueCoinciden() {
        ResultadoBusqueda busqueda = abreBusqueda();

        List<String> peliculas = opciones(busqueda, R.id.spinner_busqueda_peliculas);
        assertEquals(10, peliculas.size());
        assertEquals(Arrays.asList("Todas", "Aventura en el Ártico", "Bajo la lluvia"), peliculas.subList(0, 3));
        List<String> clasificaciones = opciones(busqueda, R.id.spinner_busqueda_clasificacion);
        assertEquals("Todas", clasificaciones.get(0));
        assertTrue(clasificaciones.toString(), clasificaciones.containsAll(Arrays.asList("AA", "A", "B", "B15", "C")));
        assertEquals(Arrays.asList("Todas", "Centro", "Norte", "Sur"), opciones(busqueda, R.id.spinner_busqueda_zona));
        assertEquals(5, opciones(busqueda, R.id.spinner_busqueda_sala).size());

        elige(busqueda, R.id.spinner_busqueda_zona, 2);
        assertEquals(Arrays.asList("Todas", "Aurora Lindavista"), opciones(busqueda, R.id.spinner_busqueda_sala));
        busca(busqueda, 20, 5);

        assertEquals(Arrays.asList("El último faro", "La casa del lago"), resultados(busqueda));
        assertFalse(((SlidingPaneLayout) busqueda.findViewById(R.id.sliding_pane_busqueda)).isOpen());
    }

    /**
     * The movie narrows the cinemas to those that show it; with a zone where it is not shown the
     * only entry is "Todas", and the search shows the empty text.
     */
    @Test
    public void peliculaYZonaSinFuncionesDejanTodasYElTextoVacio() {
        ResultadoBusqueda busqueda = abreBusqueda();

        elige(busqueda, R.id.spinner_busqueda_peliculas, 2);
        assertEquals(Arrays.asList("Todas", "Delta Reforma"), opciones(busqueda, R.id.spinner_busqueda_sala));
        elige(busqueda, R.id.spinner_busqueda_zona, 2);
        assertEquals(Arrays.asList("Todas"), opciones(busqueda, R.id.spinner_busqueda_sala));
        busca(busqueda, 0, 0);

        View resultado = busqueda.findViewById(R.id.frag_resultado_busqueda);
        assertEquals(View.VISIBLE, resultado.findViewById(R.id.texto_sin_peliculas).getVisibility());
        assertEquals(View.GONE, resultado.findViewById(R.id.recycler_peliculas).getVisibility());
    }

    private ResultadoBusqueda abreBusqueda() {
        MainActivity main = abrePrincipal(1);
        shadowOf(main).clickMenuItem(R.id.buscar_peliculas);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultadoBusqueda.class.getName(), intent.getComponent().getClassName());
        ResultadoBusqueda busqueda = Robolectric.buildActivity(ResultadoBusqueda.class, intent).setup().get();
        Anfitrion.deja(300);
        return busqueda;
    }

    /**
     * Chooses a spinner entry; the two-argument form reports it after layout, as on a device.
     */
    private static void elige(ResultadoBusqueda busqueda, int idSpinner, int posicion) {
        ((Spinner) busqueda.findViewById(idSpinner)).setSelection(posicion, false);
        Anfitrion.deja(200);
    }

    private static void busca(ResultadoBusqueda busqueda, int hora, int minuto) {
        TimePicker reloj = busqueda.findViewById(R.id.time_picker_busqueda);
        reloj.setHour(hora);
        reloj.setMinute(minuto);
        busqueda.findViewById(R.id.boton_busqueda).performClick();
        Anfitrion.deja(300);
    }

    private static List<String> resultados(ResultadoBusqueda busqueda) {
        RecyclerView lista = busqueda.findViewById(R.id.frag_resultado_busqueda).findViewById(R.id.recycler_peliculas);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.txt_pelicula_titulo)).getText().toString());
        }
        return titulos;
    }
}
