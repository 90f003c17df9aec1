/*
 * Forwards each call unchanged to android.util.Log, with the level set by the method: debug, info,
 * or error with a throwable.
 */
package com.mintegral.msdk.base.utils;

import android.util.Log;

/** Mintegral's logging. */
public final class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
