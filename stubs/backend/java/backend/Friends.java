/*
 * Part of the backend stand-in (see StandInBackend): buddies (API.md 2.F). Asking someone makes a
 * pending request; when both have asked, they are buddies. The last place each golfer searched
 * from is kept, for "golfers near me".
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Friends {
    private final Set<String> asked = new LinkedHashSet<>();
    private final Map<String, double[]> places = new HashMap<>();
    private final Map<String, Integer> newPosts = new HashMap<>();

    /** Records that one user asks another; true when that makes them buddies. */
    synchronized boolean ask(String from, String to) {
        asked.add(from + ">" + to);
        return areBuddies(from, to);
    }

    synchronized boolean areBuddies(String a, String b) {
        return asked.contains(a + ">" + b) && asked.contains(b + ">" + a);
    }

    synchronized boolean hasAsked(String from, String to) {
        return asked.contains(from + ">" + to);
    }

    /** The user's buddies' ids, in the order they became buddies. */
    synchronized List<String> buddies(String user) {
        List<String> found = new ArrayList<>();
        for (String pair : asked) {
            String[] ids = pair.split(">");
            if (ids[0].equals(user) && areBuddies(ids[0], ids[1])) {
                found.add(ids[1]);
            }
        }
        return found;
    }

    synchronized void placeOf(String user, double lat, double lon) {
        places.put(user, new double[] {lat, lon});
    }

    synchronized double[] placeOf(String user) {
        return places.get(user);
    }

    synchronized Set<String> placed() {
        return new LinkedHashSet<>(places.keySet());
    }

    /** A buddy's posts the user has not seen yet. */
    synchronized int newPosts(String viewer, String buddy) {
        return newPosts.getOrDefault(viewer + ">" + buddy, 0);
    }

    synchronized void posted(String author) {
        for (String buddy : buddies(author)) {
            newPosts.merge(buddy + ">" + author, 1, Integer::sum);
        }
    }

    synchronized void seen(String viewer, String buddy) {
        newPosts.remove(viewer + ">" + buddy);
    }
}
