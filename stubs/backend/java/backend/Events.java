/*
 * Part of the backend stand-in (see StandInBackend): golf events (API.md 1.3, D1-D9). Invitations
 * golfers make (private until published), the official events of the seed, their players, likes
 * and registrations, in the shape both of the app's event parsers read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Events {
    /** One event: its fields, and its players by user id with their status (A, N or C). */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private int nextId = 501;

    Events(JsonArray official) {
        if (official != null) {
            for (JsonElement element : official) {
                JsonObject seeded = element.getAsJsonObject();
                Map<String, Object> event = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : seeded.entrySet()) {
                    event.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue());
                }
                // the seed gives an official event's date as days from today ("+14"), so it stays ahead
                event.put("date_start", LocalDate.now().plusDays(Integer.parseInt(seeded.get("date_start").getAsString().substring(1))).toString());
                event.put("id", String.valueOf(nextId++));
                event.put("type", "Event");
                event.put("is_publish", true);
                event.put("players", new LinkedHashMap<String, String>());
                event.put("likes", new ArrayList<String>());
                events.add(event);
            }
        }
    }

    /** POST api/invitation/: a private game at a course (named, as the app sends it). */
    synchronized Map<String, Object> invite(Map<String, Object> owner, JsonObject body, String courseId, String country) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", String.valueOf(nextId++));
        event.put("type", "Invite");
        event.put("owner", owner.get("id"));
        event.put("title", Games.text(body, "golfcourse"));
        event.put("golfcourse", courseId);
        event.put("country", country);
        event.put("date_start", Games.text(body, "date"));
        event.put("time", Games.text(body, "time"));
        event.put("description", Games.text(body, "description"));
        event.put("from_hdcp", Games.text(body, "from_hdcp"));
        event.put("to_hdcp", Games.text(body, "to_hdcp"));
        event.put("is_publish", false);
        Map<String, String> players = new LinkedHashMap<>();
        players.put((String) owner.get("id"), "A");
        event.put("players", players);
        event.put("likes", new ArrayList<String>());
        events.add(event);
        Chats.openRoom((String) event.get("id"));
        return event;
    }

    synchronized List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> event : events) {
            ids.add((String) event.get("id"));
        }
        return ids;
    }

    synchronized Map<String, Object> byId(String id) {
        for (Map<String, Object> event : events) {
            if (event.get("id").equals(id)) {
                return event;
            }
        }
        return null;
    }

    synchronized boolean delete(Map<String, Object> user, String id) {
        Map<String, Object> event = byId(id);
        if (event == null || !user.get("id").equals(event.get("owner"))) {
            return false;
        }
        return events.remove(event);
    }

    /** The events a user is in (owner or invited and not declined), by date. */
    synchronized List<Map<String, Object>> mine(Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> event : events) {
            String status = players(event).get(user.get("id"));
            if (status != null && !"C".equals(status)) {
                found.add(event);
            }
        }
        found.sort((a, b) -> String.valueOf(a.get("date_start")).compareTo(String.valueOf(b.get("date_start"))));
        return found;
    }

    /** The published events of a country: official ones and the invitations their owners published. */
    synchronized List<Map<String, Object>> published(String country) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> event : events) {
            if (Boolean.TRUE.equals(event.get("is_publish")) && (country == null || country.equals(event.get("country")))) {
                found.add(event);
            }
        }
        return found;
    }

    /** The events dated in the months the app shows (API.md: month to to_month, the window starting in year); all when it names none. */
    static List<Map<String, Object>> within(List<Map<String, Object>> found, Map<String, String> query) {
        int month = StandInBackend.parseInt(query.get("month"), 0);
        int toMonth = StandInBackend.parseInt(query.get("to_month"), 0);
        int year = StandInBackend.parseInt(query.get("year"), 0);
        if (month == 0 || toMonth == 0 || year == 0) {
            return found;
        }
        String from = String.format(Locale.US, "%04d-%02d", year, month);
        String to = String.format(Locale.US, "%04d-%02d", toMonth < month ? year + 1 : year, toMonth);
        found.removeIf(event -> {
            String date = String.valueOf(event.get("date_start"));
            String eventMonth = date.length() < 7 ? date : date.substring(0, 7);
            return eventMonth.compareTo(from) < 0 || eventMonth.compareTo(to) > 0;
        });
        return found;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> players(Map<String, Object> event) {
        return (Map<String, String>) event.get("players");
    }

    @SuppressWarnings("unchecked")
    synchronized int like(Map<String, Object> user, Map<String, Object> event) {
        List<String> likes = (List<String>) event.get("likes");
        if (!likes.contains(user.get("id"))) {
            likes.add((String) user.get("id"));
        }
        return likes.size();
    }

    synchronized void join(Map<String, Object> user, Map<String, Object> event) {
        players(event).put((String) user.get("id"), "A");
    }

    /** EVENT (1.3) with the EVENTGOLF aliases (1.4), as the viewer sees it. */
    synchronized Map<String, Object> describe(Map<String, Object> event, Map<String, Object> viewer, Accounts accounts) {
        Map<String, Object> shown = new LinkedHashMap<>();
        Map<String, Object> owner = event.get("owner") == null ? null : accounts.byId((String) event.get("owner"));
        String date = String.valueOf(event.getOrDefault("date_start", ""));
        shown.put("id", event.get("id"));
        shown.put("object_id", event.get("id"));
        shown.put("event", event.get("type"));
        shown.put("type", event.get("type"));
        for (String key : new String[] {"title", "event_name", "time", "golfcourse", "golfcourse_name", "description", "from_hdcp",
                "to_hdcp", "banner", "price_range", "pass_code"}) {
            shown.put(key, event.getOrDefault(key, ""));
        }
        if ("".equals(shown.get("golfcourse_name"))) {
            shown.put("golfcourse_name", event.get("title"));
        }
        shown.put("date_start", date);
        shown.put("start", date);
        try {
            java.util.Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            shown.put("week_day", new SimpleDateFormat("EEEE", Locale.US).format(day));
            shown.put("date", new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(day));
            shown.put("day", Integer.parseInt(new SimpleDateFormat("d", Locale.US).format(day)));
        } catch (Exception e) {
            shown.put("week_day", "");
            shown.put("date", date);
        }
        shown.put("same_day", false);
        shown.put("from_user_id", owner == null ? "" : owner.get("id"));
        shown.put("from_user", owner == null ? "" : owner.get("display_name"));
        shown.put("owner_name", shown.get("from_user"));
        shown.put("name", shown.get("from_user"));
        shown.put("pic", owner == null ? "" : owner.get("pic"));
        shown.put("email", owner == null ? "" : owner.get("email"));
        String viewerStatus = viewer == null ? null : players(event).get(viewer.get("id"));
        shown.put("user_type", owner != null && viewer != null && owner == viewer ? "Owner" : viewerStatus != null ? "Invited" : "Guess");
        List<Object> partners = new ArrayList<>();
        int joined = 0;
        for (Map.Entry<String, String> player : players(event).entrySet()) {
            Map<String, Object> user = accounts.byId(player.getKey());
            if (user == null) {
                continue;
            }
            joined += "A".equals(player.getValue()) ? 1 : 0;
            Map<String, Object> info = accounts.publicUser(user);
            info.put("status", player.getValue());
            partners.add(StandInBackend.map("id", user.get("id"), "user_id", user.get("id"), "status", player.getValue(),
                    "display_name", user.get("display_name"), "name", user.get("display_name"), "email", user.get("email"),
                    "phone", "", "phone_number", "", "pic", user.get("pic"), "avatar", user.get("pic"),
                    "handicap", user.get("handicap_us"), "to_user_info", info));
        }
        shown.put("partners", partners);
        shown.put("num_partner", partners.size());
        shown.put("num_join_partner", joined);
        shown.put("join_count", joined);
        shown.put("is_join", "A".equals(viewerStatus));
        shown.put("is_publish", event.get("is_publish"));
        shown.put("gender", "");
        shown.put("comment_count", 0);
        shown.put("like_count", ((List<?>) event.get("likes")).size());
        shown.put("badge_notify", 0);
        shown.put("score_type", event.getOrDefault("score_type", ""));
        shown.put("event_price_info", event.getOrDefault("event_price_info", new ArrayList<>()));
        shown.put("discount", StandInBackend.parseInt(String.valueOf(event.getOrDefault("discount", "0")), 0));
        return shown;
    }
}
