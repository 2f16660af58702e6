/*
 * Parses one archived message from a MAM response into a Msg with sender details and delivers it
 * through the listener as ReceiveMsg. Tags are matched by name alone at any depth, so the same
 * variable takes values from the extension and file elements of GMessage's layout. parse returns
 * null in every case, so the message reaches the app only through the callback. If no listener is
 * set, or an exception occurs, the parsed data is dropped.
 */
package com.welvelix.utils;

import com.welvelix.Logger;
import com.welvelix.XMPPHelper;
import com.welvelix.models.Msg;
import com.welvelix.models.XMPPUser;

import java.io.IOException;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.bytestreams.ibb.packet.DataPacketExtension;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GHistoryProdvider  extends DataPacketProvider.PacketExtensionProvider{
    /**
     * Must be set before parsing, or parsed results are discarded.
     */
    private XMPPHelper.XMPPResultListener xmppResultListener;

    public void setXMPPResultListener(XMPPHelper.XMPPResultListener listener) {
        xmppResultListener = listener;
    }

    // Reads one archived message up to its closing "result" element and hands it to the listener.
    @Override
    public DataPacketExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        try {

            String tag;
            // Starts from the result element's id attribute; a later messageID element overwrites
            // it.
            String id = parser.getAttributeValue("", "id");
            String stamp = null;
            String from = null;
            String body = null;
            String displayName = null;
            String avatar = null;
            String userId = null;
            String thumbnail = null;
            String priority = null;
            String deliveryStatus = null;
            long deliveryStamp = -1;

            // Stays Text unless a type element names a known media kind.
            Msg.MediaType type = Msg.MediaType.Text;

            boolean isContinueToParse = true;
            // The later of two type elements wins: GMessage writes "media" in the extension, which
            // leaves this unchanged, then e.g. "picture" in file, which sets Picture.
            while (isContinueToParse) {
                int eventType = parser.next();
                tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (tag) {
                            case "delay":
                                stamp = parser.getAttributeValue("", "stamp");
                                break;
                            case "message":
                                from = parser.getAttributeValue("", "from");
                                break;
                            case "type":
                                String temp = PacketParserUtils.parseElementText(parser);
                                if (temp != null) {
                                    // Lowercasing makes the kind match case-insensitive; "text",
                                    // "media" and unknown values leave type as it was.
                                    temp = temp.toLowerCase();
                                }
                                Logger.log("parse history 124:----" + temp);
                                if ("e-scorecard".equals(temp)) {
                                    type = Msg.MediaType.Escorecard;
                                } else if ("video".equals(temp)) {
                                    type = Msg.MediaType.Video;
                                } else if ("picture".equals(temp)) {
                                    type = Msg.MediaType.Picture;
                                } else if (type == null) {
                                    type = Msg.MediaType.Text;
                                }
                                break;
                            case "display_name":
                                displayName = PacketParserUtils.parseElementText(parser);
                                break;
                            case "userID":
                                userId = PacketParserUtils.parseElementText(parser);
                                break;
                            case "avatar":
                                avatar = PacketParserUtils.parseElementText(parser);
                                break;
                            case "body":
                                body = PacketParserUtils.parseElementText(parser);
                                break;
                            case "thumbnail":
                                thumbnail = PacketParserUtils.parseElementText(parser);
                                break;
                            case "messageID":
                                id = PacketParserUtils.parseElementText(parser);
                                break;
                            case "priority":
                                priority = PacketParserUtils.parseElementText(parser);
                                break;
                            case "delivery-status":
                                deliveryStatus = PacketParserUtils.parseElementText(parser);
                                break;
                            // A missing or non-numeric stamp is ignored and leaves -1.
                            case "delivery-stamp":
                                try {
                                    deliveryStamp = Long.parseLong(PacketParserUtils.parseElementText(parser));
                                } catch (Exception ex) {
                                }
                                break;
                            // src overwrites body, and since GMessage writes body before file, a
                            // media message ends up with its URL here instead of the empty body;
                            // the video thumbnail stays separate and is not joined back with "@".
                            case "src":
                                body = PacketParserUtils.parseElementText(parser);
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("result".equals(tag)) {
                            isContinueToParse = false;
                        }
                        break;
                }
            }

            if (xmppResultListener != null) {
                // Delivery needs a parseable delay stamp: with none, the date is null, and the
                // exception from the next line is caught below, so no callback runs.
                DateTime date = XmppDateUtil.getDateTimeFromOffSet(stamp);
                Logger.log("Provider:" + stamp + ";" + date + ";" + date.toString(XmppDateUtil.XMPP_DATE_FORMAT));
                Msg msg = new Msg();
                msg.setMessageId(id);
                msg.setBody(body);
                msg.setFromUser(from);
                msg.setMediaType(type);
                // The event id is the part of the sender before the first "@", e.g. "room1@…/nick"
                // gives "room1".
                msg.setEventId(XMPPUtils.getPureAddress(from));
                // Stored as epoch milliseconds in text form.
                msg.setTimeStamp(date.getMillis() + "");
                msg.setThumbnail(thumbnail);
                msg.setPriority(priority);
                // The raw key is kept and mapped to the enum only when getDeliveryStatus is read.
                msg.setDeliveryStatusKey(deliveryStatus);
                msg.setDeliveryStamp(deliveryStamp);
                // A user object is attached even when all three fields are null.
                XMPPUser xmppUser = new XMPPUser(displayName, avatar, userId);
                msg.setXmppUser(xmppUser);
                xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.ReceiveMsg, msg);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
}
