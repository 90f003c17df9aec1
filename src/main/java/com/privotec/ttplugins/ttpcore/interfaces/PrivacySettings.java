package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;

/**
 * The privacy service. Its implementation is also a TTIDProvider, whose listeners hear consent
 * updates.
 */
public interface PrivacySettings {
    /**
     * Returns UNKNOWN until the service knows the user's consent.
     */
    ConsentType getConsent();

    String getVersion();
}
