/*
 * Forwards a user's ad-data consent choice to the Chartboost SDK and reports it as an analytics
 * event, skipping the work when the choice has not changed. setConsent compares the request with
 * the last applied value, which consentMode holds on the single shared instance. On a first call
 * or a changed answer it calls setConsetChartboost. That method maps the boolean to a Chartboost
 * consent constant, hands it to the SDK, then calls forwardConsentMode to log the event. The
 * SafeDK wrappers check that the Chartboost SDK is enabled and time each SDK access; when it is
 * disabled they skip the call or return a generated empty object in place of the enum constant.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPForwardConsentCrossPromotion {
    private static final String TAG = TTPForwardConsentCrossPromotion.class.getSimpleName();
    private static volatile TTPForwardConsentCrossPromotion instance = null;
    /**
     * Last consent sent to Chartboost: -1 before any call, 1 after consent was given, 0 after it
     * was refused.
     */
    private int consentMode = -1;



    private TTPForwardConsentCrossPromotion(){
    }

    /**
     * Double-checked lazy creation; the lock keeps two callers from each building an instance, and
     * the volatile field lets the unlocked check see a fully built one.
     */
    public static TTPForwardConsentCrossPromotion sharedInstance(){
        if (instance == null){
            synchronized (TTPForwardConsentCrossPromotion.class){
                if (instance == null){
                    instance = new TTPForwardConsentCrossPromotion();
                }
            }
        }
        return instance;
    }

    //Consent

    protected void setConsent(Context context, boolean gotConsent, boolean isUnderAge, String adNetWork, boolean isConsentRequired, Analytics analytics) {

        // Only gotConsent is compared, so a call that differs only in isUnderAge or
        // isConsentRequired is not forwarded. Example: the first call with true finds -1, stores 1
        // and forwards. A second true gives (1 == 1) != true, which is false, so it only logs. A
        // later false gives true != false, so it stores 0 and forwards again.
        if (consentMode == -1 || ((consentMode == 1) != gotConsent)){
            // The mode is stored before the SDK call, so a repeat of the same answer is skipped
            // even if that call had no effect.
            consentMode = gotConsent ? 1 : 0;
            setConsetChartboost(context, gotConsent, isUnderAge, isConsentRequired, analytics);
        } else {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
        }
    }

    private void setConsetChartboost(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsetChartboost gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        // Consent maps to YES_BEHAVIORAL and refusal to NO_BEHAVIORAL, both read through the
        // wrappers below.
        Chartboost.CBPIDataUseConsent cbPIDataUseConsent = gotConsent ?  safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42() : safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596();
        safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(context, cbPIDataUseConsent);

        // The network name is fixed to "chartboost", and the event is logged only after the SDK
        // call returns.
        forwardConsentMode(analytics, "chartboost", isUA, gotConsent, isConsentRequired);

    }



    /**
     * Does nothing when analytics is null. Otherwise it sends one event with four fields, where
     * requestPersonalizedAds carries the consent flag. A JSONException is only printed, so the
     * caller carries on either way.
     */
    private void forwardConsentMode(Analytics analytics, String network,  boolean isUA, boolean isConsetGiven, boolean isConsentRequired) {
        if (analytics != null) {
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("adNetwork", network);
                jsonObject.put("isConsentRequired", isConsentRequired);
                jsonObject.put("isUnderAge", isUA);
                jsonObject.put("requestPersonalizedAds", isConsetGiven);

                analytics.logEvent(1L, "forwardConsentMode", jsonObject, false, true);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // SDK call guarded by SafeDK: skipped when the Chartboost SDK is disabled
    public static void safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(Context context, Chartboost.CBPIDataUseConsent consent) {
        Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        // When the SDK is disabled it returns before any timing starts, so no measurement is
        // recorded for the call.
        if (!DexBridge.isSDKEnabled("com.chartboost")) {
            return;
        }
        // The SDK call is bracketed by startMeasure and stopMeasure under the same method
        // signature, so its duration is attributed to Chartboost.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
        Chartboost.setPIDataUseConsent(context, consent);
        stats.stopMeasure("Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
    }

    /**
     * Reads the NO_BEHAVIORAL constant with timing. When the SDK is disabled it returns whatever
     * DexBridge.generateEmptyObject builds for the enum type.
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
     * Reads the YES_BEHAVIORAL constant the same way, with the same empty-object result when the
     * SDK is disabled.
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

}
