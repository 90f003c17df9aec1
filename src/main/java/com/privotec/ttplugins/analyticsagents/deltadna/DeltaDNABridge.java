/*
 * Routes the plugin's calls to the DeltaDNA analytics SDK through a layer of static SafeDK
 * wrappers. Each instance method first gets the SDK singleton through the instance wrapper, then
 * passes it to the wrapper for the operation it needs. Every wrapper logs the call and returns a
 * fallback value when the SDK is switched off; otherwise it wraps the real call in start and stop
 * timing measures. The only shared state is the SDK singleton, which initialise creates and
 * haveInstance can probe without throwing.
 */
package com.privotec.ttplugins.analyticsagents.deltadna;

import androidx.annotation.Nullable;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.EventAction;
import com.deltadna.android.sdk.exceptions.NotInitialisedException;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.deltadna.android.sdk.listeners.EventListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;

/**
 * Holds no SDK handle of its own, so each call looks up the singleton afresh and sees whatever
 * state the SDK is in at that moment.
 */
public class DeltaDNABridge {
    private TTPAppInfo mAppInfo;

    DeltaDNABridge(final TTPAppInfo appInfo) {
        this.mAppInfo = appInfo;
    }

    /**
     * Yields false in two cases: the instance lookup throws NotInitialisedException because
     * initialise has not run yet, or the SDK is disabled, so the wrapper returns null without
     * asking the SDK.
     */
    boolean haveInstance() {
        boolean retVal = false;
        try {
            if(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d() != null) {
                retVal = true;
            }
        } catch (NotInitialisedException ex) {
            // not initialised yet, no instance
        }
        return retVal;
    }

    /**
     * Unlike haveInstance, this lets NotInitialisedException reach the caller. The exception must
     * be unchecked, since no wrapper declares it. When the SDK is disabled, the null instance is
     * never dereferenced, because the isStarted wrapper repeats the enabled check first and
     * returns false.
     */
    boolean isStarted() {
        return safedk_DDNA_isStarted_ae94b6555f128d4e916ea5fb89b9d39e(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }
    /**
     * Drops the handle the SDK returns. A disabled SDK is handled the same way as in isStarted:
     * the null instance is passed along and the wrapper returns before using it.
     */
    public void stopSdk() {
        safedk_DDNA_stopSdk_0eea0d129e82bc59ff6a46e221d77b31(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }
    /**
     * When the SDK is disabled, the value comes from DexBridge.generateEmptyObject rather than
     * from the SDK.
     */
    @Nullable
    public String getUserId() {
        return safedk_DDNA_getUserId_d2b7b59d390acd3501db24894eadecd0(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }

    /**
     * The type parameter ties the listener to the same Engagement subtype as the request, which
     * the raw-typed wrapper no longer checks. Returns the SDK handle, or null when the SDK is
     * disabled.
     */
    public <E extends Engagement> DDNA requestEngagement(E engagement, EngageListener<E> listener) {
        return safedk_DDNA_requestEngagement_7df4c00c92f4f567e8145208d10a95bd(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d(), engagement, listener);
    }
    /**
     * Records a prebuilt Event. The EventAction the SDK returns is discarded, so callers get no
     * action object through this bridge.
     */
    public void recordEvent(final Event event){
        safedk_DDNA_recordEvent_6251aa3fb18ea9cf1ef1f3fa74dc14e3(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d(), event);
    }

    /**
     * Records an event by name only, with no parameters. It uses a separate wrapper because the
     * SDK overloads recordEvent on the argument type.
     */
    public void recordEvent(final String event){
        safedk_DDNA_recordEvent_036d12d24592cc6938fde4e5e2040302(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d(), event);
    }

    /**
     * Returns null, not an empty Settings, when the SDK is disabled, so callers must null-check
     * before changing settings.
     */
    public Settings getSettings() {
        return safedk_DDNA_getSettings_710d82bf3a478467ff29b65d70de18f3(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }

    /**
     * Initialisation and listener registration happen in one expression. initialise creates the
     * singleton and returns it, and register is called on that returned object rather than on a
     * new instance lookup. When the SDK is disabled, initialise yields null and the register
     * wrapper returns null without touching it, so nothing is registered.
     */
    public void initialise(final DDNA.Configuration configuration, final EventListener callback) {
        safedk_DDNA_register_9997d28cb963116ca93f50ad2ef521f3(safedk_DDNA_initialise_0614c8c3953810704b3967c925b8035e(configuration), callback);
    }

    /**
     * Before initialise has run, the instance lookup here throws instead of returning a handle.
     */
    public void startSdk() {
        safedk_DDNA_startSdk_c78b3414105b77d76ccafa081dd0940d(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }

    /**
     * As with getUserId, a disabled SDK gives an empty String object from DexBridge rather than
     * null.
     */
    public String getRegistrationId() {
        return safedk_DDNA_getRegistrationId_783a9ca6dcb8d406280c17c087c2d834(safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d());
    }

    // SafeDK wrappers: skip the call when the DeltaDNA SDK is disabled, otherwise measure its time.

    public static String safedk_DDNA_getRegistrationId_783a9ca6dcb8d406280c17c087c2d834(DDNA ddna) {
        // Each wrapper logs the full method signature before the enabled check, so calls appear in
        // the log even when they are skipped.
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->getRegistrationId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // The same signature string goes to stopMeasure after the call; only the start also takes
        // the SDK package name.
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->getRegistrationId()Ljava/lang/String;");
        // If this call throws, stopMeasure is never reached, because the measure pair is not in a
        // finally block. The same holds in every wrapper below.
        String registrationId = ddna.getRegistrationId();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->getRegistrationId()Ljava/lang/String;");
        return registrationId;
    }

    public static Settings safedk_DDNA_getSettings_710d82bf3a478467ff29b65d70de18f3(DDNA ddna) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->getSettings()Lcom/deltadna/android/sdk/helpers/Settings;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->getSettings()Lcom/deltadna/android/sdk/helpers/Settings;");
        Settings settings = ddna.getSettings();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->getSettings()Lcom/deltadna/android/sdk/helpers/Settings;");
        return settings;
    }

    public static String safedk_DDNA_getUserId_d2b7b59d390acd3501db24894eadecd0(DDNA ddna) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->getUserId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->getUserId()Ljava/lang/String;");
        String userId = ddna.getUserId();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->getUserId()Ljava/lang/String;");
        return userId;
    }

    /**
     * Static because DDNA.initialise is static and needs no existing instance. This is the one
     * wrapper that creates the singleton rather than receiving it.
     */
    public static DDNA safedk_DDNA_initialise_0614c8c3953810704b3967c925b8035e(DDNA.Configuration configuration) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->initialise(Lcom/deltadna/android/sdk/DDNA$Configuration;)Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->initialise(Lcom/deltadna/android/sdk/DDNA$Configuration;)Lcom/deltadna/android/sdk/DDNA;");
        DDNA ddna = DDNA.initialise(configuration);
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->initialise(Lcom/deltadna/android/sdk/DDNA$Configuration;)Lcom/deltadna/android/sdk/DDNA;");
        return ddna;
    }

    /**
     * Runs once per bridge operation, so each operation logs and times two SDK calls: this lookup
     * and the operation itself.
     */
    public static DDNA safedk_DDNA_instance_85e8560bdea367457946de1e6b95690d() {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->instance()Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->instance()Lcom/deltadna/android/sdk/DDNA;");
        // DDNA.instance can throw NotInitialisedException before initialise. It propagates out of
        // this wrapper, and only haveInstance catches it.
        DDNA ddna = DDNA.instance();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->instance()Lcom/deltadna/android/sdk/DDNA;");
        return ddna;
    }

    public static boolean safedk_DDNA_isStarted_ae94b6555f128d4e916ea5fb89b9d39e(DDNA ddna) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->isStarted()Z");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            // The fallback is false rather than null because the return type is primitive.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->isStarted()Z");
        boolean started = ddna.isStarted();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->isStarted()Z");
        return started;
    }

    /**
     * Reached only from recordEvent(String), and its EventAction result is discarded there.
     */
    public static EventAction safedk_DDNA_recordEvent_036d12d24592cc6938fde4e5e2040302(DDNA ddna, String event) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->recordEvent(Ljava/lang/String;)Lcom/deltadna/android/sdk/EventAction;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->recordEvent(Ljava/lang/String;)Lcom/deltadna/android/sdk/EventAction;");
        EventAction action = ddna.recordEvent(event);
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->recordEvent(Ljava/lang/String;)Lcom/deltadna/android/sdk/EventAction;");
        return action;
    }

    public static EventAction safedk_DDNA_recordEvent_6251aa3fb18ea9cf1ef1f3fa74dc14e3(DDNA ddna, Event event) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->recordEvent(Lcom/deltadna/android/sdk/Event;)Lcom/deltadna/android/sdk/EventAction;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->recordEvent(Lcom/deltadna/android/sdk/Event;)Lcom/deltadna/android/sdk/EventAction;");
        EventAction action = ddna.recordEvent(event);
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->recordEvent(Lcom/deltadna/android/sdk/Event;)Lcom/deltadna/android/sdk/EventAction;");
        return action;
    }

    /**
     * Receives the object just returned by the initialise wrapper, which is null when the SDK is
     * disabled. The enabled check returns before that null is used.
     */
    public static DDNA safedk_DDNA_register_9997d28cb963116ca93f50ad2ef521f3(DDNA ddna, EventListener listener) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->register(Lcom/deltadna/android/sdk/listeners/EventListener;)Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->register(Lcom/deltadna/android/sdk/listeners/EventListener;)Lcom/deltadna/android/sdk/DDNA;");
        DDNA result = ddna.register(listener);
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->register(Lcom/deltadna/android/sdk/listeners/EventListener;)Lcom/deltadna/android/sdk/DDNA;");
        return result;
    }

    /**
     * Takes raw Engagement and EngageListener types, so the pairing of listener to engagement
     * subtype is enforced only by the bridge's generic requestEngagement.
     */
    public static DDNA safedk_DDNA_requestEngagement_7df4c00c92f4f567e8145208d10a95bd(DDNA ddna, Engagement engagement, EngageListener listener) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->requestEngagement(Lcom/deltadna/android/sdk/Engagement;Lcom/deltadna/android/sdk/listeners/EngageListener;)Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->requestEngagement(Lcom/deltadna/android/sdk/Engagement;Lcom/deltadna/android/sdk/listeners/EngageListener;)Lcom/deltadna/android/sdk/DDNA;");
        DDNA result = ddna.requestEngagement(engagement, listener);
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->requestEngagement(Lcom/deltadna/android/sdk/Engagement;Lcom/deltadna/android/sdk/listeners/EngageListener;)Lcom/deltadna/android/sdk/DDNA;");
        return result;
    }

    /**
     * The bridge's startSdk ignores the returned DDNA and relies only on the side effect.
     */
    public static DDNA safedk_DDNA_startSdk_c78b3414105b77d76ccafa081dd0940d(DDNA ddna) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->startSdk()Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->startSdk()Lcom/deltadna/android/sdk/DDNA;");
        DDNA result = ddna.startSdk();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->startSdk()Lcom/deltadna/android/sdk/DDNA;");
        return result;
    }

    /**
     * Like startSdk, it receives whatever the instance lookup gave. When the SDK is disabled, it
     * returns null before dereferencing that value.
     */
    public static DDNA safedk_DDNA_stopSdk_0eea0d129e82bc59ff6a46e221d77b31(DDNA ddna) {
        Logger.d("DeltaDNA|SafeDK: Call> Lcom/deltadna/android/sdk/DDNA;->stopSdk()Lcom/deltadna/android/sdk/DDNA;");
        if (!DexBridge.isSDKEnabled("com.deltadna.android.sdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.deltadna.android.sdk", "Lcom/deltadna/android/sdk/DDNA;->stopSdk()Lcom/deltadna/android/sdk/DDNA;");
        DDNA result = ddna.stopSdk();
        stats.stopMeasure("Lcom/deltadna/android/sdk/DDNA;->stopSdk()Lcom/deltadna/android/sdk/DDNA;");
        return result;
    }

}
