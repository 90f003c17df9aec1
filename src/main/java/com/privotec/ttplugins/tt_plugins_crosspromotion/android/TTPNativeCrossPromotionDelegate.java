/*
 * Turns cross-promotion callbacks into local broadcasts inside the app. Each of the six callbacks
 * builds an Intent whose action is an event name and puts the same name under the "message" extra.
 * It then sends the intent through the LocalBroadcastManager for the stored context, so receivers
 * registered in the same process for that action get it. The error text passed to onFailedLoading
 * and onShowFailed is not put in the intent, so receivers see only the event name. Both SafeDK
 * helpers check for a null intent before touching it.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;

public class TTPNativeCrossPromotionDelegate implements TTPCrossPromotionDelegate{

    private static final String TAG = TTPNativeCrossPromotionDelegate.class.getSimpleName();

    /**
     * The context is kept only to look up the LocalBroadcastManager each time a callback fires.
     */
    private Context mContext;

    public TTPNativeCrossPromotionDelegate(Context context){
        this.mContext = context;
    }
    @Override
    public void onLoaded() {

        Log.d(TAG, "onLoaded");
        // Receivers match on this action string, and the "message" extra repeats it for code that
        // reads the extra instead.
        Intent intent = new Intent("onCrossPromotionLoaded");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionLoaded");
        // The manager is looked up on each event, and the boolean result of the send is discarded.
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    @Override
    public void onFailedLoading(String error) {
        Log.d(TAG, "onFailedLoading");
        // The error argument goes only to this method; the broadcast carries the event name alone.
        Intent intent = new Intent("onCrossPromotionFailedLoading");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionFailedLoading");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    @Override
    public void onShown() {
        Log.d(TAG, "onShown");
        Intent intent = new Intent("onCrossPromotionShown");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionShown");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    @Override
    public void onShowFailed(String error) {
        Log.d(TAG, "onShowFailed");
        // As with load failure, the error text is not forwarded to receivers.
        Intent intent = new Intent("onCrossPromotionShowFailed");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionShowFailed");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed");
        Intent intent = new Intent("onCrossPromotionClosed");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionClosed");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
        Intent intent = new Intent("onCrossPromotionClicked");
        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "message", "onCrossPromotionClicked");
        safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager.getInstance(mContext), intent);
    }

    // SafeDK-guarded putExtra: a null intent yields an empty placeholder object
    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        // putExtra returns the same intent, so callers can ignore the result and still send the
        // modified intent.
        return intent.putExtra(name, value);
    }

    /**
     * Returns false without sending when the intent is null. Otherwise it returns the manager's
     * result, which is true when at least one receiver matched the intent.
     */
    public static boolean safedk_LocalBroadcastManager_sendBroadcast_a452e02eebff040739f6fa75203b96c2(LocalBroadcastManager manager, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/localbroadcastmanager/content/LocalBroadcastManager;->sendBroadcast(Landroid/content/Intent;)Z");
        if (intent == null) {
            return false;
        }
        return manager.sendBroadcast(intent);
    }
}
