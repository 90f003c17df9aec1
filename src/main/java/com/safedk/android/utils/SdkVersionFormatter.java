package com.safedk.android.utils;

import java.util.Map;
import java.util.TreeMap;

/** Writes SDK versions as one string for a report. */
public class SdkVersionFormatter {

    /** "sdk:version" pairs, ordered by SDK and joined by commas; empty when there are none. */
    public static String format(Map<String, String> sdkVersions) {
        StringBuilder formatted = new StringBuilder();
        // The TreeMap copy sorts by SDK name: {b=2, a=1} gives "a:1,b:2".
        for (Map.Entry<String, String> entry : new TreeMap<>(sdkVersions).entrySet()) {
            if (formatted.length() > 0) {
                formatted.append(',');
            }
            formatted.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return formatted.toString();
    }
}
