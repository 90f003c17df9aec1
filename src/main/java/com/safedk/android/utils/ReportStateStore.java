/*
 * Persists device-report state in two private SharedPreferences files. The first holds the last
 * report's time, version code, time-to-report and foreground-report time, all written together by
 * saveReportState. The second holds SDK name-to-version pairs, which getSdkVersions reads back as
 * strings and clearSdkVersions empties. Each getter gives 0 for a value never saved. Writes use
 * commit, so they reach disk before the call returns and block the calling thread meanwhile.
 */
package com.safedk.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** What the device reports keep across launches, in SharedPreferences. */
public class ReportStateStore {
    private static final String PREFS = "SafeDKReports";
    private static final String SDK_VERSIONS_PREFS = "SafeDKSdkVersions";
    private static final String LAST_REPORT_TIME = "last_report_time";
    private static final String LAST_REPORTED_VERSION_CODE = "last_reported_version_code";
    private static final String LAST_TIME_TO_REPORT = "last_time_to_report";
    private static final String LAST_FOREGROUND_REPORT_TIME = "last_foreground_report_time";

    private final SharedPreferences prefs;
    /**
     * A separate file lets clearSdkVersions wipe every entry with clear() without touching the
     * report times.
     */
    private final SharedPreferences sdkVersions;

    public ReportStateStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sdkVersions = context.getSharedPreferences(SDK_VERSIONS_PREFS, Context.MODE_PRIVATE);
    }

    public long getLastReportTime() {
        return prefs.getLong(LAST_REPORT_TIME, 0);
    }

    public int getLastReportedVersionCode() {
        return prefs.getInt(LAST_REPORTED_VERSION_CODE, 0);
    }

    public long getLastTimeToReport() {
        return prefs.getLong(LAST_TIME_TO_REPORT, 0);
    }

    public long getLastForegroundReportTime() {
        return prefs.getLong(LAST_FOREGROUND_REPORT_TIME, 0);
    }

    /** The versions of the SDKs not yet reported, by SDK. */
    public Map<String, String> getSdkVersions() {
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, ?> entry : sdkVersions.getAll().entrySet()) {
            // String.valueOf turns any stored type into text; an Integer 3 becomes "3". The result
            // is a fresh map, so changes to it are not saved.
            versions.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return versions;
    }

    public void saveReportState(long reportTime, int versionCode, long lastTimeToReport, long foregroundReportTime) {
        // All four values go through one editor and one commit, so they are stored as a single
        // update.
        prefs.edit()
                .putLong(LAST_REPORT_TIME, reportTime)
                .putInt(LAST_REPORTED_VERSION_CODE, versionCode)
                .putLong(LAST_TIME_TO_REPORT, lastTimeToReport)
                .putLong(LAST_FOREGROUND_REPORT_TIME, foregroundReportTime)
                .commit();
    }

    public void clearSdkVersions() {
        sdkVersions.edit().clear().commit();
    }
}
