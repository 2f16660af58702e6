/*
 * Event record parsed from a server JSON object, kept with cached display strings, and serialized
 * again for invitation, leaderboard and registration requests or converted into the newer Event
 * model. The JSON constructor reads each optional key; "start" or "date_start" fills start and
 * mCalendar, and time then sets its hour and minute. Display getters such as getLocation,
 * getCommentNumber, getJoinNumber, getGolferNumber, getEventTitle and getMyEventTitle compute once
 * into a cache field, so later changes to the source fields show only after that cache field's
 * setter resets it. getListPlayer and getJoinedPlayersNumber need partners to be non-null, which
 * the default and GameTotal constructors do not ensure.
 */
package com.obritor;

import android.content.Context;
import android.text.TextUtils;

import com.lib.DecoratorPattern;
import com.lib.androidLib;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.UserEvent;
import com.utils.DateHelper;

import selretor.com.ludiino.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventGolf implements Serializable {
	String event_id;
	String golfcourse_id;
	String golfcourse;
	String id;
	String golfcourse_name;
	public String from_user_id;
	String gender = "";
	boolean is_publish;
	public int num_join_partner;
	public int join_count;
	public int badge_notify;
	int comment_count;
	boolean same_day;
	String pass_code;
	String start;
	/**
	 * Defaults to "00:00", so the JSON constructor's hour and minute step runs even when the JSON
	 * has no "time" key.
	 */
	public String time = "00:00";
	/**
	 * Null until a "start", "date_start" or non-empty "time" key is parsed, or setmCalendar is
	 * called; getMonth and getDay need it set.
	 */
	Calendar mCalendar;
	String date;
	String title;
	String description;
	String from_hdcp = "";
	String to_hdcp = "";
	String from_user;
	String event_name = "";
	String owner_name = "";
	String name = "";
	String type;
	String user_type;
	String email;
	String week_day;
	public int num_partner;
	String pic = "";
	public String score_type = "";
	public boolean isVisible = false;
	public boolean isCheck = false;
	boolean is_join = false;
	public boolean isCreateGame;

	//Cache later
	String location = "";
	String dateString;
	String numberComment = "";
	String numberJoint = "";
	/**
	 * Transient, so after deserialization it is empty and getGolferNumber rebuilds it.
	 */
	private transient String numberGolfer;
	/**
	 * Only set through setDay; used as the day number in the week-day form of the date strings.
	 */
	int day;
	String title_cache;
	String titleMyEvent;
	
	ArrayList<CommentObject> commentArray;

	/**
	 * Leaves partners null; only commentArray is created.
	 */
	public EventGolf() {
		commentArray  = new ArrayList<CommentObject>();
	}

	/**
	 * Copies only the event id and name; partners and commentArray stay null.
	 */
	public EventGolf(GameTotal game) {
		this.event_id = game.event_id;
		this.event_name = game.eventName;
	}

	/**
	 * The whole body runs in one try, so the first failure, such as a value of the wrong type or a
	 * date that cannot be parsed, stops parsing there. Fields after that point keep their
	 * defaults, and partners and commentArray stay null when the failure comes before they are
	 * created.
	 */
	public EventGolf(JSONObject obj, Context context) {
		try {
			is_join = androidLib.getBoolean(obj, "is_join", false);
			if (obj.has("golfcourse")) {
				golfcourse = obj.getString("golfcourse");
			}
			if (obj.has("id")) {
				id = obj.getString("id");
			}
			if (obj.has("object_id")) {
				event_id = androidLib.getString(obj, "object_id", "");
			}

			if (obj.has("golfcourse_name")) {
				golfcourse_name = obj.getString("golfcourse_name");
			}
			if (obj.has("from_user_id")) {
				from_user_id = obj.getString("from_user_id");
			}
			if (obj.has("gender")) {
				gender = obj.getString("gender");
			}
			if (obj.has("is_publish")) {
				is_publish = obj.getBoolean("is_publish");
			}
			if (obj.has("num_join_partner")) {
				num_join_partner = obj.getInt("num_join_partner");
			}
			if (obj.has("join_count")) {
				join_count = obj.getInt("join_count");
			}
			if (obj.has("badge_notify")) {
				badge_notify = obj.getInt("badge_notify");
			}

			if (obj.has("same_day")) {
				same_day = obj.getBoolean("same_day");
			}

			if (obj.has("pass_code")) {
				if (obj.has("pass_code")) {
					pass_code = obj.getString("pass_code");
				}
			}

			if (obj.has("start")) {
				start = androidLib.getString(obj, "start", "");
				mCalendar = Calendar.getInstance();
				if(!TextUtils.isEmpty(start)){
					mCalendar.setTime(DateHelper.parseString(start, "yyyy-MM-dd"));
				}
			}

			// Runs after the "start" block, so when both keys are present "date_start" replaces
			// start and mCalendar.
			if (obj.has("date_start")) {
				start = androidLib.getString(obj, "date_start", "");
				mCalendar = Calendar.getInstance();
				// An empty date leaves mCalendar at the current date and time.
				if(!TextUtils.isEmpty(start)){
					mCalendar.setTime(DateHelper.parseString(start, "yyyy-MM-dd"));
				}
			}

			if (obj.has("time")) {
				time = androidLib.getString(obj, "time", "");
				if(!TextUtils.isEmpty(time)){
					Calendar temp = Calendar.getInstance();
					// Accepts "HH:mm" first and falls back to "HH:mm:ss" when that parse throws.
					try{
						temp.setTime(DateHelper.parseString(time, "HH:mm"));
					}
					catch(Exception e){
						temp.setTime(DateHelper.parseString(time, "HH:mm:ss"));
					}
					// The parsed time carries no usable year, so the current year is set before it
					// can become the event calendar.
					temp.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
					if(mCalendar == null){
						mCalendar = temp; 
					}else{
						mCalendar.getTime().setHours(temp.getTime().getHours());
						mCalendar.getTime().setMinutes(temp.getTime().getMinutes());
					}
				}
			}
			
			// Applies the time to the calendar. For time "07:30" and start "yyyy-MM-dd" data,
			// mCalendar ends at 07:30 on that day. A literal "null" string is skipped.
			if(!TextUtils.isEmpty(time) && !"null".equals(time)){
				Calendar cal = Calendar.getInstance();
				Date d = DateHelper.parseString(time, "HH:mm");
				cal.setTime(d);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				if(mCalendar != null){
					mCalendar.set(Calendar.HOUR_OF_DAY, hour);
					mCalendar.set(Calendar.MINUTE, minute);
				}
			}

			if (obj.has("date")) {
				date = androidLib.getString(obj, "date", "");
			}

			if (obj.has("title")) {
				title = androidLib.getString(obj, "title", "");
			}

			if (obj.has("description")) {
				description = androidLib.getString(obj, "description", "");
			}

			if (obj.has("from_hdcp")) {
				from_hdcp = androidLib.getString(obj, "from_hdcp", "");
			}

			if (obj.has("to_hdcp")) {
				to_hdcp = androidLib.getString(obj, "to_hdcp", "");
			}

			if (obj.has("event_name")) {
				event_name = androidLib.getString(obj, "event_name", "");
			}

			if (obj.has("owner_name")) {
				owner_name = androidLib.getString(obj, "owner_name", "");
			}

			if (obj.has("name")) {
				name = androidLib.getString(obj, "name", "");
			}

			if (obj.has("type")) {
				type = obj.getString("type");
			}

			if (obj.has("week_day")) {
				week_day = obj.getString("week_day");
			}

			if (obj.has("from_user")) {
				from_user = obj.getString("from_user");
			}

			if (obj.has("user_type")) {
				user_type = obj.getString("user_type");
			}

			if (obj.has("num_partner")) {
				num_partner = obj.getInt("num_partner");
			}
			if (obj.has("email")) {
				email = obj.getString("email");
			}
			if (obj.has("pic")) {
				pic = obj.getString("pic");
			}
			// Get partners
			partners = new ArrayList<UserGolf>();
			if (obj.has("partners")) {
				JSONArray array = obj.getJSONArray("partners");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					UserGolf user = new UserGolf(item);
					partners.add(user);
				}
			}
			if (obj.has("invite_people")) {
				JSONArray array = obj.getJSONArray("invite_people");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					UserGolf user = new UserGolf(item);
					partners.add(user);
				}
			}
			// Defaults to 0 when the key is missing.
			comment_count = androidLib.getInt(obj, "comment_count", 0);

			if (obj.has("join_count")) {
				join_count = androidLib.getInt(obj, "join_count", 0);
			}
			
			if (obj.has("score_type")){
				score_type = obj.getString("score_type");
			}
			
			commentArray = new ArrayList<CommentObject>();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Players of the event; filled from both JSON arrays or through setPartners.
	 */
	ArrayList<UserGolf> partners;

	public boolean isIs_publish() {
		return is_publish;
	}

	public void setIs_publish(boolean is_publish) {
		this.is_publish = is_publish;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * With no start but a week_day, uses the week-day form: day 12, week_day "Saturday" and time
	 * "08:15" give "12 Sat | 08:15". week_day needs at least three characters. Otherwise it
	 * formats mCalendar and falls back to the raw date when there is no calendar.
	 */
	public String getOnlyDateString() {
		String rs = "";
		if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(week_day)) {
			rs = day + " " + week_day.subSequence(0, 3) + " | " + time;
		} else {
			rs = date;
			if(mCalendar != null){
				rs = DateHelper.parse(mCalendar.getTime(), "EEE, MMM dd, yyyy");
			}
		}
		return rs;
	}

	/**
	 * Later steps override earlier ones: the week-day form is replaced by the calendar form
	 * whenever mCalendar exists, and date is used only when nothing produced text. The result is
	 * stored in dateString.
	 */
	public String getDateString(Context ct) {
		if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(week_day)) {
			dateString = day + " " + week_day.subSequence(0, 3) + " | " + time;
		}

		if (mCalendar != null) {
			dateString = DateHelper.parse(mCalendar.getTime(), "dd EEE MMM yyyy | HH:mm");
		}
		if(TextUtils.isEmpty(dateString)){
			dateString = date;
		}

		return dateString;
	}

	/**
	 * Turns a 24-hour time into 12-hour form, for example "14:05" into "02:05 PM" with the
	 * locale's AM/PM marker; an empty time gives "".
	 */
	public String getTime() {
		String rs = "";
		if (androidLib.isEmpty(time)) {
			rs = "";
		} else {
			rs = DateHelper.parse(DateHelper.parse(time, "HH:mm"), "hh:mm a");
		}
		return rs;
	}

	/**
	 * The golfcourse key takes the title. invite_people lists only partners whose email passes
	 * DecoratorPattern.isEmail, each with blank phone and name. Because of the outer catch, a
	 * failure returns whatever keys were put before it.
	 */
	public String getJsonForInvitaion() {
		JSONObject obj = new JSONObject();
		try {
			String date = DateHelper.parse(DateHelper.parse(start, "yyyy-MMMM-dd"), "yyyy-MM-dd");
			obj.put("date", date);
			if (!TextUtils.isEmpty(time))
				DateHelper.parse(time, "hh:mm a");
			obj.put("time", time);
			obj.put("description", description);
			obj.put("from_hdcp", from_hdcp);
			obj.put("to_hdcp", to_hdcp);
			obj.put("golfcourse", title);
			obj.put("golfcourse_id", golfcourse_id);
			JSONArray array = new JSONArray();
			if (partners != null) {
				for (UserGolf item : partners) {
					try {
						String email = item.getEmail();
						if (DecoratorPattern.isEmail(email)) {
							JSONObject user = new JSONObject();
							user.put("email", email);
							user.put("phone", "");
							user.put("name", "");
							array.put(user);
						}
					} catch (Exception e) {
					}
				}
			}
			obj.put("invite_people", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Seconds are appended to the time, so "07:30" is sent as "07:30:00". golfcourse is sent only
	 * when type is "Event". type is always "Invite".
	 */
	public String getJsonLeaderboard() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("date", start);
			String time = this.time;
			if (androidLib.isEmpty(time)) {
				time = "";
			} else {
				time = time + ":00";
			}
			obj.put("time", time);
			if ("Event".equals(type)) {
				obj.put("golfcourse", title);
			}

			JSONArray array = new JSONArray();
			// Only partners with status "N" are listed; an exception for one partner skips just
			// that partner, while a null partners list ends the loop through the outer catch.
			for (UserGolf user : partners) {
				try {
					String status = user.getStatus();
					if ("N".equals(status)) {
						JSONObject user2 = new JSONObject();
						user2.put("phone", user.getPhone_number());
						user2.put("status", user.getStatus());
						user2.put("user_id", user.getId());
						array.put(user2);
					}
				} catch (Exception e) {
				}

			}
			obj.put("invite_people", array);
			obj.put("type", "Invite");
		} catch (Exception e) {

		}
		return obj.toString();
	}

	/**
	 * Date.getMonth is zero-based, so January gives 0.
	 */
	public int getMonth() {
		int month;
		Date date = mCalendar.getTime();
		month = date.getMonth();
		return month;
	}

	/**
	 * Returns the day of the month from mCalendar.
	 */
	public int getDay() {
		int day;
		Date date = mCalendar.getTime();
		day = date.getDate();
		return day;
	}

	/**
	 * @return the start
	 */
	public String getStart() {
		return start;
	}

	/**
	 * @param start
	 *            the start to set
	 */
	public void setStart(String start) {
		
		this.start = start;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Invites use the title and other events the golf course name. An empty result is not cached,
	 * so it is looked up again on the next call.
	 */
	public String getLocation() {
		if (TextUtils.isEmpty(location)) {
			if(isInvite()){
				location = getTitle();
			}else{
				location = getGolfcourse_name();
			}
		}
		return location;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public Calendar getCalendar() {
		return mCalendar;
	}

	public String getGolfcourse() {
		return golfcourse;
	}

	public void setGolfcourse_id(String golfcourse_id) {
		this.golfcourse_id = golfcourse_id;
	}

	public String getGolfcourse_name() {
		return golfcourse_name;
	}

	public void setGolfcourse_name(String golfcourse_name) {
		this.golfcourse_name = golfcourse_name;
	}

	public String getPass_code() {
		return pass_code;
	}

	public String getFrom_user() {
		return from_user;
	}

	/**
	 * Builds a fresh list whose first entry is a synthesized owner taken from from_user, email and
	 * pic with user type "Owner", followed by all partners.
	 */
	public ArrayList<UserGolf> getListPlayer() {
		UserGolf user = new UserGolf();
		user.setDisplay_name(from_user);
		user.setEmail(email);
		user.setUser_type("Owner");
		user.setPic(pic);
		ArrayList<UserGolf> rs = new ArrayList<UserGolf>();
		rs.add(user);
		rs.addAll(partners);
		return rs;
	}

	public void setPartners(ArrayList<UserGolf> partners) {
		this.partners = partners;
	}

	public ArrayList<UserGolf> getPartners() {
		return partners;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Counts only partners whose status equals "A".
	 */
	public int getJoinedPlayersNumber() {
		int rs = 0;
		for (UserGolf user : partners) {
			String status = user.getStatus();
			if ("A".equals(status)) {
				rs++;
			}
		}
		return rs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the from_hdcp
	 */
	public String getFrom_hdcp() {
		return from_hdcp;
	}

	/**
	 * @return the to_hdcp
	 */
	public String getTo_hdcp() {
		return to_hdcp;
	}

	/**
	 * @param to_hdcp
	 *            the to_hdcp to set
	 */
	public void setTo_hdcp(String to_hdcp) {
		this.to_hdcp = to_hdcp;
	}

	/**
	 * @param from_hdcp
	 *            the from_hdcp to set
	 */
	public void setFrom_hdcp(String from_hdcp) {
		this.from_hdcp = from_hdcp;
	}

	public void setFrom_user(String from_user) {
		this.from_user = from_user;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	/**
	 * Null-safe: a null type is not an invite.
	 */
	public boolean isInvite() {
		boolean rs = false;
		if("Invite".equals(getType())){
			rs = true;
		}
		return rs;
	}

	/**
	 * Returns null if building the JSON throws.
	 */
	public String getJsonRegister() {
		String rs = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", type);
			obj.put("event", id);
			rs = obj.toString();
		} catch (Exception e) {
		}
		return rs;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	/**
	 * Caches comment_count as text, for example 3 gives "3", and only when commentArray is
	 * non-null; otherwise it returns "" and tries again next call.
	 */
	public String getCommentNumber(Context ct) {
		if(TextUtils.isEmpty(numberComment)){
			if(commentArray!=null){
				numberComment = comment_count+"";
			}
		}
		return numberComment;
	}

	public void setCommentNumber(String number) {
		this.numberComment = number;
	}

	/**
	 * For a join_count of 5 this gives "(5)" followed by the join string resource; cached after
	 * the first call.
	 */
	public String getJoinNumber(Context ct) {
	if(TextUtils.isEmpty(numberJoint)){
		numberJoint = "("+join_count+")"+ct.getString(R.string.join);
		}
		return numberJoint;
	}

	/**
	 * Resource text first, then the count, for example the golfer string followed by "(5)"; cached
	 * after the first call.
	 */
	public String getGolferNumber(Context ct) {
		if(TextUtils.isEmpty(numberGolfer)){
			numberGolfer = ct.getString(R.string.golfer)+"("+ join_count+")";
			}
			return numberGolfer;
	}

	public ArrayList<CommentObject> getCommentArray() {
		return commentArray;
	}

	public void setCommentArray(ArrayList<CommentObject> commentArray) {
		this.commentArray = commentArray;
	}

	/**
	 * Combines from_user with the description, or with the wants_to_play resource when there is no
	 * description; cached in titleMyEvent.
	 */
	public String getMyEventTitle(Context ct) {
		if(TextUtils.isEmpty(titleMyEvent)){
			String content = "";
			if (TextUtils.isEmpty(description)){
				content = ct.getString(R.string.wants_to_play);
			}else{
				content = description;
			}
			titleMyEvent = getFrom_user() + " " + content;
		}
		return titleMyEvent;
	}

	public boolean isIs_join() {
		return is_join;
	}

	public void setIs_join(boolean is_join) {
		this.is_join = is_join;
	}
	
	/**
	 * The if-else below is the single body of the cache check, so once title_cache is set neither
	 * branch runs again. Unlike getMyEventTitle, it uses owner_name.
	 */
	public String getEventTitle(Context ct) {
		if(TextUtils.isEmpty(title_cache))
		if(TextUtils.isEmpty(description)){
			title_cache = getOwner_name() + " " +ct.getString(R.string.wants_to_play);
		}else{
			title_cache = getOwner_name() + " " + description;
		}
		return title_cache;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGolfcourse(String golfcourse) {
		this.golfcourse = golfcourse;
	}

	public boolean isSame_day() {
		return same_day;
	}

	public void setSame_day(boolean same_day) {
		this.same_day = same_day;
	}

	public void setPass_code(String pass_code) {
		this.pass_code = pass_code;
	}

	public void setmCalendar(Calendar mCalendar) {
		this.mCalendar = mCalendar;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setNum_partner(int num_partner) {
		this.num_partner = num_partner;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public void setNum_join_partner(int num_join_partner) {
		this.num_join_partner = num_join_partner;
	}

	public void setJoin_count(int join_count) {
		this.join_count = join_count;
	}

	public void setScore_type(String score_type) {
		this.score_type = score_type;
	}

	public void setBadge_notify(int badge_notify) {
		this.badge_notify = badge_notify;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCreateGame(boolean isCreateGame) {
		this.isCreateGame = isCreateGame;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}
	
	
	public void setLocation(String location) {
		this.location = location;
	}

	public void setNumberComment(String numberComment) {
		this.numberComment = numberComment;
	}

	public void setNumberJoint(String numberJoint) {
		this.numberJoint = numberJoint;
	}

	public void setTitleMyEvent(String titleMyEvent) {
		this.titleMyEvent = titleMyEvent;
	}

	public void setTitle_cache(String title_cache) {
		this.title_cache = title_cache;
	}
	
	/**
	 * Uses id as the event id when event_id is null, and from_user as the owner name when
	 * owner_name is empty. The model's name comes from event_name, not name. Null partners become
	 * an empty list, and null entries are skipped. commentArray is not carried over.
	 */
	public Event convertToNewModel() {
		Event rs = new Event();
		rs.setJoin(is_join);
		rs.setGolfcourse(golfcourse);
		rs.setId(id);
		rs.setEventID(event_id);
		if(event_id == null)
			rs.setEventID(id);
		rs.setGolfcourseName(golfcourse_name);
		rs.setOwnerID(from_user_id);
		rs.setGender(gender);
		rs.setPublish(is_publish);
		rs.setNumJoinedParter(num_join_partner);
		rs.setJoinedCount(join_count);
		rs.setBadgeNotify(badge_notify);
		rs.setSameDay(same_day);
		rs.setPasscode(pass_code);
		rs.setStart(start);
		rs.setDate(date);
		rs.setTime(time);
		rs.setTitle(title);
		rs.setDescription(description);
		rs.setFromHDCP(from_hdcp);
		rs.setToHDCP(to_hdcp);
		rs.setName(event_name);
		rs.setCreateGame(isCreateGame);
		rs.setOwnerName(owner_name);
		if(TextUtils.isEmpty(owner_name))
			rs.setOwnerName(from_user);
		rs.setType(type);
		rs.setWeekDay(week_day);
		rs.setEmail(email);
		rs.setOwnerAvatar(pic);
		List<UserEvent> listUsers = new ArrayList<UserEvent>();
		if(partners!=null){
			for (UserGolf user : partners) {
				if(user!=null){
					UserEvent userEvent = new UserEvent(user.convertToNewModel());
					listUsers.add(userEvent);
				}
			}
		}
		rs.setPartners(listUsers);
		rs.setCommentCount(comment_count);
		return rs;
	}
}
