/*
 * Checks the app's SQLite tables through the shared MySQLiteHelper: cities, booking cities,
 * quick-list countries and cached users are each written and read back. Each service works on the
 * database the helper hands out. The helper is closed and cleared after every test, so each test
 * starts from a new instance.
 */
package com.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obritor.CityObject;
import com.obritor.CountryObject;
import com.obritor.UserGolf;

import org.json.JSONObject;
import com.activity.StandInRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MySQLiteHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a city with a fixed region and country id, so only the id and name vary between rows.
     */
    private static CityObject city(String id, String name) {
        CityObject city = new CityObject();
        city.setId(id);
        city.setName(name);
        city.setRegion("South");
        city.setCountry_id("1");
        return city;
    }

    /** The helper is a static singleton: closed and dropped, so no later test reads these rows. */
    @After
    public void closeDatabase() {
        MySQLiteHelper.getInstance(context).close();
        MySQLiteHelper.instance = null;
    }

    @Test
    public void citiesAreKeptOncePerIdAndReadBackNewestIdFirst() {
        MySQLiteHelper helper = MySQLiteHelper.getInstance(context);
        CityService.getInstance().addItem(helper.getReadableDatabase(), city("1", "Saigon"));
        CityService.getInstance().addItem(helper.getReadableDatabase(), city("2", "Ha Noi"));
        // Adding id 1 again replaces the first row, which leaves two cities. The list comes back
        // with the larger id first: "2", then the renamed "Ho Chi Minh".
        CityService.getInstance().addItem(helper.getReadableDatabase(), city("1", "Ho Chi Minh"));
        ArrayList<CityObject> cities = CityService.getInstance().getList(helper.getReadableDatabase(), 10);
        assertEquals(2, cities.size());
        assertEquals("2", cities.get(0).getId());
        assertEquals("Ho Chi Minh", cities.get(1).getName());
        assertEquals("1", cities.get(1).getCountry_id());

        // Booking cities are kept apart from the plain city list and are looked up by numeric id.
        CityServiceBooking.getInstance().addItem(helper.getReadableDatabase(), city("3", "Da Nang"));
        assertEquals("Da Nang", CityServiceBooking.getInstance().getItem(helper.getReadableDatabase(), 3).getName());
    }

    @Test
    public void countriesAndCachedUsersHaveTheirTables() throws Exception {
        MySQLiteHelper helper = MySQLiteHelper.getInstance(context);
        CountryObject country = new CountryObject();
        country.setId("7");
        country.setName("Vietnam");
        country.setShort_name("vn");
        helper.addQuickList(country);
        // The country is fetched back by its id given as a long.
        assertEquals("vn", helper.getQuickList(7L).getShort_name());

        JSONObject data = new JSONObject("{\"id\": \"42\", \"display_name\": \"Nguyen Van A\"}");
        // The user is cached together with the JSON it was built from.
        UserCacheService.getInstance().addItem(helper.getReadableDatabase(), new UserGolf(data), data);
        assertEquals("Nguyen Van A", UserCacheService.getInstance().getList(helper.getReadableDatabase(), 10).get(0).getDisplay_name());
    }
}
