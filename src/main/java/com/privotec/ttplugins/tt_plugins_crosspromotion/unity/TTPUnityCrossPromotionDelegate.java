/*
 * Forwards each cross-promotion callback to Unity through the host's messenger. Every event maps
 * to its own Unity method name, and only the two failure events carry data.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.unity;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

/**
 * Sends each cross-promotion event to Unity, under the names the native delegate broadcasts; the
 * message is the error where there is one.
 */
public class TTPUnityCrossPromotionDelegate implements TTPCrossPromotionDelegate {
    private final TTPUnityMessenger mMessenger;

    public TTPUnityCrossPromotionDelegate(TTPUnityMessenger messenger) {
        mMessenger = messenger;
    }

    @Override
    public void onLoaded() {
        mMessenger.unitySendMessage("onCrossPromotionLoaded", "");
    }

    @Override
    public void onFailedLoading(String error) {
        // The error text is passed on unchanged as the Unity message.
        mMessenger.unitySendMessage("onCrossPromotionFailedLoading", error);
    }

    @Override
    public void onShown() {
        mMessenger.unitySendMessage("onCrossPromotionShown", "");
    }

    @Override
    public void onShowFailed(String error) {
        // Kept apart from onFailedLoading, so Unity can tell a failed show from a failed load.
        mMessenger.unitySendMessage("onCrossPromotionShowFailed", error);
    }

    @Override
    public void onClosed() {
        mMessenger.unitySendMessage("onCrossPromotionClosed", "");
    }

    @Override
    public void onClicked() {
        mMessenger.unitySendMessage("onCrossPromotionClicked", "");
    }
}
