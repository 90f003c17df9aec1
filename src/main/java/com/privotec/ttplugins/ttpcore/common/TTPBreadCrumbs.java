package com.privotec.ttplugins.ttpcore.common;

import android.util.Log;

/**
 * Leaves a trail of what the plugins did in the log.
 */
public class TTPBreadCrumbs {
    private static final String TAG = "TTPBreadCrumbs";

    public static void writeBreadCrumb(String breadCrumb) {
        // Info level under a single tag, so the trail can be filtered by that tag.
        Log.i(TAG, breadCrumb);
    }
}
