package com.safedk.android.internal;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** The device that the reports describe. */
public class DeviceData {

    /** The device's kind and language: maker, model, Android API level and locale. */
    public JSONObject getAudience() throws JSONException {
        // os is the integer API level, such as 33; locale reads like "en_US".
        return new JSONObject()
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("os", Build.VERSION.SDK_INT)
                .put("locale", Locale.getDefault().toString());
    }
}
