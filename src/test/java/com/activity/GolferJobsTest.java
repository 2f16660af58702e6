/*
 * Drives the golfers screens of MainActivity under Robolectric. Each test registers three golfers,
 * logs in the first, opens one tab of the golfers pager, and checks that tab's list against what
 * the backend was given. Lists are found among the child fragments of frame_child, and row names
 * are read from row views built fresh by the adapter.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obritor.newmodel.User;
import com.quarevex.GolfersFragment;
import com.quarevex.MainGolfersFragment;
import com.quarevex.NearbyGolfersFragment;
import com.services.WebService;

import org.junit.Test;
import org.robolectric.Robolectric;

import selretor.com.ludiino.R;

public class GolferJobsTest extends JobTestBase {
    /**
     * Numbers each trio so emails and names stay distinct in the backend shared by this class.
     */
    private static int run;

    /** A logged-in golfer and two more; returns {me, zoe, max} ids. */
    private static String[] threeGolfers() {
        // Only the first golfer is logged in, and unlike loggedInGolfer no country is saved.
        run++;
        String me = backend.createUser("g" + run + "@players.example", "password1", "Gil " + run);
        String zoe = backend.createUser("zoe" + run + "@players.example", "password1", "Zoe " + run);
        String max = backend.createUser("max" + run + "@players.example", "password1", "Max " + run);
        AccountJobsTest.logInAs("g" + run + "@players.example", "password1");
        return new String[] {me, zoe, max};
    }

    /**
     * The pager tab is set after setup and then settled so that page's list has loaded.
     * OPEN_MY_BUDDIES is passed through as given.
     */
    private static MainActivity openGolfers(int tab, boolean myBuddies) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainGolfersFragment").putExtra("OPEN_MY_BUDDIES", myBuddies)).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        settle();
        return main;
    }

    private static ListView list(MainActivity main, Class<?> page, int listId) {
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.frame_child).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(listId);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /**
     * getView with a null convert view builds a new row, so the text read is what the adapter
     * shows at that position.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void browseAndSearchGolfersByName() throws Exception {
        threeGolfers();
        MainActivity main = openGolfers(0, false);
        ListView golfers = list(main, GolfersFragment.class, R.id.lvGoflCourse);
        // At least the other two golfers are listed; users left by earlier tests can raise the
        // count.
        assertTrue(golfers.getAdapter().getCount() >= 2);
        ((SearchView) main.findViewById(R.id.svGolfCourse)).setQuery("Zoe " + run, true);
        settle();
        // Searching the full name "Zoe <run>" leaves one row, and it is that golfer.
        assertEquals(1, golfers.getAdapter().getCount());
        assertEquals("Zoe " + run, name(golfers, 0));

        ((SearchView) main.findViewById(R.id.svGolfCourse)).setQuery("nobody by that name", true);
        settle();
        // When nothing matches, rlNoEvents, looked up from the list's grandparent, is shown.
        assertEquals(View.VISIBLE, ((View) golfers.getParent().getParent()).findViewById(R.id.rlNoEvents).getVisibility());
    }

    @Test
    public void golfersNearMeAreTheOnesWhoSearchedCloseByNearestFirst() throws Exception {
        String[] ids = threeGolfers();
        // Zoe is 0.024° of latitude from the device, about 2.7 km. Max is 0.004° of latitude and
        // 0.01° of longitude away, about 1.2 km. So Max must come first.
        backend.placeGolfer(ids[1], 10.80, 106.70);
        backend.placeGolfer(ids[2], 10.78, 106.69);
        beAt(10.776, 106.70);

        MainActivity main = openGolfers(1, false);
        ListView near = list(main, NearbyGolfersFragment.class, R.id.lvGoflCourse);
        assertEquals("Max " + run, name(near, 0));
        assertEquals("Zoe " + run, name(near, 1));
    }

    @Test
    public void myBuddiesAreTheGolfersWhoAskedEachOther() throws Exception {
        String[] ids = threeGolfers();
        backend.askBuddy(ids[0], ids[1]);
        backend.askBuddy(ids[0], ids[2]);
        backend.askBuddy(ids[1], ids[0]);
        MainActivity main = openGolfers(2, true);
        ListView buddies = list(main, MainGolfersFragment.MyBuddiesFragment.class, R.id.lvUsers);
        assertEquals(1, buddies.getAdapter().getCount());
        assertEquals("Zoe " + run, name(buddies, 0));
    }

    @Test
    public void anotherGolfersProfileShowsTheirActivityAndAsksThemToBeMyBuddy() throws Exception {
        String[] ids = threeGolfers();
        // Zoe's profile data is fetched with the logged-in user's token and passed to the profile
        // as its "user" extra.
        User zoe = WebService.getUserInfo(User.getCurrentUser().getToken(), ids[1]);
        ProfilePlayerActivity profile = Robolectric.buildActivity(ProfilePlayerActivity.class, new Intent().putExtra("user", zoe)).setup().get();
        settle();
        assertEquals("Zoe " + run, ((TextView) profile.findViewById(R.id.et_user_name)).getText().toString());
        View add = profile.findViewById(R.id.right_btn_img);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Asking hides the add button, and the backend records a request from me to Zoe.
        add.performClick();
        settle();
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(backend.hasAskedBuddy(ids[0], ids[1]));
    }
}
