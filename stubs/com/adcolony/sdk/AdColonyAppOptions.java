// Stand-in for AdColony's app options (ad service): keeps the GDPR values it is given.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String gdprConsentString;
    private boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public String getGDPRConsentString() {
        return gdprConsentString;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    public boolean getGDPRRequired() {
        return gdprRequired;
    }
}
