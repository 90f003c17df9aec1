/*
 * Static helpers that pass straight to android.util.Log. The one-argument d logs under the fixed
 * tag SafeDK; the others log under the caller's tag.
 */
package com.safedk.android.utils;

import android.util.Log;

/** SafeDK's log, written onto android.util.Log. */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
