/*
 * Tells whether remote configuration is on and registers listeners for chosen keys, which receive
 * the configuration as JSON.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

import java.util.Set;

public interface RemoteConfig {
    boolean isEnabled();

    void addListener(Listener listener, Set<String> keys);

    interface Listener {
        void onRemoteConfigReady(JSONObject configuration);
    }
}
