package com.tallevel.cineguia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.fragments.FragmentPreferencias;
import com.tallevel.cineguia.fragments.FragmentPreferenciasDetalle;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.notifications.NotificationsManager;
import com.tallevel.grdroid.utilerias.Screen;

/**
 * Preferencias: the menu of settings and the chosen setting, side by side on tablets, one after
 * the other on phones. A list setting is saved when it is left; on leaving the screen MainActivity
 * is told to rebuild its listing (exit type 1), or, after a new city, the app restarts from
 * SplashScreen (exit type 2).
 */
public class Configuracion extends ParentActivity implements FragmentPreferencias.MenuPreferenciasListener,
        FragmentPreferencias.PrefsGeneralSalidaListener
{
    private static final String TAG = "Configuracion";
    private boolean esTablet;
    /**
     * Plaza chosen in the city setting, applied on leaving the screen; 0 while unchanged.
     */
    private int nuevaPlaza;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_configuracion);
        esTablet = Screen.isTablet(this);

        if (!esTablet) {
            findViewById(R.id.contenedor_detalle_preferencias).setVisibility(View.GONE);
        }
        if (savedInstanceState == null) {
            FragmentPreferencias menu = new FragmentPreferencias();
            Bundle args = new Bundle();
            args.putBoolean(FragmentPreferencias.ES_TABLET, esTablet);
            menu.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.contenedor_menu_preferencias, menu).commit();
            // The tablet menu starts with its first setting highlighted, so that one is shown.
            if (esTablet) {
                generaPreferenciasDetalle(0);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.isDataBaseDownloaded(this, TAG);
    }

    /**
     * Saves the setting shown, then shows the one at position (0 Zonas to 6 Ciudad).
     */
    @Override
    public void generaPreferenciasDetalle(int position)
    {
        guardaDetalle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(
                esTablet ? R.id.contenedor_detalle_preferencias : R.id.contenedor_menu_preferencias,
                FragmentPreferenciasDetalle.newInstance(position));
        if (!esTablet) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * A list setting may only be left with at least one option checked.
     */
    @Override
    public boolean salidaValida()
    {
        FragmentPreferenciasDetalle detalle = getDetalle();
        if (detalle == null || !esListado(detalle)) {
            return true;
        }
        for (boolean marcado : detalle.getPreferenciasCheckBoxes()) {
            if (marcado) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        if (!salidaValida()) {
            NotificationsManager.sendToast(this, getString(R.string.seleccionar_opcion), Toast.LENGTH_SHORT);
            return;
        }
        guardaDetalle();
        // On phones the first back goes from the setting to the menu.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (nuevaPlaza == 0) {
            GlobalPreferences.setSalidaConfiguraciones(getApplicationContext(), 1);
            finish();
        } else {
            // The filters hold ids of the old city's catalog.
            GlobalPreferences.setPlazaId(getApplicationContext(), nuevaPlaza);
            GlobalPreferences.resetConfiguraciones(getApplicationContext());
            // The shared data manager drops the old city's catalog, so it opens the new one.
            Utils.getDataManager(getApplicationContext()).releaseResources();
            GlobalPreferences.setSalidaConfiguraciones(getApplicationContext(), 2);
            // Every ParentActivity finishes on it; MainActivity.finish then restarts SplashScreen.
            sendBroadcast(new Intent(ACTION_CLOSE_ACTIVITIES));
        }
    }

    /**
     * Saves the checked options of the list setting shown, or notes the city chosen. The time
     * setting saves itself with its own button.
     */
    private void guardaDetalle()
    {
        FragmentPreferenciasDetalle detalle = getDetalle();
        if (detalle == null) {
            return;
        }
        if (GlobalPreferences.PREFS_CONFIGURACION_CIUDAD.equals(detalle.getNombrePreferenciaSeleccionada())) {
            // The radio buttons are in plaza-id order: child 0 is plaza 1.
            RadioGroup radioCiudad = detalle.getView().findViewById(R.id.radio_group_ciudad);
            int plaza = radioCiudad.indexOfChild(radioCiudad.findViewById(radioCiudad.getCheckedRadioButtonId())) + 1;
            nuevaPlaza = (plaza == GlobalPreferences.getPlazaId(getApplicationContext())) ? 0 : plaza;
        } else if (esListado(detalle)) {
            GlobalPreferences.guardarConfiguraciones(detalle.getNombrePreferenciaSeleccionada(),
                    detalle.getPreferenciasCheckBoxes(), detalle.getListaPreferencias(), getApplicationContext());
        }
    }

    /**
     * Every setting but the time and the city is a check list.
     */
    private static boolean esListado(FragmentPreferenciasDetalle detalle)
    {
        String nombre = detalle.getNombrePreferenciaSeleccionada();
        return !GlobalPreferences.PREFS_CONFIGURACION_HORARIOS.equals(nombre)
                && !GlobalPreferences.PREFS_CONFIGURACION_CIUDAD.equals(nombre);
    }

    /**
     * The setting shown, or null while the phone shows the menu.
     */
    private FragmentPreferenciasDetalle getDetalle()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(
                esTablet ? R.id.contenedor_detalle_preferencias : R.id.contenedor_menu_preferencias);
        return fragment instanceof FragmentPreferenciasDetalle ? (FragmentPreferenciasDetalle) fragment : null;
    }
}
