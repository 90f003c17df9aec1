// Stands in for Google Play Games: hands out clients over the achievements and scores it holds for the app.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The games service holds, per app: the achievements the app's "social" configuration defines (one
 * with "totalSteps" is incremental) and those it is told of, their progress, and the best score of
 * each leaderboard. A call while no player is signed in fails with SIGN_IN_REQUIRED (4); a fresh
 * load without a network fails with NETWORK_ERROR_NO_DATA (26504).
 */
public final class Games {
    static final int NETWORK_ERROR_NO_DATA = 26504;

    /** Per achievement id: {current steps, total steps (0 for a standard one), unlocked (0 or 1)}. */
    static final class Data {
        final Map<String, int[]> achievements = new LinkedHashMap<>();
        final Map<String, Long> scores = new LinkedHashMap<>();
    }

    /**
     * Held in memory only, so progress and scores end with the process, unlike the service.
     */
    private static final Map<Context, Data> sData = new WeakHashMap<>();

    private Games() {
    }

    /**
     * The account is ignored here, so every player shares the app's data; Play Games keeps
     * progress per signed-in player.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity, data(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity, data(activity));
    }

    private static synchronized Data data(Activity activity) {
        Context app = activity.getApplicationContext();
        Data data = sData.get(app);
        if (data == null) {
            data = new Data();
            try (InputStream in = app.getAssets().open("social.json")) {
                JSONArray defined = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("achievements");
                for (int i = 0; defined != null && i < defined.length(); i++) {
                    JSONObject achievement = defined.getJSONObject(i);
                    data.achievements.put(achievement.getString("googleId"), new int[]{0, achievement.optInt("totalSteps"), 0});
                }
            } catch (Exception e) {
                // no achievements defined: entries come from the calls only
            }
            sData.put(app, data);
        }
        return data;
    }

    /** The call's result, or the failure it meets now. */
    static <T> Task<T> answer(Context context, boolean needsNetwork, T result) {
        if (GoogleSignIn.getLastSignedInAccount(context) == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (needsNetwork && (network == null || !network.isConnected())) {
            return Task.forException(new ApiException(NETWORK_ERROR_NO_DATA));
        }
        return Task.forResult(result);
    }
}
