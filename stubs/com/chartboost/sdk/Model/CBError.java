// Stand-in for the Chartboost SDK's CBError: the reasons an interstitial fails.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * This stub lacks some of the SDK's values, such as INTERNET_UNAVAILABLE.
     */
    public enum CBImpressionError {
        ASSETS_DOWNLOAD_FAILURE,
        ERROR_CREATING_VIEW,
        ERROR_DISPLAYING_VIEW,
        ERROR_PLAYING_VIDEO,
        FIRST_SESSION_INTERSTITIALS_DISABLED,
        NO_HOST_ACTIVITY,
        IMPRESSION_ALREADY_VISIBLE,
        INTERNAL,
        INVALID_RESPONSE,
        NO_AD_FOUND,
        SESSION_NOT_STARTED,
        TOO_MANY_CONNECTIONS,
        VIDEO_ID_MISSING,
        VIDEO_UNAVAILABLE,
        WRONG_ORIENTATION
    }
}
