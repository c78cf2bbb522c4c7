/*
 * Base screen that lets one broadcast close every open screen built on it, detects returns from
 * the background, and relays Google sign-in events to SwGHelper. Each instance registers a
 * CloseAppReceiver for ACTION_CLOSE_ACTIVITIES and unregisters it in onDestroy. A static counter
 * shared by all instances rises in onStart and falls in onStop. onRestart uses it to start access
 * verification when the device is online, and verificaAcceso broadcasts the close action and
 * relaunches SplashScreen.
 */
package com.tallevel.cineguia.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tallevel.grdroid.cierre.CierreApp;
import com.tallevel.grdroid.cierre.SwGHelper;
import com.tallevel.grdroid.cierre.paywall.CierreActivity;
import com.tallevel.grdroid.cierre.paywall.CloseBehavior;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Connectivity;
import com.tallevel.grdroid.utilerias.Utilities;

public class ParentActivity extends CierreActivity implements AdapterView.OnItemClickListener
{
	
    public static final String ACTION_CLOSE_ACTIVITIES = "ACTION_CLOSE_ACTIVITIES";
    private boolean salidaNormal = true;
    /**
     * Started minus stopped instances, shared by every instance. Going from A to B runs B.onStart
     * before A.onStop, so the count goes 1, 2, 1 and never reaches 0 inside the app; pressing Home
     * drops it to 0.
     */
    private static int activities = 0;
    private static final String TAG = "ParentActivity";

    private Dialog dialogoCierre;
    /**
     * True between onStart and onSaveInstanceState; fragment transactions committed after state is
     * saved throw IllegalStateException, and this flag is handed to mSwGHelper.onActivityResult.
     */
    private boolean mIsIllegalStateSafe;
    protected SwGHelper mSwGHelper;

    /**
     * Set on the first onPause and never cleared in this class; verificaAcceso passes it to
     * SplashScreen as "VIENE_BACKGROUND".
     */
    private boolean fromBackground = false;

    private CloseAppReceiver mCloseActivitiesReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Registramos el BroadcastReceiver para cerrar todas las activities anidadas.
        mCloseActivitiesReceiver = new CloseAppReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE_ACTIVITIES);
        registerReceiver(mCloseActivitiesReceiver, intentFilter);

        mSwGHelper = new SwGHelper(this);
        super.onCreate(savedInstanceState);
    }

    protected boolean backFromBackground()
    {
        return activities == 0;
    }
    @Override
    protected void onRestart()
    {
		super.onRestart();
        // onRestart runs before onStart increments the counter, so 0 here means the whole app was
        // in the background.
        if (activities == 0 && Connectivity.isOnline(getApplicationContext())) {
            CierreApp.threadVerificar(this, true);
        }
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        activities--;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        activities++;

        mSwGHelper.onStart();
        mIsIllegalStateSafe = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Cleared before super saves state, so a result callback arriving after this point sees
        // the unsafe window.
        mIsIllegalStateSafe = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onGoogleAccountUpdated(GoogleSignInAccount googleSignInAccount) {
        Log.i(TAG, "onGoogleAccountUpdated() " + googleSignInAccount);
    }

    @Override
    public void onAccessVerified(boolean isAccessVerified) {
        Log.i(TAG, "onAccessVerified() accessGranted: " + isAccessVerified);

        // Refreshes the navigation status before the branch below reads getStatusNavegacion().
        CierreApp.validaStatusNavegacion(ParentActivity.this);

        // Each branch posts its work to the main looper so the toasts and the sign-out run on the
        // UI thread, whichever thread calls back; a status of "1" still welcomes an unverified
        // account as a subscriber.
        if (isAccessVerified){
            //Cuenta autorizada (Toast)
            new Handler(Looper.getMainLooper()).post(() ->
        Utilities.showCustomToast("!Bienvenido, la cuenta tiene acceso!.",
                Toast.LENGTH_SHORT, 1, ParentActivity.this));

        } else if(CierreApp.getStatusNavegacion().equals("1")) {
            //Cuenta autorizada y suscriptor
                new Handler(Looper.getMainLooper()).post(() ->
                Utilities.showCustomToast("!Bienvenido suscriptor, la cuenta tiene acceso!.",
                        Toast.LENGTH_SHORT, 1, ParentActivity.this));
        } else {
        //Cuenta no autorizada (Toast)
            new Handler(Looper.getMainLooper()).post(() -> {
                Utilities.showCustomToast("Lo sentimos, la cuenta no tiene acceso.",
                        Toast.LENGTH_SHORT, 1, ParentActivity.this);
                //Reseteamos la cuenta de google para que requiera a los usuarios registrados en el dispositivo para dar acceso.
                SwGHelper.signOut(ParentActivity.this);
                Log.i(TAG, "La cuenta no tiene acceso, realiza mSwGHelper.signOut() para requerir usuarios registrados en dispositivo.");
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The helper gets the result first, together with the flag saying whether state has
        // already been saved.
        mSwGHelper.onActivityResult(requestCode, resultCode, intent, mIsIllegalStateSafe);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public CloseBehavior getCloseBehavior() {
        return CloseBehavior.build(2);
    }


    public void verificaAcceso()
    {
        // Marks the exit as forced, so salidaNormal() returns false from now on.
        setSalidaForzada();
        // Every live instance of this class, this one included, finishes when it receives this
        // broadcast, while SplashScreen is started below.
        sendBroadcast(new Intent(ACTION_CLOSE_ACTIVITIES));
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, SplashScreen.class);
        bundle.putBoolean("VERIFICA_ACCESO", false);
        bundle.putBoolean("VIENE_BACKGROUND", fromBackground);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        fromBackground = true;
        super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mCloseActivitiesReceiver);
        if(dialogoCierre != null)
        	dialogoCierre.dismiss();
        mSwGHelper.onDestroy();
        super.onDestroy();
    }

    private final class CloseAppReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Closes the screen for any intent it receives; the filter only admits
            // ACTION_CLOSE_ACTIVITIES.
            finish();
        }
    }

	private void setSalidaForzada() 
	{
		salidaNormal = false;
	}
	
	protected boolean salidaNormal() 
	{
		return salidaNormal;
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
