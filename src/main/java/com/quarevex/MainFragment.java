package com.quarevex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.obritor.newmodel.Currency;
import com.services.WebService;

import java.util.List;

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
        final MySnappyDB snappy = new MySnappyImpl(getActivity());
        if (snappy.getCurrencies() == null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    List<Currency> rates = WebService.getCurrency();
                    if (rates != null) {
                        snappy.updateCurentcy(rates);
                    }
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
