package com.privotec.ttplugins.tt_plugins_crosspromotion;

/**
 * Hears what happens to the cross-promotion interstitial.
 */
public interface TTPCrossPromotionDelegate {
    void onLoaded();

    /**
     * error is the reason the load failed.
     */
    void onFailedLoading(String error);

    void onShown();

    void onShowFailed(String error);

    void onClosed();

    void onClicked();
}
