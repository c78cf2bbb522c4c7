/*
 * Robolectric tests of Configuracion, driven as a user would. MainActivity is opened with plaza 2,
 * its Personalizar entry is tapped, and MainActivity is paused and stopped before Configuracion is
 * built from the started intent. The helpers tap menu rows, change checkboxes and press back
 * through sal, and each step waits with Anfitrion.deja. Results are checked by reopening a
 * setting, or by resuming MainActivity and reading its tabs or premieres. A city change is
 * followed through SplashScreen into a new MainActivity. The setting sits on the back stack above
 * the menu, so leaving takes two sal calls.
 */
package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest extends ConCatalogo {

    /**
     * Positions in the settings menu, which abreDetalle also uses as the child index of the
     * ListView.
     */
    private static final int ZONAS = 0, CLASIFICACIONES = 1, ESTRELLAS = 2, HORARIOS = 4, CIUDAD = 6;

    /**
     * A controller rather than only the activity, so that vuelveAPrincipal can restart, start and
     * resume MainActivity later.
     */
    private ActivityController<MainActivity> principal;
    private Configuracion configuracion;

    /**
     * Preferences: from the end drawer's Personalizar, only classification B is left checked; on
     * leaving, the main screen rebuilds its classification tabs with B alone.
     */
    @Test
    public void clasificacionElegidaAngostaLasPestanas() {
        abreConfiguracion(2);
        abreDetalle(CLASIFICACIONES);
        marcaSolo("B");
        // The first back saves the checked list and returns to the menu; the second finishes the
        // screen with exit type 1.
        sal();
        sal();

        vuelveAPrincipal();
        assertEquals("[ESTRENOS, B]", pestanas().toString());
    }

    /**
     * A list left with nothing checked is refused with the toast; what was checked is shown again
     * when the setting reopens.
     */
    @Test
    public void listaSinMarcaSeRechazaYLaGuardadaVuelveAMostrarse() {
        abreConfiguracion(2);
        abreDetalle(ZONAS);
        marcaSolo(null);
        // The refused back returns before saving or popping, so the setting is still on the back
        // stack.
        sal();
        assertEquals(configuracion.getString(R.string.seleccionar_opcion), ShadowToast.getTextOfLatestToast());
        assertTrue(configuracion.getSupportFragmentManager().getBackStackEntryCount() > 0);

        // The same setting is still shown, so checking Cumbres and leaving saves it.
        marcaSolo("Cumbres");
        sal();
        // Reopening builds the list from the saved preference, not from the views that were left.
        abreDetalle(ZONAS);
        assertEquals("[Cumbres]", marcados().toString());
    }

    /**
     * The star setting keeps the names of the ratings: the rating tabs show the one checked.
     */
    @Test
    public void estrellaElegidaEsLaUnicaPestanaDePuntaje() {
        abreConfiguracion(2);
        abreDetalle(ESTRELLAS);
        marcaSolo("5");
        sal();
        // The rating filter is made active before leaving, so the rebuilt main screen shows rating
        // tabs.
        GlobalPreferences.setFiltroActivo(configuracion, MainActivity.FTR_PEL_PUNTAJE);
        sal();

        vuelveAPrincipal();
        assertEquals(1, pestanas().size());
        assertTrue(pestanas().toString(), pestanas().get(0).startsWith("5"));
    }

    /**
     * The schedule button saves its time (22:05, not 22:50): the premieres keep only the movie
     * shown after it, and the setting shows that time again.
     */
    @Test
    public void horarioGuardadoFiltraFuncionesYVuelveAMostrarse() {
        abreConfiguracion(2);
        abreDetalle(HORARIOS);
        TimePicker reloj = configuracion.findViewById(R.id.timePicker1);
        reloj.setCurrentHour(22);
        reloj.setCurrentMinute(5);
        // The time setting is saved only by this button, because guardaDetalle does not save it on
        // back.
        configuracion.findViewById(R.id.boton_horario).performClick();
        sal();
        abreDetalle(HORARIOS);
        TimePicker guardado = configuracion.findViewById(R.id.timePicker1);
        assertEquals(22, (int) guardado.getCurrentHour());
        assertEquals(5, (int) guardado.getCurrentMinute());
        sal();
        sal();

        vuelveAPrincipal();
        assertEquals("[Hora cero]", titulosEstrenos().toString());
    }

    /**
     * A new city closes the screens and starts the app again from SplashScreen, which opens the
     * new city's catalog (plaza 3 has no premieres, so it opens on the second tab).
     */
    @Test
    public void nuevaCiudadReiniciaEnLaNuevaPlaza() {
        abreConfiguracion(2);
        abreDetalle(CIUDAD);
        RadioGroup ciudad = configuracion.findViewById(R.id.radio_group_ciudad);
        // Child 2 is plaza 3, because guardaDetalle turns the child index plus one into the plaza
        // id.
        ciudad.getChildAt(2).performClick();
        // This stores nuevaPlaza as 3 and returns to the menu; the next back applies it and
        // broadcasts the close.
        sal();
        sal();
        // Gives the broadcast time to reach the open activities.
        Anfitrion.deja(100);

        MainActivity anterior = principal.get();
        assertTrue(anterior.isFinishing());
        assertTrue(configuracion.isFinishing());
        // The splash intent is recorded on the old MainActivity, which started it while finishing.
        Intent splash = shadowOf(anterior).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        SplashScreen pantalla = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        // Although 1 is passed here, plaza 3 is asserted below, so the plaza saved by
        // Configuracion is the one used.
        Intent nueva = Anfitrion.sigueArranque(pantalla, 1, 30000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nueva).setup().get();
        Anfitrion.deja(300);

        assertEquals(3, GlobalPreferences.getPlazaId(main));
        // The download for plaza 3 shows that the old city's catalog was released and the new one
        // fetched.
        assertTrue(servidor.getPeticiones().contains("GET /catalogo/cineguia_3.sqlite"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    private void abreConfiguracion(int plaza) {
        principal = Robolectric.buildActivity(MainActivity.class, arranca(plaza)).setup();
        Anfitrion.deja(300);
        principal.get().findViewById(R.id.rlPersonalizar).performClick();
        Intent intent = shadowOf(principal.get()).getNextStartedActivity();
        // MainActivity is taken to stopped, as it would be behind Configuracion, so that
        // vuelveAPrincipal can restart it.
        principal.pause().stop();
        configuracion = Robolectric.buildActivity(Configuracion.class, intent).setup().get();
        Anfitrion.deja(100);
    }

    private void abreDetalle(int posicion) {
        ListView menu = configuracion.findViewById(R.id.listado_preferencias);
        // The position is used as the child index, so every menu row must be laid out as a child.
        menu.performItemClick(menu.getChildAt(posicion), posicion, posicion);
        Anfitrion.deja(100);
    }

    /**
     * Unchecks "Todas" (all start checked), then checks the named option, if any.
     */
    private void marcaSolo(String nombre) {
        ListView lista = configuracion.findViewById(R.id.listado_preferencias);
        if (((CheckBox) lista.getChildAt(0).findViewById(R.id.checkbox_preferencias)).isChecked()) {
            lista.getChildAt(0).findViewById(R.id.checkbox_preferencias).performClick();
            Anfitrion.deja(50);
        }
        // A null name leaves every option unchecked; this is how the refusal test gets an empty
        // list.
        for (int i = 1; nombre != null && i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (nombre.equals(((TextView) fila.findViewById(R.id.texto_preferencia_detalle)).getText().toString())) {
                fila.findViewById(R.id.checkbox_preferencias).performClick();
            }
        }
        Anfitrion.deja(50);
    }

    private List<String> marcados() {
        ListView lista = configuracion.findViewById(R.id.listado_preferencias);
        List<String> marcados = new ArrayList<>();
        // Row 0 is included, so "Todas" appears in the result when it is checked.
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (((CheckBox) lista.getChildAt(i).findViewById(R.id.checkbox_preferencias)).isChecked()) {
                marcados.add(((TextView) lista.getChildAt(i).findViewById(R.id.texto_preferencia_detalle)).getText().toString());
            }
        }
        return marcados;
    }

    private void sal() {
        // Called directly, it takes the same path as the hardware back key.
        configuracion.onBackPressed();
        Anfitrion.deja(100);
    }

    private void vuelveAPrincipal() {
        assertTrue(configuracion.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // Exit type 1 means the screen was left without a city change.
        assertEquals(1, GlobalPreferences.getSalidaConfiguraciones(app));
        principal.restart().start().resume();
        Anfitrion.deja(300);
        assertFalse(principal.get().isFinishing());
    }

    private List<String> pestanas() {
        TabLayout tabs = principal.get().findViewById(R.id.tabs);
        List<String> pestanas = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Uppercased, so the expected titles do not depend on the letter case of the tab text.
            pestanas.add(tabs.getTabAt(i).getText().toString().toUpperCase());
        }
        return pestanas;
    }

    private List<String> titulosEstrenos() {
        ViewPager pager = principal.get().findViewById(R.id.pager);
        // Page 0 is taken to hold the premieres; list children without a title view are skipped
        // below.
        RecyclerView lista = pager.getChildAt(0).findViewById(R.id.recycler_peliculas);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView titulo = lista.getChildAt(i).findViewById(R.id.txt_pelicula_titulo);
            if (titulo != null) {
                titulos.add(titulo.getText().toString());
            }
        }
        return titulos;
    }
}
