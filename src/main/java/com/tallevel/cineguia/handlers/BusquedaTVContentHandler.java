/*
 * Turns a SAX stream of video search results into Video objects appended to a list, plus a total
 * string. startElement empties the shared buffer sb. endElement either closes the current record
 * on an "r" tag or passes the text left in sb through setValue into the Video being built. Each
 * closing "r" commits the current Video and starts a new one, so fields read after the last "r"
 * are never added. endDocument drops the list and the current Video, so each instance serves one
 * parse.
 */
package com.tallevel.cineguia.handlers;

import com.tallevel.grdroid.media.Video;
import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ContentHandler para los parametros principales de un video
 */
public class BusquedaTVContentHandler extends ContentHandlerBaseImpl{

	/**
	 * Record delimiter, matched case-insensitively, so a closing "R" also commits a record.
	 */
	private static final String T_MAIN = "r";

    /**
     * Positions here must line up with the byte constants below; reordering either side sends text
     * to the wrong setter in setValue.
     */
    private static final String[] TAGS = {
        "Titulo", "Fecha", "IdCanal", "Canal", "IdPrograma", "Programa", "Resumen",
        "EmbedExterno", "PathMedio", "PlayerMedio","PlayerMedioCorto",
        "PathFoto", "IdExterno", "IdMedio","IdTipoMedio", "Identificador",
        "is3fechapub", "is3idfp", "totalregistros", "Proveedor", "Libre", "tipowss",
        "Discover"

    };

    /**
     * Indices into TAGS; tags with no case in setValue, such as Fecha, EmbedExterno or
     * PlayerMedio, are read but ignored. Index 19 is "Proveedor", so that element is what feeds
     * setTipoVideo.
     */
    private static final byte
        T_TITULO = 0,
        T_FECHA = 1,
        T_IDCANAL = 2,
        T_CANAL = 3,
        T_IDPROGRAMA = 4,
        T_PROGRAMA= 5,
        T_RESUMEN = 6,
        T_EMBEDCODE = 7,
        T_URLMEDIA = 8,
        T_PLAYERMEDIA = 9,
        T_PLAYERCORTO = 10,
        T_URLFOTO = 11,
        T_IDEXTERNO = 12,
        T_IDMEDIO = 13,
        T_IDTIPOMEDIO = 14,
        T_IDENTIFICADOR = 15,
        T_IS3FECHAPUB = 16,
        T_IS3IDFP = 17,
        T_TOTAL = 18,
        T_TIPOVIDEO = 19,
        T_LIBRE = 20,
        T_WSS = 21,
        T_DISCOVER = 22;

    private List<Video> lstVideos;
    private Video video;
    private StringBuilder total;

    /**
     * Null arguments are replaced with new containers held only by this handler.
     */
    public BusquedaTVContentHandler(List<Video> lstVideos, StringBuilder total){
		this.lstVideos = (lstVideos == null) ? new ArrayList<Video>() : lstVideos;
        this.total = (total == null) ? new StringBuilder() : total;
        video = new Video();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// After this, any further endElement call fails on a null reference, so a new handler is
		// needed for each document.
		video = null;
		lstVideos = null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// The record tag's own text is not stored; only its children are mapped.
		if(localName.equalsIgnoreCase(T_MAIN)){
			lstVideos.add(video);
			video = new Video();
		}else
			setValue(localName, sb.toString());
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing here means endElement sees only the text since the latest start tag: for
		// <r><Titulo>A</Titulo></r>, Titulo receives "A".
		sb.delete(0, sb.length());
	}

	private void setValue(String localName, String value){
	 	switch (findTag(TAGS, localName)) {
	 		case T_TITULO:
                video.setTitulo(value);
	 			break;
	 		case T_IDCANAL:
                video.setIdCanal(value);
	 			break;
	 		case T_CANAL:
                video.setCanal(value);
	 			break;
	 		case T_IDPROGRAMA:
		 		video.setIdPrograma(value);
				break;
			case T_PROGRAMA:
                video.setPrograma(value);
				break;
	 		case T_RESUMEN:
                video.setResumen(value);
	 			break;
	 		case T_URLMEDIA:
                video.setUrlVideo(value);
				break;
	 		case T_URLFOTO:
                video.setUrlImagen(value);
	 			break;
	 		case T_IDEXTERNO: video.setProviderIdVideo(value);
	 			break;
	 		// Text that is not a number falls back to the -1 passed here.
	 		case T_IDMEDIO: video.setIdVideo(Utilities.coarseInt(value,-1));
	 			break;
	 		case T_IS3FECHAPUB: video.setIs3fechapub(value);
	 			break;
	 		case T_IS3IDFP: video.setIs3idfp(value);
	 			break;
	 		// Appended rather than replaced: two totalregistros elements "10" and "5" leave "105".
	 		case T_TOTAL: total.append(value);
	 			break;
	 		case T_TIPOVIDEO:
                // Proveedor text parsed as an int, with 0 passed as the fallback.
                int tipo = Utilities.coarseInt(value, 0);
                video.setTipoVideo(tipo);
	 			break;
	 		// Only the exact string "1" gives true; "true" or " 1" gives false.
	 		case T_LIBRE: video.setLibre("1".equals(value));
	 			break;
	 		case T_WSS: video.setTipowss(value);
	 			break;
	 		case T_DISCOVER: video.setUrlDiscover(value);
	 			break;
	 	}
	}
}
