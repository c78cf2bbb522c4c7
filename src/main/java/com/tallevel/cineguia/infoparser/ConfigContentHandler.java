/*
 * Flattens a configuration XML document into rows appended to the given list, each row carrying
 * name, value, nodegroup and persist set to 0. Element text becomes a row named after the element;
 * each attribute becomes its own row named element, underscore, attribute index and attribute
 * name. The index field is the node group and advances only when endElement stores a row. At
 * endDocument an updatedate row with the current time is added and the handler drops its
 * references.
 */
package com.tallevel.cineguia.infoparser;

import android.content.ContentValues;

import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConfigContentHandler extends ContentHandlerBaseImpl {

    private ContentValues content;
    private List<ContentValues> container;
    private boolean hasAttribs;
    private int index;
    private boolean ignore;
    private String ignoreTag;

    public ConfigContentHandler(List<ContentValues> list){
        container = list;
        content = new ContentValues();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapValues(content, "updatedate", String.valueOf(System.currentTimeMillis()), index);
        container.add(content);

        sb = null;
        container = null;
        content = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // Elements with attributes always store a text row, even an empty one. For plaza id="5"
        // with text Norte at group 4: rows plaza_0id=5 and plaza=Norte, both group 4, then index
        // becomes 5.
        if((!ignore && sb.toString().trim().length() > 0) || hasAttribs)
            wrapValues(content, localName, sb.toString(), index);

        // Elements with blank text and no attributes store nothing and leave the group number
        // unchanged.
        if(content.size() > 0) {
            container.add(content);
            content = new ContentValues(3);
            index ++;
        }

        if(ignore && localName.equalsIgnoreCase(ignoreTag))
            ignore = false;

        sb.delete(0, sb.length());
        hasAttribs = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());

        if(!ignore && shouldIgnore(localName)){
            ignore = true;
            ignoreTag = localName;
        }
        else if(!ignore && attributes.getLength() > 0){
            // Attribute rows are added immediately, each in its own ContentValues, under the group
            // of the element still open.
            for(int i=0; i < attributes.getLength(); i++){
                wrapValues(content, localName+"_"+i+attributes.getLocalName(i), attributes.getValue(i), index);
                container.add(content);
                content = new ContentValues(3);
            }

            hasAttribs = true;
        }
    }

    /**
     * Writes into the ContentValues passed in, not the field, so the caller decides when it is
     * added to the list.
     */
    private void wrapValues(ContentValues content, String key, String value, int index){
        content.put("name", key);
        content.put("value", value);
        content.put("nodegroup", index);
        content.put("persist", 0);
    }

    private boolean shouldIgnore(String tag){
        return false;
    }
}
