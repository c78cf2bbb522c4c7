/*
 * Fetches the video record stored for one film from the local SQLite database.
 */
package com.tallevel.cineguia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallevel.cineguia.objects.PeliculaVideo;

public class PeliculaVideoDAO {

    private SQLiteDatabase database;

    public PeliculaVideoDAO(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns null when there is no database or no matching row; if several rows match, only the
     * first is used.
     */
    public PeliculaVideo getPeliculaVideoById(String peliculaId){
        PeliculaVideo peliculaVideo = null;

        if(database != null){

            String peliculaVideoQuery = "SELECT pelicula_id, video_id, url, tipo " +
                    "FROM pelicula_video " +
                    "WHERE pelicula_video.pelicula_id = ?";

            Cursor c = database.rawQuery(peliculaVideoQuery, new String[]{peliculaId});


            if(c.moveToFirst()){
                peliculaVideo = new PeliculaVideo();
                peliculaVideo.setPeliculaId(c.getInt(c.getColumnIndex("pelicula_id")));
                peliculaVideo.setVideoId(c.getInt(c.getColumnIndex("video_id")));
                peliculaVideo.setUrl(c.getString(c.getColumnIndex("url")));
                peliculaVideo.setTipo(c.getInt(c.getColumnIndex("tipo")));
            }
            c. close();
        }

        return peliculaVideo;
    }

}
