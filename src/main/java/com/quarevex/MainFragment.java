package com.quarevex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivenia.MySnappyImpl;
import com.dialog.ChooseCurrencyDialog;

import selretor.com.ludiino.R;

/**
 * Golf courses, the home screen: all the courses of the country, and those near the user.
 */
public class MainFragment extends MainTabsFragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /** Keeps the exchange rates tee-time prices are shown in (api/task/get_currency), while none are kept. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getActivity().getApplicationContext();
        if (new MySnappyImpl(context).getCurrencies() == null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    ChooseCurrencyDialog.keepRatesFromServer(context);
                }
            });
        }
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
