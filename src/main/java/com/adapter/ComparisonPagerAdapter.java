/*
 * Pages through a fixed number of comparison screens for one game. Each page's fragment is built
 * from its position and the shared game total, and the page count is set once in the constructor.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarevex.ComparisonFragment;
import com.obritor.GameTotal;

public class ComparisonPagerAdapter extends FragmentStatePagerAdapter {

	private int NUM_PAGES;
	private GameTotal game;
	
	public ComparisonPagerAdapter(FragmentManager fm, int nUM_PAGES, GameTotal _game) {
		super(fm);
		NUM_PAGES = nUM_PAGES;
		game = _game;
	}

	@Override
	public Fragment getItem(int position) {
		return ComparisonFragment.create(position,game);
	}

	@Override
	public int getCount() {
		return NUM_PAGES;
	}

}
