/*
 * Integration tests of DeltaDNAAgent run through TTPServiceManager on a Robolectric activity. A
 * local DeltaDNAServer listens on the collectUrl's port and serves engagements from a stub file.
 * Each test starts the services and sends events, engagement requests or image messages through
 * the TTPAnalytics service. It then polls the main looper until the Recorder's lists or the
 * server's collected events show the result, and tearDown calls onDestroy. The telephony shadow's
 * country drives geo activation, and SharedPreferences carry activation, LTV-only and session
 * state between starts.
 */
package com.privotec.ttplugins.analyticsagents.deltadna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.ImageMessageActivity;
import com.privotec.ttplugins.analytics.EventStorage;
import com.privotec.ttplugins.analytics.TTPAnalytics;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backends.DeltaDNAServer;

@RunWith(RobolectricTestRunner.class)
public class DeltaDNAAgentTest {
    /** Agents live as long as the process: a collected one would stop the SDK in its finalize. */
    private static final List<Object> KEPT = new ArrayList<>();
    /**
     * Synchronized because SDK callbacks may add from other threads. calls keeps listener events
     * as strings in arrival order.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Engagement answers in arrival order, including null for a failed request.
     */
    private final List<JSONObject> responses = Collections.synchronizedList(new ArrayList<>());
    private final Recorder recorder = new Recorder();
    private Activity activity;
    private DeltaDNAServer server;
    private TTPServiceManager manager;
    private TTPAnalytics analytics;
    private TTPAppLifeCycleMgr lifeCycle;

    /**
     * One object serves as both listeners, so readiness, fetches, actions and dismissals land in
     * one ordered list.
     */
    private class Recorder implements Analytics.DDNAListener, Analytics.EngagementListener {
        public void onDeltaDNAReady(boolean ready) { calls.add("ready:" + ready); }
        public void onImageMessageFetchingCompleted(String dp, boolean ok, String error) { calls.add("fetched:" + dp + ":" + ok); }
        public void onImageMessageAction(String dp, String action, JSONObject params) { calls.add("action:" + dp + ":" + action + ":" + params); }
        public void onImageMessageDismissed(String dp) { calls.add("dismissed:" + dp); }
        /**
         * Kept as JSON rather than text so tests can compare whole answers and count them by size.
         */
        public void onRequestEngagementComplete(String dp, JSONObject response) { responses.add(response); }
    }

    @Before
    public void setUp() throws Exception {
        // Sends Android log output to standard output so SDK logging shows in the test run.
        ShadowLog.stream = System.out;
        // Other test classes' services leave the shared SDK started: an agent finding it started does not start it again.
        try { DDNA.instance().stopSdk(); } catch (IllegalStateException notInitialised) { }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Defaults to "us"; tests needing another country set it again before startServices.
        country("us");
        String collectUrl = new TTPConfiguration(activity).getConfiguration("deltaDna").getString("collectUrl");
        // The port comes from the configured collect URL, so the SDK's uploads reach this server
        // unchanged.
        server = new DeltaDNAServer(new URL(collectUrl).getPort(), "stubs/backends/deltadna-engagements.json").start();
    }

    @After
    public void tearDown() {
        // Null when a test failed before startServices ran.
        if (lifeCycle != null) lifeCycle.onDestroy();
        server.stop();
    }

    private void country(String iso) {
        // Sets the network country the telephony shadow reports; callers set it before the
        // services start.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    /** Starts the services as the host does; the analytics service hands its agent the geo after start-up. */
    private void startServices(boolean waitReady) {
        manager = new TTPServiceManager(activity, null);
        KEPT.add(manager);
        analytics = (TTPAnalytics) manager.getServiceMap().getService(Analytics.class);
        lifeCycle = (TTPAppLifeCycleMgr) manager.getServiceMap().getService(TTPAppLifeCycleMgr.class);
        analytics.addAnalyticsListener(recorder);
        // After readiness, the upload repeat rate drops to one second so collected events reach
        // the server within await's window.
        if (waitReady) {
            await(() -> calls.contains("ready:true"));
            DDNA.instance().getSettings().setBackgroundEventUploadRepeatRateSeconds(1);
        }
    }

    private static void await(BooleanSupplier condition) {
        // Up to 400 rounds of idling plus a 25 ms sleep, about 10 seconds, then the assertion
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The names of the events collected, only those given when any are. */
    private List<String> collected(String... only) {
        // With no names given, the filter keeps every event; otherwise only the named ones, in
        // server order, duplicates included.
        List<String> names = List.of(only);
        return server.events().stream().map(e -> e.optString("eventName"))
                .filter(n -> names.isEmpty() || names.contains(n)).collect(Collectors.toList());
    }

    private JSONObject params(String name) {
        // The first event with that name; null when there is none or it has no eventParams object.
        return server.events().stream().filter(e -> name.equals(e.optString("eventName"))).findFirst()
                .map(e -> e.optJSONObject("eventParams")).orElse(null);
    }

    /** A second agent on the same services with its own configuration, as the service creates one. */
    private Boolean activate(JSONObject config, String geo) {
        // Cleared so that calls.get(0) is this agent's first report.
        calls.clear();
        DeltaDNAAgent agent = new DeltaDNAAgent(manager.getServiceMap(), new EventStorage(activity), config, null);
        KEPT.add(agent);
        agent.addAnalyticsListener(recorder);
        agent.onReceivedGeo(geo);
        // Waits for this agent's first callback; only that one decides the result.
        await(() -> !calls.isEmpty());
        lifeCycle.onDestroy();
        return calls.get(0).equals("ready:true");
    }

    @Test
    public void activationByKeyAllUsersLotteryAndGeo() throws Exception {
        country("cn");
        startServices(false);
        await(() -> calls.contains("ready:false"));   // all users, but a country in neither list
        TTPLocalStorage storage = (TTPLocalStorage) manager.getServiceMap().getService(TTPLocalStorage.class);
        JSONObject config = new TTPConfiguration(activity).getConfiguration("deltaDna");
        // A copy of the config with an empty key does not activate, even for US.
        assertFalse(activate(new JSONObject(config.toString()).put("key", ""), "US"));
        // The stored outcome of an activation persists between agents; storage is cleared so the
        // next case starts fresh.
        clearStorage();
        config.put("activateAllUsers", false).put("activateUsers", 0);
        // With activateAllUsers off and activateUsers at 0, the lottery cannot be won, and the
        // loss is stored.
        assertFalse(activate(config, "US"));   // lottery lost: disabled for good
        // Storage was not cleared, so even activateUsers 100 stays inactive.
        assertFalse(activate(config.put("activateUsers", 100), "US"));
        clearStorage();
        // A won lottery at 100 still fails for the geo CN.
        assertFalse(activate(config, "CN"));
        clearStorage();
        // Null geo with a won lottery activates.
        assertTrue(activate(config, null));   // lottery won, geo unknown
        // The stored flags: activated true, LTV-only false.
        assertTrue(storage.getBoolean(DeltaDNAAgent.PERSISTENCY_KEY_IS_USER_ACTIVATED, false));
        assertFalse(storage.getBoolean(DeltaDNAAgent.PERSISTENCY_KEY_IS_USER_LTV_ONLY, true));
        clearStorage();
        // BR activates as LTV-only, the country the LTV-only test uses.
        assertTrue(activate(config, "BR"));
        assertTrue(storage.getBoolean(DeltaDNAAgent.PERSISTENCY_KEY_IS_USER_LTV_ONLY, false));
    }

    private void clearStorage() {
        // commit writes synchronously, so the next agent reads empty storage.
        activity.getSharedPreferences("TTPLocalStorage", 0).edit().clear().commit();
    }

    @Test
    public void eventsStoredUntilStartThenCollectedInOrder() throws Exception {
        startServices(false);
        // Logged before readiness, so these events must be stored and sent later in the order
        // logged.
        analytics.logEvent(7L, "levelUp", new JSONObject().put("level", 2), false, false);
        analytics.logEvent(1L, "consentCheck", new JSONObject(), false, true);   // not DeltaDNA's target
        // A parameter name with a space; the event is still collected.
        analytics.logEvent(6L, "shopVisit", new JSONObject().put("Bad Key", 1), false, false);
        await(() -> calls.contains("ready:true"));
        DDNA.instance().getSettings().setBackgroundEventUploadRepeatRateSeconds(1);
        analytics.logEvent(7L, "transaction", null, false, false);
        await(() -> collected().contains("transaction"));
        // Filtering by the logged names drops other automatic events. The result shows
        // consentCheck absent and the remaining three in logging order.
        assertEquals(List.of("levelUp", "shopVisit", "transaction"), collected("levelUp", "consentCheck", "shopVisit", "transaction"));
        JSONObject params = params("levelUp");
        assertEquals(2, params.getInt("level"));
        // Beyond the given level, each event carries ttID "NA" and the three added parameters
        // checked below.
        assertEquals("NA", params.getString("ttID"));
        assertTrue(params.has("timeSinceInstall") && params.has("timeInSession") && params.has("ttpversion"));
    }

    @Test
    public void ltvOnlyUserSendsOnlyLtvEvents() throws Exception {
        country("br");
        startServices(true);
        analytics.logEvent(7L, "levelUp", null, false, false);
        analytics.logEvent(7L, "transaction", null, false, false);
        await(() -> collected().contains("transaction"));
        // Events reach the server in logging order, so levelUp's absence once transaction has
        // arrived means it was not sent.
        assertFalse(collected().contains("levelUp"));
    }

    @Test
    public void engagementFromServerThenCacheWithAbTestAndExclusion() throws Exception {
        // A returning user, first asked at this decision point in a later session: excluded.
        activity.getSharedPreferences("TTPSessionMgr", 0).edit().putInt("sessionNumber", 2).commit();
        startServices(true);
        // The third argument is the timeout; true means the request was accepted.
        assertTrue(analytics.requestEngagement("shopOffer", new JSONObject().put("level", 3), 5, recorder));
        await(() -> responses.size() == 1);
        JSONObject answer = responses.get(0);
        assertEquals("starterPack", answer.getJSONObject("parameters").getString("offer"));
        await(() -> collected().contains("excludeFromABTest"));
        // The server also records an abTest event naming the test behind this decision point.
        assertEquals("shopOfferTest", params("abTest").getString("testName"));
        assertEquals("shopOffer", params("excludeFromABTest").getString("decisionPoint"));

        analytics.requestEngagement("noSuchDecisionPoint", null, 5, recorder);   // an error, nothing cached
        await(() -> responses.size() == 2);
        assertNull(responses.get(1));
        // With the server gone, later shopOffer requests can be answered only from the first
        // answer.
        server.stop();
        analytics.requestEngagement("shopOffer", null, 0, recorder);   // at once on timeout
        await(() -> responses.size() == 3);
        analytics.requestEngagement("shopOffer", null, 1, recorder);   // fails before the timeout
        await(() -> responses.size() == 4);
        Thread.sleep(1500);   // the timer, and the other path of each request, stay quiet
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly four answers: each request was answered once.
        assertEquals(4, responses.size());
        // Both late answers equal the server's first one.
        assertEquals(answer.toString(), responses.get(2).toString());
        assertEquals(answer.toString(), responses.get(3).toString());
    }

    @Test
    public void includedDecisionPointStaysIncludedAfterRelaunch() throws Exception {
        // Session 1 makes this the first session, so the decision point is included.
        activity.getSharedPreferences("TTPSessionMgr", 0).edit().putInt("sessionNumber", 1).commit();
        startServices(true);
        analytics.requestEngagement("abTestOnSessionStart", null, 5, recorder);   // first session: included
        await(() -> responses.size() == 1);
        analytics.requestEngagement("abTestOnSessionStart", null, 5, recorder);   // answered from the first, not sent
        // Checked without waiting, so the second answer arrived before requestEngagement returned.
        assertEquals(2, responses.size());
        lifeCycle.onResume();   // the next session
        analytics.requestEngagement("shopOffer", null, 5, recorder);   // excluded
        await(() -> collected().contains("excludeFromABTest"));
        // Destroying and restarting over the same preferences acts as a relaunch.
        lifeCycle.onDestroy();
        calls.clear();
        startServices(true);
        analytics.requestEngagement("abTestOnSessionStart", null, 5, recorder);
        await(() -> responses.size() == 4);   // with shopOffer's
        analytics.logEvent(7L, "levelUp", null, false, false);
        await(() -> collected().contains("levelUp"));
        // Only shopOffer's exclusion was sent, so abTestOnSessionStart stayed included across the
        // relaunch.
        assertEquals(1, collected("excludeFromABTest").size());
        // No further answer arrived while waiting for levelUp.
        assertEquals(4, responses.size());
    }

    @Test
    public void imageMessageShownAndResultReported() throws Exception {
        startServices(true);
        // Nothing has been fetched for this decision point yet, so nothing is shown.
        assertFalse(analytics.showImageMessage("shopOffer"));
        analytics.requestEngagement("shopOffer", null, 5, recorder);
        await(() -> calls.contains("fetched:shopOffer:true"));
        assertTrue(analytics.showImageMessage("shopOffer"));
        assertFalse(analytics.showImageMessage("shopOffer"));   // one at a time

        // Robolectric records the start rather than launching it, so the message activity is built
        // from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity message = Robolectric.buildActivity(ImageMessageActivity.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) message.findViewById(android.R.id.content);
        // The second child of the content's first child is the stub's Buy button.
        View buy = ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
        assertEquals("Buy", ((Button) buy).getText().toString());
        buy.performClick();
        assertTrue(message.isFinishing());
        Intent result = shadowOf(message).getResultIntent();
        // The result goes back through the lifecycle, which reports it handled and passes the
        // action and dismissal to the listener.
        assertTrue(lifeCycle.onActivityResult(started.requestCode, shadowOf(message).getResultCode(), result));
        // The action's parameters are empty, and the dismissal comes after it.
        assertEquals(List.of("ready:true", "fetched:shopOffer:true", "action:shopOffer:buyStarterPack:{}", "dismissed:shopOffer"), calls);
        assertTrue(analytics.showImageMessage("shopOffer"));   // shown again once dismissed
    }

    @Test
    public void extrasCustomerIdAndGameStartedEnded() throws Exception {
        startServices(true);
        // The extra is added to each event logged until it is removed.
        analytics.addExtras(new JSONObject().put("abGroup", "b"));
        analytics.logEvent(7L, "levelUp", null, false, false);
        analytics.removeExtras(new String[]{"abGroup"});
        analytics.logEvent(7L, "levelDown", null, false, false);
        lifeCycle.onResume();
        // Resuming and then stopping produces gameStarted and then gameEnded.
        lifeCycle.onStop();
        await(() -> collected().contains("gameEnded"));
        List<String> names = List.of("levelUp", "levelDown", "gameStarted", "gameEnded");
        assertEquals(names, collected(names.toArray(new String[0])));
        assertEquals("b", params("levelUp").getString("abGroup"));
        assertFalse(params("levelDown").has("abGroup"));
        assertNotNull(params("gameStarted").getString("userLocale"));
        String userId = analytics.getCustomerUserId();
        assertNotNull(userId);
        // Every collected event carries the customer user id as its userID.
        assertTrue(server.events().stream().allMatch(e -> userId.equals(e.optString("userID"))));
    }
}
