// Stand-in for DeltaDNA's SDK: told what the user did with a shown image message.
package com.deltadna.android.sdk.listeners;

import org.json.JSONObject;

public interface ImageMessageResultListener {
    void onAction(String value, JSONObject params);

    void onLink(String value, JSONObject params);

    void onStore(String value, JSONObject params);

    void onCancelled();
}
