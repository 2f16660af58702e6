/*
 * Checks that search text loses its Vietnamese accents and that a city gets an accent-free,
 * lower-case name for searching.
 */
package com.lib;

import static org.junit.Assert.assertEquals;

import com.obritor.CityObject;

import org.json.JSONObject;
import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void searchKeysDropVietnameseAccents() {
        assertEquals("Da Nang Dong Thap", StringUtils.unAccent("Đà Nẵng Đồng Tháp"));
        // null gives an empty string, not null.
        assertEquals("", StringUtils.unAccent(null));
    }

    @Test
    public void citiesAreFoundByTheirAccentFreeName() throws Exception {
        // The numeric id 7 comes back as the string "7".
        CityObject city = new CityObject(new JSONObject("{\"id\": 7, \"name\": \"Hải Phòng\", \"region\": \"North\", \"country\": \"1\"}"));
        assertEquals("7", city.getId());
        assertEquals("hai phong", city.getNameUnsigned());
        assertEquals("1", city.getCountry_id());
    }
}
