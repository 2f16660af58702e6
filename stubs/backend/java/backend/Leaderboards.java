/*
 * Part of the backend stand-in (see StandInBackend): leaderboards (API.md D10-D15), the events
 * golfers create with a pass code and score live, and their ranking from the games played in them.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Leaderboards {
    private final List<Map<String, Object>> leaderboards = new ArrayList<>();
    private int nextId = 301;

    private static String text(JsonObject object, String key) {
        return Games.text(object, key).trim();
    }

    /** POST api/event/: null when the name or the course is missing. */
    synchronized Map<String, Object> create(Map<String, Object> owner, JsonObject body, Map<String, Object> course) {
        if (text(body, "name").isEmpty() || course == null || text(body, "date_start").isEmpty()) {
            return null;
        }
        Map<String, Object> leaderboard = new LinkedHashMap<>();
        leaderboard.put("id", String.valueOf(nextId++));
        leaderboard.put("owner", owner.get("id"));
        leaderboard.put("display_name", owner.get("display_name"));
        leaderboard.put("golfcourse", course.get("id"));
        leaderboard.put("golfcourse_name", course.get("name"));
        leaderboard.put("name", text(body, "name"));
        leaderboard.put("date_start", text(body, "date_start"));
        leaderboard.put("date_end", text(body, "date_end").isEmpty() ? text(body, "date_start") : text(body, "date_end"));
        leaderboard.put("time", text(body, "time"));
        leaderboard.put("tee_type", text(body, "tee_type"));
        leaderboard.put("event_type", text(body, "event_type"));
        leaderboard.put("description", "");
        leaderboard.put("pass_code", text(body, "pass_code"));
        leaderboard.put("members", new LinkedHashSet<String>());
        leaderboards.add(leaderboard);
        return leaderboard;
    }

    synchronized Map<String, Object> byId(String id) {
        for (Map<String, Object> leaderboard : leaderboards) {
            if (leaderboard.get("id").equals(id)) {
                return leaderboard;
            }
        }
        return null;
    }

    /** The leaderboards played on a day (yyyy-MM-dd): the day lies between their start and end. */
    synchronized List<Map<String, Object>> on(String date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> leaderboard : leaderboards) {
            if (((String) leaderboard.get("date_start")).compareTo(date) <= 0 && ((String) leaderboard.get("date_end")).compareTo(date) >= 0) {
                found.add(leaderboard);
            }
        }
        return found;
    }

    /** POST api/event/join/: the owner and those who joined before need no code; others give the right one. */
    @SuppressWarnings("unchecked")
    synchronized boolean join(Map<String, Object> user, Map<String, Object> leaderboard, String passCode) {
        Set<String> members = (Set<String>) leaderboard.get("members");
        if (!userType(leaderboard, user).equals("other") || leaderboard.get("pass_code").equals(passCode)) {
            members.add((String) user.get("id"));
            return true;
        }
        return false;
    }

    static String userType(Map<String, Object> leaderboard, Map<String, Object> user) {
        return user.get("id").equals(leaderboard.get("owner")) ? "owner"
                : ((Set<?>) leaderboard.get("members")).contains(user.get("id")) ? "invited" : "other";
    }

    /** GET api/event/?date=today (JOINABLE): the leaderboard as the join list reads it. */
    static Map<String, Object> joinable(Map<String, Object> leaderboard, Map<String, Object> viewer, Seed seed) {
        Map<String, Object> shown = new LinkedHashMap<>(leaderboard);
        shown.remove("owner");
        shown.remove("members");
        shown.remove("pass_code");
        shown.put("subgolfcourse", "");
        shown.put("subgolfcourse_name", "");
        shown.put("tee_color", seed.teeName((String) leaderboard.get("tee_type")));
        shown.put("has_pass", !((String) leaderboard.get("pass_code")).isEmpty());
        shown.put("user_type", userType(leaderboard, viewer));
        return shown;
    }

    /**
     * D15: the players of the day, ranked by strokes against the par of the holes they played (ties
     * share a rank; players yet to score come last), with gross, net (gross less handicap) and holes played.
     */
    static List<Object> ranking(List<Map<String, Object>> games) {
        List<int[]> rows = new ArrayList<>();
        for (int i = 0; i < games.size(); i++) {
            int gross = 0;
            int par = 0;
            List<?> scores = (List<?>) games.get(i).get("score");
            for (Object s : scores) {
                gross += (Integer) ((Map<?, ?>) s).get("stroke");
                par += (Integer) ((Map<?, ?>) s).get("par");
            }
            rows.add(new int[] {i, scores.isEmpty() ? Integer.MAX_VALUE : gross - par, gross, scores.size()});
        }
        rows.sort((a, b) -> Integer.compare(a[1], b[1]));
        List<Object> members = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            int[] row = rows.get(i);
            rank = i > 0 && rows.get(i - 1)[1] == row[1] ? rank : i + 1;
            Map<String, Object> game = games.get(row[0]);
            String name = (String) game.get("name");
            members.add(StandInBackend.map("rank", rank, "name", name.isEmpty() ? game.get("display_name") : name,
                    "gross", row[2], "net", row[2] - ((Number) game.get("handicap")).intValue(), "thru", String.valueOf(row[3])));
        }
        return members;
    }
}
