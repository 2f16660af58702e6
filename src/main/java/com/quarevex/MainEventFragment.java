/*
 * Shows four event tabs in the MainTabsFragment pager and adds a "+" button to the title bar that
 * opens event creation while the fragment is resumed. The nested MyEventsFragment loads the user's
 * events on a background AsyncTask. It reloads them on swipe-to-refresh and on EventBus notices
 * that arrive between onStart and onStop. The host activity must be MainActivity, because the
 * title button is taken from it.
 */
package com.quarevex;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.activity.MainActivity;
import com.activity.NewEventActivityV2;
import com.adapter.MyEventAdapterV2;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.services.WebService;
import com.velmetia.EventNotifier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentPublicEventsBinding;

import java.util.List;

/**
 * Events: public events, the user's own events and invitations, the user's bookings, and the
 * search for tee times to book. "OPEN_MY_EVENTS" opens on the user's events.
 */
public class MainEventFragment extends MainTabsFragment {

    public static MainEventFragment newInstance() {
        return new MainEventFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.events;
    }

    @Override
    protected int[] getTabTitles() {
        // These titles follow the same order as createPage's positions 0 to 3, so the two must
        // change together.
        return new int[] {R.string.public_events, R.string.my_events, R.string.my_bookings, R.string.book_tee_times};
    }

    @Override
    protected Fragment createPage(int position) {
        // Position 3, and any other position, falls to the tee-time search.
        switch (position) {
            case 0:
                return PublicEventsFragment.newInstance();
            case 1:
                return new MyEventsFragment();
            case 2:
                return BookingEventsFragment.newInstance();
            default:
                return BookTeeTimeFragment.newInstance();
        }
    }

    /** The title bar's right button makes a new golf event while the events show. */
    @Override
    public void onResume() {
        super.onResume();
        // The cast fails with ClassCastException if the host is not MainActivity.
        Button newEvent = ((MainActivity) getActivity()).mButtonRight;
        newEvent.setText("+");
        newEvent.setVisibility(View.VISIBLE);
        // Each resume sets a new listener, which replaces the one set before.
        newEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewEventActivityV2.class));
            }
        });
    }

    /**
     * Hiding the shared button on pause keeps the "+" from staying visible on screens that do not
     * set it.
     */
    @Override
    public void onPause() {
        ((MainActivity) getActivity()).mButtonRight.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected int getFirstPage() {
        // Index 1 is the my_events tab in getTabTitles.
        return getActivity().getIntent().getBooleanExtra("OPEN_MY_EVENTS", false) ? 1 : 0;
    }

    /**
     * The events the user created or was invited to, from last month to next month.
     */
    public static class MyEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * This binding is set in onCreateView, and the AsyncTask callbacks use it.
         */
        private FragmentPublicEventsBinding viewBinding;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_public_events, container, false);
            viewBinding.srlEvents.setOnRefreshListener(this);
            // The first load starts with the view, so a recreated view fetches again.
            new GetEventsThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return viewBinding.getRoot();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The fragment receives EventNotifier posts only between onStart and onStop. Changes
            // made while it is stopped are seen only at the next view creation or refresh.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() {
            EventBus.getDefault().unregister(this);
            super.onStop();
        }

        /** A new or changed event: the list is read again. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(EventNotifier event) {
            // A publish notice alone does not reload the list, while every other state reloads it.
            if (event.getState() != EventNotifier.EventState.EVENT_PUBLISHED) {
                onRefresh();
            }
        }

        @Override
        public void onRefresh() {
            new GetEventsThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private class GetEventsThread extends AsyncTask<Integer, Integer, List<Event>> {
            @Override
            protected void onPreExecute() {
                // During a swipe refresh the swipe spinner already shows, so the full-screen
                // loader appears only for other loads.
                if (!viewBinding.srlEvents.isRefreshing()) {
                    viewBinding.rlLoading.setVisibility(View.VISIBLE);
                }
                viewBinding.rlNoEvents.setVisibility(View.GONE);
            }

            @Override
            protected List<Event> doInBackground(Integer... params) {
                return WebService.getEventsV2(getActivity(), UserGolf.getInstance(getActivity()).getToken(), null, 1);
            }

            @Override
            protected void onPostExecute(List<Event> events) {
                // If the fragment was detached while the request ran, the result is dropped and
                // the views are not touched.
                if (getActivity() == null) {
                    return;
                }
                viewBinding.rlLoading.setVisibility(View.GONE);
                viewBinding.srlEvents.setRefreshing(false);
                // A new adapter is built on each load, so the whole list is replaced rather than
                // appended to.
                MyEventAdapterV2 adapter = new MyEventAdapterV2(getActivity(), events);
                adapter.setOnInfoEventClickListener(new MyEventAdapterV2.OnInfoEventClickLisnter() {
                    @Override
                    public void onClicked(View v, Event event) {
                        PublicEventsFragment.showDescription(viewBinding.rootView, v, event);
                    }
                });
                viewBinding.lvEvent.setAdapter(adapter);
                // Both a null result and an empty result show the no-events view.
                viewBinding.rlNoEvents.setVisibility(events == null || events.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
