package com.tallevel.cineguia.utilites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.activities.SplashScreen;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.Critica;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.App;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;
import com.tallevel.grshare.Keys;
import com.tallevel.grshare.Share;
import com.tallevel.grshare.ShareConfigs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the app. The static fields are process-wide caches.
 */
public class Utils {

	private static final String TAG = "Utils";
	
	public static final String TAG_LISTADOS = "listados";
	
	public static final Locale LOCALE_MX = new Locale("es", "MX");
	
	public static final int SIZE_HUB = 1;
	
	public static final int SIZE_POSTER = 2;
	
	public static final int DVC_PORTRAIT = 0;
	
	public static final int DVC_LANDSCAPE = 1;
	
	/**
	 * Espera de 500ms
	 */
	public static final int WAIT_DEFAULT = 500;
	
	/**
	 * Espera de 250ms
	 */
	public static final int WAIT_SHORT = 250;
	
	/**
	 * Espera de 100ms
	 */
	public static final int WAIT_MINIMUM = 100;
	
	private static Keys keys;	
	
	private static DataBaseManager dbm;
	
	/**
	 * Time shareConfigs was last built, used for the one-hour refresh.
	 */
	private static long shareTST;	
	
	private static ShareConfigs shareConfigs;
	
	public static final String USERAGENT_REFORMA = "greforma/iphonenoticias";
	
	private static final String RANDOM = "(random)";
	
	/**
	 * -1 until getDownloadImageWidth computes it.
	 */
	private static int widthSizeHub = -1;
	
	/**
	 * Obtiene la versión de la app desde el Strings.xml.
	 * @return versión
	 */
	public static String getAppVersion(Context c) {
		return c.getResources().getString(R.string.app_version);
	}
	
	public static String getUrlAppStore(Context c){
		DataBaseManager dbm = getDataManager(c);
		// Platforms 1-3 map to market configs; any other platform gives "".
		switch(App.getPlatform()) {
			case GI.OS_ANDROID: 
				return dbm.getConfig("path_androidMarket");
			case GI.OS_AMAZON:
				return dbm.getConfig("path_amazonMarket"); 
			case GI.OS_BLACKBERRY:
				return dbm.getConfig("path_bb10Market");
		}
		return "";
	}
	
	/**
	 * Obtiene el website de la plaza
	 * @return website de la plaza.
	 */
	public static String getWebSite(Context c) {
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return c.getResources().getString(R.string.website1);
			case GI.ID_PLAZA_ELNORTE: return c.getResources().getString(R.string.website2);
			case GI.ID_PLAZA_MURAL: return c.getResources().getString(R.string.website3);
			default: return "";
		}
	}

	/**
	 * Obtiene el entitlemensPubId de la plaza
	 * @return entitlemensPubId de la plaza.
	 */
	public static String getEntitlemensPubId(Context c) {
		switch (GlobalPreferences.getPlazaId(c)) {
			case 1: return c.getResources().getString(R.string.entitlements_pubId1);
			case 2: return c.getResources().getString(R.string.entitlements_pubId2);
			case 3: return c.getResources().getString(R.string.entitlements_pubId3);
			default: return "";
		}
	}
	
	/**
	 * Obtiene el idApp de la plaza
	 * @param c
	 * @return
	 */
	public static String getIdApp(Context c) {
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return c.getResources().getString(R.string.idgrupo1);
			case GI.ID_PLAZA_ELNORTE: return c.getResources().getString(R.string.idgrupo2);
			case GI.ID_PLAZA_MURAL: return c.getResources().getString(R.string.idgrupo3);
			default: return "";
		}
	}
	
	/**
	 * Obtiene el idGrupo al cual pertence la plaza
	 * @return idGrupo.
	 */
	public static String getIdGrupo(Context c) {
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return c.getResources().getString(R.string.idgrupo1);
			case GI.ID_PLAZA_ELNORTE: return c.getResources().getString(R.string.idgrupo2);
			case GI.ID_PLAZA_MURAL: return c.getResources().getString(R.string.idgrupo3);
			default: return "";
		}
	}
	
	/**
	 * Obtiene el id esquema de la plaza
	 * @return idEsquema
	 */
	public static String getIdEsquema(Context c) {
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return c.getResources().getString(R.string.idEsquema1);
			case GI.ID_PLAZA_ELNORTE: return c.getResources().getString(R.string.idEsquema2);
			case GI.ID_PLAZA_MURAL: return c.getResources().getString(R.string.idEsquema3);
			default: return "";
		}
	}
	
	/**
	 * Obtiene el GRC_COM id de la plaza
	 * @return GRC_COM id. ejemplo: "1"
	 */
	public static String getGrcIdCom(Context c) {
		// The GRC ids do not follow plaza order: plaza 1 gives "2" and plaza 2 gives "1".
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return "2";
			case GI.ID_PLAZA_ELNORTE: return "1";
			case GI.ID_PLAZA_MURAL: return "3";
			default: return "";
		}
	}
	
	/**
	 * Obtiene el nombre de la plaza "reforma", "mural" o "elnorte"
	 * @param c
	 * @return "reforma", "mural" o "elnorte"
	 */
	public static String getNombrePlaza(Context c) {
		// Plaza 1 is "reforma", 2 is "elnorte" and 3 is "mural". Any other id gives "".
		switch (GlobalPreferences.getPlazaId(c)) {
			case GI.ID_PLAZA_REFORMA: return "reforma";
			case GI.ID_PLAZA_ELNORTE: return "elnorte";
			case GI.ID_PLAZA_MURAL: return "mural";
			default: return "";
		}
	}
	
	/**
	 * Genera un código "random" de 8 dígitos que inicia con "1".
	 * @return
	 */
	public static String createRandom(){
		// Builds "9999999" (seven nines): the seed plus six more from i = 2..7. The retry loop
		// below rejects anything up to 999999, so iRandom always has exactly seven digits
		// (1000000..9999998), and the result is always eight characters starting with "1", such as
		// "14820573".
		String sRandom="9";
		for(int i=2; i<8; i++)
			sRandom+="9";

		int maxRandom = Integer.parseInt(sRandom);
		final Random random = new Random();
		int iRandom=random.nextInt(maxRandom);

		int idDateRandom = maxRandom/10;		
		while(iRandom<=idDateRandom)
			iRandom=random.nextInt(maxRandom);
		
		return "1"+iRandom;
	}
	
	/**
	 * Regresa el String con la primera letra de cada palabra en mayúscula
	 */
	public static String firstLettertoUpCase(String str) {
		// The whole string is lowercased first, so "EL SEÑOR  de" becomes "El Señor  De". Runs of
		// whitespace are kept as they are.
		str = str.toLowerCase();
		char[] ch = str.toCharArray();
		int length = str.length();
		boolean space = true;
		for (int i = 0; i < length; ++i) {
			if (Character.isWhitespace(ch[i])) {
				space = true;
			} else if (space) {
				ch[i] = Character.toUpperCase(ch[i]);
				space = false;
			}
		}
		return new String(ch);
	}

	/**
	 * Un util que se encarga de generar un bundle con parejas llave-valor, y establecerlo lo como argumento de un fragmento.
	 * Las parejas de llave-valor pasaran en su forma "kay","value".
	 * @param fragment Se refire al fragmento para establecer los argumentos.
	 * @param keysValue Pareja de llave-valor separadas por comas.
	 * @return regresara el fragmento con los parametros que se agregaroon adentro.
	 */
	public static Fragment bundleString(Fragment fragment, String ... keysValue){
		// Solo procesa si el número de elementos es par
		if(fragment != null && keysValue.length % 2 == 0){
			Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
			
			// x indexes keys and i indexes values: ("a","1","b","2") stores a=1 and b=2. An odd
			// count stores nothing. Existing arguments are kept, and repeated keys are
			// overwritten.
			for(int i = 1, x = 0; i < keysValue.length; i= i + 2, x = x + 2)
				arguments.putString(keysValue[x], keysValue[i]);
			
			fragment.setArguments(arguments);
		}
		return fragment;
	}
	
	/**
	 * Un util que se encarga de generaarun bundle con parejas llave-valor, y stablecerlo lo como argumento de unfragmento y despues regresara ele fragmento
	 * Las parejas de llave-valor pasaran en su forma clave,true
	 * @param fragment Se refiere al fragmento para establecer los argumentos.
	 * @param key La llave del valor.
	 * @param value El valor booleano que contendra la llave.
	 * @return regresara el fragmento con los parametros que se agregaron adentro.
	 */
	public static Fragment bundleBoolean(Fragment fragment, String key, Boolean value){
		if(fragment != null){
			Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
			arguments.putBoolean(key, value);
			fragment.setArguments(arguments);	
		}
		return fragment;
	}
	
	/**
	 * Un util que se encarga de generaarun bundle con parejas llave-valor, y stablecerlo lo como argumento de unfragmento y despues regresara ele fragmento
	 * Las parejas de llave-valor pasaran en su forma clave,valor
	 * @param fragment Se refiere al fragmento para establecer los argumentos.
	 * @param key La llave del valor.
	 * @param value El valor entero que contendra la llave.
	 * @return regresara el fragmento con los parametros que se agregaron adentro.
	 */
	public static Fragment bundleInt(Fragment fragment, String key, int value){
		if(fragment != null){
			Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
			arguments.putInt(key, value);
			fragment.setArguments(arguments);	
		}
		return fragment;
	}
	
	/**
	 * Generador de codigo md5
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		StringBuilder hexString = new StringBuilder();

		if (!TextUtils.isEmpty(s)) {
			try {
				MessageDigest md;
				md = MessageDigest.getInstance("MD5");

				md.update(s.getBytes());

				byte[] hash = md.digest();

				// Cada byte se agrega en hexadecimal sin ceros a la izquierda
				for (int i = 0; i < hash.length; i++) {
					hexString.append(Integer.toHexString(0xFF & hash[i]));
				}
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG,"NSAE geting MD5" + e.getMessage());
			}
		}
		return hexString.toString();
	}
	
	/**
	 * Copia archivo de origen a destino
	 * @param origen Ruta origen
	 * @param destino Ruta destino
	 * @return
	 */
	public static boolean copyFile(String origen,String destino) {
		try {
			// destino must contain '/'. Otherwise substring throws, and the catch returns false. A
			// missing origin also returns false.
			File file=new File(destino.substring(0,destino.lastIndexOf('/')));
			file.mkdirs();
			file=new File(file,destino.substring(destino.lastIndexOf('/')+1));
			if(new File(origen).exists()){
				InputStream in = new FileInputStream(origen);
				FileOutputStream out = new FileOutputStream(file);

				try {
					byte[] buf = new byte[1444];
					int len;
					while ((len = in.read(buf)) != -1) 
						out.write(buf, 0, len);
				} finally {
					in.close();
					out.close();
				}
				return true;
			}
		}
		catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Regresa el objeto ShareConfig actual
	 * @param c
	 * @return
	 */
	public static ShareConfigs getShareConfigs(Context c) {
		// The cached configuration is rebuilt after one hour (3,600,000 ms). A value passed to
		// setShareConfigs is replaced at that point as well.
		if(shareConfigs == null || System.currentTimeMillis() - shareTST > (1000 * 60 * 60) ) {
			DataBaseManager dbm = getDataManager(c);
			shareConfigs = new ShareConfigs();
			shareConfigs.setAppVersion(c.getString(R.string.app_version));
			shareConfigs.setConfigVersion(dbm.getConfig("share_version"));
			shareConfigs.setIdApp(Utils.getIdGrupo(c));
			shareConfigs.setProduct(dbm.getConfig("share_product[plaza]"));
			shareConfigs.setShareVersion(dbm.getConfig("share_version"));
			shareConfigs.setTempPath(c.getCacheDir().getAbsolutePath());
			shareConfigs.setUrlConfig(dbm.getConfig("url_share"));
			shareConfigs.setUrlWs(dbm.getConfig("url_wsshare"));
			shareConfigs.setShowComposer(dbm.getConfig("share_composer"));
			shareConfigs.setUrlEmail(dbm.getConfig("url_email_share"));
			// share_timeout falls back to 6000 when it is missing or not numeric.
			shareConfigs.setShare_timeout(coarseInt(dbm.getConfig("share_timeout"), 6000));
			shareTST = System.currentTimeMillis();
		}

		return shareConfigs;
	}
	
	/**
	 * Establece el ShareConfigs
	 * @param shareConfigs
	 */
	public static void setShareConfigs(ShareConfigs shareConfigs) {
		Utils.shareConfigs = shareConfigs;
	}	
	
	/**
	 * Devuelve el objeto Keys con el que se inicializa Share
	 * @param c el contexto
	 * @return
	 */
	public static Keys getShareKeys(Context c){
		// Built once for the life of the process; resources are read only on the first call.
		if(keys == null) {
			keys = new Keys();
			Resources r = c.getResources();

			keys.setFacebookAppId(r.getString(R.string.FBAppId));
			keys.setFacebookRedirectUri(r.getString(R.string.FBAppRedirect));

			keys.setTwitterConsumerKey(r.getString(R.string.TwitterConsumerKey));
			keys.setTwitterConsumerSecret(r.getString(R.string.TwitterConsumerSecretKey));
		}
		return keys;
	}
	
	public static void share(final Activity activity, Context contexto, Pelicula pelicula, final int shareType, boolean isPoster){
		DataBaseManager dbm = getDataManager(contexto);
		
		Bundle extras = new Bundle();
		// Content counts as free only when auth is exactly "1". This value is passed along with
		// every share stat.
		final boolean libre = pelicula.getAuth().equals("1");
		
		/**
		 * Ruta del poster
		 */
		String pathPoster = dbm.getConfig("path_poster[plaza]");
		
		dbm.getSalasHorariosPorPelicula(pelicula.getId(), "%", contexto);
		
		List<Critica> criticas = dbm.getCriticasPorIdPelicula(pelicula.getId());
		
		StringBuilder strCriticas = new StringBuilder();
		
        if (criticas != null)
            for (Critica critica : criticas)
                strCriticas.append("<b>Crítica (Por ")
                        .append(critica.getAutor())
                        .append("):</b><br>")
                        .append(critica.getContenido())
                        .append("<br><br><br>");

		String sinopsis = pelicula.getSinopsis();

		StringBuilder strSinopsis = new StringBuilder();

        if (!Utilities.isNullorEmpty(sinopsis))
            strSinopsis.append("<b>Sinopsis:</b><br>")
                    .append(pelicula.getSinopsis())
                    .append("<br><br><br>");

		String strDestinoPoster = pelicula.getUrlPoster();

		/**
		 * MD5 de la ruta del poster + la url del poster de la pelicula
		 */
		String md5Poster = ExternalStorage.getExternalStoragePath(activity) + md5(pathPoster + strDestinoPoster);
		// The cached poster file has no extension, so it is copied to a ".jpg" name and that copy
		// is what is shared. If the copy fails, SHARE_FILE still points to the ".jpg" path.
		String origenPoster = md5Poster + ".jpg";
		
		copyFile(md5Poster, origenPoster);
		extras.putString("SHARE_TITLE", pelicula.getNombre());
		extras.putString("SHARE_RESUME", strSinopsis.toString());
		extras.putString("SHARE_CONTENT", strCriticas.toString());
		extras.putString("SHARE_URL", dbm.getConfig("web_site[plaza]"));
		extras.putString("SHARE_SHORT", dbm.getConfig("web_site[plaza]"));
		extras.putString("SHARE_ID", Integer.toString(pelicula.getId()));
		extras.putString("SHARE_FILE", origenPoster);
		extras.putString("SHARE_APP", activity.getResources().getString(R.string.app_name));
		extras.putString("SHARE_APPURL", dbm.getConfig("web_site[plaza]"));
		extras.putString("SHARE_APPDOWN", dbm.getConfig("url_concentradora[plaza]"));
		extras.putString("SHARE_TIPOWSS", isPoster ? "poster/" + pelicula.getId() : "pelicula/" + pelicula.getId());
		extras.putString("SHARE_EXTRA2", pelicula.getDirector());
		extras.putString("SHARE_EXTRA3", pelicula.getReparto());
		extras.putString("SHARE_EXTRA4", dbm.getClasificacionPorId(pelicula.getClasificacionId()));
		extras.putString("SHARE_EXTRA5", Float.toString(pelicula.getCalificacion()));

		Share.getInstance(Utils.getShareConfigs(activity), Utils.getShareKeys(activity)).share(activity, extras, shareType, new Share.OnShareListener() {
			@Override
			public void onShare(int code) {
				// Codes 0-3 map to their own stat ids. Any other code sends no stat.
				switch (code) {
					case 0: InfoStats3.sendInfoStat(activity, "82", "DesarrolloMovil_82", null, libre, null); break;
					case 1: InfoStats3.sendInfoStat(activity, "83", "DesarrolloMovil_82", null, libre, null); break;
					case 2: InfoStats3.sendInfoStat(activity, "76", "DesarrolloMovil_82", null, libre, null); break;
					case 3: InfoStats3.sendInfoStat(activity, "188", "DesarrolloMovil_82", null, libre, null); break;
				}
			}
		}, null);
	}
	
	/**
	 * Obtiene la ruta de la imágen transformada que se utilizará desde la web.
	 * @param context
	 * @param imgUrl
	 * @param w width
	 * @param h height
	 * @return
	 */
	public static String getUrlTransformed(Context context, String imgUrl, int w, int h){
		// The configured transformer URL is used as a prefix as it stands, so it must end where
		// "img=" can follow. A null, empty or "/"-ending URL gives "".
		if(imgUrl != null && !imgUrl.equals("") && !imgUrl.endsWith("/")){
			DataBaseManager dbm = getDataManager(context);
			String image_transform = dbm.getConfig("url_image_transformer");
			return new StringBuilder(image_transform).append("img=").append(imgUrl).
					append("&maxwidth=").append(w).
					append("&maxheight=").append(h).toString();
		}
		return "";
	}
	
	/**
	 * Regresa el valor en pixeles de el designado en DP 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx (Context context, double dp) {
		final double scale = Screen.getDensidad(context);
		// Adding .5 rounds positive values to the nearest pixel: 3 dp at density 1.5 is 4.5 + .5,
		// so 5 px.
		return (int) (dp * scale + .5);
	}	 
	
	/**
	 * Regresa el indice del String tag que buscar en los tags 
	 * @param tags tags entre los cuales buscar
	 * @param tag
	 * @return
	 */
	public static int findTag(String[] tags, String tag) {
		int t, tagsize = tags.length; 

		// When the tag is not found, this returns tags.length, not -1. A null tag never matches.
		for(t = 0; t < tagsize; t++)
			if(tags[t].equalsIgnoreCase(tag))
				break;

		return t;
	}		
	
	/**
	 * Oculta el teclado si esta visible
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		View parent = activity.getCurrentFocus();

		if (parent != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			if(imm != null) 
				imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
		} 
	}
	
	/**
	 * Revisa si la base de datos fue correctamente descargada en el dispositivo, y si no lo fue regresa al splashscreen.
	 * @param context
	 */
	public static void isDataBaseDownloaded(Context context, String classTAG) {
		// The database file is looked up in the same directory that saveFromUrl writes to.
		File database = new File(Utils.getExternalStoragePath(context) + GlobalPreferences.getDatabaseName(context));
		if (!database.exists()) {
			Log.e(classTAG,"Base de datos no fue descargada, intenta nuevamente...");
			Intent intent = new Intent(context, SplashScreen.class);
			// CLEAR_TOP removes the activities above an existing SplashScreen in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			Log.w(classTAG,"Base de datos descargada satisfactoriamente!!!.");
		}
	}
	
	/**
	 * Realiza una llamada telefónica. Lanza un cuadro de diálogo para confirmación antes de marcar
	 * @param context Contexto desde donde se va a realizar la llamada
	 * @param message Mensaje que se mostrará en el cuadro de diálogo
	 * @param numeroTelefonico Numero(s) anfitrión al cual se le quiere realizar la llamada 
	 * @param errorMessage Mensaje en caso de error que muestre un toast
	 * @param icon True en caso de que se quiera mostrar un icono, false de lo contrario.
	 */
	public static void makeCall(final Context  context, String message,final String numeroTelefonico, final String errorMessage, boolean icon){

		// Splits at the first character that is not a digit, hyphen or space, so only the first
		// number is dialed. For example, "55 1234-5678 / 55 8765" dials "55 1234-5678 ".
		final String[] numero = numeroTelefonico.split("[^0-9- ]", 2);
		Log.i(TAG, "numeroTelefonico[0]: " + numero[0]);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getResources().getString(R.string.app_name));
		dialog.setMessage(message);
		if(icon){
			dialog.setIcon(R.mipmap.ic_launcher);
		}
		dialog.setPositiveButton("Si", (dialog1, click) -> {
            try {
                String data = "tel:" + numero[0];
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(data));
                context.startActivity(callIntent);
            } catch (Exception e) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No", null).show();
	}
	
	/**
	 * Regresa un nuevo valor para el string, se crea para especificar donde se debe poner valor que se echo remplazar
	 * @param value String donde se va a dectectar el valor
	 * @param vnew valor que remplazara el rendom en el campo
	 * @return
	 */
	public static String processRandom(String value,	String vnew) {
		// Replaces every "(random)" in value. Null or empty values are returned unchanged.
		return (Utilities.isNullorEmpty(value) || value.indexOf(RANDOM)<0) ? value : value.replace(RANDOM, vnew);
	}
	
	/**
	 * Helper que carga la información de geoReferencing en Maps o Street view según sea necesario
	 * @param context Contexto desde donde se abre la actividad
	 * @param lat latitud modo decimal
	 * @param lon longitud modo decimal
	 * @param label Etiqueta para el marker
	 * @param streeView Verdadero para buscar en street view, falso para buscar en maps
	 */
	public static void loadMapPosition(Context context, String lat, String lon, String label, boolean streeView) {

		// Non-numeric coordinates throw NumberFormatException here.
		double dLat = Double.valueOf(lat);
		double dLon = Double.valueOf(lon);

		String strURLPath;
		if(streeView) {
			// Street View is asked for a square image the width of the screen.
			strURLPath = "https://maps.googleapis.com/maps/api/streetview?size="
					+ Screen.getWidth(context) + "x" + Screen.getWidth(context)
					+ "&location="+ dLat + "," + dLon
					+ "&fov=90&heading=235&pitch=10&sensor=false";
		} else {
			strURLPath = "https://maps.google.com/maps?q=" + dLat + "," + dLon  
					+ "(" + label + ")&iwloc=A&hl=es"; 
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(strURLPath));
		// NEW_TASK lets this start from a context that is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	/**
	 * Método para obtener el color desde un recurso
	 * @param context Contexto del cual esta siendo llamado
	 * @param colorResource Recurso de color. ejemplo: R.color.white
	 * @return el color del recurso
	 */
	public static int getColor(Context context, int colorResource) {
		int colorId;
		// ContextCompat is used from M up; older versions use the Resources call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			colorId = ContextCompat.getColor(context, colorResource);
		} else {
			colorId = context.getResources().getColor(colorResource);
		}
		return colorId;
	}
	/**
	 * Este método se encarga de llenar el container de estrellas por medio de vectores dibujables (vacía, media o llena) según el rating
	 * @param ratingContainer
	 * @param rating
	 */
	public static void fillRatingContainer(LinearLayout ratingContainer, float rating){
		for(int i = 0; i < 5; i++){
			int icon = R.drawable.ic_star_empty;
			// Any fractional part shows a half star. A rating of 3.5 gives three full stars, one
			// half and one empty; 3.0 gives three full and two empty. Existing children are reused
			// and cast to ImageView, and only the first five are touched.
			if(i < rating){
				icon = rating - i < 1 ? R.drawable.ic_star_half : R.drawable.ic_star;
			}
			View view = ratingContainer.getChildAt(i);
			ImageView ratingView = null;
			if(view == null){
				ratingView = new ImageView(ratingContainer.getContext());
				ratingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ratingContainer.addView(ratingView);
			} else {
				ratingView = (ImageView) view;
			}
			Drawable preview = VectorDrawableCompat.create(ratingContainer.getResources(), icon, null);
			ratingView.setImageDrawable(preview);
		}
		
	}
	
	/**
	 * Regresa la dimensión que se debe pedir al servidor del recurso según el bandera con la que se le llame  
	 * @param context
	 * @param bandera
	 * @return
	 */
	public static int getDownloadImageWidth(Context context, int bandera){
		switch(bandera){
			case SIZE_POSTER:return 0;
			case SIZE_HUB: 
				// -1 in widthSizeHub means the width has not been computed yet.
				if(widthSizeHub < 0){
					int width = Screen.getWidth(context);
					int height = Screen.getHeight(context);
					// Integer division happens before the max. A 1080x1920 screen gives max(360,
					// 480) = 480. The result is computed once and cached for the whole process.
					// Since it uses the min and max of the screen size, rotation gives the same
					// value.
					widthSizeHub = Math.max(Math.min(width, height) / 3, Math.max(width, height) / 4);
				} 
				return widthSizeHub;
			default:return -1;
		}
	}
	
	/**
	 * No realiza ninguna carga de imagen.
	 */
	public static void loadImage(ImageView imageView, String url, int width, int height){
	}

	private static void loadImage(final ImageView imageView, final String url, final String directory, final int width, final int height) {
		if(imageView != null){
			if(!Utilities.isNullorEmpty(url) && !url.endsWith("/")){
				Log.i(TAG, "loadImage() " + url);
				
				// The directory is concatenated directly, so it must end with a separator.
				final String imgName= md5(url) + "_" + width + "x" + height;
				
				File file = new File(directory + imgName);
				
				/*
				 * Si el archivo existe se carga desde el disco 
				 */
				if(file.exists()) {
					Log.i(TAG, "loadImage() Disk: " + file.getName());
					Picasso.get().load(file).into(imageView);
				} else {
					// The placeholder stays in place if the download fails, because onBitmapFailed
					// does nothing.
					imageView.setImageResource(R.drawable.no_poster);
					
					/*
					 * Se crea el Target para cargar de la web con picasso y guardar la imagen al disco
					 */
					Target target = new Target() {

						@Override
						public void onPrepareLoad(Drawable arg0) {
						}

						/**
						 * Muestra la imagen y la guarda en el directorio en un hilo aparte
						 */
						@Override
						public void onBitmapLoaded(final Bitmap loadedImage,
								Picasso.LoadedFrom from) {
							imageView.setImageBitmap(loadedImage);
							
							// The JPEG encode and disk write run off the main thread. The file
							// name matches the one checked above, so later calls with the same url
							// and size load it from disk.
							new Thread(() -> {
                                File postersDir = new File(directory + imgName);

                                FileOutputStream fos;
                                try {
                                    fos = new FileOutputStream(postersDir);
                                    try {
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                        loadedImage.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                                        byte[] downloadedImage = stream.toByteArray();
                                        stream.close();

                                        fos.write(downloadedImage, 0, downloadedImage.length);

                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    Log.e(TAG, e.getMessage());
                                }

                            }).start();
						}

						@Override
						public void onBitmapFailed(Exception arg0, Drawable arg1) {
						}
					};
					String urlFinal = Utils.getUrlTransformed(imageView.getContext(), url, width, height);
					Picasso.get().load(urlFinal).into(target);
					/*
					 * Se pone el target en un tag de la imagen
					 */
					imageView.setTag(R.id.targetPicasso, target);
					
					Log.i(TAG, "loadImage() Web: " + urlFinal);
				}
			} else {
				Log.e(TAG, "loadImage() invalid or empty url");
				imageView.setImageResource(R.drawable.no_poster);
			}
		} else {
			Log.e(TAG, "loadImage() imageview null");
		}
	}
	
	/**
	 * Regresa la URL de publicidad con sus parámetros sustituidos
	 * @param mAdURL
	 * @param section
	 * @param subsection
	 * @return
	 */
	public static String processAdUrl(final Context context, final String mAdURL, final int maxCX1, final int maxCX2, final String section, final String subsection) {
		String newUrl = "";
		if (!Utilities.isNullorEmpty(mAdURL)) {
			// Width thresholds scale with density. At density 3 they are 1704 and 2208 px, so a
			// 1080 px wide screen is "compact", 1704-2208 px is "regular", and anything wider is
			// "big".
			int densidad = (int) (568 * Screen.getDensidad(context));
			int densidadRetina = (int) (736 * Screen.getDensidad(context));
			int width = Screen.getWidth(context);
			newUrl = (mAdURL + "&anchoc=" + maxCX1 + "&altoc=" + maxCX2)
					.replace("[plaza]", GlobalPreferences.getPlazaDesc(context))
					.replace("[plataforma]",  Screen.isTablet(context) ? "androidtab" : "android")
					.replace("[aplicacion]", "noticias")
					.replace("[densidad]", width>densidadRetina ? "big" : width >= densidad ? "regular" : "compact");
			// removeAccents only matches lowercase accented letters, so the section and the
			// subsection are lowercased first. When the section or subsection is null or empty,
			// its placeholder is left in the URL.
			if(!Utilities.isNullorEmpty(section))
				newUrl = newUrl.replace("[seccion]", removeAccents(section.toLowerCase(LOCALE_MX)));
			if(!Utilities.isNullorEmpty(subsection))
				newUrl = newUrl.replace("[subseccion]", removeAccents(subsection.toLowerCase(LOCALE_MX)));
		}
		return newUrl;
	}
	
	/**
	 * Función de ayuda para borrar acentos, y los invalidos para las urls en la creación de los servicios publicitarios
	 * @param str
	 * @return
	 */
	private static String removeAccents(String str) {
		// Null gives "". Spaces and '#' are removed so the value fits in a URL.
		return str!=null ? str.replace("á", "a").replace("é", "e").replace("í", "i")
				.replace("ó", "o").replace("ú", "u").replace("ñ", "n")
				.replace("#", "").replace(" ", "") : "";
	}
	
	/**
	 * Se mando a llamar para mostrar una barra cuando haiga algún evento de error o alertas.
	 * @param v
	 * @param messageResource
	 */
	public static void showSnackBar(View v, int messageResource) {
		Snackbar snack = Snackbar.make(v, messageResource, Snackbar.LENGTH_LONG);
		View view = snack.getView();
		// The text view id comes from the Material library's Snackbar layout.
		TextView tv = view.findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.YELLOW);
		snack.show();
	}

	/**
	 * Regresa la ruta de la base de datos.
	 * @param context
	 * @return
	 */
	public static String getExternalStoragePath(Context context) {
		// The database lives under the cache directory. The resource value is appended directly,
		// so it must supply its own separators. The returned path ends in "/" so callers can
		// append a file name.
		return context.getCacheDir().getPath() 
				+ context.getResources().getString(R.string.external_directory) + "database/";	
	}



	/**
	 * Descarga el archivo de la url al directorio de la base de datos
	 * @param url
	 * @param name
	 * @param context
	 * @return
	 */
	public static boolean saveFromUrl(String url, String name, Context context) {
		File directory = new File(Utils.getExternalStoragePath(context));
		Long tsLong = Long.valueOf(0);
		// A failed mkdirs is only logged. The FileOutputStream below then throws, which resets the
		// download time and returns false.
		if(!directory.exists()){
			if(!directory.mkdirs()) {
				Log.e(TAG, "*** No se creo Directorio : " +
						Utils.getExternalStoragePath(context) + GlobalPreferences.getPlazaId(context));
			}
		}

		Log.i(TAG, "*** Environment.getDataDirectory() " + Environment.getDataDirectory().toString());
	
		tsLong = System.currentTimeMillis();
		Log.i(TAG, "download begining");
		Log.i(TAG, "download url:" + url);
		Log.i(TAG, "downloaded file name:" + name);

		try {
			int count;
	        byte data[] = new byte[1024];
	        FileOutputStream output = new FileOutputStream(new File(directory, name));
	        try {
	            InputStream input = new java.net.URL(url).openStream();
	            try {
	                // read returns -1 only at end of stream. The download time is recorded only when
	                // the whole stream has been written.
	                while ((count = input.read(data)) >= 0) {  
	                    output.write(data, 0, count);  
	                }  
	            } finally {
	                input.close();
	            }
	        } finally {
	            output.close();
	        }
	        
			Log.i(TAG, "download ready in" + ((System.currentTimeMillis() - tsLong) / 1000) + " sec");
			
			// Registra tiempo de la descarga de la base de datos
			GlobalPreferences.setDBLastTimeDownloaded(context);
			
		} catch (Exception e) {
			GlobalPreferences.resetDBLastTimeDownloaded(context);
			Log.e(TAG, "DBM Ex downloading database " + e.getClass() + " | " + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Obtiene la instancia de DataBaseManager, creando una nueva si no existe
	 * o si isDbCatalogoPeliculasNull() lo indica.
	 * @param context Puede ser cualquier tipo de contexto
	 * @return
	 */
	public static DataBaseManager getDataManager(Context context) {
		// A single shared instance, rebuilt whenever isDbCatalogoPeliculasNull() returns true. A null
		// context falls back to MainActivity.getInstance().
		if(dbm == null || dbm.isDbCatalogoPeliculasNull()) {
			Context ctx = context != null ? context : MainActivity.getInstance();
			dbm = new DataBaseManager(ctx);
		}

		return dbm;
	}
	
	/**
	 * Regresa el usuario que inicio sesión en sus estadisticas, útil para sistemas de validación en sitios CX para identificar a un usuario en ellos.
	 */
	public static String getReffpUser(Context context) {
		String user = "";
		
		try {
			// Returns the third '+'-separated field, so "a+b+c" gives "c". Fewer fields or a null
			// value throw inside the try, and the result is then "".
			if(Cierre.getUsuarioInfostats().toUpperCase().contains("+"))
				user = Cierre.getUsuarioInfostats().split("\\+")[2];
		}catch(Exception e) {
            Log.e(TAG, "CXense no se pudo obtener usuario, getReffpUser() "+ e.getMessage());
		}
		
		return user;
	}
	
	/**
	 * Cast a int de forma gorda
	 * @param value
	 * @param def
	 * @return
	 */
	public static int coarseInt(String value, int def) {
		int ret = def;
		try {
			// Integer.parseInt throws NumberFormatException for null too, so null and non-numeric
			// input both return def.
			ret = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			Log.i(TAG, "NFE coarsing int");
		}

		return ret;
	}
	
	/**
	 * Metodo que compara la version nueva con la actual, si su digito es mayor marca que se debe actualizar. versionAct solo debe que tener numeros y no letras, si contiene letras marcara una exception.
	 * @param versionAct
	 * @param versionNew
	 * @return
	 */
	public static boolean isUpdateRequired(String versionAct, String versionNew) {
		boolean update = false;
		int versionCode [] = new int [6];
		if(versionAct != null && versionNew != null){
			try {
				for(int i = 0; i < versionCode.length; i++)
					versionCode[i] = 0;
				int pos = 0;
				int j = 0;
				int decNodes;
				do {
					// A leading '.' gives decNodes 0, which parses the whole rest and throws. A
					// current version with more than six parts overflows the array. Every
					// exception is caught, and the method then returns false.
					decNodes = versionAct.indexOf('.',pos);
					if(decNodes > 0){
						versionCode[j] = Integer.parseInt(versionAct.substring(pos,decNodes));
					} else{
						versionCode[j] = Integer.parseInt(versionAct.substring(pos));
					}
					pos = decNodes + 1;
					j++;
				} while(decNodes != -1);

				pos = 0;
				j = 3;
				// The new version's parsing stops at slot 5, so any parts after its third are
				// ignored.
				do {
					decNodes = versionNew.indexOf('.',pos);
					if(decNodes > 0){
						versionCode[j] = Integer.parseInt(versionNew.substring(pos,decNodes));
					} else{
						versionCode[j] = Integer.parseInt(versionNew.substring(pos));
					}
					pos = decNodes + 1;
					j++;
				} while(decNodes != -1 && j < versionCode.length);
				// Only the first three parts are compared: slots 0-2 hold the current version and
				// slots 3-5 the new one, and missing parts stay 0. For example, "2.1.0" against
				// "2.2" gives [2,1,0,2,2,0], so an update is required, while "2.1" against "2.1.0"
				// does not need one.
				if(versionCode[0] < versionCode[3]) update = true;
				else if (versionCode[1] < versionCode[4] && versionCode[0] == versionCode[3]) update = true;
				else if (versionCode[2] < versionCode[5] && versionCode[0] == versionCode[3] && versionCode[1] == versionCode[4]) update = true;
			} catch (NumberFormatException ne){
				Log.e(TAG, "NFE " + ne.getMessage() + " parsing versionAct " + versionAct + " and versionNew " + versionNew);
			} catch (Exception e){
				Log.e(TAG, "Ex " + e.getMessage() + " parsing versionAct " + versionAct + " and versionNew " + versionNew);
			}
		}
		return update;
	}
}
