package com.tallevel.cineguia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase encargada de realizar todas las consultas acerca de las peliculas a
 * partir de la Base de Datos local
 */
public class PeliculaDAO {
	
	private SQLiteDatabase db;
	private static final String TAG="PeliculaDAO";
	// Constantes que determinan el tipo de busqueda por pelicula (servira para metodo cursorToPelicula)
	private static final byte POR_NONE = 0;
	private static final byte POR_COMPLEJO = 1;
	private static final byte POR_CLASIFICACION = 2; 
	private static final byte POR_TITULO = 3;
	private static final byte POR_TITULO_COMPLETO = 4;
	private static final byte POR_CALIFICACION = 5;
	
	public PeliculaDAO(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Retorna un List con objetos ObjetoGenerico ordenados por nombre de la 
	 * pelicula y por la forma de ordenamiento especificado
	 * 
	 * @param orden Formato indicado para el ordenamiento del List resultante
	 * @return List con los objetos resultantes ordenados
	 */
	public List<ObjetoGenerico> getAllPeliculas(int orden) {
		List <ObjetoGenerico> peliculasList = new ArrayList<ObjetoGenerico>();
		
		if(db != null) {
			Cursor cPELICULA = db.query("pelicula",
					new String[] { "pelicula_id", "pelicula_nombre" }, null, null, null, null, 
					"pelicula_nombre" + DAO.getOrden(orden));

			int idIndex = cPELICULA.getColumnIndex("pelicula_id");
			int nombreIndex = cPELICULA.getColumnIndex("pelicula_nombre");

			while (cPELICULA.moveToNext()) {
				ObjetoGenerico objGenerico = new ObjetoGenerico(cPELICULA.getInt(idIndex),cPELICULA.getString(nombreIndex));
				peliculasList.add(objGenerico);
			}
			cPELICULA.close();
		}
		
		return peliculasList;
	}

	/**
	 * Retorna un List con objetos pelicula que corresponden a un complejo específico 
	 * 
	 * @param idComplejo Identificador del complejo por el que se desea filtrar
	 * @return List de peliculas pertenecientes al complejo dado
	 */
	public List<Pelicula> getPeliculasPorComplejo(String idComplejo, Context ctx) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}
		
		Cursor cPELICULA_SALA = db.rawQuery("SELECT DISTINCT  * ," +
				"GROUP_CONCAT(h.hora) AS horario_sala," +
				"c.complejo_id " +
				"FROM pelicula a INNER JOIN pelicula_sala b " +
				"INNER JOIN horario h " +
				"INNER JOIN (SELECT * FROM complejo WHERE complejo_id=?) c " +
				"WHERE a.pelicula_id= b.pelicula_id " +
				"AND b.complejo_id = c.complejo_id " +
				"AND b.pelicula_sala_id = h.pelicula_sala_id " +
				"AND h.hora+0 >= " + horaMinima + " " +
				"GROUP BY b.sala_id,a.pelicula_id " +
				"ORDER BY CAST(b.sala_id as INT) ASC", new String[] {idComplejo});

		setIndexValues(cPELICULA_SALA);	
		
		while (cPELICULA_SALA.moveToNext()) {
			pel = cursorToPelicula(cPELICULA_SALA, path, POR_COMPLEJO, false);
			peliculasList.add(pel);
		}
		cPELICULA_SALA.close();
		
		return peliculasList;
	}
	
	public List<ObjetoGenerico> getCalificacionesActivas(Context ctx, int orden) {
		String configEstrellas = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_ESTRELLAS", ctx);
		String query;
		List <ObjetoGenerico> listaCalificacionesActivas = new ArrayList<ObjetoGenerico>();

		StringBuilder sbPELICULA = new StringBuilder();
		sbPELICULA.append("SELECT DISTINCT pelicula_calificacion FROM pelicula ");

		// si TODAS las estrellas estan activas
		if (configEstrellas.contains("Todas")) {
			sbPELICULA.append("ORDER BY pelicula_calificacion ");
		} else if (configEstrellas.contains("NULL")) {
			sbPELICULA.append("WHERE pelicula_calificacion IS NULL ");
			sbPELICULA.append("or pelicula_calificacion in(");
			sbPELICULA.append(configEstrellas).append(")");
			sbPELICULA.append(" ORDER BY pelicula_calificacion ");
		} else if (!Utilities.isNullorEmpty(configEstrellas)) {
			sbPELICULA.append("WHERE pelicula_calificacion in(");
			sbPELICULA.append(configEstrellas).append(")");
			sbPELICULA.append(" ORDER BY pelicula_calificacion ");
		} else {
			sbPELICULA.append("ORDER BY pelicula_calificacion ");
		}
		
		sbPELICULA.append(DAO.getOrden(orden));
		query=sbPELICULA.toString();
		Log.w(TAG, "getCalificacionesActivas() Database : " + db);
		if(db != null) {
			// Hacemos la consultas de la tabla PELICULA
			Cursor cPELICULA = db.rawQuery(query, null);
			int indicePelis = cPELICULA.getColumnIndex("pelicula_calificacion");
			while(cPELICULA.moveToNext()) {
				ObjetoGenerico objGenerico=new ObjetoGenerico(cPELICULA.getString(indicePelis));
				listaCalificacionesActivas.add(objGenerico);
			}
			cPELICULA.close();
		}
		return listaCalificacionesActivas;
	}
	
	/**
	 * Obtiene una lista con todas las películas que estan actualmente en cartelera dentro 
	 * de todos los complejos. Las películas estarán ordenadas por nombre y no tendran 
	 * duplicados.
	 * 
	 * @param ctx El contexto de la actividad
	 * @return List<ObjetoGenerico> con todas las pelis vigentes
	 */
	public List<ObjetoGenerico> getTitulosActivos(Context ctx) {
		List<ObjetoGenerico> listaTitulosActivos = new ArrayList<ObjetoGenerico>();

		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}

		StringBuilder sbTitulos = new StringBuilder();
		sbTitulos.append("SELECT DISTINCT p.pelicula_id, p.pelicula_nombre FROM pelicula p ");
		sbTitulos.append("INNER JOIN horario h INNER JOIN pelicula_sala ps ");
		sbTitulos.append("WHERE p.pelicula_id = ps.pelicula_id ");
		sbTitulos.append("AND ps.pelicula_sala_id = h.pelicula_sala_id ");
		sbTitulos.append("AND h.hora+0 >= ").append(horaMinima);
		sbTitulos.append(" ORDER BY p.pelicula_nombre");
		String query = sbTitulos.toString();
		
		if(db != null) {
			Cursor cTitulos = db.rawQuery(query, null);
			int indicePelis = cTitulos.getColumnIndex("pelicula_id");
			int indiceNombre = cTitulos.getColumnIndex("pelicula_nombre");
			while(cTitulos.moveToNext()) {
				ObjetoGenerico objGenerico=new ObjetoGenerico(cTitulos.getInt(indicePelis), cTitulos.getString(indiceNombre));
				listaTitulosActivos.add(objGenerico);
			}
			cTitulos.close();
		}
		
		return listaTitulosActivos;
	}

	/**
	 * Obtiene los valores de las estrellas que actualmente tiene registradas las películas.
	 * 
	 * @param orden El orden en que se listarán las estrellas(Ascendente o descendente)
	 * @return List<ObjetoGenerico> de las calificaciones de películas
	 */
	public List<ObjetoGenerico> getEstrellas(int orden) {
		List<ObjetoGenerico> listaEstrellasActivas = new ArrayList<ObjetoGenerico>();

		StringBuilder sbEstrellas = new StringBuilder();
		sbEstrellas.append("SELECT DISTINCT pelicula_calificacion ");
		sbEstrellas.append("FROM pelicula ");
		sbEstrellas.append("ORDER BY pelicula_calificacion");
		sbEstrellas.append(DAO.getOrden(orden));
		String query = sbEstrellas.toString();
		
		if(db != null) {
			Cursor cEstrellas = db.rawQuery(query, null);
			int indiceEstrellas = cEstrellas.getColumnIndex("pelicula_calificacion");
			while(cEstrellas.moveToNext()) {
				ObjetoGenerico objGenerico=new ObjetoGenerico(cEstrellas.getString(indiceEstrellas));
				listaEstrellasActivas.add(objGenerico);
			}
			cEstrellas.close();
		}
		
		return listaEstrellasActivas;
	}
	
	/**
	 * Revisa en la base de datos si existe algún estreno en cartelera en alguno de los complejos.
	 * Retorna true si al menos una película posee el atributo 'estreno'. False de lo contrario 
	 * 
	 * @return boolean que evalua si existen estrenos o no
	 */
	public boolean getExistenEstrenos() {

		boolean existenEstrenos = false;
		
		try {
			String query = "SELECT DISTINCT pelicula_estreno FROM pelicula where pelicula_estreno = 1";
			
			if(db != null) {
				Cursor cEstrenos = db.rawQuery(query, null);
				
				if(cEstrenos.moveToNext()) {
					existenEstrenos = true;
				}
				
				cEstrenos.close();
			}
			
		}catch(SQLException e) {
			Log.e(TAG, "getExistenEstrenos() " + e.getMessage());
		}
		
		return existenEstrenos;
	}
	
	/**
	 * Obtiene una lista de todas las clasificaciones que se encuentran aplicadas a alguna de las 
	 * películas que estan vigentes en cartelera. 
	 * 
	 * @param ctx El contexto de la vista que hace la consulta
	 * @return List<ObjetoGenerico> de todas las clasificaciones de las películas
	 */
	public List<ObjetoGenerico> getClasificacionesActivas(Context ctx) {
		String configClasificaciones = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_CLASIFICACIONES", ctx);
		List<ObjetoGenerico> listaClasificacionesActivas = new ArrayList<ObjetoGenerico>();
				
		StringBuilder sbClasificaciones = new StringBuilder();
		sbClasificaciones.append("SELECT DISTINCT a.clasificacion_id,a.clasificacion_nombre ");
		sbClasificaciones.append("FROM clasificacion a JOIN pelicula b ");
		sbClasificaciones.append("WHERE a.clasificacion_id = b.clasificacion_id ");
		if(!configClasificaciones.equals("")){
			sbClasificaciones.append("AND a.clasificacion_id in (");
			sbClasificaciones.append(configClasificaciones).append(") ");
		}
		sbClasificaciones.append(" ORDER BY a.clasificacion_nombre ASC");
		String query = sbClasificaciones.toString();
		
		if(db != null) {
			try {
				Cursor cClasificaciones = db.rawQuery(query, null);
				
				int idIndex = cClasificaciones.getColumnIndex("clasificacion_id");
				int nombreIndex = cClasificaciones.getColumnIndex("clasificacion_nombre");
				
				while(cClasificaciones.moveToNext()) {
					ObjetoGenerico objGenerico=new ObjetoGenerico(cClasificaciones.getInt(idIndex),cClasificaciones.getString(nombreIndex));
					listaClasificacionesActivas.add(objGenerico);
				}
				
				cClasificaciones.close();
				
				//Agregamos a la primera posición de la lista el objeto genérico de ESTRENOS
				ObjetoGenerico objEstrenos = new ObjetoGenerico(-1,"ESTRENOS");
				listaClasificacionesActivas.add(0, objEstrenos);
			} catch (Exception e) {
				Log.e(TAG, "getClasificacionesActivas() " + e.getMessage());
			}
		}
		
		return listaClasificacionesActivas;
	}
	
	/**
	 * Obtiene una lista con todas las películas que cumplen con una determinada clasificación. Las
	 * películas que tienen el atributo estreno son consideradas dentro de la clasificación '-1'.
	 * 
	 * @param ctx El contexto de la actividad
	 * @param clasificacionSeleccionada String con el valor de la clasificación seleccionada
	 * @param ordenamiento El orden en que se listarán las películas (Ascendente o Descendente)
	 * @return List<Pelicula> de las películas por clasificación
	 */
	public List<Pelicula> getPeliculasPorClasificacion(Context ctx, String clasificacionSeleccionada, int ordenamiento) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}
		
		String[] args = null;
		StringBuilder sbClasificacion = new StringBuilder();
		sbClasificacion.append("SELECT *, c.clasificacion_nombre FROM pelicula p ");
		sbClasificacion.append("INNER JOIN pelicula_sala ps INNER JOIN horario h INNER JOIN clasificacion c ");
		sbClasificacion.append("WHERE p.clasificacion_id = c.clasificacion_id ");
		if(clasificacionSeleccionada.equals("-1")) {
			//El -1 corresponde al elemento ESTRENOS que agrega getClasificacionesActivas()
			sbClasificacion.append("AND p.pelicula_estreno = 1 ");
		}else {
			sbClasificacion.append("AND p.clasificacion_id=?+0");
			args = new String[] {clasificacionSeleccionada};
			//Evitar obtener películas con el atributo de estreno en una determinada clasificación
			sbClasificacion.append(" AND p.pelicula_estreno = 0 ");
		}
		sbClasificacion.append("AND p.pelicula_id=ps.pelicula_id AND ps.pelicula_sala_id=h.pelicula_sala_id AND h.hora+0 >= ")
						.append(horaMinima);
		
		sbClasificacion.append(" GROUP BY p.pelicula_id ");
		
		if(clasificacionSeleccionada.equals("-1")) {
			sbClasificacion.append("ORDER BY p.pelicula_orden_estreno ");
		}else {
			sbClasificacion.append("ORDER BY p.pelicula_nombre ");
		}
		sbClasificacion.append(DAO.getOrden(ordenamiento));
		String query = sbClasificacion.toString();
		
		if(db != null) {
			Cursor cClasificacion = db.rawQuery(query, args);
			
			setIndexValues(cClasificacion);
			
			while(cClasificacion.moveToNext()) {
				pel = cursorToPelicula(cClasificacion, path, POR_CLASIFICACION, false);
				peliculasList.add(pel);
			}
			
			cClasificacion.close();
		}
		
		return peliculasList;
	}
	
	/**
	 * Obtiene las funciones de una película en los complejos de una cadena, agrupadas por
	 * sala y complejo y ordenadas por nombre del complejo.
	 * 
	 * @param idPelicula Identificador de la película
	 * @param idCadena Identificador de la cadena
	 * @param ctx El contexto de la actividad
	 * @return List<Pelicula> con una entrada por sala y complejo
	 */
	public List<Pelicula> getPeliculasPorTituloyComplejo(String idPelicula,String idCadena, Context ctx) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}
		
		Cursor cPELICULA_SALA = db.rawQuery("SELECT *, GROUP_CONCAT(h.hora) AS horario_sala, " +
				"c.complejo_nombre, c.complejo_id FROM " +
				"(SELECT * FROM pelicula WHERE pelicula_id = ?) a " +
				"JOIN pelicula_sala b JOIN complejo c JOIN (SELECT * FROM cadena WHERE cadena_id = ?) d " +
				"JOIN horario h WHERE a.pelicula_id = b.pelicula_id AND b.complejo_id = c.complejo_id AND b.pelicula_sala_id = h.pelicula_sala_id " +
				"AND d.cadena_id = c.cadena_id AND " +
				"h.hora+0 >= " + horaMinima + " " +
				"GROUP BY b.sala_id,a.pelicula_id,c.complejo_id " +
				"ORDER BY c.complejo_nombre ASC",new String[] {idPelicula, idCadena});

		
		setIndexValues(cPELICULA_SALA);	
		
		while (cPELICULA_SALA.moveToNext()) {
			pel = cursorToPelicula(cPELICULA_SALA, path, POR_TITULO_COMPLETO, false);
			peliculasList.add(pel);
		}
		cPELICULA_SALA.close();

		return peliculasList;
	}

	/**
	 * Obtiene las películas en cartelera con una calificación dada. El valor "null"
	 * selecciona las películas sin calificación.
	 * 
	 * @param calificacion Calificación de las películas buscadas
	 * @param ctx El contexto de la actividad
	 * @return List<Pelicula> de las películas con la calificación indicada
	 */
	public List<Pelicula> getPeliculasPorCalificacion(String calificacion, Context ctx) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}
		
		String[] args = null;
		StringBuilder sbCalificacion = new StringBuilder();
		sbCalificacion.append("SELECT *, c.clasificacion_nombre FROM pelicula p ");
		sbCalificacion.append("INNER JOIN pelicula_sala ps INNER JOIN horario h INNER JOIN clasificacion c ");
		sbCalificacion.append("WHERE p.clasificacion_id = c.clasificacion_id ");
		if(calificacion.equals("null")) {
			sbCalificacion.append("AND p.pelicula_calificacion IS NULL");
		}else {
			sbCalificacion.append("AND p.pelicula_calificacion = ?+0");
			args = new String[] {calificacion};
		}
		sbCalificacion.append(" AND p.pelicula_id = ps.pelicula_id AND ps.pelicula_sala_id = h.pelicula_sala_id AND h.hora+0 >= ")
				.append(horaMinima);
		sbCalificacion.append(" GROUP BY p.pelicula_id ORDER BY p.pelicula_nombre ASC");
		String query = sbCalificacion.toString();
		
		Cursor cCalificacion = db.rawQuery(query, args);
		
		setIndexValues(cCalificacion);
		
		while(cCalificacion.moveToNext()) {
			pel = cursorToPelicula(cCalificacion, path, POR_CALIFICACION, false);
			peliculasList.add(pel);
		}
		
		cCalificacion.close();
		
		return peliculasList;
	}

	public List<Pelicula> getPeliculasPorTitulo(int ordenamiento, int numeroSec, Context ctx) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		String horaMinima = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_HORARIOS", ctx);
		if (Utilities.isNullorEmpty(horaMinima)) {
			horaMinima = "0.0";
		}
		
		StringBuilder sbTitulo = new StringBuilder();
		sbTitulo.append("SELECT *, c.clasificacion_nombre FROM pelicula p ");
		sbTitulo.append("INNER JOIN pelicula_sala ps INNER JOIN horario h INNER JOIN clasificacion c ");
		sbTitulo.append("WHERE p.clasificacion_id = c.clasificacion_id ");
		
		
		switch (numeroSec) {
			case 0:
				// Todos los títulos que no empiecen entre d y z.
				sbTitulo.append("AND p.pelicula_nombre NOT GLOB '[d-zD-Z]*' ");
				break;
			case 1:
				sbTitulo.append("AND pelicula_nombre GLOB '[d-gD-G]*' ");
				break;
			case 2:
				sbTitulo.append("AND pelicula_nombre GLOB '[h-kH-K]*' ");
				break;
			case 3:
				sbTitulo.append("AND pelicula_nombre GLOB '[l-oL-O]*' ");
				break;
			case 4:
				sbTitulo.append("AND pelicula_nombre GLOB '[p-sP-S]*' ");
				break;
			case 5:
				sbTitulo.append("AND pelicula_nombre GLOB '[t-wT-W]*' ");
				break;	
			case 6:
				sbTitulo.append("and pelicula_nombre GLOB '[x-zX-Z]*' ");
				break;
		}
		sbTitulo.append("AND p.pelicula_id = ps.pelicula_id ")
				.append("AND h.pelicula_sala_id = ps.pelicula_sala_id ")
				.append("AND h.hora+0 >=")
				.append(horaMinima);
		sbTitulo.append(" GROUP BY p.pelicula_id ");
		sbTitulo.append("ORDER BY p.pelicula_nombre ");
		sbTitulo.append(DAO.getOrden(ordenamiento));
		String query = sbTitulo.toString();
		
		if(db != null) {
			Cursor cTitulos = db.rawQuery(query, null);
			
			setIndexValues(cTitulos);
			
			while(cTitulos.moveToNext()) {
				pel = cursorToPelicula(cTitulos, path, POR_TITULO, false);
				peliculasList.add(pel);
			}
			
			cTitulos.close();
		}
		
		return peliculasList;
	}
	
	/**
	 * Obtiene las películas en cartelara que cumplen cierto patrón de búsqueda. La consulta
	 * se encuentra formado por toda la estructura de la consulta para obtener las películas.
	 * Solamente es necesario enviar la consulta correspondiente.
	 * 
	 * @param ctx El contexto de la actividad
	 * @param query La instrucción en formato SQL para realizar la búsqueda en la base de datos
	 * @return List de Pelicula especificando las películas en cartelera que acoplaron al patrón de búsqueda 
	 */
	public List<Pelicula> getPeliculasPorBusqueda(Context ctx, String query) {
		Pelicula pel;
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		List <Pelicula> peliculasList = new ArrayList<Pelicula>();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		if(db != null) {
			Cursor cPeliculas = db.rawQuery(query, null);
			
			setIndexValues(cPeliculas);	
			
			while (cPeliculas.moveToNext()) {
				pel = cursorToPelicula(cPeliculas, path, POR_TITULO, true);
				peliculasList.add(pel);
			}
			
			cPeliculas.close();
		}
		
		return peliculasList;
	}
	
	private void setIndexValues(Cursor c) {
		this.peliculaAnio = c.getColumnIndex("pelicula_anio");
		this.peliculaAuth =  c.getColumnIndex("libre");
		this.peliculaCalificacion = c.getColumnIndex("pelicula_calificacion");
		this.peliculaClasificacionId = c.getColumnIndex("clasificacion_id");
		this.peliculaContenido = c.getColumnIndex("pelicula_contenido");
		this.peliculaCritica = c.getColumnIndex("pelicula_critica");
		this.peliculaDirector = c.getColumnIndex("pelicula_director");
		this.peliculaDuracion = c.getColumnIndex("pelicula_duracion");
		this.peliculaEstreno = c.getColumnIndex("pelicula_estreno");
		this.peliculaId = c.getColumnIndex("pelicula_id");
		this.peliculaNombre = c.getColumnIndex("pelicula_nombre");
		this.peliculaOrdenEstreno = c.getColumnIndex("pelicula_orden_estreno");
		this.peliculaPais = c.getColumnIndex("pelicula_pais");
		this.peliculaReparto = c.getColumnIndex("pelicula_reparto");
		this.peliculaSinopsis = c.getColumnIndex("pelicula_sinopsis");
		this.peliculaSubtitulo = c.getColumnIndex("pelicula_subtitulo");
		this.peliculaUrlFotoDetalle = c.getColumnIndex("pelicula_foto_detalle_url");
		this.peliculaUrlPoster = c.getColumnIndex("pelicula_poster_url");
		this.peliculaUrlPrev =  c.getColumnIndex("pelicula_prev_url");
		this.peliculaUrlPrevPoster = c.getColumnIndex("pelicula_prev_poster_url");
		this.peliculaUrlVideo = c.getColumnIndex("pelicula_video_url");
		this.peliculaUrlCanonica = c.getColumnIndex("urlc");
		this.clasificacionNombre = c.getColumnIndex("clasificacion_nombre");
		this.complejoId = c.getColumnIndex("complejo_id");
		this.complejoNombre = c.getColumnIndex("complejo_nombre");
		this.salaHorario = c.getColumnIndex("horario_sala");
		this.salaId = c.getColumnIndex("sala_id");
	}
	
	private int peliculaAnio;
	private int peliculaAuth;
	private int peliculaCalificacion;
	private int peliculaClasificacionId;
	private int peliculaContenido;
	private int peliculaCritica;
	private int peliculaDirector;
	private int peliculaDuracion;
	private int peliculaEstreno;
	private int peliculaId;
	private int peliculaNombre;
	private int peliculaOrdenEstreno;
	private int peliculaPais;
	private int peliculaReparto;
	private int peliculaSinopsis;
	private int peliculaSubtitulo;
	private int peliculaUrlFotoDetalle;
	private int peliculaUrlPoster;
	private int peliculaUrlPrev;
	private int peliculaUrlPrevPoster;
	private int peliculaUrlVideo;
	private int peliculaUrlCanonica;
	private int clasificacionNombre;
	private int complejoId;
	private int complejoNombre;
	private int salaHorario;
	private int salaId;
	
	private Pelicula cursorToPelicula(Cursor c, String path, byte tipoBusqueda, boolean esBusquedaXNombre) {
		Pelicula pel = new Pelicula();
		pel.setId(c.getInt(peliculaId));
		pel.setNombre(c.getString(peliculaNombre));
		pel.setAnio(c.getInt(peliculaAnio));
		pel.setCalificacion(c.isNull(peliculaCalificacion)?-1:c.getFloat(peliculaCalificacion));
		pel.setDirector(c.getString(peliculaDirector));
		pel.setDuracion(c.getString(peliculaDuracion));
		pel.setPais(c.getString(peliculaPais));
		pel.setReparto(c.getString(peliculaReparto));
		pel.setSinopsis(c.getString(peliculaSinopsis));
		pel.setSubtitulo(c.getInt(peliculaSubtitulo)==1);
		pel.setUrlFotoDetalle(c.getString(peliculaUrlFotoDetalle));
		pel.setUrlPrev(c.getString(peliculaUrlPrev));
		pel.setUrlPrevPoster(c.getString(peliculaUrlPrevPoster));
		pel.setUrlPoster(c.getString(peliculaUrlPoster));
		pel.setUrlVideo(c.getString(peliculaUrlVideo));
		pel.setUrlCanonica(c.getString(peliculaUrlCanonica));
		pel.setCritica(c.getInt(peliculaCritica));
		pel.setEstreno(c.getInt(peliculaEstreno) == 1);
		pel.setOrdenEstreno(c.getInt(peliculaOrdenEstreno));
		pel.setClasificacionId(c.getInt(peliculaClasificacionId));
		pel.setContenido(c.getString(peliculaContenido));
		pel.setAuth(c.getString(peliculaAuth));
		pel.setThumbnailUrl(path + pel.getUrlPoster());
		
		switch (tipoBusqueda) {
		case POR_COMPLEJO:
			pel.setHorarioSala(c.getString(salaHorario));
			pel.setIdComplejo(c.getString(complejoId));
			pel.setNombreSala(c.getString(salaId));
			break;
			
		case POR_TITULO_COMPLETO:
			pel.setHorarioSala(c.getString(salaHorario));
			pel.setNombreSala(c.getString(salaId));
			pel.setNombreComplejo(c.getString(complejoNombre));
			pel.setIdComplejo(c.getString(complejoId));
			break;
			
		case POR_TITULO:
			if (!esBusquedaXNombre) {
				pel.setIdComplejo(c.getString(complejoId));
				pel.setClasificacion(c.getString(clasificacionNombre));
			}
			break;
			
		case POR_CALIFICACION:
			pel.setClasificacion(c.getString(clasificacionNombre));
			break;
			
		case POR_CLASIFICACION:
			pel.setClasificacion(c.getString(clasificacionNombre));
			break;

		default:
			break;
		}
	
		return pel;
	}
	
	public List<ObjetoGenerico> getZonasActivas(Context ctx) {
		List<ObjetoGenerico> listaZonasActivas = new ArrayList<ObjetoGenerico>();
		String configZonas = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_ZONAS", ctx);
		
		StringBuilder sbZonasActivas = new StringBuilder();
		sbZonasActivas.append("SELECT  DISTINCT a.zona_id, a.zona_nombre FROM zona a "); 
		sbZonasActivas.append("INNER JOIN complejo b INNER JOIN pelicula_sala c INNER JOIN pelicula d ");
		sbZonasActivas.append("WHERE a.zona_id=b.zona_id AND b.complejo_id=c.complejo_id AND c.pelicula_id=d.pelicula_id ");
		if(!configZonas.equals("")){
			sbZonasActivas.append("AND a.zona_id in(");
			sbZonasActivas.append(configZonas).append(")");
		}
		sbZonasActivas.append(" ORDER BY a.zona_nombre ASC");
		String query = sbZonasActivas.toString();
		
		if(db != null) {
			Cursor cZonas = db.rawQuery(query, null);
			
			int idIndex = cZonas.getColumnIndex("zona_id");
			int nombreIndex = cZonas.getColumnIndex("zona_nombre");
			
			while(cZonas.moveToNext()) {
				ObjetoGenerico objGenerico=new ObjetoGenerico(cZonas.getInt(idIndex),cZonas.getString(nombreIndex));
				listaZonasActivas.add(objGenerico);
			}
			cZonas.close();
		}

		return listaZonasActivas;
	}
	
	public List<ObjetoGenerico> getCadenasActivas(Context ctx) {
		List<ObjetoGenerico> listaCadenasActivas = new ArrayList<ObjetoGenerico>();
		String configCadenas = GlobalPreferences.getParametrosExtraConfiguracion(
				"GR_CINEGUIA_CONFIGURACION_SALAS", ctx);
		
		StringBuilder sbCadenas = new StringBuilder();
		sbCadenas.append("SELECT DISTINCT a.cadena_id, a.cadena_nombre from cadena a ");
		sbCadenas.append("INNER JOIN complejo b INNER JOIN pelicula_sala c INNER JOIN pelicula d ");
		sbCadenas.append("WHERE a.cadena_id=b.cadena_id AND b.complejo_id=c.complejo_id AND c.pelicula_id=d.pelicula_id ");
		if(!configCadenas.equals("")){
			sbCadenas.append("AND b.complejo_id in(");
			sbCadenas.append(configCadenas).append(")");
		}
		sbCadenas.append(" ORDER BY a.cadena_nombre ASC");
		String query = sbCadenas.toString();
		
		if(db != null) {
			Cursor cCadenas = db.rawQuery(query, null);
			int idIndex = cCadenas.getColumnIndex("cadena_id");
			int nombreIndex = cCadenas.getColumnIndex("cadena_nombre");
			while(cCadenas.moveToNext()) {
				ObjetoGenerico objGenerico=new ObjetoGenerico(cCadenas.getInt(idIndex),cCadenas.getString(nombreIndex));
				listaCadenasActivas.add(objGenerico);
			}
			cCadenas.close();
		}

		return listaCadenasActivas;
	}
	
	public List<ObjetoGenerico> getCadenasPorTitulo(String idPelicula) {
		List<ObjetoGenerico> listaCadenas = new ArrayList<ObjetoGenerico>();
		
		Cursor cCadenas = db.rawQuery("SELECT  DISTINCT a.cadena_id, a.cadena_nombre from cadena a " +
				"INNER JOIN complejo b INNER JOIN pelicula_sala c INNER JOIN pelicula d " +
				"where a.cadena_id = b.cadena_id and b.complejo_id=c.complejo_id and " +
				"c.pelicula_id = d.pelicula_id and d.pelicula_id = ?" +
				" ORDER BY a.cadena_nombre", new String[] {idPelicula});
		
		int idIndex = cCadenas.getColumnIndex("cadena_id");
		int nombreIndex = cCadenas.getColumnIndex("cadena_nombre");
		while(cCadenas.moveToNext()) {
			ObjetoGenerico objGenerico=new ObjetoGenerico(cCadenas.getInt(idIndex),cCadenas.getString(nombreIndex));
			listaCadenas.add(objGenerico);
		}
		cCadenas.close();
		
		return listaCadenas;
	}
	
	public List<ObjetoGenerico> getZonasVIP(){
		List<ObjetoGenerico> listaZonas = new ArrayList<ObjetoGenerico>();
		if (db != null) {
			Cursor cZonas = db.rawQuery("select  DISTINCT " +
					" a.zona_id, a.zona_nombre" +
					" from zona a INNER JOIN complejo b INNER JOIN pelicula_sala c " +
					"INNER JOIN pelicula d " +
					"where a.zona_id= b.zona_id and b.complejo_id=c.complejo_id and " +
					"c.pelicula_id = d.pelicula_id and c.sala_vip = 1 " +
					"ORDER BY a.zona_nombre ASC", null);

			int idIndex = cZonas.getColumnIndex("zona_id");
			int nombreIndex = cZonas.getColumnIndex("zona_nombre");
			while(cZonas.moveToNext()) {
				ObjetoGenerico objGenerico = new ObjetoGenerico(cZonas.getInt(idIndex), cZonas.getString(nombreIndex));
				listaZonas.add(objGenerico);
			}
			cZonas.close();
		}
		
		return listaZonas;
	}
	
	/**
	 * Selecciona una unica pelicula por nombre.
	 * @param titulo Nombre exacto de la película
	 * @param ctx El contexto de la actividad
	 * @return la película encontrada, o una Pelicula vacía si no existe
	 */
	public Pelicula getPeliculaPorTitulo(String titulo, Context ctx) {
		DataBaseManager dataManager = Utils.getDataManager(ctx);
		Pelicula pel = new Pelicula();
		String path = dataManager.getConfig("path_poster[plaza]");
		
		Cursor cPELICULA = db.query("pelicula", null, "pelicula_nombre = ?", new String[] {titulo}, null, null, null);

		setIndexValues(cPELICULA);				
		
		if (cPELICULA.moveToNext()) {
			pel = cursorToPelicula(cPELICULA, path, POR_NONE, false);
		}
		cPELICULA.close();

		return pel;
	}
	
}
