package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.activity.LoginActivity;

import selretor.com.ludiino.R;

/**
 * Tells a user who is not logged in that the action needs a login, and offers to log in.
 */
public class AskLoginDialog extends Dialog implements View.OnClickListener {

    public AskLoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_buttons);
        ((android.widget.TextView) findViewById(R.id.tvDialogMessage)).setText(R.string.ask_login);
        findViewById(R.id.btnDialogOk).setOnClickListener(this);
        findViewById(R.id.btnDialogCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDialogOk) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }
        dismiss();
    }
}
