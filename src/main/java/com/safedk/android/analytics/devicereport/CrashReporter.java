package com.safedk.android.analytics.devicereport;

import com.safedk.android.utils.Logger;

/** Records an error that broke one of SafeDK's own tasks. */
public class CrashReporter {
    private static final String LOG_TAG = "SafeDKCrash";

    /**
     * Only logs the error and never rethrows it.
     */
    public void reportException(Throwable throwable) {
        Logger.e(LOG_TAG, "SafeDK task failed", throwable);
    }
}
