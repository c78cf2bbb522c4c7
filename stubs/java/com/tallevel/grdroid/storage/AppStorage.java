/*
 * Stand-in for the maker's library class com.tallevel.grdroid.storage.AppStorage (not served by
 * any registry): the app's file directory and its temporary files, through the app's own
 * ExternalStorage, which already does this work.
 */
package com.tallevel.grdroid.storage;

import android.content.Context;

import com.tallevel.cineguia.utilites.ExternalStorage;

import java.io.File;
import java.io.IOException;

public final class AppStorage {

    private AppStorage() {
    }

    /**
     * Borra los archivos temporales del directorio de la app (sólo con conexión).
     *
     * @param todos true borra todos; false sólo los de más de tres días o de menos de 5000 bytes.
     */
    public static void deleteTempFiles(Context context, boolean todos) {
        if (todos) {
            ExternalStorage.deletePhotoTempFilesAllways(context);
        } else {
            ExternalStorage.deletePhotoTempFiles(context);
        }
    }

    /**
     * Crea el directorio de archivos de la app si no existe.
     *
     * @return el directorio.
     * @throws IOException si no se pudo crear.
     */
    public static File createDirectory(Context context) throws IOException {
        return ExternalStorage.createDirectory(context);
    }
}
