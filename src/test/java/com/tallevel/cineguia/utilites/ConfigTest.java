package com.tallevel.cineguia.utilites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.tallevel.grdroid.cierre.ConfigParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Stored name/value rows mapped onto the paywall library's ConfigParams.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * The GRID retry count goes to the GRID retries, and leaves the purchase record's URL alone.
     */
    @Test
    public void reintentosGridVanALosReintentos() throws Exception {
        ContentValues fila = new ContentValues();
        fila.put("name", Config.VAL_RETRY_GRID);
        fila.put("value", "3");
        ConfigParams params = Config.getParamsFromValues(Collections.singletonList(fila));

        assertEquals("3", campo(params, "retryGrid"));
        assertNull(campo(params, "urlRegistroCompra"));
    }

    /**
     * ConfigParams keeps its values in private fields.
     */
    private static Object campo(ConfigParams params, String nombre) throws Exception {
        Field campo = ConfigParams.class.getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(params);
    }
}
