/*
 * Shows the signed-in user's notifications in a list. onCreate logs an analytics event, resets the
 * badge count and starts GetDataThread. That task shows the progress bar, fetches the
 * notifications off the UI thread, and on success binds them to the ListView through a
 * NotificationAdapter. Pressing back relaunches MainActivity in a fresh task before the activity
 * finishes.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.adapter.NotificationAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.NotificationObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.BadgeNotifUtils;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class NotificationActivity extends ParentActivity3 implements View.OnClickListener {

    /**
     * Points to the most recently created instance; it is set in onCreate and used as the Context
     * for the adapter and the web-service call.
     */
    static NotificationActivity instance;

    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * AsyncTask runs the second only after the first returns.
     */
    ArrayList<NotificationObject> mArrayTotal;
    ArrayList<EventGolf> arrayMonth;

    @Override
    public void onBackPressed() {
        // Starts MainActivity with NEW_TASK|CLEAR_TASK, which clears the current task; super then
        // finishes this activity as usual.
        openEventScreen();
        super.onBackPressed();
    }

    int[] monthArray;
    int currentMonthIndex = 0;

    ListView listview;

    NotificationAdapter adapter;
    LoadingDialogHelper diagHelper;
    ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_notification);
        instance = this;
        GoogleAnalyticsHelper.setupEvent(NotificationActivity.this, "Notification Screen", "Open Action", "");
        setTitle(getString(R.string.notification));

        progressBar = (ProgressBar) findViewById(R.id.progressBarNotification);
        listview = (ListView) findViewById(R.id.lv_events);

        BadgeNotifUtils.clearNotificationCount();
        BadgeNotifUtils.showBadgeNumber();

        // Must run after both findViewById calls, because onPreExecute calls showLoading, which
        // touches progressBar and listview.
        new GetDataThread().execute();

    }

    /**
     * Builds a new adapter on every call, so each load replaces the whole list rather than
     * appending to it.
     */
    private void setupView(ArrayList<NotificationObject> array) {
        adapter = new NotificationAdapter(instance, array);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {



            }
        });
    }


    /**
     * showLoading and hideLoading swap visibility so that exactly one of the progress bar or the
     * list is shown.
     */
    public void showLoading() {

        progressBar.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }

    public void hideLoading() {

        progressBar.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);

    }

    private void openEventScreen() {
        setResult(Activity.RESULT_CANCELED);
        Intent i = new Intent(this, MainActivity.class);
        // The FRAGMENT_TAG extra carries a fully qualified fragment class name for MainActivity.
        i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            default:
                break;
        }
    }


    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {


        @Override
        protected void onPreExecute() {
            showLoading();
        }


        @Override
        protected Integer doInBackground(Integer... arrays) {

            // A null result means failure and maps to -1; any list, even an empty one, maps to 0.
            mArrayTotal = WebService.getNotifications(instance, UserGolf.getInstance(mActivity).getToken(),"");
            return mArrayTotal != null ? 0 : -1;

        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            // Runs on both outcomes, so a failed load leaves an empty but visible list instead of
            // a spinner that never stops.
            hideLoading();
            if (errorCode == 0) {

                setupView(mArrayTotal);
            }
        }
    }


}
