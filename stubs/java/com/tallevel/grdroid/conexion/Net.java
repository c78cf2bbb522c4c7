/*
 * Stand-in for the maker's library class com.tallevel.grdroid.conexion.Net (not served by any
 * registry): HTTP with HttpURLConnection. JSON is read on the caller's thread; XML is parsed on a
 * background thread and the listener is called on the main thread. Failures are logged and
 * reported as a result, never thrown to the caller.
 */
package com.tallevel.grdroid.conexion;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.tallevel.grdroid.interfaces.DownloadListener;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.parsers.JSONParser;

import org.json.JSONObject;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

public final class Net {

    private static final String TAG = "Net";
    private static final int TIMEOUT = 15000;

    private Net() {
    }

    /**
     * Arma los parámetros de una petición a partir de pares clave, valor.
     *
     * @param clavesValores clave1, valor1, clave2, valor2...
     */
    public static ContentValues buildContentValues(String... clavesValores) {
        ContentValues valores = new ContentValues();
        for (int i = 0; i + 1 < clavesValores.length; i += 2) {
            valores.put(clavesValores[i], clavesValores[i + 1]);
        }
        return valores;
    }

    /**
     * Abre una conexión HTTP: GET, o POST con los parámetros como formulario si hay parámetros.
     *
     * @param url        dirección.
     * @param parametros parámetros POST, o null.
     * @param userAgent  user agent, o null para el del sistema.
     * @return la conexión, con la petición ya enviada si es POST.
     * @throws IOException si la url no es válida o la conexión falla.
     */
    public static HttpURLConnection getConnection(String url, ContentValues parametros,
                                                  String userAgent) throws IOException {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        conexion.setConnectTimeout(TIMEOUT);
        conexion.setReadTimeout(TIMEOUT);
        if (userAgent != null && !userAgent.isEmpty()) {
            conexion.setRequestProperty("User-Agent", userAgent);
        }
        if (parametros != null && parametros.size() > 0) {
            StringBuilder cuerpo = new StringBuilder();
            for (Map.Entry<String, Object> par : parametros.valueSet()) {
                Object valor = par.getValue();
                cuerpo.append(cuerpo.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(par.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(valor == null ? "" : valor.toString(), "UTF-8"));
            }
            byte[] datos = cuerpo.toString().getBytes("UTF-8");
            conexion.setDoOutput(true);
            conexion.setRequestMethod("POST");
            conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conexion.setFixedLengthStreamingMode(datos.length);
            OutputStream salida = conexion.getOutputStream();
            salida.write(datos);
            salida.close();
        }
        return conexion;
    }

    /**
     * Descarga una imagen.
     *
     * @return la imagen, o null si la descarga o la decodificación fallan.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conexion = null;
        try {
            conexion = getConnection(url, null, null);
            InputStream entrada = conexion.getInputStream();
            Bitmap imagen = BitmapFactory.decodeStream(entrada);
            entrada.close();
            return imagen;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "downloadBitmap() " + url + " " + e);
            return null;
        } finally {
            if (conexion != null) {
                conexion.disconnect();
            }
        }
    }

    /**
     * Descarga un objeto JSON en el hilo que llama y se lo da al parser.
     *
     * @param url        dirección; nula o vacía no descarga nada.
     * @param parametros parámetros POST, o null.
     * @param parser     recibe el objeto descargado.
     * @return el resultado del parser, o false si la descarga falló.
     */
    public static boolean downloadSyncJSON(String url, ContentValues parametros, JSONParser parser) {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "downloadSyncJSON() sin url");
            return false;
        }
        HttpURLConnection conexion = null;
        try {
            conexion = getConnection(url, parametros, null);
            InputStream entrada = conexion.getInputStream();
            ByteArrayOutputStream texto = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                texto.write(buffer, 0, leidos);
            }
            entrada.close();
            return parser.parse(new JSONObject(texto.toString("UTF-8")));
        } catch (Exception e) {
            Log.e(TAG, "downloadSyncJSON() " + url + " " + e);
            return false;
        } finally {
            if (conexion != null) {
                conexion.disconnect();
            }
        }
    }

    /**
     * Descarga y lee un XML con el handler SAX en un hilo aparte; después llama a
     * listener.onXMLReady en el hilo principal (true si se descargó y leyó completo).
     *
     * @param url        dirección; nula o vacía da onXMLReady(false).
     * @param encoding   codificación del documento.
     * @param handler    handler SAX (con espacios de nombres: recibe localName).
     * @param parametros parámetros POST, o null.
     * @param userAgent  user agent, o null.
     * @param listener   recibe el resultado, o null.
     */
    public static void downloadXML(final String url, final Xml.Encoding encoding,
                                   final ContentHandler handler, final ContentValues parametros,
                                   final String userAgent, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean exito = parseXML(url, encoding, handler, parametros, userAgent);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onXMLReady(exito);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private static boolean parseXML(String url, Xml.Encoding encoding, ContentHandler handler,
                                    ContentValues parametros, String userAgent) {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "downloadXML() sin url");
            return false;
        }
        HttpURLConnection conexion = null;
        try {
            conexion = getConnection(url, parametros, userAgent);
            InputStream entrada = conexion.getInputStream();
            InputSource fuente = new InputSource(entrada);
            if (encoding != null) {
                // UTF_8 -> "UTF-8", ISO_8859_1 -> "ISO-8859-1"...
                fuente.setEncoding(encoding.name().replace('_', '-'));
            }
            SAXParserFactory fabrica = SAXParserFactory.newInstance();
            fabrica.setNamespaceAware(true);
            XMLReader lector = fabrica.newSAXParser().getXMLReader();
            lector.setContentHandler(handler);
            lector.parse(fuente);
            entrada.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "downloadXML() " + url + " " + e);
            return false;
        } finally {
            if (conexion != null) {
                conexion.disconnect();
            }
        }
    }
}
