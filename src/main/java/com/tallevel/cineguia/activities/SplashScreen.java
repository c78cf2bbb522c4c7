/*
 * Runs the app's startup: it picks a normal or debug config URL, shows a splash fragment, and
 * starts a background DownloadDataTask thread that downloads configuration, ad definitions, ad
 * catalogs and the plaza database before MainActivity opens. The worker and the main thread
 * coordinate through volatile flags. The worker polls foreground, plaza,
 * shownRequirePermissionsDialog and waitVersionAlert every 500 ms, while the UI thread shows the
 * plaza, permission and version dialogs and sets those flags from their callbacks. When the worker
 * ends it reports through onDownloadDataFinish. On success launchMainActivity posts to the main
 * thread, and openMain starts MainActivity only when permissions are flagged and the activity is
 * in front; otherwise onResume or onRequestPermissionsResult opens it later. An error result shows
 * a connection dialog whose choice retries, continues or exits.
 */
package com.tallevel.cineguia.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.FirebaseApp;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.fcm.PushNotification;
import com.tallevel.cineguia.fragments.FragmentConexionDialog;
import com.tallevel.cineguia.fragments.FragmentPlaza;
import com.tallevel.cineguia.fragments.FragmentSplashFront;
import com.tallevel.cineguia.infoparser.ConfigJSONParser;
import com.tallevel.cineguia.infoparser.MensajeInicio;
import com.tallevel.cineguia.interfaces.SplashDataListener;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.GRDroid;
import com.tallevel.grdroid.GRPreferences;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.AdConfigParser;
import com.tallevel.grdroid.ads.AdUtils;
import com.tallevel.grdroid.ads.AdvertisementNexus;
import com.tallevel.grdroid.ads.Keyword;
import com.tallevel.grdroid.ads.NexusCatalogParser;
import com.tallevel.grdroid.cierre.CierreApp;
import com.tallevel.grdroid.cierre.ConfigParams;
import com.tallevel.grdroid.conexion.Net;
import com.tallevel.grdroid.grid.GRID;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.notifications.NotificationsManager;
import com.tallevel.grdroid.storage.AppStorage;
import com.tallevel.grdroid.utilerias.App;
import com.tallevel.grdroid.utilerias.Connectivity;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Splash activity that acts as the listener for three callbacks: the plaza dialog's choice, the
 * worker's finish report, and the connection-error dialog's option.
 */
public class SplashScreen extends AppCompatActivity implements FragmentPlaza.DialogoPlazaListener,
        SplashDataListener,
        FragmentConexionDialog.OpcionErrorConexionSeleccionadaListener {

    private static final String TAG = "SplashScreen";
    public static final int CONFIG_DOWNLOAD = 0;
    public static final int DB_DOWNLOAD = 1;
    /**
     * Delays in milliseconds for launchMainActivity; the code here passes only the zero value, so
     * MainActivity opens with no added wait.
     */
    public static final int DURACION_ANUNCIO_DESACTIVADO = 0;
    public static final int DURACION_ANUNCIO_ACTIVADO = 3000;
    /**
     * Sentinel for "no plaza stored". It is the default passed to GlobalPreferences.getPlazaId,
     * and the worker polls until plaza moves off it.
     */
    public static final int DEF_PLAZA = -1;
    /**
     * Matched in onRequestPermissionsResult, so only results of the storage request made by
     * checkPermissions are acted on.
     */
    private static final int REQUEST_CODE_PERMISOS = 123;

    // Request permission to write in SD CARD
    private int statusPermission;

    /**
     * Set by dataInit before the splash fragment and the worker use it, so dataInit must run first
     * in onCreate.
     */
    private String urlConfig;
    /**
     * Written by aceptarPlaza on the main thread and by the worker from preferences; volatile so
     * the worker's wait loop sees the user's choice.
     */
    private volatile int plaza;

    /**
     * Read from the worker thread loops and from openMain to decide whether it may start
     * MainActivity now. Volatile, as the flags below that the worker polls.
     */
    private static volatile boolean foreground = true;

    /**
     * Set by openMain when it is reached while the activity is in the background, and cleared once
     * MainActivity actually starts. onResume checks it to open the deferred screen.
     */
    private static boolean shouldOpenMain;
    /**
     * Gate checked by launchMainActivity before calling openMain. It is set on API levels below
     * 23, when the permission is already held, when the request is made without a rationale, and
     * on a granted result.
     */
    private static volatile boolean permissionsGranted;
    /**
     * The worker, on a first run with no stored plaza, waits until this is true before going on to
     * the version check. checkPermissions and onRequestPermissionsResult set it.
     */
    private static volatile boolean shownRequirePermissionsDialog;
    private Context mContext;

    private ImageView imgSplash;
    private DownloadDataTask downloadConfigs;

    /**
     * True while a version alert is pending. The worker spins on it after verifyAppVersion, and
     * the dialog's button or a failure to show the dialog clears it.
     */
    private volatile boolean waitVersionAlert;

    /**
     * Set on the main thread once the download has ended and MainActivity may open.
     */
    private boolean downloadFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.w(TAG, "onCreate()");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before setContentView's fragment setup and before the worker starts, because
        // both read urlConfig. It receives the application context directly, since mContext is not
        // assigned until further down.
        dataInit(getApplicationContext());

        setContentView(R.layout.activity_card_flip);
        FirebaseApp.initializeApp(this);

        mContext = getApplicationContext();
        foreground = true;

        // Notification channels exist only from API 26. The "alerts" id created here is the same
        // one verifyAppVersion passes when it posts the update notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("alerts",
                    getString(R.string.channel_alerts_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.channel_alerts_desc));
            channel.setVibrationPattern(new long[]{500, 1000});

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            GRPreferences.setDefaultChannel(this, "alerts");
        }

        Utils.getDataManager(getApplicationContext());

        // The front fragment is added only on first creation; on recreation the fragment manager
        // restores the one already in the container. Its flag is true when urlConfig contains
        // "_debug" in any letter case.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, FragmentSplashFront.getInstance(urlConfig.toLowerCase().contains("_debug")));
            transaction.commit();
        }

        // The worker starts on every onCreate and runs its whole sequence; its finish report comes
        // back through onDownloadDataFinish.
        downloadConfigs = new DownloadDataTask(this);
        downloadConfigs.start();

        Utils.setShareConfigs(null);

        statusPermission = ContextCompat
                .checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Runtime permissions start at API 23. Below that, both flags are set at once so neither
        // launchMainActivity nor the worker's permission wait blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.w(TAG, "Revisa permisos API > 23.");
            checkPermissions();
        } else {
            Log.w(TAG, "Petición de permisos no necesaria, API < 23.");
            permissionsGranted = true;
            shownRequirePermissionsDialog = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so the worker's foreground waits and openMain can proceed.
        foreground = true;

        // Posted rather than called inline, so openMain runs after onResume returns. openMain
        // checks foreground again and re-arms shouldOpenMain if the activity has gone back out.
        if (shouldOpenMain) {
            new Handler(Looper.getMainLooper()).post(
                    () -> {
                        Log.w(TAG, "openMain() from onResume().");
                        openMain();
                    });
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that the worker stops before showing dialogs and
        // openMain defers while the activity is not in front.
        foreground = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Ends the whole process instead of only finishing the activity, which also stops the
        // worker thread mid-download.
        System.exit(0);
    }

    @Override
    public void finish() {

        // Resets the active filter and module to 0 each time this activity finishes, including the
        // finish after openMain starts MainActivity.
        GlobalPreferences.setFiltroActivo(mContext, 0);
        GlobalPreferences.setModuloActivo(mContext, 0);
        super.finish();
    }

    /**
     * Metodo con el que se define la plaza seleccionada por el usuario.
     **/
    @Override
    public void aceptarPlaza(int plaza) {

        // The dialog reports a zero-based index and the stored plaza id is one-based; choosing
        // index 0 stores plaza 1. Because plaza is volatile, this write ends the worker's loop
        // that waits while plaza equals DEF_PLAZA.
        this.plaza = plaza + 1;
        GlobalPreferences.setPlazaId(getApplicationContext(), this.plaza);

        // Relies on the container holding the FragmentSplashFront added in onCreate, so the splash
        // can show the chosen plaza.
        FragmentSplashFront splashFront =
                (FragmentSplashFront) getSupportFragmentManager()
                        .findFragmentById(R.id.container);
        splashFront.updatePlaza(this.plaza);
    }

    /**
     * Initialize objects that can be immediately started.
     **/
    private void dataInit(Context mContext) {
        Log.w(TAG, "dataInit().");
        DataBaseManager dataManager = new DataBaseManager(mContext);
        Resources res = getResources();
        // A null, empty or "0" value selects the normal config URL; any other value selects the
        // debug URL.
        String debugmode = dataManager.getConfig("debugmode");

        if (Utilities.isNullorEmpty(debugmode) || "0".equalsIgnoreCase(debugmode)) {
            urlConfig = res.getString(R.string.urlConfig);
            // Both branches write "debugmode" back as "0", so a debug launch lasts one start: the
            // next launch takes the normal branch unless the value is set again.
            dataManager.saveConfig("debugmode", "0", true);
            dataManager.saveConfig("firstinstall", "0", true);
        } else { // Modo debug
            // Removing the external database copy makes databaseUpToDate return false, so the
            // worker downloads the catalog fresh from the debug configuration.
            File dbCopy = new File(Utils.getExternalStoragePath(mContext) + GlobalPreferences.getDatabaseName(mContext));
            if (dbCopy.exists()) {
                dbCopy.delete();
            }
            urlConfig = res.getString(R.string.urlConfig_debug);
            Log.w(TAG, "dataInit() : Inicia modo DEBUG, elimina BD existente, descarga : " + urlConfig);
            dataManager.saveConfig("debugmode", "0", true);
            dataManager.saveConfig("firstinstall", "0", true);
            Utilities.showCustomToast("Entrando en modo DEBUG!", Toast.LENGTH_LONG, 2, this);
            AdvertisementNexus.debugMode = true;
        }
    }

    /**
     * Al terminar la descarga abre MainActivity; si hubo error muestra el dialogo de error de conexion.
     **/
    @Override
    public void onDownloadDataFinish(int error) {
        // Called from notifyListener inside the worker's run, so this method runs on the worker
        // thread. launchMainActivity moves the actual opening onto the main thread.
        switch (error) {
            case DownloadDataTask.ERROR_NONE:
                Log.w(TAG, "onDownloadDataFinish() Descarga sin error, abre MainActivity.");
                processNotifications(this, Utils.getDataManager(getApplicationContext()));
                launchMainActivity(DURACION_ANUNCIO_DESACTIVADO);
                break;
            default:
                // Covers both the no-connection and the config-failure results. The dialog's first
                // argument is 1 only when both the external database copy and the internal
                // CineguiaDB file exist, and 0 otherwise.
                File databaseApk = new File(Utils.getExternalStoragePath(mContext) + GlobalPreferences.getDatabaseName(mContext));
                File databaseInternal = new File(mContext.getDatabasePath("CineguiaDB").toString());
                boolean bDatabaseDownload =
                        databaseApk.exists() && databaseInternal.exists();
                Log.w(TAG, "onDownloadDataFinish() Catalogo descargado?:" + bDatabaseDownload);
                try {
                    FragmentConexionDialog dialog =
                            FragmentConexionDialog.newInstance(bDatabaseDownload ? 1 : 0, 0, "", 0L);
                    dialog.show(getSupportFragmentManager(), "ErrorConexion");
                } catch (Exception e) {
                    Log.e(TAG, "onDownloadDataFinish() Error:" + e.getMessage());
                }
                break;
        }
    }

    @Override
    public void opcionErrorConexionSeleccionada(int opcion, int idCall) {
        switch (opcion) {
            case 0: // Reintentar
                // A new task instance starts with all its readiness flags false and repeats the
                // whole sequence, from the connectivity check onward.
                DownloadDataTask dataTask = new DownloadDataTask(this);
                dataTask.start();
                break;

            case 1: // Continuar
                launchMainActivity(DURACION_ANUNCIO_DESACTIVADO);
                break;

            case 2: // Salir
                // Any unrecognised option also exits, like "Salir".
                App.KillApp();
                break;

            default:
                App.KillApp();
                break;
        }
    }

    /**
     * @param milisegundos: Retraso en despliegue
     **/
    private void launchMainActivity(int milisegundos) {
        // The delay runs on its own single thread so the caller is never blocked. shutdown lets
        // the queued task finish and then releases the thread.
        ExecutorService retraso = Executors.newSingleThreadExecutor();
        retraso.execute(() -> {
            try {
                Thread.sleep(milisegundos);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The flag, rotation and openMain must run on the main thread. If permissions are not
            // yet granted, downloadFinished lets onRequestPermissionsResult open MainActivity
            // later.
            new Handler(Looper.getMainLooper()).post(() -> {
                downloadFinished = true;
                Screen.mEnableScreenRotation(SplashScreen.this);
                Log.w(TAG, "onPostExecute() shouldOpenMain:" + shouldOpenMain +
                        " permissionsGranted?: " + permissionsGranted);

                if (permissionsGranted) {
                    Log.i(TAG, "onPostExecute() openMain().");
                    openMain();
                }
            });
        });
        retraso.shutdown();
    }

    /**
     * If app is still running on in front, open the main activity;
     * otherwise leave it ready to open when app back to the front.
     **/
    private void openMain() {
        // Set before the foreground check so that, if the activity is in the background, onResume
        // finds the request pending and calls openMain again.
        shouldOpenMain = true; // in case of onCreate() onPostExecute() or onResume() call this method
        Log.i(TAG, "foreground " + foreground);
        if (foreground) {
            shouldOpenMain = false;
            // Temp files are cleared before MainActivity starts. The splash image references are
            // dropped before finish, which also resets the filter and module preferences.
            AppStorage.deleteTempFiles(this, false);
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            intent.putExtra(MainActivity.KEY_SPLASH, true);
            startActivity(intent);

            if (null != imgSplash) {
                imgSplash.setBackgroundResource(0);
                imgSplash.setImageDrawable(null);
                imgSplash = null;
            }
            finish();
        }
    }

    private void processNotifications(Context context, DataBaseManager dataBaseManager) {
        // Device registration runs only when App.getPlatform() returns 1. With a token and no
        // stored device id, it registers and logs the outcome; with a token and an id, nothing is
        // done; with no token, configuraDispositivo is called anyway and its result is ignored.
        if (App.getPlatform() == 1) {
            String pnId = dataBaseManager.getConfig("pn_id_disp");
            String pnToken = dataBaseManager.getConfig("pn_gcm_reg_token");
            Log.w(TAG, "FCM, idApp: " + dataBaseManager.getConfig("pn_idapp") + ", id: " + pnId + ", Token: " + pnToken);

            if (!Utilities.isNullorEmpty(pnToken)) {
                if (Utilities.isNullorEmpty(pnId)) {
                    boolean bResult = PushNotification.configuraDispositivo(context, pnToken);
                    Log.w(TAG, bResult ? "Configura dispositivo correctamente." : "No se configuro dispositivo.");
                }
            } else {
                PushNotification.configuraDispositivo(context, pnToken);
            }
        }
    }

    /**
     * Check permissions for API level above or equal to 23.
     * If permission has not been granted and a rationale should be shown,
     * show a dialog to the user; otherwise request it.
     **/
    private void checkPermissions() {
        // The work depends on three cases: not granted with a rationale due, not granted without
        // one, and already granted.
        if (statusPermission != PackageManager.PERMISSION_GRANTED) {
            DataBaseManager dataBaseManager = Utils.getDataManager(getApplicationContext());
            boolean shouldRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Log.i(TAG, "Should show rationale? " + shouldRationale +
                    " statusPermission: " + statusPermission);

            if (statusPermission != PackageManager.PERMISSION_GRANTED && shouldRationale) {
                // Set before the dialog appears, so the worker's permission wait does not block on
                // this path. The cancel listener sets it back to false.
                shownRequirePermissionsDialog = true;
                Log.w(TAG, "Muestra dialogo permisos" + shownRequirePermissionsDialog);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                        .setTitle(mContext.getResources().getString(R.string.app_name))
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage(R.string.msg_aceptar_permisos)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_aceptar_permisos, (dialog, which) -> {
                            // The positive button records that the request was made, then asks the
                            // system; the answer arrives in onRequestPermissionsResult.
                            dataBaseManager.saveConfig("permission_requested", "1",
                                    true);
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_PERMISOS);
                        }).
                                setOnCancelListener(dialog -> {
                                    shownRequirePermissionsDialog = false;
                                    Log.w(TAG, "Cancela dialogo permisos" + shownRequirePermissionsDialog);
                                });
                // The dialog is built either way but shown only when the activity is in front;
                // otherwise nothing is displayed on this call.
                if (foreground) {
                    alertDialog.create().show();
                }
            } else {
                permissionsGranted = true;
                // No rationale to show: ask at once; the result ends the worker's wait.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISOS);
            }
        } else {
            // With the permission already held, both flags are released and the app storage
            // directory is created straight away. A failure to create it is only logged.
            Log.i(TAG, "Permission already granted. permissionsGranted: " + permissionsGranted);
            shownRequirePermissionsDialog = true;
            permissionsGranted = true;
            try {
                AppStorage.createDirectory(this);
            } catch (IOException e) {
                Log.e(TAG, "Error creating directory: " + e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult() permissions: " + Arrays.toString(permissions) +
                " grantResults: " + Arrays.toString(grantResults));
        // Set whatever the request code or result is, so a denial also releases the worker's wait
        // after the plaza is chosen.
        shownRequirePermissionsDialog = true;

        if (requestCode == REQUEST_CODE_PERMISOS) {
            // An empty grantResults array, which the system can deliver when a request is
            // interrupted, is treated as not granted. A denial leaves permissionsGranted as it
            // was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true;
                try {
                    AppStorage.createDirectory(this);
                } catch (IOException e) {
                    Log.e(TAG, "onRequestPermissionsResult() Error creating directory: " + e.getMessage());
                }

                Log.i(TAG, "onRequestPermissionsResult() shouldOpenMain: " + shouldOpenMain
                        + " permissionsGranted: " + permissionsGranted + " plaza: " + plaza);

                // Only opens MainActivity when a plaza has been chosen and the download has ended;
                // before that, launchMainActivity opens it. DEF_PLAZA (-1) and 0 both count as no
                // plaza.
                if (plaza != DEF_PLAZA && plaza != 0 && downloadFinished) {
                    openMain();
                }

                Log.i(TAG, "onRequestPermissionsResult() permissionsGranted: " + permissionsGranted);
            }
        }
    }

    /**
     * Background thread that runs the download sequence once per instance, in this order:
     * connectivity, config with retries, ad configs, ad catalogs, plaza choice, version check,
     * GRDroid setup, database with retries, GRID auth. It reports the outcome through the
     * listener.
     */
    private class DownloadDataTask extends Thread {
        public static final String OK = "ok";
        public static final String FAIL = "fail";
        /**
         * Result codes passed to onDownloadDataFinish. ERROR_NONE opens MainActivity; the others
         * lead to the connection dialog.
         */
        public static final int ERROR_NONE = 0;
        public static final int ERROR_CONNECTION = 1;
        public static final int ERROR_CONFIG = 2;
        public static final int ERROR_CATALOG = 3;
        private SplashDataListener sdListener;
        private boolean configReady;
        private boolean preloaded;
        private boolean locFound;
        private boolean catalogReady;
        private boolean versionOk;
        private boolean silentMode;
        private boolean esquemaCierreOk;
        /**
         * One limit shared by the config and database retry loops. retryAttempt is reset to 0
         * before each loop.
         */
        private int maxRetry;
        private int retryAttempt;

        private DownloadDataTask(SplashDataListener sdListener) {
            this.sdListener = sdListener;
        }

        /**
         * Posts openMain to the main thread, because it starts an activity and touches views.
         */
        private void openMainActivity() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.w(TAG, "openMain() from openMainActivity() " + shouldOpenMain);
                    openMain();
                }
            });
        }

        @Override
        public void run() {
            // Check for internet connection, if not, notify.
            boolean connectionResult = Connectivity.isOnline(SplashScreen.this);

            // With no connection, nothing is downloaded and the error goes straight to the
            // listener.
            if (!connectionResult) {
                Log.e(TAG, "DownloadDataTask : No existe conexión.");
                notifyListener(ERROR_CONNECTION);
                return;
            }

            // Get configs
            DataBaseManager dataManager = Utils.getDataManager(mContext);
            // The retry count comes from the stored config, with a string resource as the default.
            // The value must be an integer string or parseInt throws; a value of 0 or less skips
            // the loop and reports ERROR_CONFIG.
            maxRetry = Integer.parseInt(
                    dataManager.getConfig("retry_attempts",
                            getResources().getString(R.string.retry_attempts)));
            retryAttempt = 0;

            // Each attempt uses a fresh list. configReady becomes true only when the parser
            // produced entries and saveConfigs reports success; with maxRetry 3 and every attempt
            // empty, it gives up after three attempts.
            while (!configReady && retryAttempt < maxRetry) {
                Log.w(TAG, "Config: download attempt (" + (retryAttempt + 1) + "/" + maxRetry + ")");
                // Download and save configurations
                List<ContentValues> configsToSave = new ArrayList<>();
                Net.downloadSyncJSON(urlConfig, null, new ConfigJSONParser(configsToSave));
                Log.w(TAG, "Descarga urlConfig: " + urlConfig);
                if (!configsToSave.isEmpty()) {
                    configReady = dataManager.saveConfigs(configsToSave);
                    Log.w(TAG, "Guarda información urlConfig: " + urlConfig);
                }
                retryAttempt++;
            }
            Log.w(TAG, "Config: " + ((configReady) ? OK : FAIL));
            // If failed to download config, notify and prompt the user to retry or to leave the app.
            if (!configReady) {
                // Notify error and prompt user to retry process or exit.
                notifyListener(ERROR_CONFIG);
                return;
            }

            // Download and save Adconfig definitions
            ArrayList<AdConfig> adConfigs = new ArrayList<>();
            // The ad config URL is read from the config just saved. An empty result is logged and
            // the run continues, since ads are not required to proceed.
            Net.downloadSyncJSON(dataManager.getConfig("url_anuncios_[plaza]"),
                    null,
                    new AdConfigParser(adConfigs));

            if (!Utilities.isNullorEmptyList(adConfigs)) {
                Log.w(TAG, "Descarga AdConfig y guarda información. " +
                        dataManager.getConfig(
                                "url_anuncios_[plaza]"));
                dataManager.saveAdConfigs(adConfigs);
            } else {
                Log.w(TAG, "No existen anuncios configurados : " +
                        dataManager.getConfig(
                                "url_anuncios_[plaza]"));
            }

            // The three arrays are matched by index: group "1" goes with idgrupo1 and the checksum
            // stored under "nexusCatChecksum" plus that id, and so on for 2 and 3.
            final String[] id_groups = {"1", "2", "3"};
            final String[] id_aplicaciones = {mContext.getString(R.string.idgrupo1),
                    mContext.getString(R.string.idgrupo2),
                    mContext.getString(R.string.idgrupo3)};
            final String appversion = Utils.getAppVersion(mContext);
            final String[] checksums = {dataManager.getConfig(
                    "nexusCatChecksum" + id_aplicaciones[0]),
                    dataManager.getConfig(
                            "nexusCatChecksum" + id_aplicaciones[1]),
                    dataManager.getConfig(
                            "nexusCatChecksum" + id_aplicaciones[2])
            };
            final String nexusCatalogBaseUrl =
                    dataManager.getConfig("url_ads_catalog");

            for (int i = 0; i < id_groups.length; i++) {
                // The stored checksum is part of the request. When no placements come back, a
                // returned checksum equal to the stored one means the catalog is current.
                String urlAdd = AdUtils.processNexusCatalogUrl(nexusCatalogBaseUrl,
                        id_groups[i],
                        checksums[i],
                        id_aplicaciones[i],
                        appversion,
                        mContext);

                ArrayList<Keyword> keywordsToSave = new ArrayList<>();
                List placementsToSave = new ArrayList<>();
                StringBuilder newChecksum = new StringBuilder();
                Net.downloadSyncJSON(urlAdd,
                        null,
                        new NexusCatalogParser(keywordsToSave, placementsToSave,
                                newChecksum));
                // The new checksum is stored only when placements were returned and
                // saveNexusCatalog succeeded. A failed save keeps the old checksum, so the next
                // run requests the full catalog again.
                if (!Utilities.isNullorEmptyList(placementsToSave)) {
                    Log.d("Splash", "Saved " + placementsToSave.size() + " placements for app id " + id_aplicaciones[i]);
                    if (dataManager.saveNexusCatalog(keywordsToSave, placementsToSave,
                            id_aplicaciones[i])) {
                        dataManager.saveConfig("nexusCatChecksum" + id_aplicaciones[i],
                                newChecksum.toString(), true); // only save if everything went ok
                    }
                } else if (!Utilities.isNullorEmpty(newChecksum.toString()) &&
                        newChecksum.toString().equals(checksums[i])) {
                    Log.i(TAG, id_aplicaciones[i] + " Catalog up to date, checksum: "
                            + checksums[i] + " urlCatalog: " + urlAdd);
                } else {
                    Log.e(TAG, id_aplicaciones[i] + " Catalog empty ! urlCatalog: " + urlAdd);
                }
            }

            // Get stored plaza
            plaza = GlobalPreferences.getPlazaId(mContext, DEF_PLAZA);
            Log.w(TAG, "init plaza: " + plaza);

            // Only a first run, with no stored plaza, waits for the plaza dialog and then for the
            // permission flow; a stored plaza skips both waits.
            if (plaza == DEF_PLAZA) {
                // Wait until app is in foreground
                while (!foreground) {
                    sleep(500, "Waiting: app becoming foreground");
                }
                Log.w(TAG, "Showing plaza dialog");
                // Show plaza dialog to ask user for plaza
                runOnUiThread(() -> {
                    FragmentPlaza newFrag = FragmentPlaza.newInstance();
                    newFrag.setCancelable(false);
                    try {
                        newFrag.show(getSupportFragmentManager(), "DialogoPlaza");
                    } catch (Exception e) {
                        Log.e(TAG, "Error mostrando dialogo de plaza" + e.getMessage());
                    }
                });
                // Wait until user selects his plaza
                while (plaza == DEF_PLAZA) {
                    sleep(500, "Waiting: user choosing plaza");
                }
                Log.w(TAG, "plaza selected: " + plaza);

                // After the plaza is chosen, the worker holds here until checkPermissions or
                // onRequestPermissionsResult sets the flag. This keeps the version alert from
                // stacking on top of the permission dialog.
                while (!shownRequirePermissionsDialog) {
                    sleep(500, "Waiting: app becoming foreground");
                    Log.w(TAG, "Pause dialogo permisos" + shownRequirePermissionsDialog);
                }
            }

            // Check app version and alert message, if minimum version not met, disable app
            versionOk = verifyAppVersion(dataManager);

            // verifyAppVersion sets waitVersionAlert before posting its dialog, so this loop holds
            // until the user presses Aceptar or the dialog could not be shown.
            while (waitVersionAlert) {
                sleep(500, "Waiting: User dismiss AppVersionAlert");
            }

            Log.w(TAG, "AppVersion: " + ((versionOk) ? OK : "need update"));

            // Prepare GRDroid configuration
            initGRDroid(dataManager);
            Log.w(TAG, "Init plaza url: " + dataManager.getConfig("path_dbv2_[plaza]"));

            retryAttempt = 0;
            // Verify if a local copy of the database already exists or is up to date
            catalogReady = databaseUpToDate(dataManager);

            // Loop for loading
            while (versionOk && !catalogReady && retryAttempt < maxRetry) {
                Log.w(TAG, "Catalogo: download attempt (" + (retryAttempt + 1) + "/" + maxRetry + ")");
                // Download database and verify it
                final String urlPlazaDB = dataManager.getConfig("path_dbv2_[plaza]");
                catalogReady = Utils.saveFromUrl(urlPlazaDB,
                        GlobalPreferences.getDatabaseName(mContext),
                        mContext);

                // The data manager is fetched again before the integrity query. If the query
                // throws a corruption exception, the external copy is deleted and catalogReady is
                // cleared, so the next attempt downloads again.
                dataManager = Utils.getDataManager(SplashScreen.this);
                try {
                    if (catalogReady) {
                        Log.w(TAG, "Catalogo descargado, prueba integridad BD.");
                        // Trying a simple SQL query to verify that database is not corrupted.
                        int numPeliculas = dataManager.getPeliculasPorClasificacion(mContext,
                                String.valueOf(0), 1).size();
                    }
                } catch (SQLiteDatabaseCorruptException ex) {
                    File dbCopy = new File(Utils.getExternalStoragePath(mContext) + GlobalPreferences.getDatabaseName(mContext));
                    Log.e(TAG, "SQLiteDatabaseCorruptException: " + ex.getMessage());
                    if (dbCopy.exists()) {
                        Log.e(TAG, "Delete database file. ");
                        dbCopy.delete();
                    }
                    catalogReady = false;
                }
                retryAttempt++;
            }

            // catalogReady is only logged here; the run continues to GRID auth and reports
            // ERROR_NONE whatever its value.
            Log.w(TAG, "Catalogo: " + ((catalogReady) ? OK : FAIL));

            // A failed GRID auth posts a toast on the UI thread and then kills the app, so the
            // remaining steps do not run in that case.
            if (!GRID.authGetSyncGRID(getApplicationContext())) {
                Log.e(TAG, "No se pudo obtener GRID");
                runOnUiThread(new Runnable() { // run on UI thread
                    @Override
                    public void run() {
                        NotificationsManager.sendToast(mContext,
                                "Se necesita conexión para continuar.", Toast.LENGTH_LONG);
                    }
                });
                App.KillApp();
            }

            // Runs onDownloadDataFinish on this thread. That call returns once it has handed
            // opening to the main thread, and only then does the access validation below run.
            notifyListener(ERROR_NONE);

            CierreApp.validarAccesoSync(mContext, false);
        }

        /**
         * A null listener means the result is dropped and the splash stays open.
         */
        private void notifyListener(int error) {
            if (null != sdListener) sdListener.onDownloadDataFinish(error);
        }

        /**
         * Interruption is logged and swallowed, so the polling loops that call this keep waiting
         * until their flag changes.
         */
        private void sleep(int milis, String msg) {
            try {
                Log.w(TAG, msg);
                Thread.sleep(milis);
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        private void initGRDroid(DataBaseManager dataManager) {
            // Copies URLs and settings from the downloaded config into the library's parameters. A
            // key missing from the config passes along whatever getConfig returns for it.
            ConfigParams configs = new ConfigParams();
            configs.setUrlValidaAccesoGPS(dataManager.getConfig("url_vacceso_gps"));
            configs.setUrlXmlEspecial(dataManager.getConfig("url_xmlespecial"));
            configs.setUrlAccesoOpciones(dataManager.getConfig("url_acceso_opciones"));
            configs.setUrlServicios(dataManager.getConfig("url_suscriptor"));
            configs.setTiempoTrial(dataManager.getConfig("time_showtrial"));
            configs.setUrlEsquema(dataManager.getConfig("url_esquema"));
            configs.setUrlInfostats(dataManager.getConfig("url_is2"));
            configs.setUrlInfostats3(dataManager.getConfig("url_is3"));
            configs.setUrlGrid(dataManager.getConfig("path_get_grid"));
            configs.setUrlTransformer(dataManager.getConfig("path_imgTransformer"));
            configs.setUrlAccesoSwg(dataManager.getConfig("validar_acceso_pwall"));

            configs.setUrlEntitlements(dataManager.getConfig("url_swg"));
            configs.setUrlSaveUserData(dataManager.getConfig("url_guarda_usuario_swg"));
            configs.setUrlSavePurchaseSwg(dataManager.getConfig("url_guarda_compra_swg"));
            configs.setUrlLinkTokenSwg(dataManager.getConfig("url_vincula_token_swg"));
            configs.setProductIdsSwg(dataManager.getConfig("product_ids_swg"));
            configs.setProductIdsTrialSwg(dataManager.getConfig("product_ids_trial_swg"));
            configs.setVersionsSwG(dataManager.getConfig("versions_swg"));
            configs.setEntitlementsPubId(Utils.getEntitlemensPubId(getApplicationContext()));

            GRDroid.setConfigParams(mContext, configs);

            String idGrupo = Utils.getIdGrupo(mContext);
            String appVersion = mContext.getResources().getString(R.string.app_version);
            String appName = mContext.getResources().getString(R.string.app_name);
            String idPlaza = String.valueOf(GlobalPreferences.getPlazaId(mContext));
            String grcId = Utils.getGrcIdCom(mContext);

            // Registers the app's group, version, name, plaza and grc id with the library, after
            // setConfigParams has stored the URLs.
            GRDroid.libreriaCompleta(mContext, idGrupo, appVersion, appName,
                    idPlaza, "cineguia", grcId);

            GRPreferences.setEsquemaId(SplashScreen.this, String.valueOf(
                    GlobalPreferences.getPlazaId(mContext)), Utils.getIdEsquema(mContext));

            Log.w(TAG, "initGRDroid() Inicializó GRDroid.");
        }

        /**
         * Verify the app version according to the configuration received
         * from the general configurations or the notice messages.
         **/
        private boolean verifyAppVersion(DataBaseManager dataBaseManager) {
            // The installed version used for matching alerts comes from Utils.getAppVersion, while
            // the update check compares the app_version string resource with the configured
            // "app_version".
            String versionApp = Utils.getAppVersion(mContext);

            Log.i(TAG, "Alerta! Appversion: " + getString(R.string.app_version)
                    + " AppConfig Version: "
                    + Utils.getDataManager(mContext).getConfig("app_version"));

            if (Utils.isUpdateRequired(getString(R.string.app_version),
                    Utils.getDataManager(mContext).getConfig("app_version"))) {
                Log.w(TAG, "Alerta! isUpdateRequired = true");
                // When an update is required, a notification is posted on the "alerts" channel
                // with the configured update path; this alone does not change the method's result.
                NotificationsManager.createNotification(mContext,
                        getString(R.string.app_name),
                        getString(R.string.msg_update),
                        "alerts",
                        Utils.getDataManager(mContext).getConfig("path_update"));
            }

            List<MensajeInicio> listAlertas = dataBaseManager.getListAlertaApp();
            MensajeInicio mensajeInicio = null;

            // The first alert for the installed version wins if its os is 0, which matches any
            // device, or equals the device's SDK level. For example, version "5.1" with os 33
            // matches only API 33 devices.
            for (MensajeInicio mi : listAlertas) {
                if (versionApp.equals(mi.getVersion()) && mi.getOs() == 0) {
                    mensajeInicio = mi;
                    break;
                } else if (versionApp.equals(mi.getVersion()) && (Build.VERSION.SDK_INT == mi.getOs())) {
                    mensajeInicio = mi;
                    break;
                }
            }

            if (null != mensajeInicio) {
                // Tipo 2 cierra la app al aceptar; tipo 3 se guarda como alerta unica
                final int tipoAlerta = Integer.parseInt(mensajeInicio.getTipo());
                final String mensaje = mensajeInicio.getMensaje();
                final String version = mensajeInicio.getVersion();
                final String urlAppStore = Utils.getUrlAppStore(mContext);
                final String mensajePrevio = GlobalPreferences.getMensajeAlertaUnica(mContext);
                // Una alerta unica ya guardada no vuelve a mostrarse.
                if (tipoAlerta == 3 && mensajePrevio.equals(version + mensaje)) {
                    return true;
                }
                // The alert is shown with the app in front, as the plaza dialog.
                while (!foreground) {
                    sleep(500, "Waiting: app becoming foreground");
                }
                // The worker loop after verifyAppVersion spins while this is true. The Aceptar
                // button clears it, and so does a dialog that could not be shown.
                waitVersionAlert = true;
                runOnUiThread(() -> {
                    if (foreground) {
                        try {
                            // Aceptar releases the wait and opens the store URL; for a type 2
                            // alert it also kills the app.
                            new AlertDialog.Builder(SplashScreen.this)
                                    .setTitle(mContext.getResources().getString(R.string.app_name))
                                    .setMessage(mensaje)
                                    .setIcon(mContext.getResources().getDrawable(R.mipmap.ic_launcher))
                                    .setCancelable(false)
                                    .setPositiveButton("Aceptar", (dialog, which) -> {
                                        waitVersionAlert = false;
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(urlAppStore));
                                        startActivity(intent);
                                        if (tipoAlerta == 2) App.KillApp();
                                    }).show();
                        } catch (Exception e) {
                            waitVersionAlert = false;
                            e.printStackTrace();
                        }
                    } else {
                        waitVersionAlert = false;
                    }
                });
                // Stored right after posting, before the user responds, so a later launch skips
                // this alert even if the app closes while it is shown.
                if (tipoAlerta == 3) {
                    GlobalPreferences.setMensajeAlertaUnica(mContext, version + mensaje);
                }
            }
            // False only for a type "2" alert. For example, tipo "2" returns false, which makes
            // versionOk false and skips the database download loop.
            return !(null != mensajeInicio && "2".equals(mensajeInicio.getTipo()));
        }

        private boolean databaseUpToDate(DataBaseManager dataManager) {
            // The catalog counts as fresh while the external file exists and the current time is
            // before the last download time plus "tiempo_descarga" minutes, default 10. For
            // example, a last download at 1,000,000 ms with 10 minutes gives an expiry of
            // 1,600,000 ms.
            Long lastTimeDownload = GlobalPreferences.getDBLastTimeDownloaded(mContext);
            Log.w(TAG, "Catalogo LastTimeDownloaded: " + lastTimeDownload);
            // The minutes-to-milliseconds product is computed as int before it is added to the
            // Long, so it holds only up to 35791 minutes.
            Long longExpires = lastTimeDownload +
                    Integer.parseInt(
                            dataManager.getConfig("tiempo_descarga", "10")
                    ) * 60 * 1000;

            File dbApk = new File(Utils.getExternalStoragePath(mContext) + GlobalPreferences.getDatabaseName(mContext));

            if (dbApk.exists() && System.currentTimeMillis() < longExpires) {
                Log.w(TAG, "Catalogo: " + "Up to date");
                return true;
            } else {
                return false; // download database
            }
        }
    }

}
