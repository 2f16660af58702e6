/*
 * Walks the app's first start through three screens, each built from the intent the previous one
 * started, so the steps only work in this order. The logo screen downloads the country list and
 * moves on to country selection. Picking the second country and tapping Continue stores "th" and
 * downloads that country's courses before the main screen opens, and the main screen then lists
 * them. A last logo start goes to the main screen at once.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivenia.MySnappyImpl;
import com.obritor.CountryObject;
import com.obritor.GolfCourseObject;
import com.utils.IOSystem;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import selretor.com.ludiino.R;

public class StartJobTest extends JobTestBase {

    @Test
    public void firstStartDownloadsTheCountriesThenTheCoursesOfTheOnePicked() throws Exception {
        LogoActivityV2 logo = Robolectric.buildActivity(LogoActivityV2.class).setup().get();
        settle();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(SelectCountryActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        // The two downloaded countries are read back from local storage, and the first is already
        // marked as selected.
        List<CountryObject> countries = new MySnappyImpl(logo).getCountryList();
        assertEquals(2, countries.size());
        assertTrue(countries.get(0).isSelect());

        SelectCountryActivityV2 select = Robolectric.buildActivity(SelectCountryActivityV2.class, next).setup().get();
        ListView list = (ListView) select.findViewById(R.id.listview_country);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the inner item layout of the second row to pick the second country.
        list.getChildAt(1).findViewById(R.id.layout_country_item).performClick();
        select.findViewById(R.id.btn_continue).performClick();
        settle();

        next = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("selretor.com.ludiino.MainFragment", next.getStringExtra("FRAGMENT_TAG"));
        assertEquals("th", IOSystem.getCountryFromShare(select));
        List<GolfCourseObject> courses = new MySnappyImpl(select).getAllGolfCourses();
        assertEquals(11, courses.size());
        assertEquals("Thai Country Club", courses.get(0).getName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        View shown = main.findViewById(R.id.lvGoflCourse);
        // The main screen's list holds 10 of the 11 stored courses, beginning with the same first
        // course.
        assertEquals(10, ((ListView) shown).getAdapter().getCount());
        assertEquals("Thai Country Club", ((GolfCourseObject) ((ListView) shown).getAdapter().getItem(0)).getName());

        // There is no settle here: the next activity is checked right after setup, so the move to
        // the main screen is decided without waiting for background work.
        LogoActivityV2 again = Robolectric.buildActivity(LogoActivityV2.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
