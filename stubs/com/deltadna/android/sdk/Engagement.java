// Stand-in for DeltaDNA's SDK: a request to a decision point, and the engage server's answer to it.
package com.deltadna.android.sdk;

import org.json.JSONObject;

public class Engagement<E extends Engagement<E>> {
    final String decisionPoint;
    final Params params;
    private volatile JSONObject json;
    private volatile String error;

    public Engagement(String decisionPoint) {
        this(decisionPoint, new Params());
    }

    public Engagement(String decisionPoint, Params params) {
        this.decisionPoint = decisionPoint;
        this.params = params;
    }

    /** The server's answer as JSON, or null when it answered with an error. */
    public JSONObject getJson() {
        return json;
    }

    public String getError() {
        return error;
    }

    void setResponse(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }
}
