/*
 * Turns sign-in and sign-out callbacks into local broadcasts inside the app process, so receivers
 * registered with LocalBroadcastManager for the action "onSignIn" or "onSignOut" are notified.
 * Each callback builds an Intent whose action matches the event, adds extras, and sends it through
 * static helpers that log the call before forwarding to Intent.putExtra or
 * LocalBroadcastManager.sendBroadcast.
 */
package com.privotec.ttplugins.tt_plugins_social.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.tt_plugins_social.TTPSocialDelegate;

public class TTPNativeSocialDelegate implements TTPSocialDelegate {
    private final static String TAG = TTPNativeSocialDelegate.class.getSimpleName();
    /**
     * Set once by the constructor and read only to look up the LocalBroadcastManager each time an
     * event is sent.
     */
    private Context mContext = null;

    public TTPNativeSocialDelegate(Context context) {
        mContext = context;
    }

    @Override
    public void onSignIn(boolean signedIn) {
        Log.d(TAG, "onSignIn");
        Intent intent = new Intent("onSignIn");
        // Receivers read "message" (the event name) and, for sign-in only, "completed", which
        // carries signedIn.
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onSignIn");
        safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(intent, "completed", signedIn);
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext),
                intent);

    }

    @Override
    public void onSignOut() {
        Log.d(TAG, "onSignOut");
        // Sign-out carries only the "message" extra, with no "completed" flag, unlike sign-in.
        Intent intent = new Intent("onSignOut");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onSignOut");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext),
                intent);
    }

    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        // For a null intent this returns an object from DexBridge.generateEmptyObject instead of
        // calling putExtra; the callbacks here ignore the returned Intent either way.
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(Intent intent, String name, boolean value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static boolean safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager manager,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/localbroadcastmanager/content/LocalBroadcastManager;->sendBroadcast(Landroid/content/Intent;)Z");
        // Returns false without sending when the intent is null; otherwise the result is
        // sendBroadcast's, true when at least one registered receiver matched the intent.
        if (intent == null) {
            return false;
        }
        return manager.sendBroadcast(intent);
    }

}
