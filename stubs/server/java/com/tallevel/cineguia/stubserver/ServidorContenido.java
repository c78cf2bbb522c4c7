/*
 * Stand-in for the app's content servers (test code, not part of the app): one small HTTP server
 * on 127.0.0.1:8765, the address of R.string.urlConfig. It serves the config JSON
 * (stubs/server/config.json), one SQLite catalog a plaza (built from stubs/server/catalogo.sql),
 * plain poster images, and answers the push server, video-by-id and app-tour requests from its
 * data. Started by tests (in @Before/@After) and by the start command, both under Robolectric.
 */
package com.tallevel.cineguia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * The content server. Paths:
 * <ul>
 * <li>/config.json, /config_debug.json: the config (the debug one with tiempo_descarga 1)</li>
 * <li>/catalogo/cineguia_N.sqlite: the catalog of plaza N (config path_dbv2_N)</li>
 * <li>/img/...: a plain PNG for any image path (posters, small posters, icons, transformer)</li>
 * <li>/videos/buscar?idmultimedia=ID: the video of that id, or an empty list</li>
 * <li>/push/registraDispositivo, /push/configuraPeriodoAlertas, /push/configuraAlertaNoticias</li>
 * <li>/apptour.xml: the app tour list</li>
 * <li>/anuncios/...: an empty JSON object (no ads); /paginas/...: a plain HTML page</li>
 * </ul>
 * Hooks for tests: {@link #stop()} then {@link #start()} again takes the server down and up;
 * {@link #setConfig}, {@link #agregaAlertaVersion}, {@link #getPeticiones}, {@link #getDispositivos}.
 */
public class ServidorContenido {

    public static final String HOST = "127.0.0.1";
    public static final int PUERTO = 8765;
    /** Start of every URL of the config. */
    public static final String BASE = "http://" + HOST + ":" + PUERTO;
    /** Folder of the data files (catalogo.sql, config.json), from the project base dir. */
    public static final File DIRECTORIO = new File(System.getProperty("basedir", System.getProperty("user.dir")),
            "stubs/server");

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final int[] COLORES = {0x8E2430, 0x1F5F8B, 0x2E7D32, 0x6A3D9A, 0xB8860B, 0x00695C, 0x5D4037, 0x37474F};

    private final JSONObject config;
    private CatalogoPlazas catalogo;
    private HttpServer servidor;
    private ExecutorService hilos;
    private final List<String> peticiones = new ArrayList<>();
    /** idDispositivo -> what the push server keeps of that device. */
    private final Map<String, Map<String, String>> dispositivos = new LinkedHashMap<>();
    private int siguienteDispositivo = 1001;

    /**
     * Reads the config. The catalogs are built by the first {@link #start()}.
     */
    public ServidorContenido() throws IOException {
        try {
            config = new JSONObject(new String(Files.readAllBytes(new File(DIRECTORIO, "config.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("config.json: " + e.getMessage(), e);
        }
    }

    /**
     * Builds the catalogs the first time, then listens on 127.0.0.1:8765. Does nothing when it
     * already listens.
     */
    public synchronized void start() throws IOException {
        if (servidor != null) {
            return;
        }
        if (catalogo == null) {
            catalogo = new CatalogoPlazas(new File(DIRECTORIO, "catalogo.sql"));
        }
        hilos = Executors.newCachedThreadPool(r -> {
            Thread hilo = new Thread(r, "servidor-contenido");
            hilo.setDaemon(true);
            return hilo;
        });
        servidor = HttpServer.create(new InetSocketAddress(HOST, PUERTO), 0);
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atiende);
        servidor.start();
    }

    /**
     * Stops listening and frees the port; the catalogs, config and push data stay for the next
     * {@link #start()}.
     */
    public synchronized void stop() {
        if (servidor != null) {
            servidor.stop(0);
            hilos.shutdownNow();
            servidor = null;
        }
    }

    /**
     * Sets a config key as the JSON carries it, e.g. ("app_version", "2.0.0") or
     * ("url_privacidad2", url). Served from the next request on.
     */
    public synchronized void setConfig(String clave, String valor) throws JSONException {
        config.put(clave, valor);
    }

    /**
     * Adds a version alert to the config's "version" list, read by SplashScreen.verifyAppVersion.
     *
     * @param version app version it applies to (R.string.app_version, e.g. "1.0.0")
     * @param tipo    alert type: 2 closes the app, 3 is shown once, others only show
     * @param os      0 for any Android version, else the SDK level it applies to
     * @param mensaje the dialog's text
     */
    public synchronized void agregaAlertaVersion(String version, int tipo, int os, String mensaje) throws JSONException {
        JSONObject alerta = new JSONObject();
        alerta.put("text", mensaje);
        alerta.put("num", version);
        alerta.put("tipo", String.valueOf(tipo));
        alerta.put("update", "1");
        alerta.put("os", String.valueOf(os));
        config.getJSONArray("version").put(alerta);
    }

    /**
     * Returns every request received so far, as "METHOD /path?query", oldest first.
     */
    public synchronized List<String> getPeticiones() {
        return new ArrayList<>(peticiones);
    }

    /**
     * Returns the devices the push server keeps: id -> parameters of its registration and
     * settings ("alertas" and "noticias" hold the last habilitado sent to each service).
     */
    public synchronized Map<String, Map<String, String>> getDispositivos() {
        Map<String, Map<String, String>> copia = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> d : dispositivos.entrySet()) {
            copia.put(d.getKey(), new LinkedHashMap<>(d.getValue()));
        }
        return copia;
    }

    private void atiende(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            Map<String, String> params = parametros(ex);
            synchronized (this) {
                peticiones.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (ruta.equals("/config.json") || ruta.equals("/config_debug.json")) {
                responde(ex, 200, "application/json; charset=utf-8", configTexto(ruta.contains("_debug")));
            } else if (ruta.matches("/catalogo/cineguia_\\d+\\.sqlite")) {
                byte[] archivo = catalogo.archivo(Integer.parseInt(ruta.replaceAll("\\D", "")));
                if (archivo == null) {
                    responde(ex, 404, "text/plain", "no existe");
                } else {
                    responde(ex, 200, "application/octet-stream", archivo);
                }
            } else if (ruta.startsWith("/img/")) {
                responde(ex, 200, "image/png", png(120, 180, COLORES[Math.floorMod(ruta.hashCode(), COLORES.length)]));
            } else if (ruta.equals("/videos/buscar")) {
                String r = catalogo.video(params.get("idmultimedia"));
                responde(ex, 200, "text/xml; charset=utf-8", XML + "<resultado>"
                        + CatalogoPlazas.elemento("totalregistros", r == null ? "0" : "1")
                        + (r == null ? "" : r) + "</resultado>");
            } else if (ruta.startsWith("/push/")) {
                String respuesta = respuestaPush(ruta.substring("/push/".length()), params);
                if (respuesta == null) {
                    responde(ex, 404, "text/plain", "no existe");
                } else {
                    responde(ex, 200, "text/xml; charset=utf-8", respuesta);
                }
            } else if (ruta.equals("/apptour.xml")) {
                responde(ex, 200, "text/xml; charset=utf-8", appTour());
            } else if (ruta.startsWith("/anuncios/")) {
                responde(ex, 200, "application/json; charset=utf-8", "{}");
            } else if (ruta.startsWith("/paginas/")) {
                responde(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>Cineguía</title></head><body><h1>" + CatalogoPlazas.escapa(ruta.substring(9))
                        + "</h1></body></html>");
            } else {
                responde(ex, 404, "text/plain", "no existe");
            }
        } catch (Exception e) {
            responde(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized String configTexto(boolean debug) throws JSONException {
        if (!debug) {
            return config.toString();
        }
        // Debug catalogs get old after a minute; nothing else differs.
        JSONObject configDebug = new JSONObject(config.toString());
        configDebug.put("tiempo_descarga", "1");
        return configDebug.toString();
    }

    /**
     * The push server's answer, the "respuesta" element that infoparser.FCMContentHandler reads:
     * a registration without idDispositivo (or "0", or unknown) gets a new id and tipo 1, a known
     * one keeps its id with tipo 2; a setting of a known device answers tipo 1, of an unknown one
     * tipo 0. Returns null for an unknown service.
     */
    private synchronized String respuestaPush(String servicio, Map<String, String> p) {
        String id = p.containsKey("idDispositivo") ? p.get("idDispositivo") : "0";
        Map<String, String> dispositivo = dispositivos.get(id);
        String tipo;
        switch (servicio) {
            case "registraDispositivo":
                if (p.get("registrationId") == null || p.get("registrationId").isEmpty()) {
                    tipo = "0";
                } else if (dispositivo == null) {
                    id = String.valueOf(siguienteDispositivo++);
                    dispositivo = new LinkedHashMap<>();
                    dispositivos.put(id, dispositivo);
                    tipo = "1";
                } else {
                    tipo = "2";
                }
                if (dispositivo != null) {
                    dispositivo.putAll(p);
                    dispositivo.put("idDispositivo", id);
                }
                break;
            case "configuraPeriodoAlertas":
            case "configuraAlertaNoticias":
                tipo = dispositivo == null ? "0" : "1";
                if (dispositivo != null) {
                    boolean periodo = servicio.equals("configuraPeriodoAlertas");
                    if (periodo) {
                        for (String clave : new String[]{"idPlaza", "dias", "horaInicial", "horaFinal"}) {
                            if (p.containsKey(clave)) {
                                dispositivo.put(clave, p.get(clave));
                            }
                        }
                    }
                    dispositivo.put(periodo ? "alertas" : "noticias", p.get("habilitado"));
                }
                break;
            default:
                return null;
        }
        return XML + "<respuesta idDispositivo=\"" + CatalogoPlazas.escapa(id) + "\" tipo=\"" + tipo + "\"/>";
    }

    /**
     * The list that infoparser.AppTourParser reads: an "app" element an app, with the package,
     * idapp and version attributes. The last one is this app, which the parser leaves out.
     */
    private static String appTour() {
        String[][] apps = {
                {"201", "mx.ejemplo.noticias", "3.2", "Noticias al Día", "Las noticias de tu ciudad a cada hora."},
                {"202", "mx.ejemplo.deportes", "2.5", "Marcador", "Resultados y crónicas de tus equipos."},
                {"203", "mx.ejemplo.clima", "1.8", "Cielo Claro", "El pronóstico del tiempo de tu colonia."},
                {"204", "com.tallevel.cineguia", "1.0.0", "Cineguía", "La cartelera de tu ciudad."}};
        StringBuilder sb = new StringBuilder(XML).append("<apptour>");
        for (String[] app : apps) {
            sb.append("<app idapp=\"").append(app[0]).append("\" package=\"").append(app[1])
                    .append("\" version=\"").append(app[2]).append("\">")
                    .append(CatalogoPlazas.elemento("nombre", app[3]))
                    .append(CatalogoPlazas.elemento("icon", BASE + "/img/iconos/" + app[1] + ".png"))
                    .append(CatalogoPlazas.elemento("urlplaystore", BASE + "/paginas/tienda_android/" + app[1]))
                    .append(CatalogoPlazas.elemento("urlamazonstore", BASE + "/paginas/tienda_amazon/" + app[1]))
                    .append(CatalogoPlazas.elemento("urlbbstore", BASE + "/paginas/tienda_bb10/" + app[1]))
                    .append(CatalogoPlazas.elemento("descripcion", app[4]))
                    .append("</app>");
        }
        return sb.append("</apptour>").toString();
    }

    /**
     * Parameters of the query string and, for a POST, of the form-encoded body.
     */
    private static Map<String, String> parametros(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        agregaParametros(params, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                cuerpo.write(buf, 0, n);
            }
        }
        agregaParametros(params, cuerpo.toString("UTF-8"));
        return params;
    }

    private static void agregaParametros(Map<String, String> params, String texto) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            params.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    private static void responde(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        responde(ex, estado, tipo, cuerpo.getBytes(StandardCharsets.UTF_8));
    }

    private static void responde(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    /**
     * A PNG of one solid colour: 8-bit RGB rows, each with filter byte 0.
     */
    static byte[] png(int ancho, int alto, int rgb) throws IOException {
        ByteArrayOutputStream pixeles = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixeles, new Deflater(9))) {
            byte[] fila = new byte[1 + ancho * 3];
            for (int x = 0; x < ancho; x++) {
                fila[1 + x * 3] = (byte) (rgb >> 16);
                fila[2 + x * 3] = (byte) (rgb >> 8);
                fila[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < alto; y++) {
                zip.write(fila);
            }
        }
        ByteArrayOutputStream cabecera = new ByteArrayOutputStream();
        escribeEntero(cabecera, ancho);
        escribeEntero(cabecera, alto);
        cabecera.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        bloque(png, "IHDR", cabecera.toByteArray());
        bloque(png, "IDAT", pixeles.toByteArray());
        bloque(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void bloque(ByteArrayOutputStream png, String tipo, byte[] datos) throws IOException {
        byte[] nombre = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nombre);
        crc.update(datos);
        escribeEntero(png, datos.length);
        png.write(nombre);
        png.write(datos);
        escribeEntero(png, (int) crc.getValue());
    }

    private static void escribeEntero(ByteArrayOutputStream out, int valor) {
        out.write(valor >>> 24);
        out.write(valor >>> 16);
        out.write(valor >>> 8);
        out.write(valor);
    }
}
