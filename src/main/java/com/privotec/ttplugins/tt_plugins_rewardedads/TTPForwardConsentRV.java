/*
 * Forwards a user's consent choice to eight ad network SDKs and logs one analytics event per
 * network, plus one for admob, which gets no SDK call. setConsent is the single entry point. It
 * drops a call whose consent and isUA match the last forwarded pair, records the new pair, then
 * runs the per-network setters in a fixed order. Each setter calls its SDK through a static
 * wrapper and then calls forwardConsentMode. The wrappers log the call, return a default when
 * SafeDK reports the SDK disabled, and otherwise time the SDK call with StartTimeStats. Only
 * AppLovin receives isUA at the SDK level; the other networks see it only in the analytics event.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.system.a;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance, reached through sharedInstance, holds the last forwarded pair; the
 * private constructor keeps a second object from tracking a separate pair.
 */
public class TTPForwardConsentRV {
    /**
     * Declared volatile so the double-checked locking in sharedInstance publishes a fully
     * constructed object to threads that read the field without taking the lock.
     */
    private static volatile TTPForwardConsentRV instance = null;
    private static final String TAG = TTPForwardConsentRV.class.getSimpleName();
    /**
     * Kept as an int rather than a boolean so that a first call can be told apart from an earlier
     * call with consent false.
     */
    private int mConsentMode = -1; //-1 not set yet, 0 = false, 1 = true
    /**
     * Its initial false is never compared on its own, because the check in setConsent reads it
     * only after mConsentMode has left -1.
     */
    private boolean mUnderAge; // the isUA value last forwarded

    /**
     * Lazily creates the instance on first use. The outer null test skips the lock once the
     * instance exists; the inner test under the class lock stops two threads that both saw null
     * from each building one.
     */
    public static TTPForwardConsentRV sharedInstance() {

        if (instance == null) {
            synchronized (TTPForwardConsentRV.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentRV();
                }
            }
        }
        return instance;
    }

    private TTPForwardConsentRV() {
    }

    /**
     * Takes the consent pair plus a consent string that is passed on to Vungle and AdColony.
     * isConsentRequired reaches no SDK and is only copied into each analytics event. analytics may
     * be null, in which case the SDK calls still run but no events are logged.
     */
    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String uasConsentString, boolean isConsentRequired, Analytics analytics) {
        // A repeat of the last forwarded values returns here before any network or analytics call.
        // For example, true then true sends only once, while true then false sends twice.
        if (mConsentMode != -1) {
            // Rebuilds the last forwarded boolean from the stored 1 or 0.
            boolean prevConsent = mConsentMode == 1;
            // Both values must match to skip. A change in isUA alone, for example consent true
            // with isUA false and then consent true with isUA true, forwards again to every
            // network.
            if (prevConsent == gotConsent && mUnderAge == isUA) {
                Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
                return;
            }
        }
        // Both fields are written before any network is called, so from here on the check above
        // compares later calls against these values, whatever the calls below do.
        mConsentMode = gotConsent ? 1 : 0;
        mUnderAge = isUA;
        // Networks are called one after another on the calling thread, in this order. Each logs
        // its own event right after its SDK call, so a changed call with analytics set logs nine
        // events, with applovin first and admob last.
        setConsentApplovin(context, gotConsent, isUA, isConsentRequired, analytics);
        setConsentIronSource(gotConsent, isUA, isConsentRequired, analytics);
        setConsentVungle(gotConsent, isUA, uasConsentString, isConsentRequired, analytics);
        setConsentUnityAds(context, gotConsent, isUA, isConsentRequired, analytics);
        setConsentMopub(gotConsent, isUA, isConsentRequired, analytics);
        setConsentMintegral(context, gotConsent, isUA, isConsentRequired, analytics);
        setConsentAddColony(gotConsent, isUA, uasConsentString, isConsentRequired, analytics);
        setConsentChartboost(context, gotConsent, isUA, isConsentRequired, analytics);

        // admob only gets its consent mode forwarded to analytics
        forwardConsentMode(analytics, "admob", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Sets both the consent flag and the age restriction flag on AppLovin, the one network here
     * whose SDK receives isUA; both calls also take the context.
     */
    private void setConsentApplovin(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent?"YES":"NO") + " isUA " + (isUA ? "YES" : "NO"));
        safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(gotConsent, context);
        safedk_AppLovinPrivacySettings_setIsAgeRestrictedUser_adab9660f6554482b75ed36b80c393d8(isUA, context);
        forwardConsentMode(analytics, "applovin", isUA, gotConsent, isConsentRequired);
    }

    /**
     * IronSource gets only the consent flag, and its wrapper is gated on the com.supersonicads
     * key.
     */
    private void setConsentIronSource(boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent?"YES":"NO") + " isUA " + (isUA ? "YES" : "NO"));
        safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(gotConsent);
        forwardConsentMode(analytics, "ironsource", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Maps gotConsent to Vungle's OPTED_IN or OPTED_OUT value and sends it together with a consent
     * string.
     */
    private void setConsentVungle(boolean gotConsent, boolean isUA, String vungleConsentString, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent?"YES":"NO") + " isUA " + (isUA ? "YES" : "NO"));
        // A null consent string is replaced by "1.0", so a null string with consent true sends
        // OPTED_IN with "1.0". Any non-null string is passed as given.
        safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(gotConsent
                ? safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b()
                : safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628(), vungleConsentString == null ? "1.0" : vungleConsentString);
        forwardConsentMode(analytics, "vungle", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Writes consent into Unity Ads metadata under the key gdpr.consent; the boolean is boxed into
     * the Object parameter of the set wrapper.
     */
    private void setConsentUnityAds(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent?"YES":"NO") + " isUA " + (isUA ? "YES" : "NO"));
        MetaData gdprMetaData = safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(context);
        safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(gdprMetaData, "gdpr.consent", gotConsent);
        // Runs after set, so the committed metadata already holds the consent key.
        safedk_MetaData_commit_408fee37dab5e65578d937f7eb06a197(gdprMetaData);
        forwardConsentMode(analytics, "unityads", isUA, gotConsent, isConsentRequired);
    }

    /**
     * MoPub consent is applied through its personal info manager, which is fetched again on every
     * call.
     */
    private void setConsentMopub(boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        PersonalInfoManager personalInfoManager = safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0();
        // When the manager is null, which the wrapper also returns when MoPub is disabled, neither
        // grant nor revoke runs, but the event below is still logged.
        if (personalInfoManager != null) {
            // True grants consent and false revokes it, so an earlier grant is withdrawn when
            // consent goes from true to false.
            if (gotConsent){
                safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(personalInfoManager);
            }
            else{
                safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(personalInfoManager);
            }
        }
        forwardConsentMode(analytics, "mopub", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Fetches the Mintegral SDK object and sets one private info type on it with the context.
     */
    private void setConsentMintegral(Context c, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        MIntegralSDK mIntegralSDK = safedk_MIntegralSDKFactory_getMIntegralSDK_d0547dae2c93ef6bcfc11d54a1580dfb();
        // Consent is sent as the int 1 or 0 under the key authority_all_info; for example,
        // gotConsent false sends 0.
        safedk_MIntegralSDK_setUserPrivateInfoType_72124ca4881ab68e90adbdfed064922b(mIntegralSDK, c, "authority_all_info", gotConsent ? 1 : 0);
        forwardConsentMode(analytics, "mintegral", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Applies the consent string and a boolean to the AdColony app options object returned by the
     * mediation adapter. Both setters act on that same object, and their return values are not
     * used.
     */
    protected void setConsentAddColony(boolean gotConsent, boolean isUA, String addcolonyConsentString, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentAddColony gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // Fetched through a wrapper gated on the com.google.ads key, since the getter belongs to
        // the Google mediation adapter and not to AdColony itself.
        AdColonyAppOptions appOptions =  safedk_AdColonyMediationAdapter_getAppOptions_78eec0a3fdddd11c4bc0e9b6ada73524();
        // Unlike the Vungle path, a null consent string gets no default here and is passed on as
        // it is.
        safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(appOptions, addcolonyConsentString);
        safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(appOptions, gotConsent);
        forwardConsentMode(analytics, "adcolony", isUA, gotConsent, isConsentRequired);

    }

    /**
     * Maps consent to Chartboost's YES_BEHAVIORAL or NO_BEHAVIORAL value and passes it with the
     * context.
     */
    private void setConsentChartboost(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentChartboost gotConsent " + (gotConsent?"YES":"NO") + " isUA " + (isUA ? "YES" : "NO"));
        safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(context, gotConsent
                ? safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42()
                : safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596());
        forwardConsentMode(analytics, "chartboost", isUA, gotConsent, isConsentRequired);
    }

    /**
     * Builds one event per call carrying the network name, isConsentRequired, isUA under
     * isUnderAge, and gotConsent; nothing is built or sent when analytics is null.
     */
    private void forwardConsentMode(Analytics analytics, String network, boolean isUA, boolean gotConsent, boolean isConsentRequired) {
        if (analytics != null) {
            // put declares the checked JSONException. If one is thrown, the event is dropped after
            // the stack trace is printed, and setConsent carries on with the next network.
            try {
                JSONObject params = new JSONObject();
                params.put("adNetwork", network);
                // The event field "requestPersonalizedAds" carries gotConsent.
                params.put("isConsentRequired", isConsentRequired);
                params.put("isUnderAge", isUA);
                params.put("requestPersonalizedAds", gotConsent);
                // Every event uses the same name, forwardConsentMode, so the adNetwork field is
                // what tells the nine events of one change apart.
                analytics.logEvent(1L, "forwardConsentMode",
                        params, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // SafeDK wrappers: each call is skipped when its SDK is disabled and timed otherwise.

    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(AdColonyAppOptions options,
            String consentString) {
        // Logs the call before the enabled check, so a disabled SDK still leaves a trace. When
        // disabled, it returns null without touching options.
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        // Measurement starts just before the SDK call and stops just after it, so only the call
        // itself is timed.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
                "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions result = options.setGDPRConsentString(consentString);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return result;
    }

    /**
     * Same pattern for setGDPRRequired: it returns null when the AdColony key reads as disabled,
     * and otherwise returns what the setter returns.
     */
    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(AdColonyAppOptions options,
            boolean required) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
                "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions result = options.setGDPRRequired(required);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return result;
    }

    /**
     * Gated on com.google.ads, not on the AdColony key. It can therefore hand back options while
     * the two AdColony setter wrappers skip, or return null while they would run.
     */
    public static AdColonyAppOptions safedk_AdColonyMediationAdapter_getAppOptions_78eec0a3fdddd11c4bc0e9b6ada73524() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        stats.stopMeasure("Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        return appOptions;
    }

    /**
     * Void wrapper: when AppLovin is disabled, it returns before the SDK is touched, so neither
     * the consent flag nor the context reaches AppLovin.
     */
    public static void safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(boolean hasConsent,
            Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
    }

    /**
     * Same as the consent wrapper above but for the age restriction flag; both check the
     * com.applovin key.
     */
    public static void safedk_AppLovinPrivacySettings_setIsAgeRestrictedUser_adab9660f6554482b75ed36b80c393d8(boolean ageRestricted,
            Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
        AppLovinPrivacySettings.setIsAgeRestrictedUser(ageRestricted, context);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
    }

    /**
     * The consent value it receives comes from the field getters further down. When the SDK is
     * disabled, those getters return what DexBridge.generateEmptyObject builds rather than the
     * real constant.
     */
    public static void safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(Context context,
            Chartboost.CBPIDataUseConsent consent) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost",
                "Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        Chartboost.setPIDataUseConsent(context, consent);
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
    }

    /**
     * Gated on the com.supersonicads key, while the measured signature is IronSource.setConsent.
     */
    public static void safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(boolean consent) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        IronSource.setConsent(consent);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
    }

    /**
     * Returns null when the Mintegral key reads as disabled. Otherwise it returns the factory's
     * SDK object, timed like the other calls.
     */
    public static a safedk_MIntegralSDKFactory_getMIntegralSDK_d0547dae2c93ef6bcfc11d54a1580dfb() {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        a mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        stats.stopMeasure("Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        return mIntegralSDK;
    }

    /**
     * Passes key and value through unchanged; setConsentMintegral supplies authority_all_info and
     * 1 or 0.
     */
    public static void safedk_MIntegralSDK_setUserPrivateInfoType_72124ca4881ab68e90adbdfed064922b(MIntegralSDK sdk,
            Context context, String key, int value) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
        sdk.setUserPrivateInfoType(context, key, value);
        stats.stopMeasure("Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
    }

    /**
     * Commits the metadata object, or returns without a call when Unity Ads is disabled.
     */
    public static void safedk_MetaData_commit_408fee37dab5e65578d937f7eb06a197(MetaData metaData) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->commit()V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->commit()V");
        metaData.commit();
        stats.stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->commit()V");
    }

    /**
     * Constructor wrapper: the MetaData is built inside the timed section, and null is returned
     * when Unity Ads is disabled.
     */
    public static MetaData safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(Context context) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        MetaData data = new MetaData(context);
        stats.stopMeasure("Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        return data;
    }

    /**
     * Returns false when disabled, and otherwise whatever MetaData.set reports; setConsentUnityAds
     * ignores this result.
     */
    public static boolean safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(MetaData metaData, String key, Object value) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        boolean set = metaData.set(key, value);
        stats.stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        return set;
    }

    /**
     * Returns null when MoPub is disabled, which setConsentMopub treats the same as a missing
     * manager.
     */
    public static PersonalInfoManager safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0() {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub",
                "Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        stats.stopMeasure("Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        return personalInformationManager;
    }

    /**
     * Grants consent on the given manager; the caller has already checked that it is not null.
     */
    public static void safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(PersonalInfoManager manager) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
        manager.grantConsent();
        stats.stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
    }

    /**
     * Revoke counterpart of the grant wrapper, with the same com.mopub gate.
     */
    public static void safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(PersonalInfoManager manager) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
        manager.revokeConsent();
        stats.stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
    }

    /**
     * Receives the consent value from the OPTED_IN or OPTED_OUT getter. It also receives the
     * string from setConsentVungle, already set to "1.0" when the caller passed null.
     */
    public static void safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(Vungle.Consent consent,
            String consentString) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
        VungleConsent.updateConsentStatus(consent, consentString);
        stats.stopMeasure("Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
    }

    /**
     * Static field reads are wrapped too. The enum constant is read inside the timed section, and
     * a disabled SDK gets the object DexBridge.generateEmptyObject builds for this type instead of
     * the constant.
     */
    public static Chartboost.CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (Chartboost.CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost",
                "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        Chartboost.CBPIDataUseConsent consent = Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL;
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        return consent;
    }

    /**
     * YES_BEHAVIORAL counterpart. setConsentChartboost calls exactly one of the two getters per
     * call, chosen by gotConsent.
     */
    public static Chartboost.CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (Chartboost.CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost",
                "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        Chartboost.CBPIDataUseConsent consent = Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL;
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        return consent;
    }

    /**
     * Returns OPTED_IN, or the DexBridge empty object for the Vungle consent type when the
     * com.vungle key reads as disabled.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_IN;
        stats.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }

    /**
     * OPTED_OUT counterpart, read when gotConsent is false.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_OUT;
        stats.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }
}
