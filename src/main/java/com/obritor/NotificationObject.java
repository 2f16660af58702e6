/*
 * Parses one notification from a JSON object, copying each key that is present into a string or
 * boolean field. The display text is picked by the current app language, and that field is set
 * even when its key is absent. An exception is logged and ends parsing at the failing key, leaving
 * the later fields at their defaults. showButtonUI is never read from JSON; only its setter or
 * direct assignment changes it, and the other getters and setters read and replace the parsed
 * fields.
 */
package com.obritor;

import android.app.Activity;
import android.util.Log;

import com.lib.androidLib;

import java.io.Serializable;

import org.json.JSONObject;

public class NotificationObject implements Serializable{
    String id, object_id,plain_text,username,related_object,title,detail;
	/**
	 * detail_en is read from its own key and is not chosen by language the way plain_text is.
	 */
	String date_create, detail_en, notice_type, date_play, from_user_avatar, from_user, from_user_detail;
	boolean is_read,is_show;
	String mutual_friend;
	/**
	 * A display flag that starts false and is not set by the constructor.
	 */
	public boolean showButtonUI = false;
    
    public NotificationObject(JSONObject obj, Activity mContext) {

        try {
            if(obj.has("id")){
                this.id = obj.getString("id");
            }
            if(obj.has("object_id")){
                this.object_id = obj.getString("object_id");
            }
            if(obj.has("username")){
                this.username = obj.getString("username");
            }
            // For language "en" this reads "plain_text"; for any other code, such as "fr", it
            // reads "plain_text_fr", passing "" as the default when that key is absent.
            String lang = androidLib.getCurrentLanguage();
			// Comparing in this order avoids a null dereference; a null language takes the else
			// branch and reads the key "plain_text_null".
			if ("en".equals(lang)) {
				this.plain_text = androidLib.getString(obj, "plain_text", "");
			} else {
				this.plain_text = androidLib.getString(obj,"plain_text_" + lang, "");
			}
            if(obj.has("is_read")){
                // Unlike the getString calls, optBoolean does not throw on an unexpected value, so
                // a bad is_read or is_show leaves the field false without ending the parse.
                this.is_read = obj.optBoolean("is_read");
            }
            if(obj.has("is_show")){
                this.is_show = obj.optBoolean("is_show");
            }
            if(obj.has("date_create")){
                this.date_create = obj.getString("date_create");
            }
            if(obj.has("from_user")){
                this.from_user = obj.getString("from_user");
            }
            if(obj.has("from_user_detail")){
                this.from_user_detail = obj.getString("from_user_detail");
            }
            if(obj.has("related_object")){
                this.related_object = obj.getString("related_object");
            }
            if(obj.has("detail")){
                this.detail = obj.getString("detail");
            }
            if(obj.has("title")){
                this.title = obj.getString("title");
            }
            if(obj.has("detail_en")){
                this.detail_en = obj.getString("detail_en");
            }
            if(obj.has("notice_type")){
            	this.notice_type = obj.getString("notice_type");
            }
            if(obj.has("date_play")){
            	this.date_play = obj.getString("date_play");
            }
            if(obj.has("from_user_avatar")){
            	this.from_user_avatar= obj.getString("from_user_avatar");
            }
            
        } catch (Exception e) {
            // The object is still constructed; the fields parsed before the failure keep their
            // values.
            Log.e("NotificationObject", "Failed to parse notification", e);
        }

    }
    
    public String getPlain_text() {
        return plain_text;
    }
    public String getUsername() {
        return username;
    }
    public String getObject_id() {
        return object_id;
    }
    
    public String getRelated_object() {
        return related_object;
    }
    
    public String getTitle() {
        return title;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public boolean isIs_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

	public String getFrom_user() {
		return from_user;
	}

	public void setFrom_user(String from_user) {
		this.from_user = from_user;
	}

	public String getFrom_user_detail() {
		return from_user_detail;
	}

	public void setFrom_user_detail(String from_user_detail) {
		this.from_user_detail = from_user_detail;
	}

	public String getDetail_en() {
		return detail_en;
	}

	public void setDetail_en(String detail_en) {
		this.detail_en = detail_en;
	}

	public String getDate_create() {
		return date_create;
	}

	public void setDate_create(String date_create) {
		this.date_create = date_create;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public String getDate_play() {
		return date_play;
	}

	public void setDate_play(String date_play) {
		this.date_play = date_play;
	}

	public String getFrom_user_avatar() {
		return from_user_avatar;
	}

	public void setFrom_user_avatar(String from_user_avatar) {
		this.from_user_avatar = from_user_avatar;
	}

	public boolean isShowButtonUI() {
		return showButtonUI;
	}

	public void setShowButtonUI(boolean showButtonUI) {
		this.showButtonUI = showButtonUI;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public void setRelated_object(String related_object) {
		this.related_object = related_object;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Replaces the language-picked text chosen in the constructor.
	 */
	public void setPlain_text(String plain_text) {
		this.plain_text = plain_text;
	}

}
