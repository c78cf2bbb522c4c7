/*
 * Shows a previously loaded advertisement view in a frameless dialog anchored at the bottom of the
 * screen, sized to the ad's aspect ratio and closed automatically after a delay. The ad, its
 * config and the button colour live in static fields filled through the setters, so they must be
 * set before the fragment resumes. onResume then moves the ad view into the inflated container,
 * computes a pixel width and height, sizes both the ad and the window, and schedules dismissal.
 * Tapping the close button or the root view closes it earlier.
 */
package com.tallevel.cineguia.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tallevel.cineguia.R;
import com.tallevel.grdroid.ads.AdConfig;
import com.tallevel.grdroid.ads.BaseAdvertisement;
import com.tallevel.grdroid.utilerias.Screen;

public class AdvertisementDialog extends DialogFragment {

	/**
	 * Static, so the ad, its config and the close-button colour are shared by every instance and
	 * outlive a recreated fragment; the instance setters write to these fields.
	 */
	private static BaseAdvertisement advertisement;
	private static AdConfig adConfig;
	private static int color = R.color.RED;

	private LinearLayout container;
	private ImageButton bttnClose;
	/**
	 * Pixel size computed by resizeWithAspectRatio; resizeAdvertisementContainer and resizeDialog
	 * read it afterwards, so that call has to come first.
	 */
	private int width;
	private int height;
	/**
	 * Set in onCreateView and used to turn dp margins into pixels.
	 */
	private float density;

	/**
	 * The arguments bundle and frameless style are applied here, before show, because setStyle
	 * only affects a dialog that has not been created yet.
	 */
	public static AdvertisementDialog newInstance(Bundle data) {
		AdvertisementDialog dialog = new AdvertisementDialog();
		dialog.setArguments(data);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		} catch (IllegalStateException ise) {
			Log.w("AdvertDlg", "ISE showing dialog " + ise.getMessage());
		}
	}

	/**
	 * Posts dismissal on the main thread after adConfig's time in seconds, using 5 when it is 0;
	 * e.g. 8 gives a delay of 8000 ms. The dialog is looked up when the runnable fires, so if it
	 * is already gone nothing happens.
	 */
	private void dismissDialog() {
		int time = adConfig.getTiempo();
		if (0 == time) time = 5;

		Handler handler = new Handler(Looper.getMainLooper());
		Runnable finishAction = new Runnable() {
			@Override
			public void run() {
				Dialog dialog = getDialog();
				if (null != dialog) dialog.dismiss();
			}
		};
		handler.postDelayed(finishAction, (time * 1000));
	}

	/**
	 * Runs on every resume: the ad view is detached from any previous parent first, since a view
	 * can have only one parent and addView would throw otherwise. The ratio is HTML height over
	 * width, e.g. 250/300 ≈ 0.833. Each resume also posts another delayed dismissal.
	 */
	private void resizeAdvertisement() {
		bttnClose.setVisibility(View.VISIBLE);
		container.removeAllViews();
		ViewGroup parent = (ViewGroup) advertisement.getViewParent();
		if (null != parent) parent.removeAllViews();
		container.addView((View) advertisement);

		double heightAd = advertisement.getHtmlHeight();
		double widthAd = advertisement.getHtmlWidth();
		double ratio = heightAd / widthAd;
		resizeWithAspectRatio(ratio);
		resizeAdvertisementContainer();
		resizeDialog();
		dismissDialog();
	}

	/**
	 * Leaves 24 dp horizontally and 12 dp vertically inside the window; with density 3 and a
	 * 1080×900 window the ad is given 1008×864 px.
	 */
	private void resizeAdvertisementContainer() {
		advertisement.setDimens((width - ((int) (24 * density))), ((int) (height - (12 * density))));
		container.setVisibility(View.VISIBLE);
		container.requestLayout();
	}

	/**
	 * Applies the computed pixel size to the dialog's window attributes.
	 */
	private void resizeDialog() {
		Window window = getDialog().getWindow();
		if (null != window) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.height = height;
			params.width = width;
			window.setAttributes(params);
		}
	}

	/**
	 * If the ad is no taller relative to its width than the screen, it takes the full screen
	 * width, e.g. ratio 0.833 on 1080×1920 (screen ratio 1.78) gives 1080×900. Otherwise it takes
	 * the full height and the width follows from the ratio plus 24 dp, e.g. ratio 2 at density 3
	 * gives 960 + 72 = 1032 wide by 1920 high.
	 */
	private void resizeWithAspectRatio(double ratio) {
		Context context = container.getContext();
		int screenWidth = Screen.getWidth(context);
		int screenHeight = Screen.getHeight(context);
		if (ratio <= (((double) screenHeight) / ((double) screenWidth))) {
			height = (int) (screenWidth * ratio);
			width = screenWidth;
		} else {
			height = screenHeight;
			width = ((int) (screenHeight * (1 / ratio)) + ((int) (24 * Screen.getDensidad(context))));
		}
	}

	public void setAdConfig(AdConfig cfg) {
		adConfig = cfg;
	}

	public void setAdvertisement(BaseAdvertisement adv) {
		advertisement = adv;
	}

	public void setColor(int c) {
		color = c;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
		View view = inflater.inflate(R.layout.dialog_advertisement, parent, false);
		density = Screen.getDensidad(inflater.getContext());
		container = view.findViewById(R.id.advertisement_container);

		bttnClose = view.findViewById(R.id.bttn_close_advertisement);
		bttnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		GradientDrawable background = (GradientDrawable) bttnClose.getBackground();
		background.setColor(ContextCompat.getColor(view.getContext(), color));
		// A tap anywhere on the root view that no child consumes also dismisses the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle data) {
		Dialog dialog = super.onCreateDialog(data);
		Window window = dialog.getWindow();
		if (null != window) {
			window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
			WindowManager.LayoutParams params = window.getAttributes();
			params.windowAnimations = R.style.CustomDialog;
		}

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without both an ad and a config, the layout stays as inflated, with no sizing and no
		// automatic dismissal.
		if (null != advertisement && null != adConfig) {
			resizeAdvertisement();
		}
	}
}
