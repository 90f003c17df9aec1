/*
 * Holds a leaderboard's game id, Google id and description, and converts them to and from a JSON
 * object using the same three keys.
 */
package com.privotec.ttplugins.tt_plugins_social;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPLeaderboard {

	private static final String GAME_ID_KEY = "gameId";
	private static final String GOOGLE_ID_KEY = "googleId";
	private static final String DESCRIPTION_KEY = "description";

	private String gameId;
	private String googleId;
	private String description;
	
	public TTPLeaderboard(String gameId, String googleId, String description) {
		this.gameId = gameId;
		this.googleId = googleId;
		this.description = description;
	}
	
	/**
	 * Throws JSONException when any of gameId, googleId or description is missing from the object.
	 */
	public TTPLeaderboard(JSONObject leaderboard) throws JSONException {
		this(leaderboard.getString(TTPLeaderboard.GAME_ID_KEY), leaderboard.getString(TTPLeaderboard.GOOGLE_ID_KEY), leaderboard.getString(TTPLeaderboard.DESCRIPTION_KEY));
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

	/**
	 * A null field is dropped from the output because put with a null value removes the key, and
	 * reading that JSON back with the JSON constructor would then throw.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(TTPLeaderboard.DESCRIPTION_KEY, this.description);
		json.put(TTPLeaderboard.GOOGLE_ID_KEY, googleId);
		json.put(TTPLeaderboard.GAME_ID_KEY, gameId);
		return json;
	}
}
