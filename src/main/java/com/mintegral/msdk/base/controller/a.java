/*
 * Holds one process-wide instance, reached through d(), that keeps the application context and the
 * parsed settings. init may run many times, since BaseCampaignManager and the SDK object both call
 * it, and each call rereads the file. The getters return null until a value is present.
 */
package com.mintegral.msdk.base.controller;

import android.content.Context;

import com.mintegral.msdk.base.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The SDK's shared state: the app's context and Mintegral's settings (assets/mintegral.json). */
public final class a {
    private static final String SETTINGS_FILE = "mintegral.json";
    private static final a instance = new a();
    private Context context;
    private JSONObject settings = new JSONObject();

    public static a d() {
        return instance;
    }

    /** Takes the app's context and reads the settings. */
    public synchronized void init(Context context) {
        // A null context leaves the earlier state as it is.
        if (context == null) {
            return;
        }
        // The application context is kept because it outlives any activity that was passed in.
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Settings are replaced only when parsing succeeds; on any failure the previous ones
            // stay, and they start out empty.
            settings = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.b("controller", "Failed to read " + SETTINGS_FILE, e);
        }
    }

    public synchronized Context h() {
        return context;
    }

    /** The app id. */
    public synchronized String j() {
        return settings.optString("appId", null);
    }

    /** A setting, null when missing. */
    public synchronized String getSetting(String key) {
        return settings.optString(key, null);
    }
}
