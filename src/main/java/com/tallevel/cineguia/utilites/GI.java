/*
 * Keeps app-wide static state and constants: module codes, plaza and OS ids, and tracking strings.
 * The movie list is stored without its advertisement entry, while posAnuncio remembers where the
 * ad sat. correcionPosicion uses that index to turn a list position into a position in the stored
 * movie list. All fields are static, so every caller shares one list.
 */
package com.tallevel.cineguia.utilites;

import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.objects.SalaHorario;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GI{
	
	public static final String ENCODING_UTF8 = "UTF-8";
	public static final Locale LOCALE_MX = new Locale("es", "MX");
	public static final String PREFS_CUENTA = "GR_Noticias_Cuenta";


	public static final String MODULO_PELICULAS = "01";
	public static final String MODULO_SALAS = "02";
	public static final String MODULO_BUSQUEDAS = "03";
	public static final String MODULO_CONFIGURACION = "04";
	public static final String MODULO_CONTACTO = "05";

	// comparticion (is3)
	public static final String MOD_IS3_COMPARTIR_EMAIL = "76";
	public static final String MOD_IS3_COMPARTIR_FACEBOOK = "82";
	public static final String MOD_IS3_COMPARTIR_TWITTER = "83";
	public static final String MOD_IS3_COMPARTIR_WHATSAPP = "188";

	//offline
	public static final String MOD_IS3_OFFLINE_CINEGUIA = "182";
	/**
	 * Stays null until setListPeliculas runs. The getters below check for that null case.
	 */
	public static List<Pelicula> peliculas;
	public static List<SalaHorario> salas;

	// La posicion 1000 del listado es para el anuncio
	public static int posAnuncio = 1000;

	public static final int APPSTATUS_ABIERTA = 0;
	public static final int APPSTATUS_CERRADA = 2;
	
	/**
	 * Rebuilds peliculas from scratch, without advertisement entries. posAnuncio keeps its earlier
	 * value (1000 at start) when the new list has no ad. When there are several ads, it ends at
	 * the index of the last one.
	 */
	public static void setListPeliculas( List<Pelicula> pPeliculas ){
		peliculas= new ArrayList<Pelicula>();
		for( int i=0; i < pPeliculas.size(); i++ ){
			Pelicula lPelicula = pPeliculas.get(i);
			if( !lPelicula.isAdvertisement() ){
				peliculas.add(lPelicula);
			} else{
				posAnuncio = i;
			}
		}
	}
	
	public static List<Pelicula> getListPeliculas(){
		return peliculas;
	}
	
	/**
	 * Returns an empty Pelicula before any list is set. An index beyond the stored list throws
	 * IndexOutOfBoundsException.
	 */
	public static Pelicula getThisPelicula( int pPelicula ){
		if( peliculas != null ){
			return peliculas.get(pPelicula);
		} else{
			return new Pelicula();
		}
	}
	
	public static int getPeliculasSize(){
		if( peliculas != null ){
			return peliculas.size();
		} else{
			return 0;
		}
	}

	public static void setSalas(List<SalaHorario> salas) {
		// Stores the caller's list reference itself, so later changes to that list show through
		// getSalas.
		GI.salas = salas;
	}

	public static List<SalaHorario> getSalas() {
		return salas;
	}
	
	/**
	 * Only positions strictly after the ad are shifted. With the ad at 3, position 5 becomes 4 and
	 * position 3 stays 3.
	 */
	public static int correcionPosicion( int pPosicion ){
		int lPosicion = pPosicion;
		if( pPosicion > posAnuncio ){
			lPosicion = pPosicion - 1;
		}
		return lPosicion;
	}


	// Id de las plazas
	public static final int ID_PLAZA_REFORMA = 1;
	public static final int ID_PLAZA_ELNORTE = 2;
	public static final int ID_PLAZA_MURAL = 3;

	// Sistemas Operativos
	public  static final int OS_ANDROID = 1;
	public static final int OS_AMAZON = 2;
	public static final int OS_BLACKBERRY = 3;

	// Cantidad para medir que es un kilobyte.
	public static final int ONE_KB = 1024;

	public static final String FP_CARTELERA_HOME = "DesarrolloMovil_81";
	public static final String FP_DETALLE_PELICULA = "DesarrolloMovil_82";
	public static final String FP_POSTER = "DesarrolloMovil_83";
	public static final String FP_TRAILER = "DesarrolloMovil_84";
	public static final String FP_SALAS_HORARIOS = "DesarrolloMovil_85";
	public static final String FP_GEOLOCALIZACION_SALA = "DesarrolloMovil_86";
	public static final String FP_BUSQUEDA = "DesarrolloMovil_87";
	public static final String FP_ORDENAR_O_ESCOGER = "DesarrolloMovil_88";
	public static final String FP_CONFIGURACION = "DesarrolloMovil_89";
	/**
	 * Holds the same string as FP_CARTELERA_HOME, so these two cannot be told apart by value.
	 */
	public static final String FP_ORDENAR = "DesarrolloMovil_81";


	public static final String FP_LA_VEO_O_NO_LA_VEO = "DesarrolloMovil_230";
}
