/*
 * Reports the active network through ConnectivityManager: u classifies it as a number, and a turns
 * that number back into a name, querying the network again only for mobile types.
 */
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's network. */
public final class c {
    /** The network type: 0 none, 9 Wi-Fi, else the mobile generation (2, 3, 4, 5). */
    public static int u(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one that is not connected, gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 9;
        }
        // 2G kinds give 2, LTE gives 4 and NR gives 5, while every other subtype, unknown ones
        // included, falls to 3; e.g. EDGE gives 2 and HSPA gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    /** The network's name for a type from u: "wifi", the mobile network's subtype name, or "" with none. */
    public static String a(Context context, int networkType) {
        if (networkType == 9) {
            return "wifi";
        }
        // Type 0 skips the lookup and gives an empty name; otherwise the name comes from the
        // network active now, not from when u ran.
        NetworkInfo info = networkType == 0 ? null : activeNetwork(context);
        return info == null ? "" : info.getSubtypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service gives null, which u reports as 0.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
