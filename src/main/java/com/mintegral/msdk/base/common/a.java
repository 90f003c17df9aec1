package com.mintegral.msdk.base.common;

/** Request constants. */
public final class a {
    /** The value of a report's "is_clever" flag. */
    public static final String w = "1";
}
