/*
 * Stand-in for the app's content servers (test code, not part of the app): builds the movie
 * catalog of each plaza, the SQLite file that the app downloads from config path_dbv2_[plaza],
 * from the SQL text stubs/server/catalogo.sql. Needs Robolectric's SQLite (a test or the launcher).
 */
package com.tallevel.cineguia.stubserver;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog files of plazas 1, 2 and 3 as bytes, and the sample's videos by id.
 */
final class CatalogoPlazas {

    /** Plazas served, as the app numbers them (GlobalPreferences.getPlazaId). */
    static final int[] PLAZAS = {1, 2, 3};

    /** Marks the start of the statements of one plaza in catalogo.sql. */
    private static final String MARCA_PLAZA = "-- @plaza ";

    private final Map<Integer, byte[]> archivos = new HashMap<>();
    /** video_id of pelicula_video -> its "r" element of the video-by-id answer. */
    private final Map<String, String> videos = new HashMap<>();

    /**
     * Builds one SQLite file a plaza in a temporary folder, keeps its bytes and deletes the
     * folder.
     *
     * @param sql the SQL text file: schema, common sample, then "-- @plaza N" sections
     */
    CatalogoPlazas(File sql) throws IOException {
        String texto = new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8);
        File carpeta = Files.createTempDirectory("catalogo-plazas").toFile();
        try {
            for (int plaza : PLAZAS) {
                File archivo = new File(carpeta, "cineguia_" + plaza + ".sqlite");
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(archivo, null);
                try {
                    db.beginTransaction();
                    try {
                        for (String sentencia : sentencias(texto, plaza)) {
                            db.execSQL(sentencia);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    leeVideos(db, plaza);
                } finally {
                    // Closed before reading the bytes, so the file holds every page.
                    db.close();
                }
                archivos.put(plaza, Files.readAllBytes(archivo.toPath()));
            }
        } finally {
            File[] restos = carpeta.listFiles();
            if (restos != null) {
                for (File resto : restos) {
                    resto.delete();
                }
            }
            carpeta.delete();
        }
    }

    /**
     * Returns the catalog file of the plaza, or null for a plaza not served.
     */
    byte[] archivo(int plaza) {
        return archivos.get(plaza);
    }

    /**
     * Returns the "r" element of the video with this id, or null when the sample has none.
     */
    String video(String idVideo) {
        return idVideo == null ? null : videos.get(idVideo.trim());
    }

    /**
     * Statements for one plaza: those before the first "-- @plaza N" line and those of its own
     * section. Splits on ';' outside '...' literals and drops "--" comment lines.
     */
    static List<String> sentencias(String texto, int plaza) {
        List<String> lista = new ArrayList<>();
        StringBuilder actual = new StringBuilder();
        boolean enCadena = false;
        boolean incluir = true;
        for (String linea : texto.split("\n")) {
            String recortada = linea.trim();
            if (!enCadena && recortada.startsWith("--")) {
                if (recortada.startsWith(MARCA_PLAZA)) {
                    incluir = recortada.substring(MARCA_PLAZA.length()).trim().equals(String.valueOf(plaza));
                }
                continue;
            }
            if (!incluir) {
                continue;
            }
            for (char c : (linea + "\n").toCharArray()) {
                if (c == '\'') {
                    enCadena = !enCadena;
                }
                if (c == ';' && !enCadena) {
                    agrega(lista, actual);
                } else {
                    actual.append(c);
                }
            }
        }
        agrega(lista, actual);
        return lista;
    }

    private static void agrega(List<String> lista, StringBuilder actual) {
        if (!actual.toString().trim().isEmpty()) {
            lista.add(actual.toString().trim());
        }
        actual.setLength(0);
    }

    /**
     * Keeps each pelicula_video row as the element that handlers.BusquedaTVContentHandler reads
     * (Titulo, Resumen, PathMedio, PathFoto, IdExterno, IdMedio, Proveedor, Libre). Tipo 1 is a
     * YouTube id; any other tipo is a URL played as it is. The first plaza that has an id wins.
     */
    private void leeVideos(SQLiteDatabase db, int plaza) {
        Cursor c = db.rawQuery("SELECT v.video_id, v.url, v.tipo, p.pelicula_nombre, p.pelicula_sinopsis, "
                + "p.pelicula_poster_url, p.libre FROM pelicula_video v "
                + "JOIN pelicula p ON p.pelicula_id = v.pelicula_id", null);
        try {
            while (c.moveToNext()) {
                String id = c.getString(0);
                String url = c.getString(1);
                boolean youtube = c.getInt(2) == 1;
                String r = "<r>"
                        + elemento("Titulo", c.getString(3))
                        + elemento("Resumen", c.getString(4))
                        + elemento("PathMedio", youtube ? "https://www.youtube.com/watch?v=" + url : url)
                        + elemento("PathFoto", ServidorContenido.BASE + "/img/posters/" + plaza + "/" + c.getString(5))
                        + elemento("IdExterno", youtube ? url : "")
                        + elemento("IdMedio", id)
                        + elemento("Proveedor", c.getString(2))
                        + elemento("Libre", c.getString(6))
                        + "</r>";
                if (!videos.containsKey(id)) {
                    videos.put(id, r);
                }
            }
        } finally {
            c.close();
        }
    }

    static String elemento(String nombre, String valor) {
        return "<" + nombre + ">" + escapa(valor) + "</" + nombre + ">";
    }

    /**
     * Escapes text for an XML element or a double-quoted attribute.
     */
    static String escapa(String valor) {
        if (valor == null) {
            return "";
        }
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
