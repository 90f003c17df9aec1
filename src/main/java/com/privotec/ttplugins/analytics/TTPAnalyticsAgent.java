package com.privotec.ttplugins.analytics;

import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * The base of the analytics agents. An agent starts in stored mode: the events it is handed are
 * kept in the EventStorage until it ends that mode, then sent in order. A disabled agent drops
 * its events.
 */
public abstract class TTPAnalyticsAgent {
    private static final String CONFIG_KEY = "key";

    /** An agent that answers engagements and shows image messages. */
    public interface DDNAEngagementProvider {
        boolean requestEngagement(String decisionPoint, JSONObject parameters, double timeout, Analytics.EngagementListener responseReceiver);

        boolean showImageMessage(String decisionPoint);

        void addAnalyticsListener(Analytics.DDNAListener listener);

        void addSpecialParameters(Set<String> parameters);
    }

    protected TTPAppInfo mAppInfo;
    protected TTPLocalStorage mLocalStorage;
    protected TTPAppLifeCycleMgr mAppLifeCycleMgr;
    protected JSONObject mConfig;
    protected String mKey;
    /** The analytics service, set by it when it creates the agent. */
    protected Analytics mAnalytics;
    protected GameTimeManager mGameTimeManager;
    /**
     * Agents start out storing. endStoredMode and disableAgent are the only ways out.
     */
    protected boolean mStoreEventsMode = true;
    private EventStorage mEventStorage;
    /**
     * Set only by disableAgent and never cleared.
     */
    private boolean mDisabled;

    protected void setup(TTPServiceManager.ServiceMap serviceMap, EventStorage eventStorage, JSONObject config) {
        mAppInfo = (TTPAppInfo) serviceMap.getService(TTPAppInfo.class);
        mLocalStorage = (TTPLocalStorage) serviceMap.getService(TTPLocalStorage.class);
        mAppLifeCycleMgr = (TTPAppLifeCycleMgr) serviceMap.getService(TTPAppLifeCycleMgr.class);
        // Each agent gets its own GameTimeManager, which registers with the life-cycle manager
        // here.
        mGameTimeManager = new GameTimeManager(mLocalStorage, mAppLifeCycleMgr);
        mEventStorage = eventStorage;
        mConfig = config;
    }

    /**
     * Reads the agent's key from its configuration.
     * @return false when the key is missing or empty.
     */
    protected boolean getKeyFromConfig() {
        // The null fallback gives null for a missing key. An empty key is treated as missing too.
        String key = mConfig.optString(CONFIG_KEY, null);
        mKey = key == null || key.isEmpty() ? null : key;
        return mKey != null;
    }

    /** Hands the agent an event: dropped when disabled, stored in stored mode, else sent. */
    public synchronized boolean logEvent(String eventName, JSONObject parameters, boolean override) {
        if (mDisabled) {
            return false;
        }
        try {
            // The JSON round trip hands the agent a copy to edit, so the caller's object stays as
            // it was. A copy that can't be parsed drops the event and returns false.
            parameters = agentModifyParams(eventName, parameters != null ? new JSONObject(parameters.toString()) : null, override);
        } catch (JSONException e) {
            return false;
        }
        if (mStoreEventsMode) {
            // The events are stored after agentModifyParams, so they aren't modified again when
            // they are sent.
            mEventStorage.store(getName(), eventName, parameters);
            return true;
        }
        // agentLogEvent never gets null parameters; an empty object takes their place.
        return agentLogEvent(eventName, parameters != null ? parameters : new JSONObject());
    }

    public boolean isStoredEventsMode() {
        return mStoreEventsMode;
    }

    /** Leaves stored mode and sends the stored events in the order they came. */
    protected synchronized void endStoredMode() {
        // The flag clears before the stored events go out. Both run under the same lock as
        // logEvent, so no new event can get ahead of the stored ones.
        mStoreEventsMode = false;
        for (JSONObject stored : mEventStorage.take(getName())) {
            JSONObject params = EventStorage.params(stored);
            agentLogEvent(EventStorage.eventName(stored), params != null ? params : new JSONObject());
        }
    }

    /** Leaves stored mode for good: the stored events and every later one are dropped. */
    protected synchronized void disableAgent() {
        mDisabled = true;
        mStoreEventsMode = false;
        // Clearing by name removes only this agent's events from the shared storage.
        mEventStorage.clear(getName());
    }

    protected void validateParams(String eventName, JSONObject parameters) {
        // Null parameters skip the agent's check.
        if (parameters != null) {
            agentValidateParams(eventName, parameters);
        }
    }

    protected abstract boolean agentConfigure();

    protected abstract boolean agentLogEvent(String eventName, JSONObject parameters);

    protected abstract JSONObject agentModifyParams(String eventName, JSONObject parameters, boolean override);

    protected abstract void agentValidateParams(String eventName, JSONObject parameters);

    public abstract String getCustomerUserId();

    public abstract void onReceivedTTID(String ttid);

    public abstract void onReceivedGeo(String geo);

    public abstract void onConsentUpdate();

    public abstract String getFlurryAPIKey();

    public abstract String getName();

    public abstract void addExtras(JSONObject extras);

    public abstract void removeExtras(String[] extras);
}
