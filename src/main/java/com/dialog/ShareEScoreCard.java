package com.dialog;

import android.app.Activity;

import selretor.com.ludiino.R;

/**
 * Asks, after an event's round, whether the player wants to share the e-scorecard in the event chat.
 */
public class ShareEScoreCard extends RateGolfCourseDialog {

    public ShareEScoreCard(Activity activity) {
        super(activity, R.string.ask_share_escorecard);
    }
}
