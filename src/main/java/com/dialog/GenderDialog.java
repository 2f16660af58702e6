/*
 * Asks the user to pick a gender, reports it as a one-letter code to the callback set through
 * setOnSetGender, then closes.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import selretor.com.ludiino.R;

public class GenderDialog extends Dialog implements View.OnClickListener {
    OnSetGender onSetGender;
    private Activity activity;

    public GenderDialog(Context context) {
        super(context);
        // The context must be an Activity or this cast throws.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gender);

        findViewById(R.id.layout_female).setOnClickListener(this);
        findViewById(R.id.layout_male).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Female sends F and male sends M; with no callback set, a tap just closes the dialog.
        switch (v.getId()) {
            case R.id.layout_female:
                if (onSetGender != null) {
                    onSetGender.onSetgender("F");
                }
                break;
            case R.id.layout_male:
                if (onSetGender != null) {
                    onSetGender.onSetgender("M");
                }
                break;
        }
        dismiss();
    }

    /**
     * Receives the chosen code; the dialog ignores the returned string.
     */
    public interface OnSetGender {
        String onSetgender(String gender);
    }

    public void setOnSetGender(OnSetGender onSetGender) {
        this.onSetGender = onSetGender;
    }
}
