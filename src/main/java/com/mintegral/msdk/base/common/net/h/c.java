/*
 * Collects a request's parameters and renders them as a form body: BaseCampaignManager fills one
 * and JsonRequest posts the rendered string. Both methods are synchronized, so one instance can be
 * filled and read from different threads.
 */
package com.mintegral.msdk.base.common.net.h;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request's parameters, in the order they were put. */
public final class c {
    /**
     * LinkedHashMap keeps first-insertion order; putting a key again replaces its value but not
     * its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public synchronized void a(String key, String value) {
        params.put(key, value);
    }

    /** The parameters form-encoded: key=value&key2=value2 (a null value as empty). */
    public synchronized String a() {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Example: app_id "a b" then x null gives app_id=a+b&x=.
                out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
