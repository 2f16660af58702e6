/*
 * Builds a single chart row from item_chart: the player's avatar beside a ValueBar. setup sets the
 * bar's range, passes the handicap as an int and animates the bar from min to value, using time as
 * the animation argument. It then applies the interval, font, text sizes and colours. setColorBar
 * sets the bar's column colour independently of setup.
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
import com.obritor.UserGolf;
import com.solnelio.valuebar.ValueBar;
import com.solnelio.valuebar.colors.RedToGreenFormatter;
import com.view.UserAvatarView;

import selretor.com.ludiino.R;

public class ItemChart extends LinearLayout {
	Activity             	 mContext;
	ValueBar 				 mValueBars;
	UserAvatarView			 img_char_avatar;
	RoundedImageView     	 img_bg;
	RoundedImageView     	 img_avatar;
	TextView			 	 txt_avatar;
	View 					 convertView;
	
	public ItemChart(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		setupViews();
	}

	public ItemChart(Context context) {
		super(context);
		mContext = (Activity)context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.item_chart, this, true);
		mValueBars = (ValueBar)findViewById(R.id.valueBar1);
		img_char_avatar = (UserAvatarView)findViewById(R.id.img_chart_avatar);
	}
	
	public void setColorBar(int color) {
		// Forwards the colour straight to the bar; ComparasionColumChart and ColumChart pick it by
		// the player's rank.
		mValueBars.setColorColumm(color);
	}
	
	public void setup(UserGolf user, int value, int min, int max, int time, float HDCP) {		
		img_char_avatar.updateUI(user);
			
		// The font is loaded from assets on every setup call, so OpenSans-Light.ttf must be
		// present in the app's assets.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf");

        mValueBars.setTouchEnabled(false);
        mValueBars.setDrawMinMaxText(false);
        mValueBars.setMinMax(min, max);
        // The float handicap is truncated, so 12.9 is drawn as 12.
        mValueBars.setHDCP((int)HDCP);
        // The bar animates up from min, which the charts pass as 0, to value.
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
