/*
 * Turns a Msg into the XML of a message stanza by hand. The stanza holds a body, an "extension"
 * element with media kind, ids, delivery data and sender details, and, for non-text media, a
 * "file" element with source and thumbnail. The constructor fixes the recipient once, while toXML
 * reads the current Msg fields on every call. XMPPUtils.parseMsg and GHistoryProdvider read these
 * same tag names back, so the constants here must stay in step with them.
 */
package com.welvelix.models;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GMessage extends Stanza {

    /**
     * Source of every value written by toXML; it is read at each call, so later edits to the Msg
     * show up in the XML but not in the recipient.
     */
    private Msg msg;

    public static final String EXTENSION = "extension";
    public static final String TYPE = "type";
    public static final String SRC = "src";
    public static final String FILE = "file";
    public static final String EScorecard = "e-scorecard";
    public static final String THUMBNAIL = "thumbnail";
    public static final String MEDIA = "media";
    public static final String MESSAGE_ID = "messageID";
    public static final String PRIORITY = "priority";
    public static final String DELIVERY_STATUS = "delivery-status";
    public static final String DELIVERY_STAMP = "delivery-stamp";
    public static final String DISPLAY_NAME = "display_name";
    public static final String AVATAR = "avatar";
    public static final String USER_ID = "userID";

    public GMessage (Msg msg){
        super();
        this.msg = msg;
        // The address is computed once here; for chat it carries a seconds-based resource taken at
        // construction time.
        setTo(msg.getToUserWithDomain());
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("message");
        addCommonAttributes(buf);
        // Attribute value is the Message.Type enum name, e.g. "groupchat" by default.
        buf.optAttribute("type", msg.getMsgType().name());
        buf.rightAngleBracket();

        if (msg.getMediaType() == Msg.MediaType.Text) {
            if (msg.getBody() != null) {
                buf.element("body", msg.getBody());
            }
        } else {
            // Media messages keep an empty body element, and their real content goes into file/src
            // below.
            if (msg.getBody() != null) {
                buf.element("body", "");
            }
        }

        buf.halfOpenElement(EXTENSION);
        buf.rightAngleBracket();
        // Every non-text kind is reported as "media" here; the exact kind is written in the file
        // element's own type.
        if (msg.getMediaType() != Msg.MediaType.Text) {
            buf.element(TYPE, MEDIA);
        } else {
            buf.element(TYPE, msg.getMediaType().name().toLowerCase());
        }

        if (!TextUtils.isEmpty(msg.getMessageId())) {
            buf.element(MESSAGE_ID, msg.getMessageId());
        }
        if (!TextUtils.isEmpty(msg.getPriority())) {
            buf.element(PRIORITY, msg.getPriority());
        }
        if (!TextUtils.isEmpty(msg.getDeliveryStatusKey())) {
            buf.element(DELIVERY_STATUS, msg.getDeliveryStatusKey());
        }
        // -1 is the Msg default meaning "no stamp", so the element is left out until a stamp is
        // set.
        if (msg.getDeliveryStamp() != -1) {
            buf.element(DELIVERY_STAMP, String.valueOf(msg.getDeliveryStamp()));
        }

        if (msg.getXmppUser() != null) {
            buf.element(DISPLAY_NAME, msg.getXmppUser().getDisplayName());
            buf.element(AVATAR, msg.getXmppUser().getAvatar());
            buf.element(USER_ID, msg.getXmppUser().getUserId());
        }
        buf.closeElement(EXTENSION);

        if (msg.getMediaType() != Msg.MediaType.Text) {
            buf.halfOpenElement(FILE);
            buf.rightAngleBracket();
            // Escorecard is spelled "e-scorecard"; other kinds use the lowercase enum name, e.g.
            // Picture gives "picture".
            if (msg.getMediaType() == Msg.MediaType.Escorecard) {
                buf.element(TYPE, EScorecard);
            } else {
                buf.element(TYPE, msg.getMediaType().name().toLowerCase());
            }

            if (msg.getMediaType() == Msg.MediaType.Video) {
                String[] urls = msg.getBody().split("@");
                if (urls != null && urls.length == 2) {
                    buf.element(SRC, urls[0]);
                    buf.element(THUMBNAIL, urls[1]);
                } else {
                    buf.element(SRC, msg.getBody());
                    buf.element(THUMBNAIL, "");
                }
            } else {
                buf.element(SRC, msg.getBody());
                buf.element(THUMBNAIL, "");
            }
            buf.closeElement(FILE);
        }

        buf.closeElement("message");
        return buf;
    }
}
