/*
 * Splash screen that shows the app version and a background image picked from the current plaza
 * id. The plaza id is read from GlobalPreferences in onCreate and can be replaced later through
 * updatePlaza, which redraws the background on the existing view.
 */
package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.grdroid.log.Log;

public class FragmentSplashFront extends Fragment{

	public static final String TAG = "FragmentSplashFront";
	/**
	 * Plaza ids as returned by GlobalPreferences.getPlazaId; any other value falls back to the
	 * generic splash image.
	 */
	public static final int REFORMA = 1;
	public static final int ELNORTE = 2;
	public static final int MURAL   = 3;
	private int plaza;
	/**
	 * Static, so the flag passed to the most recent getInstance call applies to every instance,
	 * including recreated ones.
	 */
	private static boolean isDebug = false;
	
	public FragmentSplashFront(){
		Log.i(TAG, "new instance:" + this);
	}
	
	public static FragmentSplashFront getInstance(boolean debugFlag){
		isDebug = debugFlag;
		return new FragmentSplashFront();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context mContext = getActivity().getApplicationContext();
		plaza = GlobalPreferences.getPlazaId(mContext);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.layout_splash_screen, container, false);
		String version = "v" + this.getResources().getString(R.string.app_version);
		
			// A debug build shows, for example, "v" plus the app version plus "_DEBUG".
			version += isDebug ? "_DEBUG" : "";
		
		TextView appversion = v.findViewById(R.id.appversion);
		appversion.setText(version);
		updateBackground(v);
		
		return v;
	}
	
	private void updateBackground(View pView){
		ImageView background = pView.findViewById(R.id.imgsplash);
		int id_plaza;
		
		switch (plaza) {
			case REFORMA:
				id_plaza = R.drawable.splashreforma;
				break;
			case ELNORTE:
				id_plaza = R.drawable.splashelnorte;
				break;
			case MURAL:
				id_plaza = R.drawable.splashmural;
				break;
			default:
				id_plaza = R.drawable.splash;
				break;
		}
		
		background.setImageResource(id_plaza);
	}
	
	/**
	 * Uses getView(), so it needs onCreateView to have run; before that, getView() returns null.
	 */
	public void updatePlaza(int pPlazaId){
		this.plaza = pPlazaId;
		View v = getView();
		updateBackground(v);
	}
}
