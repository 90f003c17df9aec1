/*
 * Maps the NetworkError codes that JsonRequest and BaseCampaignManager set to short messages.
 */
package com.mintegral.msdk.base.common.net.util;

/** The error codes of NetworkError and their messages. */
public final class ErrorCodeUtil {
    public static final int CONNECTION = 1;
    public static final int SERVER = 2;
    public static final int PARSE = 8;

    public static String getMessage(int errorCode) {
        switch (errorCode) {
            case CONNECTION:
                return "connection failed";
            case SERVER:
                return "server error";
            case PARSE:
                return "response parse error";
            // Any other code, 0 or negative included, reads as unknown error.
            default:
                return "unknown error";
        }
    }
}
