/*
 * A two-button question dialog whose text comes from a string resource. Each button closes the
 * dialog and reports to IOnClickDialogButton. Subclasses reuse it by passing their own question to
 * the protected constructor.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import selretor.com.ludiino.R;

/**
 * Asks, after a round, whether the player wants to rate the golf course.
 */
public class RateGolfCourseDialog extends Dialog implements View.OnClickListener {
    private IOnClickDialogButton onClickDialogButton;

    public interface IOnClickDialogButton {
        void onOkClicked();

        void onCancelClicked();
    }

    public RateGolfCourseDialog(Activity activity) {
        this(activity, R.string.ask_rate_golf_course);
    }

    /** A yes/no question after a round; the answer goes to the dialog's button listener. */
    protected RateGolfCourseDialog(Activity activity, int question) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_buttons);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(question);
        findViewById(R.id.btnDialogOk).setOnClickListener(this);
        findViewById(R.id.btnDialogCancel).setOnClickListener(this);
    }

    public void setOnClickDialogButton(IOnClickDialogButton onClickDialogButton) {
        this.onClickDialogButton = onClickDialogButton;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so a listener that opens another dialog does so
        // after this one has closed.
        dismiss();
        if (onClickDialogButton != null) {
            // Any button other than OK counts as cancel. Closing by the back key calls neither
            // method.
            if (v.getId() == R.id.btnDialogOk) {
                onClickDialogButton.onOkClicked();
            } else {
                onClickDialogButton.onCancelClicked();
            }
        }
    }
}
