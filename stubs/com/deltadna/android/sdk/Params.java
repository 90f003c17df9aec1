// Stand-in for DeltaDNA's SDK: the parameters of an event or an engagement.
package com.deltadna.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Params {
    final JSONObject json;

    public Params() {
        this(new JSONObject());
    }

    public Params(JSONObject json) {
        this.json = json;
    }

    public Params put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
