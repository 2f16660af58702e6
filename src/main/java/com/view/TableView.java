/*
 * Renders one leaderboard row with position, name, gross, net and holes-through columns. Both
 * load() overloads fill the same TextViews. One takes a UserGolf and an explicit position. The
 * other takes a RankingObject, whose net arrives as a string.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.RankingObject;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

public class TableView extends LinearLayout implements View.OnClickListener {
	private Activity mContext;
	TextView txt_player_pos, txt_player_name, txt_player_gross, txt_player_net,
			txt_player_thru;

	public TableView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	public TableView(Context context) {
		super(context);
		mContext = (Activity) context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_table, this, true);
		txt_player_pos = (TextView) findViewById(R.id.txt_player_pos);
		txt_player_name = (TextView) findViewById(R.id.txt_player_name);
		txt_player_gross = (TextView) findViewById(R.id.txt_player_gross);
		txt_player_net = (TextView) findViewById(R.id.txt_player_net);
		txt_player_thru = (TextView) findViewById(R.id.txt_player_thru);
	}

	/**
	 * Re-fetches each TextView by id rather than using the fields set in setupViews().
	 */
	public void load(UserGolf user, int pos) {
		TextView txt_player_pos = (TextView) findViewById(R.id.txt_player_pos);
		txt_player_pos.setText(""+pos);
		
		TextView txt_player_name = (TextView) findViewById(R.id.txt_player_name);
		txt_player_name.setText(""+user.getDisplay_name());
		
		TextView txt_player_gross = (TextView) findViewById(R.id.txt_player_gross);
		// Gross and net are cast to int, which drops the fraction, e.g. 71.6 shows as 71.
		txt_player_gross.setText(""+(int)user.getTotalStrokers());
		
		TextView txt_player_net = (TextView) findViewById(R.id.txt_player_net);
		txt_player_net.setText(""+(int)user.getTotalNet());
		
		TextView txt_player_thru = (TextView) findViewById(R.id.txt_player_thru);
		txt_player_thru.setText(""+user.getThru());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void load(RankingObject arrayRanking) {
		txt_player_pos.setText(arrayRanking.getPosition());
		txt_player_name.setText(arrayRanking.getUserName());
		txt_player_gross.setText(arrayRanking.getGross());
		// A null or empty net leaves the column blank. Otherwise the string is parsed as a float
		// and truncated toward zero, e.g. "-2.5" shows as -2. A non-numeric string makes
		// Float.parseFloat throw NumberFormatException.
		String net = arrayRanking.getNet();
		if(TextUtils.isEmpty(net)) {
		txt_player_net.setText("");
		} else {
			int netInt = (int) Float.parseFloat(arrayRanking.getNet());
			txt_player_net.setText(""+netInt);
		}
		txt_player_thru.setText(arrayRanking.getThru());
	}
}
