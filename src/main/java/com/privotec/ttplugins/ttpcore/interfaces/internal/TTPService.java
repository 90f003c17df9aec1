package com.privotec.ttplugins.ttpcore.interfaces.internal;

/**
 * A plugin service created by the service manager.
 */
public interface TTPService {
    /**
     * Each created service reports its own version string through this method.
     */
    String getServiceVersion();
}
