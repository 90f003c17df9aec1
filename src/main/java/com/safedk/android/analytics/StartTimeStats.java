/*
 * A synchronized singleton that times spans keyed by a string. startMeasure records which SDK owns
 * a key and the key's start in elapsed nanoseconds. stopMeasure removes both and adds the elapsed
 * time to that SDK's running total. startTracking separately records, once per SDK, the uptime in
 * milliseconds of its first call.
 */
package com.safedk.android.analytics;

import android.os.SystemClock;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/** Measures the real time that each SDK's calls take, added up per SDK. */
public class StartTimeStats {
    private static final String LOG_TAG = "SafeDKStartTime";
    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<String, String> sdkOfKey = new HashMap<>();
    private final Map<String, Long> startOfKey = new HashMap<>();
    private final Map<String, Long> totalOfSdk = new HashMap<>();
    private final Map<String, Long> trackingStart = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startTracking(String sdk) {
        if (!trackingStart.containsKey(sdk)) {
            trackingStart.put(sdk, SystemClock.elapsedRealtime());
            Logger.d(LOG_TAG, "Tracking started for " + sdk);
        }
    }

    public synchronized void startMeasure(String sdk, String key) {
        sdkOfKey.put(key, sdk);
        startOfKey.put(key, SystemClock.elapsedRealtimeNanos());
    }

    public synchronized void stopMeasure(String key) {
        // Both entries are removed before the check, so a stop without a start, or a second stop
        // for one key, changes nothing. Starting a key twice keeps only the later start.
        Long start = startOfKey.remove(key);
        String sdk = sdkOfKey.remove(key);
        if (start == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtimeNanos() - start;
        Long total = totalOfSdk.get(sdk);
        // For example, a 2,000,000 ns span added to a 3,000,000 ns total stores 5,000,000.
        totalOfSdk.put(sdk, (total == null ? 0 : total) + elapsed);
        Logger.d(LOG_TAG, sdk + " " + key + " took " + elapsed + " ns, " + totalOfSdk.get(sdk) + " ns in all");
    }
}
