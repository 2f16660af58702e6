/* Part of the backend stand-in (see StandInBackend): the users, their tokens and devices. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private int nextId = 42;

    /** Profile keys a PATCH may set, with the key they are stored under. */
    private static final String[][] PROFILE_KEYS = {
            {"display_name", "display_name"}, {"gender", "gender"}, {"email", "email"},
            {"profile_picture", "pic"}, {"avatar", "pic"}, {"dob", "dob"}, {"business_area", "business_area"},
            {"industry", "business_area"}, {"description", "description"}, {"city", "city"}, {"location", "location"},
            {"usual_golf_time", "usual_golf_time"}, {"usual_time_playing", "usual_time_playing"},
            {"type_of_game", "type_of_game"}, {"avg_stroke", "avg_stroke"}, {"handicap_us", "handicap_us"}};

    synchronized Map<String, Object> create(String email, String password, String displayName) {
        String id = String.valueOf(nextId++);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("email", email);
        user.put("password", password);
        user.put("display_name", displayName.isEmpty() ? email : displayName);
        user.put("gender", "M");
        user.put("pic", "");
        user.put("phone_number", "");
        user.put("dob", "");
        user.put("business_area", "");
        user.put("description", "");
        user.put("city", "");
        user.put("location", "");
        user.put("usual_golf_time", "");
        user.put("usual_time_playing", "");
        user.put("type_of_game", "");
        user.put("handicap_us", 0.0);
        user.put("avg_stroke", 0.0);
        user.put("home_course", null);
        user.put("devices", new ArrayList<String>());
        users.put(id, user);
        return user;
    }

    synchronized Map<String, Object> byId(String id) {
        return users.get(id);
    }

    synchronized List<Map<String, Object>> all() {
        return new ArrayList<>(users.values());
    }

    /** Every golfer as others see them. */
    synchronized List<Map<String, Object>> everyone() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> user : users.values()) {
            all.add(publicUser(user));
        }
        return all;
    }

    synchronized Map<String, Object> byEmail(String email) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("email").equals(email)) {
                return user;
            }
        }
        return null;
    }

    synchronized Map<String, Object> byToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user of the account a sign-in service's access token names (before its last "/"); an account seen first makes a new user. */
    synchronized Map<String, Object> social(String backend, String accessToken) {
        int end = accessToken.lastIndexOf('/');
        String key = backend + ":" + (end < 0 ? accessToken : accessToken.substring(0, end));
        for (Map<String, Object> user : users.values()) {
            if (key.equals(user.get("social"))) {
                return user;
            }
        }
        Map<String, Object> user = create(backend + "-" + nextId + "@players.example", StandInBackend.newToken(),
                "facebook".equals(backend) ? "Facebook golfer" : "Google golfer");
        user.put("social", key);
        return user;
    }

    /** A new token for the user, in the login answer the app reads (API.md A2). */
    synchronized Map<String, Object> loginEnvelope(Map<String, Object> user) {
        String token = StandInBackend.newToken();
        tokens.put(token, (String) user.get("id"));
        Map<String, Object> body = publicUser(user);
        body.put("status", 200);
        body.put("token", token);
        return body;
    }

    @SuppressWarnings("unchecked")
    synchronized void logout(Map<String, Object> user, String deviceId) {
        tokens.values().removeIf(id -> id.equals(user.get("id")));
        ((List<String>) user.get("devices")).remove(deviceId);
    }

    @SuppressWarnings("unchecked")
    synchronized void addDevice(Map<String, Object> user, String deviceId) {
        List<String> devices = (List<String>) user.get("devices");
        if (!devices.contains(deviceId)) {
            devices.add(deviceId);
        }
    }

    /** Sets what a profile PATCH sends, flat or under "user_profile", and the home course. */
    synchronized void updateProfile(Map<String, Object> user, JsonObject body, Seed seed) {
        JsonObject profile = body.has("user_profile") && body.get("user_profile").isJsonObject()
                ? body.getAsJsonObject("user_profile") : body;
        for (String[] key : PROFILE_KEYS) {
            JsonElement value = profile.get(key[0]);
            if (value != null && !value.isJsonNull() && value.isJsonPrimitive()) {
                user.put(key[1], value.getAsJsonPrimitive().isNumber() ? (Object) value.getAsDouble() : value.getAsString());
            }
        }
        if (body.has("member_golfcourse") && body.get("member_golfcourse").isJsonArray() && body.getAsJsonArray("member_golfcourse").size() > 0) {
            String courseId = body.getAsJsonArray("member_golfcourse").get(0).getAsJsonObject().get("id").getAsString();
            Map<String, Object> course = seed.course(courseId);
            user.put("home_course", course == null ? null : StandInBackend.map("id", courseId, "golfcourse", course.get("name"),
                    "name", course.get("name"), "user", user.get("id")));
        }
    }

    /** A user as others see it (API.md 1.1): every alias the app's two parsers read. */
    synchronized Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> body = new LinkedHashMap<>();
        Object id = user.get("id");
        body.put("id", id);
        body.put("user", id);
        body.put("username", user.get("email"));
        body.put("customer", "");
        body.put("email", user.get("email"));
        body.put("display_name", user.get("display_name"));
        body.put("pic", user.get("pic"));
        body.put("avatar", user.get("pic"));
        body.put("gender", user.get("gender"));
        body.put("phone_number", user.get("phone_number"));
        body.put("handicap", user.get("handicap_us"));
        body.put("handicap_us", user.get("handicap_us"));
        body.put("avg_stroke", user.get("avg_stroke"));
        body.put("dob", user.get("dob"));
        body.put("business_area", user.get("business_area"));
        body.put("industry", user.get("business_area"));
        body.put("description", user.get("description"));
        body.put("city", user.get("city"));
        body.put("location", user.get("location"));
        body.put("usual_golf_time", user.get("usual_golf_time"));
        body.put("usual_time_playing", user.get("usual_time_playing"));
        body.put("type_of_game", user.get("type_of_game"));
        body.put("is_friend", false);
        body.put("friend_distance", 0.0);
        body.put("new_post", 0);
        body.put("unread", 0);
        body.put("user_type", "");
        List<Object> courses = new ArrayList<>();
        if (user.get("home_course") != null) {
            courses.add(user.get("home_course"));
        }
        body.put("member_golfcourse", courses);
        return body;
    }

    /** GET api/user/<id>/ (API.md A10). */
    synchronized Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> profile = publicUser(user);
        return StandInBackend.map("id", user.get("id"), "is_friend", false, "user_profile", profile,
                "member_golfcourse", profile.get("member_golfcourse"), "usual_playing", new ArrayList<>());
    }
}
