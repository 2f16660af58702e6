/*
 * Static helpers for the chat layer: trimming addresses, checking where a message came from
 * against the conference domain or stored user name, building outgoing Msg objects, and turning
 * incoming XML back into Msg or Conversation objects. parseMsg reads the tags GMessage writes, the
 * extension fields plus file src and thumbnail, so tag names must match on both sides.
 * parseConversation pulls the "last" value out of a fin element and keys it by the sender's local
 * part.
 */
package com.welvelix.utils;

import android.text.TextUtils;

import com.utils.IOSystem;
import com.welvelix.Logger;
import com.welvelix.XMPPCore;
import com.welvelix.models.Conversation;
import com.welvelix.models.GMessage;
import com.welvelix.models.Msg;
import com.welvelix.models.XMPPUser;

import selretor.com.ludiino.Golfconnect24Application;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParser;

public class XMPPUtils {
    /**
     * Returns the text before the first "@", e.g. "alice@host/res" gives "alice"; a string without
     * "@" comes back whole, and null or empty input is returned unchanged.
     */
    public static String getPureAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            return address.split("@")[0];
        }
        return address;
    }

    public static boolean isFromRoom(String from) {
        // A substring test against the conference domain; from must not be null.
        return from.contains(XMPPCore.getInstance().getConferenceDomain());
    }

    public static boolean isMyMessage(String from) {
        // Exact comparison, so a from with a domain or resource matches only if the stored name
        // has the same form.
        String myUserId = IOSystem.getUserNameXMPP(Golfconnect24Application.getContext());
        return myUserId.equals(from);
    }

    /**
     * The eventId serves as both recipient and event id, and msgType stays groupchat, so GMessage
     * addresses it through the conference domain. The message id is the current millisecond, so
     * two messages built in the same millisecond share an id.
     */
    public static Msg buildMsg(String displayName, String avatar, String userId, String eventId, Msg.MediaType mediaType, String body) {
        XMPPUser xmppUser = new XMPPUser(displayName, avatar, userId);
        Msg msg = new Msg();
        msg.setXmppUser(xmppUser);
        msg.setToUser(eventId);
        msg.setEventId(eventId);
        msg.setMediaType(mediaType);
        msg.setBody(body);
        msg.setMessageId(String.valueOf(System.currentTimeMillis()));
        return msg;
    }
    
    /**
     * Expects the parser on a message start tag and consumes events up to the first "message" end
     * tag. Nested tags are matched by name alone, and any exception outside the guarded cases
     * makes the result null.
     */
    public static Msg parseMsg(XmlPullParser parser){
        Msg msg = null;
        try {
            Logger.logLogin("parseMsg " + parser.getName());
            msg = new Msg();
            // Collected during the loop and attached only at the end.
            XMPPUser xmppUser = new XMPPUser();

            boolean isContinueToParse = true;
            while(isContinueToParse){
                int eventType = parser.next();
                String tag = parser.getName();

                Logger.logLogin("elementName " + parser.getName());
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        switch (tag) {
                            case GMessage.TYPE:
                                // Unlike GHistoryProdvider, any unrecognised value, including
                                // "media", becomes Video. For a GMessage picture, the extension's
                                // "media" first sets Video, then file's "picture" sets Picture.
                                String type = PacketParserUtils.parseElementText(parser);
                                Logger.logLogin("parseMsg " + type);
                                type = type.toLowerCase();
                                if ("e-scorecard".equals(type)) {
                                    msg.setMediaType(Msg.MediaType.Escorecard);
                                } else if ("text".equals(type)) {
                                    msg.setMediaType(Msg.MediaType.Text);
                                } else if ("picture".equals(type)) {
                                    msg.setMediaType(Msg.MediaType.Picture);
                                } else {
                                    msg.setMediaType(Msg.MediaType.Video);
                                }
                                break;
                            case GMessage.PRIORITY:
                                msg.setPriority(PacketParserUtils.parseElementText(parser));
                                break;
                            case GMessage.DISPLAY_NAME:
                                xmppUser.setDisplayName(PacketParserUtils.parseElementText(parser));
                                break;
                            case GMessage.USER_ID:
                                xmppUser.setUserId(PacketParserUtils.parseElementText(parser));
                                break;
                            case GMessage.MESSAGE_ID:
                                msg.setMessageId(PacketParserUtils.parseElementText(parser));
                                break;
                            case GMessage.AVATAR:
                                // Failures reading the avatar are ignored, not allowed to abort
                                // the parse.
                                try {
                                    xmppUser.setAvatar(PacketParserUtils.parseElementText(parser));
                                } catch (Exception ex) {
                                }
                                break;
                            case GMessage.DELIVERY_STATUS:
                                msg.setDeliveryStatusKey(PacketParserUtils.parseElementText(parser));
                                break;
                            // A non-numeric stamp is ignored and the -1 default stays.
                            case GMessage.DELIVERY_STAMP:
                                try {
                                    msg.setDeliveryStamp(Long.parseLong(PacketParserUtils.parseElementText(parser)));
                                } catch (Exception ex) {
                                }
                                break;
                            // Both tags feed the body and the later one wins; in GMessage's order
                            // the file src replaces the empty body.
                            case GMessage.SRC:
                            case "body":
                                try {
                                    msg.setBody(PacketParserUtils.parseElementText(parser));
                                } catch (Exception ex) {
                                }
                                break;
                            case GMessage.THUMBNAIL:
                                msg.setThumbnail(PacketParserUtils.parseElementText(parser));
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("message".equals(tag)) {
                            isContinueToParse = false;
                        }
                        break;
                }
            }
            msg.setXmppUser(xmppUser);
        }catch (Exception ex){
            ex.printStackTrace();
            Logger.logLogin("parseMsg printStackTrace "+ ex.getMessage());
            msg = null;
        }
        return msg;
    }

    /**
     * Wraps a plain Smack Message as text: the sender is cut to its local part, the recipient is
     * kept raw, and an empty body leaves the Msg body null.
     */
    public static Msg parseMsg2(Message msg) {
        String body = msg.getBody();
        Msg msg1 = new Msg();
        msg1.setFromUser(XMPPUtils.getPureAddress(msg.getFrom()));
        msg1.setToUser(msg.getTo());
        msg1.setMediaType(Msg.MediaType.Text);
        if (!TextUtils.isEmpty(body)) {
            msg1.setBody(body);
        }
        return msg1;
    }

    /**
     * Parses the XML string, stops at the end of fin or of the document, and returns a
     * Conversation only when a non-empty "last" value was found. It returns null otherwise, or on
     * any exception, e.g. a non-numeric "last" throws NumberFormatException, which is caught.
     */
    public static Conversation parseConversation(String from, String msg) {
        try {
            Conversation data = null;
            String lastTime = null;
            boolean isContinueToParse = true;
            XmlPullParser parser = PacketParserUtils.getParserFor(msg);
            Logger.log("Fin name:" + parser.getName());
            while(isContinueToParse){
                int eventType = parser.next();
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (tag) {
                            case "last":
                                lastTime = PacketParserUtils.parseElementText(parser);
                                break;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        isContinueToParse = false;
                        break;
                    case XmlPullParser.END_TAG:
                        if ("fin".equals(tag)) {
                            isContinueToParse = false;
                        }
                        break;
                    default:
                        break;
                }


            }
            if (!TextUtils.isEmpty(lastTime)) {
                // Milliseconds divided by 1000 give seconds, used only in the log line.
                int lastTime2 = (int)(Long.parseLong(lastTime) / 1000);
                DateTime time = new DateTime(Long.parseLong(lastTime));
                Logger.log("Fin last:" + lastTime2 +";"+ XMPPUtils.getPureAddress(from) + ";" + time.toString(XmppDateUtil.XMPP_DATE_FORMAT));
                data = new Conversation();
                data.setEventId(XMPPUtils.getPureAddress(from));
                // The original millisecond string is stored, not the converted value.
                data.setLastTime(lastTime);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
