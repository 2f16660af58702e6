/*
 * Exercises the golf course screens: the country list that loads in pages, filters by name and
 * stays on the device for offline use, the near-me tab sorted by distance, course details with its
 * map button, and the rating flow. openHome stores the country before opening the home screen so
 * its list loads that country's courses. Network-dependent steps are wrapped with the base class's
 * settle, offline and beAt helpers.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.brivenia.MySnappyImpl;
import com.customview.LoadMoreListView;
import com.obritor.GolfCourseObject;
import com.utils.IOSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selretor.com.ludiino.R;

public class CourseJobsTest extends JobTestBase {

    /**
     * The country must be stored before the home screen is built, as its list loads courses for
     * the stored country; settle lets that loading finish.
     */
    private static MainActivity openHome() throws Exception {
        IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), "th");
        MainActivity main = homeScreen();
        settle();
        return main;
    }

    private static String name(ListView list, int position) {
        return ((GolfCourseObject) list.getAdapter().getItem(position)).getName();
    }

    /**
     * Looks the course up straight through WebService for the stored country and fails the test if
     * it is absent.
     */
    private static GolfCourseObject thaiCountryClub() {
        for (GolfCourseObject course : com.services.WebService.getAllGolfCourse("th")) {
            if (course.getName().equals("Thai Country Club")) {
                return course;
            }
        }
        throw new AssertionError("no such course");
    }

    @Test
    public void coursesOfMyCountryComeAPageAtATimeFilterByNameAndStayForOfflineUse() throws Exception {
        MainActivity main = openHome();
        LoadMoreListView list = (LoadMoreListView) main.findViewById(R.id.lvGoflCourse);
        // The first page holds 10 courses.
        assertEquals(10, list.getAdapter().getCount());
        // First visible 6 plus 4 visible reaches the total of 10, so the list is at its end and
        // asks for the next page, here a single extra course.
        list.onScroll(list, 6, 4, 10);
        settle();
        assertEquals(11, list.getAdapter().getCount());

        ((SearchView) main.findViewById(R.id.svGolfCourse)).setQuery("lake", false);
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lakeview Golf Club", name(list, 0));

        // All 11 loaded courses must also be stored on the device, which lets the home screen
        // opened offline show the same 11.
        assertEquals(11, new MySnappyImpl(main).getCurrentGolfCourse().size());
        offline(() -> {
            MainActivity offline = openHome();
            assertEquals(11, ((ListView) offline.findViewById(R.id.lvGoflCourse)).getAdapter().getCount());
        });
    }

    @Test
    public void coursesNearMeAreOrderedByDistanceFromWhereIAm() throws Exception {
        // Sets the device location before the home screen asks for it, so the near tab sorts by
        // distance from this point.
        beAt(10.85, 106.81);

        MainActivity main = openHome();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The near tab is the pager's second page, with its own list under the same id.
        ListView near = (ListView) pager.getChildAt(1).findViewById(R.id.lvGoflCourse);
        assertEquals(15, near.getAdapter().getCount());
        assertEquals("Vietnam Golf & Country Club", name(near, 0));
        assertEquals("Long Thành Golf Resort", name(near, 1));
        // The second course's row shows its deal count.
        assertEquals("2", ((TextView) near.getAdapter().getView(1, null, near).findViewById(R.id.tv_deals_no)).getText().toString());
    }

    @Test
    public void courseDetailsShowItsReviewsAndTheMapButtonAsksForDirections() throws Exception {
        MainActivity main = openHome();
        ListView list = (ListView) main.findViewById(R.id.lvGoflCourse);
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        GolfCourseInfoActivity info = Robolectric.buildActivity(GolfCourseInfoActivity.class, open).setup().get();
        settle();
        // The course object passed in the intent is used to check the details screen's title and
        // the map destination.
        GolfCourseObject course = (GolfCourseObject) open.getSerializableExtra("GOLFCOURSE");
        assertEquals(course.getName(), ((TextView) info.findViewById(R.id.txt_parent_title)).getText().toString());
        // A course without reviews shows the zero form of the review-count plural.
        assertEquals(info.getResources().getQuantityString(R.plurals.review_count, 0, 0),
                ((TextView) info.findViewById(R.id.tv_review_count)).getText().toString());

        info.findViewById(R.id.ln_map).performClick();
        Intent maps = shadowOf(info).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        // The directions address must hold a start point and end with the course's latitude and
        // longitude as the destination.
        assertTrue(maps.getDataString(), maps.getDataString().contains("saddr=")
                && maps.getDataString().endsWith("&daddr=" + course.getLatitude() + "," + course.getLongitude()));
    }

    @Test
    public void rateACourseAfterLoggingInAndTheReviewShowsOnItsPage() throws Exception {
        GolfCourseObject course = thaiCountryClub();
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), GolfCourseRatingActivity.class).putExtra("id", course.getId());
        // Opened while logged out, the rating screen finishes at once and sends the user to log
        // in.
        GolfCourseRatingActivity loggedOut = Robolectric.buildActivity(GolfCourseRatingActivity.class, rate).create().get();
        assertTrue(loggedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        backend.createUser("lee@players.example", "password1", "Lee");
        AccountJobsTest.logInAs("lee@players.example", "password1");
        homeScreen();
        GolfCourseInfoActivity info = Robolectric.buildActivity(GolfCourseInfoActivity.class,
                new Intent().putExtra("GOLFCOURSE", course)).setup().get();
        settle();
        info.findViewById(R.id.ln_rate).performClick();
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        GolfCourseRatingActivity rating = Robolectric.buildActivity(GolfCourseRatingActivity.class, request).setup().get();
        rating.findViewById(R.id.review_done).performClick();
        // Submitting without stars is refused with a toast.
        assertEquals(rating.getString(R.string.please_input_rating), ShadowToast.getTextOfLatestToast());

        View stars = rating.findViewById(R.id.ratingBar2);
        long now = SystemClock.uptimeMillis();
        // A touch released at 70% of the bar's width sets the rating that the review must later
        // show as 4 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        ((EditText) rating.findViewById(R.id.etTitle)).setText("Windy but fair");
        ((EditText) rating.findViewById(R.id.etComment)).setText("Great back nine");
        // Submitting offline must fail, leave the screen open and ask the user to try again.
        offline(() -> {
            rating.findViewById(R.id.review_done).performClick();
            settle();
        });
        assertFalse(rating.isFinishing());
        assertEquals(rating.getString(R.string.please_try_it_again), ShadowToast.getTextOfLatestToast());
        rating.findViewById(R.id.review_done).performClick();
        settle();
        assertTrue(rating.isFinishing());
        // Returns the rating screen's result to the details screen, which then reloads its
        // reviews.
        shadowOf(info).receiveResult(request, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        settle();

        ListView reviews = (ListView) info.findViewById(R.id.listView);
        assertEquals(1, reviews.getAdapter().getCount());
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("Windy but fair", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Great back nine", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(4.0f, ((android.widget.RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }
}
