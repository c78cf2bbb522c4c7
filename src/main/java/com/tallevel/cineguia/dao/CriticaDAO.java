/*
 * Loads the reviews (critica rows) of one movie as Critica objects. getCriticasPorIdPelicula runs
 * the query, setIndexValues caches the column positions in fields, and cursorToCriticas reads each
 * row with those positions. The cache must therefore be filled from the same cursor before any row
 * is read.
 */
package com.tallevel.cineguia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.Critica;

import java.util.ArrayList;
import java.util.List;

public class CriticaDAO {
	private SQLiteDatabase database;
	
	private int criticaTitulo;
	private int criticaAutor;
	private int criticaCalificacion;
	private int criticaContenido;

	public CriticaDAO(SQLiteDatabase db) {
		database = db;
	}

	/**
	 * DISTINCT over the four selected columns collapses reviews that repeat the same title,
	 * author, rating and text. An id with no reviews gives an empty list.
	 */
	public List<Critica> getCriticasPorIdPelicula(int peliculaId) {
		Cursor curReg;

		String query = "SELECT DISTINCT critica_titulo, critica_autor, critica_calificacion, critica_contenido FROM critica WHERE pelicula_id = ?";
		String peliId = String.valueOf(peliculaId);

		curReg = database.rawQuery(query, new String[] { peliId });
		
		Critica critica = null;
		List<Critica> listaObjetos = new ArrayList<Critica>();
	
		setIndexValues(curReg);

		while (curReg.moveToNext()) {
			critica = cursorToCriticas(curReg);
			listaObjetos.add(critica);
		}

		curReg.close();

		return listaObjetos;
	}
	
	private void setIndexValues(Cursor curReg) {
		criticaAutor = curReg.getColumnIndex("critica_autor");
		criticaCalificacion = curReg.getColumnIndex("critica_calificacion");
		criticaContenido = curReg.getColumnIndex("critica_contenido");
		criticaTitulo = curReg.getColumnIndex("critica_titulo");
	}

	private Critica cursorToCriticas(Cursor curReg) {
		Critica critica;
		critica = new Critica();
		critica.setTitulo(curReg.getString(criticaTitulo));
		critica.setAutor(curReg.getString(criticaAutor));
		// The rating column is read as a float.
		critica.setCalificacion(curReg.getFloat(criticaCalificacion));
		critica.setContenido(curReg.getString(criticaContenido));

		return critica;
	}

}
