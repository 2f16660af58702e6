/* Part of the backend stand-in (see StandInBackend): each user's activity feed and its likes (API.md G7, G8). */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Activities {
    private final List<Map<String, Object>> feed = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private int nextId = 1;

    /** Records what a user did; the newest comes first in the feed. */
    synchronized void add(Map<String, Object> user, String verb, Object objectId, Map<String, Object> relatedObject) {
        feed.add(0, StandInBackend.map("id", nextId++, "user", Integer.parseInt((String) user.get("id")), "verb", verb,
                "object_id", objectId, "like_count", 0, "comment_count", 0,
                "date_creation", System.currentTimeMillis() / 1000, "related_object", relatedObject));
    }

    /** GET api/activity/?page&item[&user]: one user's items, a page at a time. */
    synchronized Map<String, Object> page(String userId, int page, int size) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : feed) {
            if (String.valueOf(item.get("user")).equals(userId)) {
                mine.add(item);
            }
        }
        return StandInBackend.page(mine, page, size, "api/activity/?");
    }

    /** A user likes an item once: true when counted, false when liked before, null when there is no such item. */
    synchronized Boolean like(Map<String, Object> user, String activityId) {
        for (Map<String, Object> item : feed) {
            if (String.valueOf(item.get("id")).equals(activityId)) {
                if (!likes.add(user.get("id") + ":" + activityId)) {
                    return false;
                }
                item.put("like_count", (Integer) item.get("like_count") + 1);
                return true;
            }
        }
        return null;
    }
}
