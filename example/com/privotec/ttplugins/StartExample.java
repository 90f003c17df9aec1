/*
 * Drives the plugin stack end to end under Robolectric: two local back-end servers start, the
 * launcher is built and resumed with a deep-link intent, and the social, cross-promotion and
 * analytics services from its service map are called as a game script would call them.
 * Asynchronous results are awaited with waitFor, which keeps running the main looper so posted
 * work can proceed. After the activity is torn down, it prints what each server received and the
 * messages sent toward Unity, then stops both servers.
 */
package com.privotec.ttplugins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.eltevan.androidfacade.AndroidFacade;
import com.privotec.ttplugins.analytics.TTPAnalytics;
import com.privotec.ttplugins.tt_plugins_social.TTPSocial;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.Social;
import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;

import backends.DeltaDNAServer;
import backends.SafeDKReportsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The start: Robolectric hosts the app as Android would, with the back-end replacements of stubs/
 * on this machine, and this example plays the game's Unity scripts, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so plugin logs appear between the
        // [example] lines.
        ShadowLog.stream = System.out;
        SafeDKReportsServer safeDK = new SafeDKReportsServer(8470);
        DeltaDNAServer deltaDNA = new DeltaDNAServer(8471, "stubs/backends/deltadna-engagements.json").start();

        // The host: Android creates the app's content provider, then the launcher.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.privotec.ttplugins.com.squareup.picasso");
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the launcher's onStart and onResume have already reached its life cycle manager when
        // this returns.
        ActivityController<TTPLauncherActivity> launcher = Robolectric.buildActivity(TTPLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=1"))).setup();
        TTPLauncherActivity activity = launcher.get();
        TTPServiceManager.ServiceMap services = activity.getServiceManager().getServiceMap();

        // The game's scripts.
        AndroidFacade facade = AndroidFacade.Create(activity);
        // Runs everything already posted to the main looper before the facade is first used.
        idle();
        print("launch data: " + facade.GetIntentDataString());
        facade.CheckRequestPermissions(1, new String[] {Manifest.permission.POST_NOTIFICATIONS});
        // Relies on the permission request having started an activity for result; its intent is
        // taken from the shadow so it can be answered.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers a grant in the shape of the system permission result, which the launcher's
        // onActivityResult offers to its life cycle manager first.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));

        Social social = (Social) services.getService(Social.class);
        social.signIn(true);
        social.reportProgress("first_win", 100);
        print("signed in: " + social.isSignedIn() + ", achievement: " + ((TTPSocial) social).getAchievementInfo("first_win"));

        CrossPromotion crossPromotion = (CrossPromotion) services.getService(CrossPromotion.class);
        // show is called after at most ten seconds of polling, even if the promotion never becomes
        // ready.
        waitFor(crossPromotion::isReady);
        print("cross promotion shown: " + crossPromotion.show("main_menu"));
        idle();

        TTPAnalytics analytics = (TTPAnalytics) services.getService(Analytics.class);
        analytics.logEvent(TTPAnalytics.TARGET_DELTADNA, "levelComplete", new JSONObject().put("level", 1), false, false);
        AtomicReference<JSONObject> engagement = new AtomicReference<>();
        // The callback may run off the test thread, so the answer is handed over through an
        // AtomicReference that the poll below reads; it prints null if nothing came in time.
        analytics.requestEngagement("shopOffer", new JSONObject(), 5, (decisionPoint, response) -> engagement.set(response));
        waitFor(() -> engagement.get() != null);
        print("engagement shopOffer: " + engagement.get());

        // The launcher forwards pause, stop and destroy to its life cycle manager; the servers are
        // polled afterwards rather than read at once.
        launcher.pause().stop().destroy();
        waitFor(() -> !deltaDNA.events().isEmpty());
        waitFor(() -> !safeDK.getReports("example-device").isEmpty());
        print("events collected by the DeltaDNA server: " + deltaDNA.events());
        print("device reports at the SafeDK server: " + safeDK.getReports("example-device"));
        print("messages to Unity:");
        for (String message : UnityPlayer.sentMessages) {
            print("  " + message);
        }
        deltaDNA.stop();
        safeDK.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one already true returns at once; after
        // 100 rounds of 100 ms it returns silently, and the caller prints whatever state there is.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
