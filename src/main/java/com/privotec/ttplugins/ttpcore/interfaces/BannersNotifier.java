package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * Lets a full-screen service pause the banners while it shows and resume them after.
 */
public interface BannersNotifier {
    enum Action {
        PAUSE,
        RESUME
    }

    /**
     * Called with PAUSE when full-screen content shows and with RESUME after it closes.
     */
    void requestBannerAction(Action action, String requester);
}
