// Stands in for Google Play Games' AchievementsClient: keeps the progress it is given, answers loads from it.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The achievements screen's intent holds one extra per achievement id: "steps/total" for an
 * incremental one, "unlocked" or "locked" for a standard one.
 */
public class AchievementsClient {
    /**
     * Play Games fills a load from its servers and finishes the task later; this one returns a
     * task that is already finished, built from the progress held in memory.
     */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private final Activity mActivity;
    private final Games.Data mData;

    AchievementsClient(Activity activity, Games.Data data) {
        mActivity = activity;
        mData = data;
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        synchronized (mData) {
            for (Map.Entry<String, int[]> entry : mData.achievements.entrySet()) {
                int[] progress = entry.getValue();
                achievements.add(new Achievement(entry.getKey(), progress[1] > 0 ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD, progress[0], progress[1]));
            }
        }
        return Games.answer(mActivity, forceReload, new AnnotatedData<>(new AchievementBuffer(achievements)));
    }

    /** A count of 0 or below is refused, as the service does. */
    public void increment(String id, int numSteps) {
        if (numSteps <= 0) return;
        synchronized (mData) {
            int[] progress = entry(id);
            progress[0] = progress[1] > 0 ? Math.min(progress[1], progress[0] + numSteps) : progress[0] + numSteps;
            if (progress[1] > 0 && progress[0] >= progress[1]) progress[2] = 1;
        }
    }

    public void unlock(String id) {
        synchronized (mData) {
            entry(id)[2] = 1;
        }
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        synchronized (mData) {
            for (Map.Entry<String, int[]> entry : mData.achievements.entrySet()) {
                int[] progress = entry.getValue();
                intent.putExtra(entry.getKey(), progress[1] > 0 ? progress[0] + "/" + progress[1] : progress[2] == 1 ? "unlocked" : "locked");
            }
        }
        return Games.answer(mActivity, false, intent);
    }

    private int[] entry(String id) {
        int[] progress = mData.achievements.get(id);
        if (progress == null) mData.achievements.put(id, progress = new int[3]);
        return progress;
    }
}
