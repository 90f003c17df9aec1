package com.privotec.ttplugins.ttpcore.enums;

/**
 * The kind of full-screen content a service asks the popup manager about.
 */
public enum TTPsourceType {
    /**
     * Each PopupMgr call takes one of these values.
     */
    TTP_INTERSTITIAL
}
