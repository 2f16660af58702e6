/*
 * Part of the backend stand-in (see StandInBackend): the rounds the app posts (API.md D16-D25),
 * one game per player, and what is computed from their scores: the round list with the handicap
 * differential, the per-par analysis against earlier rounds and the group report.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Games {
    private final List<Map<String, Object>> games = new ArrayList<>();
    private int nextId = 1001;

    /** A field of a posted JSON object as text ("" when absent or null), the one reader the stand-in's stores share. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int number(Object value) {
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** POST api/game/: one game per element, the players of one post being each other's partners. */
    synchronized List<Integer> add(Map<String, Object> owner, JsonArray players, Seed seed) {
        List<Integer> ids = new ArrayList<>();
        List<Map<String, Object>> posted = new ArrayList<>();
        for (JsonElement element : players) {
            JsonObject player = element.getAsJsonObject();
            Map<String, Object> game = new LinkedHashMap<>();
            int id = nextId++;
            String course = text(player, "golfcourse");
            Map<String, Object> courseInfo = seed.course(course);
            game.put("id", String.valueOf(id));
            game.put("owner", owner.get("id"));
            game.put("user", text(player, "user"));
            game.put("event", text(player, "event"));
            for (String key : new String[] {"display_name", "name", "email", "pic", "gender", "phone_number"}) {
                game.put(key, text(player, key));
            }
            game.put("avatar", text(player, "pic"));
            game.put("handicap", player.has("handicap") ? number(text(player, "handicap")) : 0);
            game.put("golfcourse", course);
            game.put("golfcourse_name", courseInfo == null ? "" : courseInfo.get("name"));
            game.put("date_play", text(player, "date_play"));
            game.put("is_finish", "true".equals(text(player, "is_finish")));
            game.put("confirmed", owner.get("id").equals(game.get("user")));
            List<Map<String, Object>> scores = new ArrayList<>();
            if (player.has("score") && player.get("score").isJsonArray()) {
                for (JsonElement s : player.getAsJsonArray("score")) {
                    JsonObject score = s.getAsJsonObject();
                    scores.add(StandInBackend.map("hole", text(score, "hole"), "tee_type", text(score, "tee_type"),
                            "stroke", number(text(score, "stroke")), "putt", number(text(score, "putt")),
                            "par", number(text(score, "par")), "hdcp_index", number(text(score, "hdcp_index"))));
                }
            }
            game.put("score", scores);
            game.put("color", seed.teeName(scores.isEmpty() ? "" : (String) scores.get(0).get("tee_type")));
            games.add(game);
            posted.add(game);
            ids.add(id);
        }
        for (Map<String, Object> game : posted) {
            List<Object> partners = new ArrayList<>();
            for (Map<String, Object> other : posted) {
                if (other != game) {
                    partners.add(other.get("id"));
                }
            }
            game.put("partners", partners);
        }
        return ids;
    }

    /** A start-game posted again (a live round continued): each player's game (a guest's by name) in the post's leaderboard event; null when any player has none. */
    synchronized List<Integer> started(JsonArray players) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement element : players) {
            JsonObject player = element.getAsJsonObject();
            String event = text(player, "event");
            String user = text(player, "user");
            Integer found = null;
            for (Map<String, Object> game : games) {
                if (!event.isEmpty() && game.get("event").equals(event) && game.get("user").equals(user)
                        && (!user.isEmpty() || game.get("name").equals(text(player, "name")))) {
                    found = Integer.valueOf((String) game.get("id"));
                }
            }
            if (found == null) {
                return null;
            }
            ids.add(found);
        }
        return ids;
    }

    synchronized Map<String, Object> byId(String id) {
        for (Map<String, Object> game : games) {
            if (game.get("id").equals(id)) {
                return game;
            }
        }
        return null;
    }

    /** A user's own rounds, newest first: the ones they played and confirmed. */
    synchronized List<Map<String, Object>> rounds(Map<String, Object> user, Boolean finished) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> game : games) {
            if (game.get("user").equals(user.get("id")) && Boolean.TRUE.equals(game.get("confirmed"))
                    && (finished == null || finished.equals(game.get("is_finish")))) {
                found.add(0, game);
            }
        }
        return found;
    }

    /** STAT (API.md 1.9): the course rating is the holes' par and the slope the standard 113, so the differential is gross minus par. */
    static Map<String, Object> stat(Map<String, Object> game) {
        int gross = 0;
        int putts = 0;
        int par = 0;
        List<Map<String, Object>> scores = new ArrayList<>();
        for (Object s : (List<?>) game.get("score")) {
            Map<?, ?> score = (Map<?, ?>) s;
            gross += (Integer) score.get("stroke");
            putts += (Integer) score.get("putt");
            par += (Integer) score.get("par");
            scores.add(StandInBackend.map("stroke", score.get("stroke"), "par", score.get("par"),
                    "tee_type", score.get("tee_type"), "putt", score.get("putt")));
        }
        return StandInBackend.map("id", game.get("id"), "golfcourse_name", game.get("golfcourse_name"),
                "date_play", game.get("date_play"), "handicap_flag", false, "handicap_cal", true,
                "handicap_diff", (double) (gross - par), "rating", (double) par, "slope", 113,
                "gross_score", gross, "sum_putt", putts, "hdcp", game.get("handicap"), "color", game.get("color"), "score", scores);
    }

    synchronized boolean delete(Map<String, Object> user, String id) {
        Map<String, Object> game = byId(id);
        if (game == null || !(user.get("id").equals(game.get("owner")) || user.get("id").equals(game.get("user")))) {
            return false;
        }
        games.remove(game);
        return true;
    }

    /** POST api/game/cancel/: the listed games of the user are dropped. */
    synchronized void cancel(Map<String, Object> user, JsonArray ids) {
        for (JsonElement id : ids) {
            Map<String, Object> game = byId(id.getAsString());
            if (game != null && user.get("id").equals(game.get("owner"))) {
                games.remove(game);
            }
        }
    }

    /** POST api/score/: each listed hole score of a live game replaces the one stored for that hole. */
    @SuppressWarnings("unchecked")
    synchronized void score(JsonArray list, Seed seed) {
        Map<String, Map<String, Map<String, Object>>> holes = new LinkedHashMap<>();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            Map<String, Object> game = byId(text(item, "game"));
            int stroke = number(text(item, "stroke"));
            if (game == null || stroke <= 0) {
                continue;
            }
            List<Map<String, Object>> scores = (List<Map<String, Object>>) game.get("score");
            scores.removeIf(score -> score.get("hole").equals(text(item, "hole")));
            Map<String, Object> hole = holes.computeIfAbsent((String) game.get("golfcourse"), course -> holesOf(seed, course)).get(text(item, "hole"));
            if (hole != null) {
                scores.add(StandInBackend.map("hole", hole.get("id"), "tee_type", text(item, "tee_type"), "stroke", stroke,
                        "putt", number(text(item, "putt")), "par", hole.get("par"), "hdcp_index", hole.get("hdcp_index")));
            }
        }
    }

    /** A course's holes by id, over all its sub-courses. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> holesOf(Seed seed, String course) {
        Map<String, Map<String, Object>> holes = new LinkedHashMap<>();
        for (Map<String, Object> sub : seed.subcourses(course)) {
            for (Map<String, Object> hole : (List<Map<String, Object>>) sub.get("hole")) {
                holes.put((String) hole.get("id"), hole);
            }
        }
        return holes;
    }

    /** POST api/game/finish/: the listed games the user keeps become finished rounds. */
    synchronized void finish(Map<String, Object> user, JsonArray ids) {
        for (JsonElement id : ids) {
            Map<String, Object> game = byId(id.getAsString());
            if (game != null && user.get("id").equals(game.get("owner"))) {
                game.put("is_finish", true);
            }
        }
    }

    /** The games played in a leaderboard on a day, or every day when the date is null. */
    synchronized List<Map<String, Object>> ofEvent(String eventId, String date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> game : games) {
            if (game.get("event").equals(eventId) && (date == null || game.get("date_play").equals(date))) {
                found.add(game);
            }
        }
        return found;
    }

    /** The registered golfers who shared a round with the user, most recent first. */
    synchronized List<String> recentPartners(Map<String, Object> user) {
        List<String> found = new ArrayList<>();
        for (int i = games.size() - 1; i >= 0; i--) {
            Map<String, Object> game = games.get(i);
            if (!game.get("user").equals(user.get("id"))) {
                continue;
            }
            for (Object partnerId : (List<?>) game.get("partners")) {
                Map<String, Object> partner = byId((String) partnerId);
                String other = partner == null ? "" : (String) partner.get("user");
                if (!other.isEmpty() && !other.equals(user.get("id")) && !found.contains(other)) {
                    found.add(other);
                }
            }
        }
        return found;
    }

    /** GET api/game/<id>/?fields=report: the game with its partners' games. */
    synchronized Map<String, Object> report(Map<String, Object> game) {
        Map<String, Object> report = player(game);
        List<Object> partners = new ArrayList<>();
        for (Object id : (List<?>) game.get("partners")) {
            Map<String, Object> partner = byId((String) id);
            if (partner != null) {
                partners.add(player(partner));
            }
        }
        report.put("partner_game", partners);
        return report;
    }

    private static Map<String, Object> player(Map<String, Object> game) {
        Map<String, Object> player = StandInBackend.map("id", game.get("id"), "user", game.get("user"));
        for (String key : new String[] {"display_name", "name", "pic", "avatar", "handicap", "email", "gender"}) {
            player.put(key, game.get(key));
        }
        player.put("score", stat(game).get("score"));
        return player;
    }

    /** GET api/game/analysis/<id>: averages by par and the scoring spread, each against the five rounds before. */
    synchronized Map<String, Object> analysis(Map<String, Object> game) {
        List<Map<String, Object>> earlier = new ArrayList<>();
        for (Map<String, Object> other : games) {
            if (other == game) {
                break;
            }
            if (other.get("user").equals(game.get("user")) && !"".equals(game.get("user"))) {
                earlier.add(0, other);
            }
        }
        String[] pars = {"par_3", "par_4", "par_5", "par_all", "putt"};
        Map<String, Object> average = new LinkedHashMap<>();
        for (String key : pars) {
            average.put(key, part(game, earlier, key));
        }
        String[] kinds = {"eagle", "birdie", "par", "bogey", "bogey_2", "bogey_3", "bogey_4", "bogey_5", "double_par"};
        Map<String, Object> scoring = new LinkedHashMap<>();
        for (String key : kinds) {
            scoring.put(key, part(game, earlier, key));
        }
        return StandInBackend.map("score_average", average, "scoring", scoring);
    }

    /** PA: the holes of one kind in a game, and how its average moved against each earlier round. */
    private static Map<String, Object> part(Map<String, Object> game, List<Map<String, Object>> earlier, String kind) {
        double[] now = measure(game, kind);
        List<Integer> atHole = new ArrayList<>();
        List<?> scores = (List<?>) game.get("score");
        for (int i = 0; i < scores.size(); i++) {
            if (matches((Map<?, ?>) scores.get(i), kind)) {
                atHole.add(i + 1);
            }
        }
        Map<String, Object> pa = StandInBackend.map("average", now[0], "no_hole", atHole.size(), "at_hole", atHole, "total", (int) now[1]);
        for (int k = 1; k <= 5; k++) {
            double change = k <= earlier.size() ? Math.round((now[0] - measure(earlier.get(k - 1), kind)[0]) * 100) / 100.0 : 0;
            pa.put("compare_last_game_" + k, change);
        }
        return pa;
    }

    private static boolean matches(Map<?, ?> score, String kind) {
        int stroke = (Integer) score.get("stroke");
        int par = (Integer) score.get("par");
        int over = stroke - par;
        switch (kind) {
            case "par_3": return par == 3;
            case "par_4": return par == 4;
            case "par_5": return par == 5;
            case "par_all": case "putt": return true;
            case "eagle": return over <= -2;
            case "birdie": return over == -1;
            case "par": return over == 0;
            case "bogey": return over == 1;
            case "double_par": return stroke >= 2 * par;
            default: return over == Integer.parseInt(kind.substring(6)) && stroke < 2 * par;
        }
    }

    /** {average, total}: strokes (putts for "putt") per matching hole; for the scoring kinds the share of holes, in percent. */
    private static double[] measure(Map<String, Object> game, String kind) {
        int holes = 0;
        int total = 0;
        List<?> scores = (List<?>) game.get("score");
        for (Object s : scores) {
            Map<?, ?> score = (Map<?, ?>) s;
            if (matches(score, kind)) {
                holes++;
                total += (Integer) score.get("putt".equals(kind) ? "putt" : "stroke");
            }
        }
        boolean byPar = kind.startsWith("par_") || "putt".equals(kind);
        double average = byPar ? (holes == 0 ? 0 : (double) total / holes) : (scores.isEmpty() ? 0 : 100.0 * holes / scores.size());
        return new double[] {Math.round(average * 100) / 100.0, total};
    }
}
