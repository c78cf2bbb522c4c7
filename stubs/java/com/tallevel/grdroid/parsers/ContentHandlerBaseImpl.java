/*
 * Stand-in for the maker's library class com.tallevel.grdroid.parsers.ContentHandlerBaseImpl (not
 * served by any registry): base SAX handler that gathers each element's text in sb.
 */
package com.tallevel.grdroid.parsers;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentHandlerBaseImpl extends DefaultHandler {

    /**
     * Texto recibido desde el último borrado; las subclases lo vacían en startElement y lo leen
     * en endElement.
     */
    protected StringBuilder sb = new StringBuilder();

    /**
     * Agrega a sb el texto del elemento.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        sb.append(ch, start, length);
    }

    /**
     * @param tags lista de etiquetas.
     * @param tag  etiqueta a buscar, sin distinguir mayúsculas.
     * @return la posición de tag en tags, o -1 si no está.
     */
    protected int findTag(String[] tags, String tag) {
        for (int t = 0; t < tags.length; t++) {
            if (tags[t].equalsIgnoreCase(tag)) {
                return t;
            }
        }
        return -1;
    }
}
