package com.privotec.ttplugins.ttpcore.interfaces.internal;

/**
 * Sends plugin results to the game's Unity scripts. Only a Unity host hands one in; the host's
 * implementation delivers each message to the plugins' game object through
 * UnityPlayer.UnitySendMessage(gameObject, methodName, message).
 */
public interface TTPUnityMessenger {
    /**
     * methodName names a method on the plugins' game object; message is its only argument.
     */
    void unitySendMessage(String methodName, String message);
}
