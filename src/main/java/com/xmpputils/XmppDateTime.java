package com.xmpputils;

import android.text.format.DateUtils;

import com.welvelix.utils.XmppDateUtil;

import org.joda.time.DateTime;

public class XmppDateTime {

    /** How long ago a message's XMPP time stamp was ("5 minutes ago"); the stamp itself if it can't be read. */
    public static String getTimeAgo(String timeStamp) {
        DateTime time = XmppDateUtil.getDateTimeFromOffSet(timeStamp);
        if (time == null) {
            return timeStamp == null ? "" : timeStamp;
        }
        long now = System.currentTimeMillis();
        long then = Math.min(time.getMillis(), now);
        return DateUtils.getRelativeTimeSpanString(then, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
