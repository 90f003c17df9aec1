package com.privotec.ttplugins.ttpcore;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the player in to Google and tells its listeners. Enabled by "enabled" in its
 * configuration.
 */
public class TTPGoogleSignInService {
    private static final String TAG = "TTPGoogleSignInService";

    public interface GoogleSignInListener {
        void onSignInSuccess(GoogleSignInAccount account);

        void onSignInFail();

        void onSignOut();
    }

    private final Context mContext;
    private final boolean mEnabled;
    /**
     * Copy-on-write, so a listener can add another while being notified.
     */
    private final List<GoogleSignInListener> mListeners = new CopyOnWriteArrayList<>();
    private GoogleSignInAccount mAccount;
    private boolean mSignInWasCanceled;

    public TTPGoogleSignInService(Context context, JSONObject configuration) {
        mContext = context;
        mEnabled = configuration.optBoolean("enabled", false);
    }

    /**
     * @param notifyIfSignedIn when set and already signed in, the listener hears onSignInSuccess at
     *                         once.
     */
    public void addGoogleSignInListener(GoogleSignInListener listener, boolean notifyIfSignedIn) {
        mListeners.add(listener);
        // A listener added while signed out hears nothing until the next sign-in.
        if (notifyIfSignedIn && mAccount != null) {
            listener.onSignInSuccess(mAccount);
        }
    }

    /**
     * @param force an interactive sign-in; otherwise a silent one, which needs an earlier sign-in.
     */
    public void signIn(boolean force) {
        try {
            // When this throws, mAccount keeps the account from an earlier sign-in, and isSignedIn
            // stays as it was.
            mAccount = GoogleSignIn.signIn(mContext, force);
            // A success clears any earlier cancel.
            mSignInWasCanceled = false;
        } catch (ApiException e) {
            Log.d(TAG, "signIn failed: " + e.getStatusCode());
            // Only a user cancel sets the flag; every other failure clears it.
            mSignInWasCanceled = e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
            for (GoogleSignInListener listener : mListeners) listener.onSignInFail();
            return;
        }
        for (GoogleSignInListener listener : mListeners) listener.onSignInSuccess(mAccount);
    }

    public void signOut() {
        GoogleSignIn.signOut(mContext);
        // Listeners hear onSignOut even when no one was signed in.
        mAccount = null;
        for (GoogleSignInListener listener : mListeners) listener.onSignOut();
    }

    public boolean isSignedIn() {
        return mAccount != null;
    }

    /**
     * @return true when the user cancelled the last sign-in.
     */
    public boolean signInWasCanceled() {
        return mSignInWasCanceled;
    }

    public boolean enabled() {
        return mEnabled;
    }
}
