package com.tallevel.cineguia.handlers;

import android.content.ContentValues;

import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;
import com.tallevel.grdroid.utilerias.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Basic ContentHandler that stores the text of each element
 * under its tag name
 */
public class BasicContentHandler extends ContentHandlerBaseImpl{
	private ContentValues container;
	/**
	 * Setup the collection for result data of XML parser, if data is null
	 * will create a new ContentValues or reuse the given one.
	 * @param data Collection for parsing result
	 */
	public BasicContentHandler(ContentValues data){
		container = (data == null) ? new ContentValues() : data;
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing on every start tag means an end tag sees only text gathered since the latest
		// start tag.
		sb.delete(0, sb.length());
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String result = sb.toString();
		// Empty text is skipped, so an earlier value under the same tag name survives.
		if(!Utilities.isNullorEmpty(result))
			container.put(localName, result);
	}
}
