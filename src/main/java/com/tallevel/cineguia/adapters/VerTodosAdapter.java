/*
 * Lists theatres with their showtimes, plus map and phone actions, in a filterable list. Names,
 * showtimes, map and phone are each shown or allowed only for user type 1 or when the matching
 * config flag equals "1"; otherwise the subscriber-only text appears. The filter keeps the full
 * list in salasTemp, builds a name-matched subset, swaps it into salas, redraws and reports the
 * match count to the FilterListener. Rows carry their position as a tag, which the click listeners
 * use to find the theatre in the current, possibly filtered, list.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.interfaces.FilterListener;
import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

public class VerTodosAdapter extends BaseAdapter implements Filterable {

    private Context ctx;
    private CinesFilter cinesFilter;
    private int count;
    private List<SalaHorario> salas;
    private List<SalaHorario> salasTemp;
    private FilterListener fListener;
    private View.OnClickListener listenerMapa = view -> {
        // The map is allowed for user type 1, or for others when "c_mapa" is "1".
        if (Cierre.getCredentials(ctx).getUserType() != 1 && !Utils.getDataManager(ctx).getConfig("c_mapa").equals("1")){
            Utilities.showCustomToast(ctx.getString(R.string.texto_solo_para_subscriptores),
                    1,
                    1,
                    ctx);
        } else {
            // The clicked view must sit exactly two levels below the row root whose tag getView
            // sets. The tag indexes the current salas, so it follows any filtering.
            SalaHorario sala = salas.get((int) ((View) view.getParent().getParent()).getTag());
            // A coordinate of exactly 0 counts as missing, and both must be nonzero for the map to
            // open.
            if (sala.getLatitud() != 0 && sala.getLongitud() != 0) {
                InfoStats3.sendInfoStat(view.getContext(),
                        "182",
                        "DesarrolloMovil_86",
                        null, true, null);
                Utils.loadMapPosition(
                        ctx,
                        String.valueOf(sala.getLatitud()),
                        String.valueOf(sala.getLongitud()),
                        sala.getNombre(),
                        false);
            }
        }
    };

    private View.OnClickListener listenerTel = view -> {
        // The phone action is gated the same way, using the "c_telefono" flag.
        if (Cierre.getCredentials(ctx).getUserType() != 1 && !Utils.getDataManager(ctx).getConfig("c_telefono").equals("1")){
            Utilities.showCustomToast(ctx.getString(R.string.texto_solo_para_subscriptores),
                    1,
                    1,
                    ctx);
        } else {
            String mensajeDialog = ctx.getResources().getString(R.string.confirma_llamada);
            // This uses the same two-parents-up row lookup as the map listener.
            String numTelefono = salas.get((int) ((View) view.getParent().getParent()).getTag()).getTelefono();
            // A null or empty number does nothing, so no call dialog appears.
            if (!Utilities.isNullorEmpty(numTelefono)) {
                Utils.makeCall(
                        ctx,
                        mensajeDialog,
                        numTelefono,
                        mensajeDialog,
                        true);
            }
        }
    };


    public VerTodosAdapter(Context ctx, List<SalaHorario> salas, FilterListener fListener){
        this.ctx = ctx;
        this.salas = salas;
        // Both fields start as the same list. Filtering later replaces only salas, so salasTemp
        // keeps every theatre as the source for each new filter.
        this.salasTemp = salas;
        count = salas.size();
        this.fListener = fListener;
    }


    @Override
    public int getCount() {
        // Counts the current, possibly filtered, list.
        return salas.size();
    }

    @Override
    public Object getItem(int position) {
        return salas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SalaHorario sala = salas.get(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sala_horario, parent, false);
            // Listeners are attached only when a row is inflated, and recycled rows keep them.
            convertView.findViewById(R.id.SalaHorario_lyt_telefono).setOnClickListener(listenerTel);
            convertView.findViewById(R.id.SalaHorario_lyt_gps).setOnClickListener(listenerMapa);
        }

        // The tag is refreshed on every bind because recycled rows move between positions.
        convertView.setTag(position);

        // The name is shown for user type 1 or when "c_complejo" is "1".
        if (Cierre.getCredentials(parent.getContext()).getUserType() == 1
            || Utils.getDataManager(parent.getContext()).getConfig("c_complejo").equals("1")) {
            ((TextView) convertView.findViewById(R.id.SalaHorario_txt_complejo)).setText(sala.getNombre());
        } else {
            ((TextView) convertView.findViewById(R.id.SalaHorario_txt_complejo)).setText(parent.getContext().getString(R.string.texto_solo_para_subscriptores));
        }

        // Showtimes follow the same rule using "c_horario".
        if (Cierre.getCredentials(parent.getContext()).getUserType() == 1
            || Utils.getDataManager(parent.getContext()).getConfig("c_horario").equals("1")) {
            ((TextView) convertView.findViewById(R.id.SalaHorario_txt_horario)).setText(sala.getHorarios());
        } else {
            ((TextView) convertView.findViewById(R.id.SalaHorario_txt_horario)).setText(parent.getContext().getString(R.string.texto_solo_para_subscriptores));
        }

        // INVISIBLE rather than GONE keeps each icon's space, so rows stay aligned.
        convertView.findViewById(R.id.SalaHorario_img_gps).setVisibility(sala.getLatitud()!=0 && sala.getLongitud()!=0 ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.SalaHorario_img_telefono).setVisibility(!Utilities.isNullorEmpty(sala.getTelefono()) ? View.VISIBLE : View.INVISIBLE);

        // For rows flagged as a format header, the header is shown with the format text. Other
        // rows hide it and clear the text so a recycled row shows no stale header.
        if (sala.getFormatoHeader()) {
            LinearLayout lyt_formato=convertView.findViewById(R.id.header_lay_formato);
            lyt_formato.setVisibility(View.VISIBLE);

            TextView h_formato = convertView.findViewById(R.id.header_txt_formato);
            h_formato.setText(sala.getFormatoPelicula());

        } else {
            LinearLayout lyt_formato=convertView.findViewById(R.id.header_lay_formato);
            lyt_formato.setVisibility(View.GONE);

            TextView h_formato = convertView.findViewById(R.id.header_txt_formato);
            h_formato.setText("");
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (cinesFilter == null)
            cinesFilter = new CinesFilter();

        return cinesFilter;
    }


    class CinesFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fResults = new FilterResults();

            // A null or empty query returns the full list.
            if(constraint != null && constraint.length() != 0) {
                List<SalaHorario> lista = new ArrayList<>();

                for(SalaHorario s : salasTemp) {
                    // The match is a case-insensitive substring test, for example "plaza" matches
                    // "Cine Plaza Sur". toUpperCase uses the default locale.
                    if(s.getNombre().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        lista.add(s);
                    }
                }

                fResults.values = lista;
                fResults.count = lista.size();
            } else {
                // The full list object itself is returned, so publishing makes salas the same list
                // as salasTemp again.
                fResults.values = salasTemp;
                fResults.count = salasTemp.size();
            }

            return fResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            salas = (List<SalaHorario>) results.values;

            notifyDataSetChanged();

            // The listener gets the count after the list has been told to redraw.
            fListener.onFilterFinished(results.count);
        }

    }
}
