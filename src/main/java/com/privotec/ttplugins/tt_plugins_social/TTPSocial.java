/*
 * Connects a game's sign-in, achievements and leaderboards to Google Play Games and reports
 * sign-in results to either a Unity or a native delegate. The constructor takes its services from
 * the service map, registers itself as a sign-in listener, and builds two lookup maps each for
 * achievements and leaderboards from the "social" configuration, one keyed by game id and one by
 * Google id. A successful sign-in creates the Games clients and reloads achievement state to learn
 * step counts; only after that load is the delegate told that sign-in finished. Opening a screen
 * while signed out records the request in flags, starts a forced sign-in, and finishSignIn replays
 * the request afterwards.
 */
package com.privotec.ttplugins.tt_plugins_social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.privotec.ttplugins.tt_plugins_social.android.TTPNativeSocialDelegate;
import com.privotec.ttplugins.tt_plugins_social.unity.TTPUnitySocialDelegate;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPGoogleSignInService;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.interfaces.Social;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the social interface for callers, as a core service for the service manager, and as the
 * receiver of sign-in callbacks.
 */
public class TTPSocial implements Social, TTPService, TTPGoogleSignInService.GoogleSignInListener {
    private static final String TAG = TTPSocial.class.getSimpleName();
    private static final String TTP_SOCIAL_CONFIG_FILE = "social";
    private TTPAppInfo mAppInfo;
    private Activity mActivity;
    private TTPSocialDelegate mDelegate;
    private final JSONObject mConfig;
    /**
     * Each TTPAchievement object is stored in both maps, so step updates made through one map are
     * visible through the other.
     */
    private HashMap<String, TTPAchievement> mAchievements;
    private HashMap<String, TTPAchievement> mGoogleAchievements;

    /**
     * Same dual keying as the achievement maps, with one shared TTPLeaderboard object per
     * configured entry.
     */
    private HashMap<String, TTPLeaderboard> mLeaderboards;
    private HashMap<String, TTPLeaderboard> mGoogleLeaderboards;
    /**
     * Both clients stay null until onSignInSuccess creates them for the signed-in account.
     */
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private TTPGoogleSignInService mTTPGoogleSignInService;
    /**
     * Set when a screen was requested while signed out; finishSignIn or onSignInFail clears them.
     */
    private boolean leaderboardSignIn;
    private boolean achievementsSignIn;
    /**
     * Leaderboard to reopen after sign-in; null reopens the list of all leaderboards.
     */
    private String leaderboardSignInId;

    public TTPSocial(TTPServiceManager.ServiceMap serviceMap, JSONObject config) {
        mAppInfo = (TTPAppInfo) serviceMap.getService(TTPAppInfo.class);
        mActivity = mAppInfo.getActivity();

        TTPAppLifeCycleMgr appLifeCycleMgr = (TTPAppLifeCycleMgr) serviceMap.getService(TTPAppLifeCycleMgr.class);
        appLifeCycleMgr.register(new AppLifeCycleOptionalListener(){
        });

        mTTPGoogleSignInService = (TTPGoogleSignInService) serviceMap.getService(TTPGoogleSignInService.class);
        mTTPGoogleSignInService.addGoogleSignInListener(this, false);

        TTPUnityMessenger ttpUnityMessenger = (TTPUnityMessenger) serviceMap.getService(TTPUnityMessenger.class);
        // The presence of a Unity messenger decides whether sign-in results go to Unity or to the
        // native delegate.
        if(ttpUnityMessenger != null){
            mDelegate = new TTPUnitySocialDelegate(ttpUnityMessenger);
        } else {
            mDelegate = new TTPNativeSocialDelegate(mActivity);
        }
        TTPConfiguration configuration = (TTPConfiguration) serviceMap.getService(TTPConfiguration.class);
        // Both setup calls read mConfig, so they must run after it is assigned.
        mConfig = configuration.getConfiguration(TTP_SOCIAL_CONFIG_FILE);
        setupAchievements();
        setupLeaderboards();
    }

    /**
     * If "achievements" is missing, getJSONArray throws and the maps stay empty; a malformed entry
     * ends the loop, but earlier entries are kept.
     */
    private void setupAchievements(){
        mAchievements = new HashMap<>();
        mGoogleAchievements = new HashMap<>();
        try {
            JSONArray achievements = mConfig.getJSONArray("achievements");
            for(int i = 0; i < achievements.length(); i++){
                TTPAchievement ttpAchievement = new TTPAchievement(achievements.getJSONObject(i));
                mAchievements.put(ttpAchievement.getGameId(), ttpAchievement);
                // A repeated game id or Google id overwrites the earlier entry, so the later
                // configuration entry wins.
                mGoogleAchievements.put(ttpAchievement.getGoogleId(), ttpAchievement);
            }

        } catch (JSONException e) {
            Log.e(TAG, "setupAchievements", e);
        }
    }

    public void resetAllAchievements(){
    }

    @Override
    public void onSignInSuccess(GoogleSignInAccount account) {
        Log.d(TAG, "onSignInSuccess: ");
        mAchievementsClient = Games.getAchievementsClient(mActivity,account);
        mLeaderboardsClient = Games.getLeaderboardsClient(mActivity, account);
        // The delegate is not notified here; requestAchievements calls finishSignIn only after the
        // load succeeds.
        requestAchievements();
    }

    @Override
    public void onSignInFail() {
        Log.d(TAG, "onSignInFail: ");
        leaderboardSignIn = false;
        achievementsSignIn = false;
        mDelegate.onSignIn(false);
    }

    private void requestAchievements() {
        Log.d(TAG, "requestAchievements: ");
        // Passing true asks for fresh data instead of cached data, so the step counts match the
        // server.
        mAchievementsClient.load(true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<AchievementBuffer> annotatedData) {
                        Log.d(TAG, "requestAchievements:success: ");
                        AchievementBuffer achievements = annotatedData.get();
                        if(achievements != null) {
                            Iterator<Achievement> iterator = achievements.iterator();
                            while (iterator.hasNext()) {
                                Achievement achievement = iterator.next();
                                // Only incremental achievements get their step counts and flag
                                // updated; the others stay as built from configuration.
                                if(achievement.getType() != Achievement.TYPE_INCREMENTAL)continue;
                                TTPAchievement ttpAchievement = mGoogleAchievements.get(achievement.getAchievementId());
                                if(ttpAchievement != null){
                                    ttpAchievement.setCurrentSteps(achievement.getCurrentSteps());
                                    ttpAchievement.setTotalSteps(achievement.getTotalSteps());
                                    ttpAchievement.setIncremental(true);
                                }
                            }
                        }
                        // Runs even when the buffer is null, so sign-in still completes without
                        // step data.
                        finishSignIn();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "requestAchievements::load::onFailure:",e);
                        // No finishSignIn on failure; the delegate only hears about it if
                        // handleSignInRequiredException routes the error to onSignInFail.
                        handleSignInRequiredException(e);
                    }
                });
    }

    /**
     * Same parsing rules as setupAchievements: a missing array leaves both maps empty, and a bad
     * entry stops the loop.
     */
    private void setupLeaderboards(){
        mLeaderboards = new HashMap<>();
        mGoogleLeaderboards = new HashMap<>();
        try {
            JSONArray leaderboardArray = mConfig.getJSONArray("leaderboards");
            for(int i = 0; i < leaderboardArray.length(); i++){
                TTPLeaderboard leaderboard = new TTPLeaderboard(leaderboardArray.getJSONObject(i));
                mLeaderboards.put(leaderboard.getGameId(), leaderboard);
                mGoogleLeaderboards.put(leaderboard.getGoogleId(), leaderboard);
            }

        } catch (JSONException e) {
            Log.e(TAG, "setupLeaderboards", e);
        }
    }

    @Override
    public void signIn(boolean force) {
        Log.d(TAG, "signIn::force: "+force);
        if(!enabled()){
            if(mDelegate != null) {
                mDelegate.onSignIn(false);
            }
            return;
        }
        if(isSignedIn()) {
            if(mDelegate != null) {
                mDelegate.onSignIn(true);
            }
            return;
        }
        // The outcome arrives later through onSignInSuccess or onSignInFail.
        mTTPGoogleSignInService.signIn(force);
    }

    @Override
    public void signOut() {
        mTTPGoogleSignInService.signOut();
    }

    /**
     * The leaderboard request takes priority; if both flags were set, the achievements flag stays
     * set for a later sign-in.
     */
    private void finishSignIn(){
        if(mDelegate != null) {
            mDelegate.onSignIn(true);
        }
        if(leaderboardSignIn){
            leaderboardSignIn = false;
            showLeaderboard(leaderboardSignInId);
        }else if(achievementsSignIn){
            achievementsSignIn = false;
            showAchievements();
        }

    }

    @Override
    public boolean isSignedIn() {
        return mTTPGoogleSignInService.isSignedIn();
    }

    @Override
    public boolean shouldShowSignInButton() {
        Log.d(TAG, "shouldShowSignInButton: ");
        return enabled();
    }

    @Override
    public void reportProgress(String achievementID, double progress) {
        if(!enabled()) return;

        if(!isSignedIn())
            return;

        Log.d(TAG, "reportProgress::achievementID: "+achievementID+" progress: "+progress);
        TTPAchievement ttpAchievement = mAchievements.get(achievementID);
        if(ttpAchievement == null) ttpAchievement = mGoogleAchievements.get(achievementID);
        if(ttpAchievement != null){
            if(ttpAchievement.isIncremental()){
                // progress is a percentage; convert it to steps and send only the difference, when
                // it moves forward
                int progressIncremental = calculateTargetSteps(ttpAchievement.getTotalSteps(), progress);
                int increment = calculateProgress(ttpAchievement.getCurrentSteps(), progressIncremental);
                if(increment > 0){
                    mAchievementsClient.increment(ttpAchievement.getGoogleId(), increment);
                    ttpAchievement.setCurrentSteps(progressIncremental);
                }
            }else{
                // Non-incremental achievements ignore partial progress and unlock only once
                // progress reaches 100.
                if(progress >= 100){
                    mAchievementsClient.unlock(ttpAchievement.getGoogleId());
                }
            }
        }

    }

    /**
     * Math.round rounds halves up, and progress above 100 gives more than the total, for example
     * 150 percent of 50 steps gives 75.
     */
    private int calculateTargetSteps(int achievementTotalSteps, double progress){
        double total = achievementTotalSteps * progress;
        total = total / 100;
        return (int)Math.round(total);
    }
    /**
     * A zero or negative result means the progress did not move forward, and reportProgress skips
     * it.
     */
    private int calculateProgress(int currentSteps, int newProgress){
        return newProgress - currentSteps;
    }

    @Override
    public void showAchievements() {
        if(!enabled()) return;

        Log.d(TAG, "showAchievements: ");
        // The sign-in is forced, and finishSignIn opens the achievements screen once the
        // achievement load completes.
        if(!isSignedIn()){
            achievementsSignIn = true;
            signIn(true);
            return;
        }
        // Request code passed to startActivityForResult; showLeaderboard uses the same value.
        final int RC_GAMES = 9002;
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        mActivity.startActivityForResult(intent, RC_GAMES);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "showAchievements::onFailure:",e);
                        handleSignInRequiredException(e);
                    }
                });
    }

    /**
     * Only an ApiException is examined. SIGN_IN_REQUIRED starts a forced sign-in unless the user
     * canceled a sign-in earlier; status 26504 always goes to onSignInFail; any other code is only
     * logged, so the delegate gets no callback.
     */
    private void handleSignInRequiredException(Exception e) {
        if(e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
                int statusCode = apiException.getStatusCode();
                Log.w(TAG, "handleSignInRequiredException::statusCode: " + statusCode);
                if (statusCode == GoogleSignInStatusCodes.SIGN_IN_REQUIRED ||
                        statusCode == 26504) {
                    if(!mTTPGoogleSignInService.signInWasCanceled()
                        && statusCode != 26504){
                        mTTPGoogleSignInService.signIn(true);
                    }else{
                        onSignInFail();
                    }
                }

        }
    }

    /**
     * Forwards the sign-out to the delegate, if one exists.
     */
    @Override
    public void onSignOut() {
        if(mDelegate != null) {
            mDelegate.onSignOut();
        }
    }

    /**
     * Looks up only by game id, and returns an empty string when the id is unknown or
     * serialization fails.
     */
    public String getAchievementInfo(String achievementID){
        if(mAchievements != null && mAchievements.containsKey(achievementID)){
            try {
                return mAchievements.get(achievementID).toJson().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * An entry that fails to serialize is left out. The order follows HashMap iteration, not
     * configuration order.
     */
    public String getAllAchievements(){
        JSONArray jsonArray = new JSONArray();
        for (TTPAchievement achievement : mAchievements.values()) {
            try {
                jsonArray.put(achievement.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void setPlayerScore(long score, String leaderBoardId) {
        if(!enabled()) return;

        if(!isSignedIn())
            return;

        Log.d(TAG, "setPlayerScore::leaderboardId: "+leaderBoardId+" score: "+score);
        TTPLeaderboard ttpLeaderboard = mLeaderboards.get(leaderBoardId);
        if(ttpLeaderboard == null) ttpLeaderboard = mGoogleLeaderboards.get(leaderBoardId);
        if(ttpLeaderboard != null){
            mLeaderboardsClient.submitScore(ttpLeaderboard.getGoogleId(), score);
        }
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
        if(!enabled()) return;

        Log.d(TAG, "showLeaderboard::leaderboardId: "+leaderboardId);
        // The id is saved so that finishSignIn reopens the same leaderboard after sign-in.
        if(!isSignedIn()){
            leaderboardSignIn = true;
            leaderboardSignInId = leaderboardId;
            signIn(true);
            return;
        }

        TTPLeaderboard leaderboard = null;
        if(leaderboardId != null){
            leaderboard = mLeaderboards.get(leaderboardId);
            if(leaderboard == null) leaderboard = mGoogleLeaderboards.get(leaderboardId);
        }

        final int RC_GAMES = 9002;
        OnSuccessListener<Intent> successListener = new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                mActivity.startActivityForResult(intent, RC_GAMES);
            }
        };
        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "showLeaderboard::onFailure:",e);
                handleSignInRequiredException(e);
            }
        };
        // A null or unknown id falls back to the screen listing all leaderboards.
        if(leaderboard == null){
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        }else{
            mLeaderboardsClient.getLeaderboardIntent(leaderboard.getGoogleId())
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        }
    }

    /**
     * Each public action checks this flag from the sign-in service before doing any work.
     */
    private boolean enabled(){
        return mTTPGoogleSignInService.enabled();
    }

    @Override
    public String getServiceVersion() {
        // The version string comes from this module's build configuration.
        return TTPUtils.parseServiceVersion(BuildConfig.VERSION_NAME);
    }
}
