package com.tallevel.cineguia;

import android.content.Intent;

import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.activities.SplashScreen;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.stubserver.ServidorContenido;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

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
}
