/*
 * Builds VideoTV records from a SAX stream of shared video data, appending each to a list and
 * collecting the totalregistros text. startElement empties sb, and endElement either commits the
 * current VideoTV on an "r" tag or maps the buffered text by tag position in setValue. Channel,
 * program, media and type ids are parsed as ints with 0 as fallback, while Libre is stored as raw
 * text. endDocument drops the list and the current record, so each instance handles one parse.
 */
package com.tallevel.cineguia.handlers;

import com.tallevel.cineguia.objects.VideoTV;
import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ContentHandler para los parametros principales de un video
 */
public class ShareContentHandler extends ContentHandlerBaseImpl{

    private static final String T_MAIN = "r";

    /**
     * Order must match the byte constants; there is no Discover entry, so that tag falls through
     * the switch untouched.
     */
    private static final String[] TAGS = {
            "Titulo", "Fecha", "IdCanal", "Canal", "IdPrograma", "Programa", "Resumen",
            "EmbedExterno", "PathMedio", "PlayerMedio","PlayerMedioCorto",
            "PathFoto", "IdExterno", "IdMedio","IdTipoMedio", "Identificador",
            "is3fechapub", "is3idfp", "totalregistros", "Proveedor", "Libre", "tipowss"

    };

    /**
     * Indices into TAGS; EmbedExterno, IdTipoMedio and Identificador have no case in setValue and
     * are dropped. Index 19 is "Proveedor", which feeds setIdTipoMedio.
     */
    private static final byte
            T_TITULO = 0,
            T_FECHA = 1,
            T_IDCANAL = 2,
            T_CANAL = 3,
            T_IDPROGRAMA = 4,
            T_PROGRAMA = 5,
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
            T_WSS = 21;

    private List<VideoTV> data;
    private VideoTV videoTV;
    private StringBuilder total;

    /**
     * Null arguments are replaced with new containers held only by this handler.
     */
    public ShareContentHandler(List<VideoTV> data, StringBuilder total){
        this.data = (data == null) ? new ArrayList<VideoTV>() : data;
        this.total = (total == null) ? new StringBuilder() : total;
        videoTV = new VideoTV();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Further endElement calls would now fail on null, so the handler cannot be reused.
        this.data = null;
        videoTV = null;
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // Closing "r" (any case) commits the record; its own text is discarded.
        if(localName.equalsIgnoreCase(T_MAIN)){
            data.add(videoTV);
            videoTV = new VideoTV();
        }else
            setValue(localName, sb.toString());
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        // Resetting here keeps each element's value to the text since its latest start tag.
        sb.delete(0, sb.length());
    }

    private void setValue(String localName, String value){
        switch (findTag(TAGS, localName)) {
            case T_TITULO: videoTV.setTitulo(value);
                break;
            case T_FECHA: videoTV.setFecha(value);
                break;
            // Text that is not a number, such as "" or "abc", becomes 0.
            case T_IDCANAL: videoTV.setIdCanal(Utilities.coarseInt(value, 0));
                break;
            case T_CANAL: videoTV.setCanal(value);
                break;
            case T_IDPROGRAMA: videoTV.setIdPrograma(Utilities.coarseInt(value, 0));
                break;
            case T_PROGRAMA: videoTV.setPrograma(value);
                break;
            case T_RESUMEN: videoTV.setResumen(value);
                break;
            case T_URLMEDIA: videoTV.setPathMedio(value);
                break;
            case T_PLAYERMEDIA: videoTV.setPlayerMedio(value);
                break;
            case T_PLAYERCORTO: videoTV.setPlayerMedioCorto(value);
                break;
            // The same path goes into both the photo path and the thumbnail URL.
            case T_URLFOTO: videoTV.setPathFoto(value);
                videoTV.setThumbnailUrl(value);
                break;
            case T_IDEXTERNO: videoTV.setIdExtProvider(value);
                break;
            case T_IDMEDIO: videoTV.setIdMedio(Utilities.coarseInt(value, 0));
                break;
            case T_IS3FECHAPUB: videoTV.setIs3fechapub(value);
                break;
            case T_IS3IDFP: videoTV.setIs3idfp(value);
                break;
            // Appended, not replaced: elements "10" and "5" leave "105".
            case T_TOTAL: total.append(value);
                break;
            // Proveedor text, parsed with 0 as fallback, becomes the media type id.
            case T_TIPOVIDEO: videoTV.setIdTipoMedio(Utilities.coarseInt(value, 0));
                break;
            // Kept as the raw string, with no conversion to a boolean.
            case T_LIBRE: videoTV.setLibre(value);
                break;
            case T_WSS: videoTV.setTipoWss(value);
                break;
        }
    }

}
