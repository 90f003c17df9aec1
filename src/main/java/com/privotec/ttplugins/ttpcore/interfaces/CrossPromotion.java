/*
 * Shows cross-promotion content for a location and tells whether it is ready.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

public interface CrossPromotion {
    boolean show(String location);

    boolean isReady();
}
