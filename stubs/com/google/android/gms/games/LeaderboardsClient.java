// Stands in for Google Play Games' LeaderboardsClient: keeps the best score of each leaderboard.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * A leaderboard screen's intent holds, per leaderboard it shows, its id as an extra with the best
 * score submitted to it.
 */
public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    private final Activity mActivity;
    private final Games.Data mData;

    LeaderboardsClient(Activity activity, Games.Data data) {
        mActivity = activity;
        mData = data;
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (mData) {
            // Always keeps the higher score; a Play Games leaderboard may rank lower scores first.
            mData.scores.merge(leaderboardId, score, Math::max);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        synchronized (mData) {
            if (mData.scores.containsKey(leaderboardId)) intent.putExtra(leaderboardId, (long) mData.scores.get(leaderboardId));
        }
        return Games.answer(mActivity, false, intent);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
        synchronized (mData) {
            for (Map.Entry<String, Long> score : mData.scores.entrySet()) intent.putExtra(score.getKey(), (long) score.getValue());
        }
        return Games.answer(mActivity, false, intent);
    }
}
