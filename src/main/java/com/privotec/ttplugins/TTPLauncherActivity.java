/*
 * Builds the service manager in onCreate with a callback that sends each method and message pair
 * to the TTPGameObject in Unity. The life cycle manager taken from its map then gets every later
 * callback: starting ones after the platform's own handling, stopping ones before it. A back press
 * is passed on only when the manager returns true, and an activity result only when it returns
 * false.
 */
package com.privotec.ttplugins;

import android.content.Intent;
import android.os.Bundle;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher on the Unity host: creates the core and plugin services, sends their results
 * to the game's scripts through UnityPlayer.UnitySendMessage, and hands them its life cycle.
 */
public class TTPLauncherActivity extends UnityPlayerActivity {
    private static final String UNITY_GAME_OBJECT = "TTPGameObject";

    private TTPServiceManager mServiceManager;
    private TTPAppLifeCycleMgr mAppLifeCycleMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServiceManager = new TTPServiceManager(this,
                (methodName, message) -> UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, methodName, message));
        // Must be present in the map, since every callback below calls it.
        mAppLifeCycleMgr = (TTPAppLifeCycleMgr) mServiceManager.getServiceMap().getService(TTPAppLifeCycleMgr.class);
    }

    public TTPServiceManager getServiceManager() {
        return mServiceManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAppLifeCycleMgr.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAppLifeCycleMgr.onResume();
    }

    @Override
    protected void onPause() {
        mAppLifeCycleMgr.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mAppLifeCycleMgr.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mAppLifeCycleMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true answer here lets the default back handling run.
        if (mAppLifeCycleMgr.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true answer means the manager has handled the result.
        if (!mAppLifeCycleMgr.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
