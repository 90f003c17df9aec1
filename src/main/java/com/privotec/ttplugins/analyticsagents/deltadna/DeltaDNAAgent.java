/*
 * Decides for each user whether the DeltaDNA SDK may run, forwards analytics events to it, and
 * brokers engagement (A/B test) requests with a persisted response cache and image messages. setup
 * restores persisted activation flags and builds the helpers. Each onReceivedGeo stores the geo
 * and reruns agentConfigure, which either starts the SDK through the bridge or tells every
 * DDNAListener it is not ready and disables the agent. Logged events are filtered in LTV-only mode
 * and recorded on a single worker thread. requestEngagement races a timeout against the SDK reply
 * and answers from RequestEngagementCachedResponses when the reply fails or comes too late. Every
 * SDK call goes through a static wrapper that first checks whether the SDK is enabled.
 */
package com.privotec.ttplugins.analyticsagents.deltadna;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.ImageMessage;
import com.deltadna.android.sdk.ImageMessageActivity;
import com.deltadna.android.sdk.Params;
import com.deltadna.android.sdk.helpers.ClientInfo;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.deltadna.android.sdk.listeners.EventListener;
import com.deltadna.android.sdk.listeners.ImageMessageResultListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.analytics.EventStorage;
import com.privotec.ttplugins.analytics.TTPAnalyticsAgent;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPFileUtils;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeltaDNAAgent extends TTPAnalyticsAgent implements TTPAnalyticsAgent.DDNAEngagementProvider {

    /**
     * Decision point of the session-start A/B test. requestEngagement sends it at most once per
     * agent and makes later callers share that first answer.
     */
    public static final String                      AB_TEST_TT_PLUGINS_DECISION_POINT = "abTestOnSessionStart";
    public static final String STORAGE_EXCLUDE_FROM_AB_TEST_SENT = "excludeFromABTestSent";
    private static final String                     TAG             = "DeltaDNAAgent";
    /**
     * Config key. When true, users who are not yet activated still start the SDK whenever their
     * geo allows it, without the lottery and without being marked disabled for good.
     */
    private static final String                     ACTIVATE_ALL_USERS = "activateAllUsers";
    /**
     * Config key read two ways: as the lottery percentage in doLotteryForUserActivation, and as
     * the shared-preferences key that getPSDKDdnaKeyFromPersistency reads.
     */
    private static final String                     USER_ENABLE_PERCENTAGE = "activateUsers";

    private static final String                     ENGAGE_HOSTNAME = "engageUrl";
    private static final String                     COLLECT_HOSTNAME = "collectUrl";
    /**
     * Config key for the countries whose users report every event.
     */
    private static final String                     CONFIG_KEY_COUNTRIES_ALL_EVENTS = "countriesAllEvents";
    /**
     * Config key for the countries whose users report only the events in mLtvOnlyEventNames.
     */
    private static final String                     CONFIG_KEY_COUNTRIES_LTV_ONLY = "countriesLTVOnly";

    public static final String                      EXCLUDE_FROM_AB_TEST_EVENT = "excludeFromABTest";
    public static final String PERSISTENCY_KEY_IS_USER_ACTIVATED = "isUserActivated";
    public static final String PERSISTENT_KEY_IS_USER_DISABLED = "isUserDisabled";

    public static final String PERSISTENCY_KEY_IS_USER_LTV_ONLY = "isUserLtvOnly";
    /**
     * Geo codes from countriesAllEvents. It is empty when that key is missing, so no geo matches.
     */
    private Set<String> mAllowedCountriesGeoCodes;
    /**
     * Geo codes from countriesLTVOnly. A code listed in both sets counts as full reporting in
     * shouldEnableGeoLtvOnly.
     */
    private Set<String> mAllowedCountriesGeoCodesLtvOnly;
    /**
     * Restored from config in setup. agentConfigure and userAlreadyActivated treat it as
     * overriding the per-user lottery.
     */
    protected boolean mActivateAllUsers;
    /**
     * True once the SDK has been started for this user. agentConfigure persists it, and an
     * activated user never repeats the lottery.
     */
    protected boolean mUserIsActivated;
    /**
     * True when the user was disabled in an earlier run or by the PSDK checks in setup. A user who
     * is not activated is then never enabled unless activateAllUsers is set.
     */
    protected boolean mUserWasDisabled;
    /**
     * When true, agentLogEvent drops every event whose name is not in mLtvOnlyEventNames. It is
     * persisted, so it survives restarts.
     */
    protected boolean mLtvOnly = false;

    public static final String PERSISTENCY_KEY_RECEIVED_NON_NIL_GEO = "receivedNonNilGeo";
    /**
     * Set by the first onReceivedGeo, even when the geo is null. agentConfigure uses it to tell
     * "no geo yet" apart from "the geo service answered with nothing".
     */
    protected boolean mDidGeoServiceReturn = false;
    /**
     * True only in the run where a non-null geo arrives for the first time ever. It is the one
     * moment an already activated user can be downgraded to LTV-only.
     */
    protected boolean mIsFirstTimeWithNonNilGeo = false;

    protected String mGeoCode;
    protected DeltaDNABridge       mDDNABridge;
    private boolean                         mDebugMode              = false;
    protected List<Analytics.DDNAListener>  mDDNAListeners;
    /**
     * Passed to the SDK as its background upload repeat rate.
     */
    private static final int  FLUSH_RATE = 30; //seconds
    /**
     * Extra parameters merged into every event by agentModifyParams, unless the caller asks to
     * override. addExtras and removeExtras edit it.
     */
    private JSONObject mExtras;

    public static final String PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS = "haveEventsFromAllSessions";

    private EventListener mDDNAEventListener;

    /**
     * Event names still sent in LTV-only mode.
     */
    private static final String[] mLtvOnlyEventValues = new String[]{"adShow", "transaction",
            "appsFlyerAttribution", "abTest",
            "gameEnded", "gameStarted", "newUser", "clientDevice", EXCLUDE_FROM_AB_TEST_EVENT, "subscriptionStarted"};
    private static final Set<String> mLtvOnlyEventNames = new HashSet<>(Arrays.asList(mLtvOnlyEventValues));
    /**
     * Single-thread executor, so recorded events keep their submission order and the SDK record
     * call runs off the caller's thread.
     */
    private ExecutorService         mExecutionPool;

    /**
     * True when this user's events are known to cover every session from the first one. A user who
     * is not activated and lacks it is disabled for good in agentConfigure.
     */
    protected boolean mHaveEventsForAllSessions;
    /**
     * Callers of the A/B decision point who arrived while the first request was still running. The
     * copy-on-write set lets the timer thread and the SDK callback iterate it while callers add to
     * it.
     */
    private Set<Analytics.EngagementListener> mABTestPendingListeners;

    protected RequestEngagementCachedResponses mRequestEngagementCachedResponses;
    /**
     * Set when the first A/B request is sent, so later calls never send another.
     */
    private boolean mIsABEngagementSent;
    /**
     * Set once the first A/B request has been answered by reply, timeout or error. After that,
     * callers get the cached response at once.
     */
    private boolean mIsABEngagementOver;

    private TTPSessionMgr mSessionMgr;
    /**
     * Decision point of the image message on screen, or null. It allows only one message at a time
     * and is cleared by every result callback in onActivityResult.
     */
    private String mCurrentlyShownImageMessageDecisionPoint = null;
    /**
     * Filled only when an image message finishes preparing, so showImageMessage can show only
     * messages that are ready. Entries are never removed, so a message can be shown again.
     */
    private Map<String, ImageMessage> mDecisionPointToImageMessageMap;
    /**
     * Request code for showing an image message. onActivityResult claims only results carrying
     * this code.
     */
    private int IMAGE_ACTIVITY_REQUEST_CODE = 1912;

    /**
     * Leaves every field unset. A subclass using this constructor must call setup before anything
     * else, because the other methods read objects that setup creates.
     */
    protected DeltaDNAAgent() {
    }

    public DeltaDNAAgent(TTPServiceManager.ServiceMap serviceMap, EventStorage eventStorage, @NonNull JSONObject config, @NonNull JSONObject debugOptions) {
        setup(serviceMap, eventStorage, config, debugOptions);
    }

    /**
     * Turns a JSON array into a set of strings. A null array gives an empty set, and duplicates
     * collapse: ["US","GB","US"] becomes {US, GB}. optString never yields null, so the set never
     * holds null.
     */
    private Set<String> setFromArray(JSONArray jsonArray) {
        Set<String> retVal = new HashSet<>();
        if(jsonArray != null) {
            for(int i = 0;i < jsonArray.length();++i)
            {
                retVal.add(jsonArray.optString(i));
            }
        }
        return retVal;
    }

    /**
     * Replaces the bridge that setup creates. Call it after setup, or setup overwrites it.
     */
    void setDDNABridge(DeltaDNABridge ddnaBridge) {
        mDDNABridge = ddnaBridge;
    }

    protected void setup(TTPServiceManager.ServiceMap serviceMap,
                         EventStorage eventStorage,
                         @NonNull JSONObject config,
                         JSONObject debugOptions) {
        // The base setup must run first. mLocalStorage, mAppInfo, mConfig and mAppLifeCycleMgr are
        // used below but not assigned in this class.
        super.setup(serviceMap, eventStorage, config);
        mDDNAListeners = new ArrayList<>();

        if (debugOptions != null) {
            mDebugMode = debugOptions.optBoolean("debug", false);
        }

        mDDNABridge = new DeltaDNABridge(mAppInfo);
        // The cache constructor may already wipe stored engagement responses if the app version
        // changed since they were saved.
        mRequestEngagementCachedResponses = new RequestEngagementCachedResponses(this, mLocalStorage, mAppInfo);

        mExtras = new JSONObject();
        mExecutionPool = Executors.newSingleThreadExecutor();
        // Registers the listener that stops the SDK on destroy and records gameEnded and
        // gameStarted on stop and resume.
        mAppLifeCycleMgr.register(new AppLifeCycleListener());

        // Persisted flags from earlier runs. The PSDK checks below may still change them for this
        // run only, without persisting.
        mUserIsActivated = mLocalStorage.getBoolean(PERSISTENCY_KEY_IS_USER_ACTIVATED, false);
        mUserWasDisabled = mLocalStorage.getBoolean(PERSISTENT_KEY_IS_USER_DISABLED, false);
        mLtvOnly = mLocalStorage.getBoolean(PERSISTENCY_KEY_IS_USER_LTV_ONLY, false);

        // When the psdkFirstInstall marker exists, earlier PSDK state sets the starting flags. If
        // PSDK stored no DDNA value, a user who is not activated is disabled. If it stored one,
        // the user is disabled when shouldDisableAccordingToPrevPSDK says so, and activated
        // otherwise.
        if (mLocalStorage.hasKey("psdkFirstInstall")) {
            if (getPSDKDdnaKeyFromPersistency() == null) {
                if (!mUserIsActivated) {
                    Log.d(TAG, "Disabling Delta DNA SDK, since PSDK marker already marked it.");
                    mUserWasDisabled = true;
                }
            } else {
                if(shouldDisableAccordingToPrevPSDK()) {
                    mUserWasDisabled = true;
                } else {
                    Log.d(TAG, "Enabling Delta DNA SDK, since we found previouse PSDK keys for DDNA, User should continue reporting.");
                    mUserIsActivated = true;
                }
            }
        }

        // Read on every setup, so config changes between runs move users between full, LTV-only
        // and blocked geos.
        mAllowedCountriesGeoCodes = setFromArray(mConfig.optJSONArray(CONFIG_KEY_COUNTRIES_ALL_EVENTS));
        mAllowedCountriesGeoCodesLtvOnly = setFromArray(mConfig.optJSONArray(CONFIG_KEY_COUNTRIES_LTV_ONLY));

        mActivateAllUsers =  mConfig.optBoolean(ACTIVATE_ALL_USERS, false);
        mSessionMgr = (TTPSessionMgr) serviceMap.getService(TTPSessionMgr.class);

        TTPSessionMgr sessionMgr = (TTPSessionMgr) serviceMap.getService(TTPSessionMgr.class);
        boolean firstRunAfterConvertFromPSDK = mLocalStorage.getBoolean("firstRunAfterConvertFromPSDK", false);
        // Events cover all sessions when no session has been counted yet, or on the first run
        // after conversion from PSDK. Session 0 gives true. Session 3 without the conversion flag
        // reads the persisted value. The conversion flag is cleared once used, so it counts only
        // once.
        if (!(sessionMgr.getSessionNumber() > 0 && !firstRunAfterConvertFromPSDK)) {
            mHaveEventsForAllSessions = true;
            mLocalStorage.setBoolean(PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS, true);
            mLocalStorage.setBoolean("firstRunAfterConvertFromPSDK", false);
        } else {
            mHaveEventsForAllSessions = mLocalStorage.getBoolean(PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS, false);
        }

        mABTestPendingListeners = new CopyOnWriteArraySet<>();

        // This listener carries only onActivityResult. It routes activity results to the private
        // handler so image-message results reach the SDK. Its onResume and onPaused only defer to
        // the base class.
        final TTPAppLifeCycleMgr appLifeCycleMgr = (TTPAppLifeCycleMgr) serviceMap.getService(TTPAppLifeCycleMgr.class);
        appLifeCycleMgr.register(new AppLifeCycleOptionalListener() {
            @Override
            public void onResume(TTPSessionMgr.SessionState sessionState) {
                super.onResume(sessionState);
            }

            @Override
            public void onPaused() {
                super.onPaused();
            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return DeltaDNAAgent.this.onActivityResult(requestCode, resultCode, data);
            }
        });
        mDecisionPointToImageMessageMap = new HashMap<>();
    }

    @Override
    public boolean showImageMessage(String msgDecisionPoint) {
        if (msgDecisionPoint == null) {
            return false;
        }

        ImageMessage msg = mDecisionPointToImageMessageMap.get(msgDecisionPoint);

        if (msg == null) return false;
        if (mCurrentlyShownImageMessageDecisionPoint != null) return false;

        // Marked before show, so a second call made before any result arrives is refused.
        mCurrentlyShownImageMessageDecisionPoint = msgDecisionPoint;
        safedk_ImageMessage_show_faec9a20105b37d1965c8efc4459d733(msg, mAppInfo.getActivity(), IMAGE_ACTIVITY_REQUEST_CODE);

        return true;
    }

    /**
     * Claims only results carrying IMAGE_ACTIVITY_REQUEST_CODE and hands them to the SDK. Every
     * outcome except cancel first reports an action, then a dismissal, then clears the shown
     * decision point. Returning false leaves other results to other handlers.
     */
    private boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_ACTIVITY_REQUEST_CODE) {
            safedk_ImageMessageActivity_handleResult_988a5f5c14e0ed463bf62c37d5f82ad6(resultCode, data, new ImageMessageResultListener(){
                @Override
                public void onAction(String action, JSONObject params) {
                    Log.d(TAG, "ImageMessage OnAction:" + action + " params:" + params.toString());
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        // Listeners get the action name with a new empty JSON object. The params
                        // object is only logged.
                        listener.onImageMessageAction(mCurrentlyShownImageMessageDecisionPoint, action, new JSONObject());
                    }
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageDismissed(mCurrentlyShownImageMessageDecisionPoint);
                    }
                    mCurrentlyShownImageMessageDecisionPoint = null;
                }

                @Override
                public void onLink(String link, JSONObject params) {
                    Log.d(TAG, "ImageMessage onLink:" + link + " params:" + params.toString());
                    // The link goes to listeners under the key url, with the action name link.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("url", link);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageAction(mCurrentlyShownImageMessageDecisionPoint, "link", json);
                    }
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageDismissed(mCurrentlyShownImageMessageDecisionPoint);
                    }
                    mCurrentlyShownImageMessageDecisionPoint = null;
                }

                @Override
                public void onStore(String storeLink, JSONObject params) {
                    Log.d(TAG, "ImageMessage onStore:" + storeLink + " params:" + params.toString());
                    // The store link goes under the key storelink. It is reported with the same
                    // action name link as onLink.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("storelink", storeLink);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageAction(mCurrentlyShownImageMessageDecisionPoint, "link", json);
                    }
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageDismissed(mCurrentlyShownImageMessageDecisionPoint);
                    }
                    mCurrentlyShownImageMessageDecisionPoint = null;
                }

                @Override
                public void onCancelled() {
                    // A cancel reports only a dismissal, with no action.
                    Log.d(TAG, "ImageMessage onCancelled");
                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                        listener.onImageMessageDismissed(mCurrentlyShownImageMessageDecisionPoint);
                    }
                    mCurrentlyShownImageMessageDecisionPoint = null;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when earlier PSDK state turned DeltaDNA off: either the ddnaLock flag in local storage,
     * or an empty deltaDna key in the cached PSDK configuration file. A missing file, unreadable
     * data, bad JSON or an absent key all give false, so the user keeps reporting.
     */
    private boolean shouldDisableAccordingToPrevPSDK() {
        TTPLocalStorage psdkPersistency = new TTPLocalStorage(mAppInfo.getActivity());
        if (psdkPersistency.getBoolean("ddnaLock", false)) {
            Log.v(TAG,"Disabling Delta DNA since was already disabled in psdk");
            return true;
        }

        TTPFileUtils fileUtils =new TTPFileUtils();
        String filePath = mAppInfo.getCacheDir() + "/ttpsdk/configuration.json";
        if(fileUtils.isFileExist(filePath)) {
            String fileData = fileUtils.getStringFromFile(filePath);
            if(fileData != null) {
                try {
                    JSONObject root = new JSONObject(fileData);
                    // The analytics section is read as a string and parsed again. A nested object
                    // turns into its JSON text under optString, so both a nested object and a
                    // JSON-encoded string are accepted.
                    String analyticsStr = root.optString("analytics", null);
                    if(analyticsStr != null) {
                        JSONObject analytics = new JSONObject(analyticsStr);
                        JSONObject deltaDNA = analytics.optJSONObject("deltaDna");
                        if(deltaDNA != null) {
                            String deltaDNAKey = deltaDNA.optString("key", null);
                            if(deltaDNAKey != null) {
                                // Only an explicit empty string disables. A missing key gives null
                                // from optString with a null fallback, so it passes.
                                if(deltaDNAKey.isEmpty()) {
                                    Log.v(TAG,"Disabling Delta DNA since psdk configuration json contains empty key.");
                                    return true;
                                }
                            }
                        }
                    } else {
                        Log.v(TAG,"shouldDisableAccordingToPrevPSDK:: did not find analytics section in configuration.json");
                    }
                } catch (JSONException e) {
                    Log.e(TAG,"shouldDisableAccordingToPrevPSDK:: failed to parse configuration.json, stack trace below");
                    e.printStackTrace();
                }
            } else {
                Log.v(TAG,"shouldDisableAccordingToPrevPSDK:: failed to read string from psdk configuration.json");
            }
        } else {
            Log.v(TAG,"shouldDisableAccordingToPrevPSDK:: could not find psdk configuration.json in cache");
        }

        return false;
    }

    /**
     * Reads the PSDK DeltaDNA value kept in the psdkDeltaDna shared preferences under the
     * activateUsers key. Returns null when it is absent. Needs a live activity from mAppInfo.
     */
    private String getPSDKDdnaKeyFromPersistency() {
        Activity activity = mAppInfo.getActivity();
        SharedPreferences sharedPrefs = activity.getSharedPreferences("psdkDeltaDna", Context.MODE_PRIVATE);

        if (sharedPrefs != null) {
            return sharedPrefs.getString(USER_ENABLE_PERCENTAGE, null);
        }

        return null;
    }

    /**
     * True if this user was activated before or the config activates everyone.
     */
    protected boolean userAlreadyActivated() {
        return mUserIsActivated || mActivateAllUsers;
    }

    /**
     * Persists the disabled state and clears the all-sessions flag, so later runs past the first
     * session see incomplete history. Then it tells listeners the SDK is not ready. The caller
     * decides whether to shut the agent down.
     */
    private void disableDDNAAgent(){
        mLocalStorage.setBoolean(PERSISTENT_KEY_IS_USER_DISABLED, true);
        mLocalStorage.setBoolean(PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS, false);
        notifyListenerReady(false);
    }

    @Override
    protected boolean agentConfigure() {
        boolean userCanUseDDNA = false;
        boolean disableDDNAForever = false;

        // With no key at all, nothing can start, so the user is disabled for good.
        if (mKey == null) {
            if (!getKeyFromConfig()) {
                Log.v(TAG,"Disabling Delta DNA since key was null or empty");
                disableDDNAAgent();
                return false;
            }
        }

        // An activated user keeps reporting only while all-session coverage holds or everyone is
        // activated. The only downgrade is on the first non-null geo ever: with countriesAllEvents
        // {US}, a first geo of FR switches to LTV-only for good, and later runs in FR change
        // nothing.
        if (mUserIsActivated) {
            if (mActivateAllUsers || mHaveEventsForAllSessions) {
                if (!mLtvOnly && mGeoCode != null) {
                    if (!shouldEnableGeoFull(mGeoCode)) {
                        if (mIsFirstTimeWithNonNilGeo) {
                            Log.v(TAG,"New geo: Downgrade to LTV");
                            mLtvOnly = true;
                            mLocalStorage.setBoolean(PERSISTENCY_KEY_IS_USER_LTV_ONLY, true);
                        }
                    }
                }
                userCanUseDDNA = true;
            }
        } else {
            // For a user not yet activated, with no activate-all, each refusal is persisted:
            // missing first-session events, a geo outside both country lists, or a lost lottery.
            // With no geo and no geo answer yet, nothing is decided here and the call falls
            // through to wait.
            if (!mActivateAllUsers) {
                if (!mUserWasDisabled) {
                    if (!mHaveEventsForAllSessions) {
                        mLocalStorage.setBoolean(PERSISTENT_KEY_IS_USER_DISABLED, true);
                        Log.v(TAG,"Disabling Delta DNA since activateAllUsers = false and first session events are missing");
                        disableDDNAForever = true;
                    } else {
                        if (mGeoCode != null || mDidGeoServiceReturn) {
                            // The && binds tighter than the ||. A null geo after the geo service
                            // has answered counts as allowed. shouldEnableGeo(null) is false
                            // because the country sets never hold null.
                            if (shouldEnableGeo(mGeoCode) || mGeoCode == null && mDidGeoServiceReturn) {
                                if (doLotteryForUserActivation()) {
                                    userCanUseDDNA = true;
                                } else {
                                    mLocalStorage.setBoolean(PERSISTENT_KEY_IS_USER_DISABLED, true);
                                    Log.v(TAG,"Disabling Delta DNA since User did not win lottery");
                                    disableDDNAForever = true;
                                }
                            } else {
                                mLocalStorage.setBoolean(PERSISTENT_KEY_IS_USER_DISABLED, true);
                                Log.v(TAG,"Disabling Delta DNA since geo was not in allowed countries (disable user forever)");
                                disableDDNAForever = true;
                            }
                        }
                    }
                } else {
                    Log.v(TAG,"Disabling Delta DNA since user was disabled forever");
                    disableDDNAForever = true;
                }
            } else {
                // With activate-all, a disallowed geo blocks only this run, and nothing is
                // persisted. A null geo is allowed once the service has answered.
                if (mGeoCode != null) {
                    if (shouldEnableGeo(mGeoCode)) {
                        userCanUseDDNA = true;
                    } else {
                        Log.v(TAG,"Disabling Delta DNA since geo was not in allowed countries (disable for this app run)");
                    }
                } else {
                    if (mDidGeoServiceReturn) {
                        userCanUseDDNA = true;
                    }
                }
            }
        }

        // A running SDK always means success, whatever the checks above decided. The LTV downgrade
        // above still applies, because it already ran.
        if(mDDNABridge.haveInstance() && mDDNABridge.isStarted()) {
            return true;
        } else {
            // A newly started, not yet activated user becomes LTV-only when the geo is only in the
            // LTV list. With countriesAllEvents {US}, countriesLTVOnly {BR} and geo BR, a won
            // lottery starts the SDK in LTV-only mode. A null geo after the answer gives full
            // mode.
            if(userCanUseDDNA) {
                if(initializeDDNASDK()){
                    if (!mUserIsActivated && shouldEnableGeoLtvOnly(mGeoCode)) {
                        mLtvOnly = true;
                        mLocalStorage.setBoolean(PERSISTENCY_KEY_IS_USER_LTV_ONLY, true);
                    }
                    else if (!mUserIsActivated && mGeoCode == null && mDidGeoServiceReturn) {
                        mLtvOnly = false;
                        mLocalStorage.setBoolean(PERSISTENCY_KEY_IS_USER_LTV_ONLY, false);
                    }
                    mUserIsActivated = true;
                    mLocalStorage.setBoolean(PERSISTENCY_KEY_IS_USER_ACTIVATED, true);
                    return true;
                } else {
                    // Failed initialization falls through to the common refusal at the end.
                    Log.v(TAG,"Disabling Delta DNA, DDNA initialization error");
                }
            } else if (disableDDNAForever) {
                Log.v(TAG,"Delta DNA: Disabling DDNA, user is disabled");
                mLocalStorage.setBoolean(PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS, false);
                notifyListenerReady(false);
                return false;
            } else if(!mDidGeoServiceReturn) {
                return true;
            }
        }
        // Reached when start-up failed, when an activated user lacks both activate-all and
        // all-session coverage, or when an activate-all geo is refused. Coverage is cleared and
        // listeners hear "not ready".
        mLocalStorage.setBoolean(PERSISTENCY_KEY_USER_HAVE_EVENTS_FROM_ALL_SESSIONS, false);
        Log.v(TAG,"Disabling Delta DNA since conditions were not met");
        notifyListenerReady(false);
        return false;
    }

    private boolean shouldEnableGeoFull(String geo) {
        return mAllowedCountriesGeoCodes.contains(geo);
    }

    /**
     * True only for geos in the LTV list that are not also in the full list.
     */
    private boolean shouldEnableGeoLtvOnly(String geo)
    {
        return !mAllowedCountriesGeoCodes.contains(geo) && mAllowedCountriesGeoCodesLtvOnly.contains(geo);
    }
    /**
     * True when the geo appears in either country list.
     */
    private boolean shouldEnableGeo(String geo) { return mAllowedCountriesGeoCodes.contains(geo) || mAllowedCountriesGeoCodesLtvOnly.contains(geo);}

    /**
     * Builds a configuration from the key and the optional collect and engage URLs, which are ""
     * when missing from config, and initializes the bridge only if it is not already running. Then
     * it applies debug mode and the flush rate, starts the SDK and picks the storage mode.
     * Returning true means the start was issued. Listeners learn real readiness from the session
     * callbacks.
     */
    private boolean initializeDDNASDK() {
        String collectUrl = mConfig.optString(COLLECT_HOSTNAME);
        String engageUrl = mConfig.optString(ENGAGE_HOSTNAME);
        DDNA.Configuration configuration = null;

        if(!mDDNABridge.haveInstance() || !mDDNABridge.isStarted()) {
            Log.v(TAG,"Initializing Delta DNA SDK");
            configuration = safedk_DDNA$Configuration_init_faafd412cc809457d8e2ad5a154b56c2(mAppInfo.getActivity().getApplication(), mKey, collectUrl, engageUrl);
            safedk_DDNA$Configuration_clientVersion_881a50e2863a740e17b918119469e242(configuration, mAppInfo.getAppVer());

            // The listener is built once and reused if initialization runs again, so readiness
            // callbacks are not duplicated by several listener objects.
            if(mDDNAEventListener == null) {
                mDDNAEventListener = new EventListener() {

                    @Override
                    public void onSessionConfigured(boolean cached) {
                        Log.v(TAG,"onStarted");
                        notifyListenerReady(true);
                    }

                    @Override
                    public void onSessionConfigurationFailed(Throwable throwable) {
                        Log.v(TAG,"onSessionConfigurationFailed: " + throwable.getMessage());
                        notifyListenerReady(false);
                    }

                    @Override
                    public void onImageCachePopulated() {
                        Log.v(TAG,"onImageCachePopulated");
                    }

                    @Override
                    public void onImageCachingFailed(Throwable throwable) {
                        Log.v(TAG,"onImageCachingFailed, reason:" + throwable.toString());
                    }
                };
            }
            mDDNABridge.initialise(configuration, mDDNAEventListener);
        }

        if(mDDNABridge.haveInstance()) {
            safedk_Settings_setDebugMode_966ff1f1149da3c799d43260a2cf65ad(mDDNABridge.getSettings(), mDebugMode);
            safedk_Settings_setBackgroundEventUploadRepeatRateSeconds_32465ab26f6872fed2a5e55f79d9f480(mDDNABridge.getSettings(), FLUSH_RATE);
            mDDNABridge.startSdk();
            determineStorageMode();
            return true;
        } else {
            notifyListenerReady(false);
            return false;
        }
    }

    /**
     * May be called more than once in a run, for example with false from both agentConfigure and a
     * failed session configuration. Listeners should tolerate repeats.
     */
    private void notifyListenerReady(boolean deltaDNAInitialized) {
        for(Analytics.DDNAListener listener : mDDNAListeners) {
            listener.onDeltaDNAReady(deltaDNAInitialized);
        }
    }

    /**
     * Activates a new user with the configured probability, defaulting to 100. nextInt(100) gives
     * 0 to 99, so roll+1 is 1 to 100. A percentage of 30 wins for rolls 0 to 29, 30 chances in
     * 100. A value of 0 never wins, and 100 or more always wins.
     */
    private boolean doLotteryForUserActivation(){
        int percentage = mConfig.optInt(USER_ENABLE_PERCENTAGE, 100);
        Log.v(TAG,"Performing lottery - percentage is set to " + percentage);

        Random rand = new Random();
        int roll = rand.nextInt(100);
        if(roll + 1 <= percentage) {
            Log.v(TAG,"deltadna first session lottery won");
            return true;
        } else {
            return false;
        }
    }

    private boolean isLtvOnlyEventName(String eventName) {
        return mLtvOnlyEventNames.contains(eventName);
    }

    @Override
    protected boolean agentLogEvent(final String eventName, final JSONObject parameters) {
        final String none = "NA";
        if(mLtvOnly && !isLtvOnlyEventName(eventName)) {
            return true;
        }
        validateParams(eventName, parameters);
        try {
            if(mDDNABridge.haveInstance()){
                parameters.put("idfa", none);
                parameters.put("ttID", mAnalytics != null ? mAnalytics.getTTIDorNA() : none);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // gets the app version.
                if(parameters.isNull("appVersion")){
                    if(mAppInfo != null && mAppInfo.getAppVer() != null){
                        parameters.put("appVersion", mAppInfo.getAppVer());
                    }
                }
                Log.v(getName(), "sent event - " + eventName + " with Params : " + (parameters != null ? parameters.toString() : "null"));
                final Event event = parameters != null
                        ? safedk_Event_init_1cf8bcb1306a6bc81aef4c29620adbcc(eventName, safedk_Params_init_09a6793fc963ef677a96bab1d3b0e54d(parameters))
                        : safedk_Event_init_827df0618cf949575baf99f9bfc34199(eventName);
                mExecutionPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        mDDNABridge.recordEvent(event);
                    }
                });

                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, " Falied Sending " + eventName + " .Exception - " + e.getMessage());
        }
        return false;
    }

    /**
     * Called right after startSdk. If the bridge reports it started, stored-events mode ends in
     * the base class. Otherwise events keep being stored.
     */
    private void determineStorageMode() {
        if(mDDNABridge.haveInstance() && mDDNABridge.isStarted()) {
            endStoredMode();
        } else {
            mStoreEventsMode = true;
        }
        Log.v(TAG,"storage mode determined: " + isStoredEventsMode());
    }

    @Override
    protected JSONObject agentModifyParams(String eventName, JSONObject parameters, boolean override) {
        if (parameters != null && parameters.has("timeSinceInstall") &&
                parameters.has("timeInSession")) {
            return !override ? TTPUtils.mergeJsons(parameters, mExtras, true) : parameters;
        }
        try {
            if(parameters == null) {
                parameters = new JSONObject();
            }
            if(mAppInfo != null && mAppInfo.getAppVer() != null) {
                parameters.put("appVersion", mAppInfo.getAppVer());
            }
            parameters.put("psdkVersion", mAnalytics.getPsdkVersion());
            parameters.put("ttpversion", TTPServiceManager.getTTPVersion());
            // Seconds are cast to int to fit the event schema. Very large totals would wrap.
            long totalGameTimeInSecs = mGameTimeManager.getTotalGameTimeInSecs();
            parameters.put("timeSinceInstall", (int) totalGameTimeInSecs);

            int totalSessionTimeInSecs = (int) mGameTimeManager.getTotalSessionTimeInSecs();
            parameters.put("timeInSession", totalSessionTimeInSecs);
            return !override ? TTPUtils.mergeJsons(parameters, mExtras, true) : parameters;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameters;
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops a running SDK if the agent is collected by the garbage collector. The destroy
        // listener covers the normal shutdown.
        if(mDDNABridge.haveInstance() && mDDNABridge.isStarted()) {
            mDDNABridge.stopSdk();
        }

        super.finalize();
    }

    @Override
    public String getCustomerUserId() {
        // Null until the SDK has both an instance and a started session.
        return mDDNABridge.haveInstance() && mDDNABridge.isStarted() ? mDDNABridge.getUserId() : null;
    }

    @Override
    public void addAnalyticsListener(Analytics.DDNAListener listener) {
        // Uses equals on the listener, so adding the same listener twice registers it once.
        if (!mDDNAListeners.contains(listener)) {
            mDDNAListeners.add(listener);
        }
    }

    @Override
    public boolean requestEngagement(final String decisionPoint, final JSONObject parameters, final double timeout, final Analytics.EngagementListener responseReceiver) {
        if(mDDNABridge.haveInstance() && mDDNABridge.isStarted()){
            try
            {
                if(decisionPoint == null || decisionPoint.isEmpty())
                {
                    Log.d(TAG,"requestEngagement decision point can not be nil or empty");
                    responseReceiver.onRequestEngagementComplete(null, null);
                    return false;
                }
                // The caller's keys are copied first. platform, userCountry and ttExclude are put
                // afterwards, so they override caller keys of the same name.
                final Params params = safedk_Params_init_0f9d3f06911d43bfa4f783940efbe438();
                if(parameters != null)
                {
                    for(Iterator<String> iter = parameters.keys(); iter.hasNext();)
                    {
                        String key = iter.next();
                        safedk_Params_put_a6e7c0f6e1261994c91847dcbd228ba6(params, key, parameters.get(key));
                    }
                }
                safedk_Params_put_a6e7c0f6e1261994c91847dcbd228ba6(params, "platform", "ANDROID");
                safedk_Params_put_a6e7c0f6e1261994c91847dcbd228ba6(params, "userCountry", mGeoCode != null ? mGeoCode : "NA");

                boolean shouldExclude = false;
                // Excluded when an exclusion was stored for this decision point, or when none is
                // stored and this is past the first session. Example: a first request for shop in
                // session 1 is not excluded, but the same first request in session 3 is. A stored
                // INCLUDED decision stays included.
                if(mRequestEngagementCachedResponses.isExcluded(decisionPoint) == ExclusionState.EXCLUDED || mRequestEngagementCachedResponses.isExcluded(decisionPoint) == ExclusionState.NONE && mSessionMgr.getSessionNumber() > 1)
                {
                    shouldExclude = true;
                }
                final boolean exclude = shouldExclude;
                safedk_Params_put_a6e7c0f6e1261994c91847dcbd228ba6(params, "ttExclude", exclude);

                // For the A/B decision point, the first call only marks the request as sent. A
                // later call gets the cached response at once if the first request already
                // finished, and otherwise waits in the pending set. In both cases no other request
                // is sent.
                if(decisionPoint.equals(AB_TEST_TT_PLUGINS_DECISION_POINT))
                {
                    JSONObject cachedResponse = mRequestEngagementCachedResponses.getCachedResponse(decisionPoint);
                    if(mIsABEngagementSent)
                    {
                        if(mIsABEngagementOver)
                        {
                            responseReceiver.onRequestEngagementComplete(decisionPoint, cachedResponse);
                        }
                        else
                        {
                            mABTestPendingListeners.add(responseReceiver);
                        }
                        return true;
                    }
                    else
                    {
                        mIsABEngagementSent = true;
                    }
                }

                // The timeout timer and the engagement callback race to answer responseReceiver.
                // getAndSet(true) lets only the first of them deliver, so the receiver is called
                // once from these two paths. Whichever comes first also ends the timer's thread. An
                // error answers as the timeout does, with the cached response.
                final AtomicBoolean isRequestOver = new AtomicBoolean(false);
                final Timer timer = new Timer();
                final TimerTask answerFromCache = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (!isRequestOver.getAndSet(true)) {
                            JSONObject cachedResponse = mRequestEngagementCachedResponses.getCachedResponse(decisionPoint);
                            responseReceiver.onRequestEngagementComplete(decisionPoint, cachedResponse);
                            if (decisionPoint.equals(AB_TEST_TT_PLUGINS_DECISION_POINT)) {
                                // The timeout or error counts as the end of the A/B request.
                                // Waiting listeners get the same cached response and are cleared
                                // so they are not called again.
                                mIsABEngagementOver = true;
                                for (Analytics.EngagementListener listener : mABTestPendingListeners) {
                                    listener.onRequestEngagementComplete(decisionPoint, cachedResponse);
                                }
                                mABTestPendingListeners.clear();
                            }
                        }
                    }
                };
                // timeout is in seconds, so 1.5 schedules the cache answer after 1500 ms. Zero or
                // less fires at once.
                timer.schedule(answerFromCache, (long) (1000 * timeout));
                // Without caller parameters, the engagement is built without params, so platform,
                // userCountry and ttExclude are not sent.
                final Engagement engagement = parameters != null
                        ? safedk_Engagement_init_3d504341eff46dcfe8377a7a8305ffb1(decisionPoint, params)
                        : safedk_Engagement_init_e5aae55b3eb57388003fa881d5d8a31b(decisionPoint);
                mDDNABridge.requestEngagement(engagement, new EngageListener<Engagement>() {
                    @Override
                    public void onCompleted(Engagement completedEngagement) {
                        // The abTest event is logged before the race check, so even a reply that
                        // loses to the timeout is logged. Such a late reply then returns at the
                        // next check without being cached.
                        sendABtestEvent(completedEngagement, decisionPoint);
                        timer.cancel();
                        if(isRequestOver.getAndSet(true))
                        {
                            return;
                        }

                        if(decisionPoint.equals(AB_TEST_TT_PLUGINS_DECISION_POINT))
                        {
                            mIsABEngagementOver = true;
                        }
                        boolean validAPICall = false;
                        // A reply with no stored exclusion records this flag as its exclusion, so
                        // it matches the exclusion sent in ttExclude above.
                        if(mSessionMgr.getSessionNumber() > 1){
                            validAPICall = true;
                        }
                        ExclusionState excluded = mRequestEngagementCachedResponses.isExcluded(decisionPoint);

                        boolean useCachedResponse = false;
                        ImageMessage imageMessage = safedk_ImageMessage_create_b47d97f2c380d214a6daa84e855d5b25(completedEngagement);
                        // Errors and empty replies fall back to the cached response, which may be
                        // null if nothing was cached.
                        if(safedk_Engagement_getError_ad180a6bc1febd4647d43a7b1f311635(completedEngagement) != null) {
                            Log.v(TAG,"requestEngagement::onCompleted: error not null, returning cached response. error - " + safedk_Engagement_getError_ad180a6bc1febd4647d43a7b1f311635(completedEngagement));
                            useCachedResponse = true;
                        } else if (safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement) == null || safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement).length() == 0) {
                            Log.v(TAG,"requestEngagement::onCompleted: parameters were empty or null. returning cached response");
                            useCachedResponse = true;
                        } else {
                            JSONObject eventParams = safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement).optJSONObject("eventParams");
                            // No event params and no image message means the experiment has ended.
                            // For the A/B decision point the TTP parameters are cut from its
                            // cached response, so the next fallback omits them.
                            if ((eventParams == null || eventParams.length() == 0) && imageMessage == null) {
                                Log.v(TAG,"requestEngagement::onCompleted: parameters were empty or null(experiment is over). clearing ttp params, and returning cached response");
                                useCachedResponse = true;
                                if(decisionPoint.equals(AB_TEST_TT_PLUGINS_DECISION_POINT)) {
                                    mRequestEngagementCachedResponses.clearParameters(decisionPoint);
                                }
                            } else {
                                // addCachedResponse writes the exclusion only the first time, so
                                // the first reply fixes it. Later replies only refresh the cached
                                // JSON.
                                if (excluded == ExclusionState.NONE) {
                                    mRequestEngagementCachedResponses.addCachedResponse(decisionPoint, safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement), validAPICall);
                                } else {
                                    mRequestEngagementCachedResponses.addCachedResponse(decisionPoint, safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement), excluded == ExclusionState.EXCLUDED);
                                }

                            }
                        }
                        Log.v(TAG, "Got Image Message from enagagement: " + (imageMessage != null) + " is already downloaded: " + mDecisionPointToImageMessageMap.containsKey(decisionPoint));
                        // A prepared message is kept per decision point. Later replies for the
                        // same point do not fetch it again, even if the server sends a different
                        // one.
                        if (imageMessage != null && !mDecisionPointToImageMessageMap.containsKey(decisionPoint)) {
                            safedk_ImageMessage_prepare_ce9889095526051e043a5bd7999320cd(imageMessage, new ImageMessage.PrepareListener() {
                                @Override
                                public void onPrepared(ImageMessage imageMessage) {
                                    Log.v(TAG, "ImageMessage prepare.onPrepared");
                                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                                        listener.onImageMessageFetchingCompleted(decisionPoint, true, "");
                                    }
                                    mDecisionPointToImageMessageMap.put(decisionPoint, imageMessage);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Log.v(TAG, "ImageMessage prepare.onError error" + throwable.toString());
                                    for (Analytics.DDNAListener listener : mDDNAListeners) {
                                        listener.onImageMessageFetchingCompleted(decisionPoint, false, throwable.toString());
                                    }
                                }
                            });
                        }

                        // The excludeFromABTest event is sent at most once per decision point,
                        // across runs, because didSendExclusion persists the mark.
                        if(!mRequestEngagementCachedResponses.wasExclusionSent(decisionPoint))
                        {
                            if(exclude)
                            {
                                try {
                                    JSONObject params = new JSONObject();
                                    params.put("decisionPoint", decisionPoint);
                                    mAnalytics.logEvent(7L, EXCLUDE_FROM_AB_TEST_EVENT, params, false, true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mRequestEngagementCachedResponses.didSendExclusion(decisionPoint);
                            }
                        }

                        JSONObject response;
                        if(useCachedResponse)
                        {
                            response = mRequestEngagementCachedResponses.getCachedResponse(decisionPoint);
                        }
                        else
                        {
                            response = safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(completedEngagement);
                        }
                        // Pending A/B callers get exactly what the first caller got, then the set
                        // is cleared so they are not answered twice.
                        responseReceiver.onRequestEngagementComplete(decisionPoint, response);
                        if(decisionPoint.equals(AB_TEST_TT_PLUGINS_DECISION_POINT))
                        {
                            for(Analytics.EngagementListener listener : mABTestPendingListeners)
                            {
                                listener.onRequestEngagementComplete(decisionPoint, response);
                            }
                            mABTestPendingListeners.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v(TAG,"requestEngagement::onError: returning cached response. error - " + e.getMessage());
                        // On error the caller, and for the A/B decision point the pending
                        // listeners, get the cached response, unless the timer has already
                        // answered.
                        sendABtestEventFailure(decisionPoint);
                        // Running the task directly cancels the timer. getAndSet keeps this from
                        // answering twice if the timer already fired.
                        answerFromCache.run();
                    }
                });
                return true;
            } catch (Exception e) {
                responseReceiver.onRequestEngagementComplete(null, null);
                Log.e(TAG,"failed to send requestEngagement. Exception -" + e.toString());
            }
        }
        else
        {
            responseReceiver.onRequestEngagementComplete(null, null);
        }
        return false;
    }

    /**
     * The stored exclusion decision for a decision point. NONE means no reply has stored one yet.
     */
    private enum ExclusionState
    {
        EXCLUDED,
        INCLUDED,
        NONE
    }

    /**
     * Logs an abTest event naming the test and variant from the reply's eventParams. Any missing
     * part becomes NA. Called for every completed reply, not only for the A/B decision point.
     */
    private void sendABtestEvent(Engagement response, String decisionPoint)
    {
        try {
            JSONObject params = new JSONObject();
            JSONObject ddnaParams = safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(response) != null ? safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(response).optJSONObject("eventParams") : null;
            String testName = ddnaParams != null ? ddnaParams.optString("responseEngagementName", "NA") : "NA";
            String testGroup = ddnaParams != null ? ddnaParams.optString("responseVariantName", "NA") : "NA";
            params.put("testName", testName);
            params.put("testGroup", testGroup);
            params.put("decisionPoint", decisionPoint);

            mAnalytics.logEvent(7L, "abTest", params, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the abTest event with test and group both NA, for an engagement that failed.
     */
    private void sendABtestEventFailure(String decisionPoint) {
        try {
            JSONObject params = new JSONObject();
            params.put("testName", "NA");
            params.put("testGroup", "NA");
            params.put("decisionPoint", decisionPoint);

            mAnalytics.logEvent(7L, "abTest", params, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSpecialParameters(Set<String> parameters) {
        mRequestEngagementCachedResponses.mTTPParameters.addAll(parameters);
    }

    @Override
    protected void agentValidateParams(String eventName, JSONObject parameters) {
        if(eventName != null) {
            boolean isBadName = eventName.isEmpty() || eventName.indexOf(' ') != -1 || Character.isUpperCase(eventName.charAt(0));
            if (isBadName) {
                Log.w(TAG, "eventName - " + eventName + " either empty or contains a space or starts with uppercase.");
            }
        }
        Iterator<String> iterator = parameters.keys();
        while(iterator.hasNext()) {
            try {
                String key = iterator.next();
                boolean isBadName = !key.isEmpty() && (key.indexOf(' ') != -1 || Character.isUpperCase(key.charAt(0)));
                if(isBadName) {
                    Log.w(TAG, "key - " + key + ". value contains either space or starts with uppercase letter.");
                }
                Object data = parameters.get(key);
                if(data != null) {
                    if (data instanceof JSONObject) {
                        validateParams(null, (JSONObject) data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReceivedTTID(String ttid) {

    }

    @Override
    public void onReceivedGeo(@Nullable String geo) {
        if (!mLocalStorage.getBoolean(PERSISTENCY_KEY_RECEIVED_NON_NIL_GEO, false) && geo != null) {
            mLocalStorage.setBoolean(PERSISTENCY_KEY_RECEIVED_NON_NIL_GEO, true);
            mIsFirstTimeWithNonNilGeo = true;
        }
        mDidGeoServiceReturn = true;
        mGeoCode = geo;
        if(!agentConfigure()) {
            disableAgent();
        }
    }

    @Override
    public String getFlurryAPIKey() {
        // This agent supplies no key of this kind.
        return null;
    }

    @Override
    public String getName() {
        // Also the log tag used when events are sent.
        return TAG;
    }

    /**
     * Lifecycle hooks that stop the SDK on destroy and record gameEnded and gameStarted around
     * pauses of the app.
     */
    protected class AppLifeCycleListener extends AppLifeCycleOptionalListener {

        @Override
        public void onDestroy() {

            super.onDestroy();

            try {
                // Errors are caught so a failed stop cannot break the app's destroy path.
                if(mDDNABridge.haveInstance() && mDDNABridge.isStarted()) {
                    mDDNABridge.stopSdk();
                }
            } catch (Exception e) {
                Log.e(TAG,"Failed stopping ddna. Exception - " + e.getMessage());
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            super.onStop();
            try {
                // Needs only an instance, not a started session. It is queued on the worker
                // thread, behind events already submitted.
                if(mDDNABridge.haveInstance()){
                    mExecutionPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            mDDNABridge.recordEvent("gameEnded");
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed sending event gameEnded. Exception - " + e.getMessage());
            }
        }

        @Override
        public void onResume(final TTPSessionMgr.SessionState sessionState) {
            // Runs only with a started SDK. The event is recorded on the calling thread, not
            // through the worker queue. It carries the app version, push registration id and
            // locale.
            if(mDDNABridge.haveInstance() && mDDNABridge.isStarted())
            {
                Log.d("DeltaDNA", "Sending 'gameStarted' event");
                final Event gameStartedEvent = safedk_Event_putParam_3b2d962e29864be7151bac7bfd8960ce(
                        safedk_Event_putParam_3b2d962e29864be7151bac7bfd8960ce(
                                safedk_Event_putParam_3b2d962e29864be7151bac7bfd8960ce(
                                        safedk_Event_init_827df0618cf949575baf99f9bfc34199("gameStarted"),
                                        "clientVersion",  mAppInfo.getAppVer()),
                                "androidRegistrationID", mDDNABridge.getRegistrationId()),
                        "userLocale", safedk_ClientInfo_locale_f9d90cb866203f18a91410c100fc7dae());

                try {
                    mDDNABridge.recordEvent(gameStartedEvent);
                } catch (Exception e) {
                    Log.e("DeltaDNA", "Failed sending event gameStarted. Exception - " + e.getMessage());
                }
            }
        }

        @Override
        public void onPaused() {
        }
    }

    @Override
    public void onConsentUpdate() {

    }

    @Override
    public void addExtras(JSONObject extras) {
        // Later calls add to or replace keys in the stored extras. The false flag passed here
        // differs from the true used in agentModifyParams.
        mExtras = TTPUtils.mergeJsons(mExtras, extras, false);
    }

    @Override
    public void removeExtras(String[] extras) {
        // A null or empty array changes nothing, and names not present are skipped.
        if(extras != null && extras.length > 0) {
            for(String extra : extras) {
                if(mExtras.has(extra)) {
                    mExtras.remove(extra);
                }
            }
        }
    }

    // SDK call wrappers: skip the call when the DeltaDNA SDK is disabled and measure its duration otherwise

    public static DDNA.Configuration safedk_DDNA$Configuration_clientVersion_881a50e2863a740e17b918119469e242(DDNA.Configuration config,
            String version) {
        // Every wrapper below checks the enabled state before touching its arguments, so chaining
        // calls on a null result from a disabled wrapper returns null instead of throwing.
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA$Configuration;->clientVersion(Ljava/lang/String;)Lcom/deltadna/android/sdk/DDNA$Configuration;");
        // When the SDK is disabled, the configuration is null, so initializeDDNASDK passes a null
        // configuration to the bridge.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/DDNA$Configuration;->clientVersion(Ljava/lang/String;)Lcom/deltadna/android/sdk/DDNA$Configuration;");
        DDNA.Configuration configuration = config.clientVersion(version);
        instance.stopMeasure("Lcom/deltadna/android/sdk/DDNA$Configuration;->clientVersion(Ljava/lang/String;)Lcom/deltadna/android/sdk/DDNA$Configuration;");
        return configuration;
    }

    public static DDNA.Configuration safedk_DDNA$Configuration_init_faafd412cc809457d8e2ad5a154b56c2(Application application,
            String environmentKey, String collectUrl, String engageUrl) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA$Configuration;-><init>(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // Disabled gives null. Otherwise the configuration is built from the application,
        // environment key and the two URLs, which may be empty strings.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/DDNA$Configuration;-><init>(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        DDNA.Configuration configuration = new DDNA.Configuration(application, environmentKey, collectUrl, engageUrl);
        instance.stopMeasure("Lcom/deltadna/android/sdk/DDNA$Configuration;-><init>(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        return configuration;
    }

    public static String safedk_Engagement_getError_ad180a6bc1febd4647d43a7b1f311635(Engagement engagement) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Engagement;->getError()Ljava/lang/String;");
        // Disabled does not give null here. The value is whatever DexBridge generates for a
        // String, so callers' null checks decide what counts as an error.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Engagement;->getError()Ljava/lang/String;");
        String error = engagement.getError();
        instance.stopMeasure("Lcom/deltadna/android/sdk/Engagement;->getError()Ljava/lang/String;");
        return error;
    }

    public static JSONObject safedk_Engagement_getJson_594c854e0b8f2f1993eb7e944fc56617(Engagement engagement) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Engagement;->getJson()Lorg/json/JSONObject;");
        // Disabled gives DexBridge's generated object for JSONObject, not null. requestEngagement
        // then checks it for null or emptiness.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return (JSONObject) DexBridge.generateEmptyObject("Lorg/json/JSONObject;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Engagement;->getJson()Lorg/json/JSONObject;");
        JSONObject json = engagement.getJson();
        instance.stopMeasure("Lcom/deltadna/android/sdk/Engagement;->getJson()Lorg/json/JSONObject;");
        return json;
    }

    public static Engagement safedk_Engagement_init_3d504341eff46dcfe8377a7a8305ffb1(String decisionPoint, Params params) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        // Disabled gives a null engagement, which requestEngagement passes on to the bridge.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        Engagement engagement = new Engagement<>(decisionPoint, params);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        return engagement;
    }

    public static Engagement safedk_Engagement_init_e5aae55b3eb57388003fa881d5d8a31b(String decisionPoint) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;)V");
        Engagement engagement = new Engagement<>(decisionPoint);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Engagement;-><init>(Ljava/lang/String;)V");
        return engagement;
    }

    public static Event safedk_Event_init_1cf8bcb1306a6bc81aef4c29620adbcc(String name, Params params) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        // Disabled gives a null event, which agentLogEvent still queues for recording.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        Event event = new Event<>(name, params);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;Lcom/deltadna/android/sdk/Params;)V");
        return event;
    }

    public static Event safedk_Event_init_827df0618cf949575baf99f9bfc34199(String name) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;)V");
        Event event = new Event<>(name);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Event;-><init>(Ljava/lang/String;)V");
        return event;
    }

    public static Event safedk_Event_putParam_3b2d962e29864be7151bac7bfd8960ce(Event event, String key, Object value) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Event;->putParam(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Event;");
        // Returns the event that putParam returns, so calls can be chained as in the gameStarted
        // event.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Event;->putParam(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Event;");
        Event result = event.putParam(key, value);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Event;->putParam(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Event;");
        return result;
    }

    public static String safedk_ClientInfo_locale_f9d90cb866203f18a91410c100fc7dae() {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/helpers/ClientInfo;->locale()Ljava/lang/String;");
        // Disabled gives DexBridge's generated String for the locale.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/helpers/ClientInfo;->locale()Ljava/lang/String;");
        String locale = ClientInfo.locale();
        instance.stopMeasure("Lcom/deltadna/android/sdk/helpers/ClientInfo;->locale()Ljava/lang/String;");
        return locale;
    }

    public static ImageMessage safedk_ImageMessage_create_b47d97f2c380d214a6daa84e855d5b25(Engagement engagement) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/ImageMessage;->create(Lcom/deltadna/android/sdk/Engagement;)Lcom/deltadna/android/sdk/ImageMessage;");
        // Disabled gives null, so requestEngagement treats the reply as having no image message.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/ImageMessage;->create(Lcom/deltadna/android/sdk/Engagement;)Lcom/deltadna/android/sdk/ImageMessage;");
        ImageMessage message = ImageMessage.create(engagement);
        instance.stopMeasure("Lcom/deltadna/android/sdk/ImageMessage;->create(Lcom/deltadna/android/sdk/Engagement;)Lcom/deltadna/android/sdk/ImageMessage;");
        return message;
    }

    public static void safedk_ImageMessage_prepare_ce9889095526051e043a5bd7999320cd(ImageMessage message,
            ImageMessage.PrepareListener listener) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/ImageMessage;->prepare(Lcom/deltadna/android/sdk/ImageMessage$PrepareListener;)V");
        // Disabled returns without preparing, so neither prepare callback runs and the message is
        // never stored.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/ImageMessage;->prepare(Lcom/deltadna/android/sdk/ImageMessage$PrepareListener;)V");
        message.prepare(listener);
        instance.stopMeasure("Lcom/deltadna/android/sdk/ImageMessage;->prepare(Lcom/deltadna/android/sdk/ImageMessage$PrepareListener;)V");
    }

    public static void safedk_ImageMessageActivity_handleResult_988a5f5c14e0ed463bf62c37d5f82ad6(int resultCode, Intent data,
            ImageMessageResultListener listener) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/ImageMessageActivity;->handleResult(ILandroid/content/Intent;Lcom/deltadna/android/sdk/listeners/ImageMessageResultListener;)V");
        // Disabled returns without calling the listener, so the shown decision point stays set and
        // showImageMessage refuses later messages.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/ImageMessageActivity;->handleResult(ILandroid/content/Intent;Lcom/deltadna/android/sdk/listeners/ImageMessageResultListener;)V");
        ImageMessageActivity.handleResult(resultCode, data, listener);
        instance.stopMeasure("Lcom/deltadna/android/sdk/ImageMessageActivity;->handleResult(ILandroid/content/Intent;Lcom/deltadna/android/sdk/listeners/ImageMessageResultListener;)V");
    }

    public static void safedk_ImageMessage_show_faec9a20105b37d1965c8efc4459d733(ImageMessage message, Activity activity, int requestCode) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/ImageMessage;->show(Landroid/app/Activity;I)V");
        // Disabled returns without showing, but showImageMessage has already marked the decision
        // point as shown.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/ImageMessage;->show(Landroid/app/Activity;I)V");
        message.show(activity, requestCode);
        instance.stopMeasure("Lcom/deltadna/android/sdk/ImageMessage;->show(Landroid/app/Activity;I)V");
    }

    public static Params safedk_Params_init_09a6793fc963ef677a96bab1d3b0e54d(JSONObject json) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Params;-><init>(Lorg/json/JSONObject;)V");
        // Disabled gives null params for the event.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Params;-><init>(Lorg/json/JSONObject;)V");
        Params params = new Params(json);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Params;-><init>(Lorg/json/JSONObject;)V");
        return params;
    }

    public static Params safedk_Params_init_0f9d3f06911d43bfa4f783940efbe438() {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Params;-><init>()V");
        // Disabled gives null, and every later put on it also returns null.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/Params;-><init>()V");
        Params params = new Params();
        instance.stopMeasure("Lcom/deltadna/android/sdk/Params;-><init>()V");
        return params;
    }

    public static Params safedk_Params_put_a6e7c0f6e1261994c91847dcbd228ba6(Params params, String key, Object value) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/Params;->put(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Params;");
        // Returns what Params.put returns. requestEngagement ignores it and keeps its own
        // reference.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/Params;->put(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Params;");
        Params result = params.put(key, value);
        instance.stopMeasure("Lcom/deltadna/android/sdk/Params;->put(Ljava/lang/String;Ljava/lang/Object;)Lcom/deltadna/android/sdk/Params;");
        return result;
    }

    public static void safedk_Settings_setBackgroundEventUploadRepeatRateSeconds_32465ab26f6872fed2a5e55f79d9f480(Settings settings,
            int seconds) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/helpers/Settings;->setBackgroundEventUploadRepeatRateSeconds(I)V");
        // Applied after initialization on the settings taken from the bridge.
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/helpers/Settings;->setBackgroundEventUploadRepeatRateSeconds(I)V");
        settings.setBackgroundEventUploadRepeatRateSeconds(seconds);
        instance.stopMeasure("Lcom/deltadna/android/sdk/helpers/Settings;->setBackgroundEventUploadRepeatRateSeconds(I)V");
    }

    public static void safedk_Settings_setDebugMode_966ff1f1149da3c799d43260a2cf65ad(Settings settings, boolean debugMode) {
        // Applied together with the upload rate, before startSdk.
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/helpers/Settings;->setDebugMode(Z)V");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.deltadna.android.sdk",
                "Lcom/deltadna/android/sdk/helpers/Settings;->setDebugMode(Z)V");
        settings.setDebugMode(debugMode);
        instance.stopMeasure("Lcom/deltadna/android/sdk/helpers/Settings;->setDebugMode(Z)V");
    }

    /**
     * Persisted per-decision-point state for engagements. It holds the last good response, the
     * first exclusion decision, and whether the exclusion event was sent. Each is a JSON object
     * keyed by decision point, kept in memory and rewritten to local storage whole on every
     * change.
     */
    private class RequestEngagementCachedResponses{

        private TTPAnalyticsAgent mAgent;
        private TTPLocalStorage mLocalStorage;
        TTPAppInfo mAppInfo;
        private static final String ANALYTICS_ENGAGEMENT_EXCLUSIONS = "requestEngagementExclusions";
        private static final String ANALYTICS_CACHE_VERSION = "requestEngagementCachedAppVersion";
        private static final String ANALYTICS_SENT_EXCLUSIONS = "requestEngagementSentExclusions";
        private static final String ANALYTICS_ENGAGEMENT_CACHED_RESPONSES = "requestEngagementCachedRepsonses";

        private JSONObject mCachedResponses;
        private JSONObject mExclusions;
        private JSONObject mSentExclusions;

        /**
         * Names registered through addSpecialParameters. Empty until then.
         */
        Set<String> mTTPParameters;

        public RequestEngagementCachedResponses(DeltaDNAAgent agent, TTPLocalStorage persistency, TTPAppInfo appInfo) {
            mTTPParameters = new HashSet<>();
            mAgent = agent;
            mLocalStorage = persistency;
            mAppInfo = appInfo;
            String lastCachedAppVersion = mLocalStorage.getString(ANALYTICS_CACHE_VERSION);
            String currentAppVersion = mAppInfo.getAppVer();
            // After an app update, cached responses are wiped, but exclusions and sent exclusions
            // stay. A user excluded before the update stays excluded. A null current version keeps
            // the cache.
            if(currentAppVersion != null && !currentAppVersion.equals(lastCachedAppVersion))
            {
                mLocalStorage.delete(ANALYTICS_ENGAGEMENT_CACHED_RESPONSES);
                mLocalStorage.setString(ANALYTICS_CACHE_VERSION, currentAppVersion);
            }

            String jsonRequestEngagementCachedResponses =
                    mLocalStorage.getString(ANALYTICS_ENGAGEMENT_CACHED_RESPONSES);
            String jsonEngagementExclusions = mLocalStorage.getString(ANALYTICS_ENGAGEMENT_EXCLUSIONS);
            String jsonSentExclusions = mLocalStorage.getString(ANALYTICS_SENT_EXCLUSIONS);
            // If any of the three stored strings fails to parse, all three start empty, including
            // the ones that parsed.
            try {
                mCachedResponses = jsonRequestEngagementCachedResponses == null ? new JSONObject() : new JSONObject(jsonRequestEngagementCachedResponses);
                mExclusions = jsonEngagementExclusions == null ? new JSONObject() : new JSONObject(jsonEngagementExclusions);
                mSentExclusions = jsonSentExclusions == null ? new JSONObject() : new JSONObject(jsonSentExclusions);
            } catch (JSONException e) {
                mCachedResponses = new JSONObject();
                mExclusions = new JSONObject();
                mSentExclusions = new JSONObject();
            }
        }

        /**
         * With no stored version, it only records the current one. After a version change, it
         * keeps just the A/B decision point's cached response, with its parameters cut down to TTP
         * names. Example: parameters {a:1, b:2} with TTP names {a} become {a:1}. Every other
         * decision point is dropped.
         */
        public void clearAllButTTPParams() {
            String lastCachedAppVersion = mLocalStorage.getString(ANALYTICS_CACHE_VERSION);
            String currentAppVersion = mAppInfo.getAppVer();
            if(lastCachedAppVersion == null)
            {
                mLocalStorage.setString(ANALYTICS_CACHE_VERSION, currentAppVersion);
            }
            else if(currentAppVersion != null && !currentAppVersion.equals(lastCachedAppVersion))
            {
                JSONObject cachedResponse = getCachedResponse(AB_TEST_TT_PLUGINS_DECISION_POINT);
                mCachedResponses = new JSONObject();
                if(cachedResponse != null)
                {
                    JSONObject parameters = cachedResponse.optJSONObject("parameters");
                    if(parameters != null)
                    {
                        for(Iterator<String> iter = parameters.keys(); iter.hasNext();)
                        {
                            String key = iter.next();
                            if(!mTTPParameters.contains(key))
                            {
                                // Removing through the keys iterator drops the entry from the
                                // cached parameters object itself.
                                iter.remove();
                            }
                        }
                    }

                    try {
                        mCachedResponses.put(AB_TEST_TT_PLUGINS_DECISION_POINT, cachedResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mLocalStorage.setString(ANALYTICS_ENGAGEMENT_CACHED_RESPONSES, mCachedResponses.toString());
                mLocalStorage.setString(ANALYTICS_CACHE_VERSION, currentAppVersion);
            }
        }

        /**
         * The exclusion flag is written only if none exists, so the first reply fixes it. The
         * response replaces any earlier one. Both are persisted at once.
         */
        public void addCachedResponse(String decisionPoint, JSONObject response, boolean excluded){
            try {
                if(!mExclusions.has(decisionPoint)) {
                    mExclusions.put(decisionPoint, excluded);
                    mLocalStorage.setString(ANALYTICS_ENGAGEMENT_EXCLUSIONS, mExclusions.toString());
                }
                mCachedResponses.put(decisionPoint, response);
                mLocalStorage.setString(ANALYTICS_ENGAGEMENT_CACHED_RESPONSES, mCachedResponses.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public JSONObject getCachedResponse(String decisionPoint){
            // Null when nothing is cached for the decision point or the stored value is not an
            // object.
            return mCachedResponses.optJSONObject(decisionPoint);
        }

        /**
         * Removes the TTP parameter names from the cached response's parameters and persists the
         * result. With no cached response, putting null removes the key.
         */
        public void clearParameters(String decisionPoint) {
            JSONObject response = getCachedResponse(decisionPoint);
            if(response != null)
            {
                JSONObject parameters = response.optJSONObject("parameters");
                if(parameters != null)
                {
                    for(String param : mTTPParameters)
                    {
                        parameters.remove(param);
                    }
                }
            }

            try {
                mCachedResponses.put(decisionPoint, response);
                mLocalStorage.setString(ANALYTICS_ENGAGEMENT_CACHED_RESPONSES, mCachedResponses.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public ExclusionState isExcluded(String decisionPoint) {
            // NONE when no decision is stored. Otherwise the stored boolean picks EXCLUDED or
            // INCLUDED.
            return !mExclusions.has(decisionPoint) ? ExclusionState.NONE : mExclusions.optBoolean(decisionPoint, false) ? ExclusionState.EXCLUDED : ExclusionState.INCLUDED;
        }

        /**
         * True once didSendExclusion has run for the decision point, in this run or an earlier
         * one.
         */
        public boolean wasExclusionSent(String decisionPoint) {
            return mSentExclusions.has(decisionPoint);
        }

        public void didSendExclusion(String decisionPoint) {
            try {
                mSentExclusions.put(decisionPoint, true);
                mLocalStorage.setString(ANALYTICS_SENT_EXCLUSIONS, mSentExclusions.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
