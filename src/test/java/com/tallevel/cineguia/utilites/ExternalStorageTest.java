package com.tallevel.cineguia.utilites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallevel.cineguia.ConCatalogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Photos saved to the app's external files folder, from a stream or from a URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageTest extends ConCatalogo {

    /**
     * A photo from a stream is saved at half its size on each side.
     */
    @Test
    public void fotoDeUnStreamSeGuardaALaMitad() {
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        ExternalStorage.savePhotoToExternalStorage(new ByteArrayInputStream(png.toByteArray()), "foto.png", app);

        BitmapFactory.Options guardada = new BitmapFactory.Options();
        guardada.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ExternalStorage.getExternalStoragePath(app) + "foto.png", guardada);
        assertEquals(400, guardada.outWidth);
        assertEquals(300, guardada.outHeight);
    }

    /**
     * Error path: a photo from a URL whose file cannot be made is not saved, and saving goes on.
     */
    @Test
    public void fotoSinArchivoPosibleNoSeGuarda() {
        Context app = RuntimeEnvironment.getApplication();
        ExternalStorage.savePhotoToExternalStorage("http://127.0.0.1:8765/img/posters/1/el-ultimo-faro.png",
                "sin/carpeta.png", app);

        assertFalse(new File(ExternalStorage.getExternalStoragePath(app) + "sin/carpeta.png").exists());
    }
}
