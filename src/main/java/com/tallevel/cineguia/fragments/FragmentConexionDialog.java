/*
 * Builds a dialog for two connection cases, no connection and download error, and reports the
 * user's button choice to the host activity. newInstance packs the dialog type and download type
 * into arguments, and onCreate reads them back. onStart sizes the window from the screen.
 * onCreateView wires the buttons through inicializarControles, which casts the host activity to
 * OpcionErrorConexionSeleccionadaListener. Each button passes its OPCION_* constant together with
 * tipoDescarga to the host and then dismisses the dialog. Cancelling the dialog finishes the host
 * activity instead.
 */
package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.App;
import com.tallevel.grdroid.utilerias.Screen;

import java.io.File;

/**
 * Fragment para errores de conexion y descargas
 */
public class FragmentConexionDialog extends DialogFragment {

    private int tipoDialogo;
    private int tipoDescarga;
    public static final int DIALOGO_ERROR_CONEXION = 0;
    public static final int DIALOGO_NO_CONEXION = 1;
    public static final int DIALOGO_NO_ACCESO = 2;
    public static final int OPCION_REINTENTAR = 0;
    public static final int OPCION_ACEPTAR = 1;
    public static final int OPCION_CANCELAR = 2;
    private TextView textoTitulo;
    private TextView textoCompletar;
    private Button reintentar_button;
    private Button aceptar_button;
    private Button cancelar_button;
    private OpcionErrorConexionSeleccionadaListener opcionErrorConexionListener;
    private static final String TAG = "FragmentConexionDialog";

    /**
     * lastTime is unboxed by putLong, so passing null throws NullPointerException.
     */
    public static FragmentConexionDialog newInstance(int idDialog, int tipoDescarga, String fecha, Long lastTime) {
        FragmentConexionDialog f = new FragmentConexionDialog();
        Bundle args = new Bundle();
        args.putInt("TipoDialogo", idDialog);
        args.putInt("TipoDescarga", tipoDescarga);
        args.putString("TextoFecha", fecha);
        args.putLong("LastTime", lastTime);
        f.setArguments(args);
        return f;
    }

    /**
     * The size is a fraction of the screen. Phones use 80% of each side, so 1080×1920 gives
     * 864×1536. Tablets use 40% of the width and 40% of the height, or 55% of the height in
     * landscape, so 2560×1600 landscape gives 1024×880.
     */
    public void onStart() {
        FragmentActivity activity = getActivity();
        int deviceWidth = Screen.getWidth(activity);
        int deviceHeight = Screen.getHeight(activity);
        boolean isTablet = Screen.isTablet(activity);

        double factor;
        double ajusteAltura = 0;
        if(isTablet){
            factor = .4;
            ajusteAltura = Screen.isLandscape(activity) ? .15 : 0;
        }
        else{
            factor = .8;
        }

        int altura = (int) ((factor + ajusteAltura) * (deviceHeight));
        int ancho = (int) ((factor) * (deviceWidth));
        getDialog().getWindow().setLayout(ancho, altura);
        Log.i(TAG, "onStart() Ancho: " + deviceWidth + " Alto: " + deviceHeight + " Densidad: " +  getActivity().getResources().getDisplayMetrics().density);
        super.onStart();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 11 the theme argument is 0, which leaves the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : android.R.style.Theme_Holo_Dialog);
        tipoDialogo = getArguments().getInt("TipoDialogo");
        tipoDescarga = getArguments().getInt("TipoDescarga");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conexion_dialog, container, false);
        // With outside taps ignored, the dialog is cancelled only by back or an explicit cancel,
        // which leads to onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        inicializarControles(tipoDialogo, view, tipoDescarga);

        return view;
    }

    private void inicializarControles(int tipoDialogo, View view, int tipoDescarga)
    {
        // The host activity must implement the listener, or this cast throws ClassCastException.
        opcionErrorConexionListener = (FragmentConexionDialog.OpcionErrorConexionSeleccionadaListener) getActivity();
        // Only DIALOGO_NO_CONEXION and DIALOGO_ERROR_CONEXION are handled. For DIALOGO_NO_ACCESO
        // no text is set and no button gets a click handler.
        if (tipoDialogo == DIALOGO_NO_CONEXION)
        {

            textoTitulo = view.findViewById(R.id.no_conexion);
            textoCompletar = view.findViewById(R.id.offline_fecha);
            textoTitulo.setText(getResources().getString(R.string.no_conexion));

            reintentar_button = view.findViewById(R.id.reintentar_button);
            aceptar_button = view.findViewById(R.id.aceptar_button);
            cancelar_button = view.findViewById(R.id.cancelar_button);
            Context context = getActivity().getApplicationContext();
            String dbFullPath = Utils.getExternalStoragePath(context) + GlobalPreferences.getDatabaseName(context);
            File dbFile = new File(dbFullPath);
            // Accept is offered only when the local database file exists at the external storage
            // path. The appended date is the file's, when the catalog was saved.
            if(dbFile.exists()){
                String fecha = " " + App.getMilliSeconds2Date(dbFile.lastModified(), "");
                textoCompletar.setText(getResources().getString(R.string.no_conexion_cargar_bd) + fecha);
                aceptar_button.setVisibility(View.VISIBLE);
            }
            else{
                aceptar_button.setVisibility(View.GONE);
            }

            // Every handler reports first and then calls dismiss, not cancel, so a button press
            // never reaches onCancel and never finishes the activity.
            reintentar_button.setOnClickListener(v -> {
                opcionErrorConexionListener.opcionErrorConexionSeleccionada(OPCION_REINTENTAR, tipoDescarga);
                dismiss();
            });

            aceptar_button.setOnClickListener(v -> {
                opcionErrorConexionListener.opcionErrorConexionSeleccionada(OPCION_ACEPTAR, tipoDescarga);
                dismiss();
            });

            cancelar_button.setOnClickListener(v -> {
                opcionErrorConexionListener.opcionErrorConexionSeleccionada(OPCION_CANCELAR, tipoDescarga);
                dismiss();
            });

        } else if (tipoDialogo == DIALOGO_ERROR_CONEXION) {

            textoTitulo = view.findViewById(R.id.no_conexion);
            textoCompletar = view.findViewById(R.id.offline_fecha);
            textoTitulo.setText(getResources().getString(R.string.error_descarga));
            textoCompletar.setText(getResources().getString(R.string.descripcion_error_descarga));
            reintentar_button = view.findViewById(R.id.reintentar_button);
            aceptar_button = view.findViewById(R.id.aceptar_button);
            cancelar_button = view.findViewById(R.id.cancelar_button);
            // Only retry and cancel are wired here, and accept stays hidden.
            aceptar_button.setVisibility(View.GONE);

            reintentar_button.setOnClickListener(v -> {
                opcionErrorConexionListener.opcionErrorConexionSeleccionada(OPCION_REINTENTAR, tipoDescarga);
                dismiss();
            });

            cancelar_button.setOnClickListener(v -> {
                opcionErrorConexionListener.opcionErrorConexionSeleccionada(OPCION_CANCELAR, tipoDescarga);
                dismiss();
            });
        }
    }

    // Indicación del listener encargado de manejar el evento del fragmento.
    public interface OpcionErrorConexionSeleccionadaListener {
        /**
         * opcionSeleccionada is one of the OPCION_* values. tipoDescarga is echoed unchanged from
         * newInstance so the host can tell which download to act on.
         */
        public void opcionErrorConexionSeleccionada(int opcionSeleccionada, int tipoDescarga);
    }

    /*
        Al cancelar se cierra la actividad.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The host activity is finished before the default cancel handling runs.
        getActivity().finish();
        super.onCancel(dialog);
    }
}
