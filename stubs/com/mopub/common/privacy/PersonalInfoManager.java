// Stand-in for MoPub's personal info manager (ad service): keeps whether consent was granted or revoked.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean canCollectPersonalInformation() {
        return consentGranted;
    }
}
