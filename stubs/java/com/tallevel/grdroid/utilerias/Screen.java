/*
 * Stand-in for the maker's library class com.tallevel.grdroid.utilerias.Screen (not served by any
 * registry): screen size, density and orientation.
 */
package com.tallevel.grdroid.utilerias;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public final class Screen {

    private Screen() {
    }

    /**
     * @return true si la pantalla es de tamaño large o mayor.
     */
    public static boolean isTablet(Context context) {
        int tamano = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return tamano >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return densidad lógica de la pantalla (1 = 160 dpi).
     */
    public static float getDensidad(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return ancho de la pantalla en pixeles, en la orientación actual.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return alto de la pantalla en pixeles, en la orientación actual.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Permite que la actividad gire con el sensor.
     */
    public static void mEnableScreenRotation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * @return true si la orientación actual es horizontal.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
