/*
 * Tests the app's start-up through SplashScreen against the stub server held in the inherited
 * field servidor: the first-run plaza choice and catalog download, a second start with no
 * download, the offline dialogs and their retry, the order of plaza, permission and main screen,
 * version alerts and the update notification. Most tests begin with the inherited arranca or
 * abrePrincipal to put a plaza and its catalog in place, then build a fresh SplashScreen and wait
 * on it with the Anfitrion helpers. Requests the server received are read back from
 * servidor.getPeticiones() to prove what was or was not downloaded.
 */
package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.utilerias.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test builds its own SplashScreen, so the only state one test passes to the next part of
 * itself is the stored preferences, the catalog file and the server's request log.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends ConCatalogo {

    /**
     * Start-up: config, plaza chosen on the first run, that plaza's catalog downloaded, then
     * MainActivity shows its movies by classification.
     */
    @Test
    public void arranqueHastaLaListaDePeliculas() {
        // Plaza 2 is chosen here, so the preference and the requested catalog file name below must
        // both carry 2.
        MainActivity main = abrePrincipal(2);

        assertEquals(2, GlobalPreferences.getPlazaId(RuntimeEnvironment.getApplication()));
        assertTrue(servidor.getPeticiones().toString(), servidor.getPeticiones().contains("GET /catalogo/cineguia_2.sqlite"));
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The tab text is upper-cased before comparing, so the check holds whatever case the tab
        // title is written in.
        assertEquals("ESTRENOS", tabs.getTabAt(0).getText().toString().toUpperCase());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<String> titulos = titulosEnPantalla(main);
        assertTrue(titulos.toString(), titulos.contains("Hora cero"));
        assertTrue(titulos.toString(), titulos.contains("Montaña adentro") || titulos.contains("Planeta azul"));
    }

    /**
     * A second start asks no plaza and downloads no catalog while the catalog is fresh.
     */
    @Test
    public void segundoArranqueSinDialogoNiDescarga() {
        // This first start downloads the catalog once; the count below expects that one request
        // and no second one from the splash built next.
        arranca(1);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(Anfitrion.sigueArranque(splash, 3, 30000));

        assertNull(splash.getSupportFragmentManager().findFragmentByTag("DialogoPlaza"));
        assertEquals(1, GlobalPreferences.getPlazaId(RuntimeEnvironment.getApplication()));
        // Only requests whose line starts with GET /catalogo/ are counted, so config or ad
        // requests made on the second start do not affect the total.
        long descargas = servidor.getPeticiones().stream().filter(p -> p.startsWith("GET /catalogo/")).count();
        assertEquals(1, descargas);
    }

    /**
     * A data manager made before the first catalog download reads the catalog once it reopens it.
     */
    @Test
    public void catalogoDescargadoSeLeeAlReabrirlo() {
        // The manager exists before arranca(2) writes the catalog, so the test shows that
        // reopening picks up a file that was absent when the manager was made.
        DataBaseManager previo = new DataBaseManager(RuntimeEnvironment.getApplication());
        arranca(2);

        assertTrue(previo.openDatabasePeliculas());
        assertFalse(previo.getAllGeneros().isEmpty());
    }

    /**
     * Error path: with no server the connection dialog shows; once the server is up, retry goes on
     * to the main screen.
     */
    @Test
    public void sinServidorMuestraElDialogoYReintentarSigue() throws Exception {
        // With the server stopped before the splash is built, its first download fails and leads
        // to the connection dialog.
        servidor.stop();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog dialogo = dialogoDeConexion(splash);
        TextView titulo = dialogo.findViewById(R.id.no_conexion);
        assertEquals(splash.getString(R.string.error_descarga), titulo.getText().toString());

        // The server comes back before Reintentar is clicked, so the retry's requests succeed and
        // start-up can reach its next activity.
        servidor.start();
        dialogo.findViewById(R.id.reintentar_button).performClick();
        assertNotNull(Anfitrion.sigueArranque(splash, 1, 30000));
    }

    /**
     * Offline with a stored catalog: the dialog offers it with the date it was saved, and
     * Continuar opens it.
     */
    @Test
    public void sinServidorOfreceLaCarteleraGuardadaConSuFecha() throws Exception {
        // A first start stores a catalog file, which is what lets the offline dialog offer it.
        arranca(1);
        Context app = RuntimeEnvironment.getApplication();
        // A fixed timestamp is set as the file's modification time, so the expected date text can
        // be built from the same value.
        long guardado = 1767268800000L;
        assertTrue(new File(Utils.getExternalStoragePath(app) + GlobalPreferences.getDatabaseName(app)).setLastModified(guardado));
        servidor.stop();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog dialogo = dialogoDeConexion(splash);
        TextView fecha = dialogo.findViewById(R.id.offline_fecha);
        // The expected text is built with the same App formatter the dialog is checked against,
        // rather than a hand-written date string.
        assertEquals(app.getString(R.string.no_conexion_cargar_bd) + " " + App.getMilliSeconds2Date(guardado, ""),
                fecha.getText().toString());

        dialogo.findViewById(R.id.aceptar_button).performClick();
        assertNotNull(Anfitrion.sigueArranque(splash, 1, 30000));
    }

    /**
     * First run, the permission granted after the plaza: MainActivity opens once, after the
     * catalog is downloaded.
     */
    @Test
    public void permisoTrasLaPlazaAbreLaPrincipalTrasLaCartelera() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // One-element arrays let the waiting lambdas store the fragment or intent they find, since
        // a lambda may only capture effectively final locals.
        DialogFragment[] plaza = new DialogFragment[1];
        assertTrue(Anfitrion.esperaHasta(() -> (plaza[0] = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("DialogoPlaza")) != null && plaza[0].getDialog() != null, 30000));
        AlertDialog alerta = (AlertDialog) plaza[0].getDialog();
        // Checking entry 0 and pressing the positive button picks the first plaza; the catalog
        // request asserted later is for plaza 1.
        alerta.getListView().setItemChecked(0, true);
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Anfitrion.deja(100);

        // Robolectric records the permission request instead of showing a prompt, so the test
        // grants it on the application shadow and delivers the result by calling
        // onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest peticion = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(peticion.requestedPermissions);
        splash.onRequestPermissionsResult(peticion.requestCode, peticion.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission request itself is recorded as a started activity; taking it off the queue
        // here leaves MainActivity as the next intent to wait for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        Intent[] principal = new Intent[1];
        assertTrue(Anfitrion.esperaHasta(() -> (principal[0] = shadowOf(splash).getNextStartedActivity()) != null, 30000));
        assertEquals(MainActivity.class.getName(), principal[0].getComponent().getClassName());
        assertTrue(servidor.getPeticiones().contains("GET /catalogo/cineguia_1.sqlite"));
        Anfitrion.deja(500);
        // getNextStartedActivity removes each intent it returns, so a null after a further wait
        // shows MainActivity was started once only.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * A version alert that comes while the splash is in the background shows once it is back;
     * start-up goes on after its Aceptar.
     */
    @Test
    public void alertaEnSegundoPlanoSeMuestraAlVolver() throws Exception {
        arranca(1);
        // The alert carries the app's own version string, so it matches this build and must be
        // shown.
        servidor.agregaAlertaVersion(RuntimeEnvironment.getApplication().getString(R.string.app_version),
                1, 0, "Aviso de esta versión");
        ActivityController<SplashScreen> controlador = Robolectric.buildActivity(SplashScreen.class).setup();
        controlador.pause();
        // The splash stays paused for three seconds, giving start-up time to receive the alert
        // while the activity is in the background; the dialog is expected only after resume.
        Anfitrion.deja(3000);
        controlador.resume();

        assertTrue(Anfitrion.esperaHasta(() -> "Aviso de esta versión".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(Anfitrion.sigueArranque(controlador.get(), 1, 30000));
    }

    /**
     * A version alert that matches the app's version shows its dialog; start-up waits for its
     * Aceptar. Shown once (type 3), it does not stop the next start.
     */
    @Test
    public void alertaDeVersionMuestraSuDialogo() throws Exception {
        servidor.agregaAlertaVersion(RuntimeEnvironment.getApplication().getString(R.string.app_version),
                3, 0, "Hay novedades en esta versión");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A short wait that returns null shows start-up is held while the alert's Aceptar is not
        // pressed.
        Intent sinAceptar = Anfitrion.sigueArranque(splash, 1, 3000);
        assertNull(sinAceptar);

        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hay novedades en esta versión", shadowOf(alerta).getMessage().toString());
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(Anfitrion.sigueArranque(splash, 1, 30000));

        SplashScreen otro = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(Anfitrion.sigueArranque(otro, 1, 30000));
        // The newest alert dialog is still the one from the first start, so the second start
        // showed no new alert.
        assertEquals(alerta, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A higher app_version in the config posts the update notification.
     */
    @Test
    public void versionMayorPublicaElAvisoDeActualizacion() throws Exception {
        // The config's app_version is set before arranca, so the version check during that start
        // sees a value above the app's own.
        servidor.setConfig("app_version", "2.0.0");
        arranca(1);

        NotificationManager gestor = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> avisos = shadowOf(gestor).getAllNotifications();
        // Exactly one notification is expected, and its text must be the msg_update string.
        assertEquals(1, avisos.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_update),
                shadowOf(avisos.get(0)).getContentText().toString());
    }

    /**
     * Waits for the connection dialog of the splash and returns its window.
     */
    private static Dialog dialogoDeConexion(SplashScreen splash) {
        DialogFragment[] dialogo = new DialogFragment[1];
        assertTrue(Anfitrion.esperaHasta(() -> (dialogo[0] = (DialogFragment) splash
                .getSupportFragmentManager().findFragmentByTag("ErrorConexion")) != null, 30000));
        // The fragment is found by tag first; the short wait lets its dialog be built before
        // getDialog is returned.
        Anfitrion.deja(100);
        return dialogo[0].getDialog();
    }

    private static List<String> titulosEnPantalla(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> titulos = new ArrayList<>();
        // Titles are read from the first child view of the pager, which the test above shows is
        // the premieres tab after start-up.
        RecyclerView lista = pager.getChildAt(0).findViewById(R.id.recycler_peliculas);
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView titulo = lista.getChildAt(i).findViewById(R.id.txt_pelicula_titulo);
            // Rows with no title view are skipped, so only movie rows add to the list.
            if (titulo != null) {
                titulos.add(titulo.getText().toString());
            }
        }
        return titulos;
    }
}
