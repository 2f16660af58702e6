/*
 * Part of the backend stand-in (see StandInBackend): the notices (API.md 1.11, G2-G4) a golfer gets
 * when another invites them, asks to be their buddy or records a score for them, and the admin's
 * push notices; each is read, answered or deleted by its golfer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Notices {
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private int nextId = 55;

    /** A notice for a golfer from another (null for the admin); the text is also the English detail. */
    synchronized Map<String, Object> add(String to, Map<String, Object> from, String type, String objectId, String related,
            String title, String text) {
        Map<String, Object> notice = StandInBackend.map("id", String.valueOf(nextId++), "object_id", objectId,
                "username", from == null ? "" : from.get("display_name"), "plain_text", text, "is_read", false, "is_show", true,
                "date_create", String.valueOf(System.currentTimeMillis() / 1000), "from_user", from == null ? "" : from.get("id"),
                "from_user_detail", "", "from_user_avatar", from == null ? "" : from.get("pic"), "related_object", related,
                "detail", text, "detail_en", text, "title", title, "notice_type", type);
        notice.put("to", to);
        notices.add(notice);
        return notice;
    }

    /** A golfer's notices, newest first, as the list reads them. */
    synchronized List<Object> of(String user) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> notice : notices) {
            if (notice.get("to").equals(user)) {
                Map<String, Object> shown = new java.util.LinkedHashMap<>(notice);
                shown.remove("to");
                found.add(0, shown);
            }
        }
        return found;
    }

    /** POST api/update-list-notice/ (read) and api/delete-list-notice/: only the golfer's own notices. */
    synchronized void readOrDelete(String user, JsonArray ids, boolean delete) {
        for (JsonElement id : ids) {
            for (Map<String, Object> notice : new ArrayList<>(notices)) {
                if (notice.get("to").equals(user) && notice.get("id").equals(id.getAsString())) {
                    if (delete) {
                        notices.remove(notice);
                    } else {
                        notice.put("is_read", true);
                    }
                }
            }
        }
    }

    /** Once a golfer answers (accepts or declines), the notices asking it of them go. */
    synchronized void answered(String user, String type, String objectId) {
        notices.removeIf(notice -> notice.get("to").equals(user) && notice.get("notice_type").equals(type)
                && notice.get("object_id").equals(objectId));
    }
}
