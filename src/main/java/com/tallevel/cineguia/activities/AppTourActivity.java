/*
 * Lists the apps read from a configured address and, on a tap, opens one of them. onCreate reads
 * the address from the data manager's config, parses it on a worker thread and hands the list back
 * to the UI thread through runOnUiThread. muestraApps then sets the adapter and the click
 * listener. Both use the same list, so a row's position is also its index in that list.
 * getUrlTienda supplies the fallback address when a tapped app cannot be launched.
 */
package com.tallevel.cineguia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.infoparser.AppTourParser;
import com.tallevel.cineguia.objects.AppTour;
import com.tallevel.cineguia.utilites.GI;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.utilerias.App;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.List;

/**
 * App tour: the other apps of the list at config path_apptour[plaza] (this app left out). Tapping
 * one opens it when it is installed, otherwise its page in this platform's store.
 */
public class AppTourActivity extends ParentActivity
{
    /**
     * Assigned in onCreate before the worker thread starts, so it is set by the time muestraApps
     * runs.
     */
    private ListView listadoApps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_tour);
        listadoApps = findViewById(R.id.listado_app_tour);

        final String urlAppTour = Utils.getDataManager(this).getConfig("path_apptour[plaza]");
        // The parser opens the connection, so it is built and run off the main thread.
        new Thread(() -> {
            final List<AppTour> apps = new AppTourParser(urlAppTour, getPackageName()).parse();
            // The ListView may only be changed on the UI thread, so the parsed list is bound there
            // rather than on the worker thread.
            runOnUiThread(() -> muestraApps(apps));
        }).start();
    }

    private void muestraApps(final List<AppTour> apps)
    {
        // getView is overridden so that each row fills a name, a description and an icon instead
        // of ArrayAdapter's single text.
        listadoApps.setAdapter(new ArrayAdapter<AppTour>(this, R.layout.item_app_tour, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A null convertView means there is no recycled row to reuse, so a new one is
                // inflated.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_app_tour, parent, false);
                }
                AppTour app = getItem(position);
                ((TextView) convertView.findViewById(R.id.nombre_app_tour)).setText(app.getNombre());
                ((TextView) convertView.findViewById(R.id.descripcion_app_tour)).setText(app.getDescripcion());
                Utilities.loadImage((ImageView) convertView.findViewById(R.id.imagen_app_tour), app.getIcono(), "0", 0, 0, false);
                return convertView;
            }
        });
        listadoApps.setOnItemClickListener((parent, view, position, id) -> {
            AppTour app = apps.get(position);
            // This is null when the package is not installed or has no launcher activity, and the
            // store page opens instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackage());
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlTienda(app)));
            }
            startActivity(intent);
        });
    }

    /**
     * The app's page in the store of this platform (as Utils.getUrlAppStore picks it).
     */
    private static String getUrlTienda(AppTour app)
    {
        // The Amazon and BlackBerry platforms get their own store links; every other platform gets
        // the Play Store link.
        switch (App.getPlatform()) {
            case GI.OS_AMAZON:
                return app.getUrlAmazonStore();
            case GI.OS_BLACKBERRY:
                return app.getUrlBBStore();
            default:
                return app.getUrlPlayStore();
        }
    }
}
