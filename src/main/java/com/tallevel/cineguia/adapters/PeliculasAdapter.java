/*
 * Binds Pelicula entries to a RecyclerView as movie or room rows in grid or list layout, chosen by
 * adapterType, while entries flagged as advertisements use an ad layout. onCreateViewHolder
 * inflates one layout per view type, and PeliculasHolder looks up every known view id, leaving
 * null any id that layout lacks. onBindViewHolder fills only the views that exist, so one holder
 * class serves all five layouts. During binding each row's position is stored as the container's
 * tag, and a click passes it to the OnItemClicListener. Ads are built either as a legacy
 * Advertisement from a processed URL or as an AdvertisementNexus, depending on the database
 * config.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.Pelicula;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.ads.ADListener;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.Advertisement;
import com.tallevel.grdroid.ads.AdvertisementNexus;
import com.tallevel.grdroid.ads.BaseAdvertisement;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.interfaces.DownloadListener;
import com.tallevel.grdroid.utilerias.Screen;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.List;

public class PeliculasAdapter extends RecyclerView.Adapter<PeliculasAdapter.PeliculasHolder> implements DownloadListener {

    /**
     * The public types select the layout for ordinary rows; TYPE_AD is chosen item by item in
     * getItemViewType.
     */
    public static final int TYPE_PELICULA_GRID = 1;
    public static final int TYPE_PELICULA_LIST = 2;
    public static final int TYPE_SALA_GRID = 3;
    public static final int TYPE_SALA_LIST = 4;
    private static final int TYPE_AD = 5;
    private static final int EMPTY = 0;
    /**
     * Scales the caller's base height for grid posters, for example a base of 100 gives 140.
     */
    private static final double THUMB_FACTOR = 1.4;

    private LayoutInflater inflater;
    private int adapterType;
    private List<Pelicula> lstPeliculas;
    private View.OnClickListener ocListener;
    private ADListener adListener;
    /**
     * Screen size divided by density, so a 1080-pixel width at density 2.625 is stored as 411;
     * used for the legacy ad URL.
     */
    private int scrWidth;
    private int scrHeight;
    private int thumbHeight;
    private OnItemClicListener oicListener;
    private double densidad;

    public PeliculasAdapter(LayoutInflater inflater, int adapterType, List<Pelicula> lstPeliculas, int baseThumbHeight, OnItemClicListener listener) {
        this.inflater = inflater;
        this.adapterType = adapterType;
        this.lstPeliculas = lstPeliculas;
        this.oicListener = listener;
        Context context = inflater.getContext();
        densidad = Screen.getDensidad(context);
        scrWidth = (int)(Screen.getWidth(context) / densidad);
        scrHeight = (int)(Screen.getHeight(context) / densidad);
        thumbHeight = (int)(baseThumbHeight * THUMB_FACTOR);
        // Listeners are created once here, so every holder shares the same click listener.
        setupListeners();
    }

    @Override
    public int getItemViewType(int position) {
        // An item's advertisement flag overrides the adapter type, so ads can sit between rows of
        // any layout.
        return lstPeliculas.get(position).isAdvertisement() ? TYPE_AD : adapterType;
    }

    @Override
    public PeliculasHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType leaves v null, and RecyclerView.ViewHolder rejects a null itemView.
        View v = null;
        switch (viewType) {
            case TYPE_PELICULA_GRID: {
                v = inflater.inflate(R.layout.item_pelicula_grid, parent, false);
                break;
            }
            case TYPE_PELICULA_LIST: {
                v = inflater.inflate(R.layout.item_pelicula_list, parent, false);
                break;
            }
            case TYPE_SALA_GRID: {
                v = inflater.inflate(R.layout.item_sala_grid, parent, false);
                break;
            }
            case TYPE_SALA_LIST: {
                v = inflater.inflate(R.layout.item_sala_list, parent, false);
                break;
            }
            case TYPE_AD: {
                v = inflater.inflate(R.layout.item_ad_container, parent, false);
                break;
            }
        }
        return new PeliculasHolder(v, ocListener);
    }

    @Override
    public void onBindViewHolder(PeliculasHolder holder, int position) {
        Pelicula pelicula = lstPeliculas.get(position);

        // Holders whose layout contains ad_container are bound only as ads, and the movie fields
        // are skipped.
        if (holder.adContainer != null) {
            bindAd(holder, pelicula);
            return;
        }

        // Example: a rating of 3.5 hides the text and shows stars; 0 shows the star_rating_0 text;
        // a negative value shows star_rating_null.
        boolean hasRating = pelicula.getCalificacion() > 0;
        if (holder.txtCalificacion != null) {
            holder.txtCalificacion.setText(pelicula.getCalificacion() == 0 ? R.string.star_rating_0 : R.string.star_rating_null);
            holder.txtCalificacion.setVisibility(hasRating ? View.GONE : View.VISIBLE);
        }
        if (holder.rbContainer != null) {
            // When there is no rating, 0 is passed and the container is hidden anyway.
            Utils.fillRatingContainer(holder.rbContainer, hasRating ? pelicula.getCalificacion() : 0.0f);
            holder.rbContainer.setVisibility(hasRating ? View.VISIBLE : View.GONE);
        }
        // setText hides each field that is null or empty, so each layout shows only the data the
        // entry has.
        setText(holder.txtClasificacion, Utils.firstLettertoUpCase(pelicula.getClasificacion()));
        setText(holder.txtComplejo, pelicula.getNombreComplejo());
        // The suffix makes this text non-empty, so the duration is always shown, even as "0 min".
        setText(holder.txtDuracion, pelicula.getDuracion() + " min");
        setText(holder.txtReparto, pelicula.getReparto());
        setText(holder.txtTitulo, pelicula.getNombre());
        // Showtimes are hidden from non-subscribers when "c_horario" is "0"
        setText(holder.txtHorarios, Cierre.getCredentials(holder.txtTitulo.getContext()).getUserType() == 1 || !Utils.getDataManager(holder.txtTitulo.getContext()).getConfig("c_horario").equals("0") ? pelicula.getHorarioSala().replace(",", "/").replace(".", ":") : holder.txtTitulo.getContext().getString(R.string.texto_solo_para_subscriptores));
        // The prefix makes this always visible; a null room name is shown as "SALA null".
        setText(holder.txtSalas, "SALA " + pelicula.getNombreSala());
        // Only grid layouts get a fixed poster height; list layouts keep the height from their
        // XML.
        if (adapterType == TYPE_SALA_GRID || adapterType == TYPE_PELICULA_GRID) {
            holder.imgPoster.getLayoutParams().height = thumbHeight;
        }
        Utilities.loadImage(holder.imgPoster, pelicula.getThumbnailUrl(), "0", 0, 0, false);
        // The position stored here is what the click listener unboxes and passes on.
        holder.container.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 once releaseResources has set the list to null.
        return lstPeliculas != null ? lstPeliculas.size() : EMPTY;
    }

    private void setupListeners() {
        ocListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cast to int, so a click relies on the position tag set during
                // binding.
                oicListener.onClic((int)v.getTag());
            }
        };

        adListener = new ADListener() {
            @Override
            public void onADSuccess(BaseAdvertisement baseAdvertisement) {
                notifyDataSetChanged();
            }

            @Override
            public void refreshView(BaseAdvertisement ad) {
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null or empty text clears the view and collapses it, so a recycled row shows no stale
     * value.
     */
    private void setText (TextView target, String text) {
        if (target != null) {
            boolean hasText = !Utilities.isNullorEmpty(text);
            target.setText(hasText ? text : "");
            target.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }

    private void bindAd(PeliculasHolder holder, Pelicula pelicula) {
        // Recycled holders may still hold an earlier ad, so it is destroyed and the container is
        // emptied before anything else.
        AdvertisementNexus.destroyNexus(holder.adContainer);
        // With no AdConfig the container is left empty, because it has already been cleared.
        holder.adContainer.removeAllViews();
        Context context = holder.adContainer.getContext();
        DataBaseManager db = Utils.getDataManager(context);
        AdConfig adConfig = pelicula.getAdConfig();
        if (adConfig == null) {
            return;
        }
        // The legacy path runs when the config flag is "1" or the AdConfig has no placements;
        // otherwise a nexus ad is used.
        if ("1".equals(db.getConfig("ad_use_legacy")) || !adConfig.hasPlacements()) {
            String url = Utils.processAdUrl(context, adConfig.getUrl(), scrWidth, scrHeight, null, null);
            String ignore = db.getConfig("ignore_domains");
            Advertisement ad = Advertisement.getInstance(holder.adContainer.getContext(),url,null,new ADListener() {
                @Override
                public void refreshView(BaseAdvertisement ad) {
                    // Converts the ad's HTML size to pixels, for example 320 by 50 at density 3.0
                    // gives 960 by 150.
                    int adHeight = (int) (ad.getHtmlHeight() * densidad), adWidth = (int) (ad.getHtmlWidth() * densidad);
                    ViewParent adContainer = ad.getViewParent();
                    // If the ad has no parent yet, only setDimens runs and the height is not
                    // changed.
                    if (adContainer != null) {
                        ((Advertisement) ad).getLayoutParams().height = adHeight;
                        adContainer.requestLayout();
                    }
                    ad.setDimens(adWidth, adHeight);
                }

                @Override
                public void onADSuccess(BaseAdvertisement ad) {}
            },ignore,false);
            // The ad starts with zero height until refreshView sets its real height.
            ad.getView().getLayoutParams().height = 0;
            holder.adContainer.addView(ad);
        } else {
            adConfig.setOpenExBrowser(db.getConfig("ad_open_browser"));
            AdvertisementNexus nexus = AdvertisementNexus.getInstance(context, adConfig);
            nexus.setAdvertisementListener(new AdvertisementNexus.AdvertisementListener() {
                @Override
                public void onAdLoaded(AdvertisementNexus baseAdvertisement) {
                    //Nothing
                }

                @Override
                public void onAdFailed() {

                }
            });
            nexus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The nexus height is computed for the full screen width in pixels, not the
            // density-divided scrWidth.
            holder.adContainer.getLayoutParams().height = nexus.getAdHeight(Screen.getWidth(context));
            holder.adContainer.addView(nexus);
        }
    }

    /**
     * The stored list is the caller's own object, so clear() empties it for the caller too;
     * afterwards getItemCount returns 0.
     */
    public void releaseResources() {
        ocListener = null;
        oicListener = null;
        if (lstPeliculas != null) {
            lstPeliculas.clear();
            lstPeliculas = null;
        }
    }

    @Override
    public void onXMLReady(boolean b) {}

    /**
     * Once images are downloaded, all rows are rebound so the posters load.
     */
    @Override
    public void onImagesReady() {
        notifyDataSetChanged();
    }

    /**
     * One holder type for all layouts: each field is null when the inflated layout lacks that view
     * id.
     */
    static class PeliculasHolder extends RecyclerView.ViewHolder {


        private ImageView imgPoster;
        private TextView txtCalificacion;
        private TextView txtClasificacion;
        private TextView txtComplejo;
        private TextView txtDuracion;
        private TextView txtHorarios;
        private TextView txtReparto;
        private TextView txtSalas;
        private TextView txtTitulo;

        private ViewGroup container;
        private LinearLayout adContainer, rbContainer;

        PeliculasHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            imgPoster = itemView.findViewById(R.id.img_pelicula);
            txtCalificacion = itemView.findViewById(R.id.txt_pelicula_calificacion);
            txtClasificacion = itemView.findViewById(R.id.txt_pelicula_clasificacion);
            txtComplejo = itemView.findViewById(R.id.txt_pelicula_complejo);
            txtDuracion = itemView.findViewById(R.id.txt_pelicula_duracion);
            txtHorarios = itemView.findViewById(R.id.txt_pelicula_horario);
            txtReparto = itemView.findViewById(R.id.txt_reparto_pelicula);
            txtSalas = itemView.findViewById(R.id.txt_pelicula_sala);
            txtTitulo = itemView.findViewById(R.id.txt_pelicula_titulo);

            container = itemView.findViewById(R.id.container_pelicula);
            adContainer = itemView.findViewById(R.id.ad_container);
            rbContainer = itemView.findViewById(R.id.rb_container);

            // Only layouts with container_pelicula receive clicks, so ad rows are not clickable.
            if (container != null) {
                container.setOnClickListener(listener);
            }

        }
    }

    /**
     * Receives the adapter position of the clicked row, taken from the container's tag.
     */
    public interface OnItemClicListener {
        void onClic(int index);
    }


}
