/*
 * Static accessors that keep the app's settings in several private SharedPreferences files,
 * grouped by purpose: system state, general configuration, account location, last database
 * download times and one file per filter list. Simple values are read with a fixed default and
 * written with commit, whose boolean result most setters pass back, while a few writes use apply
 * and return nothing. Filter lists are written by guardarConfiguraciones as index-to-value pairs
 * and read back as indices, values or one comma-joined string. The saved plaza id links the
 * pieces: it picks the database file name, the per-plaza download timestamp key and the text
 * returned by getPlaza and getPlazaDesc, and startDBDownload combines that timestamp with an
 * interval read from the database configuration.
 */
package com.tallevel.cineguia.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalPreferences {
	
	/**
	 * Names of the private preference files used internally; each getter and setter below
	 * hard-codes which file and key it touches, so moving a key to another file would lose values
	 * already saved.
	 */
	private static final String PREFS_DB = "GR_Cineguia_DB";
	private static final String PREFS_SYS = "GR_Cineguia_Sys";
	private static final String PREFS_CONFIG = "GR_Cineguia_Config";
	private static final String PREFS_SQM = "GR_Cineguia_Sqm";
	private static final String PREFS_CUENTA = "GR_Noticias_Cuenta";
	private static final String PREFS_SALIDA_CONFIG = "GR_Cineguia_Salida_Config";
	/**
	 * Public file names for the filter lists; callers pass one of these as the key argument of the
	 * generic methods, and each list lives in its own file so it can be cleared without touching
	 * the others.
	 */
	public static final String PREFS_CONFIGURACION_ZONAS = "GR_CINEGUIA_CONFIGURACION_ZONAS";
	public static final String PREFS_CONFIGURACION_CIUDAD = "GR_CINEGUIA_CONFIGURACION_CIUDAD";
	public static final String PREFS_CONFIGURACION_CLASIFICACIONES = "GR_CINEGUIA_CONFIGURACION_CLASIFICACIONES";
	public static final String PREFS_CONFIGURACION_ESTRELLAS = "GR_CINEGUIA_CONFIGURACION_ESTRELLAS";
	public static final String PREFS_CONFIGURACION_SALAS = "GR_CINEGUIA_CONFIGURACION_SALAS";
	public static final String PREFS_CONFIGURACION_HORARIOS = "GR_CINEGUIA_CONFIGURACION_HORARIOS";
	public static final String PREFS_CONFIGURACION_GENEROS = "GR_CINEGUIA_CONFIGURACION_GENEROS";
	/**
	 * Returns an empty string when no message has been stored.
	 */
	public static String getMensajeAlertaUnica (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		return prefs.getString("alerta_unica", "");
	}
	/**
	 * commit writes synchronously and returns false if the write failed, and that result is passed
	 * back to the caller.
	 */
	public static boolean setMensajeAlertaUnica (Context context, String mensaje) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alerta_unica", mensaje);
		return editor.commit();
	}
	
	/**
	 * Returns 0 until setModuloActivo has stored a value; the active filter below behaves the same
	 * way.
	 */
	public static int getModuloActivo (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		return prefs.getInt("modulo_activo", 0);
	}
	public static boolean setModuloActivo (Context context, int modulo) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("modulo_activo", modulo);
		return editor.commit();
	}
	public static int getFiltroActivo (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		return prefs.getInt("filtro_activo", 0);
	}
	public static boolean setFiltroActivo (Context context, int filtro) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_SYS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("filtro_activo", filtro);
		return editor.commit();
	}
	
// ============================ INICIO PREFERES CONFIG ===========================================
	
	public static boolean getPrimeraVez (Context context){
		// Defaults to true, so a fresh install reads as the first run until setPrimeraVez(context,
		// false) is stored.
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getBoolean("primera_vez", true);
	}
	
	public static boolean setPrimeraVez (Context context, boolean primeraVez) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("primera_vez", primeraVez);
		return editor.commit();
	}
	
	/**
	 * 0 means no plaza has been chosen; getPlaza and getPlazaDesc map it to an empty string and
	 * getDatabaseName turns it into cineguia_0.sqlite.
	 */
	public static int getPlazaId (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getInt("app_plaza", 0);
	}
	/**
	 * Reads the same key as the one-argument form but lets the caller choose the fallback, e.g.
	 * getPlazaId(ctx, 2) returns 2 when nothing is saved yet.
	 */
	public static int getPlazaId(Context context, int plazaPorDefecto){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getInt("app_plaza", plazaPorDefecto);
	}
	
	/**
	 * Changing the plaza also changes which database file name and which download timestamp key
	 * the methods further down use.
	 */
	public static boolean setPlazaId (Context context, int plaza) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("app_plaza", plaza);
		return editor.commit();
	}
	
	/**
	 * Writes one string into the preference file named by key and leaves the file's other entries
	 * in place; the commit result is ignored.
	 */
	public static void guardarItemConfiguraciones (String key, String item, String valor, Context context) {
		SharedPreferences prefs =  context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(item, valor);
		editor.commit();
	}
	
	public static void borrarItemConfiguracionesGuardadas (String key, String item, Context context) {
		SharedPreferences prefs =  context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(item);
		editor.commit();
	}
	
	/**
	 * Replaces the whole list: clear runs first, so any entry not selected in this call is
	 * dropped, and the clear and the puts are applied together on commit. valores and objetos are
	 * read by the same index, so objetos needs at least valores.length elements. Each selected
	 * position i is stored under the key "i". The stars file keeps the item's name and the other
	 * files keep its id as text. Example: valores {true,false,true} with ids 7, 8, 9 saves
	 * "0"->"7" and "2"->"9".
	 */
	public static void guardarConfiguraciones (String key, boolean[] valores, List<ObjetoGenerico> objetos, Context context) {
		SharedPreferences prefs =  context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		if(key.equals(PREFS_CONFIGURACION_ESTRELLAS)) {
			for (int i = 0; i < valores.length; i++) {
	    		if (valores[i] == true) {
	    			editor.putString(String.valueOf(i),objetos.get(i).getNombreGenerico());
	    		}
			}
		} else {
			for (int i = 0; i < valores.length; i++) {
	    		if (valores[i] == true) {
	    			editor.putString(String.valueOf(i),String.valueOf(objetos.get(i).getIdGenerico()));
	    			Log.d("GR_CGGP", "Set new value index " + i + " = " + objetos.get(i).getIdGenerico());
	    		}
			}
		}
		
		editor.commit();
	}
	
		/**
		 * Empties one list file; resetConfiguraciones calls it once for each filter list it
		 * resets.
		 */
		public static void borrarConfiguracionesGuardadas (String key, Context context) {
			SharedPreferences prefs =  context.getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
		
		/**
		 * Returns the saved positions, not the values: with the example in guardarConfiguraciones
		 * it yields 0 and 2. Every key in the file must be numeric text, which holds for files
		 * written by guardarConfiguraciones; otherwise parseInt throws NumberFormatException. No
		 * sorting is done, so the order is the map's iteration order.
		 */
		public static List<Integer> getConfiguracionesGuardadasInt (String key, Context context) {
			SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
			Map<String,?> keys = prefs.getAll();
			List<Integer> lista = new ArrayList<Integer>();
			 
			for(Map.Entry<String,?> entry : keys.entrySet()){
				lista.add(Integer.parseInt(entry.getKey()));
			}
			return lista;
		}
		
		/**
		 * Returns the stored values cast to String, which matches what guardarConfiguraciones and
		 * guardarItemConfiguraciones write; an empty file gives an empty list.
		 */
		public static List<String> getConfiguracionesGuardadas (String key, Context context) {
			SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
			Map<String,?> keys = prefs.getAll();
			List<String> lista = new ArrayList<String>();
			 
			for(Map.Entry<String,?> entry : keys.entrySet()){
			    lista.add((String)entry.getValue());
			}
			return lista;
		}
		
		/**
		 * Joins the saved values with commas and no spaces, adding the comma before every value
		 * except the first. Values 7 and 9 give "7,9", and an empty list gives an empty string.
		 */
		public static String getParametrosExtraConfiguracion (String key, Context context) {
			List<String> lista = getConfiguracionesGuardadas(key,context);
			StringBuilder sb = new StringBuilder();
			boolean insertComma = false;
			for (String string : lista) {
				if (insertComma){
					sb.append(",");
				}
				else{
					insertComma = true;
				}
				
				sb.append(string);
			}
			return sb.toString();
		}
		
		/**
		 * The output type is kept in its own file, so resetConfiguraciones and the list-clearing
		 * methods leave it untouched.
		 */
		public static boolean setSalidaConfiguraciones (Context context, int tipoSalida) {
			SharedPreferences prefs =  context.getSharedPreferences(PREFS_SALIDA_CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("tipo_salida", tipoSalida);
			return editor.commit();
		}
		
		public static int getSalidaConfiguraciones (Context context){
			SharedPreferences prefs =  context.getSharedPreferences(PREFS_SALIDA_CONFIG, Context.MODE_PRIVATE);
			return prefs.getInt("tipo_salida", 0);
		}
		
		/**
		 * Clears six filter lists; the city list file and the output type are not cleared here.
		 */
		public static void resetConfiguraciones (Context context) {
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_ZONAS, context);
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_CLASIFICACIONES, context);
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_ESTRELLAS, context);
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_SALAS, context);
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_HORARIOS, context);
			GlobalPreferences.borrarConfiguracionesGuardadas(PREFS_CONFIGURACION_GENEROS, context);
		}

	/**
	 * Maps the saved plaza id to a lowercase key: 1, 2 and 3 give the three names below, and 0 or
	 * any other id falls through the switch and returns an empty string.
	 */
	public static String getPlaza (Context context){
		int plaza;
		String sPlaza = "";
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		plaza = prefs.getInt("app_plaza", 0);


		switch(plaza){
			case 1:
				sPlaza = "reforma";
				break;
			case 2:
				sPlaza = "elnorte";
				break;
			case 3:
				sPlaza = "mural";
				break;

		}


		return sPlaza;
	}
	/**
	 * Uses the same mapping as getPlaza but returns display text; unknown ids also return an empty
	 * string.
	 */
	public static String getPlazaDesc (Context context){
		int plaza;
		String sPlaza = "";
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		plaza = prefs.getInt("app_plaza", 0);

		switch(plaza){
			case 1:
				sPlaza = "Reforma";
				break;
			case 2:
				sPlaza = "El Norte";
				break;
			case 3:
				sPlaza = "Mural";
				break;

		}


		return sPlaza;
	}
	
	/**
	 * The three path getters and setters share the config file, and each getter returns an empty
	 * string until its value is set.
	 */
	public static String getUrlGraficos (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getString("path_graficos", "");
	}
	public static boolean setUrlGraficos (Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("path_graficos", url);
		return editor.commit();
	}
	
	public static String getUrlEsquema (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getString("path_esquema", "");
	}
	public static boolean setUrlEsquema (Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("path_esquema", url);
		return editor.commit();
	}
	
	public static String getUrlEscape (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getString("path_escape", "");
	}
	public static boolean setUrlEscape (Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("path_escape", url);
		return editor.commit();
	}
	
	/**
	 * Returns 60 when no value has been stored; the unit is not fixed here.
	 */
	public static int getGridUpdTime (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getInt("grid_update_time", 60);
	}
	public static boolean setGridUpdTime (Context context, int tiempo) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("grid_update_time", tiempo);
		return editor.commit();
	}
	
	/**
	 * Both retry counts default to 5 until a value is stored.
	 */
	public static int getReintentosSesion (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getInt("reintentos_sesion", 5);
	}
	public static boolean setReintentosSesion (Context context, int reintentos) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("reintentos_sesion", reintentos);
		return editor.commit();
	}
	
	public static int getReintentosGrid (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		return prefs.getInt("reintentos_grid", 5);
	}
	public static boolean setReintentosGrid (Context context, int reintentos) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("reintentos_grid", reintentos);
		return editor.commit();
	}
	
	public static String getTiempoReinicio (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		// El valor se guarda como entero; se lee sin importar su tipo para no fallar con getString.
		Object tiempo = prefs.getAll().get("tiempo_reinicio");
		// No stored value gives an empty string; a stored int 30 gives "30".
		return tiempo != null ? String.valueOf(tiempo) : "";
	}
	public static boolean setTiempoReinicio (Context context, int tiempo) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("tiempo_reinicio", tiempo);
		return editor.commit();
	}
	
	/**
	 * Latitude and longitude are kept as text in the account file, not the config file, and their
	 * setters ignore the commit result.
	 */
	public static String getGPSLatitud (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CUENTA, Context.MODE_PRIVATE);
		return prefs.getString("grcuenta_latitude", "");
	}
	public static void setGPSLatitud(Context context, String latitud){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CUENTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("grcuenta_latitude", latitud);
		editor.commit();
	}
	public static String getGPSLongitud (Context context){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CUENTA, Context.MODE_PRIVATE);
		return prefs.getString("grcuenta_longitude", "");
	}
	public static void setGPSLongitud(Context context, String longitud){
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_CUENTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("grcuenta_longitude", longitud);
		editor.commit();
	}
	public static String getGPSTime(Context context){
		// Unlike the coordinates, the GPS time lives in the config file, and its setter uses
		// apply, which queues the write and returns at once.
		return context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE).getString("grcuenta_GPStime", "");
	}
	public static void setGPSTime (Context context, String time){
		SharedPreferences.Editor edit = context.getSharedPreferences(
				PREFS_CONFIG, Context.MODE_PRIVATE).edit();
		edit.putString("grcuenta_GPStime", time);
		edit.apply();
	}
	
// ============================ FIN PREFERES CONFIG ===========================================
	
	public static String getDatabaseName(Context context) {

		// Nombre para la DB de la plaza
		// There is one database file per plaza. With no plaza saved the id defaults to 0, giving
		// "cineguia_0.sqlite".
		return "cineguia_" + GlobalPreferences.getPlazaId(context) + ".sqlite";
	}
	
	// Funcion para guardar el último registro de la actualización de la base de datos.
	public static void setDBLastTimeDownloaded(Context context) {
		// The key carries the plaza id, so each plaza keeps its own timestamp: plaza 2 uses
		// db_lasttime_dload_2, and switching plazas never reuses another plaza's download time.
		// The stored value is the current time in milliseconds.
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_DB, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("db_lasttime_dload_" + GlobalPreferences.getPlazaId(context), System.currentTimeMillis());
		editor.apply();
	}
	public static Long getDBLastTimeDownloaded(Context context) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_DB, Context.MODE_PRIVATE);
		// Returns 0 when the current plaza has never been downloaded.
		return prefs.getLong("db_lasttime_dload_" + GlobalPreferences.getPlazaId(context), 0);
	}
	
	public static void resetDBLastTimeDownloaded(Context context) {
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_DB, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Storing 0 instead of removing the key makes startDBDownload return true on its next
		// call, because 0 plus any ordinary interval is long past.
		editor.putLong("db_lasttime_dload_" + GlobalPreferences.getPlazaId(context), 0);
		editor.apply();
	}
	
	// Comprueba si el tiempo de iniciar la descarga de la base de datos ha pasado.
	public static boolean startDBDownload(Context context) {
		// The interval comes from the database configuration as text in minutes, with a default of
		// "10", and is parsed with parseInt, which throws on non-numeric text. Example: a last
		// download at 1,000,000 ms with 10 minutes gives a limit of 1,600,000 ms, and the method
		// returns true once the clock reaches that limit. With no saved timestamp the limit is
		// just the interval past zero, so a download is due at once.
		boolean retorno = false;
		
		// Prepara la clase que nos permite obtener los datos de la base de datos de la configuración.
		DataBaseManager db = Utils.getDataManager(context);
		
		// Obtiene el tiempo configurable para la descarga de la base de datos.
		String tiempoDescarga = db.getConfig("tiempo_descarga", "10");
		// Última fecha en que se actualizó la base de datos.
		Long lDownTime = GlobalPreferences.getDBLastTimeDownloaded(context);
		// Fecha con la sumada configurable en la última fecha de actualización de la base de datos.
		Long lDownLimit = lDownTime + (Integer.parseInt(tiempoDescarga) * 60 * 1000);
		// Comprueba que la fecha actual sea mayor a la fecha calculada anteriormente.
		if (lDownLimit <= System.currentTimeMillis()) {
			retorno = true;
		}
		
		return retorno;
	}
}
