/*
 * LinearLayout that fills itself with the yard-colour layout only when setupView is called; both
 * constructors cast the context, so it must be an Activity.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import selretor.com.ludiino.R;

public class YardColorView extends LinearLayout {
	private Activity act;
	public YardColorView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		act = (Activity) ctxt;
	}
	
	public YardColorView(Context context) {
		super(context);
		act = (Activity) context;
	}
	
	public void setupView(){
		LayoutInflater li = LayoutInflater.from(act);
		// Inflating into this with attachToRoot true adds the children directly, and each further
		// call adds another copy.
		li.inflate(R.layout.view_yard_color, this,true);
	}
}
