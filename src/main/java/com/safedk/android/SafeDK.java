/*
 * A process-wide singleton holding runtime settings read from the app's assets, including the set
 * of SDK names they deactivate. start runs once per started app: it reads safedk.json into
 * loadSettings, then launches a background DeviceReporter with package, device and install facts
 * and a per-install user id. loadSettings and every getter except getDeviceData are synchronized
 * on the instance, so instrumented SDK code on any thread sees a consistent set. getDeviceData
 * returns the shared DeviceData without locking.
 */
package com.safedk.android;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.safedk.android.analytics.devicereport.DeviceReporter;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReportStateStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/** SafeDK's runtime: its settings (assets/safedk.json) and the SDKs they deactivate. */
public class SafeDK {
    private static final String LOG_TAG = "SafeDKMain";
    private static final String SETTINGS_FILE = "safedk.json";
    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final SafeDK instance = new SafeDK();

    private static final String PREFS = "SafeDK";
    private static final String USER_ID = "user_id";

    /**
     * Sorted, duplicate-free SDK names. Like the other mutable fields, it is only touched inside
     * synchronized methods.
     */
    private final Set<String> deactivatedSdks = new TreeSet<>();
    private final DeviceData deviceData = new DeviceData();
    /**
     * Null until start runs, and again after reset; start uses it as its once-only guard.
     */
    private Context context;
    private String reportsUrl;
    private boolean dailyReportSuppressed;

    public static SafeDK getInstance() {
        return instance;
    }

    public synchronized void start(Context context) {
        // Only the first start after construction or reset does any work. Later calls return at
        // once, so the settings are read and the reporter thread is started once per started app.
        if (this.context != null) {
            return;
        }
        // Keeping the application context means the singleton never holds a shorter-lived caller
        // context, such as a provider's or an activity's.
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count not above zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 before parsing. A read or parse failure is logged
            // below and leaves the previous settings in place.
            loadSettings(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            Logger.e(LOG_TAG, "Failed to read " + SETTINGS_FILE, e);
        }
        // Runs even when the settings could not be read. In that case reportsUrl is whatever
        // loadSettings last set, or null if it never ran.
        startDeviceReporter();
    }

    /** Forgets the started app, as when its process ends (for a host that runs apps one after another in a process). */
    synchronized void reset() {
        // Only the context is cleared. Settings loaded earlier stay until loadSettings runs again.
        context = null;
    }

    /** Reports this device's activity to the back end (reportsUrl), off the main thread. */
    private void startDeviceReporter() {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ContentResolver resolver = context.getContentResolver();
            // The FLAG_DEBUGGABLE bit in the application flags marks a debuggable build; with that
            // bit on, debug is true.
            boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // Any installer package name counts as a store install. A null installer, as for an
            // adb install, gives false.
            boolean fromStore = packageManager.getInstallerPackageName(packageName) != null;
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills the given object with this process's state, so importance is
            // only meaningful after this call.
            ActivityManager.getMyMemoryState(process);
            boolean foreground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            // Every value the reporter needs, including getUserId's result, is gathered here on
            // the calling thread while the lock is held. Only the report itself runs on the
            // separate SafeDKDeviceReporter thread, with its own ReportStateStore.
            new Thread(new DeviceReporter(reportsUrl, Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID),
                    packageInfo.versionCode, packageInfo.versionName, debug, getUserId(), new ReportStateStore(context),
                    ActivityManager.isRunningInTestHarness(), fromStore, foreground), "SafeDKDeviceReporter").start();
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package info is caught here, and in that case no reporter thread is
            // started.
            Logger.e(LOG_TAG, "No package info, no device report", e);
        }
    }

    /** This app's user id on this device, made once and kept across launches. */
    private String getUserId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // The first call creates a random id, and commit writes it synchronously before it is
            // returned. Later calls, including after restarts, read the same value until the app's
            // data is cleared.
            prefs.edit().putString(USER_ID, userId).commit();
        }
        return userId;
    }

    /**
     * Takes SafeDK's settings: reportsUrl, deactivatedSdks, the SDKs whose calls are skipped, and
     * dailyReportSuppressed, which leaves out the device's first report of each day.
     */
    public synchronized void loadSettings(JSONObject settings) {
        // Stays null when the key is absent.
        reportsUrl = settings.optString("reportsUrl", null);
        // False when the key is absent.
        dailyReportSuppressed = settings.optBoolean("dailyReportSuppressed");
        // Clearing first makes each call replace the deactivated list rather than add to it; a
        // missing or non-array deactivatedSdks leaves the set empty.
        deactivatedSdks.clear();
        JSONArray deactivated = settings.optJSONArray("deactivatedSdks");
        for (int i = 0; deactivated != null && i < deactivated.length(); i++) {
            // The TreeSet drops duplicates and sorts, so ["b","a","b"] becomes [a, b].
            deactivatedSdks.add(deactivated.optString(i));
        }
        Logger.d(LOG_TAG, "Deactivated SDKs: " + deactivatedSdks);
    }

    public synchronized boolean isSdkDeactivated(String sdk) {
        return deactivatedSdks.contains(sdk);
    }

    public synchronized boolean isDailyReportSuppressed() {
        return dailyReportSuppressed;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public synchronized JSONArray getDeactivatedToggles() {
        // A new array is built from the sorted set on each call, so callers cannot change
        // deactivatedSdks through it.
        return new JSONArray(deactivatedSdks);
    }
}
