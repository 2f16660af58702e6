/*
 * On view creation, resets the app's notification badge count and fetches the user's notifications
 * with their login token. The fetch runs as a background task. A progress bar replaces the list
 * until the task ends. The list is filled only when the service returned a non-null array.
 */
package com.quarevex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NotificationsTabFragment extends Fragment {
	LoadingDialogHelper diagHelper;
	/**
	 * Written on the background thread and read in onPostExecute on the main thread.
	 */
	ArrayList<NotificationObject> mArrayTotal;
	NotificationAdapter adapter;
	ListView listview;
	ArrayList<EventGolf> arrayMonth;
	ProgressBar progressBar;
	int[] monthArray;
	int currentMonthIndex = 0;

	public static NotificationsTabFragment newInstance() {
		NotificationsTabFragment f = new NotificationsTabFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_messages_tab_notifications, container, false);
		GoogleAnalyticsHelper.setupEvent(getActivity(), "Notification Screen", "Open Action", "");

		progressBar = (ProgressBar) v.findViewById(R.id.progressBarNotification);
		listview = (ListView) v.findViewById(R.id.lv_events);

		// The badge is cleared as soon as the screen opens, before the fetch completes.
		BadgeNotifUtils.clearNotificationCount();
		BadgeNotifUtils.showBadgeNumber();
		// Runs on the thread pool so the task is not queued behind other AsyncTasks on the default
		// serial executor.
		new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return v;
	}

	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			mArrayTotal = WebService.getNotifications(getActivity(), UserGolf.getInstance(getActivity()).getToken(), "");
			// A null response maps to -1, so onPostExecute skips setupView and the list stays
			// empty.
			if (mArrayTotal == null) {
				return -1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			hideLoading();
			if (result == 0) {
				setupView(mArrayTotal);
			}
		}
	}

	private void setupView(ArrayList<NotificationObject> array) {
		// A new adapter is built on each successful load rather than updating an existing one.
		adapter = new NotificationAdapter(getActivity(), array);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	private void hideLoading() {
		progressBar.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
}
