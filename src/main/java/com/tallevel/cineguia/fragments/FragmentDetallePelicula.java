/*
 * Shows the detail screen for one movie. onAttach reads the fragment arguments to choose the movie
 * and display options. onCreateView then inflates the layout, and initDetalles fills the text
 * fields, ratings, up to three cinema rows and the reviews from the local database. The click
 * listeners are built in the constructor but read the current fields only when clicked. A second
 * video path downloads XML into lstVideoLVNLV through getVideoById, and this fragment, as the
 * DownloadListener, opens the first result in onXMLReady. onDestroy clears mPelicula so that late
 * callbacks stop.
 */
package com.tallevel.cineguia.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.GalleryActivity;
import com.tallevel.cineguia.activities.MultiMedia;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.Critica;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.objects.PeliculaVideo;
import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.cineguia.utilites.GI;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.conexion.Net;
import com.tallevel.grdroid.infostats.GRCxense;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.interfaces.DownloadListener;
import com.tallevel.grdroid.media.Video;
import com.tallevel.cineguia.handlers.BusquedaTVContentHandler;
import com.tallevel.grdroid.utilerias.Connectivity;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for a single movie, which also receives the download callback started by getVideoById.
 */
public class FragmentDetallePelicula extends Fragment implements DownloadListener {

    private static final String TAG = "FragmentDetallePelicula";
    /**
     * Delay in milliseconds before the poster image is requested in generaImagenDetalle.
     */
    private static final int LOAD_SLEEP = 200;

    private Pelicula mPelicula;
    private Context mContext;
    private String urlPoster;
    /**
     * Last non-empty format seen while building cinema rows; it carries over to later rows whose
     * own format is empty.
     */
    private String tFormato = "";
    private String lblNoDisp;
    /**
     * Both flags come from the arguments and decide whether the cinema query is limited to
     * mIdComplejo.
     */
    private boolean esBusqueda;
    private boolean esModSalas;
    public Activity activity;
    /**
     * Taken from the arguments, but replaced by the movie's own complex id unless the screen comes
     * from a search.
     */
    private String mIdComplejo;
    private PeliculaVideo peliculaVideo;
    /**
     * Shared between the XML handler that fills it and onXMLReady, which reads the first item and
     * empties it.
     */
    private List<Video> lstVideoLVNLV = new ArrayList<>();
    private boolean isTablet;
    /**
     * Kept so the phone, map and "see all" listeners can look up a cinema by its row position at
     * click time.
     */
    private List<SalaHorario> salasHorarios;
    private View.OnClickListener verTodosListener;
    private View.OnClickListener playListener;
    private View.OnClickListener posterListener;

    public FragmentDetallePelicula() {
        // Building the listeners here is possible because the lambdas read mPelicula, mContext and
        // salasHorarios only when clicked, after onAttach and onCreateView have set them.
        buildListeners();
    }

    /**
     * Adds one row per cinema showing, at most three, and only if the container is still empty, so
     * a second call on the same view adds nothing. With five showings, three rows are added and
     * the "see all" link appears.
     */
    private void agregarSalas(View rootView, final List<SalaHorario> salas) {
        salasHorarios = salas;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View itemView;
        LinearLayout salasList = rootView.findViewById(R.id.DetallePelicula_lyt_salas);
        TextView tmp;
        if (salasList.getChildCount() == 0) {
            for (int i = 0; i < 3 && i < salas.size(); i++) {
                SalaHorario auxSala = salas.get(i);
                // Example with formats "3D", "", "Ninguna": row 0 sets tFormato to "3D" and shows
                // "Name (3D) ". Row 1 keeps "3D" because its format is empty. Row 2 sets "Ninguna"
                // and shows no suffix.
                if (!auxSala.getFormatoPelicula().equals(tFormato)) {
                    if (!"".equals(auxSala.getFormatoPelicula())) {
                        tFormato = auxSala.getFormatoPelicula();
                    }
                }

                itemView = inflater.inflate(R.layout.item_sala_horario, salasList, false);

                tmp = itemView.findViewById(R.id.SalaHorario_txt_complejo);
                String mCine;
                // A user type of 1 or a config flag of "1" shows the real value; any other case
                // shows the subscriber-only text instead. The time and phone fields below use the
                // same check.
                if (Cierre.getCredentials(getActivity()).getUserType() == 1 || Utils.getDataManager(getActivity()).getConfig("c_complejo").equals("1")) {
                    // The format "Ninguna", or none yet, means no parenthesised format is appended.
                    mCine = auxSala.getNombre() + (!"Ninguna".equals(tFormato) && !"".equals(tFormato) ? " (" + tFormato + ") " : "");
                } else {
                    mCine = getActivity().getString(R.string.texto_solo_para_subscriptores);
                }
                tmp.setText(mCine);

                tmp = itemView.findViewById(R.id.SalaHorario_txt_horario);
                tmp.setText((Cierre.getCredentials(getActivity()).getUserType() == 1 || Utils.getDataManager(getActivity()).getConfig("c_horario").equals("1")) ? auxSala.getHorarios() : getActivity().getString(R.string.texto_solo_para_subscriptores));

                if (!Utilities.isNullorEmpty(auxSala.getTelefono())) {
                    tmp = itemView.findViewById(R.id.SalaHorario_txt_telefono);
                    tmp.setText((Cierre.getCredentials(getActivity()).getUserType() == 1 || Utils.getDataManager(getActivity()).getConfig("c_telefono").equals("1")) ? auxSala.getTelefono() : getActivity().getString(R.string.texto_solo_para_subscriptores));
                    tmp.setVisibility(View.VISIBLE);
                    // The row index is captured so that the click looks up salasHorarios by
                    // position instead of holding the row object.
                    final int posicion = i;
                    itemView.findViewById(R.id.SalaHorario_lyt_telefono).setOnClickListener(v -> {

                        // The call is blocked only when the c_telefono flag is exactly "0" for a
                        // user whose type is not 1.
                        if (Cierre.getCredentials(getActivity()).getUserType() != 1 && Utils.getDataManager(getActivity()).getConfig("c_telefono").equals("0")) {
                            Utilities.showCustomToast(getActivity().getString(R.string.texto_solo_para_subscriptores), 1, 1, getActivity());
                        } else {
                            String llamadaText = mContext.getResources().getString(R.string.confirma_llamada);
                            Utils.makeCall(getActivity(), llamadaText, salasHorarios.get(posicion).getTelefono(), llamadaText, true);
                        }
                    });
                } else {
                    itemView.findViewById(R.id.SalaHorario_img_telefono).setVisibility(View.INVISIBLE);
                }

                // Both coordinates must be non-zero for the map link to be enabled; otherwise the
                // GPS icon is hidden but still takes up its space.
                if (auxSala.getLatitud() != 0.0f && auxSala.getLongitud() != 0.0f) {
                    final int posicion = i;
                    itemView.findViewById(R.id.SalaHorario_lyt_gps).setOnClickListener(v -> {

                        if (Cierre.getCredentials(getActivity()).getUserType() != 1 && Utils.getDataManager(getActivity()).getConfig("c_mapa").equals("0")) {
                            Utilities.showCustomToast(getActivity().getString(R.string.texto_solo_para_subscriptores), 1, 1, getActivity());
                        } else {
                            SalaHorario sala = salasHorarios.get(posicion);
                            // Coordinates are checked again against the list entry at click time
                            // before the stat is sent and the map opens.
                            if (sala.getLatitud() != 0.0 && sala.getLongitud() != 0.0) {
                                InfoStats3.sendInfoStat(v.getContext(), "182", "DesarrolloMovil_86", null, true, null);
                                Utils.loadMapPosition(mContext, String.valueOf(sala.getLatitud()), String.valueOf(sala.getLongitud()), sala.getNombre(), false);
                            }

                        }
                    });
                } else {
                    itemView.findViewById(R.id.SalaHorario_img_gps).setVisibility(View.INVISIBLE);
                }
                itemView.setTag(i);
                salasList.addView(itemView);
            }

            // The dialog opened by "see all" receives the whole list, not only the three rows
            // shown.
            if (salas.size() > 3) {
                rootView.findViewById(R.id.DetallePelicula_lyt_verTodos).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.DetallePelicula_txt_verTodos).setOnClickListener(verTodosListener);
            }
        }
    }

    private void buildListeners(){
        verTodosListener = v -> FragmentVerTodosDialog.newInstance(salasHorarios).show(getActivity().getSupportFragmentManager(), null);

        // A video value starting with "http" plays inside the MultiMedia activity. Any other value
        // is treated as an id appended to the urlYoutube string resource and opened with
        // ACTION_VIEW. The stat is sent only in that second case.
        playListener = v -> {
            if(Connectivity.isOnline(getContext())) {
                // En caso de que sea un video con URL directa
                if(mPelicula.getUrlVideo().startsWith("http")) {
                    Intent intent = new Intent(getActivity(), MultiMedia.class);

                    Bundle extras = new Bundle();
                    extras.putString("titulo", mPelicula.getNombre());
                    extras.putString("urlMedia", mPelicula.getUrlVideo());

                    intent.putExtras(extras);

                    getActivity().startActivity(intent);
                } else { // en caso de que sea un video Youtube
                    Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.urlYoutube) + mPelicula.getUrlVideo()));
                    getActivity().startActivity(intent);
                    InfoStats3.sendInfoStat(v.getContext(), "182", "DesarrolloMovil_84", null, true, null);
                }
            } else {
                Utils.showSnackBar(v, R.string.video_no_internet);
            }
        };

        // Opens the gallery with one image at position 0. The full and preview URLs are each built
        // from a config path prefix plus the movie's own path.
        posterListener = v -> {
            DataBaseManager dbManager = Utils.getDataManager(mContext);
            Intent intent = new Intent(getActivity().getApplicationContext(), GalleryActivity.class);
            intent.putExtra("titulo", mPelicula.getNombre());
            intent.putExtra("articuloPos", 0);
            intent.putExtra("ArregloUrl", new String[] { dbManager.getConfig("path_poster[plaza]") + mPelicula.getUrlPoster() });
            intent.putExtra("ArregloPrevUrl", new String[] { dbManager.getConfig("path_prevposter[plaza]") + mPelicula.getUrlPrevPoster() });
            intent.putExtra("ArregloPies", new String[] { mPelicula.getNombre() });
            startActivity(intent);
        };

    }

    /**
     * Fills every detail view from mPelicula and the database. It writes both the normal views and
     * the "_gone" copies, because onCreateView shows one set or the other depending on whether the
     * device is a tablet.
     */
    private void initDetalles(View rootView) {


        DataBaseManager dataBaseManager = Utils.getDataManager(mContext);


        // Muestra u oculta el botón PLAY para el video
        // y asigna la URL para el video
        if (Utilities.isNullorEmpty(mPelicula.getUrlVideo()) || mPelicula.getUrlVideo().equals("0"))
            rootView.findViewById(R.id.imagen_play_pelicula).setVisibility(View.GONE);
        else {
            rootView.findViewById(R.id.imagen_play_pelicula).setOnClickListener(playListener);
        }

        // The poster only becomes clickable when the movie has a poster path.
        if (!Utilities.isNullorEmpty(mPelicula.getUrlPoster())) {
            rootView.findViewById(R.id.DetallePelicula_img_poster).setOnClickListener(posterListener);
        }

        //Busca si la pelicula tiene video asociado en la tabla peliculaVideo
        // si lo encuentra lo almacena en la variable peliculaVideo
        peliculaVideo = dataBaseManager.getPeliculaVideoById(String.valueOf(mPelicula.getId()));

        // The second video icon is shown only when the database has a linked video for this movie
        // id; a tap downloads its details by id.
        View lvnlvImage = rootView.findViewById(R.id.imagen_lvnlv);
        if (peliculaVideo == null) {
            lvnlvImage.setVisibility(View.GONE);
        } else {
            lvnlvImage.setOnClickListener(v -> {
                if(Connectivity.isOnline(getContext())) {
                    getVideoById(mContext, String.valueOf(peliculaVideo.getVideoId()));
                } else {
                    Utils.showSnackBar(v, R.string.video_no_internet);
                }
                InfoStats3.sendInfoStat(getContext(), "182", "DesarrolloMovil_230", null, true, null);
            });
        }

        // titulo de la pelicula
        ((TextView) rootView.findViewById(R.id.titulo_detalle_pelicula)).setText(mPelicula.getNombre());

        // genero
        String aux = dataBaseManager.getGeneroPorId(mPelicula.getId());
        ((TextView) rootView.findViewById(R.id.genero_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(aux) ? lblNoDisp : aux));

        // clasificacion
        aux = dataBaseManager.getClasificacionPorId(mPelicula.getClasificacionId());
        ((TextView) rootView.findViewById(R.id.clasificacion_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(aux) ? lblNoDisp : aux));

        //calificacion
        LinearLayout ratingContainer = rootView.findViewById(R.id.rb_container);
        TextView tvNoRating = rootView.findViewById(R.id.calificacion_detalle_pelicula_sin_estrellas);
        // A rating of -1 and a rating of 0 each show their own text in place of the stars; any
        // other value fills the star container.
        if (mPelicula.getCalificacion() == -1.0f) {
            ratingContainer.setVisibility(View.GONE);
            tvNoRating.setVisibility(View.VISIBLE);
            tvNoRating.setText(mContext.getString(R.string.cintillo_puntaje_null_estrellas));
        } else if(mPelicula.getCalificacion() == 0.0f){
            ratingContainer.setVisibility(View.GONE);
            tvNoRating.setVisibility(View.VISIBLE);
            tvNoRating.setText(mContext.getString(R.string.cintillo_puntaje_0_estrellas));
        } else {
            Utils.fillRatingContainer(ratingContainer, mPelicula.getCalificacion());
        }


        // duracion
        ((TextView) rootView.findViewById(R.id.duracion_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getDuracion()) ? lblNoDisp : mPelicula.getDuracion()));

        // pais
        ((TextView) rootView.findViewById(R.id.pais_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getPais()) ? lblNoDisp : mPelicula.getPais()));

        // ano
        ((TextView) rootView.findViewById(R.id.ano_detalle_pelicula)).setText(" " + (mPelicula.getAnio() > 0 ? mPelicula.getAnio() : lblNoDisp));

        // director
        ((TextView) rootView.findViewById(R.id.director_detalle_pelicula)).setText(" " + mPelicula.getDirector());

        // reparto
        ((TextView) rootView.findViewById(R.id.reparto_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getReparto()) ? lblNoDisp : mPelicula.getReparto()));

        // contenido
        if (Utilities.isNullorEmpty(mPelicula.getContenido())) {
            rootView.findViewById(R.id.label_contenido_detalle_pelicula).setVisibility(View.GONE);
            rootView.findViewById(R.id.label_contenido_detalle_pelicula_gone).setVisibility(View.GONE);
            rootView.findViewById(R.id.contenido_detalle_pelicula).setVisibility(View.GONE);
            rootView.findViewById(R.id.contenido_detalle_pelicula_gone).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.contenido_detalle_pelicula)).setText(" " + Html.fromHtml(mPelicula.getContenido()));
            ((TextView) rootView.findViewById(R.id.contenido_detalle_pelicula_gone)).setText(" " + Html.fromHtml(mPelicula.getContenido()));
        }

        //sinopsis
        ((TextView) rootView.findViewById(R.id.sinopsis_detalle_pelicula)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getSinopsis().trim()) ? lblNoDisp : Html.fromHtml(mPelicula.getSinopsis())));

        //textos para generacion de la vista DOS
        ((TextView) rootView.findViewById(R.id.reparto_detalle_pelicula_gone)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getReparto()) ? lblNoDisp : mPelicula.getReparto()));
        ((TextView) rootView.findViewById(R.id.contenido_detalle_pelicula_gone)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getContenido()) ? lblNoDisp : Html.fromHtml(mPelicula.getContenido())));
        ((TextView) rootView.findViewById(R.id.sinopsis_detalle_pelicula_gone)).setText(" " + (Utilities.isNullorEmpty(mPelicula.getSinopsis().trim()) ? lblNoDisp : Html.fromHtml(mPelicula.getSinopsis())));

        //LINEA UNICA--------------------------------------------------------------------------------
        if (!esBusqueda) {
            // Outside a search, the movie's own complex replaces the id from the arguments. It is
            // used in the query only when esModSalas is set.
            mIdComplejo = mPelicula.getIdComplejo();
        }
        // Only a search or the salas module filters by mIdComplejo; every other case passes "%".
        agregarSalas(rootView, dataBaseManager.getSalasHorariosPorPelicula(mPelicula.getId(), esBusqueda || esModSalas ? mIdComplejo : "%", mContext));
        //LINEA UNICA--------------------------------------------------------------------------------
        List<Critica> cies = dataBaseManager.getCriticasPorIdPelicula(mPelicula.getId());
        String mDetalle;
        LinearLayout criticasLayout = rootView.findViewById(R.id.detalle_criticas);
        // Reviews are inserted at positions 0, 1, 2 and so on, so they appear in list order before
        // any children the layout already had.
        int childIndex = 0;
        if(cies != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View thisCritica;
            for (Critica ci : cies) {
                thisCritica = inflater.inflate(R.layout.item_critica, criticasLayout, false);
                mDetalle = ci.getContenido();
                // The double line breaks are replaced before the single ones, so each pair becomes
                // one newline rather than two.
                mDetalle = mDetalle.replace("<BR><BR>", "\n");
                mDetalle = mDetalle.replace("<br><br>", "\n");
                mDetalle = mDetalle.replace("<BR>", "\n");
                mDetalle = mDetalle.replace("<br>", "\n");
                // HTML parsing runs only if a tag is still left after the line breaks are
                // replaced. For example, "Buena<br>cinta" becomes "Buena\ncinta", has no tag left,
                // and keeps its newline as plain text.
                if (mDetalle.matches("(?s).*\\<[^>]+>.*"))
                    mDetalle = String.valueOf(Html.fromHtml(mDetalle));

                ((TextView)thisCritica.findViewById(R.id.DetallePelicula_txt_titulo)).setText(ci.getTitulo());

                LinearLayout rbcCritica = thisCritica.findViewById(R.id.rbc_critica);

                // A review rating of 0 shows the "no rating" text and hides the stars.
                if (ci.getCalificacion() == 0.0f)
                {
                    thisCritica.findViewById(R.id.DetallePelicula_txt_noRating).setVisibility(View.VISIBLE);
                    rbcCritica.setVisibility(View.GONE);
                }
                else
                    Utils.fillRatingContainer(rbcCritica, ci.getCalificacion());
                ((TextView)thisCritica.findViewById(R.id.DetallePelicula_txt_autor)).setText(ci.getAutor());
                ((TextView)thisCritica.findViewById(R.id.DetallePelicula_txt_critica)).setText(mDetalle);
                thisCritica.findViewById(R.id.DetallePelicula_lty_criticaMain).setVisibility(View.VISIBLE);

                criticasLayout.addView(thisCritica, childIndex);childIndex++;
            }

        }
    }

    /**
     * Sends the multimedia id as a request parameter and parses the reply into lstVideoLVNLV. The
     * result arrives through onXMLReady, because this fragment is passed as the listener.
     */
    public void getVideoById(Context context, String id){
        ContentValues values = Net.buildContentValues("idmultimedia", id);
        Net.downloadXML(
                Utils.getDataManager(context).getConfig("url_busq_vidbyid"),
                Xml.Encoding.UTF_8,
                new BusquedaTVContentHandler(lstVideoLVNLV, null),
                values,
                "greforma/iphonenoticias",
                this
        );
    }

    /**
     * The poster load is posted to the main looper with a delay. getView is checked when the task
     * runs because the view may already be destroyed by then. The image URL is the urlPoster
     * prefix from the arguments plus the movie's poster path.
     */
    private void generaImagenDetalle() {
        Handler loadHandler = new Handler(Looper.getMainLooper());
        loadHandler.postDelayed(() -> {
            View rootView = getView();

            if (rootView == null)
                return;

            Utilities.loadImage((ImageView) rootView.findViewById(R.id.DetallePelicula_img_poster),
                    urlPoster + mPelicula.getUrlPoster(), "0", 0, 0, false);
        }, LOAD_SLEEP);
    }

    /**
     * Both attach overloads read the same arguments into the same fields, so whichever one runs
     * leaves the fragment in the same state. The movie is looked up by the "pos" argument.
     */
    @Override
    public void onAttach(Activity activity) {
        Bundle extras = getArguments();
        urlPoster = extras.getString("urlImagenDetallePelicula");
        lblNoDisp = extras.getString("labelNoDisponible");
        esBusqueda = extras.getBoolean("esBusqueda");
        esModSalas = extras.getBoolean("esModSalas");
        mIdComplejo = extras.getString("mIdComplejo");
        mPelicula = GI.getThisPelicula(extras.getInt("pos"));
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Arguments are read only when the context is an Activity.
        if (context instanceof Activity){
            Bundle extras = getArguments();
            urlPoster = extras.getString("urlImagenDetallePelicula");
            lblNoDisp = extras.getString("labelNoDisponible");
            esBusqueda = extras.getBoolean("esBusqueda");
            esModSalas = extras.getBoolean("esModSalas");
            mIdComplejo = extras.getString("mIdComplejo");
            mPelicula = GI.getThisPelicula(extras.getInt("pos"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        // The application context is stored, not the activity, and later calls resolve strings and
        // the database through it.
        mContext = getActivity().getApplicationContext();
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.layout_detalle_pelicula, container, false);
        // Inicializa los elementos de la vista
        initDetalles(rootView);
        isTablet = Screen.isTablet(mContext);
        if (isTablet) {
            LinearLayout lnlVista1 = rootView.findViewById(R.id.contenedor_general_child2);
            lnlVista1.setVisibility(View.GONE);

            RelativeLayout rllVista2 = rootView.findViewById(R.id.contenedor_datos_secundarios_detalle_pelicula_gone);
            rllVista2.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "Inflate took "+(System.currentTimeMillis()-time)+" for item "+this);
        time = System.currentTimeMillis();
        generaImagenDetalle();
        Log.i(TAG, "Setup took "+(System.currentTimeMillis()-time)+" for item "+this);

        // Sends a page hit for the movie's canonical URL, using the user and site-group ids from
        // the app config.
        GRCxense.sendCXenseHit(Utils.getDataManager(getContext()).getConfig("CX_USER"),
                "api&user&CXENSE_API_KEY_PLACEHOLDER", Utils.getDataManager(getContext()).getConfig("CX_SITEGROUP_ID"),
                mPelicula.getUrlCanonica(), Utils.getReffpUser(getContext()), Utils.getIdApp(getContext()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing mPelicula here is what onXMLReady checks to ignore a download that finishes
        // after the screen is gone.
        mContext = null;
        mPelicula = null;
        super.onDestroy();
    }

    @Override
    public void onImagesReady() {
    }

    /**
     * The isReady flag is not read; the screen reacts only to whether the list was filled.
     */
    @Override
    public void onXMLReady(boolean isReady) {
        // Nothing opens if the screen is gone (onDestroy cleared mPelicula) or the download
        // produced no video.
        if(mPelicula == null || Utilities.isNullorEmptyList(lstVideoLVNLV)) {
            return;
        }

        // Only the first downloaded video is opened. The list is cleared so that the next tap
        // starts from an empty list.
        Video video = lstVideoLVNLV.get(0);
        lstVideoLVNLV.clear();

        // The video gets the movie's canonical URL before it is handed to MultiMedia.openVideo.
        video.setUrlCanonica(mPelicula.getUrlCanonica());
        MultiMedia.openVideo(getContext(), video);
    }
}
