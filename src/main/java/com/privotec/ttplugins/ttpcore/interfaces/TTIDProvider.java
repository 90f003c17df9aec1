package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * Hands the user's TT id, and consent updates, to its listeners.
 */
public interface TTIDProvider {
    /**
     * The listener gets the TT id and later each consent update.
     */
    void registerToTTID(Listener listener);

    interface Listener {
        void onReceivedTTID(String ttid);

        void onConsentUpdate();
    }
}
