/*
 * Sends a device activity report as a JSON POST when run. run reads the last report time, version
 * code, pending foreground day and SDK version map from the ReportStateStore. It then decides
 * whether a daily, monthly or first-for-this-version report is due, and saves the new state before
 * posting. buildReportJson assembles the "app" object from the constructor fields and SafeDK
 * state, and postReport sends it. When the post fails, run writes back the values it read at the
 * start, and every due check uses the current time shifted by randomizedOffset for the user id.
 */
package com.safedk.android.analytics.devicereport;

import com.safedk.android.SafeDK;
import com.safedk.android.network.SafeHttpConnection;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReportStateStore;
import com.safedk.android.utils.SdkVersionFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports device info to back-end.
 */

public class DeviceReporter implements Runnable {
    private static final String LOG_TAG = "SafeDKDevices";

    /**
     * Appended to serverUrl, followed by "/" and the device id, to form the POST address in
     * postReport.
     */
    private static final String DEVICES_PATH = "/api/v1/reports/devices";
    private static final String APP_KEY = "app";
    private static final String VERSION_KEY = "version";
    private static final String VERSION_NAME_KEY = "versionName";
    private static final String DAY_KEY = "day";
    private static final String REPORT_DAY_KEY = "report_day";
    private static final String REPORT_MONTH_KEY = "report_month";
    private static final String REPORT_EVER_KEY = "report_ever";
    private static final String USER_ID_KEY = "user_id";
    private static final String DEBUG_KEY = "debug";
    private static final String DEACTIVATED_TOGGLES_KEY = "deactivatedToggles";
    private static final String AUDIENCE_KEY = "audience";
    private static final String TESTING_KEY = "testing";
    private static final String FROM_STORE_KEY = "from_store";

    /**
     * Holds a JSON array of year-month-day strings: today's first when this is a foreground
     * report, then the day of a non-zero pending lastTimeToReport.
     */
    private static final String FOREGROUND_DATES_KEY = "foreground_dates";
    private static final String SDK_VERSIONS_KEY = "sdk_versions";

    private final String serverUrl;
    private final String deviceId;
    private final int versionCode;
    private final String versionName;
    private final boolean debugMode;
    private final boolean fromStore;
    private final String userId;
    private final ReportStateStore reportStore;
    private final boolean testing;
    /**
     * When true, today's shifted time is saved as the foreground report time and today's date is
     * listed in foreground_dates.
     */
    private final boolean foregroundReport;

    public DeviceReporter(String serverUrl, String deviceId, int versionCode, String versionName, boolean debugMode, String userId, ReportStateStore reportStore, boolean testing, boolean fromStore, boolean foregroundReport) {

        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.debugMode = debugMode;
        this.fromStore = fromStore;
        this.userId = userId;
        this.reportStore = reportStore;
        this.testing = testing;
        this.foregroundReport = foregroundReport;
    }

    @Override
    public void run() {
        try {
            StartTimeStats.getInstance().startTracking("com.safedk");
            // Zero means no report was ever stored. The day and month checks below then compare
            // against the 1970 epoch and come out different, and reportEver is set.
            long lastReportTime = reportStore.getLastReportTime();
            // The clock is shifted back by a fixed per-user amount from randomizedOffset, in
            // seconds. The same userId always gives the same shift, and that shifted time is what
            // gets stored and compared.
            long currentTime = System.currentTimeMillis() + randomizedOffset(userId) * 1000;

            int lastReportedVersionCode = reportStore.getLastReportedVersionCode();

            // Only the daily flag obeys SafeDK's suppression setting; the monthly and ever flags
            // ignore it.
            boolean reportDay = SafeDK.getInstance().isDailyReportSuppressed() == false && !isSameDay(currentTime, lastReportTime);
            boolean reportMonth = !isSameMonth(currentTime, lastReportTime);
            // A version counts as new only when versionCode is greater, so the same code or a
            // downgrade leaves this false.
            boolean reportEver = lastReportTime == 0 || (versionCode > lastReportedVersionCode);

            // A pending day saved earlier. Any non-zero value is sent in foreground_dates and then
            // cleared by the save below.
            long lastTimeToReport = reportStore.getLastTimeToReport();

            long lastTimeForegroundReport = reportStore.getLastForegroundReportTime();

            Map<String, String> sdkVersions = reportStore.getSdkVersions();

            // When no flag is set, nothing is written or sent, so the stored state and SDK
            // versions stay untouched.
            if (reportDay || reportMonth || reportEver) {
                if (reportDay) {
                    Logger.d(LOG_TAG, "Device active for the 1st time today. Reporting.");
                }

                if (reportMonth) {
                    Logger.d(LOG_TAG, "Device active for the 1st time this month. Reporting.");
                }

                if (reportEver) {
                    Logger.d(LOG_TAG, "First time ever device is active for this version. Reporting.");
                }

                // Update shared preferences with report times pre-success
                // For a foreground report, drop lastTimeToReport if it falls on the same day as today
                long reportTimeForegroundThisDay = 0;
                if (foregroundReport) {
                    // Keeps the same day from being listed twice in foreground_dates, since today
                    // is already added for a foreground report.
                    if (isSameDay(lastTimeToReport, currentTime)) {
                        lastTimeToReport = 0L;
                        Logger.d(LOG_TAG, "lastTimeToReport and today isForeground to report are the same. Drop last time to report");
                    }
                    reportTimeForegroundThisDay = currentTime;
                }
                // The third argument of zero clears the stored pending day. The local
                // lastTimeToReport still carries that day into the report and into the rollback
                // below.
                reportStore.saveReportState(currentTime, versionCode, 0, reportTimeForegroundThisDay);
                boolean reportSuccess = sendReport(reportDay, reportMonth, reportEver, lastTimeToReport, foregroundReport, sdkVersions);
                if (reportSuccess) {
                    Logger.d(LOG_TAG, "Successfully reported");
                    // SDK versions are removed only after a successful post, so after a failure
                    // they stay stored for the next report.
                    if(sdkVersions.size() > 0)
                        reportStore.clearSdkVersions();
                    // Report had success, no need to update currentTime
                } else {
                    Logger.d(LOG_TAG, "Failed to reportDevice activity to server. Try again next time. Rolling back SharedPreferences");
                    // Report failed, didn't work. Rollback SharedPreferences and try again next time
                    reportStore.saveReportState(lastReportTime, lastReportedVersionCode, lastTimeToReport, lastTimeForegroundReport);

                }
            }

        } catch (Throwable e) {
            // Any throwable ends the run and goes to CrashReporter, including the
            // NullPointerException that userId.hashCode() throws when userId is null.
            new CrashReporter().reportException(e);
        }
    }

    /**
     * Compares year and day-of-year in the default time zone, so two times match only when they
     * fall on the same local calendar date.
     */
    public static boolean isSameDay(long currentLaunchTime, long lastLaunchTime) {
        Calendar currentLaunchCalendar = Calendar.getInstance();
        Calendar lastCalendar = Calendar.getInstance();
        currentLaunchCalendar.setTime(new Date(currentLaunchTime));
        lastCalendar.setTime(new Date(lastLaunchTime));

        return currentLaunchCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR) &&
               currentLaunchCalendar.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns a negated offset derived from the user id, between -86399 and 0.
     */
    public static long randomizedOffset(String userId) {
        long seed = userId.hashCode();

        // Java's remainder keeps the sign of the dividend. A hash of -100 gives -100 here, which
        // the next line turns into 86300, so the method returns -86300. A hash of 90000 gives 3600
        // and returns -3600.
        long randomizedTimeIntervalInSeconds = seed % (60 * 60 * 24);
        // keep the remainder non-negative
        randomizedTimeIntervalInSeconds = (randomizedTimeIntervalInSeconds + 60 * 60 * 24) % (60 * 60 * 24);
        Logger.d(LOG_TAG, "Randomized time interval in seconds: " + randomizedTimeIntervalInSeconds);

        return (randomizedTimeIntervalInSeconds*-1);
    }

    /**
     * Month and year must both match, so the same month in another year counts as a new month.
     */
    private boolean isSameMonth(long currentLaunchTime, long lastLaunchTime) {
        Calendar currentLaunchCalendar = Calendar.getInstance();
        currentLaunchCalendar.setTime(new Date(currentLaunchTime));

        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(new Date(lastLaunchTime));

        return currentLaunchCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH) &&
                currentLaunchCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR);
    }

    private boolean sendReport(boolean reportDay, boolean reportMonth, boolean reportEver, long lastTimeToReport,
                               boolean reportOfForeground, Map<String, String> sdkVersions) {
        final JSONObject reportData = buildReportJson(reportDay, reportMonth, reportEver, lastTimeToReport, reportOfForeground, sdkVersions);

        return postReport(reportData.toString());
    }

    private boolean postReport(final String data) {

        try {
            // The device id forms the last path segment of the POST address.
            final String urlString = serverUrl + DEVICES_PATH + "/" + deviceId;

            final URL url = new URL(urlString);

            Logger.d(LOG_TAG, "data to report: " + data);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            SafeHttpConnection connection = new SafeHttpConnection(conn);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The length is counted in UTF-8 bytes, the same encoding the writer below uses, not
            // in characters.
            connection.setRequestProperty("Content-Length", "" + data.getBytes(StandardCharsets.UTF_8).length);
            connection.setDoOutput(true);

            final OutputStream os = connection.getOutputStream();
            final OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
            osw.write(data);
            osw.flush();
            osw.close();
            // A status of 300 or above, or any exception, falls through to return false, which
            // makes run roll back its saved state.
            if (connection.getResponseCode() < 300) {
                // Any status below 300 counts as success
                return true;
            }

        } catch (MalformedURLException e) {
            Logger.e(LOG_TAG, "Failed to reportDevice device", e);
        } catch (ProtocolException e) {
            Logger.e(LOG_TAG, "Failed to reportDevice device", e);
        } catch (IOException e) {
            Logger.e(LOG_TAG, "Failed to reportDevice device", e);
        } catch (Throwable e) {
            // Only throwables other than the URL, protocol and I/O errors are also passed to
            // CrashReporter.
            Logger.e(LOG_TAG, "Failed to reportDevice device", e);
            new CrashReporter().reportException(e);
        }

        return false;
    }

    private JSONObject buildReportJson(boolean reportDay, boolean reportMonth, boolean reportEver, long lastTimeToReport, boolean reportOfForeground, Map<String, String> sdkVersions) {
        final JSONObject root = new JSONObject();

        try {
            final DeviceData deviceData = SafeDK.getInstance().getDeviceData();

            final JSONObject app = new JSONObject();

            // The debug key is added only when true; otherwise the key is absent rather than
            // false.
            if (debugMode) {
                app.put(DEBUG_KEY, debugMode);
            }

            app.put(VERSION_KEY, versionCode);
            app.put(VERSION_NAME_KEY, versionName);
            // The reported day uses the unshifted clock, unlike the shifted time used for the due
            // checks in run. Because the offset moves time back by up to almost a day, the two can
            // fall on different dates.
            String day = formatDay(System.currentTimeMillis());
            app.put(DAY_KEY, day);
            app.put(USER_ID_KEY, userId);
            app.put(TESTING_KEY, testing);
            app.put(AUDIENCE_KEY, deviceData.getAudience());
            app.put(FROM_STORE_KEY, fromStore);
            app.put(SDK_VERSIONS_KEY, SdkVersionFormatter.format(sdkVersions));

            app.put(DEACTIVATED_TOGGLES_KEY, SafeDK.getInstance().getDeactivatedToggles());

            // report_day is always written, while report_month and report_ever appear only when
            // true.
            app.put(REPORT_DAY_KEY, reportDay);
            if (reportMonth) {
                app.put(REPORT_MONTH_KEY, reportMonth);
            }

            if (reportEver) {
                app.put(REPORT_EVER_KEY, reportEver);
            }

            // The array is built only when there is at least one day to list, so an empty
            // foreground_dates is never sent.
            if (reportOfForeground || (lastTimeToReport != 0)) {
                List<String> reportForegroundDays = new ArrayList<>();
                if (reportOfForeground) {
                    reportForegroundDays.add(day);
                }
                if (lastTimeToReport != 0) {
                    reportForegroundDays.add(formatDay(lastTimeToReport));
                }
                app.put(FOREGROUND_DATES_KEY, new JSONArray(reportForegroundDays));
            }
            root.put(APP_KEY, app);

        } catch (JSONException e) {
            // After a JSON error the half-built app object is discarded and root is returned
            // without the app key, which postReport still sends.
            Logger.e(LOG_TAG, "Failed to build data for device reportDevice", e);
        }

        return root;
    }

    private String formatDay(long time) {
        // A new formatter is built on each call and uses the default time zone; Locale.ENGLISH
        // keeps the zero-padded year-month-day digits in ASCII.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(new Date(time));
    }
}
