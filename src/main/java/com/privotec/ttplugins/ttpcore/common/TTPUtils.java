package com.privotec.ttplugins.ttpcore.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TTPUtils {
    /**
     * A service's version as reported: the version given, trimmed.
     */
    public static String parseServiceVersion(String version) {
        // Never returns null: a missing version becomes the empty string.
        return version == null ? "" : version.trim();
    }

    /**
     * @return a new object with the entries of both; where both hold a key, the first's value stays
     * when keepFirst is set, else the second's replaces it. A null argument counts as empty.
     */
    public static JSONObject mergeJsons(JSONObject first, JSONObject second, boolean keepFirst) {
        JSONObject merged = new JSONObject();
        try {
            // Order matters: first goes in whole, then second either overwrites or only fills keys
            // that first lacks.
            putAll(merged, first, true);
            putAll(merged, second, !keepFirst);
        } catch (JSONException e) {
            // On a failed put, the entries copied so far are still returned.
            e.printStackTrace();
        }
        return merged;
    }

    private static void putAll(JSONObject target, JSONObject source, boolean replace) throws JSONException {
        if (source == null) return;
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // With replace unset, a key already present keeps its value.
            if (replace || !target.has(key)) {
                target.put(key, source.get(key));
            }
        }
    }
}
