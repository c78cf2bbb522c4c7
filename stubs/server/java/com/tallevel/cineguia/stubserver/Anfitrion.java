/*
 * The host's part of a device (test code, not part of the app): what Android and the user do
 * around the app while SplashScreen starts under Robolectric. It lets the main looper run,
 * answers the permission request as the user grants it, picks the plaza when the dialog asks, and
 * hands back the intent that opens MainActivity. Used by the start command (Launcher) and tests.
 */
package com.tallevel.cineguia.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.PicassoProvider;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.activities.SplashScreen;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.cierre.CierreApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

public final class Anfitrion {

    /**
     * The last permission request answered: a device answers each request once.
     */
    private static Object atendida;

    private Anfitrion() {
    }

    /**
     * Starts from a new app process: Robolectric keeps static fields from one test to the next but
     * not the app's files, so the database manager that Utils keeps for the process is dropped,
     * and so are the closure dialog the paywall stand-in keeps and the LocalBroadcastManager with
     * its receivers (they belong to an earlier test's windows and activities).
     */
    public static void procesoNuevo() throws ReflectiveOperationException {
        Field dbm = Utils.class.getDeclaredField("dbm");
        dbm.setAccessible(true);
        dbm.set(null, null);
        Field cierre = CierreApp.class.getDeclaredField("sWebviewCierreDialog");
        cierre.setAccessible(true);
        cierre.set(null, null);
        Field difusor = LocalBroadcastManager.class.getDeclaredField("mInstance");
        difusor.setAccessible(true);
        difusor.set(null, null);
    }

    /**
     * Installs Picasso's content provider, as the device does from the merged manifest.
     */
    public static void instalaPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Lets the main looper run until the condition holds or the time is up.
     *
     * @return whether the condition holds.
     */
    public static boolean esperaHasta(BooleanSupplier condicion, long milis) {
        long fin = System.currentTimeMillis() + milis;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                return false;
            }
            deja(10);
        }
        return true;
    }

    /**
     * Lets the main looper run for the given time.
     */
    public static void deja(long milis) {
        long fin = System.currentTimeMillis() + milis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < fin);
    }

    /**
     * Follows a started SplashScreen as the user: grants the storage permission when it is
     * requested, picks the plaza (1 to 3) in the plaza dialog when it shows, and waits for the
     * splash to open MainActivity.
     *
     * @return the intent that opens MainActivity, or null if it was not started in time.
     */
    public static Intent sigueArranque(SplashScreen splash, int plaza, long milis) {
        ShadowActivity sombra = shadowOf(splash);
        Intent[] principal = new Intent[1];
        boolean[] plazaElegida = new boolean[1];
        esperaHasta(() -> {
            ShadowActivity.PermissionsRequest peticion = sombra.getLastRequestedPermission();
            if (peticion != null && peticion != atendida) {
                atendida = peticion;
                shadowOf(splash.getApplication()).grantPermissions(peticion.requestedPermissions);
                int[] respuesta = new int[peticion.requestedPermissions.length];
                Arrays.fill(respuesta, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(peticion.requestCode, peticion.requestedPermissions, respuesta);
            }
            DialogFragment dialogo = (DialogFragment) splash.getSupportFragmentManager()
                    .findFragmentByTag("DialogoPlaza");
            if (!plazaElegida[0] && dialogo != null && dialogo.getDialog() != null) {
                AlertDialog alerta = (AlertDialog) dialogo.getDialog();
                alerta.getListView().setItemChecked(plaza - 1, true);
                alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                plazaElegida[0] = true;
            }
            Intent siguiente;
            while ((siguiente = sombra.getNextStartedActivity()) != null) {
                if (siguiente.getComponent() != null
                        && MainActivity.class.getName().equals(siguiente.getComponent().getClassName())) {
                    principal[0] = siguiente;
                }
            }
            return principal[0] != null;
        }, milis);
        return principal[0];
    }
}
