/*
 * Robolectric tests of the Contacto screen, reached either by building it bare or through
 * abreContacto, which taps the services row of MainActivity and builds Contacto from the intent
 * that tap started. The e-mail and share buttons each start a chooser, and elegido unwraps the
 * intent inside it. Robolectric keeps started activities in a queue, so the order of elegido calls
 * and getNextStartedActivity reads matters. abrePrincipal, arranca and the servidor request log
 * are inherited from ConCatalogo. The debug test resets the static debugCounter by reflection
 * before counting its own taps.
 */
package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.customwebview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Extends ConCatalogo for the app start helpers (abrePrincipal, arranca) and the stub server whose
 * request log servidor exposes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactoTest extends ConCatalogo {

    /**
     * The build: an activity of the app starts with its layout, and its views are found.
     */
    @Test
    public void contactoStartsWithItsLayout() {
        // Built with no intent, so this checks only what the layout and resources give; setup()
        // drives the activity through create, start and resume.
        Contacto contacto = Robolectric.buildActivity(Contacto.class).setup().get();

        // Asserting the bar first makes a missing action bar fail here, not as a
        // NullPointerException on getTitle.
        assertNotNull(contacto.getSupportActionBar());
        assertEquals(contacto.getString(R.string.servicios_suscriptor),
                contacto.getSupportActionBar().getTitle());
        Button recomienda = contacto.findViewById(R.id.btnRecomienda);
        assertEquals("Recomienda esta App", recomienda.getText().toString());
        TextView plaza = contacto.findViewById(R.id.TxtPlaza);
        // Only the end is pinned because the version text carries a prefix before the app_version
        // string.
        assertTrue(plaza.getText().toString().endsWith(contacto.getString(R.string.app_version)));
    }

    /**
     * Subscriber services from the end drawer, unpaid: the account block offers sign-in; the
     * e-mails carry the plaza's address and the device information; "Recomienda" shares the
     * download page; a phone dials after the confirmation; the privacy link opens its page.
     */
    @Test
    public void serviciosAlSuscriptorCorreosCompartirLlamadaYAviso() {
        // Plaza 1's data supplies every address checked below: the comentarios1 and cartas1
        // mailboxes, the descarga_1 page and a privacy URL.
        Contacto contacto = abreContacto(1);
        assertEquals(View.GONE, contacto.findViewById(R.id.layoutTrial).getVisibility());
        contacto.findViewById(R.id.btnServicios).performClick();
        Dialog acceso = ShadowDialog.getLatestDialog();
        assertTrue(acceso.isShowing());
        // The access dialog is dismissed after this check so the phone confirmation later is the
        // latest dialog.
        assertEquals("Iniciar sesión", ((AlertDialog) acceso).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        acceso.dismiss();

        Intent correo = elegido(contacto, R.id.btnComentarios);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("comentarios1@cineguia.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body carries the device information, and it includes the app name and version line.
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("App: CineGuía 1.0.0"));
        assertEquals("cartas1@cineguia.example", elegido(contacto, R.id.btnCartas).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Each elegido call consumes one started activity, so the two e-mails and the share are
        // read in the order they were tapped.
        Intent recomienda = elegido(contacto, R.id.btnRecomienda);
        assertEquals(Intent.ACTION_SEND, recomienda.getAction());
        assertTrue(recomienda.getStringExtra(Intent.EXTRA_TEXT).contains("/paginas/descarga_1"));

        contacto.findViewById(R.id.TxtTelAyuda).performClick();
        // The dial starts only after the positive button of the confirmation, so tapping the
        // number alone queues no intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Anfitrion.deja(50);
        Intent llamada = shadowOf(contacto).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        // The number goes into the tel: URI with its spaces kept, exactly as the plaza gives it.
        assertEquals("tel:55 5000 0102", llamada.getData().toString());

        contacto.findViewById(R.id.TxtPrivacidad).performClick();
        Intent aviso = shadowOf(contacto).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), aviso.getComponent().getClassName());
        // The URL is sought in the extras' text form, so the test does not depend on the extra's
        // key.
        assertTrue(aviso.getExtras().toString().contains("/paginas/privacidad"));
    }

    /**
     * The privacy link shows only where the config has url_privacidad of the plaza.
     */
    @Test
    public void avisoDePrivacidadSoloConUrlDeLaPlaza() {
        // Plaza 2's config has no url_privacidad, so the link is hidden and not just left empty.
        Contacto contacto = abreContacto(2);
        assertEquals(View.GONE, contacto.findViewById(R.id.TxtPrivacidad).getVisibility());
    }

    /**
     * Three taps on the version text switch debug mode on: the next start reads the debug config.
     * Two taps do nothing.
     */
    @Test
    public void tercerToqueActivaElModoDebugDelSiguienteArranque() throws Exception {
        // debugCounter is static (set with a null target), so taps made by earlier activities
        // would change how many taps turn the mode on; setting it to 0 makes the count start here.
        Field contador = Contacto.class.getDeclaredField("debugCounter");
        contador.setAccessible(true);
        contador.set(null, 0);
        Contacto contacto = abreContacto(1);
        View version = contacto.findViewById(R.id.TxtPlaza);
        version.performClick();
        version.performClick();
        // After two taps the stored value reads "0", not null, so the mode setting exists and
        // stays off.
        assertEquals("0", Utils.getDataManager(contacto).getConfig("debugmode"));
        version.performClick();
        assertEquals("1", Utils.getDataManager(contacto).getConfig("debugmode"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Modo DEBUG Activado"));

        // Before the restart no debug config has been asked for, so the request after arranca(1)
        // comes from the stored debugmode value.
        assertFalse(servidor.getPeticiones().contains("GET /config_debug.json"));
        arranca(1);
        assertTrue(servidor.getPeticiones().contains("GET /config_debug.json"));
    }

    /**
     * Going through MainActivity gives Contacto the intent the main screen builds for the plaza,
     * which the bare build in the first test lacks.
     */
    private Contacto abreContacto(int plaza) {
        MainActivity main = abrePrincipal(plaza);
        main.findViewById(R.id.rlServicios).performClick();
        Contacto contacto = Robolectric.buildActivity(Contacto.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Anfitrion.deja(50);
        return contacto;
    }

    /**
     * Taps the button and returns the intent inside the chooser it opens.
     */
    private static Intent elegido(Contacto contacto, int boton) {
        // Any tapped button must start a chooser; the wrapped intent sits in its EXTRA_INTENT
        // extra.
        contacto.findViewById(boton).performClick();
        Intent selector = shadowOf(contacto).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        return selector.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
