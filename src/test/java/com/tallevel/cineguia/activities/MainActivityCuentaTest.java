package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.SombraSuscripcion;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCuentaTest extends ConCatalogo {

    /**
     * Account: signed out (user type 0) the account row reads "Iniciar sesión" in the offline
     * colour, and a tap opens the closure dialog (access options) in place of the one of start.
     */
    @Test
    public void filaDeCuentaAbreElCierre() {
        MainActivity main = abrePrincipal(1);
        Dialog alInicio = ShadowDialog.getLatestDialog();
        assertTrue(alInicio.isShowing());
        assertFilaDeCuenta(main, R.string.iniciar_sesion, R.color.account_offline);

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        main.findViewById(R.id.rlAccount).performClick();

        Dialog cierre = ShadowDialog.getLatestDialog();
        assertNotSame(alInicio, cierre);
        assertFalse(alInicio.isShowing());
        assertTrue(cierre.isShowing());
        assertEquals("Contenido para suscriptores", shadowOf((AlertDialog) cierre).getTitle().toString());
    }

    /**
     * Closure revert: a drawer choice of another filter (movies by title) shows the closure, and
     * the module and filter go back to movies by classification, whose tabs stay.
     */
    @Test
    public void otroFiltroMuestraElCierreYRevierte() {
        MainActivity main = abrePrincipal(1);
        ShadowDialog.getLatestDialog().dismiss();
        DrawerLayout cajones = main.findViewById(R.id.drawer_layout);
        cajones.openDrawer(GravityCompat.START, false);

        ExpandableListView filtros = main.findViewById(R.id.left_drawer);
        filtros.performItemClick(filtros.getChildAt(2), 2, filtros.getItemIdAtPosition(2));
        assertEquals(1, GlobalPreferences.getFiltroActivo(main));
        // the drawer's closing animation ends
        cajones.closeDrawer(GravityCompat.START, false);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, GlobalPreferences.getModuloActivo(main));
        assertEquals(0, GlobalPreferences.getFiltroActivo(main));
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("ESTRENOS", tabs.getTabAt(0).getText().toString().toUpperCase());
    }

    /**
     * The closure of start shows once: a later resume (exit type 0) does not show it again.
     */
    @Test
    public void alVolverNoSeRepiteElCierre() {
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class, arranca(1)).setup();
        Anfitrion.deja(300);
        Dialog cierre = ShadowDialog.getLatestDialog();
        cierre.dismiss();

        control.pause().resume();
        Anfitrion.deja(100);

        assertSame(cierre, ShadowDialog.getLatestDialog());
    }

    /**
     * The account row follows the user type: a registered user (type 3) reads "Cerrar sesión" in
     * the registered colour.
     */
    @Test
    public void usuarioRegistradoCambiaLaFilaDeCuenta() {
        SombraSuscripcion.tipoUsuario = 3;
        MainActivity main = abrePrincipal(1);

        assertFilaDeCuenta(main, R.string.desconectar_sesion, R.color.account_registered);
    }

    private static void assertFilaDeCuenta(MainActivity main, int texto, int color) {
        assertEquals(main.getString(texto), ((TextView) main.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(main, color), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) main.findViewById(R.id.ivAccount)).getColorFilter());
    }
}
