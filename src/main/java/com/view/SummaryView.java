/*
 * Places a ComparisonReportView for a game inside the chart container and can capture the whole
 * view as a Bitmap.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.androidLib;
import com.obritor.GameTotal;

import selretor.com.ludiino.R;

public class SummaryView extends LinearLayout implements View.OnClickListener {
	private Activity  mContext;

	public SummaryView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	public SummaryView(Context context) {
		super(context);
		mContext = (Activity) context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_hole_summay, this, true);
	}

	/**
	 * Builds a new report on every call and clears the container first, so a repeated load
	 * replaces the chart instead of stacking another one.
	 */
	public void load(GameTotal game, FragmentManager fragment) {
		LinearLayout chart = (LinearLayout) findViewById(R.id.chart);
		ComparisonReportView comparison = new ComparisonReportView(getContext());
		comparison.setupViews(game, fragment);
		chart.removeAllViews();
		chart.addView(comparison);
	}

	/**
	 * The chart appears in the image only if load() ran before this call.
	 */
	public Bitmap saveImage() {
		Bitmap bit = androidLib.getBitmapFromView(this);
		return bit;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
