/*
 * Drives the cross-promotion plugin through a full service manager on a Robolectric activity and
 * checks its Unity messages, analytics events and popup and banner notices against one ordered
 * log. start() builds the manager with the Peers object as every optional peer service. It then
 * swaps the plugin's analytics for Peers by reflection, so events land in the same log as Unity
 * messages. The tests flip Peers' fields and fire the listeners it captured (TTID, remote config,
 * no-ads) to step the plugin through consent, lifecycle, configuration, purchase and connectivity
 * changes. After each step they idle the main looper before asserting.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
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
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TTPCrossPromotionImplTest {
    /** The services start DeltaDNA too: a collected agent would stop the shared SDK in its finalize, under a later test. */
    private static final List<Object> KEPT = new CopyOnWriteArrayList<>();
    /** Unity messages, analytics events, popup and banner notices, in order. */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Holds the parameters of the latest event of each name, since put overwrites; in the show
     * test "uiInteraction" is logged twice and only the second one's parameters stay here.
     */
    private final Map<String, JSONObject> params = new ConcurrentHashMap<>();
    private final Peers peers = new Peers();
    private Activity activity;
    private TTPServiceManager manager;

    /** The optional peer services (and analytics) as other plugins would hand them in. */
    private class Peers implements Analytics, PopupMgr, BannersNotifier, Billing, RemoteConfig, PrivacySettings, TTIDProvider {
        /**
         * Returned by isEnabled(); when true, the plugin waits for onRemoteConfigReady before
         * caching.
         */
        boolean remote;
        /**
         * Starts as PA, the value under which the tests expect caching and YES_BEHAVIORAL; tests
         * change it before start() or before firing ttidListener.onConsentUpdate().
         */
        ConsentType consent = ConsentType.PA;
        /**
         * Captured when the plugin registers, so tests can deliver configurations; each start()
         * replaces it with the newest plugin's listener.
         */
        RemoteConfig.Listener remoteListener;
        TTIDProvider.Listener ttidListener;
        TTPNoAdsItemPurchased noAdsListener;

        /**
         * Records only the event name in the shared log, so event order can be asserted next to
         * Unity messages and notices; eventParams may be null and then nothing is stored.
         */
        public void logEvent(long targets, String name, JSONObject eventParams, boolean timed, boolean override) {
            log.add(name);
            if (eventParams != null) params.put(name, eventParams);
        }

        public String getTTIDorNA() { return "NA"; }
        public String getPsdkVersion() { return "1"; }
        public boolean shouldShow(TTPsourceType type) { return true; }
        public void onRequestShow(TTPsourceType type) { log.add("popup request"); }
        public void onShow(TTPsourceType type) { log.add("popup show"); }
        public void onShowFailed(TTPsourceType type) { log.add("popup failed"); }
        public void onClose(TTPsourceType type) { log.add("popup close"); }
        public void requestBannerAction(BannersNotifier.Action action, String requester) { log.add("banners " + action); }
        public void registerNoAdsItemPurchasedListener(TTPNoAdsItemPurchased listener) { noAdsListener = listener; }
        public boolean isNoAdsItemPurchased() { return false; }
        public boolean isEnabled() { return remote; }
        public void addListener(RemoteConfig.Listener listener, Set<String> keys) { remoteListener = listener; }
        public ConsentType getConsent() { return consent; }
        public String getVersion() { return "1"; }
        public void registerToTTID(TTIDProvider.Listener listener) { ttidListener = listener; }
    }

    /** Starts the plugins as the launcher does, on a Unity host, with the test's analytics. */
    private TTPCrossPromotionImpl start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Unity-host callback logs only the method name and drops the message, so Unity
        // messages appear in the log as bare names such as onCrossPromotionLoaded.
        manager = new TTPServiceManager(activity, (method, message) -> log.add(method), peers);
        KEPT.add(manager);
        // The manager is asked for the CrossPromotion interface and the result is cast, so the
        // test fails at once if another implementation is registered.
        TTPCrossPromotionImpl impl = (TTPCrossPromotionImpl) manager.getServiceMap().getService(CrossPromotion.class);
        // Reflection replaces the private analytics field after construction, so every event
        // logged after this point goes through Peers.logEvent into the log.
        Field analytics = TTPCrossPromotionImpl.class.getDeclaredField("mAnalytics");
        analytics.setAccessible(true);
        analytics.set(impl, peers);
        return impl;
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward, so delayed
     * work stays pending until idleFor or a later idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cachesOnceStartedConnectedInForegroundWithConsent() throws Exception {
        peers.consent = ConsentType.UNKNOWN;
        TTPCrossPromotionImpl impl = start();
        assertEquals("ttplugins-crosspromotion", impl.chartboostAppId);
        idle();
        assertFalse(impl.isReady());
        TTPAppLifeCycleMgr lifeCycle = (TTPAppLifeCycleMgr) manager.getServiceMap().getService(TTPAppLifeCycleMgr.class);
        lifeCycle.onPause();
        peers.consent = ConsentType.PA;
        // Fires the consent change while paused; isReady stays false after the idle, so the plugin
        // defers the load until the app is in the foreground.
        peers.ttidListener.onConsentUpdate();
        idle();
        assertFalse(impl.isReady());
        lifeCycle.onResume();
        idle();
        assertTrue(impl.isReady());
        assertEquals(Arrays.asList("Cross Promotion Ad Request", "Cross Promotion Ad Is Ready", "onCrossPromotionLoaded"), log);
    }

    @Test
    public void showsWithEventsAndNoticesThenRecachesAfterDismissal() throws Exception {
        TTPCrossPromotionImpl impl = start();
        assertFalse(impl.show("menu"));
        idle();
        log.clear();
        assertTrue(impl.show("menu"));
        assertFalse(impl.show("menu"));
        idle();
        // Expected order: one popup request, the impression event, the failed-loading message from
        // the second show, then the callbacks and notices of display and dismissal, with banners
        // paused while the ad is up and resumed on close.
        assertEquals(Arrays.asList("popup request", "Cross Promotion Ad Impression", "onCrossPromotionFailedLoading",
                "uiInteraction", "adShow", "onCrossPromotionShown", "popup show", "banners PAUSE",
                "uiInteraction", "onCrossPromotionClosed", "popup close", "banners RESUME"), log);
        assertEquals("menu", params.get("Cross Promotion Ad Impression").getString("location"));
        assertEquals("menu", params.get("adShow").getString("location"));
        // "Close" comes from the second uiInteraction, which overwrote the first one's parameters
        // in the map.
        assertEquals("Location Manager Pop Ups - Close", params.get("uiInteraction").getString("UIAction"));
        log.clear();
        // The re-cache after dismissal is delayed: the plain idle did not send a request, but
        // moving the clock one second does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Cross Promotion Ad Request", "Cross Promotion Ad Is Ready", "onCrossPromotionLoaded"), log);
        assertTrue(impl.isReady());

        Chartboost.startWithAppId(activity, "ttplugins-crosspromotion", "s"); // a new session drops the cached ad
        idle();
        log.clear();
        // A show that finds no ad reports the failure to Unity and the popup manager and then
        // requests a new ad, which loads in the same idle.
        assertFalse(impl.show("menu"));
        idle();
        assertEquals(Arrays.asList("popup request", "onCrossPromotionShowFailed", "popup failed",
                "Cross Promotion Ad Request", "Cross Promotion Ad Is Ready", "onCrossPromotionLoaded"), log);
        assertTrue(impl.isReady());
    }

    @Test
    public void remoteConfigurationDisablesOrReplacesTheKeys() throws Exception {
        peers.remote = true;
        for (String disabling : new String[]{"{disableAds: true}", "{chartboostId: disable, chartboostSignature: s}"}) {
            TTPCrossPromotionImpl impl = start();
            peers.remoteListener.onRemoteConfigReady(new JSONObject(disabling));
            idle();
            assertFalse(impl.isReady());
        }
        TTPCrossPromotionImpl impl = start();
        idle();
        // With remote configuration enabled, nothing caches on start; the plugin waits for the
        // configuration.
        assertFalse(impl.isReady());
        peers.remoteListener.onRemoteConfigReady(new JSONObject("{chartboostId: id2, chartboostSignature: s2}"));
        idle();
        assertEquals("id2", impl.chartboostAppId);
        assertTrue(impl.isReady());
        // Counts over the whole log, so the two disabled rounds above must not have produced a
        // loaded message either.
        assertEquals(1, log.stream().filter("onCrossPromotionLoaded"::equals).count());
    }

    @Test
    public void consentReachesChartboostOncePerChangeWithOneEvent() throws Exception {
        peers.consent = ConsentType.UA;
        start();
        assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.getPIDataUseConsent());
        peers.consent = ConsentType.PA;
        peers.ttidListener.onConsentUpdate();
        peers.ttidListener.onConsentUpdate();
        assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.getPIDataUseConsent());
        assertEquals(1, log.stream().filter("forwardConsentMode"::equals).count());
        JSONObject event = params.get("forwardConsentMode");
        assertEquals("chartboost", event.getString("adNetwork"));
        // For PA the event asks for personalized ads and is not marked under age.
        assertTrue(event.getBoolean("requestPersonalizedAds"));
        assertFalse(event.getBoolean("isUnderAge"));
    }

    @Test
    public void noAdsPurchaseStopsIt() throws Exception {
        TTPCrossPromotionImpl impl = start();
        idle();
        assertTrue(impl.isReady());
        peers.noAdsListener.noAdsPurchased(true);
        assertFalse(impl.show("menu"));
        assertEquals("onCrossPromotionFailedLoading", log.get(log.size() - 1));
    }

    private long failures() {
        return log.stream().filter("onCrossPromotionFailedLoading"::equals).count();
    }

    /** Idles the main looper until the condition holds, for at most 40 s; returns the milliseconds waited. */
    private static long await(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() - start < 40000) {
            Thread.sleep(200);
            idle();
        }
        return System.currentTimeMillis() - start;
    }

    @Test
    public void loadFailureRetriesAfterTheDelayUntilALoadSucceeds() throws Exception {
        TTPCrossPromotionImpl impl = start();
        ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // The network info is saved so that the same connected network can be restored later.
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        idle();
        assertEquals(1, failures());
        long waited = await(() -> failures() >= 2);
        assertEquals(2, failures()); // the first retry fails too, still offline
        assertTrue(waited > 25000);
        connectivity.setActiveNetworkInfo(network);
        idle();
        // Coming back online does not trigger a load by itself; the plugin stays unready until its
        // retry timer fires.
        assertFalse(impl.isReady());
        waited = await(impl::isReady);
        assertTrue(impl.isReady());
        assertTrue(waited > 25000);
    }
}
