/*
 * The start command (not a test; left out of the plain `mvn test` run): starts the stub content
 * server, runs the app's launcher SplashScreen under Robolectric as the device, does what a user
 * does on the way (grants the permission, picks the plaza given with -Dplaza=N), follows into
 * MainActivity and prints each screen: its activity, title and visible texts. With
 * -Drobolectric.graphicsMode=NATIVE (where the machine's Robolectric draws natively) it also saves
 * a PNG of each screen under target/pantallas/.
 *
 *   mvn -q test -Dtest=Launcher -Dplaza=2
 */
package com.tallevel.cineguia.stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevel.cineguia.activities.MainActivity;
import com.tallevel.cineguia.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void inicia() throws Exception {
        int plaza = Integer.parseInt(System.getProperty("plaza", "1"));
        ServidorContenido servidor = new ServidorContenido();
        servidor.start();
        try {
            Anfitrion.instalaPicasso();
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Anfitrion.deja(300);
            muestra(splash);
            Intent principal = Anfitrion.sigueArranque(splash, plaza, 60000);
            if (principal == null) {
                System.out.println("MainActivity no se abrió.");
                muestra(splash);
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
            Anfitrion.deja(1500);
            muestra(main);
        } finally {
            servidor.stop();
        }
    }

    private static void muestra(Activity actividad) throws Exception {
        System.out.println("== " + actividad.getClass().getSimpleName() + " | " + actividad.getTitle());
        View raiz = actividad.getWindow().getDecorView();
        System.out.println("   " + textos(raiz));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("   diálogo: " + textos(dialogo.getWindow().getDecorView()));
        }
        if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"))
                && raiz.getWidth() > 0 && raiz.getHeight() > 0) {
            Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagen));
            File png = new File("target/pantallas/" + actividad.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream salida = new FileOutputStream(png)) {
                imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
            }
            System.out.println("   PNG: " + png.getAbsolutePath());
        }
    }

    /**
     * The texts of the shown TextViews under the view that lie on the screen, in layout order.
     */
    private static List<String> textos(View vista) {
        List<String> lista = new ArrayList<>();
        if (!vista.isShown() || !vista.getGlobalVisibleRect(new Rect())) {
            return lista;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            lista.add(((TextView) vista).getText().toString().replace('\n', ' '));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                lista.addAll(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return lista;
    }
}
