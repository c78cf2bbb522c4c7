/*
 * Stores name/value settings in the Configs table and rebuilds startup messages (MensajeInicio)
 * from them. saveConfigs replaces every non-persistent row with a new batch in one transaction,
 * saveConfig inserts or updates a single row, and getConfig reads the first value whose name
 * starts with a given prefix. getMensajes reads the rows named "version…", ordered by nodegroup
 * and name, and groups them into messages through buildMensajes. buildMensajes2, setMessageValue
 * and findTag form a second grouping scheme keyed by name suffix and tag.
 */
package com.tallevel.cineguia.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.infoparser.MensajeInicio;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ConfigsDAO extends DAO {

    private static final String TAG = "ConfigsDAO";
    private SQLiteDatabase db;

    /**
     * Positions in MSG_TAGS. findTag returns these indexes so that setMessageValue can switch on
     * them.
     */
    private static final int TAG_MSG_NUM = 0;
    private static final int TAG_MSG_TIPO = 1;
    private static final int TAG_MSG_URL = 2;
    private static final int TAG_MSG_DIAS = 3;
    private static final int TAG_MSG_UPDATE = 4;
    private static final int TAG_MSG_OS = 5;
    private static final int TAG_MSG_TEXT = 6;
    /**
     * The order matters: findTag returns the first tag contained in a name, so a name that holds
     * two tags maps to the earlier one.
     */
    private static final String[] MSG_TAGS = {"num", "tipo", "url", "dias", "update", "os", "text"};

    public ConfigsDAO(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Groups ordered rows into messages. A row whose name ends in "text" starts a new
     * MensajeInicio, which is added at once; each later row updates that message through
     * setMessageValue until the next "text" row. Rows before the first "text" row fill an object
     * that is never added to the list. Example: the rows "m1text", "m1num", "m1tipo" yield one
     * message carrying the text, version and tipo.
     */
    private void buildMensajes2(List<MensajeInicio> messages, Cursor curReg) {
        String name;
        String value;

        MensajeInicio mensaje = new MensajeInicio();

        while (curReg.moveToNext()) {
            name = curReg.getString(curReg.getColumnIndex("name"));
            value = curReg.getString(curReg.getColumnIndex("value"));
            Log.i(TAG, "name: " + name + " , value: " + value);

            if (name.endsWith(MSG_TAGS[TAG_MSG_TEXT])) {
                mensaje = new MensajeInicio();
                mensaje.setMensaje(value);
                messages.add(mensaje);

            } else {
                mensaje = setMessageValue(mensaje, name, value);
            }
        }
    }

    /**
     * Maps a row name to a setter through findTag. A name that contains no tag leaves the message
     * unchanged. The os value goes through Utilities.coarseInt with 0 as its second argument.
     */
    private MensajeInicio setMessageValue(MensajeInicio mensaje, String name, String value) {
        int index = findTag(MSG_TAGS, name);

        switch (index) {
            case TAG_MSG_NUM: {
                mensaje.setVersion(value);
                break;
            }
            case TAG_MSG_TIPO: {
                mensaje.setTipo(value);
                break;
            }
            case TAG_MSG_URL: {
                mensaje.setUrl(value);
                break;
            }
            case TAG_MSG_DIAS: {
                mensaje.setDias(value);
                break;
            }
            case TAG_MSG_UPDATE: {
                mensaje.setMustUpdate(value);
                break;
            }
            case TAG_MSG_OS: {
                mensaje.setOs(Utilities.coarseInt(value, 0));
                break;
            }
            case TAG_MSG_TEXT: {
                mensaje.setMensaje(value);
                break;
            }
            default: {
                break;
            }
        }

        return mensaje;
    }

    /**
     * Scans linearly by substring, not equality, and returns -1 when no tag occurs in search.
     * Example: "v1update" contains "update" and none of the earlier tags, so it yields 4.
     */
    private int findTag(String[] tags, String search) {
        for (int i = 0; i < tags.length; i++) {
            if (search.contains(tags[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Groups rows keyed on a row named exactly "version" (case ignored). That row opens a new
     * message, and its value becomes the message text. Other rows are matched by substring in the
     * order num, tipo, update, os. Rows before the first "version" row fill a message that is
     * never added to the list.
     */
    private void buildMensajes(List<MensajeInicio> mensajes, Cursor curReg) {
        String valueName;
        String value;

        MensajeInicio mensaje = new MensajeInicio();

        while (curReg.moveToNext()) {
            valueName = curReg.getString(curReg.getColumnIndex("name"));
            value = curReg.getString(curReg.getColumnIndex("value"));

            if ("version".equalsIgnoreCase(valueName)) {
                mensaje = new MensajeInicio();
                mensaje.setMensaje(value);
                mensajes.add(mensaje);

            } else {

                if (valueName.contains("num")) {
                    mensaje.setVersion(value);
                } else if (valueName.contains("tipo")) {
                    mensaje.setTipo(value);
                } else if (valueName.contains("update")) {
                    mensaje.setMustUpdate(value);
                } else if (valueName.contains("os")) {
                    mensaje.setOs(Utilities.coarseInt(value, 0));
                }
            }
        }
    }

    /**
     * Replaces all rows with persist = 0 by the given batch inside one transaction, so persistent
     * rows survive. An exception rolls back both the delete and the inserts and returns false. A
     * null db or a null list returns false without touching the table.
     */
    public boolean saveConfigs(List<ContentValues> listaConfigs) {
        boolean transaccionExitosa = false;

        if (db != null && listaConfigs != null) {
            try {
                db.beginTransaction();

                db.delete("Configs", "persist = ? ",
                        new String[]{"0"});

                for (int i = 0; i < listaConfigs.size(); i++) {
                    db.insert("Configs", null, listaConfigs.get(i));
                }

                db.setTransactionSuccessful();
                transaccionExitosa = true;

            } catch (Exception e) {
                Log.e(TAG, "saveConfigs() " + e.getMessage());
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // it rolls back.
                db.endTransaction();
            }
        }

        return transaccionExitosa;
    }

    /**
     * Matches by prefix with LIKE, so "ver" can return the value of "version". When several rows
     * match, the first one in name order wins. Returns "" when name is null or empty, when no row
     * matches, or when the query throws.
     */
    public String getConfig(String name) {
        String value = "";

        if (db != null && !Utilities.isNullorEmpty(name)) {
            try {
                Cursor curReg = db.query("Configs",
                        new String[]{"value"},
                        "name LIKE ? ",
                        new String[]{name + "%"},
                        null,
                        null,
                        "name");

                if (curReg.moveToNext()) {
                    value = curReg.getString(0);
                }
                curReg.close();
            } catch (Exception e) {
                Log.e(TAG, "Exception retrieving config " + e.getMessage());
            }
        }
        return value;
    }

    /**
     * Inserts or updates one row inside a transaction. A query on the exact name decides between
     * update and insert, and both write persist as 0 or 1 and nodegroup as 0. Returns true once
     * the transaction is marked successful. Returns false for a null or closed db, a null or empty
     * name, or an exception.
     */
    public boolean saveConfig(String name, String value, boolean persist) {
        boolean isSaved = false;
        if (db != null && db.isOpen() && !Utilities.isNullorEmpty(name)) {
            try {
                db.beginTransaction();
                Cursor curReg = db.query("Configs",
                        new String[]{"name"},
                        "name = ? ",
                        new String[]{name},
                        null,
                        null,
                        null);

                if (curReg.getCount() > 0) {
                    db.update("Configs", getConfigCV(name, value, persist),
                            "name = ? ",
                            new String[]{name});

                } else {
                    db.insert("Configs", null, getConfigCV(name, value, persist));
                }

                curReg.close();
                db.setTransactionSuccessful();
                isSaved = true;
            } catch (Exception e) {
                Log.e(TAG, "Exception saving config " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
        return isSaved;
    }

    /**
     * The result is never null; it is empty when db is null.
     */
    public List<MensajeInicio> getMensajes() {
        List<MensajeInicio> mensajes = new ArrayList<>();

        if (db != null) {

            // The bare "version" row sorts before the longer names that share its prefix within a
            // nodegroup, so buildMensajes meets it first and opens that group's message.
            Cursor curReg = db.query("Configs",
                    new String[]{"name", "value"},
                    "name LIKE ? ",
                    new String[]{"version%"},
                    null,
                    null,
                    "nodegroup, name");

            buildMensajes(mensajes, curReg);
            curReg.close();

        }

        return mensajes;
    }

    private ContentValues getConfigCV(String name, String value, boolean persist) {
        ContentValues configCV = new ContentValues();

        configCV.put("name", name);
        configCV.put("value", value);
        configCV.put("persist", persist ? 1 : 0);

        // nodegroup is fixed at 0 for every row written through saveConfig.
        configCV.put("nodegroup", 0);

        return configCV;
    }
}
