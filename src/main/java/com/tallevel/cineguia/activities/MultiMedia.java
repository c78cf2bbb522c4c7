/*
 * Plays an audio or video URL in a VideoView, or sends videos that carry a provider id to an
 * external viewer. openVideo builds the intent. onCreate reads the URL extra, shows a cancelable
 * loading dialog that the prepared listener closes, attaches a media controller and starts
 * playback. The error listener records the error code in errCode, and the completion listener
 * reads it to choose between closing the screen and rewinding.
 */
package com.tallevel.cineguia.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.utilites.Utils;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.cierre.paywall.CloseBehavior;
import com.tallevel.grdroid.infostats.InfoStats3;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.media.Video;
import com.tallevel.grdroid.utilerias.Utilities;

/**
 * Reproductor de Audio y Video
 *
 */
public class MultiMedia extends ParentActivity implements MediaPlayer.OnErrorListener
{
    private static final String TAG ="Multimedia";
    private ProgressBar progressBarMedia;
    private ProgressDialog dialog;
    private boolean libre;
    private String urlMedia;
    private VideoView vv;
    @SuppressWarnings("FieldCanBeLocal")
    private MediaController mc;
    /**
     * Last error code reported by the VideoView; 0 means no error was seen, which lets the
     * completion listener tell a normal end from a failed one.
     */
    private int errCode;
    
    /**
     * Plays the video's URL in this screen; a video with an external (YouTube) id opens outside.
     */
    public static void openVideo(Context context, Video video)
    {
        Intent intent;
        // A null or empty provider id means the video plays from its own URL inside this activity.
        if (Utilities.isNullorEmpty(video.getProviderIdVideo())) {
            intent = new Intent(context, MultiMedia.class);
            intent.putExtra("urlMedia", video.getUrlVideo());
        } else {
            // The provider id is appended straight to the urlYoutube string resource to form the
            // URI.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.urlYoutube) + video.getProviderIdVideo()));
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multimedia);


        Bundle extras = getIntent().getExtras();

		if(extras != null)
		{
			urlMedia  = extras.getString("urlMedia");
		    try
		    {
		        progressBarMedia= findViewById(R.id.ProgressBarMedia);
		        progressBarMedia.setVisibility(View.INVISIBLE);

		           dialog = ProgressDialog.show(this,
                        getResources().getString(R.string.app_name), urlMedia.indexOf(".mp3")>=0? "Cargando Audio..." : "Cargando Video...");
		           dialog.setIcon(R.drawable.ic_launcher);
		           dialog.setProgress(500);
		           dialog.show();
		           dialog.setCancelable(true);

			        vv = findViewById(R.id.MainVideo);
			        vv.setOnErrorListener(this);
			       // No MediaController is attached when the device model name contains "indle";
			       // show(0) keeps the controls visible until they are hidden.
			       if(!Build.MODEL.contains("indle"))
                   {
                       mc= new MediaController(this);
                       mc.setEnabled(true);
                       mc.show(0);
                       vv.setMediaController(mc);
                   }

			        vv.setVideoURI(Uri.parse(urlMedia));
			        vv.requestFocus();
			        vv.showContextMenu();
			        libre = extras.getBoolean("libre");

                    // Playback starts automatically here unless Cierre.getEstadoApp() returns 2.
                    if(Cierre.getEstadoApp()!=2) {
				        vv.start();
                    }

			        vv.setOnCompletionListener(mediaPlayer -> {
                        try
                        {

                            // After an error (errCode non-zero) the screen closes; after a normal
                            // end the player rewinds to 0 so the media can be replayed.
                            if(errCode!=0) {
                                finish();
                            }else
                                mediaPlayer.seekTo(0);

                        }catch (Exception e)
                        {
                            Log.e(TAG,"MediaPlayer error: "+e.toString());
                        }

                    });

			        // Records the error code and returns false, so VideoView goes on with its
			        // default error handling, which leads to the completion listener; that
			        // listener sees the non-zero errCode and finishes the activity.
			        vv.setOnErrorListener((mediaPlayer, what, extra) -> {
                        errCode = what;
                        return false;
                    });

                    // Closes the loading dialog once the media is ready to play.
                    vv.setOnPreparedListener(mediaPlayer -> dialog.cancel());

			       InfoStats3.sendInfoStat(this, "182", "DesarrolloMovil_84", null, true, null);

		    }
		    catch (IllegalArgumentException e)
		    {
		          Log.e(TAG, e.getMessage()+"\n"+ e.getCause());
		    }
		    catch (IllegalStateException e)
		    {
		          Log.e(TAG, e.getMessage()+"\n"+ e.getCause());
		    }
		}
    }

    @Override
    protected void onResume()
	{
		super.onResume();
		Utils.isDataBaseDownloaded(this, MultiMedia.class.getSimpleName());
	}

    @Override
    protected void onDestroy()
	{
		// The loading dialog may still show if the media never got prepared.
		if(dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
    	// Stops playback and logs for the two MediaPlayer constants and for the codes 800, 701,
    	// 700 and -38; any other code is ignored. Always returns false, leaving further handling
    	// to VideoView.
    	if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
        {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error 100 Bad Media format");
   		}
        else
   	if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
   	    {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error 1 Bad Media format");
   	   	}
        else
	if (what == 800)
	    {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error 800 Bad Media format");
	   	}
        else
    if (what == 701)
	    {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error 701 Bad Media format");
	   	}
        else
    if (what == 700)
	    {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error 700 Bad Media format");
	   	}
        else
    if (what == -38)
	    {
            vv.stopPlayback();
            Log.e(TAG, "onError::Error -38");
   		}
		return false;
    }

    @Override
    public CloseBehavior getCloseBehavior() {
        // Uses close behavior 1 with the module experience values held in the inherited
        // mExpContentId and mExpOpenByDef fields, where ParentActivity uses a plain build(2).
        return CloseBehavior
                .build(1)
                .moduleExperience(mExpContentId, mExpOpenByDef);
    }
}
