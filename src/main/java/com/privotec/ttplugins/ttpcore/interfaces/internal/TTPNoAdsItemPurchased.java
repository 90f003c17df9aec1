package com.privotec.ttplugins.ttpcore.interfaces.internal;

/**
 * Told by the billing service when the no-ads item is bought or lost.
 */
public interface TTPNoAdsItemPurchased {
    /**
     * purchased is true when the item is bought and false when it is lost.
     */
    void noAdsPurchased(boolean purchased);
}
