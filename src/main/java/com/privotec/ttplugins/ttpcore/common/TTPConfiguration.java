package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Each service's configuration is the asset file "<name>.json".
 */
public class TTPConfiguration {
    private static final String TAG = "TTPConfiguration";
    private final Context mContext;

    public TTPConfiguration(Context context) {
        mContext = context;
    }

    /**
     * @return the parsed asset "<name>.json", or an empty object when it is missing or unreadable.
     */
    public JSONObject getConfiguration(String name) {
        // try-with-resources closes the asset stream on every path, errors included.
        try (InputStream in = mContext.getAssets().open(name + ".json")) {
            return new JSONObject(new String(TTPFileUtils.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "getConfiguration: no configuration " + name + ": " + e);
            // Callers always get an object, so their opt reads fall back to defaults instead of
            // failing on null.
            return new JSONObject();
        }
    }
}
