/*
 * Finds the charset that BaseCampaignManager decodes report answers with.
 */
package com.mintegral.msdk.base.common.net.util;

import com.mintegral.msdk.base.common.net.response.Header;

import java.util.List;

public final class HeaderUtil {
    /** The charset that the Content-Type header names, UTF-8 when none is named. */
    public static String parseCharset(List<Header> headers) {
        // A null list skips the loop and gives UTF-8.
        for (int i = 0; headers != null && i < headers.size(); i++) {
            Header header = headers.get(i);
            if (!"Content-Type".equalsIgnoreCase(header.name) || header.value == null) {
                continue;
            }
            // Each part between semicolons is split at its first equals sign, and the first
            // Content-Type header holding a charset wins; e.g. text/html; charset="ISO-8859-1"
            // gives ISO-8859-1.
            for (String param : header.value.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
