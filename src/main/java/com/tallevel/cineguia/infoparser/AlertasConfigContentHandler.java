/*
 * Fills an AlertasConfig from the attributes of plaza, tiempo, habilitado and breakingNews
 * elements as soon as each start tag arrives; element text is never read, since endElement does
 * nothing. Attribute lookups go through findAttrib, which turns a missing attribute into an empty
 * string before it reaches a setter. The handler drops its own reference to the config at
 * endDocument, so results are read through the object handed to the constructor.
 */
package com.tallevel.cineguia.infoparser;

import com.tallevel.cineguia.objects.AlertasConfig;
import com.tallevel.grdroid.parsers.ContentHandlerBaseImpl;
import com.tallevel.grdroid.utilerias.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlertasConfigContentHandler extends ContentHandlerBaseImpl {

    private static final String SECCIONES = "secciones";
    private static final String ALERTA = "alerta";
    private static final String RESPUESTA = "respuesta";
    private static final String ALERTAS_CONFIGURADAS = "alertasConfiguradas";
    private static final String STR_HABILITADO = "1";
    private static final String PERIODICIDAD = "periodicidad";
    private static final String HABILITADO = "habilitado";
    private static final String PLAZA = "plaza";
    private static final String BREAKING_NEWS = "breakingNews";
    private static final String ALERTAS_PERSONALIZADAS = "alertasPersonalizadas";
    private static final String TIEMPO = "tiempo";

    private static final String ATTR_ID_SECCION = "idSeccion";
    private static final String ATTR_CRITERIO = "criterio";
    private static final String ATTR_ID_ALERTA = "idAlerta";
    private static final String ATTR_HABILITADO = "habilitado";
    private static final String ATTR_DIAS = "dias";
    private static final String ATTR_FECHA_INICIAL = "fechaInicial";
    private static final String ATTR_FECHA_FINAL = "fechaFinal";

    /**
     * Each constant equals the position of its name in TAGS, which is what saveValues switches on.
     */
    private static final int TAG_PLAZA = 0;
    private static final int TAG_TIEMPO = 1;
    private static final int TAG_HABILITADO = 2;
    private static final int TAG_BREAKING = 3;

    private static final String[] TAGS = {PLAZA, TIEMPO, HABILITADO, BREAKING_NEWS};

    private AlertasConfig config;

    public AlertasConfigContentHandler(AlertasConfig config){
        // A null argument gets a fresh AlertasConfig so the setters below always have a target.
        this.config = config != null ? config : new AlertasConfig();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clears the inherited text buffer at every start tag, matching the other handlers built
        // on the same base class.
        sb.delete(0, sb.length());

        // The match is exact and case-sensitive on the local name; any element not listed leaves
        // the config unchanged.
        switch(localName){
            case PLAZA:
                config.setIdPlaza(findAttrib("id", attributes));
                break;
            case TIEMPO:
                // A missing dias attribute reaches coarseInt as an empty string, with
                // AlertasConfig.DAYS_ALL as its second argument.
                config.setDias(Utilities.coarseInt(findAttrib("dias", attributes), AlertasConfig.DAYS_ALL));
                // Start and end times are stored as the raw attribute strings, empty when absent.
                config.setStartTime(findAttrib("horaInicial", attributes));
                config.setEndTime(findAttrib("horaFinal", attributes));
                break;
            case HABILITADO:
                config.setAlertasEnabled(findAttrib("estado", attributes));
                break;
            case BREAKING_NEWS:
                config.setBreakingNews(findAttrib("habilitado", attributes));
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

    }

    /**
     * Applies the same element-to-setter mapping as startElement, but chooses the case by the
     * tag's position in TAGS instead of by its name.
     */
    private void saveValues(String localName, Attributes attributes){
        switch (findTag(TAGS, localName)){
            case TAG_PLAZA:
                config.setIdPlaza(findAttrib("id", attributes));
                break;
            case TAG_TIEMPO:
                config.setDias(Utilities.coarseInt(findAttrib("dias", attributes), AlertasConfig.DAYS_ALL));
                config.setStartTime(findAttrib("horaInicial", attributes));
                config.setEndTime(findAttrib("horaFinal", attributes));
                break;
            case TAG_HABILITADO:
                config.setAlertasEnabled(findAttrib("estado", attributes));
                break;
            case TAG_BREAKING:
                config.setBreakingNews(findAttrib("habilitado",attributes));
                break;
        }
    }


    /**
     * Scans attributes in order and returns the first whose local name equals name ignoring case,
     * so "ID" matches "id"; returns an empty string, never null, when none matches.
     */
    private String findAttrib(String name, Attributes attributes){
        for(int i=0; i < attributes.getLength(); i++)
            if(attributes.getLocalName(i).equalsIgnoreCase(name))
                return attributes.getValue(i);

        return "";
    }

    @Override
    public void endDocument() throws SAXException {
        config = null;
    }

}
