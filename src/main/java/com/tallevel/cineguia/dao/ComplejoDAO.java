/*
 * Queries the complejo table, often joined with pelicula_sala and pelicula, and turns the rows
 * into ObjetoGenerico id/name pairs or full Complejo objects. Every query method runs its SQL,
 * calls setIndexValues to cache the column positions in instance fields, and then walks the
 * cursor. cursorToComplejo reads the extended positions, so it has to follow
 * setIndexValues(cursor, true) on the same cursor. The cached positions are shared instance state
 * that each query rewrites.
 */
package com.tallevel.cineguia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.Complejo;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComplejoDAO {
	private SQLiteDatabase database;
	
	/**
	 * Column positions in the most recent cursor, filled by setIndexValues. The address,
	 * coordinate and phone positions are set only when that method is called with true.
	 */
	private int complejoId;
    private int complejoNombre;
    private int complejoDireccion;
    private int complejoLatitud;
    private int complejoLongitud;
    private int complejoTelefono;
	
	public ComplejoDAO(SQLiteDatabase db){
		database = db;
	}
	
	/**
	 * Lists every complejo sorted by name. Returns an empty list when database is null.
	 */
	public List<ObjetoGenerico> getAllComplejos() {
		Cursor curReg = null;
		List<ObjetoGenerico> listaObjetos = new ArrayList<ObjetoGenerico>();
		
		if (database != null) {
			String order = "complejo_nombre";
			curReg = database.query("complejo",
	        		null, null, null, null, null, order);
			
			setIndexValues(curReg,false);			
			ObjetoGenerico complejo = null;
			
			while (curReg.moveToNext()) {
				complejo = new ObjetoGenerico(curReg
						.getInt(complejoId), curReg.getString(complejoNombre));
				listaObjetos.add(complejo);
			}
			curReg.close();
		}
		return listaObjetos;
	}
	
	/**
	 * Builds a picker list in which -1 means "no filter" for either id, giving four cases: zone
	 * only, movie only, neither, or both. When database is set, the first entry is always (-1,
	 * "Todas"). Example: idPelicula 12 with idZona -1 joins pelicula_sala to movie 12 and lists
	 * the complejos linked to it.
	 */
	public List<ObjetoGenerico> getAllComplejosBusqueda(int idPelicula, int idZona) {
		Cursor curReg = null;
		List<ObjetoGenerico> listaObjetos = new ArrayList<ObjetoGenerico>();
		
		if (database != null) {
			if (idPelicula == -1 && idZona != -1) {
				curReg = database
						.rawQuery(
								"SELECT * FROM complejo  WHERE zona_id=? ORDER BY complejo_nombre",
								new String[] {String.valueOf(idZona)});
		
			} else if (idZona == -1 && idPelicula != -1) {
				curReg = database
					.rawQuery(
							"SELECT * FROM complejo c INNER JOIN pelicula_sala ps INNER JOIN (SELECT * FROM pelicula WHERE pelicula_id = ?) p WHERE p.pelicula_id = ps.pelicula_id AND ps.complejo_id = c.complejo_id ORDER BY complejo_nombre",
							new String[] {String.valueOf(idPelicula)});
				
			} else if (idZona == -1 && idPelicula == -1) {
				curReg = database
					.rawQuery(
							"SELECT * FROM complejo ORDER BY complejo_nombre",	null);
			} else {
				curReg = database
					.rawQuery(
							"SELECT * FROM complejo c INNER JOIN pelicula_sala ps INNER JOIN (SELECT * FROM pelicula WHERE pelicula_id = ?) p WHERE p.pelicula_id = ps.pelicula_id AND ps.complejo_id = c.complejo_id  AND c.zona_id=? ORDER BY complejo_nombre",
							new String[] {String.valueOf(idPelicula),
									String.valueOf(idZona)});
			}
			
			// An empty result still yields the single "Todas" entry, so callers get at least one
			// item whenever database is set.
			if (curReg.getCount() == 0) {
				
				ObjetoGenerico complejo = new ObjetoGenerico(-1, "Todas");
				listaObjetos.add(complejo);
				
			} else {
				
				setIndexValues(curReg,false);
				ObjetoGenerico complejo = null;
				// "Todas" is added before the rows so that it stays at index 0, ahead of the
				// name-sorted complejos.
				listaObjetos.add(new ObjetoGenerico(-1, "Todas"));
				while (curReg.moveToNext()) {
					complejo = new ObjetoGenerico(curReg.getInt(complejoId), curReg
							.getString(complejoNombre));									
					listaObjetos.add(complejo);
				}
			}		
			curReg.close();
		}
			
		return listaObjetos;
	}
	
	/**
	 * Lists distinct complejos with their zone, optionally limited to one movie and to a set of
	 * zones. A negative peliId skips the movie filter, and a null or empty zonasFiltro skips the
	 * zone filter. zonasFiltro is pasted into an IN clause, so it must already be a
	 * comma-separated list of zone ids. Example: "1,4" gives zona_id IN (1,4).
	 */
	public List<ObjetoGenerico> getComplejosPorZonas(int peliId, String zonasFiltro){
		List<ObjetoGenerico> listaComplejos = new ArrayList<ObjetoGenerico>();
		
		StringBuilder Where = new StringBuilder();
		Where.append("SELECT DISTINCT PS.complejo_id, C.complejo_nombre, C.zona_id FROM pelicula_sala PS, complejo C WHERE C.complejo_id = PS.complejo_id");
		
		if(peliId >= 0) {
			Where.append(" AND PS.pelicula_id = ").append(String.valueOf(peliId));
		}
		if(!Utilities.isNullorEmpty(zonasFiltro)) {
			Where.append(" AND C.zona_id IN (").append(zonasFiltro).append(")");
		}
		
		Where.append(" ORDER BY complejo_nombre ASC");
		
		Cursor curReg = database.rawQuery(Where.toString(), null);
		
		setIndexValues(curReg,false);
		ObjetoGenerico complejo = null;
		while (curReg.moveToNext()) {
			complejo = new ObjetoGenerico(curReg.getInt(complejoId), curReg.getString(complejoNombre));
			listaComplejos.add(complejo);
		}
		curReg.close();
		return listaComplejos;
		
	}
	
	/**
	 * Works like getComplejosPorZonas without the movie filter. It returns every complejo that has
	 * at least one pelicula_sala row, optionally limited to the given zone list.
	 */
	public List<ObjetoGenerico> getComplejosPorZona(String zonasFiltro){
		List<ObjetoGenerico> listaComplejos = new ArrayList<ObjetoGenerico>();
		
		StringBuilder Where = new StringBuilder();
		Where.append("SELECT DISTINCT PS.complejo_id, C.complejo_nombre, C.zona_id FROM pelicula_sala PS, complejo C WHERE C.complejo_id = PS.complejo_id");
		
		if(!Utilities.isNullorEmpty(zonasFiltro)) {
			Where.append(" AND C.zona_id IN (").append(zonasFiltro).append(")");
		}
		
		Where.append(" ORDER BY complejo_nombre ASC");
		
		Cursor curReg = database.rawQuery(Where.toString(), null);
		
		setIndexValues(curReg,false);
		ObjetoGenerico complejo = null;
		while (curReg.moveToNext()) {
			complejo = new ObjetoGenerico(curReg.getInt(complejoId), curReg.getString(complejoNombre));
			listaComplejos.add(complejo);
		}
		curReg.close();
		return listaComplejos;
		
	}
	
	
	/**
	 * Returns the distinct complejos in one zone that have at least one pelicula_sala row flagged
	 * sala_vip = 1. The zone id is bound as a parameter. There is no ORDER BY, so the rows come in
	 * whatever order SQLite returns them.
	 */
	public List<ObjetoGenerico> getComplejosPorZonasVIP(String zonaFiltro){
		List<ObjetoGenerico> listaComplejos = new ArrayList<ObjetoGenerico>();

		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT ps.complejo_id, c.complejo_nombre, c.zona_id ");
		query.append("FROM pelicula_sala ps, complejo c ");
		query.append("WHERE c.complejo_id = ps.complejo_id ");
		query.append("AND ps.sala_vip = 1 ");
		query.append("AND c.zona_id =?");
		
		Cursor curReg = database.rawQuery(query.toString(), new String[]{zonaFiltro});
		
		setIndexValues(curReg,false);
		ObjetoGenerico complejo = null;
		while (curReg.moveToNext()) {
			complejo = new ObjetoGenerico(curReg.getInt(complejoId), curReg.getString(complejoNombre));
			listaComplejos.add(complejo);
		}
		curReg.close();
		return listaComplejos;
		
	}
	
	/**
	 * Returns the distinct complejos of one cadena that have at least one pelicula_sala row
	 * matching a pelicula row. A non-empty GR_CINEGUIA_CONFIGURACION_SALAS extra parameter is
	 * inserted as an IN list that further limits the complejo ids.
	 */
	public List<ObjetoGenerico> getComplejosPorCadena(Context c, String cadenaId){
		List<ObjetoGenerico> listaComplejos = new ArrayList<ObjetoGenerico>();
		
		String complejosFiltrar = GlobalPreferences.getParametrosExtraConfiguracion("GR_CINEGUIA_CONFIGURACION_SALAS", c);
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT c.complejo_id,c.complejo_nombre FROM complejo c ");
		query.append("INNER JOIN pelicula_sala d INNER JOIN pelicula e ");
		query.append("WHERE c.complejo_id = d.complejo_id AND d.pelicula_id = e.pelicula_id AND c.cadena_id = ? ");
		
		// An empty setting means no complejo restriction is applied.
		if(!complejosFiltrar.equals(""))
			query.append("AND c.complejo_id in(").append(complejosFiltrar).append(")");
		
		Cursor curReg = database.rawQuery(query.toString(), new String[] {cadenaId});
		
		setIndexValues(curReg,false);
		ObjetoGenerico complejo = null;
		
		while (curReg.moveToNext()) {		
			complejo = new ObjetoGenerico(curReg.getInt(complejoId), curReg.getString(complejoNombre));
			listaComplejos.add(complejo);
		}			
		
		curReg.close();
				
		return listaComplejos;
	}
	
	/**
	 * Returns the complejo with the given id as full Complejo objects. The list is empty when the
	 * id is unknown. The query selects exactly the columns that cursorToComplejo reads.
	 */
	public List<Complejo> getComplejoPorIdComplejo(int complejoIdAnuncio){
		Cursor curReg = null;
		List<Complejo> listaObjetos = new ArrayList<Complejo>();
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT complejo_id, complejo_nombre, complejo_direccion, complejo_telefono, complejo_latitud, complejo_longitud FROM complejo ");
		query.append("WHERE complejo_id = ?");
		query.append(" ORDER BY complejo_nombre ASC");
		
		curReg = database.rawQuery(query.toString(),new String[] {String.valueOf(complejoIdAnuncio)});
		
		// Passing true makes setIndexValues also locate the address, phone and coordinate columns
		// that cursorToComplejo needs.
		setIndexValues(curReg,true);
		Complejo complejo = null;
		while (curReg.moveToNext()) {
			complejo = cursorToComplejo(curReg);									
			listaObjetos.add(complejo);
		}
		curReg.close();
		return listaObjetos;
	}
	
	/**
	 * Returns full Complejo records for every complejo that has a pelicula_sala row for the movie
	 * id. DISTINCT applies to the whole joined row, including the pelicula_sala and pelicula
	 * columns.
	 */
	public List<Complejo> getComplejoPorPeliculaId(String idPelicula){
		Cursor curReg = null;
		List<Complejo> listaObjetos = new ArrayList<Complejo>();
	
		curReg = database.rawQuery("SELECT DISTINCT * FROM complejo c INNER JOIN pelicula_sala ps INNER JOIN (SELECT * FROM pelicula WHERE pelicula_id = ?) p WHERE p.pelicula_id = ps.pelicula_id and ps.complejo_id = c.complejo_id",new String[] {idPelicula});
		
		setIndexValues(curReg,true);
		Complejo complejo = null;
		while (curReg.moveToNext()) {
			complejo = cursorToComplejo(curReg);									
			listaObjetos.add(complejo);
		}
		curReg.close();
		return listaObjetos;
	}
	
	/**
	 * Caches the column positions of the given cursor; getColumnIndex yields -1 for a missing
	 * column. The flag requests the four extra columns used by cursorToComplejo. With false, those
	 * fields keep their values from an earlier call, or 0 if they were never set.
	 */
	private void setIndexValues(Cursor curReg, boolean isAnuncioCalendario) {
		complejoId = curReg.getColumnIndex("complejo_id");
		complejoNombre = curReg.getColumnIndex("complejo_nombre");
		
		if(isAnuncioCalendario) {
			complejoDireccion = curReg.getColumnIndex("complejo_direccion");
			complejoLatitud = curReg.getColumnIndex("complejo_latitud");
			complejoLongitud = curReg.getColumnIndex("complejo_longitud");
			complejoTelefono = curReg.getColumnIndex("complejo_telefono");
		}
	}
	
	/**
	 * Reads the row at the cursor's current position through the cached positions. Latitude and
	 * longitude are read as floats.
	 */
	private Complejo cursorToComplejo(Cursor curReg) {
		Complejo complejo;
		
		complejo = new Complejo();
		complejo.setId(curReg.getInt(complejoId));
		complejo.setNombre(curReg.getString(complejoNombre));
		complejo.setDireccion(curReg.getString(complejoDireccion));
		complejo.setTelefono(curReg.getString(complejoTelefono));
		complejo.setLatitud(curReg.getFloat(complejoLatitud));
		complejo.setLongitud(curReg.getFloat(complejoLongitud));
		
		return complejo;
	}
}
