package com.privotec.ttplugins.ttpcore.common;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The host activity and what the plugins read about the app.
 */
public class TTPAppInfo {
    private final Activity mActivity;

    public TTPAppInfo(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The app's version name from its manifest, or null when it has none.
     */
    public String getAppVer() {
        try {
            // versionName is null when the manifest sets none.
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; should it fail, the result is null, as with
            // a missing version.
            return null;
        }
    }

    public String getCacheDir() {
        return mActivity.getCacheDir().getAbsolutePath();
    }
}
