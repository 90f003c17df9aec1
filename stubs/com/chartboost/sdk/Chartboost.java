// Stand-in for the Chartboost SDK (ad service): keeps the personal data use consent it is given.
package com.chartboost.sdk;

import android.content.Context;

public class Chartboost {
    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    private static CBPIDataUseConsent piDataUseConsent;

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return piDataUseConsent;
    }
}
