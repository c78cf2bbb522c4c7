package com.tallevel.cineguia;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.activities.SplashScreen;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.stubserver.ServidorContenido;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Base of the tests that need the stub content server and a catalog downloaded as the app does.
 */
public abstract class ConCatalogo {

    protected ServidorContenido servidor;

    @Before
    public void arrancaServidor() throws Exception {
        Anfitrion.procesoNuevo();
        SombraSuscripcion.tipoUsuario = 0;
        servidor = new ServidorContenido();
        servidor.start();
        Anfitrion.instalaPicasso();
    }

    @After
    public void paraServidor() throws Exception {
        servidor.stop();
        Anfitrion.procesoNuevo();
    }

    /**
     * Starts the app from SplashScreen as a user (plaza chosen on the first run) and returns the
     * intent that opens MainActivity.
     */
    protected Intent arranca(int plaza) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent principal = Anfitrion.sigueArranque(splash, plaza, 30000);
        assertNotNull("SplashScreen did not open MainActivity", principal);
        return principal;
    }

    /**
     * Starts the app and opens MainActivity with the intent that the splash gave.
     */
    protected MainActivity abrePrincipal(int plaza) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, arranca(plaza)).setup().get();
        Anfitrion.deja(300);
        return main;
    }

    /**
     * The titles of MainActivity's tabs, in order.
     */
    protected static List<String> pestanas(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> pestanas = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pestanas.add(tabs.getTabAt(i).getText().toString());
        }
        return pestanas;
    }

    /**
     * The entries of a spinner of the activity, in order.
     */
    protected static List<String> opciones(Activity actividad, int idSpinner) {
        Spinner spinner = actividad.findViewById(idSpinner);
        List<String> opciones = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            opciones.add(spinner.getItemAtPosition(i).toString());
        }
        return opciones;
    }
}
