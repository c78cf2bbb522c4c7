/*
 * Shows a checkbox list for one preference category and tracks which rows are ticked. The
 * constructor puts an extra "all" row at index 0 of the list it is given. It maps the category
 * index to a saved-preference key and loads the saved positions into a boolean array that runs
 * parallel to the list. One click listener, shared by every row, reads the row position from the
 * checkbox tag that getView sets, updates the array and redraws. Callers read the final selection
 * through getCheckBoxes.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.grdroid.infostats.InfoStats3;

import java.util.List;

public class PreferenciasDetalleAdapter extends ArrayAdapter<ObjetoGenerico> {
    private List<ObjetoGenerico> listaConfigs;
    private int mConfigSelec;
    private View.OnClickListener listener;
    private boolean[] checkboxes;
    private String labelSinCalificacion;
    private Context mContext;

    public PreferenciasDetalleAdapter(Context context, int resource, List<ObjetoGenerico> listaElementos, int configuracionSeleccionada) {
        super(context, resource, listaElementos);
        listaConfigs = listaElementos;
        ObjetoGenerico dataItem = new ObjetoGenerico();
        dataItem.setIdGenerico(-1);
        mContext = context;
        dataItem.setNombreGenerico(mContext.getResources().getString(R.string.label_todas));
        labelSinCalificacion = mContext.getResources().getString(R.string.label_sin_calificacion);
        // This inserts into the caller's own list, which the parent ArrayAdapter also holds, so
        // the list grows by one and every real item moves down one position.
        listaConfigs.add(0,dataItem);
        String nombreConfigSelec = "";
        mConfigSelec = configuracionSeleccionada;
        // Each of cases 0 to 6 picks a saved-preference key, and all but case 4 also send a stat.
        // Any other index keeps the initial name.
        switch (configuracionSeleccionada) {
            case 0:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_ZONAS";
                break;
            case 1:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_CLASIFICACIONES";
                break;
            case 2:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_ESTRELLAS";
                break;
            case 3:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_SALAS";
                break;
            case 4:
                nombreConfigSelec= "GR_CINEGUIA_CONFIGURACION_HORARIOS";
                break;
            case 5:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_GENEROS";
                break;
            case 6:
                InfoStats3.sendInfoStat(context,
                        "182",
                        "DesarrolloMovil_89",
                        null, true, null);
                nombreConfigSelec = "GR_CINEGUIA_CONFIGURACION_CIUDAD";
                break;
        }
        // The size is taken after the "all" row was inserted, so index 0 of the array always
        // belongs to that row.
        checkboxes = new boolean[listaConfigs.size()];

        List<Integer> opcionesSel = GlobalPreferences.getConfiguracionesGuardadasInt(nombreConfigSelec, mContext);
        // With nothing saved, every row starts ticked, including "all".
        if (opcionesSel.size() == 0 ) {
            for (int i = 0; i < checkboxes.length ; i++){
                if (checkboxes.length > i){
                    checkboxes[i] = true;
                }
            }
        } else {
            // Each saved integer is used directly as an array index, so it must lie in [0, size);
            // a larger value throws ArrayIndexOutOfBoundsException.
            for (Integer i : opcionesSel) {
                checkboxes[i] = true;
            }
        }

        // Ticking row 0 copies its state to all other rows. For example, unticking "all" in a
        // 4-row list gives [false, false, false, false]. Unticking row 2 of an all-true list gives
        // [false, true, false, true], because any other row clears "all".
        listener = view ->  {
                CheckBox nuevoCheckBox = view.findViewById(R.id.checkbox_preferencias);
                int numPos = (int) nuevoCheckBox.getTag();
                checkboxes[numPos] = nuevoCheckBox.isChecked();
                if ((int) nuevoCheckBox.getTag() == 0) {
                    boolean valor = nuevoCheckBox.isChecked();
                    for (int i = 1; i < checkboxes.length; i++) {
                        checkboxes[i] = valor;
                    }
                } else {
                    checkboxes[0] = false;
                }
                notifyDataSetChanged();
            };

    }

    /**
     * Returns the live array, so later clicks keep changing what the caller holds.
     */
    public boolean[] getCheckBoxes(){
        return checkboxes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_preferencias_detalle, parent, false);
            // The listener is attached only when a row is inflated; recycled rows keep it.
            convertView.findViewById(R.id.checkbox_preferencias).setOnClickListener(listener);
        }
        // Because && binds tighter than ||, a null name always takes this branch. A "NULL" name in
        // any letter case takes it only when the category index is 2. The name is then stored as
        // "NULL" and the no-rating label is shown.
        if (listaConfigs.get(position).getNombreGenerico() == null || listaConfigs.get(position).getNombreGenerico().equalsIgnoreCase("NULL") && mConfigSelec==2) {
            listaConfigs.get(position).setNombreGenerico("NULL");
            ((TextView) convertView.findViewById(R.id.texto_preferencia_detalle)).setText(labelSinCalificacion);
        } else {
            ((TextView) convertView.findViewById(R.id.texto_preferencia_detalle)).setText(listaConfigs.get(position).getNombreGenerico());
        }

        // The tag is reset on every bind because a recycled row may have held another position,
        // and the listener depends on it.
        convertView.findViewById(R.id.checkbox_preferencias).setTag(position);
        CheckBox nuevoCheckbox = convertView.findViewById(R.id.checkbox_preferencias);
        // Sets the checkbox from the array so a recycled row does not keep another row's checked
        // state.
        nuevoCheckbox.setChecked(checkboxes[position]);
        // Return the completed view to render on screen
        return convertView;
    }


}
