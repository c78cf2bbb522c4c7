package com.tallevel.cineguia.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.adapters.PicassoGalleryAdapter;
import com.tallevel.cineguia.utilites.Utils;

import java.util.ArrayList;

/**
 * Visor de imagenes
 *
 */
public class PicassoGallery extends ParentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewPager vpPicassoGallery;
        setContentView(R.layout.layout_picasso_gallery);

        Bundle args = getIntent().getExtras();
        // Extras are required: without them args is null and this line throws. The list goes to
        // the adapter as received.
        ArrayList<String> lstUrls = args.getStringArrayList("listado_picasso_gallery_url");

        //ViewPager y adaptador que soportan el slide
        vpPicassoGallery = findViewById(R.id.pager_gallery);

        // Each URL in the list becomes one page of the pager.
        vpPicassoGallery.setAdapter(new PicassoGalleryAdapter(getSupportFragmentManager(), lstUrls));
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.isDataBaseDownloaded(this, PicassoGallery.class.getSimpleName());
    }
}
