// Stands in for Google Play Games' Achievement: one achievement as a load answers it.
package com.google.android.gms.games.achievement;

/**
 * Lacks Play Games' getState, so a loaded achievement never shows whether it is unlocked.
 */
public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String mId;
    private final int mType;
    private final int mCurrentSteps;
    private final int mTotalSteps;

    public Achievement(String id, int type, int currentSteps, int totalSteps) {
        mId = id;
        mType = type;
        mCurrentSteps = currentSteps;
        mTotalSteps = totalSteps;
    }

    public String getAchievementId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getCurrentSteps() {
        return mCurrentSteps;
    }

    public int getTotalSteps() {
        return mTotalSteps;
    }
}
