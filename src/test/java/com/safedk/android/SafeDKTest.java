/*
 * Checks the daily device report that SafeDK sends after the app's Picasso provider starts it. A
 * first launch with no server running must leave the day unreported. A relaunch against a local
 * reports server on the port from the safedk.json asset must post exactly one report and store the
 * report time. A further relaunch on the same day must post nothing. Each launch resets SafeDK,
 * creates the provider and then joins the reporter thread, so assertions run after the post has
 * finished.
 */
package com.safedk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import backends.SafeDKReportsServer;
import com.safedk.android.analytics.devicereport.DeviceReporter;
import com.safedk.android.utils.ReportStateStore;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/** The app's provider starts SafeDK, which reports the device once a day. */
@RunWith(RobolectricTestRunner.class)
public class SafeDKTest {
    /**
     * The provider authority under which PicassoProvider is set up and acquired; creating the
     * provider is what starts SafeDK here.
     */
    private static final String AUTHORITY = "com.privotec.ttplugins.com.squareup.picasso";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resets SafeDK after the test so its state does not carry into later tests in the same
     * process.
     */
    @After
    public void endProcess() {
        SafeDK.getInstance().reset();
    }

    @Test
    public void reportsOncePerDayAndAgainAfterAFailedPost() throws Exception {
        SafeDK.getInstance().reset();
        String settings;
        try (InputStream in = app.getAssets().open("safedk.json")) {
            settings = new String(in.readAllBytes(), "UTF-8");
        }
        // The local server must listen on the port of the configured reports URL, so the reporter
        // posts to it.
        int port = new URL(new JSONObject(settings).getString("reportsUrl")).getPort();
        // A fixed device id is written as ANDROID_ID so that the server's reports for this device
        // can be looked up by it.
        String deviceId = "5a1f0c2e9b7d4e61";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);

        // The server is down: the post fails and the day stays unreported.
        app.getContentResolver().acquireContentProviderClient(AUTHORITY).close();
        awaitReporter();

        SafeDKReportsServer server = new SafeDKReportsServer(port);
        try {
            // Bounds taken around the launch that posts, for the range check on the stored time
            // below.
            long before = System.currentTimeMillis();
            relaunch();
            long after = System.currentTimeMillis();
            assertEquals(1, server.getReports(deviceId).size());
            JSONObject report = server.getReports(deviceId).get(0).getJSONObject("app");
            assertTrue(report.getBoolean("report_day"));
            // The stored time is the clock shifted back by the user's offset, given in seconds.
            long shift = DeviceReporter.randomizedOffset(report.getString("user_id")) * 1000;
            long stored = new ReportStateStore(app).getLastReportTime();
            // With an offset of 30 s the shift is 30000 ms, and the stored time must lie between
            // before + 30000 and after + 30000.
            assertTrue(stored >= before + shift && stored <= after + shift);

            // A second launch on the same day must not post again.
            relaunch();
            assertEquals(1, server.getReports(deviceId).size());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Resets SafeDK before setting up the provider again, so the launch runs as it would in a new
     * process.
     */
    private static void relaunch() throws InterruptedException {
        SafeDK.getInstance().reset();
        Robolectric.setupContentProvider(PicassoProvider.class, AUTHORITY);
        awaitReporter();
    }

    /**
     * Joins each thread named SafeDKDeviceReporter that exists at the time of the call; if none is
     * running it returns at once.
     */
    private static void awaitReporter() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SafeDKDeviceReporter")) {
                thread.join();
            }
        }
    }
}
