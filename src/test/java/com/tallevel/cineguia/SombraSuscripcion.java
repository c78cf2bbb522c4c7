package com.tallevel.cineguia;

import com.tallevel.grdroid.cierre.ValidaAcceso;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only credentials (registered in robolectric.properties): the visitor's user type is that of
 * the paywall stand-in, 0 (unpaid), unless a test sets another (1 subscriber, 3 registered).
 */
@Implements(ValidaAcceso.class)
public class SombraSuscripcion {

    public static int tipoUsuario;

    @Implementation
    public int getUserType() {
        return tipoUsuario;
    }
}
