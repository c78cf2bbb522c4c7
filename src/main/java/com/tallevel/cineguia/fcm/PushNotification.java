/*
 * Registers the device with the push web service and configures its alert schedule, each request
 * posting form parameters to a URL made from the "url_pn_ws" config plus an endpoint config, with
 * the XML reply parsed through Net.downloadXML. Registration chains requests: configuraDispositivo
 * posts device details and, on a positive "tipo" in the reply, stores the device id, enables the
 * news alert and sends a full-day alert period. Replies are handled in DownloadListener callbacks
 * that update static fields, so these values are shared by all callers. Each boolean-returning
 * method returns true whether or not a request was sent.
 */
package com.tallevel.cineguia.fcm;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.infoparser.AlertasConfigContentHandler;
import com.tallevel.cineguia.infoparser.FCMContentHandler;
import com.tallevel.cineguia.interfaces.NoMolestarListener;
import com.tallevel.cineguia.objects.AlertasConfig;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.GRPreferences;
import com.tallevel.grdroid.conexion.Net;
import com.tallevel.grdroid.grid.GRID;
import com.tallevel.grdroid.grid.GRIDInstallation;
import com.tallevel.grdroid.interfaces.DownloadListener;
import com.tallevel.grdroid.utilerias.App;
import com.tallevel.grdroid.utilerias.InfoGR;
import com.tallevel.grdroid.utilerias.Utilities;

/**
 * Clase para registrar el telefono con el servicio
 * de notificationes push con firebase
 *
 */
public final class PushNotification {
	private static final String TAG = "PushNotification";

	/**
	 * App id cached from the "pn_idapp" config by getIdAPP.
	 */
	private static String idApp;
	/**
	 * Device id and "tipo" from the latest service reply; cdTipo has to parse to a number above 0
	 * for registration to continue.
	 */
	private static String cdIdDispositivo;
	private static String cdTipo;
	
	private static final String ID_DISPOSITIVO = "IdDispositivo";
	private static final String ID_APLICACION = "IdAplicacion";
	private static final String ID_ALERTA = "IdAlerta";
	private static final String HABILITAR = "Habilitar";
	private static final String PARAM_IDAPP = "idAplicacion";
	private static final String PARAM_IDDISP = "idDispositivo";
	private static final String PARAM_IDPLAZA = "idPlaza";
	private static final String PARAM_DIAS = "dias";
	private static final String PARAM_HORAINI = "horaInicial";
	private static final String PARAM_HORAFIN = "horaFinal";
	private static final String PARAM_HABILITADO = "habilitado";
	private static final String PARAM_TIPO = "tipo";
	private static final String TRUE = "1";
	private static final String FALSE = "0";
	
	/**
	 * Whole-day default window sent when the alert period is configured automatically.
	 */
	public static final String DEFAULT_HORA_INI = "00:00:01";
	public static final String DEFAULT_HORA_FIN = "23:59:00";
	
	/**
	 * Alert settings from the last fetch that carried a plaza id; null until then.
	 */
	private static AlertasConfig configs;
	
	private PushNotification() { }

	/**
	 * Obtiene la configuracion que tiene el dispositivo actualmente
	 *
	 * @return Configuraciones
	 */
	public static AlertasConfig getConfigs() {
		// Never null: before a successful fetch each call returns a fresh empty AlertasConfig,
		// which is not stored.
		return ((null == configs)? new AlertasConfig() : configs);
	}

	/**
	 * Obtiene las alertas configuradas en el servicio
	 * 
	 * @param context
	 * @param url
	 * @param idDispositivo
	 * @param listener
	 * @return El resultado de la operacion
	 */
	public static boolean obtenerAlertasConfiguradas(final Context context, String url, String idDispositivo,
													 final DownloadListener listener) {
		// The reply is parsed into a new AlertasConfig; on success that object goes to the private
		// overload, and the optional listener is told the outcome afterwards in either case.
		ContentValues params = Net.buildContentValues(
				PARAM_IDDISP, idDispositivo,
				PARAM_IDAPP, getIdAPP(context));

		final AlertasConfig cfg = new AlertasConfig();
		Net.downloadXML(url, Xml.Encoding.UTF_8,
				new AlertasConfigContentHandler(cfg), params,
				InfoGR.getUserAgent(context),
				new DownloadListener() {
					
					@Override
					public void onXMLReady(boolean success) {
						if (success) {
							obtenerAlertasConfiguradas(context, cfg);
						}
						
						if (null != listener) {
							listener.onXMLReady(success);
						}
					}
					
					@Override
					public void onImagesReady() { }
				});

		return true;
	}

	/**
	 * When the reply has no plaza id, an alert period is sent from stored config values and the
	 * defaults (every day, whole-day window, enabled), and configs keeps its previous value;
	 * otherwise the fetched settings replace configs.
	 */
	private static void obtenerAlertasConfiguradas(Context context,AlertasConfig valores) {
		String idPlaza = valores.getIdPlaza();
		
		if (Utilities.isNullorEmpty(idPlaza)) {
			DataBaseManager dm = Utils.getDataManager(context);
			String url = dm.getConfig("url_pn_ws") + "/" + dm.getConfig("pn_cpa");
			String idDispositivo = dm.getConfig("pn_id_disp");
			String idApp = getIdAPP(context);
			idPlaza = dm.getConfig("pn_idplaza");
			String dias = "127";
			String horaInicial = DEFAULT_HORA_INI;
			String horaFinal = DEFAULT_HORA_FIN;
			String habilitado = TRUE;
			configuraPeriodoAlertas(context, url, idDispositivo, idApp, idPlaza, dias, horaInicial, horaFinal, habilitado);
		} else {
			configs = valores;
		}
	}

	/**
	 * Obtiene el ID APP.
	 * 
	 * @param context
	 * @return Identificador para la app
	 */
	public static String getIdAPP(Context context) {
		// Reads the config only while the cache is null or empty, so a stored empty value is read
		// again on each call.
		if (Utilities.isNullorEmpty(idApp)) {
			DataBaseManager manager = Utils.getDataManager(context);
			idApp = manager.getConfig("pn_idapp");
		}
		
		return idApp;
	}

	/**
	 * Registra el dispositivo en el servicio
	 * 
	 * @param context
	 * @param regId
	 * @return El resultado de la operacion
	 */
	public static boolean configuraDispositivo(final Context context, String regId) {
		// Nothing is sent unless both the token and a stored GRID are non-empty. A missing device
		// id is sent as "0". The plaza read here is passed on to the private overload once the
		// reply arrives.
		String grid = GRID.getStoredGRID(context);

		if (!Utilities.isNullorEmpty(regId) && !Utilities.isNullorEmpty(grid)) {
			DataBaseManager dm = Utils.getDataManager(context);
			String url = dm.getConfig("url_pn_ws") + "/" + dm.getConfig("pn_rd");
			String idDispositivo = dm.getConfig("pn_id_disp");
			idDispositivo = (Utilities.isNullorEmpty(idDispositivo))? "0" : idDispositivo;
			String idPlaza = dm.getConfig("pn_idplaza");
			final String userTest = "userTest";
			String udid1 = InfoGR.createDeviceID(context);
			String uniqueID = GRIDInstallation.id(context);
			String macAddress = App.getMacAddress(context);
			String friendlyName = Build.MODEL;
			String ip = App.getIP();
			String versionApp = InfoGR.getVersionName(context);
			String versionOS = String.valueOf(Build.VERSION.SDK_INT);
			String modelo = Build.MODEL;
			String marca = Build.BRAND;
			String userAgent = InfoGR.getUserAgent(context);
			String idAppInfoStats = GRPreferences.getIdGrupo(context);
			
			ContentValues params = Net.buildContentValues(
					PARAM_IDDISP, idDispositivo,
					PARAM_IDAPP, getIdAPP(context),
					"idAppInfoStats", idAppInfoStats, 
					"idPlaza", idPlaza,
					"registrationId", regId,
					"usuario", userTest,
					"grid", grid,
					"udid1", udid1,
					"uniqueID", uniqueID,
					"macAddress", macAddress,
					"friendlyName", friendlyName,
					"ip", ip,
					"versionApp", versionApp,
					"versionOS", versionOS,
					"modelo", modelo,
					"marca", marca,
					"userAgent", userAgent);

			final ContentValues cv = new ContentValues();
			Net.downloadXML(url, Xml.Encoding.UTF_8,
					new FCMContentHandler(cv), params,
					InfoGR.getUserAgent(context),
					new DownloadListener() {
				
				@Override
				public void onXMLReady(boolean success) {
					if (success) {
						configuraDispositivo(context, cv, idPlaza);
					}
				}
				
				@Override
				public void onImagesReady() { }
			});
		}
		
		return true;
	}
	
	/**
	 * Keys absent from the reply leave the static values from an earlier call in place. Only a
	 * numeric tipo above 0 continues: e.g. "2" saves the device id, enables the news alert and
	 * sends an enabled whole-day period, while "0" or "x" stops here.
	 */
	private static void configuraDispositivo(Context context, ContentValues values, String idPlaza) {
		if (values.containsKey(PARAM_IDDISP)) {
			cdIdDispositivo = values.getAsString(PARAM_IDDISP);
		}

		if (values.containsKey(PARAM_TIPO)) {
			cdTipo = values.getAsString(PARAM_TIPO);
		}
		
		if (Utilities.isNumeric(cdTipo) && Integer.parseInt(cdTipo) > 0) {
			DataBaseManager dm = Utils.getDataManager(context);
			dm.saveConfig("pn_id_disp", cdIdDispositivo, true);
			String habilitado = TRUE;

			configurarAlertaNoticias(context, cdIdDispositivo, habilitado);

			String url = dm.getConfig("url_pn_ws") + "/" + dm.getConfig("pn_cpa");
			String idApp = getIdAPP(context);
			String dias = "127"; //Todos los días de la semana
			String horaInicial = DEFAULT_HORA_INI;
			String horaFinal = DEFAULT_HORA_FIN;
			
			configuraPeriodoAlertas(context, url, cdIdDispositivo, idApp, idPlaza, dias, 
					horaInicial, horaFinal, habilitado);
		}
	}

	/**
	 * alertEnabled must not be null, since equals is called on it. The listener receives the
	 * enabled flag that was requested, not a value from the reply, and only when the request
	 * succeeds and the reply contains "tipo".
	 */
	public static boolean configuraPeriodoAlertas(Context context, String url, String idDisp, String idApp, String idPlaza, String dias,
			String horaIni, String horaFin, String alertEnabled, NoMolestarListener nmListener) {

		ContentValues params = Net.buildContentValues(
				PARAM_IDDISP, idDisp,
				PARAM_IDAPP, idApp,
				PARAM_IDPLAZA, idPlaza,
				PARAM_DIAS, dias,
				PARAM_HORAINI, horaIni,
				PARAM_HORAFIN, horaFin,
				PARAM_HABILITADO, alertEnabled
		);

		final ContentValues cv = new ContentValues();
		final boolean alertsEnabled = alertEnabled.equals(TRUE);

		Net.downloadXML(url, Xml.Encoding.UTF_8,
				new FCMContentHandler(cv), params,
				InfoGR.getUserAgent(context),
				new DownloadListener() {

					@Override
					public void onXMLReady(boolean success) {
						if (success && cv.containsKey(PARAM_TIPO)) {
							cdTipo = cv.getAsString(PARAM_TIPO);
							if (nmListener != null) {
								nmListener.onAlertsEnabled(alertsEnabled);
							}
						}
					}

					@Override
					public void onImagesReady() { }
				});
		return true;
	}

	public static void configuraPeriodoAlertas(Context context, String url, String idDisp, String idApp, String idPlaza, String dias,
											   String horaIni, String horaFin, String alertEnabled) {
		// Same request with no listener.
		configuraPeriodoAlertas(context, url, idDisp, idApp, idPlaza, dias, horaIni, horaFin, alertEnabled, null);
	}

	/**
	 * Da de alta la alerta de noticias
	 * 
	 * @param context
	 * @param idDispositivo
	 * @param habilitar
	 * @return El resultado de la operacion
	 */
	public static boolean configurarAlertaNoticias(final Context context, String idDispositivo, String habilitar) {
		// The URL and parameters are built first, but the request is posted only for a non-empty
		// device id; a reply containing "tipo" updates cdTipo.
		DataBaseManager dm = Utils.getDataManager(context);
		String url = dm.getConfig("url_pn_ws") + "/" + dm.getConfig("pn_can");
		
		ContentValues params = Net.buildContentValues(
				PARAM_IDDISP, idDispositivo,
				PARAM_IDAPP, getIdAPP(context),
				PARAM_HABILITADO, habilitar);

		final ContentValues cv = new ContentValues();
		
		if (!Utilities.isNullorEmpty(idDispositivo)) {
			Net.downloadXML(url, Xml.Encoding.UTF_8,
					new FCMContentHandler(cv), params,
					InfoGR.getUserAgent(context),
					new DownloadListener() {
				
				@Override
				public void onXMLReady(boolean success) {
					if (success && cv.containsKey(PARAM_TIPO)) {
						cdTipo = cv.getAsString(PARAM_TIPO);
					}
				}
				
				@Override
				public void onImagesReady() { }
			});
		}
		
		return true;
	}
}
