/*
 * Shows terms text rendered from HTML in a title-less dialog that the OK button closes.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import selretor.com.ludiino.R;

/**
 * Shows a golf course's booking terms (the policy text, HTML allowed).
 */
public class TermsDialog extends Dialog {

    public TermsDialog(Activity activity, String terms) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_terms);
        ((TextView) findViewById(R.id.tvTerms)).setText(terms == null ? "" : Html.fromHtml(terms));
        findViewById(R.id.btnDialogOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
