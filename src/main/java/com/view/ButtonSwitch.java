/*
 * A button that cycles through a list of labels. Each click advances position, wraps it back to
 * the start, shows the new label, and then passes the click on to an optional extra listener.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class ButtonSwitch extends Button implements View.OnClickListener {
	public ArrayList<String> arrayText;

	OnClickListener onClickListener1;

	public int position = 0;

	public ButtonSwitch(Context ctxt) {
		super(ctxt);
		setupViews();
	}

	public ButtonSwitch(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		setupViews();
	}

	private void setupViews() {
		setOnClickListener(this);
		updateUI();
	}

	/**
	 * Does nothing until arrayText is assigned; position must be a valid index into that list.
	 */
	public void updateUI() {
		if (arrayText != null) {
			setText(arrayText.get(position));
		}
	}

	public void setClickListener(OnClickListener onClickListener) {
		this.onClickListener1 = onClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				position++;
				// The modulo wraps the index: with three labels, position goes 0, 1, 2, then back
				// to 0.
				position = position % arrayText.size();
				updateUI();
				if(onClickListener1 != null) {
					onClickListener1.onClick(v);
				}
				break;
		}
	}

}
