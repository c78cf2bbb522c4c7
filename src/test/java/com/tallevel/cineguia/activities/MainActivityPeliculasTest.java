package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.fragments.FragmentAdDialog;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four movie listings of MainActivity, each on a catalog downloaded from the stub server. The
 * paywall stand-in reverts a drawer choice, so the listings other than the first are reached as
 * the app reaches them after the preferences screen: module and filter stored, then a resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityPeliculasTest extends ConCatalogo {

    /**
     * By classification (the default): premieres first, then one tab per classification in use.
     */
    @Test
    public void peliculasPorClasificacion() {
        MainActivity main = abrePrincipal(1);

        assertEquals(Arrays.asList("ESTRENOS", "A", "AA", "B", "B15", "C"), pestanas(main));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("Hora cero", "Planeta azul"), titulos(main, 0));
        assertEquals(View.GONE, pagina(main, 0).findViewById(R.id.progresbar_grid_peliculas).getVisibility());
        assertEquals(Arrays.asList("Bajo la lluvia", "Noche de estrellas"), titulos(main, 1));
        assertEquals(Arrays.asList("El último faro", "Zona de silencio"), titulos(main, 3));
        assertEquals(Arrays.asList("Tormenta"), titulos(main, 5));
    }

    /**
     * A catalog with no premieres opens on the second tab; the premieres tab says it has none.
     */
    @Test
    public void sinEstrenosAbreEnLaSegundaPestana() {
        MainActivity main = abrePrincipal(3);

        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Noche de estrellas", "Planeta azul"), titulos(main, 1));
        assertEquals(new ArrayList<String>(), titulos(main, 0));
        assertEquals(View.VISIBLE, pagina(main, 0).findViewById(R.id.texto_sin_peliculas).getVisibility());
    }

    /**
     * By title: the seven letter groups, each with its titles.
     */
    @Test
    public void peliculasPorTitulo() {
        MainActivity main = conFiltro(2, MainActivity.FTR_PEL_TITULO);

        assertEquals(Arrays.asList("#ABC", "DEFG", "HIJK", "LMNO", "PQRS", "TUVW", "XYZ"), pestanas(main));
        assertEquals(Arrays.asList("Aventura en el Ártico"), titulos(main, 0));
        assertEquals(Arrays.asList("La casa del lago", "Montaña adentro", "Noche de estrellas"), titulos(main, 3));
        assertEquals(Arrays.asList("Zona de silencio"), titulos(main, 6));
    }

    /**
     * By rating: one tab per star count from the highest, then "0 Estrellas" and "Sin
     * calificación"; the rows of those two say so instead of showing stars.
     */
    @Test
    public void peliculasPorPuntaje() {
        MainActivity main = conFiltro(2, MainActivity.FTR_PEL_PUNTAJE);

        assertEquals(Arrays.asList("5 Estrellas", "4 Estrellas", "3 Estrellas", "2 Estrellas", "1 Estrellas",
                "0 Estrellas", "Sin calificación"), pestanas(main));
        assertEquals(Arrays.asList("Aventura en el Ártico", "Tormenta"), titulos(main, 1));
        assertEquals(Arrays.asList("Montaña adentro"), titulos(main, 4));
        assertEquals(Arrays.asList("La casa del lago"), titulos(main, 5));
        assertEquals("0 estrellas", textoCalificacion(main, 5));
        assertEquals(Arrays.asList("Noche de estrellas"), titulos(main, 6));
        assertEquals("Sin calificación", textoCalificacion(main, 6));
    }

    /**
     * By genre: one tab per genre that has movies (Romance has none).
     */
    @Test
    public void peliculasPorGenero() {
        MainActivity main = conFiltro(1, MainActivity.FTR_PEL_GENERO);

        List<String> generos = pestanas(main);
        assertEquals(6, generos.size());
        assertTrue(generos.toString(), !generos.contains("Romance") && !generos.contains("Documental"));
        int drama = generos.indexOf("Drama");
        assertEquals(Arrays.asList("Bajo la lluvia", "El último faro", "Zona de silencio"), titulos(main, drama));
        assertEquals(Arrays.asList("Hora cero", "Planeta azul", "Tormenta"), titulos(main, generos.indexOf("Acción")));
    }

    /**
     * Ads: start-up fetched the ad configs, which the ad stand-in does not keep, so a tablet's
     * grid shows its movies with no banner (a phone's list, above, has no ad row either).
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void sinAnunciosNiCintillo() {
        MainActivity main = abrePrincipal(1);

        assertTrue(servidor.getPeticiones().contains("GET /anuncios/catalogo.json"));
        View raiz = pagina(main, 0);
        assertEquals(0, ((ViewGroup) raiz.findViewById(R.id.contenedor_anuncio_cintillo)).getChildCount());
        assertEquals(Arrays.asList("Hora cero", "Planeta azul"), titulos(main, 0));
    }

    /**
     * The ad dialog's pager holds the ad between two blank pages.
     */
    @Test
    public void dialogoDeAnuncioConSusTresPaginas() {
        FragmentActivity actividad = Robolectric.setupActivity(FragmentActivity.class);
        FragmentAdDialog dialogo = new FragmentAdDialog();
        Bundle argumentos = new Bundle();
        argumentos.putString("anuncio", "<p>Anuncio</p>");
        argumentos.putString("dimens", "300x250");
        dialogo.setArguments(argumentos);
        dialogo.show(actividad.getSupportFragmentManager(), "anuncio");
        Anfitrion.deja(100);

        ViewPager pager = dialogo.getDialog().findViewById(R.id.viewpager);
        assertEquals(3, pager.getChildCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Opens MainActivity and goes to a movie listing as the app does on coming back from the
     * preferences screen.
     */
    private MainActivity conFiltro(int plaza, int filtro) {
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class,
                arranca(plaza)).setup();
        Context app = RuntimeEnvironment.getApplication();
        GlobalPreferences.setModuloActivo(app, MainActivity.MODULO_PELICULAS);
        GlobalPreferences.setFiltroActivo(app, filtro);
        GlobalPreferences.setSalidaConfiguraciones(app, 1);
        controlador.pause().resume();
        return controlador.get();
    }

    /**
     * Shows the tab and waits for its list.
     */
    private static View pagina(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        Anfitrion.deja(50);
        View raiz = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab)).getView();
        assertTrue(Anfitrion.esperaHasta(() -> ((RecyclerView) raiz.findViewById(R.id.recycler_peliculas)).getChildCount() > 0
                || raiz.findViewById(R.id.texto_sin_peliculas).getVisibility() == View.VISIBLE, 10000));
        return raiz;
    }

    private static List<String> titulos(MainActivity main, int tab) {
        RecyclerView lista = pagina(main, tab).findViewById(R.id.recycler_peliculas);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.txt_pelicula_titulo)).getText().toString());
        }
        return titulos;
    }

    private static String textoCalificacion(MainActivity main, int tab) {
        RecyclerView lista = pagina(main, tab).findViewById(R.id.recycler_peliculas);
        return ((TextView) lista.getChildAt(0).findViewById(R.id.txt_pelicula_calificacion)).getText().toString();
    }
}
