/*
 * Part of the backend stand-in (see StandInBackend): group chats (API.md 2.I), and the rooms they
 * and events talk in on the chat server stand-in (stubs/chat), made through its HTTP API as the app
 * never configures a room. The chat server asks whether a user and password are good (chat-auth/).
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Chats {
    /** The chat server's HTTP API (stubs/chat/ejabberd.yml); the setting chat.admin points elsewhere. */
    private static final String ADMIN = System.getProperty("chat.admin", "http://127.0.0.1:5280/api/");
    /** Each group: "id", "group_id" (its room), "members" (user ids, in the order they came). */
    private final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    private long nextId = 1;

    /** The one-to-one chat of two users: the one they have, or a new one with its room. */
    synchronized Map<String, Object> between(String me, List<String> others) {
        List<String> members = new ArrayList<>();
        members.add(me);
        members.addAll(others);
        for (Map<String, Object> group : groups.values()) {
            if (members(group).size() == members.size() && members(group).containsAll(members)) {
                return group;
            }
        }
        Map<String, Object> group = StandInBackend.map("id", nextId, "group_id", "grp_" + nextId + "_" + StandInBackend.newToken().substring(0, 6),
                "members", members);
        groups.put(nextId++, group);
        openRoom((String) group.get("group_id"));
        return group;
    }

    synchronized Map<String, Object> byId(long id) {
        return groups.get(id);
    }

    @SuppressWarnings("unchecked")
    static List<String> members(Map<String, Object> group) {
        return (List<String>) group.get("members");
    }

    synchronized List<Map<String, Object>> of(String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> group : groups.values()) {
            if (members(group).contains(userId)) {
                found.add(group);
            }
        }
        return found;
    }

    synchronized void add(Map<String, Object> group, List<String> userIds) {
        for (String id : userIds) {
            if (!members(group).contains(id)) {
                members(group).add(id);
            }
        }
    }

    synchronized boolean leave(Map<String, Object> group, String userId) {
        return members(group).remove(userId);
    }

    /** A room of its own for a new group chat or event: one left from an earlier run goes first. */
    static void openRoom(String name) {
        admin("destroy_room", "{\"name\":\"" + name + "\",\"service\":\"conference.xmpp.example\"}");
        admin("create_room", "{\"name\":\"" + name + "\",\"service\":\"conference.xmpp.example\",\"host\":\"xmpp.example\"}");
    }

    private static void admin(String command, String json) {
        try {
            HttpURLConnection call = (HttpURLConnection) new URL(ADMIN + command).openConnection();
            call.setRequestMethod("POST");
            call.setDoOutput(true);
            try (OutputStream out = call.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            call.getResponseCode();
            call.disconnect();
        } catch (IOException e) {
            // no chat server on this machine: the rest of the backend still serves
        }
    }
}
