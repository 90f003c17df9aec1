// Stand-in for AppLovin's privacy settings (ad service): keeps the consent and age flags it is given.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean ageRestrictedUser;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
        ageRestrictedUser = ageRestricted;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestrictedUser;
    }
}
