/*
 * Loads and shows a group comparison report for a StatisticsObject taken from the intent or from
 * saved state. init hides the report view, shows a loading panel and starts GetDataThread. That
 * task fetches the report in the background using the user's token and the stored group for the
 * game id. On success the report view is filled through setupViews with the fragment manager; on
 * failure the spinner is hidden and a toast is shown.
 */
package com.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameTotal;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.IOSystem;
import com.view.ComparisonReportView;

import selretor.com.ludiino.R;

public class ComparasionActivity extends ParentActivity implements View.OnClickListener{

	LoadingDialogHelper diagHelper;
	ComparisonReportView mComp;
	GameTotal game;
	StatisticsObject mStatisticsObject;
	/**
	 * Static reference set in onCreate; the background task uses it as the context for its web and
	 * storage calls.
	 */
	static ComparasionActivity instance;
	LinearLayout ln_progress;
	FragmentManager mFragment;
	 @Override
	 public void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 	initView(R.layout.activity_group_report);
		 	GoogleAnalyticsHelper.setupEvent(this,"Group Report Screen", "Action open", "");
		 	// Saved state takes precedence over the intent, so a recreated screen reuses the
		 	// object stored in onSaveInstanceState.
		 	if(savedInstanceState!=null){
		 		 mStatisticsObject = (StatisticsObject) savedInstanceState.getSerializable("StatisticsObject");
		 	}
		 	else{
		       mStatisticsObject = (StatisticsObject)this.getIntent().getSerializableExtra("StatisticsObject");
		 	}
		       instance = this;
		 	setTitle(getString(R.string.comparison_3));
		 	Button button_left = (Button)this.findViewById(R.id.button_left);
			 button_left.setVisibility(View.VISIBLE);
			 button_left.setOnClickListener(this);
		 	init();
		 	
	    }
	 
	 private void init(){
		 mComp = (ComparisonReportView)findViewById(R.id.ln_comparisonview);
		 ln_progress = (LinearLayout) findViewById(R.id.loadingPanel);
		 mComp.setVisibility(View.GONE);
		 ln_progress.setVisibility(View.VISIBLE);
		 
		 mFragment = getSupportFragmentManager();
		 // Runs on the thread pool rather than AsyncTask's default serial executor, so the fetch
		 // is not queued behind other tasks.
		 new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	 }
	 
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
		 outState.putSerializable("StatisticsObject", mStatisticsObject);
		super.onSaveInstanceState(outState);
	}
	 
	 private class GetDataThread extends AsyncTask<Integer, Integer, Integer>{

	       LoadingDialogHelper diagHelper;
	       
	        @Override
	        protected void onPreExecute() {
	        }
	        @Override
			protected Integer doInBackground(Integer... arg0)
	        {
	        		game = WebService.getGroupReport(instance, mStatisticsObject, UserGolf.getInstance(mActivity).getToken(),IOSystem.getGroup(instance,mStatisticsObject.getGameID()));
	        		// A null report maps to -1, which selects the error toast in onPostExecute.
	        		return (game != null)?0:-1;
	        	
	        }
	        @Override
			protected void onPostExecute(Integer i) {
	        	if(i == 0){
	        		mComp.setVisibility(View.VISIBLE);
	        		ln_progress.setVisibility(View.GONE);
	        		mComp.setupViews(game,mFragment);
	        	}
	        	else{
	        		ln_progress.setVisibility(View.GONE);
	        		Toast.makeText(ComparasionActivity.this, "Unable to load the report. Please try again.", Toast.LENGTH_LONG).show();
	        	}
	        }
	  }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_left:
           // The left button closes the screen without setting a result.
           finish();
			break;
		default:
			break;
		}
	}

}
