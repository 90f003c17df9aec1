/*
 * Declares the analytics service's calls, which are event logging and two string getters. It also
 * declares two callback interfaces its implementation drives: one for readiness and the
 * image-message life cycle of a decision point, and one for engagement responses.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

/**
 * The analytics service.
 */
public interface Analytics {
    void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean override);

    String getTTIDorNA();

    String getPsdkVersion();

    interface DDNAListener {
        void onDeltaDNAReady(boolean ready);

        void onImageMessageFetchingCompleted(String decisionPoint, boolean success, String error);

        void onImageMessageAction(String decisionPoint, String action, JSONObject params);

        void onImageMessageDismissed(String decisionPoint);
    }

    interface EngagementListener {
        void onRequestEngagementComplete(String decisionPoint, JSONObject response);
    }
}
