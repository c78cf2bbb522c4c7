package com.tallevel.cineguia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallevel.cineguia.fragments.FragmentPicassoGallery;

import java.util.List;

public class PicassoGalleryAdapter extends FragmentStatePagerAdapter {

	/**
	 * Static, so every instance shares one list. A new adapter replaces the URLs seen by any
	 * earlier one.
	 */
	private static List<String> mUrlArray;


	public PicassoGalleryAdapter(FragmentManager fm,
								 List<String> urlArray) {
		super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		mUrlArray = urlArray;
	}

	@Override
	public Fragment getItem(int position) {
		// One gallery fragment per URL, at the same position.
		return FragmentPicassoGallery.newInstance(mUrlArray.get(position));
	}

	@Override
	public int getCount() {
		return mUrlArray.size();
	}
}
