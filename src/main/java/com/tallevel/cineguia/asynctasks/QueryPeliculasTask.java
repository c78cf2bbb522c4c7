/*
 * Loads a list of Pelicula rows off the UI thread and hands it to a listener on the UI thread. One
 * constructor sets up a filtered lookup chosen by a filter code; the other sets up a free-text
 * search. doInBackground picks the DataBaseManager query from those fields, and onPostExecute
 * delivers the list together with the module code. The listener must be set through
 * setConsultaPeliculasListener before the task finishes, because onPostExecute calls it directly
 * and then drops it.
 */
package com.tallevel.cineguia.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.dao.DAO;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.utilites.Utils;

import java.util.List;

public class QueryPeliculasTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private boolean mEsBusqueda;
	private DataBaseManager dbm;
	private List<Pelicula> mListaPeliculas;
	private int mFiltroActivo;
	private String mFiltroCustomItem_id;
	private String mFiltroItem_id;
	private int mPosition;
	private int mModuloActivo;
	private String mQueryString;
	
	public interface ConsultaPeliculasListener {
		public void resultadoConsultaPeliculas(List<Pelicula> listaPeliculas, int moduloActivo);
	}
	
	private ConsultaPeliculasListener mListener;
	
	/**
	 * Filter-mode constructor. It leaves mQueryString null, and only the search branch of
	 * doInBackground reads that field.
	 */
	public QueryPeliculasTask(Context context, int filtro, String filtroCustom, String filtroItem_id, 
			boolean esBusqueda, int position, int moduloActivo) {
		mContext = context;
		mFiltroActivo = filtro;
		mFiltroItem_id = filtroItem_id;
		mFiltroCustomItem_id = filtroCustom;
		mEsBusqueda = esBusqueda;
		mPosition = position;
		mModuloActivo = moduloActivo;
	}
	
	/**
	 * Search-mode constructor. The filter fields keep their defaults (0 or null), so mModuloActivo
	 * is 0 when onPostExecute passes it to the listener.
	 */
	public QueryPeliculasTask(Context context, String query, boolean esBusqueda) {
		mContext = context;
		mEsBusqueda = esBusqueda;
		mQueryString = query;
	}

	@Override
	protected Void doInBackground(Void... params) {
		dbm = Utils.getDataManager(mContext);
		 if(!mEsBusqueda){
			 // If mFiltroActivo matches no case, mListaPeliculas stays null and the listener
			 // receives null.
			 switch(mFiltroActivo){
			 case MainActivity.FTR_PEL_CLASIFICACION:mListaPeliculas = dbm.getPeliculasPorClasificacion(mContext, mFiltroItem_id, DAO.ASC);
			 	break;
			 	
			 case MainActivity.FTR_PEL_TITULO:mListaPeliculas = dbm.getPeliculasPorTitulo(mContext, DAO.ASC, mPosition);
			 	break;
			 
			 case MainActivity.FTR_PEL_PUNTAJE:mListaPeliculas = dbm.getPeliculasPorCalificacion(mContext, mFiltroItem_id);
			 	break;
			 
			 case MainActivity.FTR_PEL_GENERO:mListaPeliculas = dbm.getPeliculasPorGenero(mContext, mFiltroItem_id);
			 	break;
			 
			 // The zona, sala and VIP salas filters all run the same per-complejo query, keyed
			 // only by mFiltroItem_id.
			 case MainActivity.FILTRO_SALAS_ZONA:mListaPeliculas = dbm.getPeliculasPorComplejo(mContext, mFiltroItem_id);
			 	break;
			 	
			 case MainActivity.FILTRO_SALAS_SALA:mListaPeliculas = dbm.getPeliculasPorComplejo(mContext, mFiltroItem_id);
			 	break;
			 	
			 case MainActivity.FILTRO_SALAS_VIP:mListaPeliculas = dbm.getPeliculasPorComplejo(mContext, mFiltroItem_id);
			 	break;
			 	
			 // This is the only branch that reads mFiltroCustomItem_id, which is passed ahead of
			 // mFiltroItem_id.
			 case MainActivity.FILTRO_SALAS_TITULO:mListaPeliculas = dbm.getPeliculasPorTituloyComplejo(mContext, mFiltroCustomItem_id, mFiltroItem_id);
			 	break;
			 }
		 }
		 else{
			 mListaPeliculas = dbm.getPeliculasBuscadas(mContext, mQueryString);	 
		 }
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		mListener.resultadoConsultaPeliculas(mListaPeliculas, mModuloActivo);
		// Drops the reference to the caller after the single delivery of the result.
		mListener = null;
		super.onPostExecute(result);
	}
	
	public void setConsultaPeliculasListener(ConsultaPeliculasListener listener) {
		mListener = listener;
		
	}
}
