/*
 * Downloads an app-tour XML document and turns each app element under the apptour root into an
 * AppTour, leaving out the entry whose package attribute equals the package name given. The
 * constructor opens the stream at once; parse then builds the android.sax element tree, attaches
 * listeners and runs Xml.parse over the stream in recorrer. The listeners share the apptour field
 * as the entry being built and the stopParse flag, which marks the current app as skipped until
 * its end tag. Failures are only logged, and the caller gets whatever list was gathered, possibly
 * empty.
 */
package com.tallevel.cineguia.infoparser;

import android.sax.RootElement;
import android.util.Xml;

import com.tallevel.cineguia.objects.AppTour;
import com.tallevel.grdroid.conexion.Net;
import com.tallevel.grdroid.log.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase utilizada para hacer el parse del app tour de Cine Guía
 */
public class AppTourParser {

    private static final String TAG = "*** AppTourParser";
    private static final String APP_NODE="app";
    private static final String ASSERT_ERR = "Error de Parser(AssertionError): ";
    private static final String CAUSA = "\nCause::";
    /**
     * Stays null when the connection fails, which recorrer turns into an empty result.
     */
    private InputStream in;
    private List<AppTour> appsTour;
    private AppTour apptour;
    private RootElement config;
    private String mUrl;
    private String packageName;
    private boolean stopParse;


    /**
     * Constructor de la clase
     *
     * @param url           La url del app tour .xml
     * @param packageName   El paquete de la app que se omite de la lista
     */
    public AppTourParser(String url, String packageName) {
        mUrl = url;
        this.packageName = packageName;
        // Connection errors are logged and swallowed, so construction never throws from here.
        try {
            in = Net.getConnection(mUrl, null, null).getInputStream();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } catch (AssertionError e) {
            Log.e(TAG, e.getMessage() + CAUSA + e.getCause());
            Log.e(TAG, ASSERT_ERR + mUrl);
        }
    }

    /**
     * Método utilizado para parsear el app tour de la página
     *
     * @return La lista de app tour
     */
    public List<AppTour> parse() {
        // The root and its listeners must exist before recorrer runs, because Xml.parse takes its
        // content handler from this root.
        config = new RootElement("apptour");
        listeners();
        appsTour = new ArrayList<>();
        return recorrer();
    }



    /**
     * Método utilizado para inicializar los listeners
     */
    private void listeners() {

        // A new AppTour is made for every app, skipped or not. A missing package attribute or a
        // missing or non-numeric idapp throws here; the exception leaves Xml.parse and is caught
        // in recorrer, so the list keeps only the apps completed before it.
        config.getChild(APP_NODE).setStartElementListener(attributes -> {
            String p = attributes.getValue("package");
            if (p.equals(packageName)) {
                stopParse = true;
            }
            apptour = new AppTour();
            apptour.setPackage(p);
            apptour.setIdApp(Integer.parseInt(attributes.getValue("idapp")));
            apptour.setVersion(attributes.getValue("version"));
        });

        // Each child-text listener writes nothing while the current app is marked as skipped.
        config.getChild(APP_NODE)
        .getChild("nombre")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setNombre(text);
        });

        config.getChild(APP_NODE)
        .getChild("icon")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setIcono(text);
        });

        config.getChild(APP_NODE)
        .getChild("urlplaystore")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setUrlPlayStore(text);
        });

        config.getChild(APP_NODE)
        .getChild("urlamazonstore")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setUrlAmazonstore(text);
        });

        config.getChild(APP_NODE)
        .getChild("urlbbstore")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setUrlBBStore(text);
        });

        config.getChild(APP_NODE)
        .getChild("descripcion")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setDescripcion(text);
        });

        // A package child element, when present, replaces the value taken from the package
        // attribute.
        config.getChild(APP_NODE)
        .getChild("package")
        .setEndTextElementListener(text -> {
            if (stopParse) return;
            apptour.setPackage(text);
        });

        // Resetting the flag here limits the skip to one app. For three apps where the second
        // matches packageName, the list holds the first and third.
        config.getChild(APP_NODE)
        .setEndElementListener(() -> {
            if (stopParse) {
                stopParse=false;
                return;
            }
            appsTour.add(apptour);
        });


    }

    /**
     * Método utilizado para inicializar el parse
     *
     * @return La lista de app tour
     */
    private List<AppTour> recorrer() {
        try {

            if(in == null){
                Log.i(TAG, " *** in == null");
                return appsTour;
            }
            // The stream is always decoded as UTF-8, whatever the document declares.
            Xml.parse(in, Xml.Encoding.UTF_8, config.getContentHandler());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } catch (AssertionError e) {
            Log.e(TAG, e.getMessage() + CAUSA + e.getCause());
            Log.e(TAG, ASSERT_ERR + mUrl);
        }

        return appsTour;

    }
}
