package com.xmpputils;

import android.text.format.DateUtils;

import com.welvelix.utils.XmppDateUtil;

import org.joda.time.DateTime;

public class XmppDateTime {

    /** How long ago a message's time stamp (epoch milliseconds, as the app keeps them, or an XMPP date) was ("5 minutes ago"); the stamp itself if it can't be read. */
    public static String getTimeAgo(String timeStamp) {
        DateTime time = timeStamp != null && timeStamp.matches("\\d+") ? new DateTime(Long.parseLong(timeStamp))
                : XmppDateUtil.getDateTimeFromOffSet(timeStamp);
        if (time == null) {
            return timeStamp == null ? "" : timeStamp;
        }
        long now = System.currentTimeMillis();
        long then = Math.min(time.getMillis(), now);
        return DateUtils.getRelativeTimeSpanString(then, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
