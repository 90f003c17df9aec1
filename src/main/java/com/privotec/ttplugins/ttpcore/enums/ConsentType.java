package com.privotec.ttplugins.ttpcore.enums;

/**
 * The user's consent as the privacy service reports it, UNKNOWN until it is known; the plugins map
 * each other value onto the ad networks' own consent settings.
 */
public enum ConsentType {
    /**
     * The value until the privacy service reports a consent.
     */
    UNKNOWN,
    UA,
    NE,
    PA
}
