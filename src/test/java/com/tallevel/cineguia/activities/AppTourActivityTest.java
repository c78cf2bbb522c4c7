/*
 * Robolectric tests of the app tour, reached from MainActivity's end-drawer entry with plaza 1.
 * abreAppTour builds AppTourActivity from the intent MainActivity started, then waits for rows
 * from the stub server. The tests check the names shown and which intent a tap starts. For the
 * installed case, a launcher activity is first registered in the shadow package manager. For the
 * offline case, the network info is removed and the test expects a toast and no activity.
 */
package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.stubserver.ServidorContenido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTourActivityTest extends ConCatalogo {

    /**
     * The expected store URL is this base followed by the app's package; for example, the second
     * row gives TIENDA + "mx.ejemplo.deportes".
     */
    private static final String TIENDA = ServidorContenido.BASE + "/paginas/tienda_android/";

    /**
     * Set by abreAppTour so that the tests can read the intents this activity started.
     */
    private AppTourActivity tour;

    /**
     * App tour from the end drawer: the other apps of the server's list (this one left out); a
     * tap on one not installed opens its store page.
     */
    @Test
    public void appTourListaLasAppsYAbreLaTienda() {
        ListView lista = abreAppTour();

        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            nombres.add(((TextView) lista.getChildAt(i).findViewById(R.id.nombre_app_tour)).getText().toString());
        }
        assertEquals("[Noticias al Día, Marcador, Cielo Claro]", nombres.toString());
        // No activity is registered for this row's package, so the tap falls back to ACTION_VIEW
        // on its store URL.
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        Intent tienda = shadowOf(tour).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals(TIENDA + "mx.ejemplo.deportes", tienda.getDataString());
    }

    /**
     * A tap on an installed app opens the app itself.
     */
    @Test
    public void appInstaladaSeAbre() {
        ListView lista = abreAppTour();
        ComponentName inicio = new ComponentName("mx.ejemplo.clima", "mx.ejemplo.clima.Inicio");
        // Both the activity and a MAIN/LAUNCHER filter are needed, because
        // getLaunchIntentForPackage resolves the package through its launcher entry; without the
        // filter, the store page would open instead.
        shadowOf(tour.getPackageManager()).addActivityIfNotPresent(inicio);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tour.getPackageManager()).addIntentFilterForActivity(inicio, filtro);

        // The assertion below shows that row 2 belongs to the package registered above.
        lista.performItemClick(lista.getChildAt(2), 2, 2);
        Intent app = shadowOf(tour).getNextStartedActivity();
        assertEquals(inicio, app.getComponent());
    }

    /**
     * Offline, the drawer entry shows the "try later" toast and opens nothing.
     */
    @Test
    public void sinConexionAvisaIntentarMasTarde() {
        MainActivity main = abrePrincipal(1);
        // With a null active network info, the app sees no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.rlAppTour).performClick();

        // A null result means no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.eintente_mas_tarde), ShadowToast.getTextOfLatestToast());
    }

    private ListView abreAppTour() {
        MainActivity main = abrePrincipal(1);
        main.findViewById(R.id.rlAppTour).performClick();
        tour = Robolectric.buildActivity(AppTourActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lista = tour.findViewById(R.id.listado_app_tour);
        // Rows appear only after the worker thread's list reaches the UI thread, so the test polls
        // for up to 10 seconds.
        assertTrue(Anfitrion.esperaHasta(() -> lista.getChildCount() > 0, 10000));
        return lista;
    }
}
