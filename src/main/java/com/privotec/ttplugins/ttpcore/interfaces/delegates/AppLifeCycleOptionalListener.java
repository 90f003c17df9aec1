package com.privotec.ttplugins.ttpcore.interfaces.delegates;

import android.content.Intent;

import com.privotec.ttplugins.ttpcore.TTPSessionMgr;

/**
 * The activity's life cycle as TTPAppLifeCycleMgr hands it on. Every method does nothing by
 * default; a listener overrides the ones it needs.
 */
public abstract class AppLifeCycleOptionalListener {
    public void onResume(TTPSessionMgr.SessionState sessionState) {
    }

    public void onPaused() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * @return false when this listener consumed the back press, so the host must not handle it.
     */
    public boolean onBackPressed() {
        // The default of true leaves the back press for the host to handle.
        return true;
    }

    /**
     * @return true when this listener consumed the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default of false leaves the result unconsumed.
        return false;
    }
}
