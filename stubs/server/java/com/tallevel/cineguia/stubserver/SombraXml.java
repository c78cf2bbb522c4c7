/*
 * The device's native XML parser behind android.util.Xml.parse (host glue, test code, not part of
 * the app). On a device Xml.parse hands the document to libcore's Expat parser through JNI
 * (org.apache.harmony.xml.ExpatReader/ExpatParser); Robolectric runs the same Java code but loads
 * no Expat library, so every Xml.parse ends in UnsatisfiedLinkError (ExpatParser.staticInitialize).
 * This shadow, registered in robolectric.properties, reads the document with the JDK's SAX parser
 * set up as the ExpatReader is (namespace-aware: local names and empty uris), with the encoding
 * given. Used by infoparser.AppTourParser.
 */
package com.tallevel.cineguia.stubserver;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

@Implements(Xml.class)
public class SombraXml {

    /**
     * Parses the stream as Xml.parse does on a device: the handler gets the document's events.
     */
    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        InputSource fuente = new InputSource(in);
        // UTF_8 -> "UTF-8", ISO_8859_1 -> "ISO-8859-1", as Expat names them.
        fuente.setEncoding(encoding.name().replace('_', '-'));
        XMLReader lector;
        try {
            SAXParserFactory fabrica = SAXParserFactory.newInstance();
            fabrica.setNamespaceAware(true);
            lector = fabrica.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        lector.setContentHandler(contentHandler);
        lector.parse(fuente);
    }
}
