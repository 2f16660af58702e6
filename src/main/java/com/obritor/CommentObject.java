/*
 * Holds one comment: its text, the id of the object it belongs to, a list of image strings and a
 * UserGolf describing its owner. An instance is built empty, built from a UserGolf whose display
 * name, short name and picture are copied into the comment's own owner object, or parsed from a
 * JSON object. getJsonSendComment turns the content, object_id and images back into JSON. JSON
 * errors in either direction are caught silently, so an instance may be only partly filled.
 */
package com.obritor;

import com.welvelix.models.Msg;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentObject implements Serializable {
	private String content;
	private String object_id;
	private String username;
	/**
	 * Starts as an empty list; the JSON constructor appends to it and getJsonSendComment writes it
	 * out in the same order.
	 */
	ArrayList<String> arrayImages = new ArrayList<String>();
	private Msg.MediaType mediaType = Msg.MediaType.Text;
	private String lastTime;
	private String thumbnail;
	public String url;
	private String commentID;
	private UserGolf commentOwner = new UserGolf();

	public CommentObject() {
	}

	/**
	 * Copies three fields into the owner created by the field initializer instead of keeping the
	 * passed reference, so later changes to user do not reach this comment.
	 */
	public CommentObject(UserGolf user) {
		if (commentOwner == null) {
			new UserGolf();
		} else {
			commentOwner.display_name = user.getDisplay_name();
			commentOwner.shortName = user.getShortName();
			commentOwner.pic = user.getPic();
		}
	}

	/**
	 * Every key except "images" is optional; a missing or non-array "images" throws, which is
	 * swallowed after the earlier fields are already set. Note that "id" fills the owner's id, not
	 * commentID.
	 */
	public CommentObject(JSONObject obj) {
		try {
			commentOwner = new UserGolf();
			if (obj.has("content")) {
				content = obj.getString("content");
			}
			if (obj.has("id")) {
				commentOwner.id = obj.getString("id");
			}
			if (obj.has("date_creation")) {
				date_creation = obj.getString("date_creation");
			}
			if (obj.has("profile_picture")) {
				commentOwner.pic = obj.getString("profile_picture");
			}
			if (obj.has("display_name")) {
				commentOwner.display_name = obj.getString("display_name");
			}
			// For "images": ["a", "b"], arrayImages becomes [a, b] appended after anything already
			// in the list.
			JSONArray array = obj.getJSONArray("images");
			for (int j = 0; j < array.length(); j++) {
				arrayImages.add(array.getString(j));
			}
		} catch (Exception e) {
		}
	}

	private String date_creation;

	/**
	 * A null content or object_id leaves that key out, since org.json's put with a null value
	 * removes the mapping; "images" is always present, as an empty array when there are no images.
	 */
	public JSONObject getJsonSendComment() {
		JSONObject object = new JSONObject();
		try {
			object.put("content", content);
			object.put("object_id", object_id);
			JSONArray array = new JSONArray();
			for (int i = 0; i < arrayImages.size(); i++) {
				array.put(arrayImages.get(i));
			}
			object.put("images", array);
		} catch (Exception e) {

		}

		return object;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the live list, so callers' edits change what getJsonSendComment sends.
	 */
	public ArrayList<String> getArrayImages() {
		return arrayImages;
	}

	public void setArrayImages(ArrayList<String> arrayImages) {
		this.arrayImages = arrayImages;
	}

	public Msg.MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(Msg.MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public UserGolf getCommentOwner() {
		return commentOwner;
	}

	public void setCommentOwner(UserGolf commentOwner) {
		this.commentOwner = commentOwner;
	}
}
