/*
 * Checks that the interstitial consent forwarder pushes one consent decision into each of ten ad
 * network SDKs and logs a forwardConsentMode event per network, but only when the decision
 * changes. The test calls the shared forwarder several times and reads each SDK's consent state
 * back through its own API. The analytics object turns every event into a "network personalized
 * underAge consentRequired" string, so the order and count of forwards can be compared as a list.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.obsadex.report.ReportData;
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
public class TTPForwardConsentInterTest {
    /**
     * One entry per forwarded network, in the order the forwarder logs them.
     */
    private final List<String> networks = new ArrayList<>();
    /**
     * Fails the test if the forwarder logs any event other than forwardConsentMode.
     */
    private final Analytics analytics = new Analytics() {
        @Override
        public void logEvent(long targets, String eventName, JSONObject eventParams, boolean timed, boolean override) {
            assertEquals("forwardConsentMode", eventName);
            networks.add(eventParams.optString("adNetwork") + " " + eventParams.optBoolean("requestPersonalizedAds")
                    + " " + eventParams.optBoolean("isUnderAge") + " " + eventParams.optBoolean("isConsentRequired"));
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
    public void forwardsConsentToEveryNetworkOnlyWhenItChanges() throws Exception {
        // SafeDK is given empty settings before any forwarding.
        SafeDK.getInstance().loadSettings(new JSONObject());
        Context context = RuntimeEnvironment.getApplication();
        // The forwarder is a shared instance, so each call is compared with what the previous call
        // in this test left behind.
        TTPForwardConsentInter forwarder = TTPForwardConsentInter.sharedInstance();

        forwarder.setConsent(context, true, true, "v2", true, analytics);
        assertNetworks(context, true, "v2", "v2");
        assertEquals(true, AppLovinPrivacySettings.isAgeRestrictedUser(context));
        List<String> expected = new ArrayList<>();
        // The ten networks in the order the forwarder must log them: ten events for one change.
        for (String network : Arrays.asList("applovin", "ironsource", "vungle", "unityads", "mopub", "mintegral",
                "adcolony", "inmobi", "chartboost", "admob")) {
            expected.add(network + " true true true");
        }
        assertEquals(expected, networks);

        // Only the version string and the last flag change here, and the count stays at 10, so
        // neither of them counts as a change.
        forwarder.setConsent(context, true, true, "v3", false, analytics);
        assertEquals(10, networks.size());
        // A change in the age flag alone forwards to all ten networks again, 10 to 20, and
        // AppLovin's age restriction is cleared.
        forwarder.setConsent(context, true, false, "v3", false, analytics);   // the age alone changed
        assertEquals(20, networks.size());
        assertEquals(false, AppLovinPrivacySettings.isAgeRestrictedUser(context));

        forwarder.setConsent(context, false, false, null, false, analytics);
        // Withdrawn consent gives Vungle the version "1.0" rather than null, while AdColony gets a
        // null consent string.
        assertNetworks(context, false, "1.0", null);
        assertEquals(30, networks.size());
        // Entry 29, the last of the third round, is the admob event with all three flags false.
        assertEquals("admob false false false", networks.get(29));
    }

    /**
     * Reads consent back from each network's own API; vungleVersion and adColonyString are checked
     * as given, null included.
     */
    private static void assertNetworks(Context context, boolean consent, String vungleVersion, String adColonyString) throws Exception {
        assertEquals(consent, AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals(consent, IronSource.getConsent());
        assertEquals(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        assertEquals(vungleVersion, VungleConsent.getCurrentVungleConsentMessageVersion());
        assertEquals(consent, MetaData.getCommitted("gdpr.consent"));
        assertEquals(consent, MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        // Mintegral's authority is what ReportData checks before it adds the network fields.
        assertEquals(consent, new ReportData().toString().contains("&network="));
        AdColonyAppOptions options = AdColonyMediationAdapter.getAppOptions();
        assertEquals(consent, options.getGDPRRequired());
        assertEquals(adColonyString, options.getGDPRConsentString());
        assertEquals(consent, InMobiConsent.getConsentObj().getBoolean("gdpr_consent_available"));
        assertEquals(consent ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL,
                Chartboost.getPIDataUseConsent());
    }
}
