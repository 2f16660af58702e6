/*
 * Shows one golf course, passed in the "GOLFCOURSE" extra, on three tabs: information, e-scorecard
 * and tee times. The right-hand "next" button is shown only on the e-scorecard tab. It does
 * nothing itself; it sends the broadcast action "EscorecardNextReceiver" so that a receiver
 * listening for it can go on. The tee-times tab is a nested fragment that keeps the course in its
 * arguments and builds a TeeTimeGridView from it.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obritor.BookingCard;
import com.obritor.GolfCourseObject;
import com.quarevex.EscoreCardFragment;
import com.quarevex.GolfCourseInfoFragment;
import com.view.TeeTimeGridView;

import selretor.com.ludiino.R;

/**
 * A golf course ("GOLFCOURSE"): its details and reviews, the e-scorecard to start a round there
 * ("Next" goes on to the players), and its tee times to book.
 */
public class GolfCourseInfoActivity extends FragmentActivity {
    /**
     * Position of the e-scorecard tab, used by both getItem and the page listener; it must match
     * the order of titles.
     */
    private static final int TAB_ESCORECARD = 1;
    private GolfCourseObject golfCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfcourse_info);
        // The extra is required: the next line calls getName on it directly.
        golfCourse = (GolfCourseObject) getIntent().getSerializableExtra("GOLFCOURSE");
        ((TextView) findViewById(R.id.txt_parent_title)).setText(golfCourse.getName());
        findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onPageSelected does not run for the first page, so until the user changes tab this
        // button keeps the visibility set in the layout.
        final View next = findViewById(R.id.btn_right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an implicit broadcast with a bare action string; only a receiver
                // registered for that exact action reacts.
                sendBroadcast(new Intent("EscorecardNextReceiver"));
            }
        });
        final int[] titles = {R.string.information, R.string.escorecard, R.string.book_tee_times};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and TAB_ESCORECARD are matched explicitly; any other position, which
                // is only 2 because getCount is 3, is the tee-times tab.
                switch (position) {
                    case 0:
                        GolfCourseInfoFragment info = new GolfCourseInfoFragment();
                        info.setData(golfCourse);
                        return info;
                    case TAB_ESCORECARD:
                        EscoreCardFragment escorecard = new EscoreCardFragment();
                        escorecard.setData(golfCourse, null);
                        return escorecard;
                    default:
                        return TeeTimesFragment.newInstance(golfCourse);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button is visible only while the e-scorecard tab is selected.
                next.setVisibility(position == TAB_ESCORECARD ? View.VISIBLE : View.GONE);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * The course's tee times of a day, to book.
     */
    public static class TeeTimesFragment extends Fragment {

        /**
         * The course is stored in the arguments so the fragment can rebuild its view after it is
         * recreated.
         */
        static TeeTimesFragment newInstance(GolfCourseObject golfCourse) {
            TeeTimesFragment fragment = new TeeTimesFragment();
            Bundle args = new Bundle();
            args.putSerializable("GOLFCOURSE", golfCourse);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GolfCourseObject golfCourse = (GolfCourseObject) getArguments().getSerializable("GOLFCOURSE");
            // The booking starts with only the course id set; the grid receives it together with
            // the course.
            BookingCard bookingCard = new BookingCard();
            bookingCard.setGolfcourse(golfCourse.getId());
            // The grid is built in code with null attributes instead of being inflated from a
            // layout.
            TeeTimeGridView view = new TeeTimeGridView(getActivity(), null);
            view.setData(bookingCard, golfCourse);
            return view;
        }
    }
}
