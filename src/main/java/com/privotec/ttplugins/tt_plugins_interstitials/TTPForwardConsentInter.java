/*
 * Forwards one consent decision (consent given or not, under-age flag, consent string, whether
 * consent is required) to nine ad network SDKs, and records one analytics event per network plus
 * one more for admob. Callers reach the single instance through sharedInstance and call
 * setConsent. setConsent keeps the last forwarded consent and under-age values and returns early
 * when neither has changed. Each per-network helper turns the booleans into that SDK's own consent
 * call and then logs through forwardConsentMode. Every SDK call goes through a static SafeDK
 * wrapper that asks DexBridge whether the SDK's key is enabled, returns a default when it is not,
 * and otherwise brackets the call with StartTimeStats measurements.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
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

public class TTPForwardConsentInter {
    /**
     * Log tag used by every per-network method for its debug line.
     */
    private static final String TAG = TTPForwardConsentInter.class.getSimpleName();

    /**
     * volatile makes a fully built instance visible to threads that read it in the unlocked first
     * check in sharedInstance.
     */
    private static volatile TTPForwardConsentInter instance = null;

    /**
     * Encodes the last forwarded consent: -1 means nothing forwarded yet, 1 means consent, 0 means
     * no consent. For example, setConsent(true, false) stores 1. A later setConsent(true, false)
     * is then skipped, while setConsent(false, false) forwards again and stores 0.
     */
    private int mConsentMode = -1;

    /** The isUnderAge value last forwarded. */
    private boolean mUnderAge;

    /**
     * Private, so sharedInstance is the only place an instance is created.
     */
    private TTPForwardConsentInter() {

    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static TTPForwardConsentInter sharedInstance() {
        if (instance == null) {
            synchronized (TTPForwardConsentInter.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentInter();
                }
            }
        }
        return instance;
    }

    /**
     * Pushes the consent to each network in a fixed order, then logs the admob event.
     * consentstring may be null: Vungle gets "1.0" in its place, while AdColony receives it
     * unchanged. igAnalytics may be null, in which case the SDKs are still updated but no events
     * are logged.
     */
    protected void setConsent(final Context activity, final boolean gotConsent, final boolean isUnderAge, final String consentstring, final boolean isConsentRequired, final Analytics igAnalytics) {
        // mConsentMode is -1 only before the first call, so the first call always forwards. After
        // that the call is skipped only when gotConsent and isUnderAge match the stored values. A
        // change in consentstring or isConsentRequired alone does not re-forward.
        if (this.mConsentMode != -1 && (mConsentMode == 1) == gotConsent && mUnderAge == isUnderAge) {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }

        // The values are stored before any network is called, so the skip check above compares
        // against this call's values from here on.
        this.mConsentMode = gotConsent ? 1 : 0;
        this.mUnderAge = isUnderAge;

        // The networks are called one after another with no try around them. If one SDK call
        // throws, the later networks and the admob event are not reached, yet the new values are
        // already stored, so a repeat call with the same values is skipped.
        this.setConsentApplovin(activity, gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentIronSource(gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentVungle(gotConsent, isUnderAge, consentstring, isConsentRequired, igAnalytics);
        this.setConsentUnityAds(activity, gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentMopub(gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentMintegral(activity, gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentAddColony(gotConsent, isUnderAge, consentstring, isConsentRequired, igAnalytics);
        this.setConsentInMobi(gotConsent, isUnderAge, isConsentRequired, igAnalytics);
        this.setConsentChartboost(activity, gotConsent, isUnderAge, isConsentRequired, igAnalytics);

        // admob gets no SDK call here, only the analytics event, with gotConsent reported as
        // requestPersonalizedAds.
        forwardConsentMode(igAnalytics, "admob", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Sets two AppLovin privacy flags, user consent and age restriction, both with the given
     * context. If the com.applovin key is disabled, both wrappers return without effect, but the
     * event is still logged.
     */
    private void setConsentApplovin(final Context activity, final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(gotConsent, activity);
        safedk_AppLovinPrivacySettings_setIsAgeRestrictedUser_adab9660f6554482b75ed36b80c393d8(isUnderAge, activity);
        forwardConsentMode(igAnalytics, "applovin", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Only the consent boolean reaches IronSource. isUnderAge appears just in the log line and the
     * analytics event.
     */
    private void setConsentIronSource(final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(gotConsent);
        forwardConsentMode(igAnalytics, "ironsource", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Maps gotConsent to the Vungle OPTED_IN or OPTED_OUT value and passes consentstring as the
     * message version. Example: gotConsent false with a null consentstring sends OPTED_OUT and
     * "1.0".
     */
    private void setConsentVungle(final boolean gotConsent, final boolean isUnderAge,final String consentstring, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
            // The ternary evaluates only the chosen field getter, so just one of the two SField
            // log lines is written per call.
            safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(gotConsent ? safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b() : safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628(), consentstring == null ? "1.0" : consentstring);
        forwardConsentMode(igAnalytics, "vungle", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Builds a fresh Unity MetaData for each call, stores gotConsent under "gdpr.consent" (boxed
     * to Boolean through the Object parameter), and commits it. The boolean returned by set is
     * ignored.
     */
    private void setConsentUnityAds(final Context activity, final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        // When com.unity3d.ads is disabled this returns null. set and commit check the same key
        // and return before touching the null object.
        MetaData consentMetaData = safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(activity);
        safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(consentMetaData, "gdpr.consent", gotConsent);
        safedk_MetaData_commit_408fee37dab5e65578d937f7eb06a197(consentMetaData);
        forwardConsentMode(igAnalytics, "unityads", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Grants or revokes consent through the MoPub personal info manager, and logs the event
     * whether or not a manager was found.
     */
    private void setConsentMopub(final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        PersonalInfoManager personalInfoManager = safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0();
        // The manager is null when the com.mopub key is disabled or when MoPub itself returns
        // none. In that case neither grant nor revoke runs.
        if (personalInfoManager != null) {
            if (gotConsent) {
                safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(personalInfoManager);
            } else {
                safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(personalInfoManager);
            }
        }
        forwardConsentMode(igAnalytics, "mopub", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Sends status 1 (consent) or 0 (no consent) to Mintegral under the "authority_all_info" type,
     * with the given context.
     */
    private void setConsentMintegral(final Context activity, final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        // The factory wrapper returns null when com.mintegral.msdk is disabled. The setter checks
        // the same key first, so it returns before using that null.
        safedk_MIntegralSDK_setUserPrivateInfoType_72124ca4881ab68e90adbdfed064922b(safedk_MIntegralSDKFactory_getMIntegralSDK_d0547dae2c93ef6bcfc11d54a1580dfb(), activity, "authority_all_info", gotConsent ? 1 : 0);
        forwardConsentMode(igAnalytics, "mintegral", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Protected rather than private, so code in the same package can forward AdColony consent on
     * its own. This path bypasses the change check and stored state in setConsent.
     */
    protected void setConsentAddColony(final boolean gotConsent, final boolean isUnderAge, final String consentstring, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentAddColony gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        // The options come from the mediation adapter, and the two setters change that object.
        // Their return values are not used. The getter checks the com.google.ads key, while the
        // setters check com.jirbo.adcolony, so the two are switched independently.
        AdColonyAppOptions adColonyAppOptions = safedk_AdColonyMediationAdapter_getAppOptions_78eec0a3fdddd11c4bc0e9b6ada73524();
        safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(adColonyAppOptions, consentstring);
        safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(adColonyAppOptions, gotConsent);
        forwardConsentMode(igAnalytics, "adcolony", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Builds a JSON object with "gdpr_consent_available" set to gotConsent and "gdpr" set to the
     * string "1", then hands it to the InMobi mediation consent update.
     */
    private void setConsentInMobi(final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentInMobi gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", gotConsent);
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        safedk_InMobiConsent_updateGDPRConsent_5d987cac65635158d3517b065e8c228b(consentObject);
        forwardConsentMode(igAnalytics, "inmobi", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Sets Chartboost personal data use to YES_BEHAVIORAL when consent was given, otherwise
     * NO_BEHAVIORAL, with the given context.
     */
    private void setConsentChartboost(final Context activity, final boolean gotConsent, final boolean isUnderAge, boolean isConsentRequired, final Analytics igAnalytics) {
        Log.d(TAG, "setConsentChartboost gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(activity, gotConsent?safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42(): safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596());
        forwardConsentMode(igAnalytics, "chartboost", isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Logs one "forwardConsentMode" event for a single network. Its parameters are adNetwork,
     * isConsentRequired, isUnderAge, and requestPersonalizedAds, which callers fill with
     * gotConsent. A forwarded setConsent call therefore logs ten events: nine networks plus admob.
     */
    private void forwardConsentMode(final Analytics igAnalytics, final String adNetwork, final boolean isUnderAge, final boolean requestPersonalizedAds, final boolean isConsentRequired) {
        // A null analytics object means no event is logged. The SDK calls made before this point
        // are unaffected.
        if (igAnalytics != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("adNetwork", adNetwork);
                params.put("isConsentRequired", isConsentRequired);
                params.put("isUnderAge", isUnderAge);
                params.put("requestPersonalizedAds", requestPersonalizedAds);
                igAnalytics.logEvent(1L, "forwardConsentMode", params, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // SafeDK guarded calls: skipped when the SDK is disabled, timed otherwise.

    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(AdColonyAppOptions options, String consentString) {
        // The call is logged before the enabled check, so this line appears even when the call is
        // skipped.
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        // When the AdColony key is disabled, this returns null and leaves options untouched.
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        // startMeasure takes the SDK key and the call signature, while stopMeasure takes only the
        // same signature string. Both strings must stay identical for the pair to match.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions result = options.setGDPRConsentString(consentString);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return result;
    }

    /**
     * Same pattern as the consent string setter. It returns null when com.jirbo.adcolony is
     * disabled, and otherwise returns the result of setGDPRRequired.
     */
    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(AdColonyAppOptions options, boolean required) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions result = options.setGDPRRequired(required);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return result;
    }

    /**
     * Reads the shared AdColony options from the mediation adapter, gated by the com.google.ads
     * key rather than the AdColony key. It returns null when that key is disabled.
     */
    public static AdColonyAppOptions safedk_AdColonyMediationAdapter_getAppOptions_78eec0a3fdddd11c4bc0e9b6ada73524() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        stats.stopMeasure("Lcom/google/ads/mediation/adcolony/AdColonyMediationAdapter;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        return appOptions;
    }

    /**
     * Records AppLovin user consent when com.applovin is enabled, and otherwise does nothing.
     */
    public static void safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(boolean hasConsent, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
    }

    /**
     * Records the AppLovin age restriction flag under the same com.applovin gate as the consent
     * setter.
     */
    public static void safedk_AppLovinPrivacySettings_setIsAgeRestrictedUser_adab9660f6554482b75ed36b80c393d8(boolean ageRestricted, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
        AppLovinPrivacySettings.setIsAgeRestrictedUser(ageRestricted, context);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
    }

    /**
     * Passes the chosen consent value to Chartboost only when com.chartboost is enabled. The value
     * itself comes from a separately gated field getter.
     */
    public static void safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(Context context, Chartboost.CBPIDataUseConsent consent) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        Chartboost.setPIDataUseConsent(context, consent);
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
    }

    /**
     * Forwards the prepared JSON object to InMobi when com.inmobi is enabled. The object is built
     * by the caller regardless of this check.
     */
    public static void safedk_InMobiConsent_updateGDPRConsent_5d987cac65635158d3517b065e8c228b(JSONObject consentObject) {
        Logger.d("inMobi|SafeDK: Call> Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi", "Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
        InMobiConsent.updateGDPRConsent(consentObject);
        stats.stopMeasure("Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
    }

    /**
     * The IronSource call is gated by the com.supersonicads key, so disabling that key skips
     * setting consent.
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
     * Returns null when com.mintegral.msdk is disabled, and otherwise returns the object from
     * MIntegralSDKFactory.getMIntegralSDK.
     */
    public static a safedk_MIntegralSDKFactory_getMIntegralSDK_d0547dae2c93ef6bcfc11d54a1580dfb() {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        a mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        stats.stopMeasure("Lcom/mintegral/msdk/out/MIntegralSDKFactory;->getMIntegralSDK()Lcom/mintegral/msdk/system/a;");
        return mIntegralSDK;
    }

    /**
     * sdk is dereferenced only after the enabled check passes, so a null sdk paired with a
     * disabled key never reaches the call.
     */
    public static void safedk_MIntegralSDK_setUserPrivateInfoType_72124ca4881ab68e90adbdfed064922b(MIntegralSDK sdk, Context context, String infoType, int status) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
        sdk.setUserPrivateInfoType(context, infoType, status);
        stats.stopMeasure("Lcom/mintegral/msdk/MIntegralSDK;->setUserPrivateInfoType(Landroid/content/Context;Ljava/lang/String;I)V");
    }

    /**
     * commit is what applies the values set on the MetaData. It is skipped, like set, when
     * com.unity3d.ads is disabled.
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
     * Creates the MetaData with the given context, or returns null when com.unity3d.ads is
     * disabled.
     */
    public static MetaData safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(Context context) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        MetaData metaData = new MetaData(context);
        stats.stopMeasure("Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        return metaData;
    }

    /**
     * Returns false when com.unity3d.ads is disabled, and otherwise returns the value from
     * MetaData.set. setConsentUnityAds ignores the result.
     */
    public static boolean safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(MetaData metaData, String key, Object value) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        boolean set = metaData.set(key, value);
        stats.stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        return set;
    }

    /**
     * Returns the MoPub personal info manager, or null when com.mopub is disabled. setConsentMopub
     * checks for that null.
     */
    public static PersonalInfoManager safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0() {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        stats.stopMeasure("Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        return personalInformationManager;
    }

    /**
     * Grants MoPub consent on the given manager under the com.mopub gate.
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
     * Revokes MoPub consent on the given manager under the same com.mopub gate as grantConsent.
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
     * Sends the consent value and message version to the Vungle mediation consent update when
     * com.vungle is enabled.
     */
    public static void safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(Vungle.Consent consent, String consentMessageVersion) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
        VungleConsent.updateConsentStatus(consent, consentMessageVersion);
        stats.stopMeasure("Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
    }

    /**
     * When com.chartboost is disabled, this returns the object DexBridge.generateEmptyObject
     * builds for the enum's type descriptor instead of reading NO_BEHAVIORAL. When enabled, the
     * field read itself is what gets measured.
     */
    public static Chartboost.CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (Chartboost.CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        Chartboost.CBPIDataUseConsent consent = Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL;
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        return consent;
    }

    /**
     * Same as the NO_BEHAVIORAL getter, but it reads YES_BEHAVIORAL. The disabled result comes
     * from the same generateEmptyObject call.
     */
    public static Chartboost.CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42() {
        Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return (Chartboost.CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        Chartboost.CBPIDataUseConsent consent = Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL;
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
        return consent;
    }

    /**
     * Reads OPTED_IN when com.vungle is enabled. When disabled, it returns the generateEmptyObject
     * result for the Vungle consent type, which the caller passes on to a wrapper that then
     * returns early.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_IN;
        stats.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }

    /**
     * Mirrors the OPTED_IN getter for OPTED_OUT, with the same disabled-key result from
     * generateEmptyObject.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_OUT;
        stats.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }
}
