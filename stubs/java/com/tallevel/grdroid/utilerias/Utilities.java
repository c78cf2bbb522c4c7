/*
 * Stand-in for the maker's library class com.tallevel.grdroid.utilerias.Utilities (not served by
 * any registry): text and number checks, toasts and image loading.
 */
package com.tallevel.grdroid.utilerias;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tallevel.grdroid.log.Log;

import java.util.List;

public final class Utilities {

    private static final String TAG = "Utilities";

    private Utilities() {
    }

    /**
     * Convierte un texto a entero.
     *
     * @param valor texto a convertir.
     * @param def   valor devuelto si el texto es nulo o no es un entero.
     */
    public static int coarseInt(String valor, int def) {
        try {
            return Integer.parseInt(valor);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * @return true si el texto es nulo o vacío.
     */
    public static boolean isNullorEmpty(String texto) {
        return texto == null || texto.isEmpty();
    }

    /**
     * @return true si la lista es nula o no tiene elementos.
     */
    public static boolean isNullorEmptyList(List<?> lista) {
        return lista == null || lista.isEmpty();
    }

    /**
     * @return true si el texto es un entero de tipo int (Integer.parseInt lo acepta).
     */
    public static boolean isNumeric(String texto) {
        try {
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Indica si un módulo es libre (sin cierre). El cierre de este sustituto no tiene módulos
     * libres, así que la respuesta siempre es false.
     *
     * @param modulo clave del módulo, p. ej. "01".
     */
    public static boolean isModuloLibre(Context context, String modulo) {
        return false;
    }

    /**
     * Muestra un aviso (Toast). Debe llamarse en el hilo principal.
     *
     * @param mensaje  texto del aviso.
     * @param duracion Toast.LENGTH_SHORT o Toast.LENGTH_LONG.
     * @param tipo     estilo del aviso (1 o 2); este sustituto muestra el mismo Toast para ambos.
     */
    public static void showCustomToast(String mensaje, int duracion, int tipo, Context context) {
        Toast.makeText(context, mensaje, duracion).show();
    }

    /**
     * Quita del nombre de la cuenta el identificador que va tras un "|" (p. ej. "Ana|123" da
     * "Ana"). Un nombre nulo da "".
     */
    public static String eliminaIdCuenta(String nombreCuenta) {
        if (nombreCuenta == null) {
            return "";
        }
        int separador = nombreCuenta.indexOf('|');
        return separador < 0 ? nombreCuenta : nombreCuenta.substring(0, separador);
    }

    /**
     * Carga la imagen de la url en el ImageView con Picasso.
     *
     * @param imageView destino.
     * @param url       url de la imagen; si es nula o vacía no se carga nada.
     * @param id        identificador de la imagen; este sustituto no lo usa.
     * @param ancho     ancho en pixeles (0 = tamaño original).
     * @param alto      alto en pixeles (0 = tamaño original).
     * @param centrar   recorta al centro cuando se piden ancho y alto.
     */
    public static void loadImage(ImageView imageView, String url, String id, int ancho, int alto,
                                 boolean centrar) {
        if (imageView == null || isNullorEmpty(url)) {
            Log.e(TAG, "loadImage() sin imagen o sin url: " + url);
            return;
        }
        RequestCreator peticion = Picasso.get().load(url);
        if (ancho > 0 || alto > 0) {
            peticion.resize(ancho, alto);
        }
        if (centrar && ancho > 0 && alto > 0) {
            peticion.centerCrop();
        }
        peticion.into(imageView);
    }

    /**
     * @return el valor del parámetro de la query de la url, o null si no está.
     */
    public static String getQueryString(String url, String nombre) {
        int inicio = url == null ? -1 : url.indexOf('?');
        if (inicio < 0) {
            return null;
        }
        for (String par : url.substring(inicio + 1).split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            if (clave.equals(nombre)) {
                return igual < 0 ? "" : par.substring(igual + 1);
            }
        }
        return null;
    }
}
