/*
 * Builds a single per-hole chart row from item_par_chart: a text label, such as "Par 3", beside a
 * ValueBar. setup sets the label, sets the bar's 0..max range and animates it to value, using time
 * as the animation argument. It then applies the same styling as the player bars, with no avatar
 * and no handicap.
 */
package com.brivelio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.RoundedImageView;
import com.solnelio.valuebar.ValueBar;
import com.solnelio.valuebar.colors.RedToGreenFormatter;

import selretor.com.ludiino.R;

public class ItemParChart extends LinearLayout {
	Activity             	mContext;
	ValueBar 				mValueBars;
	RoundedImageView     	img_bg;
	RoundedImageView     	img_avatar;
	TextView			 	txt_avatar;
	View 					convertView;
	
	public ItemParChart(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		setupViews();
	}

	public ItemParChart(Context context) {
		super(context);
		mContext = (Activity)context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.item_par_chart, this, true);
		mValueBars = (ValueBar)findViewById(R.id.valueBar1);
	}
	
	public void setup(String text, int value, int min, int max, int time) {		
		// The label view is looked up on each setup call rather than cached in setupViews.
		TextView txt_par_number = (TextView)findViewById(R.id.txt_par_number);
		txt_par_number.setText(text);
		// The font is loaded from assets on every call, so OpenSans-Light.ttf must be present
		// there.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf");

		
        mValueBars.setTouchEnabled(false);
        mValueBars.setDrawMinMaxText(false);
        mValueBars.setMinMax(min, max);
        mValueBars.animate(min, value, time);
        
        // snap the bar to intervals of squares
        mValueBars.setInterval(1f);
        mValueBars.setDrawBorder(false);
        mValueBars.setValueTextSize(14);
        mValueBars.setMinMaxTextSize(16);
        mValueBars.setValueTextTypeface(tf);
        mValueBars.setMinMaxTextTypeface(tf);
        mValueBars.setColorFormatter(new RedToGreenFormatter());
        mValueBars.setOverlayColor(Color.BLACK);
	}
}
