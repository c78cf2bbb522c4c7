package com.tallevel.cineguia.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.CategoriasPagerAdapter;
import com.tallevel.cineguia.adapters.DrawerAdapter;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.ExpandableParent;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.BaseAdvertisement;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.cierre.CierreApp;
import com.tallevel.grdroid.cierre.SwGHelper;
import com.tallevel.grdroid.cierre.WebviewCierreDialog;
import com.tallevel.grdroid.cierre.paywall.CloseBehavior;
import com.tallevel.grdroid.infostats.InfoStats;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.interfaces.VerificarAccesoListener;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.notifications.NotificationsManager;
import com.tallevel.grdroid.utilerias.Connectivity;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends ParentActivity implements VerificarAccesoListener {

    /**
     * Constante de Menu para Peliculas
     */
    public static final int MODULO_PELICULAS = 0;
    /**
     * Constante de Menu para Salas
     */
    public static final int MODULO_SALAS = 1;
    /**
     * Constante de Menu para la Contacto y Configuraciones
     */
    public static final int MODULO_PREFERENCIAS = 2;

    // Cookie que guarda el filtro activo de peliculas
    /**
     * Constante de cookie para guardar el filtro de peliculas por Clasificacion
     */
    public static final int FTR_PEL_CLASIFICACION = 0;
    /**
     * Constante de cookie para guardar el filtro de peliculas por titulo
     */
    public static final int FTR_PEL_TITULO = 1;
    /**
     * Constante de cookie para guardar el filtro de peliculas por puntaje
     */
    public static final int FTR_PEL_PUNTAJE = 2;
    /**
     * Constante de cookie para guardar el filtro de peliculas por Genero
     */
    public static final int FTR_PEL_GENERO = 3;

    /**
     * Constante de Filtro de salas a traves de zona
     */
    public static final int FILTRO_SALAS_ZONA = 4;
    /**
     * Constante de Filtro de Salas a traves de Complejo
     */
    public static final int FILTRO_SALAS_SALA = 5;
    /**
     * Constante de Filtro de Salas a traves de los complejos *VIP
     */
    public static final int FILTRO_SALAS_VIP = 6;
    /**
     * Constante de Filtro de Salas a traves de peliculas
     */
    public static final int FILTRO_SALAS_TITULO = 7;
    public static final String TAG = "Main";
    /**
     * Constante de los nombres de los Modulos del Drawer
     */
    private static final String[] MODULOS_DRAWER = {"Películas por: ", "Cines por: "};
    /**
     * Constante de Filtros de las Peliculas
     */
    private static final String[] FILTRO_DRAWER_PELICULAS = {"Clasificación", "Título", "Puntaje", "Género"};
    /**
     * Constante de Filtros de las Salas
     */
    private static final String[] FILTRO_DRAWER_SALAS = {"Zona", "Sala", "Solo V.I.P", "Título"};
    /**
     * Constante de Filtros en el Modulo de configuracion
     */
    private static final String[] FILTRO_DRAWER_CONFIGURACION = {"Personalizar", "Servicios al suscriptor", "AppTour"};
    /**
     * Constante de Abecedario para el filtro por titulo
     */
    private static final String[] ARREGLO_ABCDARIO = {"#ABC", "DEFG", "HIJK", "LMNO", "PQRS", "TUVW", "XYZ"};
    /**
     * Constante del Key para guardar la posicion del Spinner en el bundle
     */
    public static final String KEY_SPINNER_SELECTED_POS = "key_spinner_selected_pos";
    /**
     * Constante del Flag del key del Splash Screen
     */
    public static final String KEY_FLAG = "key_flag";
    public static final String KEY_SPLASH = "key_splash";

    private static MainActivity myself;
    /**
     * This is shared by every instance. It is set once the close webview has been shown and is
     * read by bloqueaModulo.
     */
    private static boolean bandera = false;
    /**
     * Almacena el total de los elementos a mostrar en el PagerAdapter
     */
    private int totalPagerSize;
    /**
     * Almacena el valor del indice del PagerAdapter
     */
    private int current_pager_index;
    /**
     * Almacena el valor de la posicion seccionada en el Spinner
     */
    private int selection;
    /**
     * Context global de la applicacion
     */
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mExpandableListView;
    private ViewPager mViewPager;

    private CategoriasPagerAdapter mPagerAdapter;
    private Spinner mSpinnerSalas;
    private DrawerAdapter drawerAdapter;

    ActionBarDrawerToggle mDrawerToggle;
    /**
     * `flag` means a saved spinner position is waiting to be restored. `activarMenu` asks for a
     * module rebuild when the drawer closes. `activarSetCurrentItem` asks for a return to the
     * first page when it closes.
     */
    private boolean flag, activarMenu, activarSetCurrentItem;
    private View arrowsLayout;
    private ExpandableListView.OnChildClickListener occListener;
    private ViewPager.OnPageChangeListener opcListener;
    private DrawerLayout.DrawerListener drawerListener;
    /*
     * Tipo de salida guardado en las preferencias.
     * 2 reinicia la app desde el SplashScreen
     */
    private int mTipoSalida;
    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_LANDING = 0;

    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_SECCION = 1;

    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_ARTICLE = 2;
    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_ESPECIAL = 3;

    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_FRAG = 4;
    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_PN_ARTICLE = 5;
    /**
     * Constante que inditica la accion del recurso a mostrar
     */
    public static final int ACTION_MMD = 6;
    public static final int ACTION_PN_SETTINGS = 7;
    /*
     * Filtro seleccionado del modulo activo
    */
    private int filtro_activo;
    /*
     * Filtro seleccionado en el modulo de preferencias
    */
    private int filtro_preferencias;
    private int modulo_activo;
    /*
     * Filtros y modulo anterior
     */
    private int filtro_anterior;
    /*
     * Modulo seleccionado anteriormente
     */
    private int modulo_anterior;
    private WebviewCierreDialog webviewCierreDialog;

    /**
     * Desplazamiento entre el filtro del drawer y el filtro de salas
     */
    public static final int SALAS_DEFAULT_INDEX = 4;

    /**
     * Método que construye el activity
     *
     * @param savedInstanceState el objeto Bundle guardado en el savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is stored first so getInstance and getHeaderHeight return this activity
        // while it is being built.
        myself = this;

        // These keys are removed before super.onCreate so neither the old view hierarchy nor the
        // old fragments are restored. The pager and its fragments are rebuilt further down from
        // preferences and the saved ints.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:viewHierarchyState");
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_activity);

        mContext = getApplicationContext();

        // bandera is static, so it would otherwise carry over from a previous instance and
        // suppress the close webview in bloqueaModulo.
        bandera = false;

        // This has to run before the listeners are attached to views, because it is what assigns
        // occListener, opcListener and drawerListener.
        initListeners();

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setLogo(R.mipmap.ic_launcher);
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);

        mExpandableListView = findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ArrayList<ExpandableParent> arrDrawer = generarArrayDrawer();
        drawerAdapter = new DrawerAdapter(mContext, arrDrawer);
        mExpandableListView.setAdapter(drawerAdapter);

        mExpandableListView.setOnChildClickListener(occListener);

        mExpandableListView.expandGroup(0);
        mExpandableListView.expandGroup(1);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        mViewPager = findViewById(R.id.pager);

        // The module and filter come from preferences, the ones the drawer marks, on a fresh start
        // as on a restore.
        getModulosFiltros();

        /*
         * Si hay un estado guardado lee los cookies y restaura los valores
		 */

        if (savedInstanceState != null) {

            totalPagerSize = savedInstanceState.getInt("totalPagerSize",
                    totalPagerSize);
            filtro_preferencias = savedInstanceState.getInt(
                    "filtro_preferencias", filtro_preferencias);

            current_pager_index = savedInstanceState.getInt(
                    "current_pager_index", current_pager_index);

            selection = savedInstanceState.getInt(KEY_SPINNER_SELECTED_POS, 0);

            // This asks generaModuloSalas to reapply the saved spinner position once.
            flag = true;

        }

        // This must be looked up before the module is generated below, because both generaModulo*
        // paths call mostrarFlechasNavegacion, which reads it.
        arrowsLayout = findViewById(R.id.arrows_layout);

        // Genera Actividad del modulo de Peliculas
        // Por default
        if (modulo_activo == MODULO_PELICULAS) {
            generaModuloPeliculas(filtro_activo);
        } else {
            generaModuloSalas(filtro_activo);
        }

        // Opening the main screen resets the exit type, so onResume treats this start as a plain
        // one.
        GlobalPreferences.setSalidaConfiguraciones(getApplicationContext(), 0);
        InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_81", null, true, null);

        // Al venir del SplashScreen se construye el anuncio
        Intent splash = getIntent();
        // The extra is removed so a later read of the same intent does not build the advertisement
        // again.
        if (splash.getBooleanExtra(KEY_SPLASH, false)) {
            buildAdvertisement();
            getIntent().removeExtra(KEY_SPLASH);
        }

        // Any open cierre dialog is closed before a new one is shown. The returned dialog is kept
        // so onCredentialsUpdated can dismiss it. Users with an account get subscriber services,
        // others get the access options.
        findViewById(R.id.rlAccount).setOnClickListener(view -> {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            CierreApp.closeWebviewCierreDialog();

            if (CierreApp.hasGrAccount(this)) {
                Log.i(TAG, "Cierre | loadServiciosSubscriptor(): " + Cierre.getPathServiciosSubscriptor());
                webviewCierreDialog = CierreApp.showCierreDialog(this, Cierre.getPathServiciosSubscriptor(), false, true, false);
            } else {
                Log.i(TAG, "Cierre | loadServiciosAccesoOpciones(): " + Cierre.getPathAccesoOpciones());
                webviewCierreDialog = CierreApp.showCierreDialog(this, Cierre.getPathAccesoOpciones(), false, false, false);
            }
        });

        findViewById(R.id.rlPersonalizar).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            generaModuloPreferencias();
        });

        findViewById(R.id.rlServicios).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            generaModuloContacto();
        });

        findViewById(R.id.rlAppTour).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            generaModuloAppTour();
        });
    }

    @Override
    protected void onResume() {
        CierreApp.closeAlertDialog();
        CierreApp.validarAccesoAsync(getApplicationContext(), false);

        Utils.isDataBaseDownloaded(this, MainActivity.class.getSimpleName());
        Utils.getDataManager(this);

        getModulosFiltros();
        mTipoSalida = GlobalPreferences.getSalidaConfiguraciones(getApplicationContext());

        int inicioCineSalas;
        int inicioCineFiltro;
        // Exit type 0 only refreshes the drawer highlight and checks access. Type 1 rebuilds the
        // pager from the stored module and filter. Type 2 does nothing here.
        switch (mTipoSalida) {
            case 0:
                drawerAdapter.setChildSeleccionado(GlobalPreferences.getFiltroActivo(getApplicationContext()));
                drawerAdapter.setGrupoSeleccionado(GlobalPreferences.getModuloActivo(getApplicationContext()));
                drawerAdapter.notifyDataSetChanged();
                // Generar actividad
                bloqueaModulo();
                break;
            case 1:

                inicioCineSalas = modulo_activo;
                inicioCineFiltro = filtro_activo;
                if (inicioCineSalas == MODULO_PELICULAS) {
                    generaModuloPeliculas(inicioCineFiltro);
                } else if (inicioCineSalas == MODULO_SALAS) {
                    generaModuloSalas(inicioCineFiltro);
                } else {
                    drawerAdapter.setChildSeleccionado(inicioCineFiltro);
                    drawerAdapter.setGrupoSeleccionado(inicioCineSalas);
                    drawerAdapter.notifyDataSetChanged();
                    if (inicioCineSalas == MODULO_PELICULAS) {
                        generaModuloPeliculas(inicioCineFiltro);
                    } else {
                        generaModuloSalas(inicioCineFiltro);
                    }
                }

                break;
            case 2:
                break;

            default:
                break;
        }

        // The exit type is reset after handling so the next resume starts from type 0.
        GlobalPreferences.setSalidaConfiguraciones(getApplicationContext(), 0);

        // Llama el metodo, agrega los listener onResume
        super.onResume();
        // These are added here and removed in onPause, so each pause/resume pair leaves exactly
        // one registration of each listener.
        mDrawerLayout.addDrawerListener(drawerListener);
        mViewPager.addOnPageChangeListener(opcListener);

    }// fin de onResume

    /*
     * This section of code is used for listener onPause
     */
    @Override
    protected void onPause() {
        // remove listener onPause
        mDrawerLayout.removeDrawerListener(drawerListener);
        mViewPager.removeOnPageChangeListener(opcListener);
        super.onPause();
    }

    /**
     * Guarda el estado de la aplicacion antes que cambie el orientacion o se
     * cierre la app.
     *
     * @param savedInstanceState objeto bundle guardando para poder poner aqui
     *                           los datos.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // The current page is restored into current_pager_index, which the next pager build
        // consumes once. The spinner position is saved only after the cinemas module has created
        // the spinner.
        savedInstanceState.putInt("totalPagerSize", totalPagerSize);
        savedInstanceState.putInt("filtro_preferencias", filtro_preferencias);
        savedInstanceState.putInt("current_pager_index",
                mViewPager.getCurrentItem());
        if (mSpinnerSalas != null) {
            savedInstanceState.putInt(KEY_SPINNER_SELECTED_POS,
                    mSpinnerSalas.getSelectedItemPosition());
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /*
     * Metodo que crea las acciones del menu superior
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                break;

            // This toggles the END drawer (account and settings rows), not the left filter drawer
            // at START.
            case R.id.mas_opciones:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
                break;

            case R.id.buscar_peliculas:
                Intent resultadoBusqueda = new Intent(this, ResultadoBusqueda.class);
                startActivity(resultadoBusqueda);
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Metodo Encargado de Generar el Adapter para el viewpager de peliculas
     *
     * @param opcionMenu Opcion a elegir para crear el cintillo
     */
    private void generaModuloPeliculas(int opcionMenu) {

        generaHitInfoStat(MODULO_PELICULAS);

        findViewById(R.id.contenedor_spinner_salas).setVisibility(View.GONE);

        List<ObjetoGenerico> arreglo;

        arreglo = generaFiltroCintilloPeliculas(opcionMenu);

        // create a new adapter and push the list
        mPagerAdapter = new CategoriasPagerAdapter(mContext,
                getSupportFragmentManager(), arreglo, filtro_activo,
                modulo_activo, null);

        // Set the adapter for the pager
        mViewPager.setAdapter(mPagerAdapter);
        // The restored page is applied once and then reset to 0, so later module changes open on
        // the first page. The offscreen limit keeps three pages on each side alive.
        mViewPager.setCurrentItem(current_pager_index);
        mViewPager.setOffscreenPageLimit(3);
        current_pager_index = 0;
        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // mostrarFlechasNavegacion reads this count to decide which arrows to show.
        totalPagerSize = mPagerAdapter.getCount();

        // Only for movies by classification: if the database reports no premieres while page 0 is
        // showing, the pager moves to page 1. A restored page other than 0 is left as it is.
        if (filtro_activo == FTR_PEL_CLASIFICACION && modulo_activo == MODULO_PELICULAS) {
            validaExistenEstrenos();
        }
        mostrarFlechasNavegacion(0);
    }

    /**
     * Metodo Encargado de Generar el Adapter para el viewpager de salas
     *
     * @param opcionMenu Opcion a elegir para crear el cintillo de salas en spinner
     */
    private void generaModuloSalas(int opcionMenu) {

        generaHitInfoStat(MODULO_SALAS);

        findViewById(R.id.contenedor_spinner_salas).setVisibility(View.VISIBLE);

        mSpinnerSalas = findViewById(R.id.spinner_salas);

        /*
         * Generar Filtro del cintillo de salas
         */
        // Generar lista
        List<ObjetoGenerico> listaFiltro = null;
        // ID de la opcion del menu
        int opcionCintillo = opcionMenu + FILTRO_SALAS_ZONA;
        DataBaseManager dataBase = Utils.getDataManager(getApplicationContext());

        boolean adsFlag = Utilities.isModuloLibre(mContext, "02");
        switch (opcionCintillo) {
            case FILTRO_SALAS_ZONA:
                Log.e("FILTRO_SALAS", "SALAS_ZONA " + String.valueOf(opcionCintillo));
                listaFiltro = dataBase.getFiltroSalasZonas(mContext);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_88", null, adsFlag, null);
                break;
            case FILTRO_SALAS_SALA:
                Log.e("FILTRO_SALAS", "SALAS_SALA " + String.valueOf(opcionCintillo));
                listaFiltro = dataBase.getFiltroSalasSala(mContext);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_88", null, adsFlag, null);
                break;
            case FILTRO_SALAS_VIP:
                Log.e("FILTRO_SALAS", "SALAS_VIP " + String.valueOf(opcionCintillo));
                listaFiltro = dataBase.getFiltroSalasVIP();
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_88", null, adsFlag, null);
                break;
            case FILTRO_SALAS_TITULO:
                Log.e("FILTRO_SALAS", "SALAS_TITULO " + String.valueOf(opcionCintillo));
                listaFiltro = dataBase.getFiltroTitulo(mContext);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_88", null, adsFlag, null);
                break;
            default:
                listaFiltro = new ArrayList<>();
                break;
        }

        ArrayAdapter<ObjetoGenerico> dataAdapter = new ArrayAdapter<ObjetoGenerico>(
                getApplicationContext(), R.layout.spinner_modulo_salas,
                listaFiltro);
        dataAdapter.setDropDownViewResource(R.layout.layout_filtro_salas);

        // The cinemas pager is built in the spinner listener, not here. The spinner reports its
        // initial selection after layout, so setting the adapter is enough to trigger the first
        // build. On a restore, the saved position is selected first and flag is cleared, so later
        // rebuilds use the tapped position.
        if (mSpinnerSalas != null) {
            mSpinnerSalas.setAdapter(dataAdapter);
            if (!flag) {
                mSpinnerSalas.setOnItemSelectedListener(filtroSalasListener());
            } else {
                mSpinnerSalas.setSelection(selection);
                mSpinnerSalas.setOnItemSelectedListener(filtroSalasListener());
                flag = false;
            }
        } else {
            Log.e(TAG, "Spinner is null");
        }

    }

    private void generaModuloPreferencias() {
        generaHitInfoStat(MODULO_PREFERENCIAS);

        Intent configuracion = new Intent(this, Configuracion.class);
        startActivity(configuracion);
    }

    private void generaModuloContacto() {
        Intent contacto = new Intent(this, Contacto.class);
        startActivity(contacto);
    }

    private void generaModuloAppTour() {

        if (Connectivity.isOnline(mContext)) {
            Intent appTour = new Intent(this, AppTourActivity.class);
            startActivity(appTour);
        } else {
            NotificationsManager.sendToast(mContext,
                    mContext.getResources().getString(R.string.eintente_mas_tarde),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * This returns true when the module code is absent from the access scheme and the user is not
     * shown as a subscriber. In that case the close webview is shown and the module and filter,
     * both stored and in memory, revert to the previous ones. Otherwise the current pair is
     * recorded as "previous" for the next revert. The fields are always reloaded from preferences
     * afterwards.
     */
    private boolean validaModulo(String modulo) {
        bandera = false;
        if (!CierreApp.getEsquema().contains(modulo)
                && !CierreApp.comprobarMostrarSuscriptor(mContext)) {
            bandera = true;
            CierreApp.mostrarWebViewCierre(this, false, false);
            GlobalPreferences.setModuloActivo(mContext, modulo_anterior);
            GlobalPreferences.setFiltroActivo(mContext, filtro_anterior);
            filtro_activo = filtro_anterior;
            modulo_activo = modulo_anterior;

        } else {
            filtro_anterior = GlobalPreferences.getFiltroActivo(mContext);
            modulo_anterior = GlobalPreferences.getModuloActivo(mContext);
        }
        getModulosFiltros();
        return bandera;
    }

    /**
     * This only acts for users not shown as subscribers, and only when the stored module's code is
     * missing from the scheme. The static bandera keeps the close webview from being shown again
     * on every resume until onCreate or validaModulo resets it.
     */
    private void bloqueaModulo() {
        CierreApp.closeAlertDialog();
        if (!CierreApp.comprobarMostrarSuscriptor(mContext)) {
            if (CierreApp.getEsquema().contains(getModulo())) {
                return;
            }

            if (bandera) {
                CierreApp.closeAlertDialog();

            } else {
                CierreApp.mostrarWebViewCierre(this, true, false);
                CierreApp.closeAlertDialog();
                bandera = true;
            }
        }
    }

    /**
     * Metodo para obtener la constante del modulo
     *
     * @return la constante del modulo
     */
    private String getModulo() {
        // The movies module maps to "01" and cinemas to "02", the same codes used with
        // validaModulo and isModuloLibre.
        int mActiveModulo = GlobalPreferences
                .getModuloActivo(getApplicationContext());
        if (mActiveModulo == MODULO_PELICULAS) {
            return "01";
        } else if (mActiveModulo == MODULO_SALAS) {
            return "02";
        } else {
            return "";
        }
    }

    /**
     * Listener del Spinner del filtro Salas
     *
     * @return the {@link AdapterView.OnItemSelectedListener}
     */
    private AdapterView.OnItemSelectedListener filtroSalasListener() {
        // The spinner item becomes the tab source. filtro_activo + SALAS_DEFAULT_INDEX is passed
        // both to build the list and to the adapter, so both see the same FILTRO_SALAS_* value.
        // While flag is set, the saved selection is used instead of the reported position.
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                getModulosFiltros();

                ObjetoGenerico itemFiltroCustomSeleccionado;
                if (!flag) {
                    itemFiltroCustomSeleccionado = (ObjetoGenerico) parent
                            .getItemAtPosition(position);
                } else {
                    itemFiltroCustomSeleccionado = (ObjetoGenerico) parent
                            .getItemAtPosition(selection);
                }

                Log.i(TAG, "onItemSelected() : "
                        + itemFiltroCustomSeleccionado + ",filtro_activo:"
                        + filtro_activo + SALAS_DEFAULT_INDEX + ",modulo_activo: " + modulo_activo
                        + ",itemFiltroCustomSeleccionado:"
                        + itemFiltroCustomSeleccionado);

                mPagerAdapter = new CategoriasPagerAdapter(mContext,
                        getSupportFragmentManager(), generaFiltroCintilloSalas(
                        itemFiltroCustomSeleccionado, filtro_activo
                        + SALAS_DEFAULT_INDEX), filtro_activo + SALAS_DEFAULT_INDEX,
                        modulo_activo, itemFiltroCustomSeleccionado);

                // Set the adapter for the pager
                mViewPager.setAdapter(mPagerAdapter);
                // The same consume-once rule applies: the restored page is used for the first
                // build only.
                mViewPager.setCurrentItem(current_pager_index);
                current_pager_index = 0;
                // Give the TabLayout the ViewPager
                TabLayout tabLayout = findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(mViewPager);

                mostrarFlechasNavegacion(0);

                boolean adsFlag = Utilities.isModuloLibre(mContext, "02");
                InfoStats3.sendInfoStat(view.getContext(), "182", "DesarrolloMovil_88", null,
                        adsFlag, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
    }

    /**
     * Obtiene el sublista de los filtros de las series del Drawer
     *
     * @param opcionMenu El filtro del drawer seleccionado
     * @return {@link List} arreglo de los items del cintillo
     */
    private List<ObjetoGenerico> generaFiltroCintilloPeliculas(int opcionMenu) {
        DataBaseManager dataBase = Utils.getDataManager(MainActivity.this);

        List<ObjetoGenerico> arreglo = null;
        boolean adsFlag = Utilities.isModuloLibre(mContext, "01");
        switch (opcionMenu) {
            case FTR_PEL_CLASIFICACION:
                arreglo = dataBase.getFiltroClasificacion(mContext);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_81", null, adsFlag, null);
                break;

            case FTR_PEL_PUNTAJE:
                arreglo = dataBase.getFiltroEstrellas(mContext, 2);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_81", null, adsFlag, null);
                break;

            // Title groups are built locally, one tab per entry of ARREGLO_ABCDARIO (7 tabs),
            // without querying the database.
            case FTR_PEL_TITULO:
                arreglo = new ArrayList<ObjetoGenerico>();
                ObjetoGenerico itemAbecedario;
                for (int indice = 0; indice < ARREGLO_ABCDARIO.length; indice++) {
                    itemAbecedario = new ObjetoGenerico();
                    itemAbecedario.setNombreGenerico(ARREGLO_ABCDARIO[indice]);
                    arreglo.add(itemAbecedario);
                }
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_81", null, adsFlag, null);
                break;

            case FTR_PEL_GENERO:
                arreglo = dataBase.getFiltroGenero(mContext);
                InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_81", null, adsFlag, null);
                break;

            default:
                arreglo = new ArrayList<>();
        }
        return arreglo;

    }

    /**
     * Metodo para obtener la instancia de la clase.
     *
     * @return la instancia de la clase MainActivity
     */
    public static MainActivity getInstance() {
        return myself;
    }

    /**
     * Metodo para obtener la cantidad de pixeles del toolbar
     *
     * @return la cantidad de pixeles
     */
    public static int getHeaderHeight() {
        // This returns 0 when no instance has been created yet. Otherwise it measures the toolbar
        // of the most recently created MainActivity.
        return getInstance() != null ? (getInstance().findViewById(R.id.toolbar_main).getHeight()) : 0;

    }

    private void validaExistenEstrenos() {
        DataBaseManager dataBase = Utils.getDataManager(getApplicationContext());
        if (!dataBase.getExistenEstrenos() && mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Obtiene el sublista de los filtros de las series del Drawer
     *
     * @param itemObjectSeleccionado item del spinner seleccionando
     * @param opcionMenu             El filtro del drawer seleccionado
     * @return {@link List} arreglo de los items del cintillo
     */
    private List<ObjetoGenerico> generaFiltroCintilloSalas(
            ObjetoGenerico itemObjectSeleccionado, int opcionMenu) {
        // Here opcionMenu is already a FILTRO_SALAS_* value (4..7), not a drawer child index. For
        // those values the selected item must not be null. As a side effect this sets
        // totalPagerSize, which is what the navigation arrows use for the cinemas pager.
        DataBaseManager dataBase = Utils
                .getDataManager(getApplicationContext());
        List<ObjetoGenerico> mFilterObject = null;
        // ID del filtro de seleccion para el cintillo de salas
        int filtroSeleccionado = opcionMenu;

        switch (filtroSeleccionado) {
            case FILTRO_SALAS_ZONA:
                // Obtiene los Complejos por zonas
                mFilterObject = dataBase.getComplejosPorZonas(-1,
                        String.valueOf(itemObjectSeleccionado.getIdGenerico()));
                break;
            case FILTRO_SALAS_SALA:
                mFilterObject = dataBase.getComplejosPorCadena(mContext,
                        String.valueOf(itemObjectSeleccionado.getIdGenerico()));
                break;
            case FILTRO_SALAS_VIP:
                mFilterObject = dataBase.getComplejosPorZonaVIP(String
                        .valueOf(itemObjectSeleccionado.getIdGenerico()));
                break;
            case FILTRO_SALAS_TITULO:
                mFilterObject = dataBase
                        .getCadenasPorTitulo(String
                                .valueOf(itemObjectSeleccionado.getIdGenerico()));
                break;
            default:
                mFilterObject = new ArrayList<ObjetoGenerico>();
        }
        totalPagerSize = mFilterObject.size();
        return mFilterObject;
    }

    /**
     * Exit type 2 finishes and then starts SplashScreen, restarting the app. Any other value just
     * finishes.
     */
    @Override
    public void finish() {
        mTipoSalida = GlobalPreferences.getSalidaConfiguraciones(getApplicationContext());
        if (mTipoSalida != 2) {
            // Simple Salir
            quit();

        } else {
            quit();
            // Reiniciar el cineguia no sale completamente de la applicacion
            Intent splash = new Intent(this, SplashScreen.class);
            startActivity(splash);
        }
    }

    /**
     * Sale de la aplicacion
     */
    public void quit() {
        super.finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Metodo general para poner la lista de los Items del Menu Drawer
     *
     * @return la ArrayList tipo ExpandableParent completa para mostrar en el {@link DrawerAdapter}
     */
    private ArrayList<ExpandableParent> generarArrayDrawer() {
        ArrayList<ExpandableParent> mArraylistDrawer = new ArrayList<>();
        ExpandableParent objParent;

        for (int posicionGrupo = 0; posicionGrupo < MODULOS_DRAWER.length; posicionGrupo++) {
            objParent = new ExpandableParent();
            objParent.setTitle(MODULOS_DRAWER[posicionGrupo]);
            ArrayList<String> arrLstChildren = new ArrayList<String>();

            // Separar los indices de cada contenido para los diferentes
            // Modulos
            switch (posicionGrupo) {
                // The group index equals the MODULO_* constant. The child index is stored as the
                // active filter, so the order of each filter array must match its constants.
                // Movies run Clasificación=0, Título=1, Puntaje=2, Género=3. Cinemas run
                // Zona=0..Título=3, which becomes 4..7 once SALAS_DEFAULT_INDEX is added.
                case MODULO_PELICULAS:
                    arrLstChildren.addAll(Arrays.asList(FILTRO_DRAWER_PELICULAS));
                    break;
                case MODULO_SALAS:
                    arrLstChildren.addAll(Arrays.asList(FILTRO_DRAWER_SALAS));
                    break;
                case MODULO_PREFERENCIAS:
                    arrLstChildren
                            .addAll(Arrays.asList(FILTRO_DRAWER_CONFIGURACION));
                    break;
                default:
                    break;
            }
            objParent.setArrayChildren(arrLstChildren);
            mArraylistDrawer.add(objParent);
        }

        return mArraylistDrawer;
    }

    /**
     * Metodo para generar el hit info stat dependiendo del modulo que se elija
     *
     * @param moduloElegido el modulo elegido
     */
    private void generaHitInfoStat(int moduloElegido) {
        String idcat = "";
        String ruta = "";
        String nombre = "";
        switch (moduloElegido) {
            case MODULO_PELICULAS:
                idcat = getResources().getString(R.string.idcatPeliculas);
                nombre = "Películas-Portada";
                ruta = "/cineguia_Peliculas.xml";
                break;

            case MODULO_SALAS:
                idcat = getResources().getString(R.string.idcatSalas);
                nombre = "Salas-Portada";
                ruta = "/cineguia_Salas.xml";
                break;

            case MODULO_PREFERENCIAS:
                idcat = getResources().getString(R.string.idcatPersonalizar);
                nombre = "Personalizar-Portada";
                ruta = "/cineguia_Personalizar.xml";
                break;

            default:
                break;
        }

        // se envia el hit info
        InfoStats.sendInfoStat(this, nombre, idcat, getResources().getString(
                R.string.idsubcatDetalle_portada), ruta);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode % 2 == 0 && Cierre.getEstadoApp() == 2) {
            CierreApp.closeAlertDialog();
        } else {
            CierreApp.closeAlertDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Metodo para mostrar y ocultar las flechas de navegacion del link 'Deslice' en vista detalle
     */
    private void mostrarFlechasNavegacion(int paginaElegida) {
        // The left arrow is hidden on the first page and the right arrow on the last, and both are
        // hidden when there is a single page. For example, with 7 pages on page 6 only the left
        // arrow shows.
        View arrowLeft = arrowsLayout.findViewById(R.id.arrows_swipe_izquierda);
        View arrowRight = arrowsLayout.findViewById(R.id.arrows_swipe_derecha);
        // flecha izquierda
        arrowLeft.setVisibility(totalPagerSize != 1 && paginaElegida != 0 ? View.VISIBLE : View.INVISIBLE);
        // flecha derecha
        arrowRight.setVisibility(totalPagerSize != 1 && paginaElegida != totalPagerSize - 1 ? View.VISIBLE : View.INVISIBLE);
        // The layout fades in only when it is hidden and fades out after 1000 ms. While it is
        // still visible, only the arrow visibility changes, so quick swipes do not restart the
        // animation.
        if (arrowsLayout.getVisibility() == View.INVISIBLE) {
            // Animación de flechas navegación deslice
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
            arrowsLayout.setAnimation(anim);
            arrowsLayout.setVisibility(View.VISIBLE);
            arrowsLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
                    arrowsLayout.setAnimation(anim);
                    arrowsLayout.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
    }//-- fin de mostrarFlechasNavegacion

    /**
     * Crea los indices de los modulos y filtros
     */
    private void getModulosFiltros() {

        // Preferences are the source of truth, and this overwrites any in-memory module and
        // filter.
        modulo_activo = GlobalPreferences.getModuloActivo(mContext);
        filtro_activo = GlobalPreferences.getFiltroActivo(mContext);

    }

    /*
     * Se inicalizan todos los listener del MainActivity
     */
    private void initListeners() {

        // clickListener onChildClickListener
        occListener = (parent, view, modulo_activo, filtro_activo, arg4) -> {

            // Tapping the entry that is already active only scrolls back to page 0 on close. Any
            // other entry updates the fields and defers the rebuild to onDrawerClosed. Preferences
            // entries are never treated as "same", so they always run again.
            if (this.filtro_activo == filtro_activo
                    && this.modulo_activo == modulo_activo
                    && this.modulo_activo != MODULO_PREFERENCIAS) {
                // Regresa al inicio siempre y cuando el elemento seleccionado
                // es el mismo
                activarSetCurrentItem = true;
                activarMenu = false;

            } else {
                activarSetCurrentItem = false;
                activarMenu = true;
                this.modulo_activo = modulo_activo;
                this.filtro_activo = filtro_activo;
            }
            // Only movies and cinemas are persisted as the active module and filter. A preferences
            // choice is kept just in filtro_preferencias, so the stored module stays on the last
            // content module.
            if (this.modulo_activo < MODULO_PREFERENCIAS) {
                GlobalPreferences.setFiltroActivo(mContext, this.filtro_activo);
                GlobalPreferences.setModuloActivo(mContext, this.modulo_activo);
            } else {
                filtro_preferencias = filtro_activo;

            }
            parent.setClickable(false);
            // cerrar el drawer
            mDrawerLayout.closeDrawer(mExpandableListView);
            return false;
        };

        // Pager Change Listener
        opcListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int paginaElegida) {
                // Mostrar/Ocultar flechas de navegacion
                mostrarFlechasNavegacion(paginaElegida);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Do nothing
            }
        };// --fin onPageChangeListener

        // Drawer Listener
        drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The toggle is not registered on the layout itself, so each drawer callback is
                // forwarded to keep the indicator in sync.
                mDrawerToggle.onDrawerClosed(drawerView);
                // click on menu item
                if (activarSetCurrentItem) {
                    // This is the deferred "same entry tapped" action: it goes back to the first
                    // page once the drawer is closed.
                    mViewPager.setCurrentItem(0);
                    activarSetCurrentItem = false;
                }
                // Menu Activity
                if (activarMenu) {

                    ActionBar actionBar = getSupportActionBar();
                    CharSequence catalog = "";
                    if (actionBar != null) {
                        catalog = actionBar.getTitle() != null ? actionBar
                                .getTitle().toString() : "";
                    }

                    switch (modulo_activo) {
                        case MODULO_PELICULAS:
                            // A true result means the close webview was shown and the selection
                            // was reverted, so nothing is rebuilt and the title keeps its current
                            // text. Otherwise the title is the group plus the filter, for example
                            // "Películas por: " + "Título" gives "Películas por: Título".
                            if (!validaModulo("01")) {
                                catalog = MODULOS_DRAWER[modulo_activo]
                                        + FILTRO_DRAWER_PELICULAS[filtro_activo];
                                drawerAdapter.setChildSeleccionado(filtro_activo);
                                drawerAdapter.setGrupoSeleccionado(modulo_activo);
                                drawerAdapter.notifyDataSetChanged();

                                // ID de filtro para el catalogo peliculas
                                int filtroPeliculas = filtro_activo;
                                // Generar Pager Adapater de peliculas
                                generaModuloPeliculas(filtroPeliculas);
                            }
                            break;
                        case MODULO_SALAS:
                            if (!validaModulo("02")) {
                                catalog = MODULOS_DRAWER[modulo_activo]
                                        + FILTRO_DRAWER_SALAS[filtro_activo];
                                drawerAdapter.setChildSeleccionado(filtro_activo);
                                drawerAdapter.setGrupoSeleccionado(modulo_activo);
                                drawerAdapter.notifyDataSetChanged();
                                // valor de la seccion actual de salas
                                int filtroSalas = filtro_activo;
                                // Generar Pager Adapter de salas
                                generaModuloSalas(filtroSalas);

                            }
                            break;
                        case MODULO_PREFERENCIAS:
                            // Values 0, 1 and 2 follow FILTRO_DRAWER_CONFIGURACION order:
                            // personalize, subscriber services, app tour.
                            if (filtro_preferencias == 0) {
                                generaModuloPreferencias();
                            } else if (filtro_preferencias == 1) {
                                generaModuloContacto();
                            } else if (filtro_preferencias == 2) {
                                generaModuloAppTour();
                            }

                            drawerAdapter
                                    .setChildSeleccionado(filtro_preferencias);
                            drawerAdapter.setGrupoSeleccionado(modulo_activo);
                            drawerAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                    if (actionBar != null) {
                        actionBar.setTitle(catalog);
                    }

                    // This is cleared so a later close without a new drawer choice does not
                    // rebuild again.
                    activarMenu = false;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerToggle.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                mDrawerToggle.onDrawerStateChanged(newState);
            }
        };// -- fin DrawerListener

    }// fin initListeners

    private void updateMenu(Context context) {
        TextView tvAccount = findViewById(R.id.tvAccount);
        ImageView ivAccount = findViewById(R.id.ivAccount);
        int resId = R.color.account_offline;
        int textRes = R.string.iniciar_sesion;

        // User type 1 shows the online color and type 3 the registered color, both with the
        // sign-out text. Any other type shows the offline color and the sign-in text.
        switch (Cierre.getCredentials(context).getUserType()) {
            case 1:
                resId = R.color.account_online;
                textRes = R.string.desconectar_sesion;
                break;

            case 3:
                resId = R.color.account_registered;
                textRes = R.string.desconectar_sesion;
                break;

            default:
                break;
        }

        tvAccount.setText(getString(textRes));
        ivAccount.setColorFilter(ContextCompat.getColor(context, resId));

        Log.i(TAG, "updateMenu() Cierre.getNombreCuenta(): " + Cierre.getNombreCuenta());

        // With no account name the helper is signed out, so its state follows the missing
        // credentials.
        if (Utilities.isNullorEmpty(Cierre.getNombreCuenta())) {
            SwGHelper.signOut(this);
        }
    }

    @Override
    public void setDialogoCierre(Dialog adCierre) {

    }

    @Override
    public CloseBehavior getCloseBehavior() {
        return CloseBehavior.build(2);
    }

    @Override
    protected void onCredentialsUpdated() {
        updateMenu(this.getApplicationContext());
        if (webviewCierreDialog != null) {
            webviewCierreDialog.dismiss();
        }
    }

    private void buildAdvertisement() {
    }

    private void openFlip(AdConfig config, BaseAdvertisement advertisement) {
    }
}
