// Stand-in for AdMob's InMobi mediation consent holder (ad service): keeps the last GDPR consent object.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    private static JSONObject consentObj;

    public static void updateGDPRConsent(JSONObject consent) {
        consentObj = consent;
    }

    public static JSONObject getConsentObj() {
        return consentObj;
    }
}
