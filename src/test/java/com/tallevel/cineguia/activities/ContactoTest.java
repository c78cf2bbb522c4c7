package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.tallevel.cineguia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactoTest {

    /**
     * The build: an activity of the app starts with its layout, and its views are found.
     */
    @Test
    public void contactoStartsWithItsLayout() {
        Contacto contacto = Robolectric.buildActivity(Contacto.class).setup().get();

        assertNotNull(contacto.getSupportActionBar());
        assertEquals(contacto.getString(R.string.servicios_suscriptor),
                contacto.getSupportActionBar().getTitle());
        Button recomienda = contacto.findViewById(R.id.btnRecomienda);
        assertEquals("Recomienda esta App", recomienda.getText().toString());
        TextView plaza = contacto.findViewById(R.id.TxtPlaza);
        assertTrue(plaza.getText().toString().endsWith(contacto.getString(R.string.app_version)));
    }
}
