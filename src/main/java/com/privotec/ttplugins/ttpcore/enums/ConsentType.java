package com.privotec.ttplugins.ttpcore.enums;

/**
 * The user's consent as the privacy service reports it: UNKNOWN until it is known, UA (under age),
 * NE (no consent given), PA (consent to personalized ads withheld).
 */
public enum ConsentType {
    UNKNOWN,
    UA,
    NE,
    PA
}
