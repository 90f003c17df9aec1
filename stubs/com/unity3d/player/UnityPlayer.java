// Stand-in for the Unity host's UnityPlayer: logs each message sent to the game and keeps it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final String TAG = "Unity";

    /** Each message sent, as "gameObject.method(message)", oldest first. */
    public static final List<String> sentMessages = new ArrayList<>();

    /**
     * Nothing reaches a game; the message is only logged and kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String sent = gameObject + "." + method + "(" + message + ")";
        Log.i(TAG, sent);
        sentMessages.add(sent);
    }
}
