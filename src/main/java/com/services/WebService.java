/*
 * Client for the golf service's REST server: each method builds a URL from GC24Config.getServer(),
 * sends one blocking HTTP request with Apache HttpClient or through downLoadUrlInBuffer, and turns
 * the reply into model objects with org.json or Gson. Requests are multipart forms, JSON bodies,
 * PATCH or DELETE calls, usually carrying a "Token <token>" Authorization header. Many read
 * methods take a data string: when it is non-empty they parse that cached JSON instead of
 * downloading, and after a good parse they save the raw reply through IOSystem so later calls can
 * fall back to it. Most write methods return 0 for success and -1 for failure, many of them
 * through ShowResult, which also shows a localized toast on the activity's UI thread. The login
 * methods store the signed-in user both as a UserGolf in shared storage and through
 * User.setCurrentUser, and several later methods read their token from there.
 */
package com.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.GC24Config;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lib.androidLib;
import com.notification.GcmRegistrationIntentService;
import com.obritor.BookingCard;
import com.obritor.CityObject;
import com.obritor.CommentObject;
import com.obritor.CountryObject;
import com.obritor.EventGolf;
import com.obritor.GameAnalysis;
import com.obritor.GameTotal;
import com.obritor.GolfCourseObject;
import com.obritor.GolfCourseReview;
import com.obritor.GolfLeaderboard;
import com.obritor.JoinLeaderboardObject;
import com.obritor.LeaderboardObject;
import com.obritor.LiveEventLeaderboard;
import com.obritor.NotificationObject;
import com.obritor.ParAnalysis;
import com.obritor.PlaceObject;
import com.obritor.RankingObject;
import com.obritor.RecordObject;
import com.obritor.StatisticsObject;
import com.obritor.Subgolfcourse;
import com.obritor.TeeTimes;
import com.obritor.TournamentObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.Currency;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.EventPrice;
import com.obritor.newmodel.Place;
import com.obritor.newmodel.PlayGolfDate;
import com.obritor.newmodel.User;
import com.obritor.newmodel.UserEvent;
import com.sql.CityService;
import com.sql.MySQLiteHelper;
import com.sql.UserCacheService;
import com.utils.DateHelper;
import com.utils.DateUtils;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;
import com.welvelix.XMPPHelper;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the only mutable state is message, shared between ShowResult and the
 * toast it posts.
 */
public class WebService extends BaseService {
	private final static String TAG = WebService.class.getSimpleName();

	/**
	 * Text for the next error toast. ShowResult writes it on the calling thread and the posted
	 * Runnable reads it and resets it to "", so the toast shows whatever the field holds when the
	 * UI thread runs it.
	 */
	static String message = "";
	/**
	 * Milliseconds, so 30 seconds; passed as the download timeout and set as both connection and
	 * socket timeout in the PATCH methods.
	 */
	public final static int TIME_OUT = 30000;
	public final static int FALSE = 400;
	/**
	 * Compared with the "status" field inside the JSON reply, not with the HTTP status line, by
	 * ShowResult and most write methods.
	 */
	public final static int SUCCESS = 200;
	public static final int NOT_FOUND = 404;

	/**
	 * Registers an account with a multipart form, stores the returned user, starts
	 * GcmRegistrationIntentService and returns ShowResult's verdict: 0 when the reply's status is
	 * 200, -1 otherwise. A request that throws also gives -1.
	 */
	public static int signup(String email, String first_name, String last_name,
			String username, String password, String password_confirmation,
			String gender, final Activity mContext) {
		String url = GC24Config.getServer() + "api/register/";
		String deviveToken;
		try {

			// BROWSER_COMPATIBLE mode sends plain form parts; each StringBody uses the platform
			// default charset.
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("email",
					new StringBody(email, Charset.defaultCharset()));
			reqEntity.addPart("first_name",
					new StringBody(first_name, Charset.defaultCharset()));
			reqEntity.addPart("last_name",
					new StringBody(last_name, Charset.defaultCharset()));
			reqEntity.addPart("password",
					new StringBody(password, Charset.defaultCharset()));
			reqEntity.addPart("password_confirmation", new StringBody(
					password_confirmation, Charset.defaultCharset()));
			reqEntity.addPart("username",
					new StringBody(username, Charset.defaultCharset()));
			reqEntity.addPart("gender",
					new StringBody(gender, Charset.defaultCharset()));
			// The mobile part always carries the literal "mobile", and deviceToken is sent empty;
			// device registration comes from the service started after the reply.
			reqEntity.addPart("mobile",
					new StringBody("mobile", Charset.defaultCharset()));
			deviveToken = "";
			reqEntity.addPart("deviceToken",
					new StringBody(deviveToken, Charset.defaultCharset()));
			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				// The user is stored and the service started before ShowResult looks at the
				// status; a reply that cannot be read as a user is swallowed here so ShowResult
				// still runs and decides the return value.
				try {
					JSONObject object = new JSONObject(result);
					UserGolf user = new UserGolf(object);
					user.setEmail(email);
					user.saveMainUserToShare(mContext);
					Gson gson = new GsonBuilder().create();
					User.setCurrentUser(gson.fromJson(result, User.class));
					Intent i = new Intent(mContext,
							GcmRegistrationIntentService.class);
					mContext.startService(i);
				} catch (Exception e) {
				}
				return ShowResult(mContext, result);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Maps a server reply to 0 or -1. Status 200 returns 0 with no UI. Status 404 shows the
	 * wrong-credentials text; any other status picks a text by searching the detail string, e.g. a
	 * detail containing "Pass code mismatch" gives please_enter_confirm_password and an unmatched
	 * detail gives please_try_it_again. A reply that is not JSON, or a non-404 failure without a
	 * detail key, returns -1 with no toast.
	 */
	public static int ShowResult(final Activity context, String result) {
		int flag = 0;
		try {
			JSONObject object = new JSONObject(result);
			// The status is read through androidLib.getInt with 0 as its last argument; a status
			// of 0 differs from SUCCESS and takes the failure branch.
			int status = androidLib.getInt(object, "status", 0);
			if (status != SUCCESS) {
				if (status == 404) {
					message = context
							.getString(R.string.The_email_or_password_that_you_entered_is_incorrect);
				} else {
					String text = object.getString("detail");
					if (text.contains("The username has been used already")) {
						message = context
								.getString(R.string.the_username_has_been_used_already);
					} else if (text.contains("Cannot invite owner")) {
						message = context.getString(R.string.cannot_invite_owner);
					} else if (text
							.contains("The email or password that you entered is incorrect")) {
						message = context
								.getString(R.string.The_email_or_password_that_you_entered_is_incorrect);
					} else if (text.contains("Pass code mismatch")) {
						message = context.getString(R.string.please_enter_confirm_password);
					} else
						message = context.getString(R.string.please_try_it_again);
				}

				// Posting through runOnUiThread lets ShowResult be called from a worker thread,
				// where the HTTP calls of this class have to run on Android; the context must be a
				// live Activity.
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							Toast.makeText(context, message, Toast.LENGTH_LONG)
									.show();
							// Resetting the field after showing keeps a later toast from reusing
							// this text.
							message = "";
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				flag = -1;
			}
		} catch (Exception e) {
			flag = -1;
		}
		return flag;
	}

	/**
	 * Posts username and password; on ShowResult 0 it stores the user the same two ways as signup
	 * and sets the first_login preference to true. GcmRegistrationIntentService starts after every
	 * reply that arrives, success or not. Returns ShowResult's code, or -1 when the request
	 * throws.
	 */
	public static int login(String username, String password, Activity context) {
		String url = GC24Config.getServer() + "api/login/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("username",
					new StringBody(username, Charset.defaultCharset()));
			reqEntity.addPart("password",
					new StringBody(password, Charset.defaultCharset()));
			reqEntity.addPart("deviceToken",
					new StringBody("", Charset.defaultCharset()));
			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				int rs = ShowResult(context, result);
				if (rs == 0) {
					JSONObject object = new JSONObject(result);
					UserGolf user = new UserGolf(object);
					Gson gson = new GsonBuilder().create();
					User.setCurrentUser(gson.fromJson(result, User.class));
					// The value typed into the username field is stored as the email.
					user.setEmail(username);
					user.saveMainUserToShare(context);
					SharedPrefsUtils.setPreferenceBool(context, true,
							"first_login");
				}


				Intent i1 = new Intent(context,
						GcmRegistrationIntentService.class);
				context.startService(i1);
				return rs;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Requests a password reset and hands the raw reply body to the caller, who must read the
	 * outcome from it; "" means the request threw. No status check or toast happens here.
	 */
	public static String recoverPassword(String email, Activity context) {
		String url = GC24Config.getServer() + "api/password/reset/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("email",
					new StringBody(email, Charset.defaultCharset()));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				System.out.println("result " + result);
				return result;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Exchanges a third-party access token for a server session. On ShowResult 0 it stores the
	 * user, saves the chat login name and the server token through IOSystem, and signs in to the
	 * chat server through XMPPHelper with that token as password. The registration service starts
	 * after any reply; the return is ShowResult's code or -1.
	 */
	public static int loginFacebook(String access_token, Activity context) {
		String url = GC24Config.getServer() + "api/auth/facebook/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("access_token", new StringBody(access_token,
					Charset.defaultCharset()));
			reqEntity.addPart("backend", new StringBody("facebook",
					Charset.defaultCharset()));
			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				int rs = ShowResult(context, result);
				if (rs == 0) {
					JSONObject object = new JSONObject(result);
					UserGolf user = new UserGolf(object);
					user.saveMainUserToShare(context);

					Gson gson = new GsonBuilder().create();
					User.setCurrentUser(gson.fromJson(result, User.class));
					// Log in to the chat server with the user's e-mail as name
					String username = user.getEmail();
					// A missing email, or one without @, is replaced by the user id plus a fixed
					// chat domain, so the name always holds an @ before escaping.
					if (username == null || !username.contains("@"))
						username = user.getId() + "@chat-users.example";

					username = username.replace("@", "%40");
					IOSystem.saveUserNameXMPP(Golfconnect24Application.getContext(), username);
					IOSystem.savePassWordXMPP(Golfconnect24Application.getContext(), user.getToken());
					XMPPHelper.getInstance().login(username, user.getToken());
				} 

				Intent i1 = new Intent(context,
						GcmRegistrationIntentService.class);
				context.startService(i1);

				return rs;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Same flow as loginFacebook against the google-oauth2 endpoint, with only the access_token
	 * part in the form.
	 */
	public static int loginGoogle(String access_token, Activity context) {
		String url = GC24Config.getServer() + "api/auth/google-oauth2/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("access_token", new StringBody(access_token,
					Charset.defaultCharset()));
			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				int rs = ShowResult(context, result);
				if (rs == 0) {
					JSONObject object = new JSONObject(result);
					UserGolf user = new UserGolf(object);
					user.saveMainUserToShare(context);

					Gson gson = new GsonBuilder().create();
					User.setCurrentUser(gson.fromJson(result, User.class));
					// Log in to the chat server with the user's e-mail as name
					String username = user.getEmail();
					if (username == null || !username.contains("@"))
						username = user.getId() + "@chat-users.example";

					username = username.replace("@", "%40");
					IOSystem.saveUserNameXMPP(Golfconnect24Application.getContext(), username);
					IOSystem.savePassWordXMPP(Golfconnect24Application.getContext(), user.getToken());
					XMPPHelper.getInstance().login(username, user.getToken());
				
				} 

				Intent i1 = new Intent(context,
						GcmRegistrationIntentService.class);
				context.startService(i1);
				return rs;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Downloads every course for a country code without a token. Returns null when the body is not
	 * a JSON array (an empty or null body included), an empty list for an empty array, otherwise
	 * one GolfCourseObject per element.
	 */
	public static List<GolfCourseObject> getAllGolfCourse(String iso) {
		String url = GC24Config.getServer()
				+ "api/v2/golfcourse-list/?country__short_name=" + iso;
		String data = downLoadUrlInBuffer(url, null, TIME_OUT);
		List<GolfCourseObject> array = new ArrayList<GolfCourseObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				GolfCourseObject golfcourse = new GolfCourseObject(json);
				array.add(golfcourse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}

		return array;
	}

	/**
	 * City list for a country, with the same contract as getAllGolfCourse: null on failure, empty
	 * list when the server has no cities.
	 */
	public static List<CityObject> getAllCity(String iso) {
		String url = GC24Config.getServer() + "api/location/city/?country="
				+ iso;
		String data = downLoadUrlInBuffer(url, null, TIME_OUT);
		List<CityObject> array = new ArrayList<CityObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				CityObject city = new CityObject(json);
				array.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}

		return array;
	}

	/**
	 * One page of the paginated course list for the country saved in shared storage; the raw page
	 * object is returned, or null when it does not parse.
	 */
	public static JSONObject getGolfCouresByPage(Activity context, int index) {
		String iso = IOSystem.getCountryFromShare(context);
		String url = GC24Config.getServer() + "api/v2/golfcourse-list/?page="
				+ index + "&country__short_name=" + iso + "&is_paginate=1";
		String data = downLoadUrlInBuffer(url, null, TIME_OUT);
		JSONObject object = null;
		try {
			object = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * lat and lon go into the URL as given through String.format, e.g. "10.5" and "106.7" give
	 * ?lat=10.5&lng=106.7; the result contract matches getAllGolfCourse.
	 */
	public static List<GolfCourseObject> getNearbyGolfCourese(String lat,
			String lon) {
		String url = GC24Config.getServer() + "api/v2/golfcourse/?lat=%s&lng=%s&format=json";
		url = String.format(url, lat, lon);

		String data = downLoadUrlInBuffer(url, null, TIME_OUT);

		List<GolfCourseObject> array = new ArrayList<GolfCourseObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				GolfCourseObject golfcourse = new GolfCourseObject(json);
				array.add(golfcourse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}

		return array;
	}

	/**
	 * Parses a JSON array of places with no network call. Errors are swallowed: entries parsed
	 * before a bad element stay in the list, and unparsable input gives an empty list, never null.
	 */
	public static ArrayList<PlaceObject> getAllPlace(Context ac, String data) {
		ArrayList<PlaceObject> array = new ArrayList<PlaceObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				PlaceObject place = new PlaceObject(json);
				array.add(place);
			}

			if (!array.isEmpty()) {

			}
		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * Parses a combined reply with a "country" array and a "golfcourse" array. All parsed courses
	 * are attached to the first country's arrayPlace and the raw JSON is saved through IOSystem.
	 * Any error, a missing key included, returns the countries parsed so far without saving.
	 */
	public static ArrayList<CountryObject> getAllPlaceCountry(Activity ac,
			String data) {
		ArrayList<CountryObject> array = new ArrayList<CountryObject>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray arrayCountry = jsonObject.getJSONArray("country");
			for (int i = 0; i < arrayCountry.length(); i++) {
				JSONObject json = arrayCountry.getJSONObject(i);
				CountryObject country = new CountryObject(json);
				array.add(country);
			}
			ArrayList<PlaceObject> arrayPlace = new ArrayList<PlaceObject>();
			JSONArray arrayGolfcourse = jsonObject.getJSONArray("golfcourse");
			for (int i = 0; i < arrayGolfcourse.length(); i++) {
				JSONObject jsonPlace = arrayGolfcourse.getJSONObject(i);
				PlaceObject place = new PlaceObject(jsonPlace);
				arrayPlace.add(place);
			}

			array.get(0).arrayPlace = arrayPlace;
			if (!array.isEmpty()) {
				IOSystem.saveAllPlaceCountry(ac, data);
			}

		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * Nearby places fetched with the token of the stored UserGolf; a non-empty data skips the
	 * download. When parsing fails it shows the timeout toast, reads the last saved nearby reply
	 * and, if there is one, parses it by calling itself with that text. Non-empty data that
	 * reaches the end is saved as the new nearby copy.
	 */
	public static ArrayList<PlaceObject> getNearbyPlace(Activity context,
			String lat, String lon, String data) {

		String url = GC24Config.getServer() + "api/golfcourse/?lat=%s&lng=%s&format=json";

		url = String.format(url, lat, lon);
		String token = UserGolf.getInstance(context).getToken();

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		ArrayList<PlaceObject> array = new ArrayList<PlaceObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				PlaceObject place = new PlaceObject(json);
				array.add(place);
			}
		} catch (Exception e) {
			showError(context, context.getString(R.string.socket_timeout_exception));

			data = IOSystem.getNearbyPlace(context);
			if (!TextUtils.isEmpty(data))
				return getNearbyPlace(context, lat, lon, data);
		}

		if (!TextUtils.isEmpty(data))
			IOSystem.saveNearbyPlace(context, data);

		return array;

	}

	/**
	 * Sub courses of course id. Without data it downloads and parses on the calling thread. With
	 * data it parses that text at once and starts a thread that downloads a fresh copy; the
	 * thread's parse only refreshes the saved copy through the private overload, and its list is
	 * not returned.
	 */
	public static ArrayList<Subgolfcourse> getSubgolfcourse(final Activity context,
			final String id, final String token, String data) {
		final String url = GC24Config.getServer() + "api/golfcourse/" + id
				+ "/subgolfcourse/?format=json";
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		else {
			// refresh the cached sub courses in the background
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String data = downLoadUrlInBuffer(url, token, TIME_OUT);
					// On an empty download the thread calls IOSystem.getSubgolfcourse and does not
					// use its result, so the saved copy stays as it was.
					if (TextUtils.isEmpty(data))
						IOSystem.getSubgolfcourse(id, context);
					else
						getSubgolfcourse(context, id, data);
				}
			});
			thread.start();
		}

		return getSubgolfcourse(context, id, data);
	}

	/**
	 * Parses a sub-course array and saves the raw text under the course id only when at least one
	 * element parsed; a parse error returns the elements read so far.
	 */
	private static ArrayList<Subgolfcourse> getSubgolfcourse(Activity context,
			String id, String data) {
		ArrayList<Subgolfcourse> array = new ArrayList<Subgolfcourse>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Subgolfcourse subgolfcourse = new Subgolfcourse(json);
				array.add(subgolfcourse);
			}

			if (array.size() > 0)
				IOSystem.saveSubgolfcourse(context, id, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Sends {"type":"Invite","invite_people":[{"user_id":7},...]} to the group chat's URL, so a
	 * User id "7" is sent as the number 7. A non-numeric id throws NumberFormatException, caught
	 * here, and nothing is sent. Returns the reply as JSON, or null when there is no signed-in
	 * token, the reply is empty or null, or it does not parse.
	 */
	public static JSONObject inviteToGroupChat(List<User> selectedUsers, long groupChatId) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return null;

		String url = GC24Config.getServer() + "api/groupchat/" + String.valueOf(groupChatId) + "/";
		JSONObject object = new JSONObject();
		try {
			object.put("type", "Invite");
			JSONArray friends = new JSONArray();
			for (User user : selectedUsers) {
				JSONObject friend = new JSONObject();
				friend.put("user_id", Long.parseLong(user.getId()));
				friends.put(friend);
			}
			object.put("invite_people", friends);

			String result = postData(url, object.toString(), User.getCurrentUser().getToken());
			if (!TextUtils.isEmpty(result))
				return new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * User.getCurrentUser() must be non-null, because its token is read outside the try; returns
	 * the parsed reply or null.
	 */
	public static JSONObject getGroupChat() {
		String url = GC24Config.getServer() + "api/groupchat";
		String data = downLoadUrlInBuffer(url, User.getCurrentUser().getToken(), TIME_OUT);
		JSONObject object = null;
		try {
			object = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * For ids {3, 9} the body is {"invite_people":[{"user_id":3},{"user_id":9}]}; an empty array
	 * sends an empty list. Returns the parsed reply, or null on any failure or without a signed-in
	 * token.
	 */
	public static JSONObject createGroupChat(long[] invitedUserId) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return null;

		String url = GC24Config.getServer() + "api/groupchat/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			JSONObject invitedUser = new JSONObject();
			JSONArray invitedUserArray = new JSONArray();
			for (long userId : invitedUserId) {
				JSONObject user = new JSONObject();
				user.put("user_id", userId);
				invitedUserArray.put(user);
			}
			invitedUser.put("invite_people", invitedUserArray);

			String result = postData(url, invitedUser.toString(), User.getCurrentUser().getToken());
			if (!TextUtils.isEmpty(result))
				return new JSONObject(result);
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Leaves the chat with an authenticated DELETE. true means some reply arrived and was read,
	 * whatever its status; false on any exception.
	 */
	public static boolean leaveGroupChat(long id) {
		String url = GC24Config.getServer() + "api/groupchat/" + String.valueOf(id) + "/";
		try {

			HttpClient httpClient = getHttpClient();
			HttpDeleteWithBody postRequest = new HttpDeleteWithBody(url);
			postRequest.setHeader("Authorization", "Token " + User.getCurrentUser().getToken());
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				EntityUtils.toString(responseEntity);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows e as a long toast, posted to the UI thread so it can be called from a worker thread.
	 */
	private static void showError(final Activity context, final String e) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, e, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Recent playing partners from the game endpoint, or from data when given. Users whose trimmed
	 * display name is empty or the text "null" are dropped. On failure the saved copy is parsed by
	 * a recursive call.
	 */
	public static ArrayList<UserGolf> getRecentPlayer(final Activity context,
			final String token, String data) {
		String url = GC24Config.getServer() + "api/game/?recent-player=true";
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		ArrayList<UserGolf> array = new ArrayList<UserGolf>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				UserGolf user = new UserGolf(json);
				String s = user.getDisplay_name().trim();
				if (!TextUtils.isEmpty(s) && !"null".equals(s))
					array.add(user);
			}

			// The raw array is saved when it has any element, even if every user in it was
			// filtered out.
			if (jsonArray.length() > 0)
				IOSystem.saveRecentUser(context, data);

		} catch (Exception ignored) {
			ignored.printStackTrace();
			data = IOSystem.getRecentUser(context);
			if (!TextUtils.isEmpty(data))
				array = getRecentPlayer(context, token, data);
		}

		return array;
	}

	/**
	 * Builds a User from the user_profile field with Gson, then adds home courses from
	 * member_golfcourse and usual playing days from usual_playing when those keys exist. Returns
	 * null when the download is empty or the JSON is malformed.
	 */
	public static User getUserInfo(String token, String id) {
		String url = GC24Config.getServer() + "api/user/" + id + "/";
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject object = new JSONObject(data);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();
				User user = gson.fromJson(object.getString("user_profile"),
						User.class);

				if(object.has("member_golfcourse")){
					JSONArray arrayHC = object.getJSONArray("member_golfcourse");
					// The TypeToken keeps the List<Place> element type at run time so Gson builds
					// Place objects instead of generic maps.
					Type listType2 = new TypeToken<List<Place>>() {}.getType();
					List<Place> myModelList = gson.fromJson(arrayHC.toString(),
							listType2);
					user.setHomeCourse(myModelList);
				}

				if(object.has("usual_playing")){
					JSONArray arrayDay = object.getJSONArray("usual_playing");
					Type listType = new TypeToken<List<PlayGolfDate>>() {
					}.getType();
					List<PlayGolfDate> dayList = gson.fromJson(
							arrayDay.toString(), listType);
					user.setUsualGolfDay(dayList);
				}

				return user;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;

	}

	/**
	 * Older-model variant: id and is_friend come from the top level, the rest from user_profile
	 * through UserGolf.init. Only the first member_golfcourse entry is used, and only its
	 * "golfcourse" text becomes the home course name ("" when absent). Returns null when the JSON
	 * fails.
	 */
	public static UserGolf getUserGolf(String token, String id) {
		String url = GC24Config.getServer() + "api/user/" + id + "/";
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);

		try {
			JSONObject object = new JSONObject(data);
			UserGolf user = new UserGolf();
			if (object.has("id"))
				user.setId(object.getString("id"));
			if (object.has("is_friend"))
				user.setIs_friend(object.getBoolean("is_friend"));

			// user_profile is required; without it getJSONObject throws and the method returns
			// null.
			user.init(object.getJSONObject("user_profile"));
			if(object.has("member_golfcourse")){
				JSONArray arrayHC = object.getJSONArray("member_golfcourse");
				if(arrayHC.length() > 0){
					PlaceObject homeCourse = new PlaceObject();
					homeCourse.setName(arrayHC.getJSONObject(0).optString("golfcourse",""));
					user.setHome_scourse(homeCourse);
				}
			}

			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Full user list with the same cached-data pattern as getSubgolfcourse. isReload reaches the
	 * parser in both the immediate and the background parse, so with true both parses write their
	 * users into the SQLite user cache.
	 */
	public static ArrayList<UserGolf> getAllUser(final Activity ac, final String token, String data, boolean
			isReload) {
		final String url = GC24Config.getServer() + "api/user/get_username/";

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		else {
			final boolean finalIsReload = isReload;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String data = downLoadUrlInBuffer(url, token, TIME_OUT);
					getAllUser(ac, data, finalIsReload);
				}
			});
			thread.start();
		}

		return getAllUser(ac, data, isReload);
	}

	/**
	 * All users as a Gson list; null when the download is empty or anything fails.
	 */
	public static List<User> getAllUserV2(String token){
		String url = GC24Config.getServer() + "api/user/get_username/";
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		List<User> array = null;
		if(!TextUtils.isEmpty(data)){
			try {
				JSONArray jsonArray = new JSONArray(data);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();

				Type listType = new TypeToken<List<User>>() {}.getType();
				array = gson.fromJson(jsonArray.toString(), listType);



			} catch (Exception ignored) {

			}
		}
		return array;
	}

	/**
	 * Friend list, downloading only when data is empty. Both paths use the private parser without
	 * a total holder, so the reply's count is not read.
	 */
	public static ArrayList<UserGolf> getBuddies(final Activity ac, final String token, String data, boolean isReload) {
		final String url = GC24Config.getServer() + "api/friend/";

		if (TextUtils.isEmpty(data)){
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
			return getBuddies(ac, data, false, null);
		}

		return getBuddies(ac, data, false, null);
	}

	/**
	 * Reads the results array as UserEvent entries and converts them with UserEvent.getUserList;
	 * null when the download is empty or fails.
	 */
	public static List<User> getBuddiesV2(String token){
		String url = GC24Config.getServer() + "api/friend/";
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		List<User> array = null;

		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject object = new JSONObject(data);
				JSONArray jsonArray = object.getJSONArray("results");
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();

				Type listType = new TypeToken<List<UserEvent>>() {}.getType();
				List<UserEvent> array_user = gson.fromJson(jsonArray.toString(), listType);
				array = UserEvent.getUserList(array_user);


			} catch (Exception ignored) {
				ignored.printStackTrace();

			}
		}
		return array;
	}

	/**
	 * A page of golfers from the v2 user list with the current user's token. Returns null without
	 * a request when there is no signed-in user or token, and null when the reply does not parse.
	 */
	public static JSONObject getGolfers(int page){
		JSONObject array = null;
		if(!(User.getCurrentUser() == null) &&
				!(User.getCurrentUser().getToken()== null)){
			String url = GC24Config.getServer() + "api/user/get_username/v2?page=" + page;
			String data = downLoadUrlInBuffer(url, User.getCurrentUser().getToken(), TIME_OUT);
			try {
				array  = new JSONObject(data);
			} catch (Exception ignored) {
				ignored.printStackTrace();

			}
		}
		return array;
	}

	/**
	 * Friends, ten per page (item=10), for the given page; same null rules as getGolfers.
	 */
	public static JSONObject getBuddiesPaging(int page){
		JSONObject responseObject = null;
		if(!(User.getCurrentUser() == null) &&
				!(User.getCurrentUser().getToken()== null)){
			String url = GC24Config.getServer() + "api/friend?item=10&page=" + page;
			String data = downLoadUrlInBuffer(url, User.getCurrentUser().getToken(), TIME_OUT);
			try {
				responseObject  = new JSONObject(data);
			} catch (Exception ignored) {
				ignored.printStackTrace();

			}
		}
		return responseObject;
	}

	/**
	 * Keywords are escaped with Uri.encode, so "tom lee" is sent as "tom%20lee"; same null rules
	 * as getGolfers.
	 */
	public static JSONObject searchGolfersV2(int page, String keywords){
		JSONObject array = null;
		if(!(User.getCurrentUser() == null) &&
				!(User.getCurrentUser().getToken()== null)){
			String url = GC24Config.getServer() + "api/user/get_username/v2?page=" + page + "&name="+Uri.encode(keywords);
			String data = downLoadUrlInBuffer(url, User.getCurrentUser().getToken(), TIME_OUT);
			try {
				array  = new JSONObject(data);
			} catch (Exception ignored) {
				ignored.printStackTrace();

			}
		}
		return array;
	}


	/**
	 * Returns a list only when the reply has a "data" array with at least one user; an empty
	 * array, a missing key, a parse error or no signed-in token all give null. location must be
	 * non-null because its coordinates go into the URL.
	 */
	public static List<User> getNearbyGolfers(int page, Location location){
		List<User> array = null;
		if (!(User.getCurrentUser() == null) &&
				!(User.getCurrentUser().getToken() == null)) {
			String url = GC24Config.getServer() + "api/friend/find_friend?page=" + page + "&lat="+location.getLatitude()+"&lon="+location.getLongitude();
			String data = downLoadUrlInBuffer(url, User.getCurrentUser().getToken(), TIME_OUT);

			try {
				JSONObject object = new JSONObject(data);
				if(object.has("data")) {

					JSONArray jsonArray = object.getJSONArray("data");
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();

					Type listType = new TypeToken<List<User>>() {
					}.getType();
					array = gson.fromJson(jsonArray.toString(), listType);

					if(array.size() > 0) return array;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}


	/**
	 * Accepts either a paginated object with "results" or one with "data"; with neither key the
	 * list is empty. When arrTotal is given and the reply has "count", the total is written to
	 * arrTotal[0], letting the caller receive a second value through the array. Users with a blank
	 * or "null" display name are skipped.
	 */
	private static ArrayList<UserGolf> getBuddies(final Activity ac, String data, boolean isReload, int[] arrTotal) {
		ArrayList<UserGolf> array = new ArrayList<UserGolf>();

		try {
			JSONObject object = new JSONObject(data);
			if(arrTotal != null && object.has("count"))
				arrTotal[0] = object.getInt("count");

			JSONArray jsonArray = new JSONArray();

			if(object.has("results"))
				jsonArray = object.getJSONArray("results");
			else if(object.has("data"))
				jsonArray = object.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				UserGolf user = new UserGolf(json);
				String s = user.getDisplay_name().trim();
				if(!TextUtils.isEmpty(s) && !"null".equals(s))
					array.add(user);
			}

		} catch (Exception ignored) {

		}

		return array;
	}

	/**
	 * Parses a user array, filtering names as getRecentPlayer does. With isReload true each user
	 * is added to UserCacheService, including users the name filter left out of the returned list.
	 */
	private static ArrayList<UserGolf> getAllUser(Activity ac, String data, boolean isReload) {
		ArrayList<UserGolf> array = new ArrayList<UserGolf>();

		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				UserGolf user = new UserGolf(json);
				String s = user.getDisplay_name().trim();
				if(!TextUtils.isEmpty(s) && !"null".equals(s))
					array.add(user);

				if(isReload)
					UserCacheService.getInstance().addItem(MySQLiteHelper.getInstance(ac).getReadableDatabase(), user, json);
			}

		} catch (Exception ignored) {

		}

		return array;
	}

	/**
	 * Uploads a whole game as JSON with the given token; game.checkValue runs on the game before
	 * its JSON is built. The return is ShowResult's 0 or -1, or -1 when sending throws.
	 */
	public static int addGame(GameTotal game, String token, Activity mContext)
	{
		// save game online
		game.checkValue();
		String url = GC24Config.getServer() + "api/game/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			String jsonObject = game.toJsonObject().toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				return ShowResult(mContext, result);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Calendar events from last month to next month. A given data skips the download, and an empty
	 * download falls back to the saved events. Each invite_events element becomes an EventGolf;
	 * the unread count updates both ResourceManager and the saved notification number, and the raw
	 * reply is saved when any event parsed. A missing unread key throws after the list is filled,
	 * so the list is still returned but nothing is saved.
	 */
	public static ArrayList<EventGolf> getEvents(Activity mContext,
			String token, String data, int numberMonth) {
		int month = DateUtils.getLastMonth();
		int year = DateUtils.getYear();
		// last month is December of the previous year
		if (month == 12)
			year--;

		int to_month = DateUtils.getNextMonth();

		// Only one year is sent, the one for the start month, so the lowered year above applies
		// when the window starts in December.
		String datetime = "?month=" + month + "&to_month=" + to_month + "&year="
				+ year;
		String url = GC24Config.getServer() + "api/calendar/" + datetime;

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (TextUtils.isEmpty(data))
			data = IOSystem.getEvent(mContext);

		ArrayList<EventGolf> array = new ArrayList<EventGolf>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArrayinvite_events = jsonObject
					.getJSONArray("invite_events");
			for (int i = 0; i < jsonArrayinvite_events.length(); i++) {
				JSONObject json = jsonArrayinvite_events.getJSONObject(i);

				EventGolf object = new EventGolf(json, mContext);
				Gson gson = new GsonBuilder().create();
				Type listType = new TypeToken<List<Event>>() {
				}.getType();
				List<Event> listEvents = gson.fromJson(
						jsonArrayinvite_events.toString(), listType);

				array.add(object);
			}

			// The unread counter in ResourceManager is shared state that other screens can read
			// without a request.
			com.utils.ResourceManager.getInstance().unread = jsonObject.getInt("unread");
			IOSystem.saveNotificationNumber(mContext, jsonObject.getInt("unread"));

			if (!array.isEmpty())
				IOSystem.saveEvent(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Same window, fallback and saving as getEvents, but invite_events is mapped straight to Event
	 * with Gson; the elapsed milliseconds are logged under tag "aa".
	 */
	public static List<Event> getEventsV2(Activity mContext,
									  String token, String data, int numberMonth) {
		long time = System.currentTimeMillis();

		int month = DateUtils.getLastMonth();
		int year = DateUtils.getYear();
		int to_month = DateUtils.getNextMonth();

		// last month is December of the previous year
		if (month == 12)
			year--;


		String datetime = "?month=" + month + "&to_month=" + to_month + "&year="
				+ year;
		String url = GC24Config.getServer() + "api/calendar/" + datetime;

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (TextUtils.isEmpty(data))
			data = IOSystem.getEvent(mContext);

		List<Event> array = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArrayinvite_events = jsonObject
					.getJSONArray("invite_events");


			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			Type listType = new TypeToken<List<Event>>() {
			}.getType();
			array = gson.fromJson(jsonArrayinvite_events.toString(), listType);

			com.utils.ResourceManager.getInstance().unread = jsonObject.getInt("unread");
			IOSystem.saveNotificationNumber(mContext, jsonObject.getInt("unread"));

			if (!array.isEmpty())
				IOSystem.saveEvent(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.v("aa", "load event: " + (System.currentTimeMillis() - time));
		return array;
	}

	/**
	 * Today's events for the user, dated yyyy-MM-dd. It writes and reads the same IOSystem event
	 * slot as getEvents, so each overwrites the other's saved text. On a parse failure it calls
	 * itself with that saved text.
	 */
	public static ArrayList<GolfLeaderboard> getLeaderboard(Activity mContext,
			String token, String data) {
		Calendar cal = Calendar.getInstance();

		String time = "?date=" + DateHelper.parse(cal.getTime(), "yyyy-MM-dd");
		String url = GC24Config.getServer() + "api/event/me/" + time;

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		ArrayList<GolfLeaderboard> array = new ArrayList<GolfLeaderboard>();
		try {
			JSONArray jsonArray = new JSONArray(data);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				GolfLeaderboard object = new GolfLeaderboard(json, mContext);

				array.add(object);
			}

			if (!array.isEmpty())
				IOSystem.saveEvent(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
			data = IOSystem.getEvent(mContext);
			if (!TextUtils.isEmpty(data))
				array = getLeaderboard(mContext, token, data);
		}
		return array;
	}

	/**
	 * Today's course events. A non-empty result is saved under its own slot, but a failure does
	 * not fall back to the saved copy.
	 */
	public static ArrayList<LiveEventLeaderboard> getLiveLeaderboard(
			Activity mContext, String token, String data) {
		Calendar cal = Calendar.getInstance();

		String time = "?date=" + DateHelper.parse(cal.getTime(), "yyyy-MM-dd");
		String url = GC24Config.getServer() + "api/golfcourse-event/" + time;

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		ArrayList<LiveEventLeaderboard> array = new ArrayList<LiveEventLeaderboard>();
		try {
			JSONArray jsonArray = new JSONArray(data);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				LiveEventLeaderboard object = new LiveEventLeaderboard(json,
						mContext);

				array.add(object);
			}

			if (!array.isEmpty())
				IOSystem.saveLiveLeaderboard(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Every notice (type=ALL) from the results array. After a good parse the raw text and the
	 * number of notices are saved, so the saved number equals the results length, not an unread
	 * field.
	 */
	public static ArrayList<NotificationObject> getNotifications(
			Activity mContext, String token, String data) {
		// get Notifications
		final String url = GC24Config.getServer() + "api/v2/notice/?type=ALL";
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);


		ArrayList<NotificationObject> array = new ArrayList<NotificationObject>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jarr = jsonObject.getJSONArray("results");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject json = jarr.getJSONObject(i);
				NotificationObject object = new NotificationObject(json,
						mContext);
				array.add(object);
			}

			if (!TextUtils.isEmpty(data)){
				IOSystem.saveNotification(mContext, data);
				IOSystem.saveNotificationNumber(mContext, jarr.length());
			}
		} catch (Exception e) {
			e.printStackTrace();

			// The fallback runs only when data was empty; the recursive call then carries
			// non-empty saved text, so it recurses at most once.
			if (TextUtils.isEmpty(data)) {
				data = IOSystem.getNotification(mContext);
				if (!TextUtils.isEmpty(data))
					array = getNotifications(mContext, token, data);
			}
		}
		return array;
	}

	/**
	 * Chat summary records from the detail array, each mapped with Gson; a null mapping is
	 * skipped. Parse errors return the records read so far.
	 */
	public static ArrayList<RecordObject> getSummary(Activity mContext,
			String token) {
		final String url = GC24Config.getServer()
				+ "api/v2/chatservice/summary";

		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		ArrayList<RecordObject> array = new ArrayList<RecordObject>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jarr = jsonObject.getJSONArray("detail");

			Gson gson = new Gson();
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject json = jarr.getJSONObject(i);
				RecordObject object = gson.fromJson(json.toString(),
						RecordObject.class);
				if (object != null)
					array.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Answers an invitation: type "A" when isAccept is true, "C" otherwise. Returns 0 only when
	 * the reply's status is 200; a missing status throws and gives -1.
	 */
	public static int accept(Activity mContext, String token, String id,
			boolean isAccept) {
		final String url = GC24Config.getServer() + "api/invitation/decided/";

		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("invitation",
					new StringBody(id, Charset.defaultCharset()));
			String type = "C";
			if (isAccept)
				type = "A";

			reqEntity.addPart("type",
					new StringBody(type, Charset.defaultCharset()));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response == null)
				return -1;

			String result = EntityUtils.toString(responseEntity);

			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			if (status == 200)
				return 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Creates an invitation from the EventGolf JSON, sent as UTF-8; the result comes from
	 * ShowResult.
	 */
	public static int addNewEvent(EventGolf object, String token,
			Activity mContext) {
		String url = GC24Config.getServer() + "api/invitation/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			String text = object.getJsonForInvitaion();
			StringEntity se = new StringEntity(text, "UTF-8");
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				return ShowResult(mContext, result);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Registers a push device id for the token with device_type "android_prod". Returns 0 once any
	 * reply is read, whatever it contains, and -1 only when building or sending throws.
	 */
	public static int updateUserDevice(String deviceID, String token) {
		String url = GC24Config.getServer() + "api/user-device/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			JSONObject object = new JSONObject();
			object.put("device_id", deviceID);
			object.put("device_type", "android_prod");
			String text = object.toString();
			StringEntity se = new StringEntity(text);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Updates an invitation with PATCH at invitation/<id>/. The Authorization header uses the
	 * token stored in UserGolf for mContext, not the token argument; the result comes from
	 * ShowResult.
	 */
	public static int addNewEventLeaderboard(EventGolf object, String token,
			Activity mContext) {
		String url = GC24Config.getServer() + "api/invitation/"
				+ object.getId() + "/";

		try {

			String text = object.getJsonLeaderboard();
			StringEntity se = new StringEntity(text);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPatch patchRequest = new HttpPatch(url);
			patchRequest.setHeader("Authorization", "Token "
					+ UserGolf.getInstance(mContext).getToken());
			patchRequest.setEntity(se);

			patchRequest.setEntity(se);
			// The timeouts are set on the client's parameters before execute, so they govern this
			// request.
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
			HttpResponse response = httpClient.execute(patchRequest);
			if (response != null) {

				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Same PATCH for the newer Event model, with the signed-in User's token; -1 without a request
	 * when there is none.
	 */
	public static int addNewEventLeaderboardV2(Event object, Activity mContext) {
		String url = GC24Config.getServer() + "api/invitation/"
				+ object.getId() + "/";


		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return -1;

		try {

			String text = object.getJsonLeaderboard();
			StringEntity se = new StringEntity(text);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPatch patchRequest = new HttpPatch(url);
			patchRequest.setHeader("Authorization", "Token "
					+ User.getCurrentUser().getToken());
			patchRequest.setEntity(se);

			patchRequest.setEntity(se);
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
			HttpResponse response = httpClient.execute(patchRequest);
			if (response != null) {

				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * A page of games filtered by isFinish, sent as a number; the raw page object is returned, or
	 * null.
	 */
	public static JSONObject getStatisticV2(Activity mContext, String token,
									int index, int isFinish) {
		String url = GC24Config.getServer() + "api/v2/game/?page= " + index + "&is_finish=" + isFinish;
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		JSONObject object = null;
		try {
			object = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Downloads the analysis_cal array and returns it raw, or null when it does not parse.
	 */
	public static JSONArray getStatisticHDCPV2(Activity mContext, String token,
											   int index, int isFinish) {
		String url = GC24Config.getServer() + "api/v2/analysis_cal/";
		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		JSONArray object = null;
		try {
			object = new JSONArray(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Builds a GameTotal for comparison from a game's report. A data shorter than 10 characters
	 * counts as absent, so "{}" (2 characters) triggers a download. null when the JSON or
	 * GameTotalForComparasion fails.
	 */
	public static GameTotal getGroupReport(Activity mContext,
			StatisticsObject mStatisticsObject, String token, String data) {

		String url = GC24Config.getServer() + "api/game/" + mStatisticsObject.getGameID()
				+ "/?fields=report";

		if (TextUtils.isEmpty(data) || data.length() < 10)
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (!TextUtils.isEmpty(data) && data.length() < 10) {
		}

		GameTotal mGame = null;
		try {
			JSONObject object = new JSONObject(data);

			 mGame = new GameTotal();
			 mGame.GameTotalForComparasion(object, mContext);

		} catch (Exception e) {
			e.printStackTrace();
			mGame = null;
		}
		return mGame;

	}

	/**
	 * Deletes an invitation with an authenticated DELETE; ShowResult turns the reply into 0 or -1
	 * and toasts on failure.
	 */
	public static int deleteEvent(String id, String token, Activity mContext) {
		String url = GC24Config.getServer() + "api/invitation/" + id + "/";
		try {

			HttpClient httpClient = getHttpClient();
			HttpDeleteWithBody postRequest = new HttpDeleteWithBody(url);
			postRequest.setHeader("Authorization", "Token " + token);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Deletes a played round by its game id; same result handling as deleteEvent.
	 */
	public static int deleteRound(StatisticsObject round, String token,
			Activity mContext) {
		String url = GC24Config.getServer() + "api/game/"
				+ round.getGameID() + "/";

		try {

			HttpClient httpClient = getHttpClient();
			HttpDeleteWithBody postRequest = new HttpDeleteWithBody(url);
			postRequest.setHeader("Authorization", "Token " + token);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {

				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Logs out with a GET that carries the device id from GcmRegistrationIntentService in the
	 * query; returns ShowResult's code, or -1 when that throws.
	 */
	public static int logout(Activity context, String token) {
		String id = GcmRegistrationIntentService.getUserDeviceID(context);

		String url = GC24Config.getServer() + "api/logout/?device_id="+id;

		String result = downLoadUrlInBuffer(url, token, TIME_OUT);
		int rs = -1;
		try {
			rs = ShowResult(context, result);
		} catch (Exception e) {
		}
		return rs;
	}

	/**
	 * Changes the password with the old and new value as form parts; a wrong old password comes
	 * back as a detail for ShowResult.
	 */
	public static int changePassWord(Activity mContext, String token,
			String old_password, String new_password) {
		String url = GC24Config.getServer() + "api/profile/password/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("password",
					new StringBody(old_password, Charset.defaultCharset()));
			reqEntity.addPart("new_password",
					new StringBody(new_password, Charset.defaultCharset()));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Raw profile object, or null on any failure, an empty body included.
	 */
	public static JSONObject getProfile(String token) {
		JSONObject object = null;
		try {
			String url = GC24Config.getServer() + "api/profile/";
			String data = downLoadUrlInBuffer(url, token, TIME_OUT);
			object = new JSONObject(data);
		} catch (Exception e) {
		}
		return object;
	}

	/**
	 * Profile mapped with Gson; Gson gives null for a null or empty body, so an empty download
	 * also returns null.
	 */
	public static User getProfileV2(String token) {
		User user = null;
		try {
			String url = GC24Config.getServer() + "api/profile/";
			String data = downLoadUrlInBuffer(url, token, TIME_OUT);
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			user = gson.fromJson(data, User.class);

		} catch (Exception e) {
		}
		return user;
	}

	/**
	 * PATCHes the profile JSON with the user's own token. Unlike most writers it returns the
	 * reply's status value itself, e.g. 200 on success, and -1 only when sending fails or the
	 * reply is not JSON.
	 */
	public static int changeProfile(User user) {
		String url = GC24Config.getServer() + "api/profile/";
		try {

			String text = user.getProfileAsJSON();
			StringEntity se = new StringEntity(text, "UTF-8");
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPatch postRequest = new HttpPatch(url);
			postRequest.setHeader("Authorization", "Token " + user.getToken());
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject res = new JSONObject(result);
				int status = androidLib.getInt(res, "status", 0);
				return status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Sends {"voucher": voucher} without an Authorization header and returns the raw body for the
	 * caller to parse; "" when sending throws.
	 */
	public static String checkVoucher(String voucher, String token) {
		String url = GC24Config.getServer() + "api/booking/check-voucher";
		try {
			JSONObject request = new JSONObject();
			request.put("voucher", voucher);

			StringEntity se = new StringEntity(request.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Creates an event from leaderboardObject.getJson. Success means the reply has an "id" key and
	 * gives 0; anything else gives -1 and no toast is shown.
	 */
	public static int addNewLeaderboard(Activity instance, String token,
			LeaderboardObject leaderboardObject, String type) {
		String url = GC24Config.getServer() + "api/event/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			String jsonSendMulti = leaderboardObject.getJson();
			StringEntity se = new StringEntity(jsonSendMulti);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				if (object.has("id"))
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Today's joinable events: a given data skips the download, an empty download falls back to
	 * the saved copy, and a non-empty parse is saved back.
	 */
	public static ArrayList<JoinLeaderboardObject> getLeaderboards(
			Activity mContext, String token, String data) {
		final String url = GC24Config.getServer() + "api/event/?date=today";

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (TextUtils.isEmpty(data))
			data = IOSystem.getLeaderboards(mContext);

		ArrayList<JoinLeaderboardObject> array = new ArrayList<JoinLeaderboardObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject json = jsonArray.getJSONObject(i);

				JoinLeaderboardObject object = new JoinLeaderboardObject(json,
						mContext);

				array.add(object);
			}
			if (!array.isEmpty())
				IOSystem.saveLeaderboards(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Joins an event with its pass code; a wrong code comes back as a detail that ShowResult maps
	 * to its own toast.
	 */
	public static int joinLeaderboards(Activity mContext, String token,
			JoinLeaderboardObject joinLeaderboardObject, String pass) {
		String url = GC24Config.getServer() + "api/event/join/";

		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("event",
					new StringBody(joinLeaderboardObject.getId(),
							Charset.defaultCharset()));
			reqEntity.addPart("pass_code",
					new StringBody(pass, Charset.defaultCharset()));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				JSONObject json = new JSONObject(result);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Starts a game on the server and stores the returned game ids on the players. The same game
	 * object is returned on every path, with result 0 on status 200 and -1 otherwise.
	 */
	public static GameTotal NewGameOnline(GameTotal game, String token) {
		// start the game online and store the returned game ids
		String url = GC24Config.getServer() + "api/game/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			String jsonObject = game.toJsonObjectForStartGame(game).toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");

				if (status == SUCCESS) {

					JSONObject detail = object.getJSONObject("detail");

					// one game id per player
					JSONArray arraySaveGame = detail.getJSONArray("saved_game");
					// Ids are matched to players by position: element i goes to
					// getArrayUserScore().get(i). More ids than players throw, which lands in the
					// catch and sets result -1 after the earlier ids were already set.
					for (int i = 0; i < arraySaveGame.length(); i++) {
						int gameID = arraySaveGame.getInt(i);
						game.getArrayUserScore().get(i).setGameID(gameID);
					}

					game.result = 0;

					return game;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		game.result = -1;
		return game;
	}

	/**
	 * Posts the scores up to the current hole. On status 200 the server's saved_score string is
	 * stored on the game; 0 is returned on every path, so a failed save shows only as an unchanged
	 * saved_score.
	 */
	public static int saveGameOnline(GameTotal game, String token) {
		String url = GC24Config.getServer() + "api/score/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			String jsonObject = game.toJsonObjectForContinueGame(
					game.getCurrentHole()).toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				// Any other status, or a reply without status, leaves saved_score as it was.
				if (status == SUCCESS) {
					JSONObject json = object.getJSONObject("detail");
					game.setSaved_score(json.getString("saved_score"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Finishes the game with JSON built up to getMaxHole; same saved_score handling and constant 0
	 * return as saveGameOnline.
	 */
	public static int finishedGameOnline(GameTotal game, String token) {
		String url = GC24Config.getServer() + "api/game/finish/";
		try {

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			String jsonObject = game.toJsonObjectForFinshedGame(
					game.getMaxHole()).toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");

			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS) {
					JSONObject json = object.getJSONObject("detail");
					String saved_score = json.getString("saved_score");
					game.setSaved_score(saved_score);
					System.out.println("save hole " + game.getCurrentHole());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// cancel one score card
	public static int cancelGameOnline(GameTotal game, String token) {
		// Builds the finished-game JSON up to the current hole rather than the max hole and posts
		// it to the cancel endpoint; 0 is returned on every path.
		String url = GC24Config.getServer() + "api/game/cancel/";
		try {

			String jsonObject = game.toJsonObjectForFinshedGame(
					game.getCurrentHole()).toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");

			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				object.getInt("status");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Members, scores and ranking of the game's event on the game's date. Returns one
	 * RankingObject per member, or null when the reply has no members key or does not parse; the
	 * unparsable text is printed.
	 */
	public static ArrayList<RankingObject> getUsersRanking(
			final Activity context, GameTotal mGame, String token, String data) {
		String dateRequest = "date" + "=" + mGame.getDate();
		String url = GC24Config.getServer() + "api/event/" + mGame.event_id
				+ "/?fields=member,score,ranking&" + dateRequest;
		try {
			if (TextUtils.isEmpty(data))
				data = downLoadUrlInBuffer(url, token, TIME_OUT);
			try {

				JSONObject object = new JSONObject(data);
				if (object.has("members")) {
					ArrayList<RankingObject> arrRanking = new ArrayList<RankingObject>();
					JSONArray arrayMember = object.getJSONArray("members");
					for (int i = 0; i < arrayMember.length(); i++) {
						JSONObject member = arrayMember.getJSONObject(i);
						RankingObject ranking = new RankingObject(member);
						arrRanking.add(ranking);
					}

					return arrRanking;
				}
			} catch (Exception e) {
				e.printStackTrace();

				System.out.println("data " + data);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Published events for the saved country in the same month window as getEvents; the date part
	 * starts with & because country already opened the query. Nothing is saved.
	 */
	public static ArrayList<EventGolf> getPublicEvents(Activity mContext,
			String token, String data, int numberMonth) {
		int month = DateUtils.getLastMonth();
		int year = DateUtils.getYear();
		// last month is December of the previous year
		if (month == 12)
			year--;

		int toMonth = DateUtils.getNextMonth();
		String datetime = "&month=" + month + "&to_month=" + toMonth + "&year="
				+ year;

		String url = GC24Config.getServer() + "api/publish-event/?country="
				+ IOSystem.getCountryFromShare(mContext) + datetime;

		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		ArrayList<EventGolf> array = new ArrayList<EventGolf>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				EventGolf object = new EventGolf(json, mContext);

				array.add(object);
			}

			if (!array.isEmpty()) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Always downloads, then maps the array to Event with Gson; an unparsable body leaves the
	 * empty list.
	 */
	public static List<Event> getPublicEventsV2(Activity mContext,
												   String token) {
		int month = DateUtils.getLastMonth();
		int year = DateUtils.getYear();
		// last month is December of the previous year
		if (month == 12)
			year--;

		int toMonth = DateUtils.getNextMonth();
		String datetime = "&month=" + month + "&to_month=" + toMonth + "&year="
				+ year;

		String url = GC24Config.getServer() + "api/publish-event/?country="
				+ IOSystem.getCountryFromShare(mContext) + datetime;

		String data = downLoadUrlInBuffer(url, token, TIME_OUT);
		if (TextUtils.isEmpty(data)) {
		}

		List<Event> array = new ArrayList<Event>();
		try {
			JSONArray jsonArray = new JSONArray(data);

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			Type listType = new TypeToken<List<Event>>() {
			}.getType();
			array = gson.fromJson(jsonArray.toString(), listType);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Posts a like {"content_type":"Event","object_id":id} with the signed-in token. Returns 0
	 * when status is 200 and -1 otherwise; with no signed-in user the token read throws inside the
	 * try and also gives -1.
	 */
	public static int increaseLikeEvent(Event event) {
		String url = GC24Config.getServer() + "api/like/";

		int status = -1;

		try {
			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization",
					"Token " + User.getCurrentUser().getToken());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content_type", "Event");
			jsonObject.put("object_id", event.getId());

			String jsonObject1 = jsonObject.toString();
			String url2 = new String(jsonObject1.getBytes("ISO-8859-1"),
					"UTF-8");

			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			se.setContentEncoding("UTF-8");
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			String strResponse = EntityUtils.toString(responseEntity);

			JSONObject jsonResponse = new JSONObject(strResponse);
			status = androidLib.getInt(jsonResponse, "status", 0);
			if (status == 200) {
				status = 0;
			} else {
				status = -1;
			}
		} catch (Exception e) {
			status = -1;
			e.printStackTrace();
		}

		if (status == 0)
			return status;
		else
			return -1;
	}

	/**
	 * Publishes an invitation by PATCHing {"is_publish":true}; the header token comes from
	 * UserGolf for mContext, not from the token argument. The result comes from ShowResult.
	 */
	public static int publicEvent(EventGolf object, String token,
			Activity mContext) {
		String url = GC24Config.getServer() + "api/invitation/"
				+ object.getId() + "/";
		try {

			HttpClient httpClient = getHttpClient();
			HttpPatch postRequest = new HttpPatch(url);
			postRequest.setHeader("Authorization",
					"Token " + UserGolf.getInstance(mContext).getToken());
			JSONObject object1 = new JSONObject();
			object1.put("is_publish", true);

			String text = object1.toString();
			String url2 = new String(text.getBytes("ISO-8859-1"), "UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));

			se.setContentEncoding("UTF-8");
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {

				String result = EntityUtils.toString(responseEntity);
				return ShowResult(mContext, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Upcoming events for the saved country: download unless data is given, fall back to the saved
	 * copy on an empty download, save after a non-empty parse.
	 */
	public static ArrayList<TournamentObject> getTournament(
			final Activity mContext, final String token, String data) {
		final String url = GC24Config.getServer() + "api/coming-event?country="
				+ IOSystem.getCountryFromShare(mContext);
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (TextUtils.isEmpty(data))
			data = IOSystem.gettounament(mContext);

		ArrayList<TournamentObject> array = new ArrayList<TournamentObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject json = jsonArray.getJSONObject(i);

				TournamentObject object = new TournamentObject(json, mContext);

				array.add(object);
			}
			if (!array.isEmpty())
				IOSystem.saveTounament(mContext, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Registers user for tournament t with the JSON from getJsonRegister; 0 on status 200, -1
	 * otherwise.
	 */
	public static int register(final TournamentObject t, String token,
			UserGolf user, Activity mContext) {
		final String url = GC24Config.getServer() + "api/event/register/";

		try {

			String jsonObject = t.getJsonRegister(user).toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);

			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Likes tournament t with the JSON from getJsonLike; 0 on status 200, -1 otherwise.
	 */
	public static int like(final TournamentObject t, String token,
			final Context mContext) {
		final String url = GC24Config.getServer() + "api/like/";
		try {

			String jsonObject = t.getJsonLike().toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);

			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Registers the signed-in user for event with its type and id; 0 on status 200, -1 otherwise
	 * or without a token.
	 */
	public static int registerEventV2(Event event) {
		final String url = GC24Config.getServer() + "api/event/register/";


		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return -1;
		try {

			JSONObject jsonInput = new JSONObject();
			jsonInput.put("type", event.getType());
			jsonInput.put("event", event.getId());

			// Events with a banner also get the user's display name and email plus a fixed phone
			// string.
			if(!TextUtils.isEmpty(event.getBanner())){
				jsonInput.put("name", User.getCurrentUser().getDisplayName());
				jsonInput.put("email", User.getCurrentUser().getEmail());
				jsonInput.put("phone", "0000000000");
			}


			String jsonObject = jsonInput.toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + User.getCurrentUser().getToken());
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);

			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Registers for a paid event, e.g. two prices give
	 * {"name":..,"phone":..,"email":..,"event":id,"event_price_info":[{"id":1,"quantity":2},{"id":4,"quantity":1}],"total_cost":total,"discount":..,"payment_type":"N"}.
	 * total is sent as given. 0 on status 200, -1 otherwise.
	 */
	public static int registerOfficialEvent(String name, String email, String phone, final Event event, long total) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return -1;

		final String url = GC24Config.getServer() + "api/event/register/";

		try {
			JSONObject jsonInput = new JSONObject();
			jsonInput.put("name", name);
			jsonInput.put("phone", phone);
			jsonInput.put("email", email);
			jsonInput.put("event", event.getId());
			JSONArray priceArray = new JSONArray();

			for (EventPrice eventPrice : event.getEventPriceList()) {
				JSONObject child = new JSONObject();
				child.put("id", eventPrice.getId());
				child.put("quantity", eventPrice.getQuantity());
				priceArray.put(child);
			}
			jsonInput.put("event_price_info", priceArray);
			jsonInput.put("total_cost", total);
			jsonInput.put("discount", event.getDiscount());
			jsonInput.put("payment_type", "N");

			String jsonObject = jsonInput.toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + User.getCurrentUser().getToken());
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);

			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}



	/**
	 * Posts a comment with the JSON from getJsonSendComment; 0 on status 200, -1 otherwise.
	 */
	public static int addComment(CommentObject commentObject, String token,
			Activity mContext) {
		String url = GC24Config.getServer() + "api/comment/";

		try {

			String text = commentObject.getJsonSendComment().toString();
			String url2 = new String(text.getBytes("ISO-8859-1"), "UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {

				String result = EntityUtils.toString(responseEntity);
				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * url is a path relative to the server root, appended to GC24Config.getServer(). data must be
	 * non-null because it is trimmed; blank data triggers the download.
	 */
	public static ArrayList<CommentObject> getAllComment(Activity context,
			String url, String token, String data) {
		url = GC24Config.getServer() + url;
		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		}

		return getAllComment(context, data);
	}

	/**
	 * Parses the "comment" array; errors are swallowed and the comments read so far are returned.
	 */
	public static ArrayList<CommentObject> getAllComment(Activity context,
			String data) {

		ArrayList<CommentObject> array = new ArrayList<CommentObject>();
		try {
			JSONObject object = new JSONObject(data);

			JSONArray jsonArray = object.getJSONArray("comment");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				CommentObject place = new CommentObject(json);
				array.add(place);
			}

			if (!array.isEmpty()) {

			}
		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * Booking courses for a country, with an empty token and a 60-second timeout; null on failure.
	 */
	public static List<GolfCourseObject> getGolfcourseBooking(String code) {
		String url = GC24Config.getServer()
				+ "api/booking/golfcourse?country=" + code;
		String data = downLoadUrlInBuffer(url, "", 60*1000);
		try {

			List<GolfCourseObject> array = new ArrayList<GolfCourseObject>();
			JSONArray jsonArray = new JSONArray(data);
			GolfCourseObject place;
			JSONObject json;
			for (int i = 0; i < jsonArray.length(); i++) {
				json = jsonArray.getJSONObject(i);
				place = new GolfCourseObject(json);
				array.add(place);
			}
			return array;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * With reload false the saved course list is tried first; a blank one, or reload true,
	 * triggers a download with a lowercased code, e.g. "DE" becomes "de", and no token. A
	 * non-empty parse is saved back.
	 */
	public static ArrayList<PlaceObject> getGolfcourseCountry(Context context,
			String iso, String token, boolean reload) {
		String url = GC24Config.getServer() + "api/golfcourse/?country="
				+ iso.toLowerCase();
		String data = "";
		if (!reload)
			data = IOSystem.getGolfCourse(context);
		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer(url, "", 60000);
		}
		ArrayList<PlaceObject> array = new ArrayList<PlaceObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				PlaceObject place = new PlaceObject(json);
				array.add(place);
			}
			if (!array.isEmpty()) {
				IOSystem.saveGolfCourseToShare(context, data);
			}
		} catch (Exception ignored) {
		}

		return array;
	}

	/**
	 * data starts empty, so the list is always downloaded through downLoadUrlInBuffer1; null when
	 * it does not parse.
	 */
	public static List<CountryObject> getListCountry() {
		String data = "";
		String url = GC24Config.getServer() + "api/location/country/";

		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer1(url);
		}

		ArrayList<CountryObject> array = new ArrayList<CountryObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				CountryObject country = new CountryObject(json);
				array.add(country);
			}
		} catch (Exception e) {
			array = null;
		}

		return array;
	}



	/**
	 * api is a server-relative path whose first character is dropped, so "/api/event/5/" becomes
	 * "api/event/5/"; the 10-second download uses the UserGolf singleton's token. null on failure.
	 */
	public static EventGolf getEventDetail(Context context, String api) {
		String data = "";
		String url = GC24Config.getServer() + api.substring(1);

		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer(url, UserGolf.getInstance().getToken(),
					10*1000);
		}

		try {
			JSONObject jsonArray = new JSONObject(data);

			EventGolf event = new EventGolf(jsonArray, context);
			return event;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * One page of an event's comments: content_type is the event's type, object_id its event id,
	 * and begin and len go out as index and offset. Failures give the comments read so far.
	 */
	public static ArrayList<CommentObject> getChat(Context context,
			EventGolf mEvent, int begin, int len) {
		String data = "";
		String url = GC24Config.getServer() + "api/comment/?content_type="
				+ mEvent.getType() + "&object_id=" + mEvent.getEvent_id()
				+ "&index=" + begin + "&offset=" + len;

		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer(url, UserGolf.getInstance().getToken(),
					10*1000);
		}

		ArrayList<CommentObject> array = new ArrayList<CommentObject>();
		try {

			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArraycomment = jsonObject.getJSONArray("comment");
			for (int i = 0; i < jsonArraycomment.length(); i++) {
				JSONObject jsonComment = jsonArraycomment.getJSONObject(i);
				CommentObject comment = new CommentObject(jsonComment);
				array.add(comment);
			}
		} catch (Exception e) {
		}
		return array;
	}

	/**
	 * Cities for the saved country with the cached-data pattern: given data is parsed at once
	 * while a thread downloads a fresh list. Both parses go through the overload below, which also
	 * writes each city to the SQLite city table.
	 */
	public static ArrayList<CityObject> getAllCity(final Context ac,
			final String token, String data) {
		final String url = GC24Config.getServer()
				+ "api/location/city/?country="
				+ IOSystem.getCountryFromShare(ac);
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String data = downLoadUrlInBuffer(url, token, TIME_OUT);
					getAllCity(ac, data);
				}
			});
			thread.start();
		}

		return getAllCity(ac, data);
	}

	/**
	 * Each city is added to CityService as soon as it is read, so a failure part-way leaves the
	 * earlier cities both in the returned list and in the database.
	 */
	public static ArrayList<CityObject> getAllCity(Context ac, String data) {
		ArrayList<CityObject> array = new ArrayList<CityObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				CityObject place = new CityObject(json);
				array.add(place);
				CityService.getInstance().addItem(
						MySQLiteHelper.getInstance(ac).getReadableDatabase(),
						place);
			}

			if (!array.isEmpty()) {

			}
		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * mBookingCard.getAPI supplies the path and query after api/booking/; no token is sent. null
	 * when the reply does not parse.
	 */
	public static TeeTimes getTeeTimeForBooking(BookingCard mBookingCard,
			Activity mContext) {
		final String url = GC24Config.getServer() + "api/booking/"
				+ mBookingCard.getAPI();

		String data = downLoadUrlInBuffer(url, "", TIME_OUT);

		TeeTimes mTeeTimes = null;
		try {
			JSONObject json = new JSONObject(data);
			mTeeTimes = new TeeTimes(json);

		} catch (Exception e) {
		}
		return mTeeTimes;

	}

	/**
	 * The golf course id is appended with &, so getAPI must already contain a query string.
	 */
	public static TeeTimes getTeeTimeForBookingGC(BookingCard mBookingCard,
                                                  Activity mContext, String golfcourseID) {
		final String url = GC24Config.getServer() + "api/v2/booking/"
				+ mBookingCard.getAPI() + "&golfcourse=" + golfcourseID;

		String data = downLoadUrlInBuffer(url, "", TIME_OUT);
		TeeTimes mTeeTimes = null;
		try {
			JSONObject json = new JSONObject(data);

			mTeeTimes = new TeeTimes(json);

		} catch (Exception e) {
		}
		return mTeeTimes;

	}

	/**
	 * Booking cities with the cached-data pattern; the parser stores nothing, so the background
	 * download only builds a list.
	 */
	public static ArrayList<CityObject> getAllCityBooking(final Context ac,
			final String token, String data) {
		final String url = GC24Config.getServer()
				+ "api/location/booking/city/";
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String data = downLoadUrlInBuffer(url, token, TIME_OUT);
					getAllCityinBooking(ac, data);
				}
			});
			thread.start();
		}

		return getAllCityinBooking(ac, data);
	}

	public static ArrayList<CityObject> getAllCityinBooking(Context ac,
			String data) {
		ArrayList<CityObject> array = new ArrayList<CityObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				CityObject place = new CityObject(json);
				array.add(place);
			}

		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * Booking courses with the cached-data pattern; the background thread parses with getAllPlace
	 * while the immediate result comes from getAllPlaceBooking, and neither parser saves anything.
	 */
	public static ArrayList<PlaceObject> getAllPlaceBooking(final Context ac,
															final String token, String data) {
		final String url = GC24Config.getServer()
				+ "api/booking/golfcourse/";
		if (TextUtils.isEmpty(data))
			data = downLoadUrlInBuffer(url, token, TIME_OUT);
		else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String data = downLoadUrlInBuffer(url, token, TIME_OUT);
					getAllPlace(ac, data);
				}
			});
			thread.start();
		}

		return getAllPlaceBooking(ac, data);
	}

	public static ArrayList<PlaceObject> getAllPlaceBooking(Context ac,
															String data) {
		ArrayList<PlaceObject> array = new ArrayList<PlaceObject>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				PlaceObject place = new PlaceObject(json);
				array.add(place);
			}

			if (!array.isEmpty()) {

			}
		} catch (Exception ignored) {
		}
		return array;
	}

	/**
	 * Per-game analysis. A data or download shorter than 10 characters counts as absent and falls
	 * back first to a download, then to the saved analysis. Both score_average and scoring are
	 * objects keyed by name, and each value becomes a ParAnalysis. An analysis with any
	 * score_average entry is saved back; failures return the partly filled object, never null.
	 */
	public static GameAnalysis getGameAnalysis(Activity mContext,
			String token, String data, String gameID) {
		final String url = GC24Config.getServer() + "api/game/analysis/"
				+ gameID;

		if (TextUtils.isEmpty(data) || data.length() < 10)
			data = downLoadUrlInBuffer(url, token, TIME_OUT);

		if (TextUtils.isEmpty(data) || data.length() < 10)
			data = IOSystem.getGameAnalysis(mContext);

		GameAnalysis analysis = new GameAnalysis();
		try {
			JSONObject object = new JSONObject(data);

			JSONObject score_average = object.getJSONObject("score_average");
			// names() lists the keys of the object, and each key maps to its ParAnalysis in
			// scoreAverage.
			for (int i = 0; i < score_average.length(); i++) {
				JSONObject score_json = score_average.getJSONObject(score_average
						.names().getString(i));
				ParAnalysis par = new ParAnalysis(score_json);
				analysis.scoreAverage
						.put(score_average.names().getString(i), par);
			}

			JSONObject scoring = object.getJSONObject("scoring");
			for (int i = 0; i < scoring.length(); i++) {
				JSONObject score_scoring = scoring.getJSONObject(scoring.names()
						.getString(i));
				ParAnalysis par = new ParAnalysis(score_scoring);
				analysis.scoring.put(scoring.names().getString(i), par);
			}

			// no_hole adds the scoring entries' counts, e.g. two entries with no_hole 4 and 14 add
			// 18.
			for (ParAnalysis par : analysis.scoring.values()) {
				analysis.no_hole += par.no_hole;
			}

			if (analysis.scoreAverage.size() > 0)
				IOSystem.saveGameAnalysis(mContext, data);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return analysis;
	}

	/**
	 * Reviews for a course, fetched without a token.
	 */
	public static ArrayList<GolfCourseReview> getGolfCourseReview(
			Activity mContext, String gcId) {
		String url = GC24Config.getServer() + "api/golfcourse-list/" + gcId
				+ "/review";
		String data = downLoadUrlInBuffer(url, null, TIME_OUT);
		return analyseGolfCourseReview(mContext, data);
	}

	/**
	 * Parses the "data" array; a non-empty result is saved with IOSystem.saveRecentPlace.
	 */
	private static ArrayList<GolfCourseReview> analyseGolfCourseReview(
			Activity mContext, String data) {
		ArrayList<GolfCourseReview> array = new ArrayList<GolfCourseReview>();
		try {
			JSONObject json = new JSONObject(data);
			JSONArray reviews = json.getJSONArray("data");
			for (int i = 0; i < reviews.length(); i++) {
				JSONObject jsonReview = reviews.getJSONObject(i);

				GolfCourseReview gcReview = new GolfCourseReview(jsonReview);
				array.add(gcReview);
			}

			if (array.size() > 0)
				IOSystem.saveRecentPlace(mContext, data);

		} catch (Exception ignored) {
		}
		return array;
	}

	public static int addGolfCourseReview(String token, GolfCourseReview review) {
		String url = GC24Config.getServer() + "api/golfcourse-review/";

		try {
			String result = postData(url, review.getJson(), token);
			// optInt defaults to SUCCESS, so a reply without status counts as success: {"id":3}
			// gives 0, {"status":400} gives -1, and no reply (null) gives -1.
			if (result == null || new JSONObject(result).optInt("status", SUCCESS) != SUCCESS) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Sends {"to_user":[ids]}, built from a map through JSONObject's map constructor, and logs the
	 * reply.
	 */
	public static boolean addFriend(String token, ArrayList<String> arrays) {
		String url = GC24Config.getServer() + "api/friend/";
		String result;

		HashMap<String, ArrayList<String>> arrData = new HashMap<>();
		arrData.put("to_user", arrays);

		JSONObject object = new JSONObject(arrData);
		result = postData(url, object.toString(), token);

		Log.e("resul", result);
		return false;
	}

	/**
	 * Marks notices as read with {"update_list":[ids]} and logs the reply.
	 */
	public static boolean addRead(String token, ArrayList<String> arrays) {
		String url = GC24Config.getServer() + "api/update-list-notice/";
		String result;

		HashMap<String, ArrayList<String>> arrData = new HashMap<>();
		arrData.put("update_list", arrays);

		JSONObject object = new JSONObject(arrData);
		result = postData(url, object.toString(), token);

		Log.e("resul", result);
		return false;
	}

	/**
	 * Sends friend requests with the signed-in token. true when the reply text holds no "status"
	 * substring; "{\"status\":400}" gives false.
	 */
	public static boolean addFriendV2(List<String> friendsID) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return  false;

		String url = GC24Config.getServer() + "api/friend/";
		String result;

		HashMap<String, List<String>> arrData = new HashMap<>();
		arrData.put("to_user", friendsID);

		JSONObject object = new JSONObject(arrData);
		result = postData(url, object.toString(), User.getCurrentUser().getToken());

		if(result.contains("status"))
			return false;
		else
			return true;
	}

	/**
	 * Shared JSON POST: the body is encoded as UTF-8 and the Token header comes from the argument.
	 * Returns the raw body, or null when anything throws, so callers that use the result must
	 * handle null.
	 */
	private static String postData(String url, String data, String token) {
		try {
			StringEntity se = new StringEntity(data, "UTF-8");

			se.setContentType(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Accept-Charset","UTF-8");
			postRequest.setHeader("Content-type", "application/json");
			postRequest.setHeader("Authorization", "Token " + token);
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			if (response != null) {
				String result = EntityUtils.toString(responseEntity);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Concatenates the lines without their breaks, so "a\nb" becomes "ab"; the reader uses the
	 * platform default charset and the stream is closed only when reading succeeds.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line;
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;
	}

	/**
	 * Posts {"to_user": userID} to track-post. postData catches its own failures, so true means
	 * the body was built and the post attempted.
	 */
	public static boolean viewedPlayerActivities(String userID) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return false;

		try {
			String url = GC24Config.getServer() + "api/friend/track-post/";
			JSONObject object = new JSONObject();
			object.put("to_user", userID);
			postData(url, object.toString(), User.getCurrentUser().getToken());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deletes notices with {"delete_list":[ids]}; true unless building the body throws, since
	 * postData catches its own failures.
	 */
	public static boolean deleteNotifications(String token, ArrayList<String> notificationIDs) {
		try {
			String url = GC24Config.getServer() + "api/delete-list-notice/";

			HashMap<String, ArrayList<String>> arrData = new HashMap<>();
			arrData.put("delete_list", notificationIDs);

			JSONObject object = new JSONObject(arrData);
			postData(url, object.toString(), token);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * JSON counterpart of accept: posts the invitation id and type as given; true unless building
	 * the body throws.
	 */
	public static boolean eventAction(String token, String objectID, String type) {
		try {
			String url = GC24Config.getServer() + "api/invitation/decided/";

			HashMap<String, String> arrData = new HashMap<>();
			arrData.put("invitation", objectID);
			arrData.put("type", type);

			JSONObject object = new JSONObject(arrData);
			postData(url, object.toString(), token);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Confirms a score by posting an empty body to game/confirm/ with objectID appended directly.
	 * Returns the reply's status, or -1 when it has none or the reply is null or not JSON.
	 */
	public static int acceptScore(String token, String objectID) {
		int status = -1;
		try {
			String url = GC24Config.getServer() + "api/game/confirm/";
			String result = postData(url + objectID, "", token);

			JSONObject object = new JSONObject(result);
			if (object.has("status"))
				status = object.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Always downloads through downLoadUrlInBuffer1 and maps the detail array to Currency with
	 * Gson; null on a JSONException.
	 */
	public static List<Currency> getCurrency() {
		String data = "";
		String url = GC24Config.getServer() + "api/task/get_currency";

		if (TextUtils.isEmpty(data.trim())) {
			data = downLoadUrlInBuffer1(url);
		}

		List<Currency> array = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("detail");

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			Type listType = new TypeToken<List<Currency>>() {
			}.getType();
			array = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * Requests an invoice for booking id with company name, tax code and addresses; 0 on status
	 * 200, -1 otherwise or without a signed-in token.
	 */
	public static int requestInvoice(String companyName, String comAddress, String taxCode, String address, String id) {
		if(User.getCurrentUser() == null || User.getCurrentUser().getToken() == null)
			return -1;

		final String url = GC24Config.getServer() + "api/booking/invoice";

		try {
			JSONObject jsonInput = new JSONObject();
			jsonInput.put("name", companyName);
			jsonInput.put("company_address", comAddress);
			jsonInput.put("tax_code", taxCode);
			jsonInput.put("invoice_address", address);
			jsonInput.put("id", id);

			String jsonObject = jsonInput.toString();
			String url2 = new String(jsonObject.getBytes("ISO-8859-1"),
					"UTF-8");
			StringEntity se = new StringEntity(url2);

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			se.setContentEncoding("UTF-8");

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Authorization", "Token " + User.getCurrentUser().getToken());
			postRequest.setEntity(se);
			HttpResponse response = httpClient.execute(postRequest);

			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);
				int status = object.getInt("status");
				if (status == SUCCESS)
					return 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

}
