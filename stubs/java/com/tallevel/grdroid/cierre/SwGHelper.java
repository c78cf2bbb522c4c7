/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.cierre.SwGHelper (Google
 * sign-in and subscriptions are not rebuilt): follows the activity's lifecycle, never signs in.
 */
package com.tallevel.grdroid.cierre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tallevel.grdroid.log.Log;

public class SwGHelper {

    private static final String TAG = "SwGHelper";

    /**
     * Callbacks of the sign-in helper. The stand-in never signs in, so nothing calls them.
     */
    public interface SwGHelperListener {

        /**
         * @param account the signed-in Google account, or null.
         */
        void onGoogleAccountUpdated(GoogleSignInAccount account);

        /**
         * @param accessGranted true when the account has access.
         */
        void onAccessVerified(boolean accessGranted);
    }

    /**
     * @param activity the activity the helper follows.
     */
    public SwGHelper(Activity activity) {
    }

    /**
     * Nothing to start.
     */
    public void onStart() {
    }

    /**
     * No sign-in result is expected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isIllegalStateSafe) {
    }

    /**
     * Nothing to release.
     */
    public void onDestroy() {
    }

    /**
     * No account is ever signed in: only logged.
     */
    public static void signOut(Context context) {
        Log.i(TAG, "signOut(): no account");
    }
}
