/*
 * Asks for a voucher code in a dialog with a status line and two buttons. Yes hands the trimmed
 * code to the yes listener and keeps the dialog open, so the caller can show a status through
 * setTextTitle and close it itself. No calls the no listener and then always dismisses.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import selretor.com.ludiino.R;

public class VoucherDialog extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    TextView tvStatus;
    chooseYesListener onChooseYesListener;
    chooseNoListener onChooseNoListener;
    EditText etVoucher;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public VoucherDialog(Context context) {
        super(context);
        activity = (Activity) context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_voucher);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        etVoucher = (EditText) findViewById(R.id.etVoucher);
        this.findViewById(R.id.btn_yes).setOnClickListener(this);
        this.findViewById(R.id.btn_no).setOnClickListener(this);
    }

    public void setOnChooseNoListener(
            chooseNoListener onChooseNoListener) {
        this.onChooseNoListener = onChooseNoListener;
    }

    public void setOnChooseYesListener(
            chooseYesListener onChooseYesListener) {
        this.onChooseYesListener = onChooseYesListener;
    }

    /**
     * An empty or null title leaves the status line as it was. The colour string goes to
     * Color.parseColor, which throws IllegalArgumentException for a value it cannot read, such as
     * a name it does not know.
     */
    public void setTextTitle(String textTitle, String color) {
        if (!TextUtils.isEmpty(textTitle)) {
            tvStatus.setText(textTitle);
            tvStatus.setTextColor(Color.parseColor(color));
        }
    }

    public String getTextVoucher() {
        // Trimmed, so a code typed with spaces around it comes back without them.
        return etVoucher.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no yes listener set, pressing yes does nothing, because this branch does not
            // dismiss.
            case R.id.btn_yes:
                if (onChooseYesListener != null) {
                    onChooseYesListener.chooseYes(etVoucher.getText().toString().trim());
                }
                break;
            case R.id.btn_no:
                if (onChooseNoListener != null) {
                    onChooseNoListener.chooseNo();
                }
                // Dismisses even when no no-listener is set.
                this.dismiss();
                break;

            default:
                break;
        }
    }

    public interface chooseYesListener {
        public void chooseYes(String voucherCode);
    }

    public interface chooseNoListener {
        public void chooseNo();
    }
}
