/*
 * Displays a hole's stroke and putt counts, or a default label when no strokes are recorded.
 * updateUI() switches between the two states by changing visibility.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selretor.com.ludiino.R;

public class StrokerView extends LinearLayout {
	private Context  mContext;

	public StrokerView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = ctxt;
		setupViews();
	}

	public StrokerView(Context context) {
		super(context);
		mContext = context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_stroker, this, true);
		txt_show_strokers = (TextView) findViewById(R.id.txt_show_strokers);
		txt_show_putts = (TextView) findViewById(R.id.txt_show_putts);
		txt_show_default = (TextView) findViewById(R.id.txt_show_default);
	}
	 TextView txt_show_strokers, txt_show_putts, txt_show_default;
	/**
	 * A negative stroke count means no score: both counts are hidden and the default label is
	 * shown. Otherwise zero putts shows a blank, e.g. (4, 0) displays "4" with an empty putt
	 * field.
	 */
	public void updateUI(int stroker, int put) {
		if(stroker<0) {
			txt_show_strokers.setVisibility(View.GONE);
			txt_show_putts.setVisibility(View.GONE);
			txt_show_default.setVisibility(View.VISIBLE);
		} else {
		txt_show_strokers.setVisibility(View.VISIBLE);
		txt_show_putts.setVisibility(View.VISIBLE);
		txt_show_default.setVisibility(View.GONE);
		txt_show_strokers.setText(""+stroker);
		if(put==0) {
			txt_show_putts.setText(""+"");
		} else {
			txt_show_putts.setText(""+put);
		}
	}
	}
}
