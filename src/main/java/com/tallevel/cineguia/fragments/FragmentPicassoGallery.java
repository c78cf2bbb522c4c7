/*
 * Gallery page that shows one image, given by URL in the arguments, in a TouchImageView loaded
 * with Picasso.
 */
package com.tallevel.cineguia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.views.TouchImageView;
import com.squareup.picasso.Picasso;

public class FragmentPicassoGallery extends Fragment{

	/**
	 * Root view kept from onCreateView so onActivityCreated can find the image view in it.
	 */
	private View mView;

	public static FragmentPicassoGallery newInstance(String urlImagen){

		FragmentPicassoGallery mFragment = new FragmentPicassoGallery();
		Bundle extras = new Bundle();
		extras.putString("url_imagen", urlImagen);
		mFragment.setArguments(extras);

		return mFragment;
	}

	/**
	 * Public no-argument constructor that lets the framework recreate the fragment; the URL
	 * survives through the arguments bundle.
	 */
	public FragmentPicassoGallery(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.layout_fragment_picasso_gallery, container, false);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		TouchImageView imagenPersonaje = mView.findViewById(R.id.imagen_picasso_gallery_fragment);

		String urlImagen = getArguments().getString("url_imagen");

		// Picasso fetches and decodes the image asynchronously and sets it into the view when it
		// is ready.
		Picasso.get().load(urlImagen).into(imagenPersonaje);
	}
}
