/*
 * Stand-in for the maker's library class com.tallevel.grdroid.utilerias.InfoGR (not served by any
 * registry): app version from the PackageManager, user agent, device id and device information.
 */
package com.tallevel.grdroid.utilerias;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tallevel.grdroid.log.Log;

import java.util.UUID;

public final class InfoGR {

    private static final String TAG = "InfoGR";
    private static final String PREFS = "InfoGR";
    private static final String KEY_DEVICE_ID = "deviceId";

    private InfoGR() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo() " + e.getMessage());
            return null;
        }
    }

    /**
     * @return versionCode de la app (1 si no se puede leer, para que sirva de versión de BD).
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 1 : info.versionCode;
    }

    /**
     * @return versionName de la app ("" si no se puede leer).
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return user agent de la app: "nombre/versión (Android release; modelo)".
     */
    public static String getUserAgent(Context context) {
        String nombre = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return nombre + "/" + getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * @return el ANDROID_ID del dispositivo; si no hay, un UUID creado una vez y guardado.
     */
    public static String createDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Texto con los datos de la app y del dispositivo, para el cuerpo de un correo.
     *
     * @param nombreApp  nombre de la app.
     * @param versionApp versión de la app.
     */
    public static String deviceInformation(String nombreApp, String versionApp) {
        return "\n\n\n----------\n"
                + "App: " + nombreApp + " " + versionApp + "\n"
                + "Dispositivo: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
    }
}
