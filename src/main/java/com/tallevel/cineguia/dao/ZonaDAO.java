/*
 * Lists the zones from the local SQLite database as id and name pairs, sorted by name in the
 * direction requested.
 */
package com.tallevel.cineguia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.ObjetoGenerico;

import java.util.ArrayList;
import java.util.List;

public class ZonaDAO {

    private SQLiteDatabase database;

    public ZonaDAO(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * DAO.ASC sorts names ascending; DAO.DESC or any other value sorts them descending. Without a
     * database, an empty list is returned.
     */
    public List<ObjetoGenerico> getZonas(int orden) {
        List<ObjetoGenerico> zonas = new ArrayList<>();

        if(database != null) {
            Cursor c = database.query("zona", null, null, null, null, null, "zona_nombre" + DAO.getOrden(orden));

            int idIndex = c.getColumnIndex("zona_id");
            int nombreIndex = c.getColumnIndex("zona_nombre");

            while (c.moveToNext()) {
                zonas.add(new ObjetoGenerico(c.getInt(idIndex), c.getString(nombreIndex)));
            }
            c.close();
        }
        return zonas;
    }
}
