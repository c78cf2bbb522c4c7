/*
 * Feeds a two-level ExpandableListView for a navigation drawer. Each ExpandableParent is a group
 * that supplies a title and a list of children, and each group's icon is picked from its position.
 * Child rows are highlighted by comparing their group and child positions with the active module
 * and filter read from GlobalPreferences on every bind. Colors are resolved once in the
 * constructor, and both row kinds reuse views through their own holder class stored as the view
 * tag.
 */
package com.tallevel.cineguia.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.ExpandableParent;
import com.tallevel.cineguia.utilites.Utils;

import java.util.ArrayList;

public class DrawerAdapter extends BaseExpandableListAdapter {
    private ArrayList<ExpandableParent> mItems;
    private LayoutInflater inflater;
    Context mContext;
    String[] mModulos;
    /**
     * getChildView reloads both values from GlobalPreferences before comparing, so the stored
     * preferences decide which child is highlighted.
     */
    private int indexGroupSeleccionado,indexChildSeleccionado;
    /**
     * Resolved once here so that binding a row does not look up colors.
     */
    private int colorTxtDefault,colorTxtSelected,colorSubgroup,colorSubgroupSelected;
    /**
     * Group positions map to icons in getGroupIcon, so the order of the items list must match
     * these indexes.
     */
    private static final int POS_PELICULAS = 0;
    private static final int POS_SALAS = 1;
    private static final int POS_CONFIGURACION = 2;
    private static final int POS_CONTACTO = 3;

    public DrawerAdapter(Context context, ArrayList<ExpandableParent> items) {
        mItems = items;
        inflater = LayoutInflater.from(context);
        mContext = context;
        colorTxtDefault = Utils.getColor(context, R.color.txt_primary_light);
        colorTxtSelected = Utils.getColor(context, R.color.colorPrimaryLight);
        colorSubgroup = Utils.getColor(context, R.color.menu_subgroup_bkg);
        colorSubgroupSelected = Utils.getColor(context, R.color.menu_subgroup_bkg_selected);
    }

    /**
     * Builds a fresh vector drawable from the resource without a theme, on every call.
     */
    private void setVectorImage(ImageView target, int drawableId) {
        target.setImageDrawable(VectorDrawableCompat.create(target.getResources(), drawableId, null));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_drawer, parent, false);
            holder = new ViewHolder();
            holder.imagen_modulo = convertView.findViewById(R.id.imagen_item_drawer);
            holder.texto_modulo = convertView.findViewById(R.id.texto_item_drawer);
            holder.group_indicator = convertView.findViewById(R.id.group_indi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.texto_modulo.setText(getGroup(groupPosition).toString());
        setVectorImage(holder.imagen_modulo, getGroupIcon(groupPosition));

        // The chevron is set on every bind because a recycled row would otherwise keep the arrow
        // of the group it showed before.
        setVectorImage(holder.group_indicator, isExpanded ? R.drawable.ic_chevron_up
                : R.drawable.ic_chevron_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderHijo holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_drawer_hijo, parent, false);
            holder = new ViewHolderHijo();
            holder.container = convertView;
            holder.texto_modulo = convertView.findViewById(R.id.texto_item_drawer_hijo);
            holder.check_hijo = convertView.findViewById(R.id.check_hijo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHijo) convertView.getTag();
        }

        indexGroupSeleccionado = GlobalPreferences.getModuloActivo(mContext);
        indexChildSeleccionado = GlobalPreferences.getFiltroActivo(mContext);

        // Example: module 0 and filter 2 highlight only child 2 of group 0; child 2 of group 1
        // stays plain.
        boolean childSelected = (indexChildSeleccionado == childPosition && indexGroupSeleccionado == groupPosition);
        // Each property is set in both branches, so a recycled row never keeps the highlight of
        // its earlier position.
        holder.texto_modulo.setTextColor(childSelected ? colorTxtSelected : colorTxtDefault);
        holder.texto_modulo.setTypeface(childSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.check_hijo.setVisibility(childSelected ? View.VISIBLE : View.INVISIBLE);
        holder.container.setBackgroundColor(childSelected ? colorSubgroupSelected : colorSubgroup);

        setVectorImage(holder.check_hijo, R.drawable.ic_check);

        // The child object is cast to CharSequence, so any other child type throws
        // ClassCastException here.
        holder.texto_modulo.setText((CharSequence) mItems.get(groupPosition).getArrayChildren().get(childPosition));
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItems.get(groupPosition).getArrayChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getArrayChildren().get(childPosition);
    }

    /**
     * The group id is the position itself.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are unique only within a group: the first child of every group gets id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void setGrupoSeleccionado(int grupo) {
        indexGroupSeleccionado = grupo;
    }

    public void setChildSeleccionado(int child) {
        indexChildSeleccionado = child;
    }

    /**
     * Positions 0 to 3 get their own icons; any other position falls back to ic_movie.
     */
    private int getGroupIcon(int position) {
        switch (position) {
            case POS_PELICULAS:
                return R.drawable.ic_filmstrip;
            case POS_SALAS:
                return R.drawable.ic_ticket;
            case POS_CONFIGURACION:
                return R.drawable.ic_settings;
            case POS_CONTACTO:
                return R.drawable.ic_information_variant;
        }
        return R.drawable.ic_movie;
    }

    /**
     * Holds the group row's views so getGroupView does not repeat findViewById on recycled rows.
     */
    private static class ViewHolder {
        ImageView imagen_modulo;
        ImageView group_indicator;
        TextView texto_modulo;
    }

    /**
     * Also keeps the root view so its background can switch between the selected and normal
     * colors.
     */
    private static class ViewHolderHijo {
        View container;
        TextView texto_modulo;
        ImageView check_hijo;
    }

}
