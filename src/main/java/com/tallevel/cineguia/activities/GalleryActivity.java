/*
 * Shows a swipeable full-screen image gallery. The image URLs and the starting index arrive as
 * intent extras and feed a PicassoGalleryAdapter on a ViewPager, and each resume rechecks the
 * downloaded database through Utils.
 */
package com.tallevel.cineguia.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.PicassoGalleryAdapter;
import com.tallevel.cineguia.utilites.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Visor de imagenes
 *
 */
public class GalleryActivity extends ParentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewPager vpPicassoGallery;
        setContentView(R.layout.layout_picasso_gallery);

        Bundle args = getIntent().getExtras();
        // Requires the extras and a string array under "ArregloUrl"; Arrays.asList wraps that
        // array as a fixed-size list.
        List<String> lstUrls = Arrays.asList(args.getStringArray("ArregloUrl"));

        //ViewPager y adaptador que soportan el slide
        vpPicassoGallery = findViewById(R.id.pager_gallery);

        vpPicassoGallery.setAdapter(new PicassoGalleryAdapter(getSupportFragmentManager(), lstUrls));
        // Opens at the tapped image; a missing "articuloPos" reads as 0, the first image.
        vpPicassoGallery.setCurrentItem(args.getInt("articuloPos"));
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.isDataBaseDownloaded(this, GalleryActivity.class.getSimpleName());
    }
}
