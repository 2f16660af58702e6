/*
 * Shows a paged comparison report for a game: a ViewPager with an overview page and up to two
 * hole-range pages, with back and next buttons, header links and a net/gross toggle. init inflates
 * the layout and wires the controls, and setupViews must follow to build the adapter, since the
 * pager listeners use mPagerAdapter and game. The page count depends on how many scores the first
 * user has and on game.isInputAllHole. After each page change changeElementApperance maps the
 * pager position to the overview, hole 1-9 or hole 10-18 header state.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adapter.ComparisonPagerAdapter;
import com.obritor.GameTotal;

import selretor.com.ludiino.R;

public class ComparisonReportView extends LinearLayout {

	/**
	 * Page count: 3 when the first user has more than 9 scores, else 2, minus one when
	 * isInputAllHole returns more than -1.
	 */
	int mSliders;
	/**
	 * Paging
	 */
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	
	private Activity mContext;
	
	TextView tv_total19;
	TextView tv_total1018;
	LinearLayout ln_total;
	LinearLayout ln_total1018;
	LinearLayout ln_hole19;
	LinearLayout ln_hole1018;
	LinearLayout ln_overview;
	GameTotal game;
	RadioGroup mToggleNetGross;
	TextView mTVCluster;
	
	Button mBackBtn;
	Button mNextBtn;
	public ComparisonReportView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity)ctxt;
		init();
	}
	
	public ComparisonReportView(Context ctxt) {
		super(ctxt);
		mContext = (Activity)ctxt;
		init();
	}

	public void setupViews(GameTotal game, FragmentManager fragment) {
		this.game = game;
		createSlider(fragment);
	}

	/**
	 * Initialize the views
	 */
	private void init() {
		inflate(mContext, R.layout.view_comparison, this);
		mToggleNetGross = (RadioGroup)findViewById(R.id.toggle);
		
		// Setting the same adapter again makes the pager rebuild its pages for the new toggle
		// state; the old position is then restored without animation.
		mToggleNetGross.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			  @Override
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			    int current = mPager.getCurrentItem();
			    mPager.setAdapter(mPagerAdapter);
			    mPager.setCurrentItem(current,false);
			  }
			});
		
		mTVCluster = (TextView)findViewById(R.id.tvCluster);
		ln_total = (LinearLayout)findViewById(R.id.ln_total);
		ln_total1018 = (LinearLayout)findViewById(R.id.ln_total1018);
		ln_hole19 = (LinearLayout)findViewById(R.id.ln_hole19);
		ln_hole1018 = (LinearLayout)findViewById(R.id.ln_hole1018);
		ln_overview = (LinearLayout)findViewById(R.id.ln_overview);
		mPager = (ViewPager)findViewById(R.id.comparison_pager);
		
		mBackBtn = (Button)findViewById(R.id.backBtn);
		
		mBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back and next move one page; the appearance methods disable each button when
				// there is no page in its direction.
				mPager.setCurrentItem(mPager.getCurrentItem() -1);
				
			}
		});
		
		mNextBtn = (Button)findViewById(R.id.nextBtn);
		mNextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() +1);
				
			}
		});
		
		tv_total19 = (TextView)findViewById(R.id.tv_total19);
		tv_total19.setPaintFlags(tv_total19.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		tv_total19.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Header links jump straight to pages 1 and 2.
				mPager.setCurrentItem(1);
			}
		});
		
		tv_total1018 = (TextView)findViewById(R.id.tv_total1018);
		tv_total1018.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2);
			}
		});
		tv_total1018.setPaintFlags(tv_total19.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Creates the slider for the current scorecard
	 */
	private void createSlider(FragmentManager fragment)
	{
		// With 18 scores this gives 3 pages and with 9 it gives 2; when isInputAllHole returns
		// more than -1, 18 scores give 2.
		mSliders = game.arrayUserScore.get(0).arrayScore.size() > 9 ? 3 : 2;
		
		if(game.isInputAllHole() > -1)
		{
			mSliders--;
		}
		
		mPager.setVisibility(View.VISIBLE);
		mPagerAdapter = new ComparisonPagerAdapter(fragment, mSliders ,game);
		mPager.setAdapter(mPagerAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Makes the activity rebuild its options menu for the newly selected page.
				ComparisonReportView.this.mContext.invalidateOptionsMenu();

				changeElementApperance();
			}

		});
		
		changeElementApperance();
	}
	

	private void changeElementApperance() {
		int current = mPager.getCurrentItem();
		// When the overview page is dropped, positions shift by one: with 2 such pages, positions
		// 0 and 1 show the hole 1-9 and hole 10-18 states.
		if(game.isInputAllHole() > -1)
		{
			current++;
		}
		
		switch (current) {
		case 0:
			changeOverviewAppearance();
			break;
		case 1:
			changeHole19Appearance();
			break;
		case 2:
			changeHole1018Appearance();
			break;

		default:
			break;
		}
		
	}

	private void changeOverviewAppearance() {
		mToggleNetGross.setVisibility(INVISIBLE);
		
		mTVCluster.setText(mContext.getString(R.string.comparison_over_view));
		
		mBackBtn.setBackgroundResource(R.drawable.back_disable);
		mBackBtn.setEnabled(false);
		
		mNextBtn.setBackgroundResource(R.drawable.next_active);
		mNextBtn.setEnabled(true);
		
		// The second total row appears only when there are three pages.
		if(mSliders < 3)
			ln_total1018.setVisibility(INVISIBLE);
		else ln_total1018.setVisibility(VISIBLE);
			
		ln_total.setVisibility(VISIBLE);
		ln_hole19.setVisibility(GONE);
		ln_hole1018.setVisibility(GONE);
		ln_overview.setVisibility(VISIBLE);
	}

	private void changeHole19Appearance() {
		
		mToggleNetGross.setVisibility(VISIBLE);
		mTVCluster.setText(mContext.getString(R.string.comparison_hole19));
		mBackBtn.setBackgroundResource(R.drawable.back_active);
		mBackBtn.setEnabled(true);
		// && binds before ||, so next is on with three pages and isInputAllHole at -1, or with two
		// pages when getMaxHole is above 9.
		if( mSliders > 2 && game.isInputAllHole() == -1 || (mSliders == 2 && game.getMaxHole() > 9 )) 
		{
			mNextBtn.setBackgroundResource(R.drawable.next_active);
			mNextBtn.setEnabled(true);
		}else {
			mNextBtn.setBackgroundResource(R.drawable.next_disable);
			mNextBtn.setEnabled(false);
		}
		
		// Without an overview page this is the first page, so back is turned off.
		if(game.isInputAllHole() > -1)
		{
			mBackBtn.setBackgroundResource(R.drawable.back_disable);
			mBackBtn.setEnabled(false);
		}
			
		
		ln_total.setVisibility(GONE);
		ln_hole19.setVisibility(VISIBLE);
		ln_hole1018.setVisibility(GONE);
		
	}

	private void changeHole1018Appearance() {
		mToggleNetGross.setVisibility(VISIBLE);
		mTVCluster.setText(mContext.getString(R.string.comparison_hole1018));
		mBackBtn.setBackgroundResource(R.drawable.back_active);
		mBackBtn.setEnabled(true);
		// Hole 10-18 is always the last page, so next is off.
		mNextBtn.setBackgroundResource(R.drawable.next_disable);
		mNextBtn.setEnabled(false);
		
		ln_total.setVisibility(GONE);
		ln_hole19.setVisibility(GONE);
		ln_hole1018.setVisibility(VISIBLE);
	}
	
}
