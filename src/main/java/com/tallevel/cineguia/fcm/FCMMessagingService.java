/*
 * Receives Firebase data messages, turns those whose "tpo" value is one of three accepted types
 * into a system notification that opens MainActivity with the message fields as extras, and
 * registers new tokens with the push service. Topic and direct messages reach the same handler.
 * showNotification copies the payload into instance fields that getExtras then reads, so the
 * fields must be filled before the extras are built. The article id taken from the payload serves
 * as both notification id and part of the pending intent's request code.
 */
package com.tallevel.cineguia.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.conexion.Net;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.Map;

public class FCMMessagingService extends FirebaseMessagingService {
	public static final String TAG = "FCMListenerService";
	public static final String CHANNEL_ALERT = "alerts";
	public static final String TOPICS = "/topics/";

	/**
	 * Payload field names, reused as the extra names under which getExtras forwards the same
	 * values to MainActivity.
	 */
	private static final String KEY_ID		= "id";
	private static final String KEY_SEC		= "sec";
	private static final String KEY_NOT		= "not";
	private static final String KEY_PLZ		= "plz";
	private static final String KEY_MSG		= "msg";
	private static final String KEY_SND		= "snd";
	private static final String KEY_IMG		= "img";
	private static final String KEY_RSM		= "rsm";
	private static final String KEY_PDO		= "pdo";
	private static final String KEY_ITP		= "itp";
	private static final String KEY_TPO		= "tpo";
	private static final String KEY_CRI		= "cri";
	private static final String KEY_PUB		= "pub";
	private static final String KEY_IDC		= "idc";

	/**
	 * Accepted values of the payload's "tpo" field.
	 */
	private static final String TPO_BKN		= "bkn";
	private static final String TPO_MMD		= "mmd";
	private static final String TPO_APN		= "apn";

	public static final String KEY_SAVE_ART = "saveArt";
	public static final String KEY_ACTION = "action";
	public static final String KEY_IS_WIDGET = "isWidget";
	public static final String KEY_INTENT_PN = "intentPn";
	public static final String KEY_OPEN_SETTINGS = "openSettings";
	public static final String KEY_NOTIF_TEXT = "notifText";
	public static final String KEY_TYPE_ART = "typeArt";
	public static final String KEY_ID_ART = "idArt";
	public static final String KEY_ID_SEC = "idSec";
	public static final String KEY_SECCION_ID = "seccionId";

	/**
	 * Action values kept in the top bits; MASK_ACTION_OPEN is OR-ed with the article id to form
	 * the request code, and getExtras compares the action against the SAVE and SETTINGS values.
	 */
	public static final int MASK_ACTION_OPEN		= 0x10000000;
	public static final int MASK_ACTION_SAVE		= 0x20000000;
	public static final int MASK_ACTION_SETTINGS	= 0x30000000;
	private static final String ANDROID_RES 		= "android.resource://";

	private static final int SOUND_NO = 0;
	private static final int SOUND_PRED = 1;
	private static final int VIBRATE_NO = 0;
	private static final int VIBRATE_PRED = 1;

	/**
	 * Filled from the payload by showNotification and read by getExtras, which takes no payload
	 * argument of its own.
	 */
	private String contentTitle,contentText,id,sec,not,msg,snd,img,rsm,tpo,itp,pdo;

	private void processTopicMessage(Map<String, String> data) {
		processNormalMessage(data);
	}

	private void processNormalMessage(Map<String, String> data) {
		// An empty data map produces nothing; any other "tpo", including a missing one, is only
		// logged.
		if (!data.isEmpty()) {
			String tpo = data.get("tpo");
			if (TPO_BKN.equals(tpo) || TPO_MMD.equalsIgnoreCase(tpo) || TPO_APN.equalsIgnoreCase(tpo)) {
				showNotification(data);
			} else {
				Log.w(TAG, "Tipo de notificación desconocido.");
			}
		}
	}

	/**
	 * KEY_ACTION becomes the settings action for MASK_ACTION_SETTINGS, the MMD action when tpo is
	 * "mmd" in any case, otherwise the article action. When isNumeric rejects sec, section id 0 is
	 * stored. For "bkn" or "apn" the article id is the "not" field with type 1; for "mmd" it is
	 * "pdo", with the type taken from "itp" through coarseInt with 0 as fallback argument.
	 */
	private Bundle getExtras(int action) {
		Bundle extras = new Bundle();
		extras.putBoolean(KEY_INTENT_PN,true);
		if (action == MASK_ACTION_SAVE) {
			extras.putBoolean(KEY_SAVE_ART,true);
		}

		extras.putBoolean(KEY_IS_WIDGET,true);
		extras.putInt(KEY_ACTION, (action == MASK_ACTION_SETTINGS) ? MainActivity.ACTION_PN_SETTINGS
				: (TPO_MMD.equalsIgnoreCase(tpo) ? MainActivity.ACTION_MMD : MainActivity.ACTION_PN_ARTICLE));
		extras.putInt(KEY_SECCION_ID, Utilities.isNumeric(sec)? Integer.parseInt(sec) : 0);
		extras.putString(KEY_ID, id);
		extras.putString(KEY_SEC, sec);
		extras.putString(KEY_NOT, not);
		extras.putString(KEY_MSG, msg);
		extras.putString(KEY_SND, snd);
		extras.putString(KEY_IMG, img);
		extras.putString(KEY_RSM, rsm);
		extras.putString(KEY_ITP, itp);
		extras.putString(KEY_PDO, pdo);
		extras.putString(KEY_NOTIF_TEXT,contentText);

		if (TPO_BKN.equals(tpo) || TPO_APN.equals(tpo)) {
			extras.putString(KEY_ID_ART, not);
			extras.putString(KEY_ID_SEC, sec);
			extras.putInt(KEY_TYPE_ART, 1);
		} else if (TPO_MMD.equals(tpo)) {
			extras.putString(KEY_ID_ART, pdo);
			extras.putString(KEY_ID_SEC, sec);
			extras.putInt(KEY_TYPE_ART, Utilities.coarseInt(itp,0));
		}

		return extras;
	}

	/**
	 * idArt comes from "pdo" for "mmd" and from "not" otherwise, with "id" and then 0 passed as
	 * nested fallbacks to coarseInt. It is the notification id, so a later message with the same
	 * id replaces the earlier notification.
	 */
	private void showNotification(Map<String, String> data) {
		Log.i(TAG, "Notification received: " + data.get("idArt"));
		tpo = data.get("tpo");
		id = data.get("id");
		sec = data.get("sec");
		not = data.get("not");
		msg = data.get("msg");
		snd = data.get("snd");
		img = data.get("img");
		rsm = data.get("rsm");
		itp = data.get("itp");
		pdo = data.get("pdo");

		// Lollipop and later get the dedicated notification icon and an accent colour; earlier
		// versions use the launcher icon.
		boolean soporte = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		int idArt = 0;
		if (TPO_MMD.equals(tpo)) {
			idArt = Utilities.coarseInt(pdo, Utilities.coarseInt(id,0));
		} else {
			idArt = Utilities.coarseInt(not, Utilities.coarseInt(id,0));
		}

		// Without a summary ("rsm") the title is the app name and the text is msg; with one, msg
		// becomes the title and the summary the text.
		contentTitle = (Utilities.isNullorEmpty(rsm))? getResources().getString(R.string.app_name) : msg;
		contentText = (Utilities.isNullorEmpty(rsm))? msg : rsm;
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FCMMessagingService.this, CHANNEL_ALERT)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setSmallIcon(((!soporte)? R.mipmap.ic_launcher : R.mipmap.ic_notification))
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setAutoCancel(true);

		Intent actionIntent = new Intent(FCMMessagingService.this, MainActivity.class );
		actionIntent.putExtras(getExtras(MASK_ACTION_OPEN));
		// NEW_TASK is needed to start an activity from a service context; combined with CLEAR_TASK
		// it replaces any existing task of the activity.
		actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// E.g. idArt 42 gives request code 0x1000002A; FLAG_UPDATE_CURRENT refreshes the extras of
		// an existing matching PendingIntent instead of keeping the old ones.
		PendingIntent actionPendingIntent = PendingIntent.getActivity(FCMMessagingService.this,MASK_ACTION_OPEN | idArt,actionIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(actionPendingIntent);

		if (soporte) {
			notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}

		setStyle(notificationBuilder, contentTitle, contentText, img);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FCMMessagingService.this);
		notificationManager.notify(idArt, notificationBuilder.build());
	}

	private void setSoundColor(NotificationCompat.Builder builder, int sonido) {
		if (sonido == SOUND_PRED) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}

		DataBaseManager dbm = Utils.getDataManager(this);
		String conf = dbm.getConfig("pn_vibration");
		int intConf = Utilities.coarseInt(conf, VIBRATE_PRED);

		if (intConf == VIBRATE_PRED) {
			long[] pattern = {1000,500,1000,500,1000};
			builder.setVibrate(pattern);
		}

		builder.setLights(Color.GREEN, 1000, 5000);
	}

	/**
	 * With an image URL, uses a big-picture style whose bitmap comes from Net.downloadBitmap,
	 * called inline, so notify waits for the download; without one, the expanded view shows the
	 * full text.
	 */
	private void setStyle(NotificationCompat.Builder builder, String titulo, String texto, String imagen) {
		if (!Utilities.isNullorEmpty(imagen)) {
			Bitmap bimagen = Net.downloadBitmap(imagen);
			NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
			builder.setStyle(style.setBigContentTitle(titulo)
					.bigPicture(bimagen)
					.setSummaryText(texto));

		} else {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
			builder.setStyle(style.setBigContentTitle(titulo).bigText(texto));
		}
	}

	private boolean hasValidIdElement(String val) {
		return Utilities.isNumeric(val) && Integer.parseInt(val) > 0;
	}

	@Override
	public void onNewToken(String token) {
		if (!Utilities.isNullorEmpty(token)) {
			Log.v(TAG, "onNewToken(): " + token);

			DataBaseManager dbm = Utils.getDataManager(FCMMessagingService.this);
			dbm.saveConfig("pn_gcm_reg_token",token,true);

			boolean sent = PushNotification.configuraDispositivo(this, token);
			Log.i(TAG, ((sent)? "Configura dispositivo correctamente." : "No pudo registrar dispositivo."));
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.i(TAG, "Notification received: " + message);

		String from = message.getFrom();
		Map<String, String> data = message.getData();
		// Senders starting with "/topics/" take the topic path, which delegates to the same
		// handler as direct messages.
		if (from != null && from.startsWith(TOPICS)) {
			processTopicMessage(data);
		} else {
			processNormalMessage(data);
		}
	}
}
