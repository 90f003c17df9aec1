/*
 * Measures foreground play time by stamping the elapsed-realtime clock on each resume and folding
 * the run since then into the session and lifetime counts on each pause. The lifetime count is
 * read from local storage when the object is built and written back at every pause, so time is
 * only stored once a pause closes the run. The getters add the open run, so they stay current
 * while the game is in front.
 */
package com.privotec.ttplugins.analytics;

import android.os.SystemClock;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;

/**
 * Counts the time the game is in the foreground: in all since install (kept in local storage) and
 * in the current session.
 */
public class GameTimeManager extends AppLifeCycleOptionalListener {
    private static final String KEY_TOTAL_GAME_TIME = "analyticsTotalGameTimeMs";
    private final TTPLocalStorage mLocalStorage;
    private long mStoredTotalMs;
    private long mSessionMs;
    /**
     * Negative means no run is open, so running() yields 0 and a pause without a resume adds
     * nothing.
     */
    private long mResumedAt = -1;

    public GameTimeManager(TTPLocalStorage localStorage, TTPAppLifeCycleMgr appLifeCycleMgr) {
        mLocalStorage = localStorage;
        String stored = localStorage.getString(KEY_TOTAL_GAME_TIME);
        mStoredTotalMs = stored != null ? Long.parseLong(stored) : 0;
        appLifeCycleMgr.register(this);
    }

    public synchronized long getTotalGameTimeInSecs() {
        // Integer division truncates: 1999 ms reads as 1 second.
        return (mStoredTotalMs + running()) / 1000;
    }

    public synchronized long getTotalSessionTimeInSecs() {
        return (mSessionMs + running()) / 1000;
    }

    private long running() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a clock reset can't
        // skew the run.
        return mResumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - mResumedAt;
    }

    @Override
    public synchronized void onResume(TTPSessionMgr.SessionState sessionState) {
        if (sessionState == TTPSessionMgr.SessionState.NEW_SESSION) {
            mSessionMs = 0;
        }
        mResumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void onPaused() {
        // Read the run before clearing the stamp, or running() would return 0 and the run would be
        // lost.
        long ran = running();
        mResumedAt = -1;
        mSessionMs += ran;
        mStoredTotalMs += ran;
        mLocalStorage.setString(KEY_TOTAL_GAME_TIME, Long.toString(mStoredTotalMs));
    }
}
