package com.privotec.ttplugins.ttpcore;

import android.content.Intent;

import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the host activity's life cycle and activity results to every registered listener. The
 * host calls the method of the same name from each of its own.
 */
public class TTPAppLifeCycleMgr {
    /**
     * Copy-on-write, so a listener can register during a broadcast without breaking the loop. It
     * misses the broadcast already in progress.
     */
    private final List<AppLifeCycleOptionalListener> mListeners = new CopyOnWriteArrayList<>();
    private final TTPSessionMgr mSessionMgr;

    public TTPAppLifeCycleMgr(TTPSessionMgr sessionMgr) {
        mSessionMgr = sessionMgr;
    }

    public void register(AppLifeCycleOptionalListener listener) {
        mListeners.add(listener);
    }

    public void onStart() {
        for (AppLifeCycleOptionalListener listener : mListeners) listener.onStart();
    }

    public void onResume() {
        // The session manager is asked once, before the loop, so every listener gets the same
        // state for this resume.
        TTPSessionMgr.SessionState state = mSessionMgr.onResume();
        for (AppLifeCycleOptionalListener listener : mListeners) listener.onResume(state);
    }

    public void onPause() {
        for (AppLifeCycleOptionalListener listener : mListeners) listener.onPaused();
    }

    public void onStop() {
        for (AppLifeCycleOptionalListener listener : mListeners) listener.onStop();
    }

    public void onDestroy() {
        for (AppLifeCycleOptionalListener listener : mListeners) listener.onDestroy();
    }

    /**
     * @return true when the host should handle the back press itself, false when a listener
     * consumed it.
     */
    public boolean onBackPressed() {
        for (AppLifeCycleOptionalListener listener : mListeners) {
            // Stops at the first listener that consumes the press; the later listeners aren't
            // asked.
            if (!listener.onBackPressed()) return false;
        }
        return true;
    }

    /**
     * @return true when a listener consumed the result; the listeners after it don't see it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AppLifeCycleOptionalListener listener : mListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
