/*
 * Stand-in for the maker's library class com.tallevel.grdroid.utilerias.App (not served by any
 * registry): platform, local IP and MAC address, ending the process, date formatting.
 */
package com.tallevel.grdroid.utilerias;

import android.content.Context;
import android.os.Process;

import com.tallevel.grdroid.log.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public final class App {

    private static final String TAG = "App";

    /**
     * Plataforma Android (Google Play). Utils.getUrlAppStore usa 2 para Amazon y 3 para BB10.
     */
    private static final int PLATAFORMA_ANDROID = 1;

    private static final String FORMATO_FECHA = "dd/MM/yyyy HH:mm";

    private App() {
    }

    /**
     * @return la plataforma de esta compilación: 1 (Android).
     */
    public static int getPlatform() {
        return PLATAFORMA_ANDROID;
    }

    /**
     * @return la MAC de la primera interfaz de red que no es loopback y la expone
     * (Android 6+ ya no la da a las apps), o "" si no hay.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : interfaces()) {
                byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getMacAddress() " + e.getMessage());
        }
        return "";
    }

    /**
     * @return la primera dirección IPv4 local que no es loopback, o "" si no hay.
     */
    public static String getIP() {
        try {
            for (NetworkInterface ni : interfaces()) {
                for (InetAddress dir : Collections.list(ni.getInetAddresses())) {
                    if (!dir.isLoopbackAddress() && dir instanceof Inet4Address) {
                        return dir.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getIP() " + e.getMessage());
        }
        return "";
    }

    private static List<NetworkInterface> interfaces() throws SocketException {
        Enumeration<NetworkInterface> lista = NetworkInterface.getNetworkInterfaces();
        return lista == null ? Collections.<NetworkInterface>emptyList() : Collections.list(lista);
    }

    /**
     * Termina el proceso de la app.
     */
    public static void KillApp() {
        Log.w(TAG, "KillApp()");
        Process.killProcess(Process.myPid());
    }

    /**
     * @param milisegundos fecha en milisegundos desde 1970.
     * @param formato      patrón de SimpleDateFormat; vacío o nulo usa "dd/MM/yyyy HH:mm".
     * @return la fecha con formato.
     */
    public static String getMilliSeconds2Date(long milisegundos, String formato) {
        String patron = formato == null || formato.isEmpty() ? FORMATO_FECHA : formato;
        return new SimpleDateFormat(patron, new Locale("es", "MX")).format(new Date(milisegundos));
    }
}
