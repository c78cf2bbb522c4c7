/*
 * Shows movies either for one filter or for a raw SQL search. onCreate starts a
 * QueryPeliculasTask, and the task calls back into resultadoConsultaPeliculas, which builds the
 * RecyclerView adapter. On tablets, onCreateView also fills a top banner strip, using either a
 * legacy HTML ad or AdvertisementNexus depending on the ad_use_legacy config and whether the ad
 * config has placements. On phones, the same portadas ad config becomes a dummy Pelicula row
 * inserted into the results. Item clicks store the list through GI and open DetallePelicula,
 * adding a show_ad flag after a configured number of clicks.
 */
package com.tallevel.cineguia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.activities.DetallePelicula;
import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.adapters.PeliculasAdapter;
import com.tallevel.cineguia.asynctasks.QueryPeliculasTask;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.utilites.GI;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.ads.ADListener;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.Advertisement;
import com.tallevel.grdroid.ads.AdvertisementNexus;
import com.tallevel.grdroid.ads.BaseAdvertisement;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Connectivity;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.List;

public class FragmentPeliculas extends Fragment implements QueryPeliculasTask.ConsultaPeliculasListener{

    /**
     * Application context taken in onCreate and reused by the query task, the layout managers and
     * the connectivity check.
     */
    private Context mContext;
    /**
     * esBusqueda is set from the arguments in onCreate and forwarded to the task and to
     * DetallePelicula; isTablet chooses grid versus list and where the ad goes.
     */
    private boolean esBusqueda, isTablet;
    /**
     * Static, so every instance shares it: the last call to newInstanceBusqueda sets the complex
     * id that non-salas clicks send.
     */
    private static String mIdComplejo;
    /**
     * Same list object the task returned; on phones it also holds the inserted ad row, and the
     * click handler indexes into it.
     */
    private List<Pelicula> listaPeliculas;
    /**
     * contadorSwipes counts clicks toward the next ad, interacciones is the configured click
     * interval (-1 disables it), and limite counts ads already flagged.
     */
    private int contadorSwipes, limite, interacciones;
    /**
     * Only set on the normal path; search fragments keep the default 0.
     */
    private int mModActivo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        mContext = getActivity().getApplicationContext();
        DataBaseManager m = Utils.getDataManager(mContext);
        isTablet = Screen.isTablet(mContext);
        // parseInt gets the config value directly, so a missing or non-numeric value throws
        // NumberFormatException here.
        interacciones = Integer.parseInt(m.getConfig("anuncios_movies_interacciones"));

        Bundle extras = getArguments();
        // The assignment inside the condition stores the flag before branching, so both query
        // paths and the click handler see it.
        if(esBusqueda = extras.getBoolean("es_busqueda")){
            generaListadoBusqueda(extras.getString("query_busqueda"));
        }else{
            // Kept in a field because resultadoConsultaPeliculas and the click handler use it to
            // pick the card type and the extras.
            mModActivo = extras.getInt("modulo_activo", 0);
            generaListadoPeliculas(extras.getInt("filtro_activo", 0),extras.getString("filtro_custom_item"),
                    extras.getString("filtro_item"), extras.getInt("position", 0),
                    mModActivo);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds arguments for a filtered listing; es_busqueda is false, so onCreate takes the filter
     * branch and ignores the empty query_busqueda.
     */
    public static FragmentPeliculas newInstanceNormal(String filtroCustomItem, String filtroItem,
                                                int filtroActivo, int position, int mModActivo){
        FragmentPeliculas mFragment = new FragmentPeliculas();
        Bundle extras = new Bundle();
        extras.putString("filtro_item", filtroItem);
        extras.putString("filtro_custom_item", filtroCustomItem);
        extras.putInt("filtro_activo", filtroActivo);
        extras.putInt("position", position);
        extras.putString("query_busqueda", "");
        extras.putBoolean("es_busqueda", false);
        extras.putInt("modulo_activo", mModActivo);
        mFragment.setArguments(extras);

        return mFragment;
    }

    /**
     * Builds arguments for a search. A null or empty query falls back to selecting every pelicula
     * row, and the complex id goes into the static field rather than the bundle. Every call also
     * sends a usage stat through InfoStats3.
     */
    public static FragmentPeliculas newInstanceBusqueda(Context context, String querySQL, String idComplejo){
        FragmentPeliculas mFragment = new FragmentPeliculas();
        mIdComplejo = idComplejo;
        Bundle extras = new Bundle();
        extras.putString("filtro_item", "");
        extras.putString("filtro_custom_item", "");
        extras.putInt("filtro_activo", 0);

        if(Utilities.isNullorEmpty(querySQL)){
            extras.putString("query_busqueda", "SELECT * FROM pelicula");
        }else{
            extras.putString("query_busqueda", querySQL);
        }

        extras.putBoolean("es_busqueda", true);
        mFragment.setArguments(extras);
        InfoStats3.sendInfoStat(context, "182", "DesarrolloMovil_82", null, true, null);
        return mFragment;
    }

    /**
     * Runs the filter query asynchronously; the listener is registered before execute, so the
     * result reaches resultadoConsultaPeliculas.
     */
    private void generaListadoPeliculas(int filtroActivo, String filtroCustomItem, String filtroItem, int position, int modActivo){
        QueryPeliculasTask mQueryPeliculasTask = new QueryPeliculasTask(mContext, filtroActivo, filtroCustomItem, filtroItem, esBusqueda, position, modActivo);
        mQueryPeliculasTask.setConsultaPeliculasListener(this);
        mQueryPeliculasTask.execute();
    }

    /**
     * Same flow as the filter query, but with the raw SQL string from the search arguments.
     */
    private void generaListadoBusqueda(String querySQL){
        QueryPeliculasTask mQueryPeliculasTask = new QueryPeliculasTask(mContext, querySQL, esBusqueda);
        mQueryPeliculasTask.setConsultaPeliculasListener(this);
        mQueryPeliculasTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_peliculas_grid, container, false);

        // The portadas config drives both this tablet strip and the phone ad row; when it is null,
        // no ad is added in either place.
        AdConfig adConfig = Utils.getDataManager(root.getContext()).getAdConfig("portadas");
        final LinearLayout lyCintillo = root.findViewById(R.id.contenedor_anuncio_cintillo);

        if(isTablet && adConfig != null){

            //Si la app es tablet, usamos el anuncio "cintillo".
            Context context = lyCintillo.getContext();
            DataBaseManager m = Utils.getDataManager(context);

            if("1".equals(m.getConfig("ad_use_legacy")) || !adConfig.hasPlacements()) {
                //Si es legacy, como lo era antes, en su lugar mostramos el HTML normal.
                double mDensidadPantalla = Screen.getDensidad(context);
                // Converts screen size to density-independent units for the ad URL; for example,
                // 1080 px wide at density 3.0 gives 360.
                int anchoPugada = (int)(Screen.getWidth(context)/mDensidadPantalla);
                int altoPugada = (int)(Screen.getHeight(context)/mDensidadPantalla);
                String url = Utils.processAdUrl(context, adConfig.getUrl(), anchoPugada, altoPugada, null, null);
                String tagIgnorables = m.getConfig("ignore_domains");
                // Copied into a final local so the listener below can capture it.
                final double densidad = mDensidadPantalla;

                Advertisement adv = Advertisement.getInstance(lyCintillo.getContext(), url, null, new ADListener() {
                    @Override
                    public void refreshView(BaseAdvertisement ad) {
                        // Converts the size reported by the HTML back to pixels with the same
                        // density; for example, height 50 at density 2.0 gives 100 px.
                        int altoContenido = (int) (ad.getHtmlHeight() * densidad);
                        int anchoContenido = (int) (ad.getHtmlWidth() * densidad);

                        ViewParent vp = ad.getViewParent();

                        // Resizes and reveals the container only when the ad is already attached
                        // to a parent.
                        if (vp != null) {
                            //Esta es la correccion para que se acomode la altura del anuncio.
                            ((Advertisement) ad).getLayoutParams().height = altoContenido;
                            ((ViewGroup) vp).setVisibility(View.VISIBLE);
                            vp.requestLayout();
                        }
                        //Setear las nuevas dimensiones...
                        ad.setDimens(anchoContenido, altoContenido);
                    }

                    @Override
                    public void onADSuccess(BaseAdvertisement ad) {
                    }
                }, tagIgnorables, false);

                // Starts collapsed at zero height until refreshView applies the real content
                // height.
                adv.getView().getLayoutParams().height = 0;
                lyCintillo.addView(adv);
            }else{
                adConfig.setOpenExBrowser(m.getConfig("ad_open_browser"));
                adConfig.setUseRandomDelay(true);
                // Both callbacks look up the strip through getView(), so they do nothing if the
                // fragment's view is already gone when the ad finishes.
                AdvertisementNexus.AdvertisementListener listener = new AdvertisementNexus.AdvertisementListener() {
                    @Override
                    public void onAdLoaded(AdvertisementNexus nexus) {
                        View vActual = getView();
                        if(vActual != null){
                            vActual.findViewById(R.id.contenedor_anuncio_cintillo).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        Log.w("FragmentPeliculas", "Ad Cintillo Failed");
                        View vActual = getView();
                        if(vActual != null){
                            vActual.findViewById(R.id.contenedor_anuncio_cintillo).setVisibility(View.GONE);
                        }
                    }
                };

                //Para crearlo nuevo, mandamos a instanciar...
                AdvertisementNexus anuncio = AdvertisementNexus.getInstance(context, adConfig);
                anuncio.setAdvertisementListener(listener);
                anuncio.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                //Con esto estoy seteando la altura de acuerdo al ancho de la pantalla.
                lyCintillo.getLayoutParams().height = anuncio.getAdHeight(Screen.getWidth(context));
                // Runs before addView so any nexus previously attached to the strip is torn down
                // first.
                AdvertisementNexus.destroyNexus(lyCintillo);//Para asegurar que no haya otra instancia.
                lyCintillo.addView(anuncio);
            }
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Reads the view before super.onDestroyView so the RecyclerView is still reachable and its
        // adapter can release resources.
        View root = getView();

        if(root != null){
            RecyclerView m = root.findViewById(R.id.recycler_peliculas);

            PeliculasAdapter a = (PeliculasAdapter) m.getAdapter();

            if(a != null){
                a.releaseResources();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void resultadoConsultaPeliculas(List<Pelicula> resultadoConsulta, int moduloActivo) {
        View root = getView(); Activity act = getActivity();

        // A result that arrives with no activity or no view, such as after the view is destroyed,
        // is dropped without touching anything.
        if(act != null && root != null){
            // Stored by reference, so the ad row inserted below also lands in resultadoConsulta,
            // the list handed to the adapter.
            listaPeliculas = resultadoConsulta;

            // Any result hides the progress bar; an empty one also hides the list and shows the
            // no-movies text.
            if(resultadoConsulta.size() > 0){

                int tipoCard = PeliculasAdapter.TYPE_SALA_LIST;//Asumimos siempre esta.
                RecyclerView rgridPeliculas = root.findViewById(R.id.recycler_peliculas);
                int ancho, columnas;
                // Uses 4 columns in landscape and 3 in portrait. Card width is the RecyclerView
                // width divided by that count, minus 10 dp in pixels; for example, 1200 px across
                // 4 columns gives 300 px minus the margin.
                ancho = Screen.isLandscape(act) ? 4 : 3;
                columnas = ancho;
                ancho = (rgridPeliculas.getWidth()/ancho) - Utils.dpToPx(mContext, 10.0);

                // Tablets get a grid with that column count and grid cards; phones get a vertical
                // list with list cards plus the ad row.
                if(isTablet){
                    rgridPeliculas.setLayoutManager(new GridLayoutManager(mContext, columnas, RecyclerView.VERTICAL, false));

                    if(mModActivo == MainActivity.MODULO_SALAS){
                        tipoCard = PeliculasAdapter.TYPE_SALA_GRID;
                    }else{
                        tipoCard = PeliculasAdapter.TYPE_PELICULA_GRID;
                    }
                }else{
                    //El "segun" parametro define la orientacion del recycler.
                    rgridPeliculas.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

                    if(mModActivo == MainActivity.MODULO_SALAS) {
                        tipoCard = PeliculasAdapter.TYPE_SALA_LIST;
                    }else{
                        tipoCard = PeliculasAdapter.TYPE_PELICULA_LIST;
                    }

                    DataBaseManager m = Utils.getDataManager(act);
                    AdConfig anuncioConfig = m.getAdConfig("portadas");

                    if(anuncioConfig != null){
                        //Metemos como dummy el anuncio.
                        Pelicula anuncio = new Pelicula();
                        anuncio.setAdvertisement(true);
                        anuncio.setAdConfig(anuncioConfig);
                        //Arreglar el error de inconsistencia.
                        listaPeliculas.add(anuncioConfig.getPosition() < listaPeliculas.size()?
                                anuncioConfig.getPosition() : listaPeliculas.size() - 1, anuncio);
                    }
                }

                // oicListener is already set here because field initializers run when the fragment
                // is constructed.
                PeliculasAdapter adapterPeliculas = new PeliculasAdapter(act.getLayoutInflater(), tipoCard, resultadoConsulta, ancho, oicListener);
                rgridPeliculas.setAdapter(adapterPeliculas);
                rgridPeliculas.setHasFixedSize(true);
                root.findViewById(R.id.progresbar_grid_peliculas).setVisibility(View.GONE);
            }else{

                root.findViewById(R.id.recycler_peliculas).setVisibility(View.GONE);
                root.findViewById(R.id.texto_sin_peliculas).setVisibility(View.VISIBLE);
                root.findViewById(R.id.progresbar_grid_peliculas).setVisibility(View.GONE);
            }
        }
    }

    //Registro para escuchar el click del grid
    private PeliculasAdapter.OnItemClicListener oicListener = position -> {
        // Stores the current list, including any ad row, through GI before launching; the intent
        // carries only the position, flags and the original arguments.
        GI.setListPeliculas(listaPeliculas);
        Intent intent = new Intent(getActivity() , DetallePelicula.class);
        intent.putExtra("es_busqueda", esBusqueda);
        // Tablets pass the adapter position unchanged; phones, whose list may contain the ad row,
        // pass it through GI.correcionPosicion.
        intent.putExtra("position", isTablet ? position : GI.correcionPosicion(position));
        intent.putExtra("configs", getArguments());

        // Every interacciones-th click resets the counter; if online and limite is at most 3, it
        // sets show_ad. With interacciones 5, clicks 5, 10, 15 and 20 can flag ads, and limite
        // then reaches 4, which stops further ones. When offline the counter still resets, so that
        // round passes without an ad.
        if(++contadorSwipes == interacciones && interacciones != -1){
            contadorSwipes = 0;
            if(limite <= 3){
                if(Connectivity.isOnline(mContext)){
                    limite++;
                    intent.putExtra("show_ad", true);
                }
            }
        }

        // In the salas module, the complex and room come from the clicked row; otherwise the
        // static id is sent, which stays null until some search instance has set it.
        if(mModActivo == MainActivity.MODULO_SALAS){
            intent.putExtra("es_modulo_salas", true);
            intent.putExtra("id_complejo", listaPeliculas.get(position).getIdComplejo());
            intent.putExtra("id_sala", listaPeliculas.get(position).getNombreSala());
        }else{
            intent.putExtra("id_complejo", mIdComplejo);
        }

        startActivity(intent);
    };

}
