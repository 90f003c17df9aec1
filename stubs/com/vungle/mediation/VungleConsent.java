// Stand-in for AdMob's Vungle mediation consent holder (ad service): keeps the consent and its message version.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static Vungle.Consent consent;
    private static String consentMessageVersion;

    public static void updateConsentStatus(Vungle.Consent consentStatus, String messageVersion) {
        consent = consentStatus;
        consentMessageVersion = messageVersion;
    }

    public static Vungle.Consent getCurrentVungleConsent() {
        return consent;
    }

    public static String getCurrentVungleConsentMessageVersion() {
        return consentMessageVersion;
    }
}
