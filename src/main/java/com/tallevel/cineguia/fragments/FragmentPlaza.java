/*
 * Modal city picker that shows three fixed cities with the first preselected. Pressing Aceptar
 * hands the checked index to the host activity through DialogoPlazaListener.
 */
package com.tallevel.cineguia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tallevel.cineguia.R;

public class FragmentPlaza extends DialogFragment {
	/**
	 * Indexes 0 to 2 of this array are the values aceptarPlaza receives.
	 */
	static String[] ciudades = new String[] {"M\u00e9xico", "Monterrey", "Guadalajara"};
	private DialogoPlazaListener mListener;

	public static FragmentPlaza newInstance(){
		return new FragmentPlaza();	
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// The host must implement DialogoPlazaListener, or this cast throws ClassCastException on
		// attach.
		mListener = (DialogoPlazaListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder dialogoPlaza = new AlertDialog.Builder(getActivity());
		dialogoPlaza.setTitle(getActivity().getResources().getString(R.string.titulo_dialogo_plaza));
		// No item listener: the choice is read from the list view only when Aceptar is pressed.
		dialogoPlaza.setSingleChoiceItems(ciudades, 0, null);		
		dialogoPlaza.setPositiveButton("Aceptar", positiveListener);

		AlertDialog miDialog = dialogoPlaza.create();
		// Touches outside the dialog do not dismiss it.
		miDialog.setCanceledOnTouchOutside(false);

		return miDialog;
	}

	public interface DialogoPlazaListener{
		void aceptarPlaza(int ciudadElegida);
	}

	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog clase = (AlertDialog) dialog;					
			// Returns the checked row, which is 0 unless the user picked another city.
			int eleccionCiudad = clase.getListView().getCheckedItemPosition();
			mListener.aceptarPlaza(eleccionCiudad);
		}
	};
}
