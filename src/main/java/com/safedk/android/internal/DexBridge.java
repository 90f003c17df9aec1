package com.safedk.android.internal;

import android.content.ContentProvider;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

/** The calls that SafeDK's instrumentation puts into the wrapped SDKs. */
public class DexBridge {
    private static final String LOG_TAG = "SafeDKDexBridge";

    public static boolean isSDKEnabled(String sdk) {
        // An SDK counts as enabled unless the settings list it as deactivated, and so also before
        // they load.
        return !SafeDK.getInstance().isSdkDeactivated(sdk);
    }

    /** Takes "sdk|key"; starts measuring key when sdk is enabled and says whether it is. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndKey) {
        // Splits at the first '|': "sdk|a|b" gives the SDK "sdk" and the key "a|b". Without a '|',
        // substring throws.
        int separator = sdkAndKey.indexOf('|');
        String sdk = sdkAndKey.substring(0, separator);
        // A deactivated SDK gets no measure, and false tells the caller to skip the call.
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndKey.substring(separator + 1));
        return true;
    }

    /**
     * The placeholder a skipped call answers, for a type descriptor such as "Ljava/lang/String;":
     * an empty String, a new instance where the type has a no-argument constructor, else null.
     */
    public static Object generateEmptyObject(String descriptor) {
        // Strips the leading 'L' and the trailing ';': "Ljava/util/ArrayList;" becomes
        // "java.util.ArrayList".
        String className = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        if (className.equals("java.lang.String")) {
            return "";
        }
        try {
            // Any failure, from a missing class to a throwing constructor, falls back to null.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.d(LOG_TAG, "No empty object for " + descriptor);
            return null;
        }
    }

    /** Runs when Android creates the app's content provider, before its own onCreate. */
    public static void providerOnCreateBefore(ContentProvider provider) {
        // start ignores every call after the first, so each provider may call it.
        SafeDK.getInstance().start(provider.getContext());
    }
}
