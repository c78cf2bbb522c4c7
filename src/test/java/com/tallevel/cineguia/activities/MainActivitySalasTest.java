package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.SombraSuscripcion;
import com.tallevel.cineguia.fragments.FragmentDetallePelicula;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cinemas module of MainActivity on plaza 1: complexes 1 Aurora Alameda and 2 Delta Reforma
 * (Centro), 3 Aurora Lindavista (Norte), 4 Delta Coyoacán (Sur); V.I.P. rooms in 1 and 4.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySalasTest extends ConCatalogo {

    @Test
    public void cinesPorZonaMuestraUnaPestanaPorComplejoDeLaZona() {
        MainActivity main = abreCines(0).get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.contenedor_spinner_salas).getVisibility());
        assertEquals(Arrays.asList("Centro", "Norte", "Sur"), opciones(main, R.id.spinner_salas));
        assertEquals(Arrays.asList("Aurora Alameda", "Delta Reforma"), pestanas(main));
        compruebaPagina(main, 0, R.id.txt_pelicula_titulo, "Noche de estrellas", "Aventura en el Ártico",
                "El último faro", "Tormenta", "El último faro");

        elige(main, 2);
        assertEquals(Arrays.asList("Delta Coyoacán"), pestanas(main));
    }

    @Test
    public void cinesPorSalaMuestraLosComplejosDeLaCadena() {
        MainActivity main = abreCines(1).get();

        assertEquals(Arrays.asList("Cinemas Aurora", "Cines Delta"), opciones(main, R.id.spinner_salas));
        assertEquals(Arrays.asList("Aurora Alameda", "Aurora Lindavista"), pestanas(main));

        elige(main, 1);
        assertEquals(Arrays.asList("Delta Reforma", "Delta Coyoacán"), pestanas(main));
        compruebaPagina(main, 0, R.id.txt_pelicula_titulo, "Hora cero", "El último faro", "Bajo la lluvia",
                "Planeta azul", "Zona de silencio");
    }

    @Test
    public void cinesSoloVipListaLasZonasConSalaVip() {
        MainActivity main = abreCines(2).get();

        assertEquals(Arrays.asList("Centro", "Sur"), opciones(main, R.id.spinner_salas));
        assertEquals(Arrays.asList("Aurora Alameda"), pestanas(main));

        elige(main, 1);
        assertEquals(Arrays.asList("Delta Coyoacán"), pestanas(main));
    }

    @Test
    public void cinesPorTituloMuestraUnaPestanaPorCadenaConSusComplejos() {
        MainActivity main = abreCines(3).get();

        List<String> titulos = opciones(main, R.id.spinner_salas);
        assertEquals(9, titulos.size());
        assertEquals("Aventura en el Ártico", titulos.get(0));
        assertTrue(titulos.toString(), titulos.contains("Bajo la lluvia"));

        elige(main, titulos.indexOf("El último faro"));
        assertEquals(Arrays.asList("Cinemas Aurora", "Cines Delta"), pestanas(main));
        compruebaPagina(main, 1, R.id.txt_pelicula_titulo, "El último faro", "El último faro");
        compruebaPagina(main, 1, R.id.txt_pelicula_complejo, "Delta Coyoacán", "Delta Reforma");
    }

    /**
     * Tapping a movie of a complex opens its detail with that complex's showtimes only.
     */
    @Test
    public void tocarUnaPeliculaAbreElDetalleConLosHorariosDelComplejo() {
        // A subscriber: the detail shows complex names and hours only to user type 1.
        SombraSuscripcion.tipoUsuario = 1;
        MainActivity main = abreCines(0).get();
        elige(main, 2);
        RecyclerView lista = pagina(main, 0).findViewById(R.id.recycler_peliculas);
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detalle = shadowOf(main).getNextStartedActivity();
        assertEquals(DetallePelicula.class.getName(), detalle.getComponent().getClassName());
        assertTrue(detalle.getBooleanExtra("es_modulo_salas", false));
        assertEquals("4", detalle.getStringExtra("id_complejo"));
        assertEquals("3", detalle.getStringExtra("id_sala"));

        DetallePelicula pantalla = Robolectric.buildActivity(DetallePelicula.class, detalle).setup().get();
        Anfitrion.deja(300);
        assertEquals(Arrays.asList("Delta Coyoacán (IMAX)", "16.15 / 22.45"), horarios(pantalla, 1));
    }

    /**
     * A recreated activity (rotation) restores the chosen spinner entry and its tabs.
     */
    @Test
    public void alRecrearseConservaLaZonaElegida() {
        ActivityController<MainActivity> principal = abreCines(0);
        elige(principal.get(), 2);

        principal.recreate();
        Anfitrion.deja(300);
        Spinner spinner = principal.get().findViewById(R.id.spinner_salas);
        assertEquals("Sur", spinner.getSelectedItem().toString());
        assertEquals(Arrays.asList("Delta Coyoacán"), pestanas(principal.get()));
    }

    /**
     * A start straight into MainActivity (as from a notification) builds the module stored last,
     * the one the drawer marks.
     */
    @Test
    public void arranqueDirectoAbreElModuloGuardado() {
        Intent principal = arranca(1);
        GlobalPreferences.setModuloActivo(RuntimeEnvironment.getApplication(), MainActivity.MODULO_SALAS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
        Anfitrion.deja(300);

        assertEquals(View.VISIBLE, main.findViewById(R.id.contenedor_spinner_salas).getVisibility());
        assertEquals(Arrays.asList("Aurora Alameda", "Delta Reforma"), pestanas(main));
    }

    /**
     * Opens MainActivity on plaza 1 and moves to a cinemas filter (drawer child 0 to 3) as the app
     * keeps it, past the paywall's drawer check: module and filter stored, exit type 1, resume.
     */
    private ActivityController<MainActivity> abreCines(int filtro) {
        ActivityController<MainActivity> principal = Robolectric.buildActivity(MainActivity.class, arranca(1)).setup();
        Context contexto = RuntimeEnvironment.getApplication();
        GlobalPreferences.setModuloActivo(contexto, MainActivity.MODULO_SALAS);
        GlobalPreferences.setFiltroActivo(contexto, filtro);
        GlobalPreferences.setSalidaConfiguraciones(contexto, 1);
        principal.pause().resume();
        Anfitrion.deja(300);
        return principal;
    }

    /**
     * Chooses a spinner entry. The two-argument form lets the spinner report the choice after its
     * layout, as on a device; Robolectric's one-argument form calls the listener with no view.
     */
    private static void elige(MainActivity main, int posicion) {
        ((Spinner) main.findViewById(R.id.spinner_salas)).setSelection(posicion, false);
        Anfitrion.deja(300);
    }

    private static View pagina(MainActivity main, int posicion) {
        ViewPager pager = main.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, posicion)).getView();
    }

    /**
     * Checks a page's list: its length, and the given text of each card laid out on screen.
     */
    private static void compruebaPagina(MainActivity main, int posicion, int idTexto, String... esperados) {
        RecyclerView lista = pagina(main, posicion).findViewById(R.id.recycler_peliculas);
        assertEquals(esperados.length, lista.getAdapter().getItemCount());
        List<String> vistos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            vistos.add(((TextView) lista.getChildAt(i).findViewById(idTexto)).getText().toString());
        }
        assertEquals(Arrays.asList(esperados).subList(0, vistos.size()), vistos);
    }

    /**
     * Complex and hours of every showtime row on the detail page of the given position.
     */
    private static List<String> horarios(DetallePelicula pantalla, int posicion) {
        List<String> textos = new ArrayList<>();
        for (Fragment pagina : pantalla.getSupportFragmentManager().getFragments()) {
            if (pagina instanceof FragmentDetallePelicula && pagina.getArguments().getInt("pos") == posicion) {
                LinearLayout filas = pagina.getView().findViewById(R.id.DetallePelicula_lyt_salas);
                for (int i = 0; i < filas.getChildCount(); i++) {
                    textos.add(((TextView) filas.getChildAt(i).findViewById(R.id.SalaHorario_txt_complejo)).getText().toString().trim());
                    textos.add(((TextView) filas.getChildAt(i).findViewById(R.id.SalaHorario_txt_horario)).getText().toString());
                }
            }
        }
        return textos;
    }
}
