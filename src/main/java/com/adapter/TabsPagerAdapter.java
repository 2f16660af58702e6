/*
 * Supplies the two pages of a tab pager for one tee time. Page 0 is a BlockedFragment given the
 * tee time as the serialized argument "teetime", and page 1 comes from PaymentFragment.getInstance
 * with the same tee time.
 */
package com.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarevex.BlockedFragment;
import com.quarevex.PaymentFragment;
import com.obritor.TeeTime;

public class TabsPagerAdapter extends FragmentPagerAdapter{
		
	private TeeTime tee;
	/**
	 * Holds only the fragment that was created last.
	 */
	Fragment frag;
	public TabsPagerAdapter(FragmentManager fm,TeeTime teedata) {
		super(fm);
		
		tee = teedata;
		
	}
	
	@Override
	public Fragment getItem(int index) {
		Bundle args;
		switch (index) {
			case 0:
				this.frag = new BlockedFragment();
				args = new Bundle();
				args.putSerializable("teetime", tee);
				
				frag.setArguments(args);
				return frag;
				 
			case 1:
				this.frag = PaymentFragment.getInstance(tee);
				return frag;
				 
		}
 
		// Reached only for an index other than 0 or 1, which the count of 2 keeps the pager from
		// asking for.
		return null;
	}
 
	@Override
	public int getCount() {
		return 2;
	}

}
