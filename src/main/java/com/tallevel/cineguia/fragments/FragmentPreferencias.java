/*
 * Menu of seven preference categories. Clicking a row first asks the host activity, through
 * salidaValida, whether the current detail may be left. If it may, the host opens that category's
 * detail and the row is highlighted; if not, a toast asks the user to pick an option. The host
 * supplies both callbacks, and the tablet flag comes from the arguments.
 */
package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.PreferenciasGeneralAdapter;
import com.tallevel.grdroid.notifications.NotificationsManager;

/**Fragmento principal del menu con las categorias. */
public class FragmentPreferencias extends Fragment {
	
	/**
	 * Argument key read in onCreateView; a missing key reads as false.
	 */
	public static final String ES_TABLET = "EsTablet";
	private PreferenciasGeneralAdapter adapterFiltroPreferencias;
	private MenuPreferenciasListener mListener;
	private PrefsGeneralSalidaListener mSalidaListener;
	private Context ctx;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement both interfaces, or one of these casts throws ClassCastException
		// on attach.
		mListener = (MenuPreferenciasListener) context;
		mSalidaListener = (PrefsGeneralSalidaListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View viewMenuPrefs = inflater.inflate(R.layout.layout_fragment_preferencias, container, false);
		  ctx = getActivity().getApplicationContext();
		
		String[] menuItems = new String[]{"Zonas", "Clasificaciones", "Estrellas", "Salas", "Horarios", "G\u00e9neros", "Ciudad"};
		
		// Arguments must be set before the fragment is shown; with none, getArguments() returns
		// null and this line throws.
		boolean esTablet = getArguments().getBoolean(ES_TABLET);

		ListView listadoPreferencias = viewMenuPrefs.findViewById(R.id.listado_preferencias);
		adapterFiltroPreferencias = new PreferenciasGeneralAdapter(ctx, R.layout.item_lista_preferencias, menuItems, esTablet);
		listadoPreferencias.setAdapter(adapterFiltroPreferencias);

		listadoPreferencias.setOnItemClickListener((parent, view, position, id) -> {

			// The clicked position doubles as the category index passed to
			// generaPreferenciasDetalle, following the menuItems order.
			if(mSalidaListener.salidaValida()){
				mListener.generaPreferenciasDetalle(position);
				adapterFiltroPreferencias.setSeleccionado(position);
			}else{
				NotificationsManager.sendToast(ctx, ctx.getResources().getString(R.string.seleccionar_opcion), 0);
			}
		});

		return viewMenuPrefs;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the host, context and adapter references once the fragment is destroyed.
		ctx = null;
		mListener = null;
		adapterFiltroPreferencias = null;
		mSalidaListener = null;
	}

	//Interfaz para escuchar el evento de clicks en el menu de preferencias.
	public interface MenuPreferenciasListener{
		public void generaPreferenciasDetalle(int position);
	}

	public interface PrefsGeneralSalidaListener{
		public boolean salidaValida();
	}
	
}
