/*
 * Checks that the rewarded-video consent forwarder sets consent in nine ad network SDKs and logs
 * one forwardConsentMode event per network, only when consent or the age flag changes. The test
 * makes successive calls on the shared forwarder and reads each SDK's state back after the
 * changes. The events are reduced to "network personalized" strings to compare order and count.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.safedk.android.SafeDK;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTPForwardConsentRVTest {
    private final List<String> networks = new ArrayList<>();
    private final Analytics analytics = new Analytics() {
        @Override
        public void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean override) {
            assertEquals("forwardConsentMode", eventName);
            // Each forward is reduced to the network name and whether personalized ads are
            // requested.
            networks.add(eventParams.optString("adNetwork") + " " + eventParams.optBoolean("requestPersonalizedAds"));
        }

        @Override
        public String getTTIDorNA() {
            return null;
        }

        @Override
        public String getPsdkVersion() {
            return null;
        }
    };

    @Test
    public void forwardsConsentToEveryNetworkOnlyWhenItChanges() {
        SafeDK.getInstance().loadSettings(new JSONObject());
        Context context = RuntimeEnvironment.getApplication();
        // The shared forwarder keeps state between calls, so the sequence below depends on the
        // previous calls in this test.
        TTPForwardConsentRV forwarder = TTPForwardConsentRV.sharedInstance();

        // The first call forwards to nine networks, one fewer than the interstitial list, with no
        // inmobi entry.
        forwarder.setConsent(context, false, false, "v2", true, analytics);
        assertNetworks(context, false);
        List<String> expected = new ArrayList<>();
        for (String network : Arrays.asList("applovin", "ironsource", "vungle", "unityads", "mopub", "mintegral",
                "adcolony", "chartboost", "admob")) {
            expected.add(network + " false");
        }
        assertEquals(expected, networks);

        // A new version string and a cleared last flag alone leave the count at 9.
        forwarder.setConsent(context, false, false, "v3", false, analytics);
        assertEquals(9, networks.size());
        // The age flag alone changing forwards to all nine again, 9 to 18, and makes the AppLovin
        // user age-restricted.
        forwarder.setConsent(context, false, true, "v3", false, analytics);   // the age alone changed
        assertEquals(18, networks.size());
        assertEquals(true, AppLovinPrivacySettings.isAgeRestrictedUser(context));

        // Granting consent forwards a third round, 18 to 27, and its version string reaches both
        // Vungle and AdColony.
        forwarder.setConsent(context, true, false, "v4", false, analytics);
        assertNetworks(context, true);
        assertEquals(27, networks.size());
        assertEquals("v4", VungleConsent.getCurrentVungleConsentMessageVersion());
        assertEquals("v4", AdColonyMediationAdapter.getAppOptions().getGDPRConsentString());
    }

    /**
     * Reads consent back from each SDK after a change; all must agree with the given value.
     */
    private static void assertNetworks(Context context, boolean consent) {
        assertEquals(consent, AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals(consent, IronSource.getConsent());
        assertEquals(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        assertEquals(consent, MetaData.getCommitted("gdpr.consent"));
        assertEquals(consent, MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        assertEquals(consent, com.mintegral.msdk.base.controller.authoritycontroller.a.a().a("authority_all_info"));
        assertEquals(consent, AdColonyMediationAdapter.getAppOptions().getGDPRRequired());
        assertEquals(consent ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL,
                Chartboost.getPIDataUseConsent());
    }
}
