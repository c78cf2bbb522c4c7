package com.tallevel.cineguia.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.utilites.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends ConCatalogo {

    private static final String REGISTRO = "POST /push/registraDispositivo";

    /**
     * Registration: at start-up, with a token stored and no device id yet, the device is
     * registered with the push server, the id it answers is stored and its alerts are turned on.
     */
    @Test
    public void arranqueConTokenRegistraElDispositivo() {
        DataBaseManager datos = Utils.getDataManager(RuntimeEnvironment.getApplication());
        datos.saveConfig("pn_gcm_reg_token", "token-1", true);

        arranca(2);

        assertTrue(Anfitrion.esperaHasta(() -> servidor.getPeticiones()
                .contains("POST /push/configuraPeriodoAlertas"), 5000));
        Map<String, String> dispositivo = servidor.getDispositivos().get(datos.getConfig("pn_id_disp"));
        assertEquals("token-1", dispositivo.get("registrationId"));
        assertEquals("1", dispositivo.get("noticias"));
        assertEquals("1", dispositivo.get("alertas"));
    }

    /**
     * A device id already stored: start-up registers nothing.
     */
    @Test
    public void conIdGuardadoNoRegistraDeNuevo() {
        DataBaseManager datos = Utils.getDataManager(RuntimeEnvironment.getApplication());
        datos.saveConfig("pn_gcm_reg_token", "token-1", true);
        datos.saveConfig("pn_id_disp", "1001", true);

        arranca(1);
        Anfitrion.deja(300);

        assertFalse(servidor.getPeticiones().toString(), servidor.getPeticiones().contains(REGISTRO));
    }

    /**
     * A new token from FCM after a start without one (nothing registered then) registers the
     * device and stores the token and the id.
     */
    @Test
    public void nuevoTokenRegistraElDispositivo() {
        arranca(1);
        assertFalse(servidor.getPeticiones().contains(REGISTRO));

        FCMMessagingService servicio = Robolectric.buildService(FCMMessagingService.class).create().get();
        servicio.onNewToken("token-2");

        DataBaseManager datos = Utils.getDataManager(RuntimeEnvironment.getApplication());
        assertTrue(Anfitrion.esperaHasta(() -> !datos.getConfig("pn_id_disp").isEmpty(), 5000));
        assertEquals("token-2", datos.getConfig("pn_gcm_reg_token"));
        assertEquals("token-2", servidor.getDispositivos().get(datos.getConfig("pn_id_disp")).get("registrationId"));
    }
}
