package com.quarevex;

import android.support.v4.app.Fragment;

import selretor.com.ludiino.R;

/**
 * Golf courses, the home screen: all the courses of the country, and those near the user.
 */
public class MainFragment extends MainTabsFragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.golf_courses;
    }

    @Override
    protected int[] getTabTitles() {
        return new int[] {R.string.all, R.string.near_me};
    }

    @Override
    protected Fragment createPage(int position) {
        return position == 0 ? GolfCourseFragment.newInstance() : GolfCourseNearbyFragment.newInstance();
    }
}
