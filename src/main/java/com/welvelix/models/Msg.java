/*
 * Holds one chat message as a mutable bean, filled by the history and incoming parsers and read by
 * GMessage when sending. Delivery status is kept as a string key, with mappings both ways to the
 * DeliveryStatus enum, and the recipient address is built from toUser and a domain taken from
 * XMPPCore according to the message type. Defaults are Text media, groupchat type, an empty status
 * key and a stamp of -1, meaning unset.
 */
package com.welvelix.models;

import android.text.TextUtils;

import com.utils.IOSystem;
import com.welvelix.XMPPCore;

import selretor.com.ludiino.Golfconnect24Application;

import org.jivesoftware.smack.packet.Message;

public class Msg {

    /**
     * The stored keys differ from the names in one case: SENT is kept as "Received".
     */
    public enum DeliveryStatus {
        SENDING,//Sending
        SENT, // Received
        SEEN, // Seen
        FAILED, //Failed
        DELIVERED //Delivered
    }

    private MediaType mediaType = MediaType.Text;
    private Message.Type msgType = Message.Type.groupchat;
    private String body;
    private String fromUser;
    private String toUser;
    private String timeStamp;
    private String thumbnail;
    private String messageId;
    private String priority;
    private String eventId;
    private XMPPUser xmppUser;
    /**
     * Empty by default, which getDeliveryStatus reads as SENDING.
     */
    private String deliveryStatusKey = "";
    /**
     * -1 marks "no stamp"; GMessage omits delivery-stamp while it holds this value.
     */
    private long deliveryStamp = -1;

    public String getDeliveryStatusKey() {
        return deliveryStatusKey;
    }

    /**
     * Matches are exact and case-sensitive, so e.g. "seen" or an unknown, empty or null key all
     * fall through to SENDING.
     */
    public DeliveryStatus getDeliveryStatus() {
        String status = getDeliveryStatusKey();
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "Sending":
                    return DeliveryStatus.SENDING;
                case "Received":
                    return DeliveryStatus.SENT;
                case "Seen":
                    return DeliveryStatus.SEEN;
                case "Failed":
                    return DeliveryStatus.FAILED;
                case "Delivered":
                    return DeliveryStatus.DELIVERED;
            }
        }
        return DeliveryStatus.SENDING;
    }

    /**
     * Converts the enum into its stored key; passing null makes the enum switch throw a
     * NullPointerException.
     */
    public void setDeliveryStatusKey(DeliveryStatus deliveryStatus) {
        switch (deliveryStatus) {
            case SENDING:
                this.deliveryStatusKey = "Sending";
                break;
            case SENT:
                this.deliveryStatusKey = "Received";
                break;
            case SEEN:
                this.deliveryStatusKey = "Seen";
                break;
            case FAILED:
                this.deliveryStatusKey = "Failed";
                break;
            case DELIVERED:
                this.deliveryStatusKey = "Delivered";
                break;
        }
    }

    /**
     * Stores the raw key unchecked, as the parsers pass it straight from the XML text.
     */
    public void setDeliveryStatusKey(String deliveryStatusKey) {
        this.deliveryStatusKey = deliveryStatusKey;
    }


    public long getDeliveryStamp() {
        return deliveryStamp;
    }

    public void setDeliveryStamp(long deliveryStamp) {
        this.deliveryStamp = deliveryStamp;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public XMPPUser getXmppUser() {
        return xmppUser;
    }

    public void setXmppUser(XMPPUser xmppUser) {
        this.xmppUser = xmppUser;
    }

    public Message.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(Message.Type msgType) {
        this.msgType = msgType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    /**
     * For chat the result is toUser plus the domain plus "/" plus the current epoch seconds as a
     * resource, so two calls can differ; any other type appends the conference domain without a
     * resource. No separator is added between toUser and the domain.
     */
    public String getToUserWithDomain() {
        if (msgType == Message.Type.chat) {
            return toUser + XMPPCore.getInstance().getDomain() + "/" + (System.currentTimeMillis()/1000);
        } else {
            return toUser + XMPPCore.getInstance().getConferenceDomain();
        }
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }


    public enum MediaType {
        Text, Picture, Video, Escorecard
    }

    /**
     * Reads the stored XMPP user name through the application context on every call.
     */
    public String getLoginUser() {
        return IOSystem.getUserNameXMPP(Golfconnect24Application.getContext());
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
