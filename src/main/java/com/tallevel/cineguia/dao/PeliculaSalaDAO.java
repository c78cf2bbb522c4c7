/*
 * Builds the list of rooms, complexes and showtimes for one film from the local SQLite database.
 * One grouped query returns a row per film-room pairing with its hours joined into a single
 * string, sorted by format so rows of the same format are adjacent. While reading, the format of
 * the previous row is kept in formatoAnterior so that only the first row of each format carries
 * the format text and the header flag.
 */
package com.tallevel.cineguia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a film's rooms with their showtimes. formatoAnterior holds the format description of the
 * last row read, so consecutive rows of one call can be compared.
 */
public class PeliculaSalaDAO {
    /**
     * Reset at the start of each call, so the first row of every result always shows its format.
     */
    String formatoAnterior = "";
    private SQLiteDatabase database;
    private int horariosIndex;
    private int salaIdIndex;
    private int complejoNombreIndex;
    private int complejoDireccionIndex;
    private int complejoTelefonoIndex;
    private int complejoLatitudIndex;
    private int complejoLongitudIndex;
    private int peliculaSalaIdIndex;
    private int formatoDescripcionIndex;

    public PeliculaSalaDAO(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * complejosId is bound to a LIKE, so it can be a pattern; "%" matches every complex. Any
     * exception is logged, and the list built up to that point, possibly empty, is returned.
     */
    public List<SalaHorario> getSalasHorariosPorPelicula(int peliculaId, String complejosId, Context context){
        List<SalaHorario> horarios = new ArrayList<>();
        SalaHorario hora;
        formatoAnterior = "";
        try {
            // The minimum hour from configuration is bound as the h.hora lower limit; when it is
            // absent, "0.0" is used.
            String horario = GlobalPreferences.getParametrosExtraConfiguracion("GR_CINEGUIA_CONFIGURACION_HORARIOS",context);
            if(Utilities.isNullorEmpty(horario)){
                horario = "0.0";
            }
            StringBuilder query = new StringBuilder();
            // group_concat joins all hours of one pelicula_sala_id with " / ", for example "a /
            // b". Ordering by format first is what makes the per-format header logic work.
            query.append("SELECT group_concat(h.hora, ' / ') AS horarios, ps.sala_id, c.complejo_nombre, c.complejo_direccion, ")
                    .append("c.complejo_telefono, c.complejo_latitud, c.complejo_longitud, ps.pelicula_sala_id, f.formato_descripcion ")
                    .append("FROM horario h LEFT JOIN pelicula_sala ps on h.pelicula_sala_id = ps.pelicula_sala_id ")
                    .append("LEFT JOIN complejo c on ps.complejo_id = c.complejo_id LEFT JOIN formato f on ps.formato_id = f.formato_id ")
                    .append("WHERE ps.pelicula_id =? AND ps.complejo_id LIKE ? AND h.hora >=? ")
                    .append("GROUP BY ps.pelicula_sala_id ")
                    .append("ORDER BY f.formato_descripcion, c.complejo_nombre");
            Cursor c = database.rawQuery(query.toString(), new String[]{String.valueOf(peliculaId), complejosId, horario});
            setIndexValues(c);
            while (c.moveToNext()) {
                hora = new SalaHorario();
                hora.setHorarios(c.getString(horariosIndex));
                hora.setNombre_sala(c.getString(salaIdIndex));
                hora.setNombre(c.getString(complejoNombreIndex));
                hora.setDireccion(c.getString(complejoDireccionIndex));
                hora.setTelefono(c.getString(complejoTelefonoIndex));
                hora.setLatitud(c.getFloat(complejoLatitudIndex));
                hora.setLongitud(c.getFloat(complejoLongitudIndex));
                hora.setPeliculaSalaId(c.getString(peliculaSalaIdIndex));
                // Solo se muestra el formato cuando cambia respecto al renglón anterior
                String formato;
                // For formats 2D, 2D, 3D in that order, the rows get "2D", "" and "3D". A NULL
                // format yields a null value and resets formatoAnterior to null, so the next row
                // shows its format again.
                if(formatoAnterior == null || !formatoAnterior.equals(c.getString(formatoDescripcionIndex))) {
                    formato = c.getString(formatoDescripcionIndex);
                } else {
                    formato = "";
                }
                formatoAnterior = c.getString(formatoDescripcionIndex);
                hora.setFormatoPelicula(formato);
                Log.i("formato", formato);
                // A row is a header only when it carries non-empty format text, which marks the
                // start of each format group.
                if (Utilities.isNullorEmpty(formato)) {
                    hora.setFormatoHeader(false);
                }else {
                    hora.setFormatoHeader(true);
                }
                horarios.add(hora);
            }
            c.close();
        }catch (Exception e){
            Log.e("GR_CGPSDAO","Ex getting Salas Horarios "+e.getMessage());
        }
        return horarios;
    }

    private void setIndexValues(Cursor c){
        horariosIndex = c.getColumnIndex("horarios");

        salaIdIndex = c.getColumnIndex("sala_id");
        complejoNombreIndex = c.getColumnIndex("complejo_nombre");
        complejoDireccionIndex = c.getColumnIndex("complejo_direccion");
        complejoTelefonoIndex = c.getColumnIndex("complejo_telefono");
        complejoLatitudIndex = c.getColumnIndex("complejo_latitud");
        complejoLongitudIndex = c.getColumnIndex("complejo_longitud");
        peliculaSalaIdIndex = c.getColumnIndex("pelicula_sala_id");
        formatoDescripcionIndex = c.getColumnIndex("formato_descripcion");
    }
}
