/*
 * Builds the contact and subscriber screen for the current plaza. onCreate reads the plaza's
 * contact settings from the config database into a list whose positions matter, then fills the
 * labels and buttons and points every click at onClick. onClick dispatches by comparing the
 * clicked view with the stored fields and starts email, dial, share, privacy-page or subscription
 * flows. The subscription dialog opened from the services button is kept in a field so that
 * onCredentialsUpdated can dismiss it and relabel that button from the static Cierre state. A
 * static tap counter on the app-name label toggles a debug flag stored in the database.
 */
package com.tallevel.cineguia.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.cierre.CierreApp;
import com.tallevel.grdroid.cierre.SwGHelper;
import com.tallevel.grdroid.cierre.WebviewCierreDialog;
import com.tallevel.grdroid.customwebview.WebviewActivity;
import com.tallevel.grdroid.grid.GRID;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.notifications.NotificationsManager;
import com.tallevel.grdroid.utilerias.InfoGR;
import com.tallevel.grdroid.utilerias.Utilities;
import com.tallevel.grshare.Keys;
import com.tallevel.grshare.Share;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Contacto extends ParentActivity implements View.OnClickListener {
	private Button btnDesconectar, btnTrial, btnServicios, btnComentarios, btnCartas, btnRecomienda;
	private String mensaje;
    private String msjError = "El dispositivo no se encontró en el sistema";
	private TextView txtSuscriptor, txtDiasTrial,txtAppName, txtDerechos, txtAviso, txtProducto;
	private Context mContext;
	private Button txtTelAnunciarte, txtTelAyuda;
	private ArrayList<String> infoContacto;
	/**
	 * Static, so the tap count survives leaving and reopening this screen until a toggle resets
	 * it.
	 */
	private static int debugCounter=0;
    private static final String TAG = "Contacto";
    private static final String TXT_AVISO = "Aviso de Privacidad";
	private ProgressDialog dlg;
	private static final int ACTIV = 2;
	private boolean cerrarApp;
	private int iPlazaId;
    /**
     * Set only by the services-button branch of onClick, and read by onCredentialsUpdated to close
     * that same dialog.
     */
    private WebviewCierreDialog webviewCierreDialog;
    private Toolbar toolbar;
    private String urlPrivacidad;

    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(R.layout.contacto_layout);
        toolbar = findViewById(R.id.toolbar_main);
        if(toolbar!=null)
            toolbar.setTitle(getString(R.string.servicios_suscriptor));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
		mContext = getApplicationContext();
        DataBaseManager dbManager = Utils.getDataManager(mContext);
		cerrarApp = false;
		infoContacto = new ArrayList<>();
		iPlazaId	= GlobalPreferences.getPlazaId(mContext);
		// ** Se obtienen los datos de contacto de la plaza de la base de datos **
		infoContacto.add(dbManager.getConfig("contacto[plaza]"));
		infoContacto.add(dbManager.getConfig("contacto_email[plaza]"));
		infoContacto.add(dbManager.getConfig("correo_cartas[plaza]"));
		infoContacto.add(dbManager.getConfig("telefono_publicidad[plaza]"));
		infoContacto.add(dbManager.getConfig("telefono_ayuda[plaza]"));
		
		btnDesconectar = findViewById(R.id.btnDesconectar);
        btnTrial = findViewById(R.id.btnTrial);
        txtSuscriptor = findViewById(R.id.TxtSuscriptor);
        txtDiasTrial = findViewById(R.id.TxtDiasTrial);
        btnServicios = findViewById(R.id.btnServicios);
        btnServicios.setText("Servicios de Suscriptor");
        btnComentarios = findViewById(R.id.btnComentarios);
        btnComentarios.setText("Envíanos tus Comentarios");
        btnCartas = findViewById(R.id.btnCartas);
        btnCartas.setText("Cartas a "+GlobalPreferences.getPlazaDesc(mContext).toUpperCase(new Locale("es", "MX")));
        btnRecomienda = findViewById(R.id.btnRecomienda);
        btnRecomienda.setText("Recomienda esta App");
        txtTelAnunciarte = findViewById(R.id.TxtTelAnunciarte);
        txtTelAyuda = findViewById(R.id.TxtTelAyuda);
        txtAppName = findViewById(R.id.TxtPlaza);
        txtAppName.setText(getResources().getString(R.string.app_name)+" "+getString(R.string.app_version));
        // Al tercer toque se alterna el modo debug
        txtAppName.setOnClickListener(view -> {
            // Post-increment compares the old value, so taps 1 and 2 only count and tap 3 (old
            // value 2) toggles the flag and resets the counter to 0.
            if (debugCounter++ == 2) {
                DataBaseManager db = Utils.getDataManager(this);
                // Debug counts as on only when the stored value is "1", ignoring case; any other
                // value, including a missing one, counts as off, so the toggle writes "1".
                boolean bDebug = ("1".equalsIgnoreCase(db.getConfig("debugmode")));
                db.saveConfig("debugmode", bDebug ? "0" : "1", true);
                Utilities.showCustomToast(!bDebug ? "Modo DEBUG Activado!.\nGRID: "+GRID.getStoredGRID(getApplicationContext()) : "Modo DEBUG desactivado.", Toast.LENGTH_LONG, 2, getApplicationContext());
                // "firstinstall" is set to "1" on every toggle, whether debug is being turned on
                // or off.
                db.saveConfig("firstinstall", "1", true);
                debugCounter = 0;
            }
        });
		txtProducto = findViewById(R.id.TxtProducto);
		txtProducto.setText("es un producto de Editorial Nortesur");
		// The two spaces on each side only pad the label; makeCall receives the raw list entry, so
		// the padding never reaches the tel: URI.
		txtTelAnunciarte.setText("  "+infoContacto.get(3)+"  ");
		txtTelAyuda.setText("  "+infoContacto.get(4)+"  ");

        urlPrivacidad = dbManager.getConfig("url_privacidad[plaza]");

        // The privacy link is shown and wired only when a URL is configured; otherwise txtAviso
        // stays null and the privacy branch of onClick can never match.
        if(!Utilities.isNullorEmpty(urlPrivacidad)) {
            txtAviso = findViewById(R.id.TxtPrivacidad);
            txtAviso.setVisibility(View.VISIBLE);
            SpannableString ssText = new SpannableString(TXT_AVISO);
            // Underline and bold each cover the whole text, from 0 to its length, so the label
            // reads as a link.
            ssText.setSpan(new UnderlineSpan(), 0, ssText.length(), 0);
            ssText.setSpan(new StyleSpan(Typeface.BOLD), 0, ssText.length(), 0);
            txtAviso.setText(ssText);
            txtAviso.setOnClickListener(this);
        }
        txtDerechos = findViewById(R.id.TxtDerechos);
		txtDerechos.setText(mContext.getResources().getString(R.string.copyright)+" "+Calendar.getInstance().get(Calendar.YEAR));
		btnComentarios.setOnClickListener(this);
		btnCartas.setOnClickListener(this);
		btnRecomienda.setOnClickListener(this);
		txtTelAnunciarte.setOnClickListener(this);
		txtTelAyuda.setOnClickListener(this);
		btnDesconectar.setOnClickListener(this);
		btnTrial.setOnClickListener(this);
		btnServicios.setOnClickListener(this);
		dlg = new ProgressDialog(this);
		dlg.setMessage("Desconectando...");
		dlg.setIndeterminate(true);
		dlg.setCancelable(true);

        txtSuscriptor.setText(Cierre.getNombreCuenta());
        txtDiasTrial.setText(Cierre.getDiasTrial() + " días restantes");
        btnDesconectar.setText("Desconectar");
	}

    @Override
    protected void onStop() {
        // Closes any subscription alert or web dialog when the screen leaves view, so a later
        // onClick or onCredentialsUpdated starts with no dialog left open.
        CierreApp.closeAlertDialog();
        CierreApp.closeWebviewCierreDialog();
        super.onStop();
    }

    @Override
    protected void onCredentialsUpdated() {
        // Called through ParentActivity when account credentials change; the open subscription
        // dialog is closed first and the button label is then rebuilt from the refreshed state.
        Log.i(TAG, "onCredentialsUpdated() " + webviewCierreDialog);
        if (webviewCierreDialog != null) {
            webviewCierreDialog.dismiss();
        }
        updateBtnServicios();
    }

	public void onClick(View view) {
        Intent intentEmail;
        if(view.equals(btnServicios)) {
            // Any open subscription dialog is closed before a new one opens, so taps never stack
            // two dialogs.
            CierreApp.closeAlertDialog();
            CierreApp.closeWebviewCierreDialog();
            // The subscriber-services page is opened for a subscriber, a trial, or a non-empty
            // "TicketId" config value; anyone else gets the access-options page, with the fourth
            // flag false.
            if (CierreApp.comprobarMostrarSuscriptor(this.getApplicationContext()) || Cierre.isTrial()||!Utilities.isNullorEmpty(Utils.getDataManager(this).getConfig("TicketId"))) {
                webviewCierreDialog = CierreApp.showCierreDialog(this, Cierre.getPathServiciosSubscriptor(), false, true, false);
            } else {
                webviewCierreDialog = CierreApp.showCierreDialog(this, Cierre.getPathAccesoOpciones(), false, false, false);
            }
        }else if( view.equals(btnComentarios) ) {
            // SENDTO with an empty mailto URI offers only email apps, and the real recipient goes
            // in EXTRA_EMAIL; the body carries device details built from the app name and version.
            intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            String[] emailReceiver = { infoContacto.get(1) };
            String[] emailCC = {""};
            intentEmail.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
            intentEmail.putExtra(Intent.EXTRA_CC, emailCC);
            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Comentarios: " + getResources().getString(R.string.app_name));
            intentEmail.putExtra(Intent.EXTRA_TEXT, InfoGR.deviceInformation(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_version)));
            startActivity(Intent.createChooser(intentEmail, "Email:"));

        }else if( view.equals(btnCartas) ) {
            intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            // Same email flow as comments, but addressed to the letters address at index 2 with a
            // "Cartas:" subject.
            String[] emailReceiver = { infoContacto.get(2) };
            String[] emailCC = {""};
            intentEmail.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
            intentEmail.putExtra(Intent.EXTRA_CC, emailCC);
            intentEmail.putExtra(Intent.EXTRA_TEXT, InfoGR.deviceInformation(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_version)));
            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Cartas: " + getResources().getString(R.string.app_name));
            startActivity(Intent.createChooser(intentEmail, "Email:"));
        }else if(view.equals(btnRecomienda)){
           share();
        }else if( view.equals(txtTelAnunciarte) ) {
            makeCall(infoContacto.get(3));
        }else if( view.equals(txtTelAyuda) ) {
            makeCall(infoContacto.get(4));
        }else if(view.equals(txtAviso)){
            loadAvisoPrivacidad();
        }
    }

    /**
     * Asks for confirmation first; "Si" opens the dialer prefilled with the number but does not
     * place the call.
     */
    private void makeCall(final String telefono){
        new AlertDialog.Builder(this)
                .setMessage("¿Desea realizar la llamada?")
                .setPositiveButton("Si",(dialog, which) -> {
                    try
                    {
                        String uriString = "tel:" + telefono;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uriString));
                        startActivity(intent);
                    }
                    catch (Exception e){
                        NotificationsManager.sendToast(this, "Su dispositivo no cuenta con soporte telefónico.", Toast.LENGTH_LONG);
                    }
                })
                .setNegativeButton("No",null)
                .show();
    }

	private void hideTrial() {
		findViewById(R.id.layoutTrial).setVisibility(View.GONE);
	}

	private void mostrarTrial() {
		findViewById(R.id.layoutTrial).setVisibility(View.GONE);
		txtDiasTrial.setText(Cierre.getDiasTrial() + " dias restantes");
	}

	/**
	 * Closes the subscription alert dialog before normal result handling.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CierreApp.closeAlertDialog();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateBtnServicios() {
        // Reloads subscription data first so the checks below see current values rather than those
        // read when the screen opened.
        Cierre.recuperarDatosSuscripcion(getApplicationContext());
        btnServicios.setVisibility(View.VISIBLE);
        // Subscriber wins over trial: for a subscriber the label is the account name passed
        // through eliminaIdCuenta.
        if (CierreApp.comprobarMostrarSuscriptor(this.getApplicationContext())) {
            btnServicios.setText(Utilities.eliminaIdCuenta(Cierre.getNombreCuenta()));
        } else if (Cierre.isTrial()) {
            // Trial days are compared as strings: "-1" means no count and shows "Prueba Gratis";
            // "1" gives "Prueba 1 Día" and "5" gives "Prueba 5 Días".
            if (!"-1".equals(Cierre.getDiasTrial())) {
                btnServicios.setText("Prueba " + Cierre.getDiasTrial() + " Día" + ("1".equals(Cierre.getDiasTrial()) ? "" : "s"));
            }else{
                btnServicios.setText("Prueba Gratis");
            }
        } else {
            // With neither subscriber nor trial, app state 0 hides the button; any other state
            // relabels it "Conectar".
            if (Cierre.getEstadoApp() == 0) {
                btnServicios.setVisibility(View.GONE);
            } else {
                // Sign-out and token deletion run on the main looper 1100 ms later, after this
                // method has already set the "Conectar" label.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SwGHelper.signOut(Contacto.this);
                        Cierre.deleteTokenApp(Contacto.this);
                    }
                }, 1100);
                btnServicios.setText("Conectar");
            }
        }
	}

	/**
	 * Blanks the five stored account keys, then the matching in-memory Cierre values, so the saved
	 * preferences and the static state agree.
	 */
	public void deleteSubscription() {
		SharedPreferences preferences=
				getSharedPreferences("GR_Noticias_Cuenta", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("grcuenta_nombre", "");
		editor.putString("grcuenta_titular", "");
        editor.putString("grcuenta_idSuscriptor", "");
		editor.putString("grcuenta_tokenSus", "");
        editor.putString("grcuenta_token", "");
        // commit writes the preferences synchronously before the in-memory values are cleared.
        editor.commit();
		Cierre.setNombreCuenta("");
		Cierre.setTitularNombre("");
        Cierre.setTokenApp("");
        Cierre.setIdSuscriptor("");
	}

    private void loadAvisoPrivacidad(){
	    // Opens the privacy URL in the in-app web view; reached only from the privacy link, which
	    // exists only when the URL is non-empty.
	    WebviewActivity.openWeb(urlPrivacidad, this, "AVISO DE PRIVACIDAD", true);
    }

    private void share(){
        // Every share field is a string; the plaza's concentrator URL fills the content link, full
        // URL, short URL and download URL, and slots with no data get empty strings.
        DataBaseManager dbManager = Utils.getDataManager(this);
        Bundle args = new Bundle();
        args.putString("SHARE_TITLE", GlobalPreferences.getPlazaDesc(this.getApplicationContext())); //titulo
        args.putString("SHARE_RESUME", ""); //resumen
        args.putString("SHARE_CONTENT", getString(R.string.share_content) + " " + dbManager.getConfig("url_concentradora[plaza]")); //texto para mail
        args.putString("SHARE_URL", dbManager.getConfig("url_concentradora[plaza]")); // URL
        args.putString("SHARE_SHORT", dbManager.getConfig("url_concentradora[plaza]")); //URL Corta
        args.putString("SHARE_ID", ""); //ID del link
        args.putString("SHARE_FILE", ""); //nombre de archivo
        //extraData
        args.putString("SHARE_APP", getString(R.string.app_name)); //Nombre de la App
        args.putString("SHARE_APPURL", dbManager.getConfig("web_site[plaza]")); //URL de la App
        args.putString("SHARE_APPDOWN", dbManager.getConfig("url_concentradora[plaza]")); //URL para descargar la App
        args.putString("SHARE_EXTRA1", "");
        args.putString("SHARE_EXTRA2", "");
        args.putString("SHARE_EXTRA3", "");
        args.putString("SHARE_AUTOR", "");
        args.putString("SHARE_IS3FECHA", "");
        //Configuraciones para redes sociales
        Keys keys = new Keys();
        keys.setFacebookAppId(getString(R.string.FBAppId));
        keys.setFacebookRedirectUri(getString(R.string.FBAppRedirect));
        keys.setTwitterConsumerKey(getString(R.string.TwitterConsumerKey));
        keys.setTwitterConsumerSecret(getString(R.string.TwitterConsumerSecretKey));
        // The share sheet takes its configuration and keys from Utils helpers and receives the
        // bundle built above.
        Share.getInstance(Utils.getShareConfigs(this), Utils.getShareKeys(this))
                .share(this, args, 9, null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the event still goes to super so ParentActivity can
        // handle it too.
        if(item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
