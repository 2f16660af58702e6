/*
 * Holds a round in progress: the sub-course, a zero-based current hole, tee settings, and
 * arrayUserScore, a list of UserGolf players that each hold per-hole arrayScore entries. It can be
 * built from leaderboard items, from a saved JSON snapshot, or from comparison JSON.
 * toJSONForSaving writes the same keys that the JSONObject constructor reads, so a snapshot can be
 * saved and restored. setCurrentHole limits the hole index by the sub-course's hole count, and
 * several methods index each player's arrayScore by hole. updateArrayUser builds those scores from
 * currentSubgolfcourse and currenTeeColor, so both should be set first. The output methods skip
 * players whose display name is empty.
 */
package com.obritor;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.utils.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTotal implements Serializable {
	
	public boolean isLeaderBoard;
	private String content_type;
	public String event_id;
	
	private String date;
	public String eventName;
	public GameTotal() {
	}

	/**
	 * The leaderboard calendar is turned into a "yyyy-MM-dd" string.
	 */
	public GameTotal(GolfLeaderboard item) {
		this.event_id = item.getEvent_id();

		String date = DateHelper.parse(item.getDateCalendar().getTime(),
				"yyyy-MM-dd");
		setDate(date);
		this.eventName = item.event_name;
	}
	
	public GameTotal(LiveEventLeaderboard liveEventLeaderboard) {
		this.event_id = liveEventLeaderboard.getEvent_id();
		// Here the date is stored as the leaderboard returns it, without reformatting.
		setDate(liveEventLeaderboard.getDateNotFormat());
		this.eventName = liveEventLeaderboard.getName();
	}

	public GameTotal(StatisticsObject mStatisticsObject, Activity ac) {
		arrayUserScore = new ArrayList<UserGolf>();
		UserGolf user = UserGolf.getInstance(ac);
		arrayUserScore.add(user);
	}

	/**
	 * Every key is read with opt methods, so a missing key gives 0 or "". event_id falls back to
	 * null, and arrayUserScore stays null when there is no array.
	 */
	public GameTotal(JSONObject jsonObject) {
		saved_score = jsonObject.optString("saved_score");
		currentSubgolfcourse = new Subgolfcourse(
				jsonObject.optJSONObject("currentSubgolfcourse"));
		currentStartingHole = jsonObject.optInt("currentStartingHole");
		currentHole = jsonObject.optInt("currentHole");
		event_id = jsonObject.optString("event_id", null);

		JSONArray jsonArray = jsonObject.optJSONArray("arrayUserScore");
		if (jsonArray != null) {
			int length = jsonArray.length();
			arrayUserScore = new ArrayList<UserGolf>();
			for (int i = 0; i < length; i++) {
				arrayUserScore.add(UserGolf.fromJSON(jsonArray
						.optJSONObject(i)));
			}
		}
		result = jsonObject.optInt("result");
		date = jsonObject.optString("date");
		eventName = jsonObject.optString("eventName");
		content_type=jsonObject.optString("content_type");
		currenYard = jsonObject.optInt("currenYard");
		currenTeeColor = jsonObject.optInt("currenTeeColor");
	}

	private String saved_score;
	private Subgolfcourse currentSubgolfcourse;
	private int currentStartingHole = 0;

	private int currentHole = 0;

	public ArrayList<UserGolf> arrayUserScore;
	public int currenYard, currenTeeColor;
	

	/**
	 * Writes the keys the JSONObject constructor reads. Players with an empty display name are
	 * left out, so a restored game can hold fewer players than the saved one.
	 */
	public JSONObject toJSONForSaving() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("saved_score", saved_score);
			jsonObject.put("currentSubgolfcourse",
					currentSubgolfcourse.toJSONObject());
			jsonObject.put("currentStartingHole", currentStartingHole);
			jsonObject.put("currentHole", currentHole);
			 
			JSONArray jsonArray = new JSONArray();
			for (UserGolf gameUser : arrayUserScore) {
				 if(!TextUtils.isEmpty(gameUser.getDisplay_name()))
				jsonArray.put(gameUser.toJsonObject());
			}
			jsonObject.put("arrayUserScore", jsonArray);
			jsonObject.put("result", result);
			jsonObject.put("event_id", event_id);
			jsonObject.put("date", date);
			jsonObject.put("eventName", eventName);
			jsonObject.put("content_type", content_type);
			jsonObject.put("currenYard", currenYard);
			jsonObject.put("currenTeeColor", currenTeeColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Replaces arrayUserScore with the main user from object, followed by each partner_game entry.
	 * currentHole is set straight to the main user's score count, without the limits in
	 * setCurrentHole.
	 */
	public void GameTotalForComparasion(JSONObject object,Activity ac) {

		try {

			arrayUserScore = new ArrayList<UserGolf>();
			UserGolf user = new UserGolf();
			user.initForComparasion(object);
			JSONArray jsonArrayScore = object.getJSONArray("score");
			currentHole = jsonArrayScore.length();
			user.initArratScore(jsonArrayScore);
			arrayUserScore.add(user);

			JSONArray arraypartner_game = object.getJSONArray("partner_game");
			// If one partner fails, the remaining partners are skipped, but the main user and the
			// earlier partners are kept.
			try {
				for (int i = 0; i < arraypartner_game.length(); i++) {
					JSONObject jsonPartner = arraypartner_game.getJSONObject(i);
					UserGolf userParner = new UserGolf();
					userParner.initForComparasion(jsonPartner);
					JSONArray jsonArrayScorePartner = jsonPartner
							.getJSONArray("score");
					userParner.initArratScore(jsonArrayScorePartner);
					arrayUserScore.add(userParner);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurrentHole() {
		return currentHole;
	}

	/**
	 * Goes through setCurrentHole, so stepping below 0 stays at 0.
	 */
	public void reductionCurrentHole() {
		int temp = getCurrentHole();
		temp--;
		setCurrentHole(temp);
	}

	public void increaseCurrentHole() {
		int temp = getCurrentHole();
		temp++;
		setCurrentHole(temp);
	}

	/**
	 * One-based for display, so index 0 is shown as hole 1.
	 */
	public int getCurrentHoleUI() {
		return currentHole + 1;
	}

	/**
	 * A negative value becomes 0. A value above getMaxHole becomes getMaxHole - 1, so on 18 holes
	 * 20 becomes 17. The test is strictly greater, so 18 is stored as given.
	 */
	public void setCurrentHole(int currentHole) {
		if (currentHole < 0) {
			currentHole = 0;
		}
		
		try {
			if (currentHole > getMaxHole()) {
				currentHole = getMaxHole() - 1;
			}
		} catch (Exception e) {
		}
		
		this.currentHole = currentHole;
	}

	/**
	 * 0 when no sub-course is set.
	 */
	public int getMaxHole() {
		return currentSubgolfcourse == null ? 0 : currentSubgolfcourse
				.getArrayHole().size();
	}

	/**
	 * True when the list is missing or holds exactly one player; an empty list gives false.
	 */
	public boolean isSinglePlayer() {
		return (arrayUserScore == null || arrayUserScore.size() == 1);
	}

	public void checkValue(int currenthole) {
		for (UserGolf user : arrayUserScore) {
			if (user.arrayScore != null) {
				Score score = user.arrayScore.get(currenthole);
					score.checkValue();
			}
		}
	}

	public void checkValue() {
		for (UserGolf user : arrayUserScore) {
			if (user.arrayScore != null)
				for (Score score : user.arrayScore) {
						score.checkValue();
				}
		}
	}

	/**
	 * i is decremented after a removal so that the element shifted into slot i is checked as well.
	 */
	public void removeEmptyUser() {
		if (arrayUserScore != null){
			for (int i = 0; i < arrayUserScore.size(); i++) {
				UserGolf user = arrayUserScore.get(i);
				if (TextUtils.isEmpty(user.getDisplay_name())) {
					arrayUserScore.remove(i);
					i--;
				}
			}	
		}
			
	}

	/**
	 * Returns the first hole index with no value, checking named players in list order, so the
	 * index belongs to the first player who has a gap. Returns -1 when every hole is filled.
	 */
	public int isInputAllHole() {
		for (UserGolf user : arrayUserScore) {
			if (!TextUtils.isEmpty(user.getDisplay_name())) {
				for (int i = 0; i < user.arrayScore.size(); i++) {
					Score score = user.arrayScore.get(i);
					if (!score.hasValue()) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public int getCurrenYard() {
		return currenYard;
	}

	public void setCurrenYard(int currenYard) {
		this.currenYard = currenYard;
	}

	/**
	 * The array is sized by number_of_hole. Each player overwrites rs[i], so the result shows the
	 * last player's entries.
	 */
	public boolean[] ArrayListHoleStatus() {
		boolean[] rs = new boolean[currentSubgolfcourse.number_of_hole];
		for (UserGolf user : arrayUserScore) {
			for (int i = 0; i < user.arrayScore.size(); i++) {
				Score score = user.arrayScore.get(i);
				rs[i] = score.hasValue();
			}
		}
		return rs;
	}

	/**
	 * Each user is set up against the current sub-course and tee color before being stored.
	 */
	public void updateArrayUser(ArrayList<UserGolf> arrayUser) {
		arrayUserScore = new ArrayList<UserGolf>();
		for (UserGolf user : arrayUser) {
			user.initGameUser(currentSubgolfcourse, currenTeeColor);
			arrayUserScore.add(user);
		}
	}

	/**
	 * An index past the end is moved back to the sub-course's last hole.
	 */
	public Hole getcurrentHOLE() {
		int current = getCurrentHole();
		
		if (current >= getCurrentSubgolfcourse().getArrayHole().size()) {
			current = getCurrentSubgolfcourse().getArrayHole().size() -1;
		}
		
		return getCurrentSubgolfcourse().getArrayHole().get(
				current);
	}

	public Subgolfcourse getCurrentSubgolfcourse() {
		return currentSubgolfcourse;
	}

	public void setCurrentSubgolfcourse(Subgolfcourse currentSubgolfcourse) {
		this.currentSubgolfcourse = currentSubgolfcourse;
	}

	public int getCurrentStartingHole() {
		return currentStartingHole;
	}

	public void setCurrentStartingHole(int currentStartingHole) {
		this.currentStartingHole = currentStartingHole;
	}



	public ArrayList<UserGolf> getArrayUserScore() {
		return arrayUserScore;
	}

	public void setArrayUserScore(ArrayList<UserGolf> arrayUserScore) {
		this.arrayUserScore = arrayUserScore;
	}

	public int result = 0;

	public JSONArray toJsonObject() {
		JSONArray json = null;
		try {
			json = new JSONArray();
			for (UserGolf gameUser : arrayUserScore) {
				 if(!TextUtils.isEmpty(gameUser.getDisplay_name()))
				json.put(gameUser.toJsonObject());
			}
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	public JSONArray toJsonObjectForStartGame(GameTotal gameTotal) {
		JSONArray json = null;
		try {
			json = new JSONArray();
			for (UserGolf gameUser : arrayUserScore) {
				 if(!TextUtils.isEmpty(gameUser.getDisplay_name()))
				json.put(gameUser.toJsonObjectForStartGame(gameTotal));
			}
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	/**
	 * For each named player, sends the first currenHole scores as one flat "score_list". A
	 * negative stroke or putt is sent as 0, so a stroke of -1 becomes 0. Returns null on any
	 * exception.
	 */
	public JSONObject toJsonObjectForContinueGame(int currenHole) {
		JSONObject json = null;
		try {
			json = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			for (UserGolf gameUser : arrayUserScore) {
				 if(TextUtils.isEmpty(gameUser.getDisplay_name()))continue;
				for (int i = 0; i < currenHole; i++) {
					Score score = gameUser.arrayScore.get(i);
					JSONObject str = new JSONObject();
					int stroke = score.getStroke();
					if (stroke < 0) {
						stroke = 0;
					}
					str.put("stroke", stroke);
					int putt = score.getPutt();
					if (putt < 0) {
						putt = 0;
					}
					str.put("putt", putt);
					str.put("tee_type", score.tee_type);
					str.put("hole", score.hole);
					str.put("game", gameUser.getGameID());
					Log.v("GameTotal",str.toString());
					
					jsonArray.put(str);
				}

			}
			
			json.put("score_list", jsonArray);
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	/**
	 * Lists the game IDs of the named players under "game_list".
	 */
	public JSONObject toJsonObjectForFinshedGame(int currenHole) {
		JSONObject json = null;
		try {
			json = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			for (UserGolf gameUser : arrayUserScore) {
				 if(!TextUtils.isEmpty(gameUser.getDisplay_name()))
				jsonArray.put(gameUser.getGameID());
			}
			json.put("game_list", jsonArray);

		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	public String getSaved_score() {
		return saved_score;
	}

	public void setSaved_score(String gameID) {
		this.saved_score = gameID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

}
