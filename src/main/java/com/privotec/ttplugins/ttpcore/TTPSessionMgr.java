package com.privotec.ttplugins.ttpcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's sessions across launches. A session starts at the first resume of a launch.
 */
public class TTPSessionMgr {
    public enum SessionState {
        NEW_SESSION,
        RESUMED_SESSION
    }

    private static final String PREFS_NAME = "TTPSessionMgr";
    private static final String KEY_SESSION_NUMBER = "sessionNumber";
    private final SharedPreferences mPrefs;
    /**
     * Held only in memory, so each new instance starts a session on its first resume.
     */
    private boolean mSessionStarted;

    public TTPSessionMgr(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The number of sessions started so far: 0 before the first session starts, 1 during it.
     */
    public int getSessionNumber() {
        return mPrefs.getInt(KEY_SESSION_NUMBER, 0);
    }

    /**
     * Called on each resume: the first one of this launch starts and counts a new session.
     */
    SessionState onResume() {
        if (mSessionStarted) {
            return SessionState.RESUMED_SESSION;
        }
        mSessionStarted = true;
        // apply writes in the background, but the preferences already hold the new number in
        // memory, so getSessionNumber reads it at once.
        mPrefs.edit().putInt(KEY_SESSION_NUMBER, getSessionNumber() + 1).apply();
        return SessionState.NEW_SESSION;
    }
}
