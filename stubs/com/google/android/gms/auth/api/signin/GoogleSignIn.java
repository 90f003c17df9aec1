// Stand-in for Google Sign-In: signs the device's player in when asked and keeps the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;

/**
 * The last signed-in account is kept in the app's preferences, so it outlives a launch. A silent
 * sign-in needs such an account; an interactive one signs the player in. A test makes the next
 * sign-in fail with setNextSignInFailure.
 */
public final class GoogleSignIn {
    private static final String PREFS_NAME = "GoogleSignIn";
    private static final String KEY_ACCOUNT = "account";
    private static final String PLAYER_ID = "local-player";
    private static int sNextFailure;

    private GoogleSignIn() {
    }

    /**
     * Makes the next sign-in fail with the given status code (GoogleSignInStatusCodes, e.g.
     * SIGN_IN_CANCELLED when the user closes the sign-in screen); 0 lets it succeed.
     */
    public static void setNextSignInFailure(int statusCode) {
        sNextFailure = statusCode;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = prefs(context).getString(KEY_ACCOUNT, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    /**
     * Play services has no such static call; sign-in goes through a GoogleSignInClient, which
     * answers with a Task.
     */
    public static GoogleSignInAccount signIn(Context context, boolean interactive) throws ApiException {
        int failure = sNextFailure;
        sNextFailure = 0;
        if (failure != 0) {
            throw new ApiException(failure);
        }
        GoogleSignInAccount account = getLastSignedInAccount(context);
        if (account == null) {
            if (!interactive) {
                throw new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED);
            }
            account = new GoogleSignInAccount(PLAYER_ID);
            prefs(context).edit().putString(KEY_ACCOUNT, account.getId()).apply();
        }
        return account;
    }

    public static void signOut(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
