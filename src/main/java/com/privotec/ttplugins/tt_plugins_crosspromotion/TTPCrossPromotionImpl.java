/*
 * Runs one cross-promotion interstitial through the Chartboost SDK: it starts the SDK with an app
 * id and signature, caches an ad at a fixed location, and shows it on request. The constructor
 * gathers services and registers lifecycle, remote config, consent, billing and connectivity
 * hooks, then starts the SDK at once unless remote configuration must arrive first. Once the SDK
 * reports didInitialize, the class replays create, start and resume to the SDK, and from then on
 * every caching trigger goes through handleCaching, which checks consent, purchases, foreground,
 * connectivity, status and the enable flags. Status moves from NotCached to Caching, Cached and
 * Showing, and back to NotCached on dismissal, load failure or a failed show. SDK callbacks fan
 * out to a listener list and analytics, and each SDK call or constant read goes through a static
 * wrapper that skips it when DexBridge reports the SDK disabled and times it otherwise.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.tt_plugins_crosspromotion.android.TTPNativeCrossPromotionDelegate;
import com.privotec.ttplugins.tt_plugins_crosspromotion.unity.TTPUnityCrossPromotionDelegate;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.BannersNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;
import com.privotec.ttplugins.ttpcore.interfaces.TTIDProvider;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ChartboostDelegate so the SDK's interstitial callbacks land on this instance once
 * initChartboost passes it to setDelegate. The implemented interfaces bring in consent updates,
 * TTID delivery, no-ads purchase changes and remote configuration.
 */
public class TTPCrossPromotionImpl extends ChartboostDelegate implements CrossPromotion, TTIDProvider.Listener, TTPService, TTPNoAdsItemPurchased, RemoteConfig.Listener {
    /**
     * Key for the Chartboost app id, read from the local crossPromotion section in the constructor
     * and from the remote payload in onRemoteConfigReady; it is also one of the three keys in
     * mRemoteParametersSet.
     */
    static final String CROSS_PROMOTION_CHARTBOOST_APP_ID = "chartboostId";
    /**
     * Key for the app signature, used in the same two places as the app id key; both values must
     * be non-empty before initChartboost or cacheAd will call the SDK.
     */
    static final String CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE = "chartboostSignature";
    /**
     * Name of the TTPConfiguration section that holds the local credentials.
     */
    private final static String CROSS_PROMOTION_CONFIG_NAME = "crossPromotion";
    private final static String TAG = "TTPCrossPromotionImpl";
    /**
     * Retry delay after a failed load: 30 * 1000 = 30000 ms, so a failing interstitial is
     * requested again about 30 seconds later if the app stays in the foreground. Declared long so
     * the product goes straight to Timer.schedule.
     */
    private static final long CROSS_PROMOTION_CACHING_DELAY = 30 * 1000;
    /**
     * The one named location used for every hasInterstitial, cacheInterstitial and
     * showInterstitial call. It is independent of the string passed to show, which only labels
     * analytics through mLocation.
     */
    private final static String CROSS_PROMOTION_CHARTBOOST_LOCATION = "sessionStart";

    /**
     * Host activity taken from TTPAppInfo at construction; the SDK start call and every lifecycle
     * forward receive this same reference.
     */
    private Activity mActivity;

    /**
     * Receivers of load, show, close and click events, called in insertion order: the Unity or
     * native delegate first, then the internal one that drives the popup manager and banners.
     * Created only by the two-argument constructor.
     */
    private List<TTPCrossPromotionDelegate> mListeners;
    /**
     * Pending retry scheduled by didFailToLoadInterstitial; null when no retry is waiting.
     */
    private Timer mTimer;
    /**
     * Caching state read by isReady and handleCaching. Most writes take the instance lock, since
     * the retry task runs on the Timer's own thread and also reaches this state.
     */
    private CrossPromotionStatus mStatus;

    /**
     * True between onPaused and onResume. While set, handleCaching requests nothing and
     * didFailToLoadInterstitial schedules no retry.
     */
    private boolean mApplicationInBG;
    /**
     * Starts false and is written only by the connectivity listener, so no caching happens until
     * that listener reports a connection.
     */
    private boolean mConnected;
    /**
     * Mirrors the no-ads purchase: read from Billing at construction and updated by
     * noAdsPurchased. While true, isReady returns false and handleCaching skips caching.
     */
    private boolean mNoAdsPurchased;

    /**
     * Null when no Analytics service is registered; each event helper checks it before logging.
     */
    @Nullable
    private Analytics mAnalytics;
    /**
     * App info service; supplies the activity both at construction and for consent forwarding.
     */
    private TTPAppInfo mAppInfo;

    /**
     * Null when no PopupMgr service exists; isReady then skips its shouldShow check and the show
     * notifications to it are dropped.
     */
    @Nullable
    private PopupMgr mPopupMgr;
    /**
     * Paused when an interstitial is shown and resumed when it closes, through the internal
     * listener; null-checked at each use.
     */
    private BannersNotifier mBannersNotifier;

    // Filled only when the Chartboost SDK is enabled, see the static block below
    private static String[] mRemoteParameters;
    /**
     * Keys this class asks RemoteConfig for: the app id key, the signature key and disableAds.
     * Passed to addListener in the constructor.
     */
    private static Set<String> mRemoteParametersSet;
    /**
     * Set true by the two-argument constructor; remote configuration can clear it through
     * disableAds, empty credentials or an app id of disable. Both handleCaching and
     * onRemoteConfigReady require it before doing work.
     */
    boolean mEnabled;
    /**
     * True from the constructor until onRemoteConfigReady when an enabled RemoteConfig exists;
     * while true, SDK start and caching are both deferred.
     */
    boolean mWaitForRemote;

    /**
     * Credentials start from local configuration and are replaced by remote values when the remote
     * payload carries either key.
     */
    String chartboostAppId;
    String chartboostAppSignature;
    /**
     * Set only in initChartboostLifecycle, after the SDK reports didInitialize. Gates lifecycle
     * forwarding and handleCaching, and keeps didInitialize from replaying the lifecycle twice.
     */
    private boolean isChartboostInitialized = false;
    /**
     * Lets only the first click of each displayed ad be reported; processClick clears it and
     * didDisplayInterstitial sets it again.
     */
    private boolean mProcessClick;
    /**
     * Null when no PrivacySettings service exists; consent then counts as given and never holds
     * back caching.
     */
    @Nullable
    private PrivacySettings mPrivacySettings;
    /**
     * Location string from the last show call, copied into analytics events; events carry NA
     * before any show.
     */
    private String mLocation;

    static {
        // Runs when the class loads: it logs, and only when DexBridge reports the com.chartboost
        // SDK enabled does it time and run the initializer that builds the remote parameter array
        // and set.
        Logger.d("Chartboost|SafeDK: Execution> Lcom/privotec/ttplugins/tt_plugins_crosspromotion/TTPCrossPromotionImpl;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.chartboost")) {
            StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/privotec/ttplugins/tt_plugins_crosspromotion/TTPCrossPromotionImpl;-><clinit>()V");
            safedk_TTPCrossPromotionImpl_clinit_878a9410de743150a24ee5652518525d();
            StartTimeStats.getInstance().stopMeasure("Lcom/privotec/ttplugins/tt_plugins_crosspromotion/TTPCrossPromotionImpl;-><clinit>()V");
        }
    }

    /**
     * Constructor that wires nothing: fields keep their defaults, so mListeners and mStatus are
     * null, no service hooks are registered and the SDK is not started.
     */
    @SuppressWarnings("unused")
    public TTPCrossPromotionImpl() {

    }

    /**
     * Builds the service from the service map in a fixed order: credentials and status, then
     * lifecycle, remote config and consent hooks, then purchase state, listeners and connectivity.
     * mPrivacySettings is fetched before initChartboost can run because setConsent reads it.
     */
    public TTPCrossPromotionImpl(TTPServiceManager.ServiceMap services, JSONObject values) {
        Log.d(TAG, "CrossPromotion start.");
        // Enabled by default; only onRemoteConfigReady can turn it off.
        mEnabled = true;
        mBannersNotifier = (BannersNotifier) services.getService(BannersNotifier.class);
        mAppInfo = (TTPAppInfo) services.getService(TTPAppInfo.class);

        mActivity = mAppInfo.getActivity();
        TTPConfiguration ttpConfiguration = (TTPConfiguration) services.getService(TTPConfiguration.class);
        // optString with a null fallback leaves a credential null when its key is absent, which
        // initChartboost and cacheAd treat as not configured.
        JSONObject xpromoConf = ttpConfiguration.getConfiguration(CROSS_PROMOTION_CONFIG_NAME);
        chartboostAppId = xpromoConf.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
        chartboostAppSignature = xpromoConf.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);

        // Starts NotCached so the first handleCaching after SDK initialization can request an ad;
        // it is set before the lifecycle hooks that call handleCaching are registered.
        mStatus = CrossPromotionStatus.NotCached;
        TTPAppLifeCycleMgr lifeCycleMgr = (TTPAppLifeCycleMgr) services.getService(TTPAppLifeCycleMgr.class);
        // Lifecycle hooks mirror app state into mApplicationInBG and forward each event to the
        // SDK, but only once isChartboostInitialized is set; events before that are not forwarded,
        // and initChartboostLifecycle replays create, start and resume instead.
        lifeCycleMgr.register(new AppLifeCycleOptionalListener() {
            @Override
            public void onResume(TTPSessionMgr.SessionState state) {
                super.onResume(state);
                Log.d(TAG, "onResume: isChartboostInitialized=" + isChartboostInitialized);
                // Foreground is marked before the initialization check, so a resume before SDK
                // start still lets later caching proceed.
                mApplicationInBG = false;
                if (isChartboostInitialized) {
                    safedk_Chartboost_onResume_b5250b69a582e5fb8c4a125b16410d2f(mActivity);
                    // Resume is a caching trigger; it takes the place of any retry Timer that
                    // onPaused dropped.
                    handleCaching();
                }
            }

            @Override
            public void onPaused() {
                super.onPaused();
                // Set before the SDK pause so handleCaching calls from connectivity, consent or
                // purchase changes request nothing while the app is in the background.
                mApplicationInBG = true;

                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

                if (isChartboostInitialized) {
                    safedk_Chartboost_onPause_49dfe0653b7e249a896454a9b6377934(mActivity);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart");
                if (isChartboostInitialized) {
                    safedk_Chartboost_onStart_f1274b3f8a0c83d4687a3a6ff6870613(mActivity);
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                if (isChartboostInitialized) {
                    safedk_Chartboost_onStop_619e3be2ab3cb315e83a47791bebf5de(mActivity);
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (isChartboostInitialized) {
                    safedk_Chartboost_onDestroy_46e04bb1a5bfa2727662cb1f37a34773(mActivity);
                }
            }

            @Override
            public boolean onBackPressed() {
                // When the SDK is initialized and its onBackPressed returns true, this returns
                // false without asking the base listener; in every other case it returns the base
                // listener's result. Example: with the SDK not yet initialized the result is
                // super.onBackPressed().
                return !(isChartboostInitialized && safedk_Chartboost_onBackPressed_0695b20b3c85705330b1794f23878fa2()) && super.onBackPressed();
            }
        });

        mAnalytics = (Analytics) services.getService(Analytics.class);

        RemoteConfig remoteConfig = (RemoteConfig) services.getService(RemoteConfig.class);
        // With an enabled RemoteConfig, SDK start waits for onRemoteConfigReady; otherwise the
        // local credentials are used right away.
        if (remoteConfig != null && remoteConfig.isEnabled()) {
            mWaitForRemote = true;
            remoteConfig.addListener(this, mRemoteParametersSet);
        }

        mPrivacySettings = (PrivacySettings) services.getService(PrivacySettings.class);
        if (!mWaitForRemote) {
            initChartboost();
        }

        // The privacy service is cast to TTIDProvider for TTID registration, so the registered
        // PrivacySettings implementation must also implement TTIDProvider or the cast throws
        // ClassCastException.
        if (mPrivacySettings != null) {
            ((TTIDProvider) mPrivacySettings).registerToTTID(this);
        }

        Billing billing = (Billing) services.getService(Billing.class);
        if (billing != null) {
            // Registration comes before reading the current state, so a purchase reported after
            // this point still reaches noAdsPurchased.
            billing.registerNoAdsItemPurchasedListener(this);
            mNoAdsPurchased = billing.isNoAdsItemPurchased();
        } else {
            mNoAdsPurchased = false;
        }

        mPopupMgr = (PopupMgr) services.getService(PopupMgr.class);

        TTPUnityMessenger messenger = (TTPUnityMessenger) services.getService(TTPUnityMessenger.class);
        mListeners = new ArrayList<>();
        // When a TTPUnityMessenger service exists, events go to the Unity delegate; otherwise a
        // native delegate built with the activity receives them.
        if (messenger != null) {
            mListeners.add(new TTPUnityCrossPromotionDelegate(messenger));
        } else {
            mListeners.add(new TTPNativeCrossPromotionDelegate(mActivity));
        }

        // Internal listener, added last: a shown ad reports onShow and pauses banners, a closed ad
        // reports onClose and resumes them, and a failed show reports onShowFailed. Load,
        // load-failure and click events need no action here.
        mListeners.add(new TTPCrossPromotionDelegate() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onShown() {
                if (mPopupMgr != null) {
                    mPopupMgr.onShow(TTPsourceType.TTP_INTERSTITIAL);
                }
                if (mBannersNotifier != null) {
                    // The requester tag is the simple name of the runtime class, so this pause and
                    // the resume in onClosed carry the same tag.
                    mBannersNotifier.requestBannerAction(BannersNotifier.Action.PAUSE, TTPCrossPromotionImpl.this.getClass().getSimpleName());
                }
            }

            @Override
            public void onShowFailed(String error) {
                if (mPopupMgr != null) {
                    mPopupMgr.onShowFailed(TTPsourceType.TTP_INTERSTITIAL);
                }
            }

            @Override
            public void onFailedLoading(String error) {

            }

            @Override
            public void onClosed() {
                if (mPopupMgr != null) {
                    mPopupMgr.onClose(TTPsourceType.TTP_INTERSTITIAL);
                }
                if (mBannersNotifier != null) {
                    mBannersNotifier.requestBannerAction(BannersNotifier.Action.RESUME, TTPCrossPromotionImpl.this.getClass().getSimpleName());
                }
            }

            @Override
            public void onClicked() {

            }

        });

        // Starts in the foreground and ready to report the first click.
        mApplicationInBG = false;
        mProcessClick = true;

        TTPConnectivityManager connectivityManager = (TTPConnectivityManager) services.getService(TTPConnectivityManager.class);
        // A connectivity change updates mConnected and then tries caching; a lost connection only
        // stops new requests, it does not cancel a pending retry or touch mStatus.
        connectivityManager.addListener(new TTPConnectivityManager.Listener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                mConnected = connected;
                Log.d(TAG, "onConnectivityChanged:: connected - " + connected);
                handleCaching();
            }
        });
    }

    /**
     * Starts the SDK when both credentials are non-empty. The delegate is set before
     * startWithAppId so didInitialize and later callbacks reach this instance, and consent, when
     * known, is forwarded before start. The SDK counts as usable only once didInitialize arrives,
     * not when this returns.
     */
    protected void initChartboost() {
        Log.d(TAG, "initChartboost: " + "appId=" + chartboostAppId + " hasAppSignature=" + !TextUtils.isEmpty(chartboostAppSignature));

        // Null or empty credentials return here before the delegate is set or the SDK is started,
        // so isChartboostInitialized stays false and handleCaching returns early.
        if (TextUtils.isEmpty(chartboostAppId) || TextUtils.isEmpty(chartboostAppSignature)) {
            Log.d(TAG, "initChartboost: not initialized: key is empty");
            return;
        }

        safedk_Chartboost_setDelegate_2bbbb78cd95d64ec8528b6a6b846c127(this);
        setConsent();

        safedk_Chartboost_startWithAppId_12fd46b10883ae4402234479fa984409(mActivity, chartboostAppId, chartboostAppSignature);
        // SDK logging is set to the ALL level right after start.
        safedk_Chartboost_setLoggingLevel_116677e0fd254cfc5f22e425aa0b1e10(safedk_getSField_CBLogging$Level_ALL_8d171d8e2ee1dad9151b91c1089e135b());
    }

    /**
     * Consent is forwarded only once it is known. With no privacy service at all, consent counts as
     * given, the user is not under age, the version is null and consent is not required. Consent
     * UA marks the user as under age; NE or PA count as consent given; any value but NE makes
     * consent required.
     */
    private void setConsent() {
        Log.d(TAG, "setConsent: ");
        // UNKNOWN means nothing is forwarded now; onConsentUpdate calls this again once consent
        // changes. Worked case: consent PA gives gotConsent true, isUnderAge false and
        // isConsentRequired true.
        if (mPrivacySettings == null || mPrivacySettings.getConsent() != ConsentType.UNKNOWN) {
            boolean isUnderAge = mPrivacySettings != null && mPrivacySettings.getConsent() == ConsentType.UA;
            boolean gotConsent = mPrivacySettings == null || (mPrivacySettings.getConsent() == ConsentType.NE || mPrivacySettings.getConsent() == ConsentType.PA);
            String privacyVersion = mPrivacySettings == null ? null : mPrivacySettings.getVersion();
            boolean isConsentRequired = mPrivacySettings != null && mPrivacySettings.getConsent() != ConsentType.NE;
            // The shared TTPForwardConsentCrossPromotion instance receives the activity, the three
            // flags, the privacy version and the analytics service.
            TTPForwardConsentCrossPromotion.sharedInstance().setConsent(mAppInfo.getActivity(), gotConsent, isUnderAge, privacyVersion, isConsentRequired, mAnalytics);
        } else {
            Log.d(TAG, "setConsent - no consent yet.");
        }
    }

    /**
     * Runs from didInitialize only while the flag is false: it marks the SDK usable, replays
     * create, start and resume for the activity, which the lifecycle hooks could not forward
     * before the flag was set, and then tries caching.
     */
    private void initChartboostLifecycle() {
        Log.d(TAG, "initChartboostLifecycle: ");
        // The flag is set first so handleCaching at the end sees the SDK as ready.
        isChartboostInitialized = true;
        safedk_Chartboost_onCreate_f13e9567818acd60006306e338e4f155(mActivity);
        safedk_Chartboost_onStart_f1274b3f8a0c83d4687a3a6ff6870613(mActivity);
        safedk_Chartboost_onResume_b5250b69a582e5fb8c4a125b16410d2f(mActivity);
        handleCaching();
    }

    /**
     * Requests an interstitial for the fixed location unless the SDK already holds one. Called
     * only from handleCaching, which has already checked that status is NotCached and the other
     * conditions hold.
     */
    private void cacheAd() {
        Log.d(TAG, "cacheAd: ");
        // Status moves to Caching before any SDK call, so another handleCaching while a request is
        // in flight sends no second request.
        mStatus = CrossPromotionStatus.Caching;

        if (!TextUtils.isEmpty(chartboostAppId) &&
                !TextUtils.isEmpty(chartboostAppSignature)) {

            // If the SDK already holds an ad at this location, status jumps to Cached without a
            // request and without an onLoaded to listeners.
            if (!safedk_Chartboost_hasInterstitial_cbaf5dd300166a19b7b869a5dce4c285(CROSS_PROMOTION_CHARTBOOST_LOCATION)) {
                Log.d(TAG, "cacheAd: " + "caching...");
                safedk_Chartboost_cacheInterstitial_c52de0984bb7a14b74f40d8486ef1a02(CROSS_PROMOTION_CHARTBOOST_LOCATION);
                // Automatic caching is turned off after each request, so new ads come only through
                // handleCaching.
                safedk_Chartboost_setAutoCacheAds_17f92395a1a51a26292c603c9c8669ed(false);
                logAnalytics(ANALYTICS_CROSS_PROMOTION_AD_REQUEST);
            } else {
                Log.d(TAG, "cacheAd: chartboost already has cached");
                mStatus = CrossPromotionStatus.Cached;
            }
        } else {
            Log.d(TAG, "cacheAd: Missing chartboost appId or signature - ad will not load");
        }
    }

    @Override
    public boolean show(String location) {
        Log.d(TAG, "show: " + location);
        TTPBreadCrumbs.writeBreadCrumb("TTPCrossPromotionImpl::show location:" + location);
        // Stored before the ready check, so even a refused show relabels later events.
        mLocation = location;
        if (isReady()) {

            if (mPopupMgr != null) {
                // The popup manager hears of the request before the SDK check, so on the failure
                // path the onShowFailed sent by the internal listener closes out this same
                // request.
                mPopupMgr.onRequestShow(TTPsourceType.TTP_INTERSTITIAL);
            }

            // isReady relies on mStatus alone, so the SDK is asked directly whether it still holds
            // an ad before showing.
            if (safedk_Chartboost_hasInterstitial_cbaf5dd300166a19b7b869a5dce4c285(CROSS_PROMOTION_CHARTBOOST_LOCATION)) {
                logAnalytics(ANALYTICS_CROSS_PROMOTION_AD_IMPRESSION);
                safedk_Chartboost_showInterstitial_a137ec2a0be5ead17dea9f3d317ba1a3(CROSS_PROMOTION_CHARTBOOST_LOCATION);
            } else {
                Log.e(TAG, "show:: chartboost is not loaded yet");
                for (TTPCrossPromotionDelegate listener : mListeners) {
                    listener.onShowFailed("isLoaded returned false");
                }
                // Nothing is shown, so no dismissal will reset the status: caching starts again
                // here.
                synchronized (this) {
                    mStatus = CrossPromotionStatus.NotCached;
                }
                handleCaching();
                return false;
            }

            synchronized (this) {
                // Showing keeps isReady false and handleCaching idle until didDismissInterstitial
                // resets the status.
                mStatus = CrossPromotionStatus.Showing;
            }

            for (TTPCrossPromotionDelegate listener : mListeners) {
                // After a show, every listener receives onFailedLoading with the reason ad spent,
                // telling it the cached ad is used up.
                listener.onFailedLoading("ad spent");
            }

            return true;
        } else {
            Log.d(TAG, "show: chartboost is not ready");
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return (mPopupMgr == null || mPopupMgr.shouldShow(TTPsourceType.TTP_INTERSTITIAL)) &&
                !mNoAdsPurchased && mStatus == CrossPromotionStatus.Cached;
    }

    /**
     * Single gate for caching, reached from resume, connectivity, consent and purchase changes,
     * SDK initialization, the retry Timer, a failed show and dismissal. It calls cacheAd only when
     * the SDK is initialized, consent is known or has no service, no-ads is not purchased, the app
     * is in the foreground and connected, status is NotCached, remote config is not pending and
     * the service is enabled. Example: after a dismissal with the connection up and no purchase,
     * NotCached leads to cacheAd.
     */
    private synchronized void handleCaching() {
        Log.d(TAG, "handleCaching: isChartboostInitialized=" + isChartboostInitialized);
        if (!isChartboostInitialized) {
            Log.d(TAG, "handleCaching: chartboost not initialized");
            return;
        }

        CrossPromotionStatus status;

        synchronized (this) {
            // Status is read once under the lock and the checks below use that copy.
            status = mStatus;
        }

        Log.d(TAG, "handleCaching: status=" + status);

        if (mPrivacySettings != null && mPrivacySettings.getConsent() == ConsentType.UNKNOWN) {
            Log.d(TAG, "handleCaching - no consent yet, delaying caching.");
        } else {
            if (!mNoAdsPurchased) {
                if (!mApplicationInBG && mConnected) {
                    if (status == CrossPromotionStatus.NotCached && !mWaitForRemote && mEnabled) {
                        cacheAd();
                    }
                }
            }
        }
    }

    /**
     * Logs a uiInteraction event for the popup with the given action, the show location or NA, and
     * a fixed UI name and type. A JSON put error is printed and the event is still logged with the
     * fields set so far.
     */
    private void sendUiInteractionEvent(final String optionSelected) {
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("UIAction", optionSelected);
            jsonEvent.put("UILocation", mLocation != null ? mLocation : "NA");
            jsonEvent.put("UIName", "chartboost");
            jsonEvent.put("UIType", "Popup");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mAnalytics != null) {
            // The numeric first argument and the two flags are passed to Analytics.logEvent as
            // they stand; sendAdShowEvent passes the same values.
            mAnalytics.logEvent(6L, "uiInteraction", jsonEvent, false, true);
        }
    }

    /**
     * Logs an adShow event for an interstitial from this provider at the current location, with
     * the counters and ecpm sent as zero and incentivizedAd as false.
     */
    private void sendAdShowEvent() {
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put(ANALYTICS_ADAPTER_KEY, ANALYTICS_CHARTBOOST_PROVIDER_NAME);
            jsonEvent.put("adType", "INTERSTITIAL");
            jsonEvent.put("adStatus", "SHOWN");
            jsonEvent.put("location", mLocation != null ? mLocation : "NA");
            jsonEvent.put("rvShown", 0);
            jsonEvent.put("interShown", 0);
            jsonEvent.put("bannerShown", 0);
            jsonEvent.put("ecpm", 0);
            jsonEvent.put("incentivizedAd", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mAnalytics != null) {
            mAnalytics.logEvent(6L, "adShow", jsonEvent, false, true);
        }
    }

    @Override
    public void onConsentUpdate() {
        setConsent();
        handleCaching();
    }

    /**
     * Reports a click once per display: logs the click analytics event and the UI event and
     * notifies listeners, then blocks further reports until the next didDisplayInterstitial.
     */
    private void processClick() {
        if (mProcessClick) {
            mProcessClick = false;
            logAnalytics(ANALYTICS_CROSS_PROMOTION_AD_CLICK);
            sendUiInteractionEvent("Location Manager Pop Ups - Click");
            for (TTPCrossPromotionDelegate listener : mListeners) {
                listener.onClicked();
            }
        }
    }

    @Override
    public String getServiceVersion() {
        return TTPUtils.parseServiceVersion(BuildConfig.VERSION_NAME);
    }

    @Override
    public void noAdsPurchased(boolean purchased) {
        mNoAdsPurchased = purchased;
        if (!mNoAdsPurchased) {
            handleCaching();
        } else {
            Log.v(TAG, "disabling due to noAds purchase");
            for (TTPCrossPromotionDelegate listener : mListeners) {
                listener.onFailedLoading("No Ads purchased - disabling CrossPromotion service");
            }
        }
    }

    /**
     * Provider name written under the adProvider key in every event that carries data.
     */
    private static final String ANALYTICS_CHARTBOOST_PROVIDER_NAME = "Chartboost";
    /**
     * Action names accepted by logAnalytics; an action matching none of the request, ready, click
     * and impression names logs nothing.
     */
    private static final String ANALYTICS_CROSS_PROMOTION_AD_REQUEST = "Cross Promotion Ad Request";
    private static final String ANALYTICS_CROSS_PROMOTION_AD_IS_READY = "Cross Promotion Ad Is Ready";
    private static final String ANALYTICS_CROSS_PROMOTION_AD_CLICK = "Cross Promotion Ad Click";
    private static final String ANALYTICS_CROSS_PROMOTION_AD_IMPRESSION = "Cross Promotion Ad Impression";
    private static final String ANALYTICS_ADAPTER_KEY = "adProvider";

    /**
     * Logs one event per recognised action: the request with no data, the ready event with the
     * provider only, and impression or click with the provider and the location, NA when no show
     * has set one. A null action or a missing Analytics service does nothing.
     */
    private void logAnalytics(String action) {
        if (mAnalytics != null) {
            if (action != null) {

                try {
                    if (action.equals(ANALYTICS_CROSS_PROMOTION_AD_REQUEST)) {
                        mAnalytics.logEvent(1L, action, null, false, true);
                    }

                    // The data object is built for every action, including the request event,
                    // which is logged without it.
                    JSONObject eventData = new JSONObject();
                    eventData.put(ANALYTICS_ADAPTER_KEY, ANALYTICS_CHARTBOOST_PROVIDER_NAME);

                    if (action.equals(ANALYTICS_CROSS_PROMOTION_AD_IS_READY)) {
                        mAnalytics.logEvent(1L, action, eventData, false, true);
                    }

                    if (action.equals(ANALYTICS_CROSS_PROMOTION_AD_IMPRESSION) || action.equals(ANALYTICS_CROSS_PROMOTION_AD_CLICK)) {
                        eventData.put("location", mLocation != null ? mLocation : "NA");
                        mAnalytics.logEvent(1L, action, eventData, false, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRemoteConfigReady(@Nullable JSONObject configuration) {
        Log.d(TAG, "onRemoteConfigReady: " + configuration);
        if (configuration != null) {
            // disableAds is inverted into mEnabled, with the current state as default. Example:
            // mEnabled true and no disableAds key gives default false, so mEnabled stays true;
            // disableAds true gives mEnabled false.
            mEnabled = !configuration.optBoolean("disableAds", !mEnabled);
            String appId = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
            String appSignature = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);

            // If either key is present, both credentials are replaced, so a payload with only an
            // app id leaves the signature null and the check below turns the service off.
            if ((appId != null) || (appSignature != null)) {
                chartboostAppId = appId;
                chartboostAppSignature = appSignature;
                // An empty id or signature, or an app id equal to disable, turns the service off.
                if (TextUtils.isEmpty(chartboostAppId) || TextUtils.isEmpty(chartboostAppSignature) || chartboostAppId.equals("disable")) {
                    mEnabled = false;
                }
            }
            if (!mEnabled) {
                Log.v(TAG, "disabling due to remote configuration");
            }
        }

        Log.v(TAG, "updateConfiguration:: appId=" + chartboostAppId + " hasAppSignature=" + !TextUtils.isEmpty(chartboostAppSignature));
        // Cleared whether or not the payload was usable, so handleCaching stops deferring.
        mWaitForRemote = false;

        // When disabled, the SDK is not started here, isChartboostInitialized stays false and
        // handleCaching keeps returning early.
        if (mEnabled) {
            initChartboost();
        }
    }

    @Override
    public void didCacheInterstitial(String location) {
        safedk_ChartboostDelegate_didCacheInterstitial_9a46f4be5f7be767b1a14fe0060a12b9(this, location);
        Log.d(TAG, "didCacheInterstitial: " + location);

        synchronized (this) {
            mStatus = CrossPromotionStatus.Cached;
        }

        if (!mNoAdsPurchased) {
            logAnalytics(ANALYTICS_CROSS_PROMOTION_AD_IS_READY);
            for (TTPCrossPromotionDelegate listener : mListeners) {
                listener.onLoaded();
            }
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        safedk_ChartboostDelegate_didFailToLoadInterstitial_2d5925e53c507380a7b0c8a39c6e4371(this, location, error);
        Log.d(TAG, "didFailToLoadInterstitial: " + parseChartboostError(error));
        synchronized (this) {
            mStatus = CrossPromotionStatus.NotCached;
        }
        for (TTPCrossPromotionDelegate listener : mListeners) {
            listener.onFailedLoading(parseChartboostError(error));
        }

        // Retries are scheduled only while in the foreground and only one Timer is pending at a
        // time. onPaused cancels the Timer, and onResume triggers caching directly instead. The
        // retry runs on the Timer's background thread and clears the reference, so a failed retry
        // schedules the next one.
        if (!mApplicationInBG && mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimer = null;
                    handleCaching();
                }
            }, CROSS_PROMOTION_CACHING_DELAY);
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        safedk_ChartboostDelegate_willDisplayInterstitial_630bf781d6cdc7a5cc59f033c0f2b2ee(this, location);
        Log.d(TAG, "didDisplayInterstitial: ");
        mProcessClick = true;
        sendUiInteractionEvent("Location Manager Pop Ups - Impression");
        sendAdShowEvent();
        for (TTPCrossPromotionDelegate listener : mListeners) {
            listener.onShown();
        }
    }

    @Override
    public void didDismissInterstitial(String location) {
        safedk_ChartboostDelegate_didDismissInterstitial_10b28546080da9e1c8cb2722a1c8d980(this, location);
        Log.d(TAG, "didDismissInterstitial: ");

        synchronized (this) {
            mStatus = CrossPromotionStatus.NotCached;
        }

        sendUiInteractionEvent("Location Manager Pop Ups - Close");
        for (TTPCrossPromotionDelegate listener : mListeners) {
            listener.onClosed();
        }
        // Handler() binds to the calling thread's Looper, so this callback must arrive on a thread
        // that has one; the 1000 ms delay puts the next cache request a second after the
        // dismissal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCaching();
            }
        }, 1000);
    }

    @Override
    public void didCloseInterstitial(String location) {
        safedk_ChartboostDelegate_didCloseInterstitial_1ca96cceb4e8799f5a411a4987ca9f0e(this, location);
        Log.d(TAG, "didCloseInterstitial: ");
    }

    @Override
    public void didClickInterstitial(String location) {
        safedk_ChartboostDelegate_didClickInterstitial_e98fbb3d7dfa4ce6c2f9c2c1f9ff99c6(this, location);
        Log.d(TAG, "didClickInterstitial: ");
        processClick();
    }

    @Override
    public void didInitialize() {
        safedk_ChartboostDelegate_didInitialize_f33e8c7e3edecc88237c6052d18a18e9(this);
        Log.d(TAG, "didInitialize");
        if (!isChartboostInitialized) {
            initChartboostLifecycle();
        }
    }

    @Override
    public void onReceivedTTID(String ttid) {

    }

    /**
     * Maps a CBImpressionError to a readable message by identity comparison with each listed
     * constant, each read through its wrapper. Any other value falls through to Unknown Error with
     * the constant's name, so a constant named FOO yields Unknown Error (FOO).
     */
    private String parseChartboostError(CBError.CBImpressionError cbImpressionError) {
        if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_ASSETS_DOWNLOAD_FAILURE_9fd024eda5bef57d713d2e2a27902ef1()) {
            return "Error downloading assets from Chartboost Server.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_ERROR_CREATING_VIEW_d55a9719d955d3d888e1e7b12e5c03e1()) {
            return "Error while creating views to display Chartboost ads.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_ERROR_DISPLAYING_VIEW_fcefcf2b78a107b3e2dd45ca59874c20()) {
            return "Error when trying to display view.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_ERROR_PLAYING_VIDEO_edef39a80f9fb212d7ad949ccf07c81b()) {
            return "The Chartboost SDK has encountered an error while attempting to start video content.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_FIRST_SESSION_INTERSTITIALS_DISABLED_1107b4f05649e4e689ba9235dcdfd19c()) {
            return "The Chartboost SDK is set to not show ads during the user\u2019s first-ever session.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_NO_HOST_ACTIVITY_4e26f8b9a1ddc43801f7682e5d3cdf68()) {
            return "No current activity with Chartboost is properly integrated.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_IMPRESSION_ALREADY_VISIBLE_784706980ee3bf14a3eabed76551b4a7()) {
            return "An impression is already visible or in the process of loading.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_INTERNAL_d415e56dac9b057897b43aea9d089102()) {
            return "You enter NULL for your named location string.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_INVALID_RESPONSE_c4cc99920deec14582dd749eba383fc8()) {
            return "Invalid response from the Chartboost server.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_NO_AD_FOUND_594aa5b1502336a9cda48893c4d4c9e0()) {
            return "Ad server hasn\u2019t found an appropriate interstitial to deliver to the device. This could be due to location, campaign filters, fill rate, or other factors.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_SESSION_NOT_STARTED_505c4e2d5d40bcac3e4cc8090709426a()) {
            return "A valid Chartboost session has not been detected.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_TOO_MANY_CONNECTIONS_01945c7d8d4536ac5a633ff22afee5c7()) {
            return "Too many simultaneous requests made to or from the same named location.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_VIDEO_ID_MISSING_0e8a7c7aebce25701c76210b28b17be2()) {
            return "Video URL is missing in response.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_VIDEO_UNAVAILABLE_081636012976d75633a8f56990615dfa()) {
            return "Video is not available in cache.";
        } else if (cbImpressionError == safedk_getSField_CBError$CBImpressionError_WRONG_ORIENTATION_bac90660a86287b3ff773c982c545838()) {
            return "Chartboost sends an interstitial of the wrong orientation to the device.";
        }
        // String.format fills the placeholder with the name returned by the name() wrapper.
        return String.format("Unknown Error (%s)", safedk_CBError$CBImpressionError_name_22105de7da4d21b0eb17d15bf517ba0a(cbImpressionError));
    }

    /**
     * CHARTBOOST SDK INTEGRATIONS
     */

    static void safedk_TTPCrossPromotionImpl_clinit_878a9410de743150a24ee5652518525d() {
        // Three keys: app id, signature and disableAds; the HashSet below copies them into the set
        // handed to RemoteConfig.addListener.
        mRemoteParameters = new String[]{CROSS_PROMOTION_CHARTBOOST_APP_ID, CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, "disableAds"};
        mRemoteParametersSet = new HashSet<>(Arrays.asList(mRemoteParameters));
    }

    /**
     * Returns the enum constant's name for the unknown-error message. With the SDK disabled it
     * returns DexBridge.generateEmptyObject for String instead of calling name(); otherwise the
     * call is timed with StartTimeStats.
     */
    public static String safedk_CBError$CBImpressionError_name_22105de7da4d21b0eb17d15bf517ba0a(CBError.CBImpressionError impressionError) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->name()Ljava/lang/String;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->name()Ljava/lang/String;");

        String name = impressionError.name();

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->name()Ljava/lang/String;");
        return name;
    }

    /**
     * Runs the base ChartboostDelegate.didCacheInterstitial on the instance through its super$
     * bridge. It logs first, returns early when the SDK is disabled, and times the call otherwise;
     * the cast holds because every call site passes this.
     */
    public static void safedk_ChartboostDelegate_didCacheInterstitial_9a46f4be5f7be767b1a14fe0060a12b9(ChartboostDelegate chartboostDelegate, String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didCacheInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didCacheInterstitial(Ljava/lang/String;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didCacheInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didCacheInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Base didClickInterstitial through the super$ bridge, with the same log, enable check and
     * timing as the other delegate wrappers; called from didClickInterstitial before processClick.
     */
    public static void safedk_ChartboostDelegate_didClickInterstitial_e98fbb3d7dfa4ce6c2f9c2c1f9ff99c6(ChartboostDelegate chartboostDelegate, String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didClickInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didClickInterstitial(Ljava/lang/String;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didClickInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didClickInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Base didCloseInterstitial through the super$ bridge; with the SDK disabled nothing runs
     * beyond the log line.
     */
    public static void safedk_ChartboostDelegate_didCloseInterstitial_1ca96cceb4e8799f5a411a4987ca9f0e(ChartboostDelegate chartboostDelegate, String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didCloseInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didCloseInterstitial(Ljava/lang/String;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didCloseInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didCloseInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Base didDismissInterstitial through the super$ bridge; called first in
     * didDismissInterstitial, before status and listeners are updated.
     */
    public static void safedk_ChartboostDelegate_didDismissInterstitial_10b28546080da9e1c8cb2722a1c8d980(ChartboostDelegate chartboostDelegate, String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didDismissInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didDismissInterstitial(Ljava/lang/String;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didDismissInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didDismissInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Base didFailToLoadInterstitial through the super$ bridge, passing the location and error
     * unchanged.
     */
    public static void safedk_ChartboostDelegate_didFailToLoadInterstitial_2d5925e53c507380a7b0c8a39c6e4371(ChartboostDelegate chartboostDelegate, String location, CBError.CBImpressionError error) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didFailToLoadInterstitial(Ljava/lang/String;Lcom/chartboost/sdk/Model/CBError$CBImpressionError;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didFailToLoadInterstitial(Ljava/lang/String;Lcom/chartboost/sdk/Model/CBError$CBImpressionError;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didFailToLoadInterstitial(location, error);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didFailToLoadInterstitial(Ljava/lang/String;Lcom/chartboost/sdk/Model/CBError$CBImpressionError;)V");
    }

    /**
     * Base didInitialize through the super$ bridge; called before the lifecycle replay in
     * didInitialize.
     */
    public static void safedk_ChartboostDelegate_didInitialize_f33e8c7e3edecc88237c6052d18a18e9(ChartboostDelegate chartboostDelegate) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->didInitialize()V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->didInitialize()V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$didInitialize();
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->didInitialize()V");
    }

    /**
     * Base willDisplayInterstitial through the super$ bridge; its only caller is
     * didDisplayInterstitial.
     */
    public static void safedk_ChartboostDelegate_willDisplayInterstitial_630bf781d6cdc7a5cc59f033c0f2b2ee(ChartboostDelegate chartboostDelegate, String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/ChartboostDelegate;->willDisplayInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/ChartboostDelegate;->willDisplayInterstitial(Ljava/lang/String;)V");
        ((TTPCrossPromotionImpl) chartboostDelegate).super$willDisplayInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/ChartboostDelegate;->willDisplayInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Returns the SDK's back-press result, or false when the SDK is disabled, which makes the
     * lifecycle hook defer to the base listener.
     */
    public static boolean safedk_Chartboost_onBackPressed_0695b20b3c85705330b1794f23878fa2() {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onBackPressed()Z");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onBackPressed()Z");

        boolean onBackPressed = Chartboost.onBackPressed();

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onBackPressed()Z");
        return onBackPressed;
    }

    /**
     * Forwards activity destroy to the SDK; reached only from the lifecycle hook after
     * initialization.
     */
    public static void safedk_Chartboost_onDestroy_46e04bb1a5bfa2727662cb1f37a34773(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onDestroy(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onDestroy(Landroid/app/Activity;)V");
        Chartboost.onDestroy(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onDestroy(Landroid/app/Activity;)V");
    }

    /**
     * Forwards activity pause to the SDK; the hook calls it after marking the app as backgrounded
     * and dropping the retry Timer.
     */
    public static void safedk_Chartboost_onPause_49dfe0653b7e249a896454a9b6377934(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onPause(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onPause(Landroid/app/Activity;)V");
        Chartboost.onPause(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onPause(Landroid/app/Activity;)V");
    }

    /**
     * Forwards activity stop to the SDK; reached only after initialization.
     */
    public static void safedk_Chartboost_onStop_619e3be2ab3cb315e83a47791bebf5de(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onStop(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onStop(Landroid/app/Activity;)V");
        Chartboost.onStop(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onStop(Landroid/app/Activity;)V");
    }

    /**
     * Asks the SDK to cache an interstitial for the given location; with the SDK disabled no
     * request is made, though cacheAd has already set status to Caching.
     */
    public static void safedk_Chartboost_cacheInterstitial_c52de0984bb7a14b74f40d8486ef1a02(String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
        Chartboost.cacheInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Whether the SDK holds an interstitial for the location; false when the SDK is disabled, so
     * show takes its failure path and cacheAd goes on to request.
     */
    public static boolean safedk_Chartboost_hasInterstitial_cbaf5dd300166a19b7b869a5dce4c285(String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");

        boolean hasInterstitial = Chartboost.hasInterstitial(location);

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");
        return hasInterstitial;
    }

    /**
     * Forwards activity create to the SDK; called only from initChartboostLifecycle, since the
     * hooks register after the activity already exists.
     */
    public static void safedk_Chartboost_onCreate_f13e9567818acd60006306e338e4f155(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
        Chartboost.onCreate(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
    }

    /**
     * Forwards resume to the SDK; used by the lifecycle hook and by the replay in
     * initChartboostLifecycle.
     */
    public static void safedk_Chartboost_onResume_b5250b69a582e5fb8c4a125b16410d2f(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onResume(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onResume(Landroid/app/Activity;)V");
        Chartboost.onResume(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onResume(Landroid/app/Activity;)V");
    }

    /**
     * Forwards start to the SDK; used by the lifecycle hook and by the replay in
     * initChartboostLifecycle.
     */
    public static void safedk_Chartboost_onStart_f1274b3f8a0c83d4687a3a6ff6870613(Activity activity) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onStart(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onStart(Landroid/app/Activity;)V");
        Chartboost.onStart(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onStart(Landroid/app/Activity;)V");
    }

    /**
     * Sets the SDK's automatic caching; cacheAd passes false after each request.
     */
    public static void safedk_Chartboost_setAutoCacheAds_17f92395a1a51a26292c603c9c8669ed(boolean autoCacheAds) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setAutoCacheAds(Z)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setAutoCacheAds(Z)V");
        Chartboost.setAutoCacheAds(autoCacheAds);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setAutoCacheAds(Z)V");
    }

    /**
     * Registers the SDK delegate; initChartboost passes this instance before starting the SDK so
     * callbacks arrive here.
     */
    public static void safedk_Chartboost_setDelegate_2bbbb78cd95d64ec8528b6a6b846c127(ChartboostDelegate chartboostDelegate) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
        Chartboost.setDelegate(chartboostDelegate);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
    }

    /**
     * Sets the SDK logging level; initChartboost passes the ALL level read through its own
     * wrapper.
     */
    public static void safedk_Chartboost_setLoggingLevel_116677e0fd254cfc5f22e425aa0b1e10(CBLogging.Level level) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setLoggingLevel(Lcom/chartboost/sdk/Libraries/CBLogging$Level;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setLoggingLevel(Lcom/chartboost/sdk/Libraries/CBLogging$Level;)V");
        Chartboost.setLoggingLevel(level);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setLoggingLevel(Lcom/chartboost/sdk/Libraries/CBLogging$Level;)V");
    }

    /**
     * Tells the SDK to show the interstitial for the location; show calls it only after
     * hasInterstitial returned true.
     */
    public static void safedk_Chartboost_showInterstitial_a137ec2a0be5ead17dea9f3d317ba1a3(String location) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
        Chartboost.showInterstitial(location);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
    }

    /**
     * Starts the SDK with the activity and credentials; with the SDK disabled nothing starts, so
     * didInitialize does not arrive from here and caching stays off.
     */
    public static void safedk_Chartboost_startWithAppId_12fd46b10883ae4402234479fa984409(Activity activity, String appId, String appSignature) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
        Chartboost.startWithAppId(activity, appId, appSignature);
        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Reads CBImpressionError.ASSETS_DOWNLOAD_FAILURE for parseChartboostError; with the SDK
     * disabled it returns the DexBridge empty object for that type instead.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_ASSETS_DOWNLOAD_FAILURE_9fd024eda5bef57d713d2e2a27902ef1() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ASSETS_DOWNLOAD_FAILURE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ASSETS_DOWNLOAD_FAILURE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.ASSETS_DOWNLOAD_FAILURE;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ASSETS_DOWNLOAD_FAILURE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads ERROR_CREATING_VIEW for the second comparison in parseChartboostError, with the same
     * disabled-SDK fallback and timing.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_ERROR_CREATING_VIEW_d55a9719d955d3d888e1e7b12e5c03e1() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_CREATING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_CREATING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.ERROR_CREATING_VIEW;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_CREATING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads ERROR_DISPLAYING_VIEW for parseChartboostError, logged and timed like the other
     * constant readers.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_ERROR_DISPLAYING_VIEW_fcefcf2b78a107b3e2dd45ca59874c20() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_DISPLAYING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_DISPLAYING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.ERROR_DISPLAYING_VIEW;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_DISPLAYING_VIEW:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads ERROR_PLAYING_VIDEO for parseChartboostError; disabled SDK gives the DexBridge empty
     * object.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_ERROR_PLAYING_VIDEO_edef39a80f9fb212d7ad949ccf07c81b() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_PLAYING_VIDEO:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_PLAYING_VIDEO:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.ERROR_PLAYING_VIDEO;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->ERROR_PLAYING_VIDEO:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads FIRST_SESSION_INTERSTITIALS_DISABLED for parseChartboostError, same pattern as the
     * readers above.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_FIRST_SESSION_INTERSTITIALS_DISABLED_1107b4f05649e4e689ba9235dcdfd19c() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->FIRST_SESSION_INTERSTITIALS_DISABLED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->FIRST_SESSION_INTERSTITIALS_DISABLED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->FIRST_SESSION_INTERSTITIALS_DISABLED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads IMPRESSION_ALREADY_VISIBLE for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_IMPRESSION_ALREADY_VISIBLE_784706980ee3bf14a3eabed76551b4a7() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->IMPRESSION_ALREADY_VISIBLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->IMPRESSION_ALREADY_VISIBLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->IMPRESSION_ALREADY_VISIBLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads INTERNAL for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_INTERNAL_d415e56dac9b057897b43aea9d089102() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INTERNAL:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INTERNAL:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.INTERNAL;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INTERNAL:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads INVALID_RESPONSE for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_INVALID_RESPONSE_c4cc99920deec14582dd749eba383fc8() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INVALID_RESPONSE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INVALID_RESPONSE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.INVALID_RESPONSE;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->INVALID_RESPONSE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads NO_AD_FOUND for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_NO_AD_FOUND_594aa5b1502336a9cda48893c4d4c9e0() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_AD_FOUND:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_AD_FOUND:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.NO_AD_FOUND;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_AD_FOUND:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads NO_HOST_ACTIVITY for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_NO_HOST_ACTIVITY_4e26f8b9a1ddc43801f7682e5d3cdf68() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_HOST_ACTIVITY:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_HOST_ACTIVITY:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.NO_HOST_ACTIVITY;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->NO_HOST_ACTIVITY:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads SESSION_NOT_STARTED for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_SESSION_NOT_STARTED_505c4e2d5d40bcac3e4cc8090709426a() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->SESSION_NOT_STARTED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->SESSION_NOT_STARTED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.SESSION_NOT_STARTED;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->SESSION_NOT_STARTED:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads TOO_MANY_CONNECTIONS for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_TOO_MANY_CONNECTIONS_01945c7d8d4536ac5a633ff22afee5c7() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->TOO_MANY_CONNECTIONS:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->TOO_MANY_CONNECTIONS:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.TOO_MANY_CONNECTIONS;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->TOO_MANY_CONNECTIONS:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads VIDEO_ID_MISSING for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_VIDEO_ID_MISSING_0e8a7c7aebce25701c76210b28b17be2() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_ID_MISSING:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_ID_MISSING:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.VIDEO_ID_MISSING;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_ID_MISSING:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads VIDEO_UNAVAILABLE for parseChartboostError, same pattern.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_VIDEO_UNAVAILABLE_081636012976d75633a8f56990615dfa() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_UNAVAILABLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_UNAVAILABLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.VIDEO_UNAVAILABLE;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->VIDEO_UNAVAILABLE:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads WRONG_ORIENTATION, the last constant parseChartboostError compares before falling back
     * to the unknown-error text.
     */
    public static CBError.CBImpressionError safedk_getSField_CBError$CBImpressionError_WRONG_ORIENTATION_bac90660a86287b3ff773c982c545838() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->WRONG_ORIENTATION:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBError.CBImpressionError) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->WRONG_ORIENTATION:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");

        CBError.CBImpressionError impressionError = CBError.CBImpressionError.WRONG_ORIENTATION;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Model/CBError$CBImpressionError;->WRONG_ORIENTATION:Lcom/chartboost/sdk/Model/CBError$CBImpressionError;");
        return impressionError;
    }

    /**
     * Reads CBLogging.Level.ALL for initChartboost; with the SDK disabled it returns the DexBridge
     * empty object for the level type.
     */
    public static CBLogging.Level safedk_getSField_CBLogging$Level_ALL_8d171d8e2ee1dad9151b91c1089e135b() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Libraries/CBLogging$Level;->ALL:Lcom/chartboost/sdk/Libraries/CBLogging$Level;");

        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (CBLogging.Level) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Libraries/CBLogging$Level;");
        }
        StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Libraries/CBLogging$Level;->ALL:Lcom/chartboost/sdk/Libraries/CBLogging$Level;");

        CBLogging.Level level = CBLogging.Level.ALL;

        StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Libraries/CBLogging$Level;->ALL:Lcom/chartboost/sdk/Libraries/CBLogging$Level;");
        return level;
    }

    /**
     * Private bridge to ChartboostDelegate.didCacheInterstitial, needed because the static wrapper
     * cannot use super itself.
     */
    private void super$didCacheInterstitial(String location) {
        super.didCacheInterstitial(location);
    }

    /**
     * Bridge to the base didClickInterstitial for its static wrapper.
     */
    private void super$didClickInterstitial(String location) {
        super.didClickInterstitial(location);
    }

    /**
     * Bridge to the base didCloseInterstitial for its static wrapper.
     */
    private void super$didCloseInterstitial(String location) {
        super.didCloseInterstitial(location);
    }

    /**
     * Bridge to the base didDismissInterstitial for its static wrapper.
     */
    private void super$didDismissInterstitial(String location) {
        super.didDismissInterstitial(location);
    }

    /**
     * Bridge to the base didFailToLoadInterstitial for its static wrapper.
     */
    private void super$didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        super.didFailToLoadInterstitial(location, error);
    }

    /**
     * Bridge to the base didInitialize for its static wrapper.
     */
    private void super$didInitialize() {
        super.didInitialize();
    }

    /**
     * Bridge to the base willDisplayInterstitial for its static wrapper.
     */
    private void super$willDisplayInterstitial(String location) {
        super.willDisplayInterstitial(location);
    }
}
