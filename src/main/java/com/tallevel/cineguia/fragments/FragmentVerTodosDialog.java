/*
 * Dialog that lists cinema showtimes with a text box that filters them as the user types.
 * newInstance passes the list through a static field; onCreateView reads it and wraps it in an
 * adapter that also receives this fragment as its FilterListener. dismiss clears the static list.
 * Pausing always dismisses, so the dialog does not outlive its screen.
 */
package com.tallevel.cineguia.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.VerTodosAdapter;
import com.tallevel.cineguia.interfaces.FilterListener;
import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.grdroid.infostats.InfoStats3;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentVerTodosDialog extends DialogFragment implements FilterListener {
	
	private VerTodosAdapter mAdapter;
	/**
	 * Static rather than in arguments, so only one list is held at a time; it is null after any
	 * dismiss until the next newInstance.
	 */
	private static List<SalaHorario> salas;
	private TextView tvNoResults;
	
	public static FragmentVerTodosDialog newInstance(List<SalaHorario> list){
		FragmentVerTodosDialog nuevo_dialogo = new FragmentVerTodosDialog();
		salas = list;
		return nuevo_dialogo;
	}
	
	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle pSavedInstanceState) {
		// Below Honeycomb, style 0 lets DialogFragment choose its default theme; setStyle runs
		// before super.onCreateDialog so the dialog is built with it.
		int tema_dialogo = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : android.R.style.Theme_Holo_Dialog;
        setStyle(DialogFragment.STYLE_NORMAL, tema_dialogo);
		return super.onCreateDialog(pSavedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_ver_todos_dialogo, container, false);
		getDialog().setTitle(getActivity().getApplicationContext().getResources().getString(R.string.titulo_dialogo_salashorarios));
		// An existing adapter is reused when the view is recreated, so it keeps its current filter
		// instead of rebuilding from the static list.
		mAdapter = mAdapter != null ? mAdapter : new VerTodosAdapter(getActivity(), salas, this);
		tvNoResults = view.findViewById(R.id.tvNoResults);
		
		ListView lista_salas = view.findViewById(R.id.lista_ver_todos);
		lista_salas.setAdapter(mAdapter);
		
		EditText mETFiltroCine = view.findViewById(R.id.etFiltroCine);
		mETFiltroCine.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable pEditable) {}

			@Override
			public void beforeTextChanged(CharSequence pCharSequence, int pInt, int pInt2, int pInt3) {}

			@Override
			public void onTextChanged(CharSequence pCharSequence, int pInt, int pInt2, int pInt3) {
				// Each edit runs the adapter's filter with the full current text; the no-results
				// label is updated in onFilterFinished.
				mAdapter.getFilter().filter(pCharSequence);
			}
		});
		
		InfoStats3.sendInfoStat(view.getContext(), "182", "DesarrolloMovil_85", null, true, null);
		
		return view;
	}
	
	@Override
	public void onPause() {
		this.dismiss();
		super.onPause();
	}
	
	@Override
	public void dismiss() {
		salas = null;
		super.dismiss();
	}

	@Override
	public void onFilterFinished(int count) {
		// The count argument is ignored; visibility follows the adapter's current count, so an
		// empty filtered list shows the label.
		tvNoResults.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

}
