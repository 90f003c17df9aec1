/*
 * Covers player sign-in state and achievements and leaderboards: reporting progress and scores,
 * and opening their screens.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

public interface Social {
    void signIn(boolean force);

    void signOut();

    boolean isSignedIn();

    boolean shouldShowSignInButton();

    void reportProgress(String achievementID, double progress);

    void showAchievements();

    void setPlayerScore(long score, String leaderBoardId);

    void showLeaderboard(String leaderboardId);
}
