/*
 * Wraps an AutoCompleteTextView for entering an email address, exposing its text through getText
 * and setText. Callers can attach a TextWatcher and a list of suggested addresses. setupViews must
 * run first, since every other method uses mEditSearch.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import selretor.com.ludiino.R;

public class EmailInputView extends LinearLayout implements
        View.OnClickListener {
    private Activity mContext;

    public EmailInputView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();
    }

    public EmailInputView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.item_enter_email, this,
                true);
        mEditSearch = (AutoCompleteTextView) findViewById(R.id.edit_email);
    }
    
    public String getText () {
    	return mEditSearch.getText().toString();
    }
    
    public void setText (String text) {
    	mEditSearch.setText(text);
    }
    
    /**
     * Each call adds the watcher without removing one added earlier, so two calls leave both
     * active; null is stored but not added.
     */
    public void setTextWarcher (TextWatcher textWarcher) {
    	this.textWarcher = textWarcher;
    	if (this.textWarcher != null) {
    		mEditSearch.addTextChangedListener(this.textWarcher);
		}
    }
    
    public void setmEmailArray(String[] emailArray) {
		this.mEmailArray = emailArray;
		// Rebuilds the adapter on every call; the field then offers matching entries from the
		// array in a single-line dropdown as the user types.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, this.mEmailArray);
		mEditSearch.setAdapter(adapter);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
    
    ArrayAdapter<String> adapter;
    AutoCompleteTextView mEditSearch;
    String[] mEmailArray;
    TextWatcher textWarcher;

}
