/*
 * Stand-in for the maker's library class com.tallevel.grdroid.notifications.NotificationsManager
 * (not served by any registry): toasts and system notifications.
 */
package com.tallevel.grdroid.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tallevel.grdroid.GRPreferences;

public final class NotificationsManager {

    private NotificationsManager() {
    }

    /**
     * Muestra un Toast. Debe llamarse en el hilo principal.
     *
     * @param duracion Toast.LENGTH_SHORT o Toast.LENGTH_LONG.
     */
    public static void sendToast(Context context, String mensaje, int duracion) {
        Toast.makeText(context, mensaje, duracion).show();
    }

    /**
     * Publica una notificación que, al tocarla, abre la url (si la hay).
     *
     * @param titulo  título.
     * @param mensaje texto.
     * @param canal   id del canal (API 26+); vacío usa GRPreferences.getDefaultChannel.
     * @param url     url que se abre al tocar la notificación, o vacía.
     */
    public static void createNotification(Context context, String titulo, String mensaje,
                                          String canal, String url) {
        if (canal == null || canal.isEmpty()) {
            canal = GRPreferences.getDefaultChannel(context);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                canal == null ? "" : canal)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensaje))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        if (url != null && !url.isEmpty()) {
            Intent abrir = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, abrir, flags));
        }
        // The same title and text replace the earlier notification instead of adding another.
        NotificationManagerCompat.from(context).notify((titulo + mensaje).hashCode(), builder.build());
    }
}
