package com.privotec.ttplugins.tt_plugins_crosspromotion;

/**
 * Where the cross-promotion interstitial stands.
 */
public enum CrossPromotionStatus {
    /**
     * No interstitial is loaded and none is loading.
     */
    NotCached,
    Caching,
    Cached,
    Showing
}
