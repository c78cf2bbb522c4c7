/*
 * Copies every attribute of a respuesta element, matched ignoring case, into a ContentValues as
 * string pairs keyed by local name; other elements and all text are ignored. Results are read from
 * the ContentValues passed in, and a null argument gets an internal one instead.
 */
package com.tallevel.cineguia.infoparser;

import android.content.ContentValues;

import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Clase utilizada para manejar la respuesta de Registrar el FCM Token en
 * el server
 */
public class FCMContentHandler extends ContentHandlerBaseImpl{
    private ContentValues container;
    private static final String TAG_RESPONSE = "respuesta";

    public FCMContentHandler(ContentValues _container){
        container = _container != null ? _container : new ContentValues();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());
        // A second respuesta element overwrites keys already stored under the same attribute
        // names.
        if(TAG_RESPONSE.equalsIgnoreCase(localName)){
            for (int i = 0; i < attributes.getLength(); i++)
                container.put(attributes.getLocalName(i), attributes.getValue(i));

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

    }
}
