/*
 * Shows a fixed information panel without a title bar, placed near a screen corner, and closes
 * when its click handler runs.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import selretor.com.ludiino.R;

public class HDCPInformationDialog extends Dialog implements View.OnClickListener {
    public HDCPInformationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hdcpinformation);
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        // x and y offset the window by 10 pixels from the edges its gravity anchors to.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.x = 10;   //x position
        wmlp.y = 10;   //y position
        getWindow().setAttributes(wmlp);
        // This later gravity replaces the top-right one, so the final position is bottom-left,
        // with the 10-pixel offsets set again below.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wmlp1 = getWindow().getAttributes();
        wmlp1.x = 10;   //x position
        wmlp1.y = 10;   //y position
        getWindow().setAttributes(wmlp1);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
