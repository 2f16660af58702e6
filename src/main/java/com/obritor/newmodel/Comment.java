/*
 * Realm-stored comment, built either empty or from a Msg chat message. The message constructor
 * copies the body, sender details, media type, timing, priority and delivery state into flat
 * fields, then keys the record by the message id. Every public getter and setter passes through a
 * realmGet$/realmSet$ pair that, in this class, reads or writes the backing field directly.
 * getOwnerUser rebuilds a User from the three stored sender fields, and getMediaType turns the
 * stored media string back into a Msg.MediaType.
 */
package com.obritor.newmodel;

import com.welvelix.models.Msg;

import io.realm.CommentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class Comment extends RealmObject implements Serializable, CommentRealmProxyInterface {

    /**
     * Primary key, and only the Msg constructor fills it, by copying the comment id. A comment
     * made with the no-arg constructor keeps it null, and no public setter exists for it.
     */
    @PrimaryKey
    private String realmID;

    private String content; // "content"

    private String ownerID; // "from_user_id"

    private String ownerAvatar; // "avatar": "",

    private String ownerDisplayName; // "display_name"

    private String commentID;

    private String mediaType; // "media_type": "Text",

    private String thumbnail;


    /**
     * Kept as the raw string from the message; nothing here parses or validates it.
     */
    private String timeStamp; // "timestamp": "05/15/2018 16:18:42"
    private String url;
    private String eventID;
    private String priority;
    private String deliveryStatusKey;
    /**
     * Primitive, so a comment built with the no-arg constructor holds 0 here.
     */
    private long deliveryStamp; // "delivery_status_stamp": null

    /**
     * Presets the media type to Text and the delivery status key to an empty string. getMediaType
     * switches on the stored media string, which must not be null.
     */
    public Comment() {
        setMediaType(Msg.MediaType.Text.toString());
        setDeliveryStatusKey("");
    }

    public Comment(Msg messageXMPP) {
        // Same defaults as the no-arg constructor; the media type and delivery key are overwritten
        // below from the message.
        setMediaType(Msg.MediaType.Text.toString());
        setDeliveryStatusKey("");

        setContent(messageXMPP.getBody());
        // The message's user is read three times, so the message must carry a non-null user.
        setOwnerAvatar(messageXMPP.getXmppUser().getAvatar());
        setOwnerDisplayName(messageXMPP.getXmppUser().getDisplayName());
        setOwnerID(messageXMPP.getXmppUser().getUserId());
        setCommentID(messageXMPP.getMessageId());
        setThumbnail(messageXMPP.getThumbnail());
        // Replaces the Text default. getMediaType reads back this enum's string form, so it maps
        // correctly only when that form matches one of the names it checks.
        setMediaType(messageXMPP.getMediaType().toString());
        setTimeStamp(messageXMPP.getTimeStamp());
        setEventID(messageXMPP.getEventId());
        // Replaces the empty-string default with the message's own key.
        setDeliveryStatusKey(messageXMPP.getDeliveryStatusKey());
        setDeliveryStamp(messageXMPP.getDeliveryStamp());
        setPriority(messageXMPP.getPriority());
        // Runs after setCommentID so the primary key copies the message id; done earlier, it would
        // copy null.
        realmSet$realmID(getCommentID());
    }

    /**
     * Builds a fresh User on every call, so edits to the returned object do not change this
     * comment.
     */
    public User getOwnerUser() {
        User owner = new User();
        owner.setAvatar(getOwnerAvatar());
        owner.setDisplayName(getOwnerDisplayName());
        owner.setId(getOwnerID());
        return owner;
    }

    public String getContent() {
        // Null content reads as an empty string, while the other getters return null as stored.
        return realmGet$content() == null ? "" : realmGet$content();
    }

    public void setContent(String content) {
        String content1 = content;
        realmSet$content(content1);
    }

    public String getCommentID() {
        return realmGet$commentID();
    }



    public void setCommentID(String commentID) {
        String commentID1 = commentID;
        realmSet$commentID(commentID1);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        String url1 = url;
        realmSet$url(url1);
    }

    /*Text,Picture,Video,Escorecard*/
    public Msg.MediaType getMediaType() {
        Msg.MediaType cur;
        // Exact, case-sensitive match on the stored string: "Video" gives Video, while "video" or
        // any unlisted value falls to Text. A null string would make this switch throw
        // NullPointerException.
        switch (realmGet$mediaType()) {
            case "Picture":
                cur = Msg.MediaType.Picture;
                break;

            case "Video":
                cur = Msg.MediaType.Video;
                break;

            case "Escorecard":
                cur = Msg.MediaType.Escorecard;
                break;

            case "Text":
            default:
                cur = Msg.MediaType.Text;
                break;
        }
        return cur;
    }

    public void setMediaType(String mediaType) {
        String mediaType1 = mediaType;
        realmSet$mediaType(mediaType1);
    }

    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(String timeStamp) {
        String timeStamp1 = timeStamp;
        realmSet$timeStamp(timeStamp1);
    }


    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(String thumbnail) {
        String thumbnail1 = thumbnail;
        realmSet$thumbnail(thumbnail1);
    }

    public String getOwnerID() {
        return realmGet$ownerID();
    }

    public void setOwnerID(String ownerID) {
        String ownerID1 = ownerID;
        realmSet$ownerID(ownerID1);
    }

    public String getOwnerAvatar() {
        return realmGet$ownerAvatar();
    }

    public void setOwnerAvatar(String ownerAvatar) {
        String ownerAvatar1 = ownerAvatar;
        realmSet$ownerAvatar(ownerAvatar1);
    }

    public String getOwnerDisplayName() {
        return realmGet$ownerDisplayName();
    }

    public void setOwnerDisplayName(String ownerDisplayName) {
        String ownerDisplayName1 = ownerDisplayName;
        realmSet$ownerDisplayName(ownerDisplayName1);
    }

    public String getEventID() {
        return realmGet$eventID();
    }

    public void setEventID(String eventID) {
        String eventID1 = eventID;
        realmSet$eventID(eventID1);
    }

    /**
     * Read-only through the public API; it is set only via realmSet$realmID.
     */
    public String getRealmID() {
        return realmGet$realmID();
    }

    public String getPriority() {
        return realmGet$priority();
    }

    public void setPriority(String priority) {
        String priority1 = priority;
        realmSet$priority(priority1);
    }

    public String getDeliveryStatusKey() {
        return realmGet$deliveryStatusKey();
    }

    public void setDeliveryStatusKey(String deliveryStatusKey) {
        String deliveryStatusKey1 = deliveryStatusKey;
        realmSet$deliveryStatusKey(deliveryStatusKey1);
    }

    public long getDeliveryStamp() {
        return realmGet$deliveryStamp();
    }

    public void setDeliveryStamp(long deliveryStamp) {
        long deliveryStamp1 = deliveryStamp;
        realmSet$deliveryStamp(deliveryStamp1);
    }

    /**
     * These realmGet$/realmSet$ methods implement CommentRealmProxyInterface and touch the fields
     * with no conversion. The public accessors above route through them.
     */
    public String realmGet$commentID() {
        return this.commentID;
    }

    public String realmGet$content() {
        return this.content;
    }

    public long realmGet$deliveryStamp() {
        return this.deliveryStamp;
    }

    public String realmGet$deliveryStatusKey() {
        return this.deliveryStatusKey;
    }

    public String realmGet$eventID() {
        return this.eventID;
    }

    public String realmGet$mediaType() {
        return this.mediaType;
    }

    public String realmGet$ownerAvatar() {
        return this.ownerAvatar;
    }

    public String realmGet$ownerDisplayName() {
        return this.ownerDisplayName;
    }

    public String realmGet$ownerID() {
        return this.ownerID;
    }

    public String realmGet$priority() {
        return this.priority;
    }

    public String realmGet$realmID() {
        return this.realmID;
    }

    public String realmGet$thumbnail() {
        return this.thumbnail;
    }

    public String realmGet$timeStamp() {
        return this.timeStamp;
    }

    public String realmGet$url() {
        return this.url;
    }

    public void realmSet$commentID(String commentID) {
        this.commentID = commentID;
    }

    public void realmSet$content(String content) {
        this.content = content;
    }

    public void realmSet$deliveryStamp(long deliveryStamp) {
        this.deliveryStamp = deliveryStamp;
    }

    public void realmSet$deliveryStatusKey(String deliveryStatusKey) {
        this.deliveryStatusKey = deliveryStatusKey;
    }

    public void realmSet$eventID(String eventID) {
        this.eventID = eventID;
    }

    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void realmSet$ownerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void realmSet$ownerDisplayName(String ownerDisplayName) {
        this.ownerDisplayName = ownerDisplayName;
    }

    public void realmSet$ownerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public void realmSet$priority(String priority) {
        this.priority = priority;
    }

    public void realmSet$realmID(String realmID) {
        this.realmID = realmID;
    }

    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void realmSet$timeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

}
