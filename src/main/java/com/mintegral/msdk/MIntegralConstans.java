package com.mintegral.msdk;

/**
 * DEBUG is a compile-time constant, so code that reads it is built with its value inlined.
 */
public final class MIntegralConstans {
    /** Prints the SDK's caught errors when true. */
    public static final boolean DEBUG = false;
}
