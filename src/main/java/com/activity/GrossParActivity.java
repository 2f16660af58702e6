/*
 * Shows one game's strokes against par per hole as a line chart, plus a table of gross results per
 * par type fetched from the server. The StatisticsObject comes from the intent or from saved
 * state, and onSaveInstanceState writes it back so it survives recreation. onCreate draws the
 * chart from local scores through load and randomSet. onResume starts GetDataThread whenever no
 * analysis is loaded or its scoreAverage is empty, and a successful fetch rebuilds the table in
 * updateReportTable.
 */
package com.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dacer.androidcharts.LineView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameAnalysis;
import com.obritor.ParAnalysis;
import com.obritor.Score;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.view.GrossReportTableRow;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class GrossParActivity extends ParentActivity implements View.OnClickListener{
	/**
	 * Set in onCreate; the background task passes it as the context for the analysis request.
	 */
	static GrossParActivity instance;
	
	LoadingDialogHelper diagHelper;
	
	StatisticsObject mStatisticsObject;
	ArrayList<Score> mArrayScore;
	GameAnalysis gameAnalysis;
	
	// GrossReportTableRow rows are added to this layout
	LinearLayout tbl;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_gross_par);
        
        GoogleAnalyticsHelper.setupEvent(this, "Gross Par Screen", "Action open", "");
        if(savedInstanceState!=null)
        	mStatisticsObject = (StatisticsObject) savedInstanceState.getSerializable("StatisticsObject");
        else
        	mStatisticsObject = (StatisticsObject) getIntent().getSerializableExtra("StatisticsObject");
        
        instance = this;
        setTitle(getString(R.string.gross_par));
        
        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);
        
        tbl = (LinearLayout) findViewById(R.id.gross_tbl);
        tbl.setWeightSum(5.0F);
        
        load();
    }
    
	@Override
	protected void onResume() {
		// Because onResume follows onCreate, the first fetch happens on opening. The fetch repeats
		// on every resume until an analysis with a non-empty scoreAverage arrives.
		if(gameAnalysis==null || gameAnalysis.scoreAverage.size()==0){
			GetDataThread thread = new GetDataThread();
			thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		super.onResume();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	outState.putSerializable("StatisticsObject", mStatisticsObject);
    	super.onSaveInstanceState(outState);
    };
    
    public void load() {
    	// When the score list is null, the chart is left without data.
    	mArrayScore = mStatisticsObject.getArrayScore();
    	
    	if(mArrayScore!=null){
    		LineView lineView = (LineView) findViewById(R.id.line_view);
    		
    		ArrayList<String> test=new ArrayList<>();
    		// Bottom labels are 1-based positions, so three scores give the labels "1", "2" and
    		// "3".
    		for(int i=0; i!=mArrayScore.size(); i++){
    			test.add(String.valueOf(i+1));
    		}
    		lineView.setBottomTextList(test);
    		lineView.setDrawDotLine(true);
    		lineView.setShowPopup(3);
    		
    		randomSet(lineView);
    	}
    }
    
    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;
         
        @Override
        protected void onPreExecute() {
        }
         
        @Override
        protected Integer doInBackground(Integer... params) {
        	// Runs off the UI thread and stores the result straight into the activity field, which
        	// onResume and updateReportTable both read.
        	gameAnalysis = WebService.getGameAnalysis(
    				instance, 
    				UserGolf.getInstance(mActivity).getToken(),
    				null, 
    				mStatisticsObject.getGameID());
        	// A null analysis maps to -1, and the table is then left as it was, with no message to
        	// the user.
        	if(gameAnalysis!= null)
        		return 0;
        	return -1;
        }
         
        @Override
        protected void onPostExecute(Integer i) {
            if(i==0){
                updateReportTable();
            }
        }
    }

	private void updateReportTable() {
		// Walks backwards so removing a child does not shift the children still to be visited;
		// only GrossReportTableRow children are removed, and other children of the layout stay.
		for(int c=tbl.getChildCount()-1; c>=0; c--){
			if(tbl.getChildAt(c) instanceof GrossReportTableRow)
				tbl.removeViewAt(c);
		}
	  	// The first row is a summary loaded from the whole analysis; one row per par key follows.
	  	GrossReportTableRow tr = new GrossReportTableRow(this);
	  	tr.load(gameAnalysis);
	  	tbl.addView(tr);

    	// par and pT are paired by index, so both arrays must keep the same length and order.
    	String par[] = new String[]{"par_3","par_4","par_5","par_all"};
    	String pT[] = new String[]{"Par 3's","Par 4's","Par 5's","All pars"};
    	for(int i=0; i< par.length; i++){
    	  	ParAnalysis p = gameAnalysis.scoreAverage.get(par[i]);
    	  	tr = new GrossReportTableRow(this);
    		tr.load(gameAnalysis, p, pT[i]);
    		tbl.addView(tr);
    	}
    }
    
   private void randomSet(LineView lineView) {
	   	int dataNum = mArrayScore.size();
	   
        ArrayList<Boolean> arrayEnableDrawDot = new ArrayList<>();
        ArrayList<Boolean> arrayEnableDrawBottomLine = new ArrayList<>();
        ArrayList<Integer> dataList1 = new ArrayList<>();
        ArrayList<Integer> dataList2 = new ArrayList<>();
        // Builds two series of equal length, strokes in dataList1 and par in dataList2, one entry
        // per score.
        for (int i = 0; i < dataNum; i++) {
            dataList1.add(mArrayScore.get(i).getStroke());
            dataList2.add(mArrayScore.get(i).getPar());
        }
        
        // Each flag list is indexed like dataLists: series 0 (strokes) draws dots and no bottom
        // line, and series 1 (par) draws a bottom line and no dots.
        arrayEnableDrawDot.add(true);
        arrayEnableDrawBottomLine.add(false);
        
        arrayEnableDrawDot.add(false);
        arrayEnableDrawBottomLine.add(true);

        ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
        dataLists.add(dataList1);
        dataLists.add(dataList2);

        lineView.setDataList(dataLists);
        lineView.setDrawDot(arrayEnableDrawDot);
        lineView.setLineSize(2);
        lineView.setArrayEnableDrawBottomLine(arrayEnableDrawBottomLine);
        lineView.setShowPopup(3);
    }
    
    @Override
    public void onClick(View v) {
    	// The parent's handler runs first; the left button then closes the screen.
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.button_left:
			finish();
			break;
		default:
			break;
    	}
    }
}
