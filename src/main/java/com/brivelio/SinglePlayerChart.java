/*
 * Plots the first player's stroke count for each hole as one line in a LineView. showChart labels
 * the x axis "1" through currentHole+1 and feeds the strokes for the same holes, clamping negative
 * counts to 0. The scores list is kept in mScores, which is only set by showChart.
 */
package com.brivelio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dacer.androidcharts.LineView;
import com.obritor.GameTotal;
import com.obritor.Score;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class SinglePlayerChart extends LinearLayout {
	Activity             mContext;
	ArrayList<Score> 	 mArrayScore;
	LineView lineView;
	
	int mCurrentHole;

	public SinglePlayerChart(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		setupViews();
	}

	public SinglePlayerChart(Context context) {
		super(context);
		mContext = (Activity)context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.chart_single_player, this, true);
		lineView = (LineView)findViewById(R.id.line_view);
	}
	
	public void showChart(GameTotal game, int currentHole) {
		mCurrentHole = currentHole;
		// Only the first player is charted, so the list must be non-empty and that player's
		// arrayScore must hold at least currentHole+1 entries.
		UserGolf user = (UserGolf) game.getArrayUserScore().get(0);
		
		mArrayScore = user.arrayScore;
		ArrayList<String> test = new ArrayList<String>();
		// A current hole of 2 gives the labels "1", "2" and "3", matching the three data points
		// below.
		for (int count=0; count <= mCurrentHole; count++)
	        test.add(String.valueOf(count+1));
	    lineView.setBottomTextList(test);
	    lineView.setDrawDotLine(false);
	    lineView.setShowPopup(3);

	    
	    ArrayList<Integer> dataList = new ArrayList<Integer>();
	    for (int count=0; count <= mCurrentHole; count++) {
	    	int stroke = mArrayScore.get(count).getStroke();
	    	// A stroke count of -1 is plotted as 0, so the line never dips below the axis.
	    	if (stroke < 0) stroke = 0;
	    	dataList.add(stroke);
	    }
	    
	    // LineView takes a list of series; this chart passes a single series.
	    ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
	    dataLists.add(dataList);
	    lineView.setDataList(dataLists);
	    // The popup flag is written directly on the view after the data is set.
	    lineView.showPopup = false;
	}
}
