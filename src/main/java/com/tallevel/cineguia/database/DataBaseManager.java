/*
 * Gives the app one entry point to two SQLite stores. A writable local database, opened through
 * SQLiteDatabaseHelper, backs the config and ad-config DAOs. A read-only movie catalog file on
 * external storage backs the eight catalog DAOs. Apart from getConfig, the two-argument getConfig,
 * saveConfig with an Object and getFiltroClasificacion, each public data method forwards to one
 * DAO, either unchanged or with an int turned into a string. openDatabasePeliculas opens the
 * catalog handle and rebuilds the catalog DAOs around it, releaseResources closes it, and the
 * local database handle is never closed here.
 */
package com.tallevel.cineguia.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.tallevel.cineguia.activities.SplashScreen;
import com.tallevel.cineguia.dao.ClasificacionDAO;
import com.tallevel.cineguia.dao.ComplejoDAO;
import com.tallevel.cineguia.dao.ConfigsDAO;
import com.tallevel.cineguia.dao.CriticaDAO;
import com.tallevel.cineguia.dao.GeneroDAO;
import com.tallevel.cineguia.dao.PeliculaDAO;
import com.tallevel.cineguia.dao.PeliculaSalaDAO;
import com.tallevel.cineguia.dao.PeliculaVideoDAO;
import com.tallevel.cineguia.dao.ZonaDAO;
import com.tallevel.cineguia.infoparser.MensajeInicio;
import com.tallevel.cineguia.objects.Critica;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.objects.PeliculaVideo;
import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.AdConfigDAO;
import com.tallevel.grdroid.ads.Keyword;
import com.tallevel.grdroid.ads.Placement;
import com.tallevel.grdroid.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {

    private final static String TAG = "DataBaseManager";
    /**
     * Built once in the constructor on the writable local database and not reassigned anywhere in
     * this class.
     */
    private ConfigsDAO configsDAO;
    private AdConfigDAO adconfigsDAO;
    private Context mContext;
    /**
     * Read-only catalog handle, owned by this object. It is null until a catalog file is found and
     * again after releaseResources, and any replaced handle is closed.
     */
    private SQLiteDatabase dbCatalogoPeliculas;
    /**
     * Catalog DAOs are recreated together on each openDatabasePeliculas call. Each keeps the
     * handle it was given at creation, which may be null.
     */
    private PeliculaDAO peliculaDAO;
    private PeliculaSalaDAO peliculaSalaDAO;
    private PeliculaVideoDAO peliculaVideoDAO;
    private ClasificacionDAO clasificacionDAO;
    private CriticaDAO criticaDAO;
    private ComplejoDAO complejoDAO;
    private ZonaDAO zonaDAO;
    private GeneroDAO generoDAO;


    public DataBaseManager(Context ctx) {
        this.mContext = ctx;
        final SQLiteDatabaseHelper boxOfficeDBHelper = new SQLiteDatabaseHelper(mContext);
        // Opening the helper runs its onCreate or onUpgrade when needed. The helper object itself
        // is not kept, only the database it returns.
        final SQLiteDatabase db = boxOfficeDBHelper.getWritableDatabase();
        configsDAO = new ConfigsDAO(db);
        adconfigsDAO = new AdConfigDAO(db, false);
        // Builds the catalog DAOs too. Each one is handed the field's current value, which stays
        // null when the catalog file does not exist.
        openDatabasePeliculas();
    }

    /**
     * Returns true when a catalog handle is held, and hands the held handle to the catalog DAOs. A
     * missing file leaves the field as it was, so an earlier handle still counts. A new handle
     * closes the one it replaces. Open failures are logged and swallowed, not rethrown.
     */
    public boolean openDatabasePeliculas() throws SQLException {
        try {
            // The path is the external-storage directory string followed directly by the stored
            // file name; no separator is added here.
            final String dbPath = Utils.getExternalStoragePath(mContext) + GlobalPreferences.getDatabaseName(mContext);
            Log.i(TAG, "openDatabasePeliculas(): " + dbPath);
            if (new File(dbPath).exists()) {
                // The old handle is kept aside so it is closed only after the new open succeeds.
                // If openDatabase throws, both the field and the old handle stay as they were.
                SQLiteDatabase anterior = dbCatalogoPeliculas;
                // OPEN_READONLY blocks any write through this handle, and NO_LOCALIZED_COLLATORS
                // tells Android not to set up locale collators for it.
                dbCatalogoPeliculas = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
                if (anterior != null) {
                    anterior.close();
                }
            }
            Log.i(TAG, "openDatabasePeliculas(): dbCatalogoPeliculas=" + (dbCatalogoPeliculas != null));
        } catch (SQLException e) {
            Log.e(TAG, "openDatabasePeliculas() " + e.getMessage());
        }
        // This runs after the try block, so a caught SQLException still rebuilds the DAOs, using
        // the earlier handle or null.
        peliculaDAO = new PeliculaDAO(dbCatalogoPeliculas);
        peliculaSalaDAO = new PeliculaSalaDAO(dbCatalogoPeliculas);
        peliculaVideoDAO = new PeliculaVideoDAO(dbCatalogoPeliculas);
        clasificacionDAO = new ClasificacionDAO(dbCatalogoPeliculas);
        criticaDAO = new CriticaDAO(dbCatalogoPeliculas);
        complejoDAO = new ComplejoDAO(dbCatalogoPeliculas);
        zonaDAO = new ZonaDAO(dbCatalogoPeliculas);
        generoDAO = new GeneroDAO(dbCatalogoPeliculas);
        return dbCatalogoPeliculas != null;
    }


    /**
     * Reads the field only; it does not look for the catalog file or try to open it.
     */
    public boolean isDbCatalogoPeliculasNull() {
        return dbCatalogoPeliculas == null;
    }

    /**
     * Closes the handle and drops the reference. After this, isDbCatalogoPeliculasNull reports true
     * until openDatabasePeliculas assigns a new handle.
     */
    public void releaseResources() {
        if (dbCatalogoPeliculas != null) {
            dbCatalogoPeliculas.close();
        }
        // The catalog DAOs are not rebuilt here, so they keep the closed handle until the next
        // openDatabasePeliculas call.
        dbCatalogoPeliculas = null;
    }
    /*############ Adconfigs ###############*/
    // Indica si hay adconfigs en el db
    public boolean hasAdConfigs() {
        return adconfigsDAO.hasAdConfigs();
    }

    // Guarda una lista de adconfigs
    public boolean saveAdConfigs(List<AdConfig> adConfigs) {
        return adconfigsDAO.saveAdConfigs(adConfigs);
    }

    // Obtiene un adconfig por sección
    public AdConfig getAdConfig(String seccion) {
        return adconfigsDAO.getConfig(seccion);
    }

    // Obtiene un adconfig por seccion e id original
    public AdConfig getAdConfig(String seccion, int idOriginal) {
        // The int id reaches the DAO as its decimal text, so 42 becomes "42". The overloads below
        // do the same conversion.
        return adconfigsDAO.getConfig(seccion, String.valueOf(idOriginal));
    }

    //Obtiene un adConfig por tipo, sección e id original
    public AdConfig getAdConfig(String[] tipo, String tipoVersion, int version, int idOriginal) {
        return adconfigsDAO.getConfig(tipo, tipoVersion, version, String.valueOf(idOriginal));
    }

    //Obtiene un adConfig por tipo, sección e id original
    // Se toma en cuenta un valor extra (valor default por ejemplo)
    public AdConfig getAdConfig(String[] tipo, String tipoVersion, int version, int idOriginal, String extra) {
        return adconfigsDAO.getConfig(tipo, tipoVersion, version, String.valueOf(idOriginal), extra);
    }

    // Obtiene un adconfig para una seccion y un id original específico
    public AdConfig getAdConfig(AdConfig defaultConfig, int idOriginal) {
        return adconfigsDAO.getConfig(defaultConfig, String.valueOf(idOriginal));
    }

    // Guarda los elementos para que el catálogo de anuncios de nexus sea redescargado
    public boolean saveAdConfigTimestamp(String key, long lastDownload) {
        return adconfigsDAO.saveTimestamp(key, lastDownload);
    }

    // Guarda el catálogo extraído por Nexus
    public boolean saveNexusCatalog(List<Keyword> keywords, List<Placement> placements, String query) {
        return adconfigsDAO.saveNexusCatalog(keywords, placements, query);
    }

    //Regresa un true si hay placements en la db
    public boolean hasPlacements() {
        return adconfigsDAO.hasPlacements();
    }


    /*SQLite Peliculas */

    public List<ObjetoGenerico> getAllPeliculas(int orden) {
        // The catalog forwards below do no checks of their own. When no catalog file was found,
        // the DAO they reach was built with a null handle, which isDbCatalogoPeliculasNull or the
        // result of openDatabasePeliculas shows beforehand.
        return peliculaDAO.getAllPeliculas(orden);
    }

    public List<ObjetoGenerico> getAllEstrellas(int orden) {
        // The public name and the DAO call differ: the star list comes from the DAO's
        // getEstrellas.
        return peliculaDAO.getEstrellas(orden);
    }

    public List<ObjetoGenerico> getAllClasificaciones(int orden) {
        return clasificacionDAO.getAllClasificaciones(orden);
    }

    public List<ObjetoGenerico> getAllComplejos() {
        return complejoDAO.getAllComplejos();
    }

    public List<ObjetoGenerico> getAllComplejosBusqueda(int idPelicula, int idZona) {
        return complejoDAO.getAllComplejosBusqueda(idPelicula, idZona);
    }

    public List<ObjetoGenerico> getZonas(int orden) {
        return zonaDAO.getZonas(orden);
    }

    public List<ObjetoGenerico> getComplejosPorZonas(int peliId, String zonasFiltro) {
        return complejoDAO.getComplejosPorZonas(peliId, zonasFiltro);
    }

    public List<ObjetoGenerico> getComplejosPorZona(String zona) {
        return complejoDAO.getComplejosPorZona(zona);
    }

    public List<ObjetoGenerico> getComplejosPorCadena(Context contexto, String cadena) {
        return complejoDAO.getComplejosPorCadena(contexto, cadena);
    }

    public List<Critica> getCriticasPorIdPelicula(int peliculaId) {
        return criticaDAO.getCriticasPorIdPelicula(peliculaId);
    }

    public List<ObjetoGenerico> getAllGeneros() {
        return generoDAO.getAllGeneros();
    }

    public List<ObjetoGenerico> getFiltroEstrellas(Context contexto, int orden) {
        // The star filter is read through the DAO's active-ratings query,
        // getCalificacionesActivas.
        return peliculaDAO.getCalificacionesActivas(contexto, orden);
    }

    public List<ObjetoGenerico> getFiltroTitulo(Context contexto) {
        return peliculaDAO.getTitulosActivos(contexto);
    }

    public boolean getExistenEstrenos() {
        return peliculaDAO.getExistenEstrenos();
    }

    public List<ObjetoGenerico> getFiltroClasificacion(Context contexto) {

        // Starts as an empty list, so a corrupt catalog yields an empty, non-null result instead
        // of an exception.
        List<ObjetoGenerico> objetoGenericos = new ArrayList<ObjetoGenerico>();
        try {
            objetoGenericos = peliculaDAO.getClasificacionesActivas(contexto);

        } catch (SQLiteDatabaseCorruptException dbex) {
            // Only corruption is caught here; other exceptions from this query, and any exception
            // from the other catalog forwards, reach the caller.
            Log.e(TAG, "getFiltroClasificacion() " + dbex.getMessage());
            GlobalPreferences.resetDBLastTimeDownloaded(contexto);
            //muestra el SplashScreen para que la aplicación vuelva a construir todo lo necesario
            // la db y lo demás para que lance correctamente

            Intent splash = new Intent(contexto, SplashScreen.class);
            // NEW_TASK is needed because contexto may not be an Activity. CLEAR_TOP finishes any
            // activities above an existing SplashScreen in that task.
            splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // startActivity returns at once, so this method still returns the empty list to its
            // caller.
            contexto.startActivity(splash);

        }
        return objetoGenericos;

    }

    public List<ObjetoGenerico> getFiltroGenero(Context contexto) {
        return generoDAO.getGenerosActivos(contexto);
    }

    public List<ObjetoGenerico> getFiltroSalasZonas(Context contexto) {
        return peliculaDAO.getZonasActivas(contexto);
    }

    public List<ObjetoGenerico> getFiltroSalasSala(Context contexto) {
        return peliculaDAO.getCadenasActivas(contexto);
    }

    public List<ObjetoGenerico> getFiltroSalasVIP() {
        return peliculaDAO.getZonasVIP();
    }

    public List<Pelicula> getPeliculasPorClasificacion(Context contexto, String clasificacionSeleccionada, int ordenamiento) {
        return peliculaDAO.getPeliculasPorClasificacion(contexto, clasificacionSeleccionada, ordenamiento);
    }

    public List<Pelicula> getPeliculasPorTitulo(Context contexto, int ordenamiento, int numeroSec) {
        // Several DAO calls take the context last; the arguments are only reordered, not changed.
        return peliculaDAO.getPeliculasPorTitulo(ordenamiento, numeroSec, contexto);
    }

    public List<Pelicula> getPeliculasPorTituloyComplejo(Context contexto, String idPelicula, String idCadena) {
        return peliculaDAO.getPeliculasPorTituloyComplejo(idPelicula, idCadena, contexto);
    }

    /**
     * Same DAO call as getPeliculasPorBusqueda below, so both methods give the same result for the
     * same text.
     */
    public List<Pelicula> getPeliculasBuscadas(Context contexto, String parametro) {
        return peliculaDAO.getPeliculasPorBusqueda(contexto, parametro);
    }

    public List<Pelicula> getPeliculasPorCalificacion(Context contexto, String calificacion) {
        return peliculaDAO.getPeliculasPorCalificacion(calificacion, contexto);
    }

    public List<Pelicula> getPeliculasPorGenero(Context contexto, String genero) {
        // Movies by genre are fetched through generoDAO, not peliculaDAO.
        return generoDAO.getPeliculasPorGenero(genero, contexto);
    }

    public List<Pelicula> getPeliculasPorComplejo(Context contexto, String idComplejo) {
        return peliculaDAO.getPeliculasPorComplejo(idComplejo, contexto);
    }

    public List<ObjetoGenerico> getComplejosPorZonaVIP(String zonaFiltro) {
        return complejoDAO.getComplejosPorZonasVIP(zonaFiltro);
    }

    public List<ObjetoGenerico> getCadenasPorTitulo(String idPelicula) {
        return peliculaDAO.getCadenasPorTitulo(idPelicula);
    }

    public String getClasificacionPorId(int clasificacionId) {
        return clasificacionDAO.getClasificacionPorId(clasificacionId);
    }

    public String getGeneroPorId(int peliculaId) {
        return generoDAO.getGeneroPorId(peliculaId);
    }

    public List<Pelicula> getPeliculasPorBusqueda(Context contexto, String textoBusqueda) {
        return peliculaDAO.getPeliculasPorBusqueda(contexto, textoBusqueda);
    }

    public List<SalaHorario> getSalasHorariosPorPelicula(int peliculaIdFiltro, String complejosId, Context contexto) {
        return peliculaSalaDAO.getSalasHorariosPorPelicula(peliculaIdFiltro, complejosId, contexto);
    }

    public Pelicula getPeliculaPorTitulo(String titulo, Context contexto) {
        return peliculaDAO.getPeliculaPorTitulo(titulo, contexto);
    }

    /*####### Cinenguia Config Database ########*/
    public String getConfig(String name) {

        // name must not be null. Only a trailing "[plaza]" triggers the substitution, but replace
        // swaps every occurrence; with plaza id 7, "url[plaza]" becomes "url7".
        if (name.endsWith("[plaza]")) {
            name = name.replace("[plaza]", String.valueOf(GlobalPreferences.getPlazaId(mContext)));
            Log.v("DBM", "Going to request config " + name);
        }

        return configsDAO.getConfig(name);

    }

    public String getConfig(String name, String defaultVal) {
        String val = getConfig(name);
        // An empty stored value counts as missing, just like null: with a stored "",
        // getConfig("x", "5") returns "5".
        if (val == null || "".equals(val)) {
            val = defaultVal;
        }
        return val;
    }

    /**
     * Salva una lista de configuraciones. Actualiza las configuraciones actuales.
     *
     * @param configs Lista de configuraciones a guardar.
     * @return true cuando la operación sale bien.
     */
    public boolean saveConfigs(List<ContentValues> configs) {
        return configsDAO.saveConfigs(configs);
    }

    public boolean saveConfig(String configName, String val, boolean persist) {
        return configsDAO.saveConfig(configName, val, persist);
    }

    public boolean saveConfig(String configName, Object val, boolean persist) {
        // The Object is stored as String.valueOf text: 3 becomes "3", true becomes "true", and a
        // null becomes the text "null".
        return configsDAO.saveConfig(configName, String.valueOf(val), persist);
    }

    /**
     * Start messages are read from the local config store, so they are available even when no
     * catalog file is open.
     */
    public List<MensajeInicio> getListAlertaApp() {
        return configsDAO.getMensajes();
    }

    public PeliculaVideo getPeliculaVideoById(String peliculaId) {
        return peliculaVideoDAO.getPeliculaVideoById(peliculaId);
    }

}
