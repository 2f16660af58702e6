/*
 * Supplies a fragment pager with pages taken straight from a caller-supplied list, so page count
 * and page order follow that list. Only positions 0 and 1 get a localized tab title from string
 * resources.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import selretor.com.ludiino.R;

import java.util.List;

public class AdapterViewPagerTeeTimeWithTab extends FragmentPagerAdapter {
    private List<Fragment> listFrament;
    private Context mContext;

    public AdapterViewPagerTeeTimeWithTab(Context context, FragmentManager fm, List<Fragment> list) {
        super(fm);
        listFrament = list;
        this.mContext = context;
    }

    public List<Fragment> getListFragment() {
        return listFrament;
    }

    @Override
    public Fragment getItem(int position) {
        return listFrament.get(position);
    }

    @Override
    public int getCount() {
        return listFrament.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles are tied to position, not to the fragment, so reordering the list leaves the
        // two labels in place; a third or later page shows the fixed placeholder text.
        if (position == 0) {
            return mContext.getString(R.string.teetime_tab1);
        } else if (position == 1) {
            return mContext.getString(R.string.teetime_tab2);
        }
        return "nullll!";
    }

}
