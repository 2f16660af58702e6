/*
 * Part of the backend stand-in (see StandInBackend): tee-time booking (API.md 1.7, 1.8, E1-E14).
 * The bookable tee times of a course are made the first time a day is asked for, every 30 minutes
 * from 05:30 to 16:30 at the course's prices, the seed's hot deals with theirs; they are held while a golfer books, booked, cancelled.
 * Every change is pushed to the websocket channel of its day (booking-<yyyy-MM-dd>).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class Bookings {
    private static final Gson GSON = new Gson();
    /** The vouchers golfers may give, with the amount each takes off. */
    private static final Map<String, Integer> VOUCHERS = Collections.singletonMap("GOLF200", 200000);

    private final List<Map<String, Object>> teeTimes = new ArrayList<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private final Map<WebSocket, String> channels = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextTeeTime = 5501;
    private int nextReservation = 900;
    private WebSocketServer socket;

    /** The websocket the tee-time grid follows; a client names its channel with {"type":"setChannel","channel":…}. */
    void listen(int port) {
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                channels.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                JsonObject frame = GSON.fromJson(message, JsonObject.class);
                if (frame != null && frame.has("channel") && "setChannel".equals(frame.get("type").getAsString())) {
                    channels.put(conn, frame.get("channel").getAsString());
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        socket.setReuseAddr(true);
        socket.start();
    }

    void stop() throws InterruptedException {
        if (socket != null) {
            socket.stop(1000);
        }
    }

    /** Sends one tee time's change to the golfers watching its day. */
    void push(Map<String, Object> teeTime, Map<String, Object> change) {
        Map<String, Object> delta = new LinkedHashMap<>(change);
        delta.put("id", teeTime.get("id"));
        String frame = GSON.toJson(Collections.singletonList(delta));
        for (Map.Entry<WebSocket, String> watcher : channels.entrySet()) {
            if (watcher.getValue().equals("booking-" + teeTime.get("date")) && watcher.getKey().isOpen()) {
                watcher.getKey().send(frame);
            }
        }
    }

    /** E3/E4: the day's free tee times of the courses asked for, between the two times. */
    synchronized List<Map<String, Object>> search(List<Map<String, Object>> courses, String date, String from, String to) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> course : courses) {
            for (Map<String, Object> teeTime : day(course, date)) {
                String time = (String) teeTime.get("time");
                if (!Boolean.TRUE.equals(teeTime.get("is_booked")) && minutes(time) >= minutes(from) && minutes(time) <= minutes(to)) {
                    found.add(teeTime);
                }
            }
        }
        found.sort((a, b) -> ((String) a.get("time")).compareTo((String) b.get("time")));
        return found;
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private List<Map<String, Object>> day(Map<String, Object> course, String date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> teeTime : teeTimes) {
            if (teeTime.get("golfcourse_id").equals(course.get("id")) && teeTime.get("date").equals(date)) {
                found.add(teeTime);
            }
        }
        if (found.isEmpty()) {
            JsonObject deals = (JsonObject) course.get("deals");
            for (int slot = 5 * 60 + 30; slot <= 16 * 60 + 30; slot += 30) {
                String hourMinute = String.format("%02d:%02d", slot / 60, slot % 60);
                String deal = deals.has(hourMinute) ? deals.get(hourMinute).getAsString() : null;
                Map<String, Object> teeTime = StandInBackend.map("id", String.valueOf(nextTeeTime++),
                        "time", hourMinute + ":00", "date", date,
                        "is_block", false, "is_hold", false, "is_booked", false, "min_player", 2,
                        "golfcourse_id", course.get("id"), "golfcourse_name", course.get("name"),
                        "golfcourse_short_name", course.get("name").toString().substring(0, 3).toUpperCase(),
                        "golfcourse_city", "", "golfcourse_country", "", "golfcourse_address", course.get("address"),
                        "price", price(course, 1), "price_9", price(course, 0.6), "price_18", price(course, 1), "price_27", "0", "price_36", "0",
                        "discount", "0", "discount_online", deal != null ? deal : slot < 7 * 60 ? "10" : "5", "gifts", "", "food_voucher", false, "rank", 1,
                        "buggy", true, "caddy", true, "description", "", "allow_payonline", true, "allow_paygc", true, "available", true);
                teeTime.put("buggy_price", Collections.singletonList(StandInBackend.map("buggy", "1", "price_9", "300000",
                        "price_18", "500000", "price_27", "0", "price_36", "0", "guest_type", "")));
                teeTime.put("caddy_price", Collections.singletonList(StandInBackend.map("caddy", "1", "price_9", "200000",
                        "price_18", "350000", "price_27", "0", "price_36", "0", "guest_type", "")));
                if (deal != null) {
                    teeTime.put("deal", StandInBackend.map("discount_online", deal));
                }
                teeTimes.add(teeTime);
                found.add(teeTime);
            }
        }
        return found;
    }

    /** A share of the course's green fee for 18 holes, as the whole-number string the grid reads. */
    private static String price(Map<String, Object> course, double share) {
        return String.valueOf(Math.round(((Number) course.get("price")).intValue() * share));
    }

    synchronized Map<String, Object> teeTime(String id) {
        for (Map<String, Object> teeTime : teeTimes) {
            if (teeTime.get("id").equals(id)) {
                return teeTime;
            }
        }
        return null;
    }

    /** E9: held while a golfer books it (status 1), free again when they leave (0). */
    void hold(Map<String, Object> teeTime, boolean held) {
        teeTime.put("is_hold", held);
        push(teeTime, StandInBackend.map("is_hold", held));
    }

    /** E11: the amount a voucher takes off, or null. */
    static Integer voucher(String code) {
        return code == null ? null : VOUCHERS.get(code.trim().toUpperCase());
    }

    /** E5: the golfer's booking of a free tee time, reserved (pay at the course) or waiting for payment. */
    synchronized Map<String, Object> book(Map<String, Object> user, Map<String, Object> teeTime, JsonObject body, String apiBase) {
        Map<String, Object> reservation = new LinkedHashMap<>();
        String id = String.valueOf(nextReservation++);
        boolean payNow = "F".equals(Games.text(body, "payment_type"));
        reservation.put("id", id);
        reservation.put("user", user.get("id"));
        reservation.put("reservation_code", "GC" + (100000 + Integer.parseInt(id)));
        reservation.put("status", payNow ? "PR" : "PU");
        for (String key : new String[] {"id", "name", "short_name", "address"}) {
            reservation.put("golfcourse_" + key, teeTime.get("golfcourse_" + key));
        }
        reservation.put("teetime_id", teeTime.get("id"));
        reservation.put("teetime_date", teeTime.get("date"));
        reservation.put("teetime_time", teeTime.get("time"));
        reservation.put("player_count", Games.text(body, "player_count"));
        reservation.put("player_checkin_count", "0");
        reservation.put("hole", Games.text(body, "hole"));
        reservation.put("buggy", String.valueOf(teeTime.get("buggy")));
        reservation.put("caddy", String.valueOf(teeTime.get("caddy")));
        reservation.put("buggy_qty", Games.text(body, "buggy_qty"));
        reservation.put("caddy_qty", Games.text(body, "caddy_qty"));
        reservation.put("food_voucher", "false");
        reservation.put("gifts", "");
        reservation.put("voucher", Games.text(body, "voucher"));
        reservation.put("payment_type", payNow ? "F" : "N");
        reservation.put("payment_status", "false");
        reservation.put("total_cost", Games.text(body, "total_cost").replaceAll("\\..*", ""));
        reservation.put("paid_amount", "0");
        reservation.put("unit_price", teeTime.get("price_" + Games.text(body, "hole")));
        reservation.put("discount", Games.text(body, "discount"));
        reservation.put("customer_name", Games.text(body, "name"));
        reservation.put("customer_email", Games.text(body, "email"));
        reservation.put("customer_phone", Games.text(body, "phone"));
        reservation.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        reservation.put("cancel_day", "2");
        reservation.put("cancel_url", apiBase + "api/my-booking/" + id + "/cancel/");
        reservation.put("qr_url", apiBase + "qr/" + id + ".png");
        reservation.put("description", "");
        reservations.add(0, reservation);
        teeTime.put("is_booked", true);
        teeTime.put("is_hold", false);
        push(teeTime, StandInBackend.map("is_block", true));
        return reservation;
    }

    synchronized Map<String, Object> reservation(String id) {
        for (Map<String, Object> reservation : reservations) {
            if (reservation.get("id").equals(id)) {
                return reservation;
            }
        }
        return null;
    }

    synchronized List<Map<String, Object>> of(Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> reservation : reservations) {
            if (reservation.get("user").equals(user.get("id"))) {
                found.add(reservation);
            }
        }
        return found;
    }

    /** E10: the booking is cancelled and its tee time is free again. */
    synchronized void cancel(Map<String, Object> reservation) {
        reservation.put("status", "C");
        Map<String, Object> teeTime = teeTime((String) reservation.get("teetime_id"));
        teeTime.put("is_booked", false);
    }

    /** The booking's QR code (its reservation code) as a PNG, for the course to check the golfer in. */
    static byte[] qrCode(Map<String, Object> reservation) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode((String) reservation.get("reservation_code"), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
