/*
 * Shows a cancelable message dialog whose text comes from a string resource, and closes on any
 * touch on its content area.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import selretor.com.ludiino.R;

public class PayDialog extends Dialog {

    public PayDialog(Context context, int payTextResource) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        setContentView(R.layout.pay_dialog);
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setText(payTextResource);
        findViewById(R.id.reContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the dialog is dismissed.
                return false;
            }
        });
    }
}
