/*
 * Shows one notification, received as a Serializable "NotificationObject" extra or restored from
 * saved state, with its title, detail and formatted creation time. If the notification is not yet
 * read, onCreate starts postRead on the thread pool, which sends the notification's id to
 * WebService.addRead behind a loading overlay. The left top-bar button finishes the activity.
 */
package com.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obritor.NotificationObject;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationDetailActivity extends ParentActivity {

    static NotificationDetailActivity instance;
    private TextView tv_title, tv_date, tv_detail;
    private NotificationObject notificationObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.item_notification_detail);
        // Checks the saved bundle first, so after recreation the object stored by
        // onSaveInstanceState is used instead of the launch intent.
        if (savedInstanceState != null) {
            notificationObject = (NotificationObject) savedInstanceState.getSerializable("NotificationObject");
        } else {
            notificationObject = (NotificationObject) getIntent().getSerializableExtra("NotificationObject");
        }
        instance = this;
        setTitle(getString(R.string.notifications));

        tv_title = (TextView) findViewById(R.id.text_notify_title);
        tv_date = (TextView) findViewById(R.id.text_notify_date);
        tv_detail = (TextView) findViewById(R.id.text_notify_detail);

        if (notificationObject != null) {
            tv_title.setText(notificationObject.getTitle());
            tv_detail.setText(notificationObject.getDetail());
            // date_create holds seconds since the epoch as text and is multiplied by 1000 to get
            // milliseconds, e.g. "1500000000" gives 1500000000000L. Long.parseLong throws
            // NumberFormatException on null or non-numeric text.
            long timeDateon = Long.parseLong(notificationObject.getDate_create());
            tv_date.setText(Ulti.getDate(timeDateon * 1000, "HH:mm dd-MM-yyyy"));
        }

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        // Routes the click to this class's onClick, where button_left finishes the activity.
        button_left.setOnClickListener(this);

        if (notificationObject != null && !notificationObject.isIs_read()) {
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the request run alongside other
            // AsyncTasks rather than wait in the default serial queue.
            new postRead().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("NotificationObject", notificationObject);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * notificationObject is non-null whenever this runs, because onCreate starts the task only
     * after a null check.
     */
    private class postRead extends AsyncTask<Integer, Integer, List<StatisticsObject>> {


        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
        }


        @Override
        protected List<StatisticsObject> doInBackground(Integer... arrays) {

            // The double-brace initializer builds a one-element list that holds only this
            // notification's id.
            WebService.addRead(UserGolf.getInstance(NotificationDetailActivity.this).getToken(), new ArrayList<String>() {
                {
                    add(notificationObject.getId());
                }
            });
            // Always returns null, so onPostExecute ignores its argument and only removes the
            // overlay.
            return null;

        }

        @Override
        protected void onPostExecute(List<StatisticsObject> events1) {
            hideLoading();


        }
    }

}
