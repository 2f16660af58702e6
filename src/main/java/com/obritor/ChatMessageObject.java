/*
 * Realm-persisted chat message that can be built from an XMPP Msg and read back as display values.
 * Every field is read and written through the realmGet$/realmSet$ accessors, which the public
 * getters and setters wrap. getDeliveryStatus and getMediaType map the stored strings back to Msg
 * enums, falling back to SENDING and Text. isFailed combines the stored status with a 30-second
 * send timeout that applies only to the current user's own messages.
 */
package com.obritor;

import com.obritor.newmodel.User;
import com.welvelix.models.Msg;

import io.realm.ChatMessageObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class ChatMessageObject extends RealmObject implements Serializable, ChatMessageObjectRealmProxyInterface {
    private String ownerID;
    private String ownerAvatar;
    private String ownerDisplayName;
    private String mediaType;
    private String content;
    private String thumbnail;
    private String url;
    private String messageID;
    /**
     * Primary key, so it must be unique among stored messages; only the Msg constructor fills it,
     * copying the message id, and it has no public setter apart from the interface's
     * realmSet$realmID.
     */
    @PrimaryKey
    private String realmID;
    private String timeStamp;
    private String priority;
    private String groupID;
    /**
     * Seconds since the epoch, as isFailed compares it with currentTimeMillis divided by 1000.
     */
    private long deliveryStamp;
    /**
     * Read by getDeliveryStatus as one of Sending, Delivered, Seen, Failed or Received; any other
     * value, or null, counts as sending.
     */
    private String deliveryStatusKey;

    /**
     * Realm needs a public no-argument constructor; the media type starts as Text so it is never
     * null after construction.
     */
    public ChatMessageObject() {
        realmSet$mediaType("Text");
    }

    /**
     * Copies every field from the XMPP message, with the group id taken from the message's event
     * id. The message's user and media type must be non-null, since methods are called on both.
     */
    public ChatMessageObject(Msg messageXMPP) {
        realmSet$mediaType("Text");
        setContent(messageXMPP.getBody());
        setOwnerAvatar(messageXMPP.getXmppUser().getAvatar());
        setOwnerDisplayName(messageXMPP.getXmppUser().getDisplayName());
        setOwnerID(messageXMPP.getXmppUser().getUserId());
        setMessageID(messageXMPP.getMessageId());
        setThumbnail(messageXMPP.getThumbnail());
        setMediaType(messageXMPP.getMediaType().toString());
        setTimeStamp(messageXMPP.getTimeStamp());
        setPriority(messageXMPP.getPriority());
        setDeliveryStatusKey(messageXMPP.getDeliveryStatusKey());
        setDeliveryStamp(messageXMPP.getDeliveryStamp());
        setGroupID(messageXMPP.getEventId());
        // Set last so the primary key mirrors the message id stored just above.
        realmSet$realmID(getMessageID());
    }

    /**
     * "Received" maps to SENT rather than to a state of its own. A null key makes the string
     * switch throw NullPointerException, which the catch swallows, so both null and unrecognised
     * keys end at SENDING.
     */
    public Msg.DeliveryStatus getDeliveryStatus() {
        try {
            switch (getDeliveryStatusKey()) {
                case "Sending":
                    return Msg.DeliveryStatus.SENDING;
                case "Delivered":
                    return Msg.DeliveryStatus.DELIVERED;
                case "Seen":
                    return Msg.DeliveryStatus.SEEN;
                case "Failed":
                    return Msg.DeliveryStatus.FAILED;
                case "Received":
                    return Msg.DeliveryStatus.SENT;
            }
        } catch (Exception ex) {
        }
        return Msg.DeliveryStatus.SENDING;
    }

    /**
     * A stored "Received" key therefore displays as "Sent", and an unknown key as "Sending".
     */
    public String getDeliveryStatusDisplayString() {
        String res = "";
        switch (getDeliveryStatus()) {
            case SENDING:
                res = "Sending";
                break;
            case SENT:
                res = "Sent";
                break;
            case SEEN:
                res = "Seen";
                break;
            case FAILED:
                res = "Failed";
                break;
            case DELIVERED:
                res = "Delivered";
                break;
            default:
                res = "";
        }

        return res;
    }

    /**
     * Builds a new User from the three owner fields only; changes to it do not alter this message.
     */
    public User getOwnerUser() {
        User localUser = new User();
        localUser.setAvatar(realmGet$ownerAvatar());
        localUser.setDisplayName(realmGet$ownerDisplayName());
        localUser.setId(realmGet$ownerID());
        return localUser;
    }

    /**
     * Never returns null: missing content reads as an empty string.
     */
    public String getContent() {
        if (realmGet$content() == null)
            return "";
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * Matching is case-sensitive, and any other string, such as "Audio" or "picture", falls back
     * to Text.
     */
    public Msg.MediaType getMediaType() {
        Msg.MediaType res = Msg.MediaType.Text;
        switch (realmGet$mediaType()) {
            case "Text":
                res = Msg.MediaType.Text;
                break;
            case "Picture":
                res = Msg.MediaType.Picture;
                break;
            case "Video":
                res = Msg.MediaType.Video;
                break;
            case "Escorecard":
                res = Msg.MediaType.Escorecard;
                break;
        }

        return res;
    }

    public void setMediaType(String mediaType) {
        realmSet$mediaType(mediaType);
    }

    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(String timeStamp) {
        realmSet$timeStamp(timeStamp);
    }


    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public String getOwnerID() {
        return realmGet$ownerID();
    }

    public void setOwnerID(String ownerID) {
        realmSet$ownerID(ownerID);
    }

    public String getOwnerAvatar() {
        return realmGet$ownerAvatar();
    }

    public void setOwnerAvatar(String ownerAvatar) {
        realmSet$ownerAvatar(ownerAvatar);
    }

    public String getOwnerDisplayName() {
        return realmGet$ownerDisplayName();
    }

    public void setOwnerDisplayName(String ownerDisplayName) {
        realmSet$ownerDisplayName(ownerDisplayName);
    }

    public String getRealmID() {
        return realmGet$realmID();
    }

    public String getPriority() {
        return realmGet$priority();
    }

    public void setPriority(String priority) {
        realmSet$priority(priority);
    }

    public String getMessageID() {
        return realmGet$messageID();
    }

    public void setMessageID(String messageID) {
        realmSet$messageID(messageID);
    }

    public String getGroupID() {
        return realmGet$groupID();
    }

    public void setGroupID(String groupID) {
        realmSet$groupID(groupID);
    }

    public long getDeliveryStamp() {
        return realmGet$deliveryStamp();
    }

    public void setDeliveryStamp(long deliveryStamp) {
        realmSet$deliveryStamp(deliveryStamp);
    }

    public String getDeliveryStatusKey() {
        return realmGet$deliveryStatusKey();
    }

    public void setDeliveryStatusKey(String deliveryStatusKey) {
        realmSet$deliveryStatusKey(deliveryStatusKey);
    }

    /**
     * True when the status is FAILED, or when the current user owns the message, it is still
     * SENDING (which includes null or unknown keys) and more than 30 seconds have passed since
     * deliveryStamp. Example: stamp 1000, now 1031, 31 > 30 so it counts as failed; at 1030 it
     * does not yet.
     */
    public boolean isFailed() {
        Msg.DeliveryStatus deliveryStatus = getDeliveryStatus();
        if(deliveryStatus == Msg.DeliveryStatus.FAILED)
            return true;
        if(getOwnerID().equals(User.getCurrentUser().getId())
                && deliveryStatus == Msg.DeliveryStatus.SENDING) {
            // Dividing milliseconds by 1000 gives seconds, the unit deliveryStamp is compared in.
            long currentStamp = System.currentTimeMillis() / 1000;
            long lastStamp = realmGet$deliveryStamp();
            if(currentStamp - lastStamp > 30)
                return true;
        }
        return false;
    }

    /**
     * The realmGet$ accessors satisfy the generated proxy interface, so a managed Realm proxy can
     * override them with database reads; the public getters go through them instead of the fields.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$deliveryStamp() {
        return deliveryStamp;
    }

    @Override
    public String realmGet$deliveryStatusKey() {
        return deliveryStatusKey;
    }

    @Override
    public String realmGet$groupID() {
        return groupID;
    }

    @Override
    public String realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public String realmGet$messageID() {
        return messageID;
    }

    @Override
    public String realmGet$ownerAvatar() {
        return ownerAvatar;
    }

    @Override
    public String realmGet$ownerDisplayName() {
        return ownerDisplayName;
    }

    @Override
    public String realmGet$ownerID() {
        return ownerID;
    }

    @Override
    public String realmGet$priority() {
        return priority;
    }

    @Override
    public String realmGet$realmID() {
        return realmID;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    /**
     * Counterpart writers of the proxy interface; the constructors call realmSet$mediaType and
     * realmSet$realmID directly, and the public setters wrap the others.
     */
    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$deliveryStamp(long deliveryStamp) {
        this.deliveryStamp = deliveryStamp;
    }

    @Override
    public void realmSet$deliveryStatusKey(String deliveryStatusKey) {
        this.deliveryStatusKey = deliveryStatusKey;
    }

    @Override
    public void realmSet$groupID(String groupID) {
        this.groupID = groupID;
    }

    @Override
    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void realmSet$messageID(String messageID) {
        this.messageID = messageID;
    }

    @Override
    public void realmSet$ownerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    @Override
    public void realmSet$ownerDisplayName(String ownerDisplayName) {
        this.ownerDisplayName = ownerDisplayName;
    }

    @Override
    public void realmSet$ownerID(String ownerID) {
        this.ownerID = ownerID;
    }

    @Override
    public void realmSet$priority(String priority) {
        this.priority = priority;
    }

    /**
     * Changes the primary key directly, bypassing the link to messageID kept by the Msg
     * constructor.
     */
    @Override
    public void realmSet$realmID(String realmID) {
        this.realmID = realmID;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$timeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
