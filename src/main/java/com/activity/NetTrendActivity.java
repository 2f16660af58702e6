/*
 * Shows net-score trends and a putting and scoring report for one game. The StatisticsObject comes
 * from saved state or the launch intent and is written back on save. onCreate plots its score list
 * at once, while onResume starts a background fetch of the game analysis until one has been
 * received. On success the UI thread fills the putting table and adds one scoring row per
 * category, with hole numbers wrapped eight to an inner row.
 */
package com.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dacer.androidcharts.BarView;
import com.dacer.androidcharts.LineView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameAnalysis;
import com.obritor.ParAnalysis;
import com.obritor.Score;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class NetTrendActivity extends ParentActivity implements View.OnClickListener {
	BarView barView;
	ArrayList<Score> mArrayScore;
	LoadingDialogHelper diagHelper;
	/**
	 * Static handle to the live activity, set in onCreate before load() and before onResume can
	 * start the task; the background fetch passes it to the web service as its context.
	 */
	static NetTrendActivity instance;
	StatisticsObject mStatisticsObject;
	GameAnalysis gameAnalysis;
	/**
	 * Maximum hole-number labels per inner row of the scoring table; a category hit on 11 holes
	 * gets one row of 8 and one of 3.
	 */
	int HOLEPERLINEAR = 8;
	int[] mColors = { Color.CYAN, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, Color.WHITE, Color.GRAY, Color.MAGENTA };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.activity_net_trend);
		GoogleAnalyticsHelper.setupEvent(this, "Net Trend Screen", "Open Action", "");
		// Saved state takes priority over the intent extra, so the same statistics survive a
		// recreation; load() dereferences the object without a null check, so one of the two must
		// supply it.
		if (savedInstanceState != null) {
			mStatisticsObject = (StatisticsObject) savedInstanceState.getSerializable("StatisticsObject");
		} else {
			mStatisticsObject = (StatisticsObject) getIntent().getSerializableExtra("StatisticsObject");
		}

		instance = this;
		setTitle(getString(R.string.net));

		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		load();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("StatisticsObject", mStatisticsObject);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// gameAnalysis is assigned only by the task, so after a successful fetch returning to this
		// screen does not refetch; a null result leaves it null and the next onResume tries again.
		if (gameAnalysis == null) {
			GetDataThread thread = new GetDataThread();
			// Uses the shared thread pool instead of the default serial executor, so this fetch is
			// not queued behind other AsyncTasks.
			thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		super.onResume();
	}

	public void load() {
		mArrayScore = mStatisticsObject.getArrayScore();
		// Nothing is plotted when the score list is null or empty.
		if (mArrayScore != null && mArrayScore.size() != 0) {
			/* 画曲线图 */
			LineView lineView = (LineView) findViewById(R.id.line_view);
			ArrayList<String> test = new ArrayList<String>();
			// X-axis labels are 1-based positions in the score list: three scores give labels 1, 2
			// and 3.
			for (int i = 0; i < mArrayScore.size(); i++) {
				test.add(String.valueOf(i + 1));
			}
			lineView.setBottomTextList(test);
			lineView.setDrawDotLine(true);
			lineView.setShowPopup(3);
			randomSet(lineView);
			/* 画曲线图END */

		}
	}

	// get data from server and load UI
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;

		@Override
		protected void onPreExecute() {
			Log.d("onPreExecute", "first");
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			Log.d("onPreExecute", "doooooooooooo");
			// Runs off the UI thread and writes straight into the activity field; the null check
			// turns the result into 0 for success or -1 for failure.
			gameAnalysis = WebService.getGameAnalysis(instance, UserGolf.getInstance(mActivity).getToken(), null,
			        mStatisticsObject.getGameID());
			Log.d("onPreExecute", "doneeeeeeeee");
			if (gameAnalysis != null)
				return 0;

			return -1;
		}

		@Override
		protected void onPostExecute(Integer i) {
			// The report and scoring table are filled only on success; on failure nothing on
			// screen changes and no message appears.
			if (i == 0) {
				loadReport();
				loadScoreStats();
			}
		}
	}

	private void loadReport() {
		ParAnalysis putt = gameAnalysis.getPutt();
		TextView tvPuttAver = (TextView) findViewById(R.id.net_report_tv_put);
		tvPuttAver.setText(putt.average + "");
		tvPuttAver.setVisibility(View.VISIBLE);
		TextView tvH = (TextView) findViewById(R.id.net_report_tv_h);
		tvH.setVisibility(View.VISIBLE);

		// The last-game and last-five-games comparison rows are revealed only when the analysis
		// covers more than 9 holes, so an 18-hole game shows them and a 9-hole game does not.
		if (gameAnalysis.no_hole > 9) {
			TextView tvH1 = (TextView) findViewById(R.id.net_report_tv_hvslast);
			TextView tvH2 = (TextView) findViewById(R.id.net_report_tv_hvslast5);
			LinearLayout lnLast = (LinearLayout) findViewById(R.id.lnLast);
			LinearLayout lnLast5 = (LinearLayout) findViewById(R.id.lnLast5);
			tvH1.setVisibility(View.VISIBLE);
			tvH2.setVisibility(View.VISIBLE);
			lnLast.setVisibility(View.VISIBLE);
			lnLast5.setVisibility(View.VISIBLE);
		}

		TextView tvLastAverage4 = (TextView) findViewById(R.id.net_report_tv_last);
		ImageView imageViewTV4 = (ImageView) findViewById(R.id.net_report_iv_last);
		TextView tvLast5PuttAver = (TextView) findViewById(R.id.net_report_tv_last5);
		ImageView ivLast5 = (ImageView) findViewById(R.id.net_report_iv_last5);
		tvLastAverage4.setText("" + putt.compare_last_game_1);
		// A zero difference hides the arrow; a positive difference shows the down arrow and a
		// negative one the up arrow, so 1 gives the down arrow and -1 the up arrow.
		if (putt.compare_last_game_1 == 0)
			imageViewTV4.setVisibility(View.GONE);
		else
			imageViewTV4.setImageResource(putt.compare_last_game_1 > 0 ? R.drawable.icon_report_downarrow : R.drawable.icon_report_uparrow);
		tvLast5PuttAver.setText("" + putt.compare_last_game_5);
		if (putt.compare_last_game_5 == 0)
			ivLast5.setVisibility(View.GONE);
		else
			ivLast5.setImageResource(putt.compare_last_game_5 > 0 ? R.drawable.icon_report_downarrow : R.drawable.icon_report_uparrow);

		((TableLayout) findViewById(R.id.tblPutt)).setVisibility(View.VISIBLE);

	}

	/**
	 * Appends a bold header row, then one row per scoring category with a nonzero hole count, in
	 * the order the scoring map's key set yields; each call adds rows again, so it relies on being
	 * run once per fetch.
	 */
	private void loadScoreStats() {

		LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout tl = (LinearLayout) findViewById(R.id.net_trend_report_score_table);
		LinearLayout head = (LinearLayout) vi.inflate(R.layout.view_net_trend_table_row, null);

		TextView tvScoring = (TextView) head.findViewById(R.id.net_report_tv_hscoring);
		tvScoring.setTypeface(null, Typeface.BOLD);
		tvScoring.setText(getResources().getString(R.string.net_report_tv_scoring));
		TextView tvPercentage = (TextView) head.findViewById(R.id.net_report_tv_hpercent);
		tvPercentage.setTypeface(null, Typeface.BOLD);
		tvPercentage.setText(getResources().getString(R.string.net_report_tv_percentage));
		TextView tvHole = (TextView) vi.inflate(R.layout.view_net_trend_tv, null);
		tvHole.setTypeface(null, Typeface.BOLD);
		tvHole.setText(getResources().getString(R.string.net_report_tv_hole_number));
		LinearLayout lnHole = (LinearLayout) head.findViewById(R.id.net_report_ln_hhole);
		lnHole.addView(tvHole);
		tl.addView(head);

		ParAnalysis par;
		for (String key : gameAnalysis.scoring.keySet()) {
			par = gameAnalysis.scoring.get(key);
			if (par.no_hole == 0) {
			}
			else {
				LinearLayout scoring = (LinearLayout) vi.inflate(R.layout.view_net_trend_table_row, null);
				TextView tvPar = (TextView) scoring.findViewById(R.id.net_report_tv_hempty);
				tvPar.setTypeface(null, Typeface.BOLD);
				// Keys not listed here leave the category label with its layout text.
				switch (key) {
					case "bogey":
						tvPar.setText(getString(R.string.bogey));
						break;
					case "bogey_2":
						tvPar.setText(getString(R.string.bogey2));
						break;
					case "bogey_3":
						tvPar.setText(getString(R.string.bogey3));
						break;
					case "bogey_4":
						tvPar.setText(getString(R.string.bogey4));
						break;
					case "bogey_5":
						tvPar.setText(getString(R.string.bogey5));
						break;
					case "par":
						tvPar.setText(getString(R.string.par));
						break;
					case "double_par":
						tvPar.setText(getString(R.string.double_par));
						break;
					case "birdie":
						tvPar.setText(getString(R.string.birdie));
						break;
					case "eagle":
						tvPar.setText(getString(R.string.eagle));
						break;
				}

				TextView tvScoring2 = (TextView) scoring.findViewById(R.id.net_report_tv_hscoring);
				tvScoring2.setText(Integer.toString(par.no_hole));
				TextView tvPercentage2 = (TextView) scoring.findViewById(R.id.net_report_tv_hpercent);
				// Share of all analysed holes in whole percent, truncated by integer division: 5
				// of 18 holes gives 500 / 18 = 27%.
				tvPercentage2.setText(Integer.toString(par.no_hole * 100 / (gameAnalysis.no_hole)) + "%");
				// Inner rows needed, rounded up: 11 holes at 8 per row gives ceil(1.375) = 2.
				int linears = (int) Math.ceil(par.no_hole * 1.0 / HOLEPERLINEAR);
				for (int i = 0; i < linears; i++) {
					LinearLayout child = (LinearLayout) vi.inflate(R.layout.view_net_trend_linear_hole, null);
					// Each inner row takes the next slice of at_hole and stops early at the
					// array's end: with 11 entries, row 0 takes indexes 0 to 7 and row 1 takes 8
					// to 10.
					for (int k = i * HOLEPERLINEAR; (k < (i + 1) * HOLEPERLINEAR) && (k < par.at_hole.length); k++) {
						TextView tvHole2 = (TextView) vi.inflate(R.layout.view_net_tv_hole_num, null);
						tvHole2.setText(Integer.toString(par.at_hole[k]));
						child.addView(tvHole2);
					}
					LinearLayout n = (LinearLayout) scoring.findViewById(R.id.net_report_ln_hhole);
					n.addView(child);
				}
				tl.addView(scoring);
			}
		}
	}

	/**
	 * Plots each score's net value in list order as a single series; LineView takes a list of
	 * series, so the one list is wrapped in an outer list.
	 */
	private void randomSet(LineView lineView) {
		int count = mArrayScore.size();

		ArrayList<Integer> dataList = new ArrayList<Integer>();

		for (int i = 0; i < count; i++) {
			dataList.add(mArrayScore.get(i).getNetValue());
		}
		ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
		dataLists.add(dataList);
		lineView.setDataList(dataLists);
		lineView.showPopup = false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The header's left button closes the screen.
			case R.id.button_left: {
				finish();
				break;
			}
		}

	}
}
