/*
 * Wraps one private SharedPreferences file as the plugins' key-value store. Each setter and delete
 * edits one key and saves it with apply, and each getter reads the current value. A read right
 * after a write already sees the new value, though it may not be on disk yet.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugins' persistent key-value store.
 */
public class TTPLocalStorage {
    private static final String PREFS_NAME = "TTPLocalStorage";
    private final SharedPreferences mPrefs;

    public TTPLocalStorage(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a failed disk
        // write never reaches the caller.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * @return the stored string, or null when there is none.
     */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean hasKey(String key) {
        return mPrefs.contains(key);
    }

    public void delete(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
