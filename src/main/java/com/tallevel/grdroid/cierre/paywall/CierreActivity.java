/*
 * Base activity that keeps a paywall closure dialog in step with the user's access. Access is
 * revalidated on each resume and after a sign-in verification. Credential and content-status
 * changes arrive as local broadcasts, received only between onStart and onStop. Credential
 * broadcasts and trial changes both lead to checkCierre. It combines the navigation status, the
 * stored credentials and the subclass's CloseBehavior, then shows or dismisses a
 * WebviewCierreDialog, notifies subclasses through empty hooks and loads a pending status URL. One
 * dialog field is reused for every dialog and is dismissed with the activity.
 */
package com.tallevel.grdroid.cierre.paywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tallevel.grdroid.GRPreferences;
import com.tallevel.grdroid.cierre.Cierre;
import com.tallevel.grdroid.cierre.CierreApp;
import com.tallevel.grdroid.cierre.GrCierre;
import com.tallevel.grdroid.cierre.SwGHelper;
import com.tallevel.grdroid.cierre.ValidaAcceso;
import com.tallevel.grdroid.cierre.WebviewCierreDialog;
import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Utilities;

import java.util.HashMap;
import java.util.Map;

public abstract class CierreActivity extends AppCompatActivity implements GrCierre, SwGHelper.SwGHelperListener {
    protected boolean mExpOpenByDef;
    protected boolean mShouldOpen;
    protected String mExpContentId;
    protected String mExpType;
    public static final String TAG = "CierreActivity";
    /**
     * True from onStart until onSaveInstanceState runs. It is passed as is to
     * SwGHelper.onActivityResult.
     */
    private boolean mIsIllegalStateSafe;
    protected SwGHelper mSwGHelper;
    /**
     * Open status per content id, filled only from contentStatusUpdated broadcasts carrying this
     * activity's tag. A repeated id overwrites the earlier value.
     */
    private Map<String,Boolean> mapContentStatusOpen = new HashMap<>();

    /**
     * An id that was never reported yields false rather than null.
     */
    protected boolean isContentOpen(String contentId) {
        Boolean status = mapContentStatusOpen.get(contentId);
        return status == null ? false:status.booleanValue();
    }

    private WebviewCierreDialog mWebviewCierreDialog;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored, whatever their action.
            final Bundle content = intent.getExtras();
            if(content == null) {
                return;
            }

            if ("credentialsUpdated".equals(intent.getAction())) {
                // statusNav arrives as a string, with 0 passed as the default. The subclass hook
                // runs before the closure is rechecked.
                int newStatusNav = Utilities.coarseInt(content.getString("statusNav"), 0);
                onCredentialsUpdated();
                checkCierre(newStatusNav);
                Log.d(TAG, "trialContentId: " + trialContentId() + " onReceiveBroadcast() new statusNav: " + newStatusNav);
            } else if ("contentStatusUpdated".equals(intent.getAction())) {
                String activityTag = content.getString("activityTag", "");
                // Updates tagged for a different activity are dropped, so they never reach this
                // map or the hook.
                if(activityTag.equals(getCloseBehavior().getActivityTag())) {
                    String contentId = content.getString("contentId", "");
                    boolean statusOpen = content.getBoolean("contentStatusOpen");
                    mapContentStatusOpen.put(contentId,statusOpen);
                    onContentStatusUpdated(contentId, statusOpen);
                }
            }
        }
    };

    /**
     * Only trialState 1 triggers a recheck, which uses the stored navigation status rather than a
     * broadcast value.
     */
    private TrialMgr.TrialListener mTrialListener = (contentId, trialId, trialState) -> {
        if(trialState == 1) {
            // revisa de nuevo el estatus del cierre
            checkCierre(CierreApp.getStatusNav(CierreActivity.this));
        }
    };

    /**
     * Access counts as granted when credentials exist and either newStatusNav is 1 or the app
     * status is 0. The dialog is wanted only when neither that nor the behavior opens the content.
     * For example, credentials with app status 2, newStatusNav 0 and a behavior that stays closed
     * give statusNav false and showCierre true.
     */
    private void checkCierre(int newStatusNav) {
        CloseBehavior behavior = getCloseBehavior();
        boolean statusNav = false;
        ValidaAcceso acceso = CierreApp.getCredentials(this);
        if (acceso != null && (newStatusNav == 1 || acceso.getStatusApp() == 0)) {
            statusNav = true;
        }
        boolean isOpenByBehavior = behavior.isOpenByBehavior(this,mTrialListener);
        boolean showCierre = !(statusNav || isOpenByBehavior);

        // Only close mode 1 shows or hides the closure dialog here. Any previous dialog is
        // dismissed first, so the field never loses track of one still showing.
        if(behavior.getCloseMode() == 1) {
            if (!showCierre) {
                if (mWebviewCierreDialog != null) {
                    mWebviewCierreDialog.dismiss();
                }
            } else {
                if(mWebviewCierreDialog!= null){
                    mWebviewCierreDialog.dismiss();
                }
                // Registered users get the member options page and others the access options page,
                // with the webview parameters appended.
                String urlCierre = CloseBehavior.isRegistered(getApplicationContext()) ? Cierre.getUrlOptMember() : Cierre.getPathAccesoOpciones();
                urlCierre += CierreApp.getWebViewParams(getApplicationContext(), true);
                // A '?' directly after inicio=0, as in "inicio=0?x=1", becomes '&', giving
                // "inicio=0&x=1", so everything stays in one query string.
                if (urlCierre.contains("inicio=0?"))
                    urlCierre = urlCierre.replace("inicio=0?", "inicio=0&");
                mWebviewCierreDialog = new WebviewCierreDialog(this, urlCierre, false, true);
                mWebviewCierreDialog.show();
            }
        }

        if(behavior.getActivityTag() == null) {
            // no viene el tag, significa que el behavior no proviene de una contenido
            // entonces notifico de manera directa porque no fue notificado por otro lado
            onContentStatusUpdated(behavior.getContentId(), !showCierre);
            // The status URL from the credentials takes priority. The stored preference is used
            // only when the credentials are missing or hold an empty URL.
            String urlStatus = null;
            if(CierreApp.getCredentials(this) != null && !Utilities.isNullorEmpty(CierreApp.getCredentials(this).getUrlEstatus())) {
                urlStatus = CierreApp.getCredentials(this).getUrlEstatus();
            } else {
                urlStatus = GRPreferences.getUrlEstatus(this);
            }

            // This dialog reuses the same field, so it replaces a closure dialog shown earlier in
            // the same call.
            if(!Utilities.isNullorEmpty(urlStatus)) {
                if (mWebviewCierreDialog != null) {
                    mWebviewCierreDialog.dismiss();
                }

                // tkFB is added only when the URL lacks it, joined with '&'.
                if (Utilities.isNullorEmpty(Utilities.getQueryString(urlStatus, "tkFB"))) {
                    urlStatus += "&tkFB=" + Cierre.getIdGoogle();
                }

                Log.e("CierreActivity", "* Loading urlEstatus : " + urlStatus);
                mWebviewCierreDialog = new WebviewCierreDialog(this, urlStatus, false, false);
                mWebviewCierreDialog.show();

                // Both stored copies of the status URL are cleared after it is shown, so the next
                // check does not load it again.
                if (CierreApp.getCredentials(this) != null) {
                    CierreApp.getCredentials(this).setUrlEstatus("");
                }
                GRPreferences.setUrlEstatus(this,"");
            }
        }

        Log.i(TAG, "[" + trialContentId() + "] checkCierre() Mode:" + behavior.getCloseMode() + ", navStatus:" + statusNav + ", isOpenByBehavior:" + isOpenByBehavior + ", showCierre:" + showCierre);
    }

    protected void onExperienceUpdated() {

    }

    /**
     * Called from the credentialsUpdated broadcast just before checkCierre. It is empty here, so
     * subclasses override it only when needed.
     */
    protected void onCredentialsUpdated() {

    }

    @Override
    public void onGoogleAccountUpdated(GoogleSignInAccount account) {
        Log.i(TAG, "onGoogleAccountUpdated() " + account);
    }

    /**
     * Receives matching broadcast updates and, when the behavior has no activity tag, calls from
     * checkCierre, where statusOpen is true exactly when no closure is wanted.
     */
    protected void onContentStatusUpdated(String contentId, boolean statusOpen) {
    }

    @Override
    public void onAccessVerified(final boolean accessGranted) {
        Log.i(TAG, "onAccessVerified() accessGranted: " + accessGranted);
        // Revalidation starts at once. The message is chosen 1000 ms later, giving the
        // asynchronous check time to update the navigation status read below.
        CierreApp.validarAccesoAsync(this, false);
        // wait for cierre to be resolved and then show a Toast with user feedback
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg;
                if (accessGranted) {
                    msg = "\u00a1Bienvenido, la cuenta tiene acceso!";
                } else if (CierreApp.getStatusNav(CierreActivity.this) == 1) {
                    msg = "\u00a1Bienvenido suscriptor, la cuenta tiene acceso!";
                } else {
                    // With neither granted access nor subscriber status, the Google account is
                    // signed out before the refusal message is shown.
                    SwGHelper.signOut(CierreActivity.this);
                    msg = "Lo sentimos, la cuenta no tiene acceso.";
                }
                Log.i(TAG, "onAccessVerified(" + accessGranted + ") CierreApp.getStatusNav(this)" + CierreApp.getStatusNav(CierreActivity.this));
                new Handler(Looper.getMainLooper()).post(() -> Utilities.showCustomToast(msg, 1, 1, CierreActivity.this));
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwGHelper = new SwGHelper(this);
        Intent intent = getIntent();
        if(intent != null) {
            mExpOpenByDef = intent.getBooleanExtra("expOpenByDef", false);
            mShouldOpen = intent.getBooleanExtra("expShouldOpen", false);
            mExpContentId = intent.getStringExtra("expContentId");
            mExpType = intent.getStringExtra("expKey");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("credentialsUpdated");
        intentFilter.addAction("contentStatusUpdated");
        // Registered here and unregistered in onStop, so broadcasts sent while the activity is
        // stopped are never received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

        mSwGHelper.onStart();
        mIsIllegalStateSafe = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CierreApp.validarAccesoAsync(this,true);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Cleared before state is saved, so activity results arriving afterwards are passed the
        // flag as false until the next onStart.
        mIsIllegalStateSafe = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        mSwGHelper.onDestroy();
        // The closure dialog goes with the activity.
        if (mWebviewCierreDialog != null) {
            mWebviewCierreDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSwGHelper.onActivityResult(requestCode, resultCode, data, mIsIllegalStateSafe);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String trialContentId() {
        // The class TAG doubles as the trial content id that prefixes this class's log lines.
        return TAG;
    }
}
