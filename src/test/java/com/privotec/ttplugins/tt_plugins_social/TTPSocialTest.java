/*
 * Exercises the social plugin through a service manager on a Robolectric activity and checks what
 * reaches the host as sign-in state changes. The host is a Unity callback that records "method
 * message", or none, in which case results arrive as local broadcasts. The tests cover sign-in and
 * sign-out, progress reports, scores, achievement JSON and failure handling. Achievement and
 * leaderboard screens are checked with screen(), which takes the next activity started for result
 * and reads its extras.
 */
package com.privotec.ttplugins.tt_plugins_social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.interfaces.Social;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTPSocialTest {
    /** The services start DeltaDNA too: a collected agent would stop the shared SDK in its finalize, under a later test. */
    private static final List<Object> KEPT = new ArrayList<>();
    /**
     * Entries are "method message"; a sign-out arrives with an empty message, so its entry ends in
     * a space.
     */
    private final List<String> unity = new ArrayList<>();
    private Activity activity;
    private TTPSocial social;

    /**
     * Without a Unity host a null callback is passed, and the plugin then reports through local
     * broadcasts.
     */
    private void start(boolean unityHost) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTPServiceManager manager = new TTPServiceManager(activity, unityHost ? (method, message) -> unity.add(method + " " + message) : null);
        KEPT.add(manager);
        social = (TTPSocial) manager.getServiceMap().getService(Social.class);
    }

    /** The next screen the plugin opened, checked for request code 9002. */
    private Intent screen(String action) {
        // Each call consumes the next started activity; if none was started, started is null and
        // the field access throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9002, started.requestCode);
        assertEquals(action, started.intent.getAction());
        return started.intent;
    }

    @Test
    public void signInAndOutReachUnity() {
        start(true);
        social.signIn(false); // silent, with no earlier sign-in: fails
        social.signIn(true);
        social.signIn(false); // already signed in
        social.signOut();
        assertEquals(List.of("onSignIn false", "onSignIn true", "onSignIn true", "onSignOut "), unity);
    }

    @Test
    public void signInAndOutAreBroadcastNatively() {
        start(false);
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the message and completed extras; a missing completed extra reads as
                // false.
                heard.add(intent.getStringExtra("message") + " " + intent.getBooleanExtra("completed", false));
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.registerReceiver(receiver, new IntentFilter("onSignIn"));
        broadcasts.registerReceiver(receiver, new IntentFilter("onSignOut"));
        social.signIn(true);
        social.signOut();
        // Local broadcasts are delivered through the main looper, so nothing is heard until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onSignIn true", "onSignOut false"), heard);
    }

    @Test
    public void progressSendsStepDifferenceAndUnlocksAtHundredOnly() {
        start(true);
        social.signIn(true);
        social.reportProgress("win_10", 35);      // 4 of 10 steps
        // reportProgress accepts the Google id as well as the game id for the same achievement.
        social.reportProgress("CgkI-win-10", 50); // by Google id: 1 more step
        social.reportProgress("win_10", 30);      // lower, then the same: nothing more
        social.reportProgress("win_10", 50);
        social.reportProgress("first_win", 99.9);
        social.showAchievements();
        Intent shown = screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        // The extras are keyed by Google id.
        assertEquals("5/10", shown.getStringExtra("CgkI-win-10"));
        assertEquals("locked", shown.getStringExtra("CgkI-first-win"));
        social.reportProgress("first_win", 100);
        social.showAchievements();
        assertEquals("unlocked", screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS").getStringExtra("CgkI-first-win"));
    }

    @Test
    public void showingWhileSignedOutSignsInFirst() {
        start(true);
        social.showAchievements();
        screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        social.signOut();
        social.showLeaderboard("high_score");
        screen("com.google.android.gms.games.SHOW_LEADERBOARD");
        assertEquals(List.of("onSignIn true", "onSignOut ", "onSignIn true"), unity);
    }

    @Test
    public void scoreReachesTheLeaderboard() {
        start(true);
        social.signIn(true);
        // The lower score of 80, sent by Google id, must not replace 120 on the board.
        social.setPlayerScore(120, "high_score");
        social.setPlayerScore(80, "CgkI-high-score");
        social.showLeaderboard("high_score");
        assertEquals(120, screen("com.google.android.gms.games.SHOW_LEADERBOARD").getLongExtra("CgkI-high-score", 0));
        // A null leaderboard name opens the screen with all leaderboards instead of one.
        social.showLeaderboard(null);
        assertEquals(120, screen("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS").getLongExtra("CgkI-high-score", 0));
    }

    @Test
    public void achievementsAsJson() throws Exception {
        start(true);
        // Lookup works only by game id, and the JSON carries the Google id and the description.
        JSONObject one = new JSONObject(social.getAchievementInfo("win_10"));
        assertEquals("CgkI-win-10", one.getString("googleId"));
        assertEquals("Win 10 games", one.getString("description"));
        assertEquals("", social.getAchievementInfo("CgkI-win-10")); // game ids only
        JSONArray all = new JSONArray(social.getAllAchievements());
        assertEquals(2, all.length());
    }

    @Test
    public void failureCodes() {
        start(true);
        // 26504: no network for the fresh load after sign-in
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        social.signIn(true);
        // The network is restored at once, so only the first sign-in runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // 4: the player was signed out behind the plugin's back; it signs in again
        GoogleSignIn.signOut(activity);
        social.showAchievements();
        // 4 again, and that sign-in is cancelled: then no more sign-in is tried
        GoogleSignIn.signOut(activity);
        GoogleSignIn.setNextSignInFailure(GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        social.showAchievements();
        social.showAchievements();
        // The cancelled sign-in leaves no signed-in account.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("onSignIn false", "onSignIn true", "onSignIn false", "onSignIn false"), unity);
    }
}
