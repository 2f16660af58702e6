/*
 * Draws one ItemChart bar per player of a GameTotal, sorted by net score computed with
 * getHandicapComparasion, lowest first. Every bar shows the net value and carries its handicap,
 * whatever the current hole. Bar colours follow COLOR_LIST by rank and wrap after four, on a
 * 0..max scale built from gross totals plus 5, with a floor of 5.
 */
package com.brivelio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obritor.GameTotal;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ComparasionColumChart extends LinearLayout {
	Activity             			mContext;
	LinearLayout					layout_chart;
	int[] 							COLOR_LIST = {Color.YELLOW, Color.RED, Color.RED, Color.RED}; 

	public ComparasionColumChart(Context context) {
		super(context);
		mContext = (Activity)context;
		setupViews();
	}

	public ComparasionColumChart(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.chart_colum, this, true);
		this.layout_chart = (LinearLayout)this.findViewById(R.id.layout_chart);
	}
	
	public void setup(GameTotal game) {
		ArrayList<UserGolf> listUser = game.arrayUserScore;		
		if (listUser != null) {
			layout_chart.removeAllViews();
			
			int good = 1000;
			int min  = 0;
			int max  = getMaxScore(game);
			// A copy is sorted, so the game's own list keeps its order.
			listUser = new ArrayList<UserGolf>(listUser);
			Collections.sort(listUser, new SortScoreComparator());
			int count = 0;
			for (UserGolf user : listUser) {
				ItemChart item = new ItemChart(mContext);
				
				int value = (int)user.getTotalStrokers();
				int hdcp  = (int)user.getHandicapComparasion();
				value -= hdcp;
				
				item.setup(user, value, min, max, good, hdcp);
				
				// The colour index wraps modulo 4, so ranks 0, 4, 8 and so on are yellow and all
				// other ranks are red; after the fourth bar the count goes from 4 back to 0.
				item.setColorBar(this.COLOR_LIST[count]);
				count++ ;
				count %= COLOR_LIST.length;
				
				layout_chart.addView(item);				
			}
		}
	}
	
	
	int getNet(UserGolf user) {
		int value = (int)user.getTotalStrokers();
		int hdcp  = (int)user.getHandicapComparasion();
		
		return value - hdcp;
	}
	
	int getMaxScore(GameTotal game) {
		ArrayList<UserGolf> listUser = game.arrayUserScore;
		int max  = 5;
		for (UserGolf user : listUser) {
			int score = (int)user.getTotalStrokers();
			// With gross totals of 85 and 101 the max is 106.
			if ((score+5) > max)
				max = score + 5;			
		}
		
		return max;
	}
	public class SortScoreComparator implements Comparator<UserGolf> {

		@Override
		public int compare(UserGolf lhs, UserGolf rhs) {
			// Sorts ascending by the truncated net of total strokes minus getHandicapComparasion;
			// ties compare as 0.
			return getNet(lhs) > getNet(rhs) ? 1 : (getNet(lhs) == getNet(rhs) ? 0 : -1);
		}
	}
}
