/*
 * Checks the User model three ways against one login answer: kept as the current session,
 * converted to the old UserGolf model, and sent back as a profile body. The JSON names differ from
 * the getters, so each test pins one name to its field.
 */
package com.obritor.newmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activity.StandInRunner;
import com.google.gson.Gson;
import com.obritor.UserGolf;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserTest {
    /**
     * Server names map to other getters: pic to avatar, business_area to industry and
     * member_golfcourse to home course. handicap_us is a number but is read back as text.
     */
    private static final String LOGIN = "{\"status\": 200, \"token\": \"9f0c\", \"id\": 42, \"display_name\": \"Nguyen Van A\","
            + " \"pic\": \"http://x/a.jpg\", \"email\": \"a@b.vn\", \"handicap_us\": 12.4, \"avg_stroke\": 90,"
            + " \"business_area\": \"IT\", \"is_friend\": true, \"friend_distance\": 3.5,"
            + " \"member_golfcourse\": [{\"id\": \"25\", \"golfcourse\": \"Long Thanh\"}]}";

    @Test
    public void theLoginAnswerBecomesTheSessionAndSurvivesARestart() {
        User.setCurrentUser(new Gson().fromJson(LOGIN, User.class));
        // Dropping the in-memory user makes getCurrentUser load a stored copy, as it would after a
        // restart.
        User.currentUser = null;
        User user = User.getCurrentUser();
        assertEquals("42", user.getId());
        assertEquals("9f0c", user.getToken());
        assertEquals("http://x/a.jpg", user.getAvatar());
        assertEquals("IT", user.getIndustry());
        assertEquals("12.4", user.getHandicapUS());
        assertEquals(90f, user.getAverageStrokers(), 0);
        assertEquals("Long Thanh", user.getHomeCourse().get(0).getName());

        User.logout();
        // After logout the stored copy is gone too, so reloading gives null.
        User.currentUser = null;
        assertNull(User.getCurrentUser());
    }

    @Test
    public void theOldModelGetsTheSameGolfer() {
        User user = new Gson().fromJson(LOGIN, User.class);
        UserGolf old = user.convertToOldModel();
        assertEquals("42", old.getId());
        assertEquals("Nguyen Van A", old.getDisplay_name());
        // The old model takes the home course id from member_golfcourse and the distance from
        // friend_distance.
        assertEquals("25", old.getHome_scourse().getGolfcourse_id());
        assertEquals(3.5, old.getDistance(), 0);
    }

    @Test
    public void theProfileIsSentAsTheServerReadsIt() throws Exception {
        User user = new Gson().fromJson(LOGIN, User.class);
        user.setLocation("Saigon");
        // The profile is nested under user_profile, with the avatar sent as profile_picture, while
        // the member courses sit at the top level.
        JSONObject body = new JSONObject(user.getProfileAsJSON());
        assertEquals("Nguyen Van A", body.getJSONObject("user_profile").getString("display_name"));
        assertEquals("Saigon", body.getJSONObject("user_profile").getString("location"));
        assertEquals("http://x/a.jpg", body.getJSONObject("user_profile").getString("profile_picture"));
        assertEquals("25", body.getJSONArray("member_golfcourse").getJSONObject(0).getString("id"));
    }
}
