package com.mintegral.msdk.base.controller.authoritycontroller;

import java.util.HashMap;
import java.util.Map;

/** The user's authorities, as set through MIntegralSDK.setUserPrivateInfoType. */
public final class a {
    /** Grants every authority when its status is 1. */
    public static final String ALL_INFO = "authority_all_info";
    private static final a instance = new a();
    private final Map<String, Integer> statuses = new HashMap<>();

    public static a a() {
        return instance;
    }

    public synchronized void setAuthority(String name, int status) {
        statuses.put(name, status);
    }

    /** Whether the user granted the authority, by its own status or by "authority_all_info"; not granted until set. */
    public synchronized boolean a(String name) {
        // Only status 1 grants; authority_all_info at 1 overrides a named status of 0. Example:
        // all_info=1, gps=0 gives true for gps.
        return Integer.valueOf(1).equals(statuses.get(name)) || Integer.valueOf(1).equals(statuses.get(ALL_INFO));
    }
}
