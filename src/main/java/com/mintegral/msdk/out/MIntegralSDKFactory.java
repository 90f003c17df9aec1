/*
 * Hands out the single SDK object, which is created when the class loads.
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.system.a;

public final class MIntegralSDKFactory {
    private static final a sdk = new a();

    public static a getMIntegralSDK() {
        return sdk;
    }
}
