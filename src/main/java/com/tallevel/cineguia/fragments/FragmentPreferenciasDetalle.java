/*
 * Shows the detail screen for one of seven preference groups, chosen by an index from 0 to 6. The
 * index controls three things: the header text, the name returned by
 * getNombrePreferenciaSeleccionada, and which of three views is visible. Indexes 0, 1, 2, 3 and 5
 * show a checkbox list backed by database rows. Index 4 shows a time picker whose value is saved
 * to SharedPreferences. Index 6 shows a city radio group. onCreateView must run first, because
 * cambiarFiltrosPreferencias reads the inflated layout and header it stores.
 */
package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.PreferenciasDetalleAdapter;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.infostats.InfoStats3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragmentPreferenciasDetalle extends Fragment {
	
	private Context mContext;
	private ListView listadoPreferencias;
	/**
	 * Items shown in the list for the current index. Index 4 does not assign it, so after index 4
	 * it keeps its earlier value, or null if none was ever set.
	 */
	private List<ObjetoGenerico> listaConfigSelec;
	/**
	 * Static, so every instance shares it; it holds the adapter most recently built by any
	 * instance for a list index.
	 */
	private static PreferenciasDetalleAdapter mAdapter;
	private View layoutPrincipal, contenedor_picker;
	private int configuracionSeleccionada;
	private String nombreConfiguracionSeleccionada;
	private RadioGroup radioCiudad;
	private TextView tvHeader;

	/**
	 * The index travels in the arguments bundle under "configuracion_seleccionada", so
	 * onCreateView can read it again when the fragment is recreated.
	 */
	public static FragmentPreferenciasDetalle newInstance(int pConfigSeleccionada){
		FragmentPreferenciasDetalle nuevo_preferencias = new FragmentPreferenciasDetalle();
		Bundle bundle = new Bundle();
		bundle.putInt("configuracion_seleccionada", pConfigSeleccionada);
		nuevo_preferencias.setArguments(bundle);
		return nuevo_preferencias;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_preferencias, container, false);
		mContext = getActivity().getApplicationContext();
		int tipoConfiguracion = getArguments().getInt("configuracion_seleccionada");
		// layoutPrincipal and tvHeader must be assigned before cambiarFiltrosPreferencias, which
		// looks up views through them.
		layoutPrincipal = view;
		tvHeader = view.findViewById(R.id.tvHeader);
		cambiarFiltrosPreferencias(tipoConfiguracion);
		return view;
	}
	
	/**
	 * Can be called again on an existing view to switch groups. It reassigns the name, list and
	 * header, then swaps which of the list, picker and radio group is visible.
	 */
	public void cambiarFiltrosPreferencias(int nuevaConfigSeleccionada){
		DataBaseManager dataManager = Utils.getDataManager(getActivity().getApplicationContext());
		configuracionSeleccionada = nuevaConfigSeleccionada;
		
		/*Con esta configuración, podemos saber que configuración estamos llenando SQlite y SharedPreferences*/
		switch(nuevaConfigSeleccionada) {
			case 0:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_ZONAS";
				listaConfigSelec = dataManager.getZonas(1);
				tvHeader.setText(getString(R.string.config_zonas));
				break;
			case 1:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_CLASIFICACIONES";
				listaConfigSelec = dataManager.getAllClasificaciones(1);
				tvHeader.setText(getString(R.string.config_clasificaciones));
				break;
			case 2:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_ESTRELLAS";
				listaConfigSelec = dataManager.getAllEstrellas(1);
				tvHeader.setText(getString(R.string.config_estrellas));
				break;
			case 3:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_SALAS";
				listaConfigSelec = dataManager.getAllComplejos();
				tvHeader.setText(getString(R.string.config_salas));
				break;
			// No list is loaded here; the time picker branch below reads its value from
			// SharedPreferences instead.
			case 4:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_HORARIOS";
				tvHeader.setText(getString(R.string.config_horarios));
				break;
			case 5:
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_GENEROS";
				listaConfigSelec = dataManager.getAllGeneros();
				tvHeader.setText(getString(R.string.config_generos));
				break;
			case 6:
				// The cities are a fixed list built in code rather than read from the database;
				// the radio group below renders this group.
				nombreConfiguracionSeleccionada = "GR_CINEGUIA_CONFIGURACION_CIUDAD";
				listaConfigSelec = new ArrayList<ObjetoGenerico>();
				listaConfigSelec.add(new ObjetoGenerico("Monterrey"));
				listaConfigSelec.add(new ObjetoGenerico("México"));
				listaConfigSelec.add(new ObjetoGenerico("Guadalajara"));
				tvHeader.setText(getString(R.string.config_ciudad));
				tvHeader.setTypeface(Typeface.DEFAULT_BOLD);
				break;
		}
		
		listadoPreferencias = layoutPrincipal.findViewById(R.id.listado_preferencias);
		contenedor_picker 	= layoutPrincipal.findViewById(R.id.contenedor_horario);
		radioCiudad 		= layoutPrincipal.findViewById(R.id.radio_group_ciudad);
		
		// Only one of the three containers is left visible. Only list indexes build a new adapter,
		// which replaces the shared static one.
		if(configuracionSeleccionada != 4 && configuracionSeleccionada != 6){
			
			mAdapter = new PreferenciasDetalleAdapter(getActivity().getApplicationContext(), R.layout.item_lista_preferencias_detalle, listaConfigSelec, nuevaConfigSeleccionada);
			listadoPreferencias.setAdapter(mAdapter);
			contenedor_picker.setVisibility(View.GONE);
			radioCiudad.setVisibility(View.GONE);
			listadoPreferencias.setVisibility(View.VISIBLE);
		
		} else if(configuracionSeleccionada == 6) {
			listadoPreferencias.setVisibility(View.GONE);
			contenedor_picker.setVisibility(View.GONE);
			radioCiudad.setVisibility(View.VISIBLE);
			
			// Plaza ids start at 1 and radio children at 0, so plaza id 2 checks the second
			// button.
			int plazaActual = GlobalPreferences.getPlazaId(mContext) - 1;
			((RadioButton)radioCiudad.getChildAt(plazaActual)).setChecked(true);
			
		} else if(configuracionSeleccionada == 4){
			listadoPreferencias.setVisibility(View.GONE);
			radioCiudad.setVisibility(View.GONE);
			contenedor_picker.setVisibility(View.VISIBLE);
			
			TimePicker tp = layoutPrincipal.findViewById(R.id.timePicker1);
			Calendar c = Calendar.getInstance();
			int hora, minutos;
			
			SharedPreferences preferences_horario = mContext.getSharedPreferences("GR_CINEGUIA_CONFIGURACION_HORARIOS", Context.MODE_PRIVATE);
			// The value is stored as "hour.minute" by botonListener with two-digit minutes, so 9:05
			// is saved as "9.05". An empty string means nothing has been saved yet, and the current
			// time is used instead.
			String horario_actual = preferences_horario.getString("Horario", "");
			
			if(!horario_actual.equals("")){
				// The dot must be escaped, because split takes a regular expression; "9.05" parses
				// to hour 9 and minute 5.
				String[] separa_horas_minutos = horario_actual.split("\\.");
				hora = Integer.parseInt(separa_horas_minutos[0]);
				minutos = Integer.parseInt(separa_horas_minutos[1]);
			} else {			
				hora = c.get(Calendar.HOUR_OF_DAY);
				minutos = c.get(Calendar.MINUTE);
			}
			
			tp.setCurrentHour(hora);
			tp.setCurrentMinute(minutos);
			
			Button boton_horario = layoutPrincipal.findViewById(R.id.boton_horario);
			boton_horario.setOnClickListener(botonListener(tp));
		}
	}
	
	private View.OnClickListener botonListener(final TimePicker pTimePicker){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Locale.US keeps ASCII digits and a literal dot, so 14:07 is stored as "14.07",
				// which is the form the parser above expects.
				final String horario = String.format(Locale.US, "%d.%02d", pTimePicker.getCurrentHour(), pTimePicker.getCurrentMinute());
				SharedPreferences preferences_horario = mContext.getSharedPreferences("GR_CINEGUIA_CONFIGURACION_HORARIOS", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = preferences_horario.edit();
				e.putString("Horario", horario);
				// A usage stat is sent on each save. commit then writes the preference
				// synchronously.
				InfoStats3.sendInfoStat(v.getContext(), "182", "DesarrolloMovil_89", null, true, null);
				e.commit();
			}
		};
	}
	
	/**
	 * Reads the static adapter. For indexes 4 and 6 this is the adapter left by an earlier list
	 * index, if one exists.
	 */
	public boolean[] getPreferenciasCheckBoxes(){
		return mAdapter.getCheckBoxes();
	}
	
	public List<ObjetoGenerico> getListaPreferencias(){
		return listaConfigSelec;
	}
	
	/**
	 * For index 4 this is also the SharedPreferences file name that stores the chosen time.
	 */
	public String getNombrePreferenciaSeleccionada(){
		return nombreConfiguracionSeleccionada;
	}
}
