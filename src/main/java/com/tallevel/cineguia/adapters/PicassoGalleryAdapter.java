package com.tallevel.cineguia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallevel.cineguia.fragments.FragmentPicassoGallery;

import java.util.List;

public class PicassoGalleryAdapter extends FragmentStatePagerAdapter {

	/**
	 * Each adapter keeps its own list, so a new adapter leaves the URLs of an earlier one.
	 */
	private List<String> mUrlArray;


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
