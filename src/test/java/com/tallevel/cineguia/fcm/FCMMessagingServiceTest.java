/*
 * Checks, under Robolectric, how FCMMessagingService turns incoming FCM data messages into posted
 * notifications. Each test builds a message's data, either as a map filled by mensaje or as a raw
 * Bundle, and hands it to a newly created service through recibe. It then reads the posted
 * notification back from the shadow NotificationManager by its id. Where a tap matters, it sends
 * the notification's content intent and inspects the activity intent that Robolectric recorded.
 */
package com.tallevel.cineguia.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.stubserver.ServidorContenido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FCMMessagingServiceTest extends ConCatalogo {

    /**
     * The service posts through this same application, so the manager below sees what the service
     * posted.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager gestor = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Message to notification: after a start, an FCM message posts a notification on the
     * "alerts" channel with the message as title, the summary as text and the picture; a tap
     * opens MainActivity with the message's extras.
     */
    @Test
    public void mensajePublicaLaNotificacionQueAbreLaApp() throws Exception {
        arranca(1);
        Map<String, String> datos = mensaje("bkn", "Estreno: Tormenta", "Hoy en tu cine");
        // The value of "not" becomes the notification id, which is why the assertions look up id
        // 12.
        datos.put("not", "12");
        datos.put("sec", "3");
        datos.put("img", ServidorContenido.BASE + "/img/avisos/tormenta.png");

        // The sender id passed to the builder is not checked by any assertion here.
        recibe(new RemoteMessage.Builder("cineguia").setData(datos).build());

        assertNotNull(gestor.getNotificationChannel(FCMMessagingService.CHANNEL_ALERT));
        // getNotification returns what was posted under that id, so a wrong id shows up as a null
        // notification on the next line.
        Notification aviso = shadowOf(gestor).getNotification(12);
        assertEquals(FCMMessagingService.CHANNEL_ALERT, aviso.getChannelId());
        assertEquals("Estreno: Tormenta", aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hoy en tu cine", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only checks that a picture is attached; the image is served by the stub content server
        // under ServidorContenido.BASE.
        assertNotNull(aviso.extras.get(Notification.EXTRA_PICTURE));

        // Firing the PendingIntent makes Robolectric record the started activity instead of
        // launching it.
        aviso.contentIntent.send();
        Intent toque = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toque.getComponent().getClassName());
        assertTrue(toque.getBooleanExtra(FCMMessagingService.KEY_INTENT_PN, false));
        assertEquals(MainActivity.ACTION_PN_ARTICLE, toque.getIntExtra(FCMMessagingService.KEY_ACTION, 0));
        assertEquals("12", toque.getStringExtra(FCMMessagingService.KEY_ID_ART));
        assertEquals(3, toque.getIntExtra(FCMMessagingService.KEY_SECCION_ID, 0));
    }

    /**
     * Topic message: a message sent to a topic is shown as well.
     */
    @Test
    public void mensajeDeTemaTambienSeMuestra() {
        Bundle datos = new Bundle();
        // A "from" value that begins with the TOPICS prefix marks this as a message sent to a
        // topic rather than to this device.
        datos.putString("from", FCMMessagingService.TOPICS + "cartelera");
        datos.putString("tpo", "apn");
        datos.putString("not", "7");
        datos.putString("msg", "Nuevos horarios");

        // Builds the message from a raw Bundle, so "from" is set directly instead of through the
        // builder.
        recibe(new RemoteMessage(datos));

        Notification aviso = shadowOf(gestor).getNotification(7);
        assertEquals("Nuevos horarios", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Without a summary (rsm) the title is the app's name and the text the message, in big text.
     */
    @Test
    public void sinResumenElTituloEsElNombreDeLaApp() {
        // An empty rsm counts as no summary, which switches the layout to the app name plus big
        // text.
        Map<String, String> datos = mensaje("bkn", "Estreno: Tormenta", "");
        datos.put("not", "12");

        recibe(new RemoteMessage.Builder("cineguia").setData(datos).build());

        Notification aviso = shadowOf(gestor).getNotification(12);
        assertEquals(app.getString(R.string.app_name), aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Estreno: Tormenta", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Estreno: Tormenta", aviso.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /**
     * The type decides: a multimedia message (mmd) takes its id from pdo and opens action 6 with
     * the item type; a message of an unknown type posts nothing.
     */
    @Test
    public void elTipoDecideIdYAccion() throws Exception {
        Map<String, String> multimedia = mensaje("mmd", "Nuevo avance", "Tormenta");
        multimedia.put("not", "12");
        // For the mmd type, pdo (40) replaces not (12) as the notification id and as the opened
        // item's id.
        multimedia.put("pdo", "40");
        multimedia.put("itp", "2");
        recibe(new RemoteMessage.Builder("cineguia").setData(multimedia).build());
        // The second message uses an unknown type, so it must post nothing.
        recibe(new RemoteMessage.Builder("cineguia").setData(mensaje("xyz", "Otro", "")).build());

        // A count of exactly one proves the "xyz" message was dropped, because the mmd message
        // already accounts for the one entry.
        assertEquals(1, shadowOf(gestor).size());
        shadowOf(gestor).getNotification(40).contentIntent.send();
        Intent toque = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.ACTION_MMD, toque.getIntExtra(FCMMessagingService.KEY_ACTION, 0));
        assertEquals("40", toque.getStringExtra(FCMMessagingService.KEY_ID_ART));
        assertEquals(2, toque.getIntExtra(FCMMessagingService.KEY_TYPE_ART, 0));
    }

    /**
     * Fills the three fields every test sends: tpo (type), msg (text) and rsm (summary).
     */
    private static Map<String, String> mensaje(String tipo, String texto, String resumen) {
        Map<String, String> datos = new HashMap<>();
        datos.put("tpo", tipo);
        datos.put("msg", texto);
        datos.put("rsm", resumen);
        return datos;
    }

    private static void recibe(RemoteMessage mensaje) {
        // Each call builds and creates a fresh service, so no state carries over between messages
        // except what the system services keep.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(mensaje);
    }
}
