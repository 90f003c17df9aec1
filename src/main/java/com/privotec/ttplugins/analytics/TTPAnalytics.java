/*
 * Acts as the analytics entry point. The constructor builds the DeltaDNA agent, records it with
 * its target bit, gives it a back-reference to this service, registers for the TTID and queues the
 * geo delivery. Calls that name targets go only to agents whose bit is set. Extras, TTID and
 * consent updates go to every agent. Engagement, image messages, listeners and the customer user
 * id go straight to the DeltaDNA agent.
 */
package com.privotec.ttplugins.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privotec.ttplugins.analyticsagents.deltadna.DeltaDNAAgent;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.TTIDProvider;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The analytics service: creates its agents from their configurations, hands each logged event to
 * the agents its targets name, and passes the engagement, image message, listener and extras calls
 * on. Each agent gets its geo, the device's network country (null when unknown), once start-up is
 * over.
 */
public class TTPAnalytics implements Analytics, TTPService, TTIDProvider.Listener {
    private static final String TAG = "TTPAnalytics";
    /** The bit of logEvent's targets that names the DeltaDNA agent. */
    public static final long TARGET_DELTADNA = 4L;
    private static final String DELTADNA_CONFIG_NAME = "deltaDna";
    private static final String NA = "NA";

    /**
     * The insertion order of a LinkedHashMap makes every broadcast loop reach the agents in the
     * order they were added. Each value is the target bit that logEvent tests.
     */
    private final Map<TTPAnalyticsAgent, Long> mAgents = new LinkedHashMap<>();
    private final DeltaDNAAgent mDDNAAgent;
    private final JSONObject mConfig;
    /**
     * volatile, so a TTID written by onReceivedTTID on one thread is seen by getTTIDorNA on
     * another.
     */
    private volatile String mTTID;

    public TTPAnalytics(TTPServiceManager.ServiceMap serviceMap, JSONObject config) {
        mConfig = config;
        TTPAppInfo appInfo = (TTPAppInfo) serviceMap.getService(TTPAppInfo.class);
        TTPConfiguration configuration = (TTPConfiguration) serviceMap.getService(TTPConfiguration.class);
        EventStorage eventStorage = new EventStorage(appInfo.getActivity());

        // The service's own configuration carries the agents' debug options.
        mDDNAAgent = new DeltaDNAAgent(serviceMap, eventStorage, configuration.getConfiguration(DELTADNA_CONFIG_NAME), config);
        mAgents.put(mDDNAAgent, TARGET_DELTADNA);
        // The back-reference is set only after construction, so an agent's constructor still sees
        // mAnalytics as null.
        for (TTPAnalyticsAgent agent : mAgents.keySet()) {
            agent.mAnalytics = this;
        }

        TTIDProvider ttidProvider = (TTIDProvider) serviceMap.getService(TTIDProvider.class);
        if (ttidProvider != null) {
            // Registration comes after the agents exist, so any TTID passed to onReceivedTTID
            // reaches them all.
            ttidProvider.registerToTTID(this);
        }

        // The country is read here, but agents get it from a main-looper post. Delivery therefore
        // waits until the main thread finishes its current work.
        final String geo = networkCountry(appInfo.getActivity());
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d(TAG, "geo: " + geo);
            for (TTPAnalyticsAgent agent : mAgents.keySet()) {
                agent.onReceivedGeo(geo);
            }
        });
    }

    private static String networkCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
        // A missing or empty ISO code becomes null. Locale.US keeps the upper-casing free of
        // locale rules, so "us" becomes "US".
        return iso == null || iso.isEmpty() ? null : iso.toUpperCase(Locale.US);
    }

    @Override
    public void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean override) {
        for (Map.Entry<TTPAnalyticsAgent, Long> agent : mAgents.entrySet()) {
            // An agent whose bit is absent from targets skips the event entirely. It is neither
            // stored nor sent.
            if ((targets & agent.getValue()) != 0) {
                agent.getKey().logEvent(eventName, eventParams, override);
            }
        }
    }

    @Override
    public String getTTIDorNA() {
        // Before any TTID arrives, callers get "NA" instead of null.
        return mTTID != null ? mTTID : NA;
    }

    @Override
    public String getPsdkVersion() {
        // The version comes from the analytics configuration. A missing key yields "NA".
        return mConfig.optString("psdkVersion", NA);
    }

    @Override
    public void onReceivedTTID(String ttid) {
        mTTID = ttid;
        for (TTPAnalyticsAgent agent : mAgents.keySet()) {
            agent.onReceivedTTID(ttid);
        }
    }

    @Override
    public void onConsentUpdate() {
        for (TTPAnalyticsAgent agent : mAgents.keySet()) {
            agent.onConsentUpdate();
        }
    }

    public void addAnalyticsListener(Analytics.DDNAListener listener) {
        mDDNAAgent.addAnalyticsListener(listener);
    }

    /** The answer, or the cached one on timeout (seconds) or error, goes to the listener. */
    public boolean requestEngagement(String decisionPoint, JSONObject parameters, double timeout, Analytics.EngagementListener listener) {
        return mDDNAAgent.requestEngagement(decisionPoint, parameters, timeout, listener);
    }

    public boolean showImageMessage(String decisionPoint) {
        return mDDNAAgent.showImageMessage(decisionPoint);
    }

    /** Names engagement parameters that are the plugins' own; they outlive an app update in the cache. */
    public void addSpecialParameters(Set<String> parameters) {
        mDDNAAgent.addSpecialParameters(parameters);
    }

    public void addExtras(JSONObject extras) {
        // Extras ignore target bits and go to every agent.
        for (TTPAnalyticsAgent agent : mAgents.keySet()) {
            agent.addExtras(extras);
        }
    }

    public void removeExtras(String[] extras) {
        for (TTPAnalyticsAgent agent : mAgents.keySet()) {
            agent.removeExtras(extras);
        }
    }

    public String getCustomerUserId() {
        return mDDNAAgent.getCustomerUserId();
    }

    @Override
    public String getServiceVersion() {
        return TTPUtils.parseServiceVersion(TTPServiceManager.getTTPVersion());
    }
}
