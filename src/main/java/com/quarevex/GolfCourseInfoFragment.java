/*
 * Shows details for one golf course: hole count, address, star rating and a list of reviews loaded
 * in the background. setData must supply the course before the view is created, because initView
 * and the review task both read it. Tapping the rate row opens a rating screen, and a RESULT_OK
 * return reloads the reviews. Tapping the map row opens directions from the device's current
 * location to the course.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.GolfCourseRatingActivity;
import com.adapter.GolfCourseReviewAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.MyLocation;
import com.obritor.GolfCourseObject;
import com.obritor.GolfCourseReview;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class GolfCourseInfoFragment extends Fragment {

    private View view;
    private TextView tv_holes, tv_address, tv_review_count;
    private LinearLayout lnMap, lnRate;
    private GolfCourseObject golfCourseObject;
    private RatingBar ratingBar;
    private ArrayList<GolfCourseReview> mGolfcourseReviews;
    private ListView lvReview;
    private ProgressBar progressBar;
    private GolfCourseReview review;

    /**
     * Request code used to recognize the rating screen's result in onActivityResult.
     */
    public static int RATING_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_golfcourseinfo, container,
                false);
        initView();
        GetGolfCourseReviewThread asyncTask = new GetGolfCourseReviewThread();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    /**
     * Must be called before the fragment's view is created; otherwise the header fields keep their
     * layout defaults and no reviews are fetched.
     */
    public void setData(GolfCourseObject golfCourseObject) {
        this.golfCourseObject = golfCourseObject;
    }

    private void initView() {
        lnMap = (LinearLayout) view.findViewById(R.id.ln_map);
        lnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleMap();
            }
        });

        lnRate = (LinearLayout) view.findViewById(R.id.ln_rate);
        lnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GolfCourseInfoFragment.this.getActivity(), GolfCourseRatingActivity.class);

                // Only the course id is sent; the rating screen's outcome is reported back via
                // RATING_CODE.
                intent.putExtra("id", golfCourseObject.getId());

                startActivityForResult(intent, RATING_CODE);
            }
        });

        tv_holes = (TextView) view.findViewById(R.id.tv_holes);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        tv_review_count = (TextView) view.findViewById(R.id.tv_review_count);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBarLoadReview);

        lvReview = (ListView) view.findViewById(R.id.listView);

        if (golfCourseObject != null) {
            tv_holes.setText(golfCourseObject.getNumberOfHole() + " " + getString(R.string.hole));
            tv_address.setText(golfCourseObject.getAddress());
            // The cast assumes the rating bar's progress drawable is layered; layers 1 and 2 get
            // the rating color and the background layer 0 is painted white.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(getContext(), R.color.rating_color));
            setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(getContext(), R.color.rating_color));
            setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(getContext(), R.color.white));
            ratingBar.setRating((float) golfCourseObject.getRating());
        }
    }

    /**
     * On API 21 and newer the drawable is tinted; older versions get an SRC_IN color filter, which
     * paints the given color over the drawable's shape.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void populateView() {
        // The plural form is chosen from the review count and then formatted with that same count,
        // so 1 review and 5 reviews pick different wording.
        tv_review_count.setText(String.format(getResources().getQuantityString(R.plurals.review_count, mGolfcourseReviews.size()), mGolfcourseReviews.size()));
        // A new adapter is built on each call, so a reload after rating replaces the whole list.
        GolfCourseReviewAdapter adapter = new GolfCourseReviewAdapter(getActivity());
        adapter.setArrayItem(mGolfcourseReviews);
        lvReview.setAdapter(adapter);
    }

    private void openGoogleMap() {
        // The analytics event is sent before the location lookup, so it is recorded even if
        // building the intent fails.
        GoogleAnalyticsHelper.setupEvent(getActivity(), "Open GoogleMap Screen", "Open " + golfCourseObject.getName(), "");

        Location location = MyLocation.getCurrentLocation(getActivity());
        // saddr is the device's current latitude,longitude and daddr is the course's, so Maps
        // opens a route from here to the course.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://maps.google.com/maps?saddr="
                        + location.getLatitude() + "," + location.getLongitude()
                        + "&daddr=" + golfCourseObject.getLatitude() + ","
                        + golfCourseObject.getLongitude()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets the Maps app's activity by explicit class name instead of letting the system
        // choose a handler.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RATING_CODE) {
            // Reviews are fetched again only when the rating screen reports success; a cancelled
            // rating leaves the list as is.
            if (resultCode == Activity.RESULT_OK) {
                GetGolfCourseReviewThread asyncTask = new GetGolfCourseReviewThread();
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * The result code is 0 when a review list is available and -1 otherwise; the reviews
     * themselves go into mGolfcourseReviews.
     */
    private class GetGolfCourseReviewThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            if (golfCourseObject != null)
                mGolfcourseReviews = WebService.getGolfCourseReview(getActivity(), golfCourseObject.getId());

            // With no course set, nothing is fetched and any list from an earlier load decides the
            // result.
            return mGolfcourseReviews != null ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            hideLoading();
            // isAdded guards populateView's use of getResources and getActivity after the fragment
            // may have been detached during the request.
            if (i == 0 && isAdded()) {
                populateView();
            }
        }
    }

    /**
     * Hides the list while loading, so it never shows alongside the progress bar.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        lvReview.setVisibility(View.GONE);
    }

    /**
     * The list is shown again even if loading failed, keeping whatever adapter it already had.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        lvReview.setVisibility(View.VISIBLE);
    }

}
