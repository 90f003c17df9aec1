package com.privotec.ttplugins.tt_plugins_social.unity;

import com.privotec.ttplugins.tt_plugins_social.TTPSocialDelegate;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

/**
 * Sends each sign-in event to Unity under the callback's name; onSignIn carries "true" or "false".
 */
public class TTPUnitySocialDelegate implements TTPSocialDelegate {
    private final TTPUnityMessenger mMessenger;

    public TTPUnitySocialDelegate(TTPUnityMessenger messenger) {
        mMessenger = messenger;
    }

    @Override
    public void onSignIn(boolean signedIn) {
        // String.valueOf gives lower-case "true" or "false".
        mMessenger.unitySendMessage("onSignIn", String.valueOf(signedIn));
    }

    @Override
    public void onSignOut() {
        // No payload; the message name alone carries the event.
        mMessenger.unitySendMessage("onSignOut", "");
    }
}
