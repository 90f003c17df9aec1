// Stand-in for the ironSource SDK (ad service): keeps the consent it is given.
package com.ironsource.mediationsdk;

public class IronSource {
    private static boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static boolean getConsent() {
        return consent;
    }
}
