/*
 * Reads the clasificacion table in two ways: one method lists every row as id/name pairs sorted by
 * name in the direction that DAO.getOrden gives, and the other looks up one name by id. Each
 * method opens a cursor, reads the row values by column index and closes the cursor before
 * returning.
 */
package com.tallevel.cineguia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.ObjetoGenerico;

import java.util.ArrayList;
import java.util.List;

public class ClasificacionDAO {
	private SQLiteDatabase database;
	
	public ClasificacionDAO(SQLiteDatabase db){
		database = db;
	}
	
	public List<ObjetoGenerico> getAllClasificaciones(int orden){
		List<ObjetoGenerico> listaClasificaciones = new ArrayList<ObjetoGenerico>();
		int clasificacionId, clasificacionNombre;
		ObjetoGenerico clasificacion = null;
		String orderBy = null;
		Cursor cursor;
		
		// When database is null, the list comes back empty rather than null.
		if (database != null) {
			
		    orderBy = "clasificacion_nombre"+DAO.getOrden(orden);
			
	        cursor = database.query("clasificacion",
	        		null, null, null, null, null, orderBy);

			clasificacionId = cursor.getColumnIndex("clasificacion_id");
			clasificacionNombre = cursor.getColumnIndex("clasificacion_nombre");

			while (cursor.moveToNext()) {

				clasificacion = new ObjetoGenerico(cursor.getInt(clasificacionId),
						cursor.getString(clasificacionNombre));
				
				listaClasificaciones.add(clasificacion);
			}
						
			cursor.close();
		}
				
		return listaClasificaciones;
	}
	
	/**
	 * Returns "" when no row has the id. If several rows matched, the last one read would win
	 * because the loop overwrites the name each time.
	 */
	public String getClasificacionPorId(int clasificacionId){
		String clasificacionNombre = "";
		String query = "SELECT clasificacion_nombre FROM clasificacion a WHERE clasificacion_id = ?";
		String idcadena = String.valueOf(clasificacionId);

		Cursor curReg = database.rawQuery(query, new String[] {idcadena});
		int nombreIndex = curReg.getColumnIndex("clasificacion_nombre");

		while (curReg.moveToNext()) {			
			clasificacionNombre = curReg.getString(nombreIndex);
		}
		
		curReg.close();
		return clasificacionNombre;
	}
}
