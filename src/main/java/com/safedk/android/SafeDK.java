package com.safedk.android;

import android.content.Context;

import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

/** SafeDK's runtime: its settings (assets/safedk.json) and the SDKs they deactivate. */
public class SafeDK {
    private static final String LOG_TAG = "SafeDKMain";
    private static final String SETTINGS_FILE = "safedk.json";
    private static final SafeDK instance = new SafeDK();

    private final Set<String> deactivatedSdks = new TreeSet<>();
    private Context context;
    private String reportsUrl;

    public static SafeDK getInstance() {
        return instance;
    }

    public synchronized void start(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            loadSettings(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            Logger.e(LOG_TAG, "Failed to read " + SETTINGS_FILE, e);
        }
    }

    /** Takes SafeDK's settings: reportsUrl, and deactivatedSdks, the SDKs whose calls are skipped. */
    public synchronized void loadSettings(JSONObject settings) {
        reportsUrl = settings.optString("reportsUrl", null);
        deactivatedSdks.clear();
        JSONArray deactivated = settings.optJSONArray("deactivatedSdks");
        for (int i = 0; deactivated != null && i < deactivated.length(); i++) {
            deactivatedSdks.add(deactivated.optString(i));
        }
        Logger.d(LOG_TAG, "Deactivated SDKs: " + deactivatedSdks);
    }

    public synchronized boolean isSdkDeactivated(String sdk) {
        return deactivatedSdks.contains(sdk);
    }

    public synchronized JSONArray getDeactivatedToggles() {
        return new JSONArray(deactivatedSdks);
    }
}
