/*
 * Holds one achievement's game id, Google id and description, plus step progress, and is built
 * either from values or from a JSON object. Only the three identifying strings go into and come
 * out of JSON. Step counts and the incremental flag are set separately and are not serialized, so
 * a round trip through toJson and the JSON constructor resets them to 0 and false.
 */
package com.privotec.ttplugins.tt_plugins_social;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPAchievement {

	private static final String GAME_ID_KEY = "gameId";
	private static final String GOOGLE_ID_KEY = "googleId";
	private static final String DESCRIPTION_KEY = "description";
	
	private String gameId;
	private String googleId;
	private String description;
	/**
	 * Both step counts default to 0, and the setters accept any int without checking that current
	 * stays within total.
	 */
	private int totalSteps;
	private int currentSteps;
	private boolean isIncremental;
	
	public TTPAchievement(String gameId, String googleId, String description) {
		this.gameId = gameId;
		this.googleId = googleId;
		this.description = description;
	}
	
	/**
	 * getString throws JSONException when any of the three keys is missing, so a partial object
	 * cannot be built this way.
	 */
	public TTPAchievement(JSONObject achievement) throws JSONException {
		this(achievement.getString(TTPAchievement.GAME_ID_KEY), achievement.getString(TTPAchievement.GOOGLE_ID_KEY), achievement.getString(TTPAchievement.DESCRIPTION_KEY));
	}

	public String getGameId() {
		return gameId;
	}

	public String getGoogleId() {
		return googleId;
	}

	public String getDescription() {
		return description;
	}

	public int getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public void setCurrentSteps(int currentSteps) {
		this.currentSteps = currentSteps;
	}

	public boolean isIncremental() {
		return isIncremental;
	}

	public void setIncremental(boolean isIncremental) {
		this.isIncremental = isIncremental;
	}
	
	/**
	 * If a field is null, put removes that key instead of storing it, so reading this JSON back
	 * with the JSON constructor would then throw.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(TTPAchievement.DESCRIPTION_KEY, this.description);
		json.put(TTPAchievement.GOOGLE_ID_KEY, googleId);
		json.put(TTPAchievement.GAME_ID_KEY, gameId);
		return json;
	}
}
