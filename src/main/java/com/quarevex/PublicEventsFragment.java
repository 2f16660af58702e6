/*
 * Lists public events from the web service in a swipe-to-refresh list and keeps that list in step
 * with other screens. Each load runs in a GetDataThread on the thread pool. A non-empty result
 * replaces eventList and builds a fresh adapter, while a null or empty result shows the no-events
 * view. From the first resume until destroy, the fragment is on the EventBus, where newly
 * published events go to the top of the list. Results from the chat room update the comment, badge
 * and like counts of the row that was opened.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.ChatRoomActivityV2;
import com.adapter.PublishedAdapterV2;
import com.velmetia.EventNotifier;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.services.WebService;
import com.utils.SystemUtils;
import com.view.PopoverView;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentPublicEventsBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    public static PublicEventsFragment newInstance() {
        PublicEventsFragment fragment = new PublicEventsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentPublicEventsBinding viewBinding;
    private PublishedAdapterV2 adapter;
    private List<Event> eventList;

    /**
     * Request code for the chat room. onActivityResult accepts results only under this code.
     */
    public static final int SHOW_PUBLIC_EVENT = 12;
    private ViewGroup viewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_public_events, container, false);
        viewGroup = container;
        // The list starts empty so bus events that arrive before the first load completes have a
        // list to go into.
        eventList = new ArrayList<>();
        // The first load starts while the view is being created. The same task is used again by
        // onRefresh.
        new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return viewBinding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotifier event) {
        switch (event.getState()) {
            case EVENT_PUBLISHED:
                if (event.getmEvent() != null) {
                    // Index 0 puts the new event at the top of the list. Before any successful
                    // load there is no adapter yet, so only the list changes.
                    eventList.add(0, event.getmEvent());
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and the check keeps the fragment from registering twice. It
        // stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

        private List<Event> loadedEvents;

        @Override
        protected void onPreExecute() {
            // The full-screen loader appears only for loads not started by a swipe, because a
            // swipe already shows its own spinner.
            if (!viewBinding.srlEvents.isRefreshing()) viewBinding.rlLoading.setVisibility(View.VISIBLE);
            viewBinding.rlNoEvents.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            loadedEvents = WebService.getPublicEventsV2(getActivity(), UserGolf.getInstance(getActivity()).getToken());
            // Returns 0 when events came back and -1 when the result is null or empty.
            // onPostExecute branches on this code.
            return loadedEvents != null && loadedEvents.size() > 0 ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.srlEvents.setRefreshing(false);
            if (i == 0) {
                // A successful load replaces the whole list, including any event added earlier
                // from the bus, and builds a new adapter around it.
                eventList = loadedEvents;
                adapter = new PublishedAdapterV2(getActivity(), eventList);
                viewBinding.lvEvent.setAdapter(adapter);
                viewBinding.lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Intent intent = new Intent(getActivity(), ChatRoomActivityV2.class);
                        // The row's event and its position are sent to the chat room. The position
                        // comes back in the result so the same row can be updated.
                        intent.putExtra("EVENT_KEY", (Event) adapterView.getAdapter().getItem(position));
                        intent.putExtra("EVENT_INDEX_KEY_EXTRA", position);
                        startActivityForResult(intent, SHOW_PUBLIC_EVENT);
                    }
                });
                adapter.setOnInfoEventClickListener(new PublishedAdapterV2.OnInfoEventClickLisnter() {
                    @Override
                    public void onClicked(View v, Event event) {
                        showDescription(viewBinding.rootView, v, event);
                    }
                });
            } else {
                // On an empty or null result, the earlier list and adapter stay in place behind
                // the no-events view.
                viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
            }
        }
    }

    /** An event's description in a popover over the list, from its "Information" link. */
    static void showDescription(ViewGroup root, View v, final Event event) {
        PopoverView popoverView = new PopoverView(root.getContext(), R.layout.view_popover_showed);
        // The popover is as wide as the screen and a quarter of the screen high.
        popoverView.setContentSizeForViewInPopover(new Point(SystemUtils.getScreenWidth(), SystemUtils.getScreenHeight() / 4));
        popoverView.setDelegate(new PopoverView.PopoverViewDelegate() {
            @Override
            public void popoverViewWillShow(PopoverView view) {

            }

            @Override
            public void popoverViewDidShow(PopoverView view) {
                // The description is set once the popover is shown, when its content view can be
                // found.
                TextView tv = (TextView) view.findViewById(R.id.textView1);
                tv.setText(event.getDescription());
            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {

            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {

            }
        });
        // The popover is anchored to the frame of the tapped view v inside root.
        popoverView.showPopoverFromRectInViewGroup(root, PopoverView.getFrameForView(
                v), 15, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_PUBLIC_EVENT && resultCode == Activity.RESULT_OK) {
            // -1 means no index came back, and then nothing is changed. Otherwise the index is the
            // list position sent when the row was opened.
            int eventIndex = data.getIntExtra("EVENT_INDEX_KEY_EXTRA", -1);
            if (eventIndex > -1) {
                // The count from the chat room replaces the stored comment count. If the extra is
                // missing, this is -1.
                int messageCount = data.getIntExtra("EVENT_MESSAGE_COUNT_EXTRA", -1);
                eventList.get(eventIndex).setCommentCount(messageCount);
                eventList.get(eventIndex).setBadgeNotify(0);
                final boolean isLiked = data.getBooleanExtra("EVENT_LIKED", false);
                boolean isJoined = data.getBooleanExtra("EVENT_JOINED", false);
                if (isJoined) {
                    // A join is announced on the bus as a NEW_EVENT with no event attached, for
                    // other subscribers to react to.
                    EventBus.getDefault().post(new EventNotifier(EventNotifier.EventState.NEW_EVENT, null));
                }
                if (isLiked) {
                    // A like adds exactly one to the row's stored like count. For example, 4
                    // becomes 5.
                    eventList.get(eventIndex).setLikeCount(eventList.get(eventIndex).getLikeCount() + 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
