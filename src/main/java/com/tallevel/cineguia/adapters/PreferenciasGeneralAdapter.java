/*
 * Shows preference names as text rows and draws one chosen position in a highlight colour. The
 * "Ciudad" row is drawn larger and bold, and other rows get normal size and typeface.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.utilites.Utils;

import java.util.Arrays;

public class PreferenciasGeneralAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private String[] mPreferencias;
    private int textColor, selectedTextColor, posicionSeleccionada;

    public PreferenciasGeneralAdapter(Context context, int resource, String[] objetos, boolean muestraSeleccionado) {
        super(context, resource, objetos);
        // Keeps a private copy and turns null into an empty array, although the parent adapter
        // still receives the original argument.
        mPreferencias = (objetos == null) ? new String[0] : Arrays.copyOf(objetos, objetos.length);
        mContext = context;
        textColor = Utils.getColor(mContext, R.color.txt_secondary_light);
        selectedTextColor = Utils.getColor(mContext, R.color.colorPrimaryLight);
        // -1 matches no position, so nothing is highlighted until setSeleccionado is called.
        posicionSeleccionada = (muestraSeleccionado) ? 0 : -1;
    }

    /**
     * Redraws so the old row loses the highlight and the new one gets it.
     */
    public void setSeleccionado(int position) {
        posicionSeleccionada = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lista_preferencias, parent, false);
        }
        TextView t = convertView.findViewById(R.id.texto_preferencia_general);
        // The match is exact and case-sensitive, so "ciudad" gets the normal style.
        if(mPreferencias[position].equals("Ciudad")){
            t.setTextSize(28);
            t.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // A recycled row goes back to the layout's size and typeface.
            t.setTextSize(18);
            t.setTypeface(Typeface.DEFAULT);
        }
        t.setText(mPreferencias[position]);
        // Only the one position equal to posicionSeleccionada gets selectedTextColor.
        int color = (position==posicionSeleccionada) ? selectedTextColor : textColor;
        t.setTextColor(color);
        return convertView;
    }
}
