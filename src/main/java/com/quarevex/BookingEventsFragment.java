/*
 * Lists the signed-in user's bookings and shows a video thumbnail that opens a lightbox player
 * when tapped. The booking list is fetched on a background task when the view is created and on
 * each swipe-to-refresh. A non-empty reply is cached, and an empty reply falls back to that cache.
 * When there are no bookings, or the text cannot be parsed, a guide view appears instead of the
 * list.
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

import com.adapter.MyBookingAdapter;
import com.common.GC24Config;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.obritor.MyBookingObj;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.IOSystem;
import com.view.CustomLightboxActivity;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentBookingEventsBinding;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BookingEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        ,YouTubeThumbnailView.OnInitializedListener{

    private MyBookingAdapter adapter;
    private VideoFragment mVideoFragment;
    /**
     * The same id is set as the thumbnail's tag for loading and sent to the lightbox as the
     * KEY_VIDEO_ID extra.
     */
    private final String VIDEO_ID = "ZyDHhVIdXpI";
    private FragmentBookingEventsBinding viewBinding;


    public static BookingEventsFragment newInstance() {
        BookingEventsFragment fragment = new BookingEventsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_booking_events, container, false);
        // Transparent dividers 25 pixels high space the booking rows apart.
        viewBinding.lvEvent.setDivider(getResources().getDrawable(R.drawable.transperent_color));
        viewBinding.lvEvent.setDividerHeight(25);
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The first load runs only when a user is signed in; onRefresh starts the same task
        // without this check.
        if (User.getCurrentUser() != null) {
            MybookingService servicetest = new MybookingService();
            servicetest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        viewBinding.youtubeThumb.initialize("YOUR_YOUTUBE_API_KEY", this);
        // onInitializationSuccess reads this tag back to choose the video, so the tag must stay a
        // String.
        viewBinding.youtubeThumb.setTag(VIDEO_ID);
        viewBinding.rlYoutube.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent lightboxIntent = new Intent(getContext(), CustomLightboxActivity.class);
                        lightboxIntent.putExtra("KEY_VIDEO_ID", VIDEO_ID);
                        startActivity(lightboxIntent);
                    }
                });
        return viewBinding.getRoot();
    }


    class MybookingService extends AsyncTask<String, String, String> {
        /**
         * The query string is fixed here, and the token comes from UserGolf rather than from User.
         */
        final String url = GC24Config.getServer() + "api/v2/my-booking/?all=1";
        UserGolf userGolf = UserGolf.getInstance();
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = WebService.getHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Authorization", "Token " + userGolf.getToken());
            httpget.setHeader("content-type", "application/json");
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpget);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String res = "";
            if (response != null) {
                HttpEntity httpEntity = response.getEntity();
                try {
                    res = EntityUtils.toString(httpEntity);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return res;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.srlEvents.setRefreshing(false);
            String resultString = result;
            // fall back to the cached list when nothing was received
            if (resultString.isEmpty()) {
                resultString = IOSystem.getBookingList(getActivity());
            }
            try {
                // Parses either the fresh or the cached text; any exception here, such as invalid
                // JSON, shows the guide instead of the list.
                MyBookingObj myBooking = new MyBookingObj(new JSONObject(resultString));
                // Only a non-empty list is saved, so an empty reply never overwrites the cached
                // bookings; a reply loaded from the cache is written back unchanged.
                if (!myBooking.arrayReservation.isEmpty())
                    IOSystem.saveBookingList(getActivity(), resultString);
                adapter = new MyBookingAdapter(getActivity(), myBooking.arrayReservation);
                viewBinding.lvEvent.setAdapter(adapter);
                // Zero reservations still sets an empty adapter, replacing any earlier list, and
                // then shows the guide.
                if (myBooking.arrayReservation.size() == 0)
                    viewBinding.rlGuide.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                viewBinding.rlGuide.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // During a swipe refresh the refresh indicator already shows progress, so the full
            // loading overlay appears only for the first load; onPostExecute hides both.
            if (!viewBinding.srlEvents.isRefreshing())
                viewBinding.rlLoading.setVisibility(View.VISIBLE);
            viewBinding.rlGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Starts a new task on each pull; overlapping tasks can each finish, and the last one to
        // finish sets the adapter.
        MybookingService servicetest = new MybookingService();
        servicetest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
        youTubeThumbnailLoader.setVideo((String) youTubeThumbnailView.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

    }


    @Override
    public boolean getUserVisibleHint() {
        // Reading the visibility hint also hands VIDEO_ID and 0 to the video fragment when one is
        // set; the returned value is not changed.
        if (super.getUserVisibleHint() && mVideoFragment != null) {
            mVideoFragment.setVideoId(VIDEO_ID, 0);
        }
        return super.getUserVisibleHint();
    }
}
