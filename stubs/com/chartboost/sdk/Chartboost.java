// Stand-in for the Chartboost SDK (ad service): keeps the consent it is given and calls its delegate back on the main looper as the SDK would.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    private static CBPIDataUseConsent piDataUseConsent;
    private static volatile ChartboostDelegate delegate;
    /** The app's context once a session has started, null before. */
    private static volatile Context context;
    /** The locations that hold a cached interstitial. */
    private static final Set<String> cached = Collections.synchronizedSet(new HashSet<>());

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return piDataUseConsent;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** Starts a session: nothing is cached yet, and the delegate hears didInitialize. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // appId and appSignature are ignored here; the SDK sends them to its servers to start the
        // session.
        context = activity.getApplicationContext();
        cached.clear();
        post(d -> d.didInitialize());
    }

    /** Caches an interstitial for the location; before a session starts or offline the load fails. */
    public static void cacheInterstitial(String location) {
        if (context == null) {
            post(d -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED));
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            post(d -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.ASSETS_DOWNLOAD_FAILURE));
            return;
        }
        post(d -> {
            cached.add(location);
            d.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /** Shows the location's cached interstitial, which is then dismissed; without one the load fails. */
    public static void showInterstitial(String location) {
        if (!cached.remove(location)) {
            post(d -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND));
            return;
        }
        post(d -> d.didDisplayInterstitial(location));
        post(d -> d.didDismissInterstitial(location));
    }

    /** Interstitials are cached only when asked for here, so the setting changes nothing. */
    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    /**
     * The level is ignored here, unlike the SDK, which sets how much it logs by it.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    // The host activity's life cycle: nothing on screen outlives a show here, so nothing to do.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** @return true when an ad consumed the back press; none stays on screen here. */
    public static boolean onBackPressed() {
        return false;
    }

    private interface Callback {
        void call(ChartboostDelegate delegate);
    }

    /** Calls the delegate on the main looper, as the SDK does. */
    private static void post(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                callback.call(d);
            }
        });
    }
}
