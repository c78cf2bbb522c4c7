/*
 * Collects the preference-key strings the app uses, and turns stored name/value rows into a
 * ConfigParams object. getParamsFromValues reads the "name" and "value" columns of each
 * ContentValues row. It looks the name up in a fixed array of these keys. The matched position
 * picks which ConfigParams setter gets the value. The class holds no state, so callers only need
 * to pass a list of rows. Keys marked "[plaza]" carry that marker as literal text inside the
 * string.
 */
package com.tallevel.cineguia.utilites;

import android.content.ContentValues;

import com.tallevel.grdroid.cierre.ConfigParams;

import java.util.List;

public class Config {

    public static final String AD_LAND = "_land";

    // Variables que son por plaza.
    public static final String VAL_SHARE_PRODUCT     = "share_product[plaza]";
    /**
     * From here on, some keys lack the "[plaza]" marker. Each of those is a single fixed string.
     */
    public static final String VAL_RANDOM            = "ad_random";
    public static final String VAL_SLEEP             = "ws_sleeptime";
    public static final String VAL_TIMEOUT           = "ws_timeout";
    public static final String PN_ID_PLAZA           = "pn_idplaza";
    public static final String PN_ID_APP             = "pn_idapp";
    /**
     * Holds the same string as RETRY_ATTEMPTS, so both constants name one stored entry.
     */
    public final static String VAL_RETRY             = "retry_attempts";
    /**
     * This is the last entry of configArray in getParamsFromValues, at position 10, so its value
     * reaches setRetryGrid.
     */
    public final static String VAL_RETRY_GRID        = "reintentos_grid";
    public final static String WEB_SITE              = "web_site[plaza]";
    public final static String CONTACTO              = "contacto[plaza]";
    public final static String CONTACTO_EMAIL        = "contacto_email[plaza]";
    public final static String CORREO_CARTAS         = "correo_cartas[plaza]";
    public final static String TELEFONO_PUBLICIDAD   = "telefono_publicidad[plaza]";
    public final static String TELEFONO_AYUDA        = "telefono_ayuda[plaza]";
    public final static String PN_OAC                = "pn_oac";
    public final static String PN_CAPN               = "pn_capn";
    public final static String PN_CPA                = "pn_cpa";
    public final static String PN_HAPN               = "pn_hapn";
    public final static String PN_RD                 = "pn_rd";
    public static final String ADSPLASHFULL_URL      = "url_adsplashfull";
    public static final String ADSPLASHFULL_DIMENS   = "adsplashfull_dimens";
    public static final String PATH_AMAZON_MARKET    = "path_amazonMarket";
    public static final String PATH_ANDROID_MARKET   = "path_androidMarket";
    public static final String PATH_BB10_MARKET      = "path_bb10Market";
    public static final String VAL_VERSIONES_SKU     = "versiones_sku";
    public  static final String VAL_PDOMAIN          = "pdomain_ooyala";
    public  static  final String VAL_PCODE           = "pcode_ooyala";
    public  final static String VAL_DEBUG_MODE        = "debugmode";
    public final static String VAL_IGNORE_DOMAINS     = "ignore_domains";
    public  final static String VAL_NEXUS_CATALOG_CHECKSUM    = "nexusCatChecksum";
    /**
     * Position 4 in configArray. Its value goes to setTiempoTrial as the raw string, with no
     * number parsing.
     */
    public final static String VAL_TIME_TRIAL         = "time_showtrial";
    public  final static String VAL_START_AS_DEBUG    = "firstinstall";
    public  final static String VAL_TIME_RESTART     = "tiempoReinicio";
    public final static String VAL_URL_EMAIL_SHARE    = "url_email_share";
    public final static String AD_USE_LEGACY          = "ad_use_legacy";
    public final static String AD_OPEN_EX_BROWSER     = "ad_open_browser";
    public final static String AD_PORTADAS            = "portadas";
    public static final String GPS_STOP_LISTENER      = "gps_stop_listener";
    public final  static String PATH_IMG              =  "path_img[plaza]";
    public final static  String PATH_APP_TOUR         =  "path_apptour[plaza]";
    public final static String IMG_URL                = "img_url";
    public static final String SHARE_TIMEOUT          = "share_timeout";
    public static final String APP_VERSION            = "app_version";
    /**
     * The MOD_ strings are capitalised words, unlike the lower-case snake_case keys around them.
     * Search for them by exact case.
     */
    public final static String MOD_FACEBOOK          = "Facebook";
    public  final  static String MOD_TWITTER         = "Twitter";
    public final static String MOD_EMAIL             = "Email";
    public  final static String MOD_WHATSAPP         = "Whatsapp";
    public final static String VAL_TICKET         =      "TicketId";

    public final static String YT_ERRORS_WITHOUT_FALLBACK     = "yt_err_wo_fallback";


    public final static String URL_ADS_CATALOG      = "url_ads_catalog";
    public final static String AD_MOVIES_INTERACCIONES = "anuncios_movies_interacciones";
    public final static String AD_MOVIES_DIMENS        = "movies_interacciones_dimens";
    public final static String AD_MOVIES_URL           = "url_movies_interacciones";

    public final static String VAL_CONTENTTYPE          = "content_type";
    public final static String VAL_VERSIONS_SWG         = "versions_swg";
    public final static String VAL_PRODUCT_IDS_TRIAL_SWG = "product_ids_trial_swg";
    public final static String VAL_PRODUCT_IDS_SWG      = "product_ids_swg";
    public final static String VAL_PERMISSION_REQUESTED = "permission_requested";
    public final static String PN_CAN                   = "pn_can";
    public final static String PATH_AUTH_DATASQM     = "path_auth_datasqm";
    /**
     * Position 8 in configArray, routed to setUrlGrid.
     */
    public final static String URL_GRID               = "path_get_grid";

    /**
     * Several keys in this block feed getParamsFromValues: URL_ACCESO_GPS at 0, URL_ESCAPE at 1,
     * URL_ACCESO_OPCIONES at 2, URL_ACCESO_SUSCRIPTOR at 3, URL_ESQUEMA at 5, URL_INFOSTATS at 6
     * and URL_INFOSTATS3 at 7.
     */
    public static final String URL_ACCESO             = "url_acceso";
    public static final String URL_ACCESO_GRID        = "url_vacceso_grid";
    public static final String URL_INFOSTATS          = "url_is2";
    public static final String URL_INFOSTATS3         = "url_is3";
    public static final String URL_ESQUEMA            = "url_esquema";
    public static final String URL_ACCESO_GPS         = "url_vacceso_gps";
    public static final String URL_ACCESO_OPCIONES    = "url_acceso_opciones";
    /**
     * The value stored under "url_suscriptor" is passed to setUrlServicios, not to a setter named
     * after subscribers.
     */
    public static final String URL_ACCESO_SUSCRIPTOR  = "url_suscriptor";
    public static final String URL_SHARE              = "url_share";
    public static final String URL_ESCAPE             = "url_xmlespecial";
    /**
     * Position 9 in configArray, routed to setUrlTransformer.
     */
    public static final String URL_TRANSFORMER        = "path_imgTransformer";
    public static final String URL_ACCESO_SWG         = "validar_acceso_pwall";
    public static final String URL_WSSHARE            = "url_wsshare";
    public final static String URL_VIDEO_NEWSLETTER    = "url_video_newsletter";
    public final static String URL_UPDATE              = "path_update";
    public static final String URL_BUSQ_VIDBYID       = "url_busq_vidbyid";
    public static final String URL_IMAGE_TRANSFORMER  = "url_image_transformer";
    public static final String URL_PRIVACIDAD         = "url_privacidad[plaza]";
    /**
     * This key ends in "_[plaza]" with an underscore before the marker. PATH_DB does the same, but
     * most per-plaza keys have no underscore.
     */
    public static final String URL_ADCONFIG           = "url_anuncios_[plaza]";
    public static final String GPS_MENSAJE          = "gps_mensaje";
    public static final String PATH_DB              = "path_dbv2_[plaza]";
    public static final String GPS_OK               = "gps_ok";
    public static final String GPS_CANCEL           = "gps_cancel";
    public static final String GPS_TIMEOUT          = "gps_timeout";
    public static final String GPS_DAYS_ENABLE      = "gps_daysenable";
    public static final String URL_CONCENTRADORA      = "url_concentradora[plaza]";
    public static final String URL_GRAFICOS           = "graficos";
    public static final String C_HORARIO            = "c_horario";
    public static final String C_MAPA               = "c_mapa";
    public static final String C_TELEFONO           = "c_telefono";
    public static final String C_COMPLEJO           = "c_complejo";
    public static final String PN_GCM_REG_TOKEN     = "pn_gcm_reg_token";
    public static final String PN_ID_PUB           = "pn_idpublicacion";
    public static final String PN_SID               = "pn_sid";
    public static final String URL_PN_WS            = "url_pn_ws";
    public static final String PN_SOUND            = "pn_sound";
    public static final String PN_VIBRATION        = "pn_vibration";
    public static final String PN_ID_DISP          = "pn_id_disp";
    public static final String URL_SAVE_PURCHASE_SWG    = "url_guarda_compra_swg";
    public static final String URL_LINK_TOKEN_SWG        = "url_vincula_token_swg";
    public static final String URL_ENTITLEMENTS         =  "url_swg";
    public static final String URL_SAVE_USER_DATA         =  "url_guarda_usuario_swg";
    public static final String VAL_RETRY_SESION         = "retry_session";
    public static final String VAL_ENTITLEMENTS_PUBID  = "entitlements_pubId";
    /**
     * Most CX_ constants hold their own name as the string. The exceptions are CX_LOAD_SEGMENTS,
     * which holds "CX_LOAD_AD", and CX_USERNAME, which holds "CX_USER". Search by value, not by
     * constant name.
     */
    public static final String CX_SITEGROUP_ID        = "CX_SITEGROUP_ID";
    public static final String CX_SITEGROUP_ID_GLOBAL = "CX_SITEGROUP_ID_GLOBAL";
    public static final String CX_LOAD_SEGMENTS = "CX_LOAD_AD";
    public static final String CX_USERNAME = "CX_USER";
    public  static final String VAL_GRID           = "grid";
    public  static final String PATH_POSTER           = "path_poster[plaza]";
    public  static final String PATH_PREVPOSTER       = "path_prevposter[plaza]";
    public static final String AD_SECCION_DIMENS     = "adseccion_dimens";
    public static final String VAL_SHARE_COMPOSER     = "share_composer";
    public static final String VAL_SHARE_MSG                = "share_msg";

    public static final String AD_SPLASH_FLIP            = "cargado_flip";

    public  static  final String VAL_SHARE_VERSION              = "share_version";
    public static final String VAL_SHARE_VIDEO = "share_video";

    public static final String TIMEOUT_WS          = "timeout_ws";
    public static final String TIEMPO_DESCARGA     = "tiempo_descarga";
    /**
     * Same string as VAL_RETRY above. Changing one without the other splits them into two
     * different entries.
     */
    public  static  final String RETRY_ATTEMPTS = "retry_attempts";

    /**
     * Builds a fresh ConfigParams and fills only the fields whose keys appear in the list. Fields
     * with no matching row stay as the ConfigParams constructor left them. An empty list returns
     * that untouched object.
     */
    public static ConfigParams getParamsFromValues(List<ContentValues> list) {
        ConfigParams params = new ConfigParams();
        // The order of this array is the contract with the switch below, since each case number is
        // a position here. Inserting or reordering a key sends values to the wrong setters. For
        // example, moving URL_ESQUEMA away from position 5 would stop setUrlEsquema from receiving
        // it.
        final String[] configArray = {URL_ACCESO_GPS, URL_ESCAPE, URL_ACCESO_OPCIONES, URL_ACCESO_SUSCRIPTOR,
                VAL_TIME_TRIAL,  URL_ESQUEMA, URL_INFOSTATS,URL_INFOSTATS3,
                URL_GRID, URL_TRANSFORMER,  VAL_RETRY_GRID};

        // Rows are handled in list order. If two rows carry the same name, the matching setter is
        // called once per row, and the later value is applied last.
        for(ContentValues value : list){
            // The value is read before the name is matched, so it is fetched even for rows whose
            // name fits no case.
            String preference = value.getAsString("value");
            // The result of Utils.findTag is used as a position in configArray. Any result with no
            // case label falls out of the switch, and that row is ignored. Example: a row named
            // "url_esquema" matches position 5 and calls setUrlEsquema with that row's value.
            switch (Utils.findTag(configArray, value.getAsString("name"))){
                case 0:
                    params.setUrlValidaAccesoGPS(preference);
                    break;
                case 1:
                    params.setUrlXmlEspecial(preference);
                    break;
                case 2:
                    params.setUrlAccesoOpciones(preference);
                    break;
                case 3:
                    // The subscriber key, at position 3, lands in the services URL field.
                    params.setUrlServicios(preference);
                    break;
                case 4:
                    params.setTiempoTrial(preference);
                    break;
                case 5:
                    params.setUrlEsquema(preference);
                    break;
                case 6:
                    params.setUrlInfostats(preference);
                    break;
                case 7:
                    params.setUrlInfostats3(preference);
                    break;
                case 8:
                    params.setUrlGrid(preference);
                    break;
                case 9:
                    params.setUrlTransformer(preference);
                    break;
                case 10:
                    // The retry count for the grid is handed over as the stored string.
                    params.setRetryGrid(preference);
                    break;
                case 11:
                    params.setUrlAccesoInapp(preference);
                    break;
                case 12:
                    params.setUrlRegistroCompra(preference);
                    break;

            }
        }
        // The returned object is new on every call and shares nothing with the list.
        return params;
    }


}
