/*
 * Reads genres and the films of a genre from the local SQLite database. Each query method runs a
 * query, calls setIndexValues to store the cursor's column positions in the instance fields, then
 * reads every row by those positions. For film queries, cursorToPelicula builds each Pelicula from
 * the stored film positions, so setIndexValues(c, true) must run on the same cursor first.
 * Showtime cut-offs and the active genre ids come from stored configuration parameters.
 */
package com.tallevel.cineguia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance keeps column positions from its most recent query, so calls on one instance should
 * not overlap.
 */
public class GeneroDAO {

    /**
     * May be null; getAllGeneros and getGenerosActivos then return an empty list, while the other
     * queries use it without checking.
     */
    private SQLiteDatabase database;
    /**
     * Column positions filled by setIndexValues and read by cursorToPelicula; they are -1 when the
     * current cursor lacks that column.
     */
    private int peliculaId;
    private int peliculaNombre;
    private int peliculaAnio;
    private int peliculaCalificacion;
    private int peliculaDirector;
    private int peliculaDuracion;
    private int peliculaPais;
    private int peliculaReparto;
    private int peliculaSinopsis;
    private int peliculaSubtitulo;
    private int peliculaUrlFotoDetalle;
    private int peliculaUrlPoster;
    private int peliculaUrlPrev;
    private int  peliculaUrlPrevPoster;
    private int  peliculaUrlVideo;
    private int  peliculaCritica;
    private int peliculaEstreno;
    private int  peliculaOrdenEstreno;
    private int peliculaClasificacionId;
    private int peliculaContenido;
    private int peliculaAuth;
    private int complejoId;
    private int clasificacionNombre;
    private int generoId;
    private int generoNombre;

    public GeneroDAO(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns every row of the genero table ordered by genero_nombre, whether or not any film uses
     * it.
     */
    public List<ObjetoGenerico> getAllGeneros() {
        List<ObjetoGenerico> list = new ArrayList<>();
        if(database != null) {
            Cursor c = database.query("genero", null, null, null, null, null, "genero_nombre");
            // false refreshes only the genre positions, which are all this loop reads.
            setIndexValues(c, false);
            while (c.moveToNext()) {
                list.add(new ObjetoGenerico(c.getInt(generoId), c.getString(generoNombre)));
            }
            c.close();
        }

        return list;
    }

    /**
     * Returns genres linked to at least one film, optionally narrowed to the ids in a
     * configuration parameter.
     */
    public List<ObjetoGenerico> getGenerosActivos(Context context){

        String arrayGeneros = GlobalPreferences.getParametrosExtraConfiguracion("GR_CINEGUIA_CONFIGURACION_GENEROS",context);
        List<ObjetoGenerico> list = new ArrayList<>();
        StringBuilder selectQuery = new StringBuilder();

        // The parameter text is pasted as-is inside IN(...), so it is expected to be a
        // comma-separated id list; for example "3,5" produces "a.genero_id in (3,5)".
        if (!Utilities.isNullorEmpty(arrayGeneros)) {

            // The JOINs have no ON clauses, so the WHERE conditions do the matching; DISTINCT is
            // needed because a genre shared by several films would otherwise appear once per film.
            selectQuery.append("SELECT DISTINCT a.").append("genero_id,a.genero_nombre from ").
                    append("genero a").append(" JOIN ").
                    append("pelicula b").append(" JOIN ").append("pelicula_genero c").
                    append(" where b.pelicula_id= c.pelicula_id").append(" and c.genero_id = a.genero_id and a.genero_id in (").
                    append(arrayGeneros).append(")");
        } else {
            selectQuery.append("SELECT DISTINCT a.").append("genero_id,a.genero_nombre from ").
                    append("genero a").append(" JOIN ").
                    append("pelicula b").append(" JOIN ").append("pelicula_genero c").
                    append(" where b.pelicula_id= c.pelicula_id").append(" and c.genero_id = a.genero_id");
        }

        if(database != null) {
            Cursor c = database.rawQuery(selectQuery.toString(), null);
            setIndexValues(c, false);
            while (c.moveToNext()) {
                list.add(new ObjetoGenerico(c.getInt(generoId), c.getString(generoNombre)));
            }
            c.close();
        }

        return list;
    }

    /**
     * The argument is a film id, not a genre id. If the film has several genres, the loop keeps
     * only the last row read; if it has none, the empty string is returned.
     */
    public String getGeneroPorId(int peliculaId){
        Cursor c = database.rawQuery("SELECT genero_nombre from genero a" +
                " JOIN (SELECT * FROM pelicula WHERE pelicula_id =?) b JOIN pelicula_genero c " +
                "WHERE c.pelicula_id = b.pelicula_id and c.genero_id = a.genero_id"
                ,new String[]{String.valueOf(peliculaId)});
        setIndexValues(c,false);
        String genero = "";
        while(c.moveToNext()){
            genero = c.getString(generoNombre);
        }
        c.close();

        return genero;
    }

    /**
     * The genre argument is bound as genero_id. A film is listed only if it has at least one
     * showtime at or after the configured hour; GROUP BY then reduces the result to one row per
     * film, sorted by name.
     */
    public List<Pelicula> getPeliculasPorGenero(String genero, Context context){
        DataBaseManager dbMan = Utils.getDataManager(context);

        List<Pelicula> peliculas = new ArrayList<>();
        boolean isTablet = Screen.isTablet(context);
        // Poster paths in the database are relative and get prefixed with this configured base in
        // cursorToPelicula.
        String baseUrl = dbMan.getConfig("path_poster[plaza]");

        String horario = GlobalPreferences.getParametrosExtraConfiguracion("GR_CINEGUIA_CONFIGURACION_HORARIOS", context);
        if(Utilities.isNullorEmpty(horario)){
            // With no configured hour, "0.0" keeps every showtime that compares at or above zero.
            horario = "0.0";
        }

        // h.hora+0 forces a numeric comparison against the hour value, which is concatenated into
        // the SQL text rather than bound.
        Cursor c = database.rawQuery("SELECT DISTINCT *,c.clasificacion_nombre FROM pelicula a" +
                " INNER JOIN (SELECT * FROM pelicula_genero WHERE genero_id=?) b" +
                " INNER JOIN pelicula_sala ps" +
                " INNER JOIN horario h" +
                " INNER JOIN clasificacion c" +
                " WHERE a.clasificacion_id = c.clasificacion_id" +
                " AND a.pelicula_id = b.pelicula_id" +
                " AND a.pelicula_id= ps.pelicula_id" +
                " AND ps.pelicula_sala_id = h.pelicula_sala_id" +
                " AND h.hora+0 >= "+horario +
                " GROUP BY a.pelicula_id"                +
                " ORDER BY a.pelicula_nombre" + DAO.getOrden(DAO.ASC)
                ,new String[]{genero});
        // true is required here so that cursorToPelicula finds the film column positions.
        setIndexValues(c,true);

        while (c.moveToNext()) {
            peliculas.add(cursorToPelicula(c, baseUrl, isTablet));
        }
        c.close();
        return peliculas;
    }

    /**
     * Maps the current row only; the caller moves the cursor.
     */
    private Pelicula cursorToPelicula(Cursor c, String baseUrl, boolean isTablet) {
        Pelicula pelicula = new Pelicula();
        pelicula.setId(c.getInt(peliculaId));
        pelicula.setNombre(c.getString(peliculaNombre));
        pelicula.setAnio(c.getInt(peliculaAnio));
        // A NULL rating becomes -1 instead of the 0 that getFloat would return.
        pelicula.setCalificacion(c.isNull(peliculaCalificacion) ? -1 : c.getFloat(peliculaCalificacion));
        pelicula.setDirector(c.getString(peliculaDirector));
        pelicula.setDuracion(c.getString(peliculaDuracion));
        pelicula.setPais(c.getString(peliculaPais));
        pelicula.setReparto(c.getString(peliculaReparto));
        pelicula.setSinopsis(c.getString(peliculaSinopsis));
        // Subtitle and premiere flags are true only when the stored value is exactly 1.
        pelicula.setSubtitulo(c.getInt(peliculaSubtitulo) == 1);
        pelicula.setUrlFotoDetalle(c.getString(peliculaUrlFotoDetalle));
        pelicula.setUrlPrev(c.getString(peliculaUrlPrev));
        pelicula.setUrlPrevPoster(c.getString(peliculaUrlPrevPoster));
        pelicula.setUrlPoster(c.getString(peliculaUrlPoster));
        pelicula.setUrlVideo(c.getString(peliculaUrlVideo));
        pelicula.setCritica(c.getInt(peliculaCritica));
        pelicula.setEstreno(c.getInt(peliculaEstreno) == 1);
        pelicula.setOrdenEstreno(c.getInt(peliculaOrdenEstreno));
        pelicula.setClasificacionId(c.getInt(peliculaClasificacionId));
        pelicula.setContenido(c.getString(peliculaContenido));
        // The auth value is read from the column named "libre".
        pelicula.setAuth(c.getString(peliculaAuth));
        pelicula.setIdComplejo(c.getString(complejoId));
        pelicula.setClasificacion(c.getString(clasificacionNombre));


        // For example, a base of "p/" and a poster of "x.jpg" give the thumbnail "p/x.jpg".
        pelicula.setThumbnailUrl(baseUrl + pelicula.getUrlPoster());

        return pelicula;
    }

    /**
     * getColumnIndex returns -1 for a missing column, so positions from a genre-only query are not
     * valid for film reads. With SELECT * over joined tables, a name such as pelicula_id appears
     * in several tables; the join conditions make those copies equal, so the position found gives
     * the same value.
     */
    private void setIndexValues(Cursor c, boolean esPelicula){
        generoId = c.getColumnIndex("genero_id");
        generoNombre = c.getColumnIndex("genero_nombre");

        //ESTOS QUE ESTAN ABAJO SON DE LA CONSULTA DE PELICULAS
        if(esPelicula){
            peliculaId = c.getColumnIndex("pelicula_id");
            peliculaNombre = c.getColumnIndex("pelicula_nombre");
            peliculaAnio = c.getColumnIndex("pelicula_anio");
            peliculaCalificacion = c.getColumnIndex("pelicula_calificacion");
            peliculaDirector = c.getColumnIndex("pelicula_director");
            peliculaDuracion = c.getColumnIndex("pelicula_duracion");
            peliculaPais = c.getColumnIndex("pelicula_pais");
            peliculaReparto = c.getColumnIndex("pelicula_reparto");
            peliculaSinopsis = c.getColumnIndex("pelicula_sinopsis");
            peliculaSubtitulo = c.getColumnIndex("pelicula_subtitulo");
            peliculaUrlFotoDetalle = c.getColumnIndex("pelicula_foto_detalle_url");
            peliculaUrlPoster = c.getColumnIndex("pelicula_poster_url");
            peliculaUrlPrev = c.getColumnIndex("pelicula_prev_url");
            peliculaUrlPrevPoster = c.getColumnIndex("pelicula_prev_poster_url");
            peliculaUrlVideo = c.getColumnIndex("pelicula_video_url");
            peliculaCritica = c.getColumnIndex("pelicula_critica");
            peliculaEstreno = c.getColumnIndex("pelicula_estreno");
            peliculaOrdenEstreno = c.getColumnIndex("pelicula_orden_estreno");
            peliculaClasificacionId = c.getColumnIndex("clasificacion_id");
            peliculaContenido = c.getColumnIndex("pelicula_contenido");
            peliculaAuth = c.getColumnIndex("libre");
            complejoId = c.getColumnIndex("complejo_id");
            clasificacionNombre = c.getColumnIndex("clasificacion_nombre");
        }
    }
}
