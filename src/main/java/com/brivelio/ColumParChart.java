/*
 * Draws one ItemParChart bar per hole for the first player of a GameTotal, from the first hole
 * through the current one. Each bar is labelled "Par n" and shows that hole's stroke count on a
 * shared 0..max scale, where max is the highest stroke count plus 5, with a floor of 5.
 */
package com.brivelio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obritor.GameTotal;
import com.obritor.Score;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ColumParChart extends LinearLayout {
	Activity           mContext;
	LinearLayout	   layout_chart;
	
	public ColumParChart(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		setupViews(ctxt);
	}

	public ColumParChart(Context context) {
		super(context);
		mContext = (Activity)context;
		setupViews(context);
	}

	private void setupViews(Context context) {
		LayoutInflater.from(mContext).inflate(R.layout.chart_par_colum, this, true);
		layout_chart = (LinearLayout)findViewById(R.id.layout_chart);
	}
	
	public void setup(GameTotal game) {
		// Only the first player is charted, so arrayUserScore must hold at least one entry.
		UserGolf user = game.arrayUserScore.get(0);
		// Passed through ItemParChart.setup as the time argument of ValueBar.animate.
		int good = 2000;
		int min  = 0;
		int max  = getMaxScore(game);
		
		layout_chart.removeAllViews();
		ArrayList<Score> mArrayScore = user.arrayScore;

		// The bound is inclusive: a current hole of 2 draws indices 0, 1 and 2, labelled Par 1 to
		// Par 3, so arrayScore needs at least currentHole+1 entries.
		for (int count=0; count <= game.getCurrentHole(); count++) {
			Score score = mArrayScore.get(count);
			ItemParChart item = new ItemParChart(mContext);
			
			int value = score.getStroke();
			item.setup("Par " + (count+1), value, min, max, good);
			layout_chart.addView(item);
		}
	}
	
	int getMaxScore(GameTotal game) {
		UserGolf user = game.arrayUserScore.get(0);
		ArrayList<Score> mArrayScore = user.arrayScore;
		// The max is taken over every hole in arrayScore, not only the holes drawn; strokes of 4,
		// 7 and 0 give a max of 12.
		int max  = 5;
		for (Score score : mArrayScore) {
			int value = score.getStroke();
			if ((value+5) > max)
				max = value + 5;			
		}
		
		return max;
	}
}
