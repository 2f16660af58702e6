/*
 * Presents a menu of three reports for one statistics object and opens the matching report screen
 * for each tapped entry, handing that same object on as the StatisticsObject extra. The object is
 * read from saved state when the activity is recreated, otherwise from the launching intent, and
 * is saved again in onSaveInstanceState. A static field points at the live instance and is cleared
 * on destroy.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.StatisticsObject;

import selretor.com.ludiino.R;

public class ReportListActivity extends ParentActivity implements
		OnClickListener {
	/**
	 * Set in onCreate; onDestroy clears it only while it still refers to this activity, so an
	 * older instance destroyed after a newer one was created does not wipe the newer reference.
	 */
	static ReportListActivity instance;
	StatisticsObject mStatisticsObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set content
		initView(R.layout.activity_report_list);

		GoogleAnalyticsHelper.setupEvent(this, "ReportList Screen",
				"Open Action", "");

		if (savedInstanceState != null) {
			mStatisticsObject = (StatisticsObject) savedInstanceState
					.getSerializable("StatisticsObject");
		} else {
			mStatisticsObject = (StatisticsObject) getIntent()
					.getSerializableExtra("StatisticsObject");
		}

		instance = this;

		setTitle(getString(R.string.reports_list));
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);

		findViewById(R.id.txt_gross).setOnClickListener(this);
		findViewById(R.id.txt_net).setOnClickListener(this);
		findViewById(R.id.txt_GroupReport).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("StatisticsObject",
				mStatisticsObject);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void openGrossParActivity() {
		Intent mIntent = new Intent(ReportListActivity.this,
				GrossParActivity.class);
		mIntent.putExtra("StatisticsObject",
				mStatisticsObject);
		startActivity(mIntent);
	}

	private void openNetTrendActivity() {
		Intent mIntent = new Intent(ReportListActivity.this,
				NetTrendActivity.class);
		mIntent.putExtra("StatisticsObject",
				mStatisticsObject);
		startActivity(mIntent);
	}

	private void openGroupReportActivity() {
		Intent mIntent = new Intent(ReportListActivity.this,
				ComparasionActivity.class);
		mIntent.putExtra("StatisticsObject",
				mStatisticsObject);
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		// The parent class sees every click first; the switch then handles the back button and the
		// three report entries and ignores any other id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_left:
			finish();
			break;

		case R.id.txt_gross:
			openGrossParActivity();
			break;

		case R.id.txt_net:
			openNetTrendActivity();
			break;

		case R.id.txt_GroupReport:
			openGroupReportActivity();
			break;
		}
	}
}
