/*
 * Part of the backend stand-in (see StandInBackend): the countries, cities and golf courses of
 * seed.json in the shapes the app reads (API.md 1.5, 1.6, 2.B), and the reviews written since.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    private static final Gson GSON = new Gson();

    final List<Map<String, Object>> countries;
    final Map<String, Object> terms;
    /** The exchange rates against the dong that tee-time prices are shown in (E13). */
    final List<Map<String, Object>> currencies;
    private final List<Map<String, Object>> cities;
    private final JsonArray courses;
    private final JsonArray teeTypes;
    private final JsonArray survey;
    final JsonArray officialEvents;
    private final Map<String, List<Map<String, Object>>> reviews = new LinkedHashMap<>();
    private int nextReviewId = 1;

    Seed(JsonObject seed) {
        countries = list(seed.get("countries"));
        cities = list(seed.get("cities"));
        courses = seed.getAsJsonArray("courses");
        teeTypes = seed.getAsJsonArray("tee_types");
        survey = seed.getAsJsonArray("survey");
        officialEvents = seed.getAsJsonArray("official_events");
        currencies = list(seed.get("currencies"));
        terms = GSON.fromJson(seed.get("terms"), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private static List<Map<String, Object>> list(JsonElement array) {
        return GSON.fromJson(array, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private String countryId(String iso) {
        for (Map<String, Object> country : countries) {
            if (String.valueOf(country.get("short_name")).equalsIgnoreCase(iso)) {
                return (String) country.get("id");
            }
        }
        return null;
    }

    private Map<String, Object> city(String id) {
        for (Map<String, Object> city : cities) {
            if (city.get("id").equals(id)) {
                return city;
            }
        }
        return null;
    }

    synchronized List<Map<String, Object>> cities(String iso) {
        String country = countryId(iso);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> city : cities) {
            if (iso == null || city.get("country").equals(country)) {
                found.add(city);
            }
        }
        return found;
    }

    /** The cities that have golf courses to book (partners). */
    synchronized List<Map<String, Object>> bookingCities() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : courses) {
            JsonObject course = element.getAsJsonObject();
            Map<String, Object> city = city(course.get("city").getAsString());
            if (course.get("partner").getAsInt() == 1 && city != null && !found.contains(city)) {
                found.add(city);
            }
        }
        return found;
    }

    /** A course as COURSE (API.md 1.5), with its sub-courses. */
    private Map<String, Object> describe(JsonObject course) {
        Map<String, Object> city = city(course.get("city").getAsString());
        String id = course.get("id").getAsString();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", id);
        body.put("golfcourse_id", id);
        body.put("name", course.get("name").getAsString());
        body.put("address", course.get("address").getAsString());
        body.put("golfcourse_location", city == null ? "" : city.get("name"));
        body.put("latitude", course.get("latitude").getAsDouble());
        body.put("longitude", course.get("longitude").getAsDouble());
        body.put("picture", "");
        body.put("city", course.get("city").getAsString());
        body.put("country", city == null ? "" : city.get("country"));
        body.put("distance", 0.0);
        body.put("rating", rating(id, course.get("rating").getAsDouble()));
        body.put("discount", 0);
        body.put("price_discount", 0);
        // the seed's hot deals: the tee times (HH:mm) of each day that have one, with their online discount
        JsonObject deals = course.has("deals") ? course.getAsJsonObject("deals") : new JsonObject();
        body.put("deals", deals);
        body.put("deal_count", deals.size());
        body.put("price", course.get("price").getAsInt());
        List<Map<String, Object>> subcourses = subcourses(id);
        int holes = 0;
        for (Map<String, Object> subcourse : subcourses) {
            holes += ((List<?>) subcourse.get("hole")).size();
        }
        body.put("number_of_hole", holes);
        body.put("partner", course.get("partner").getAsInt());
        body.put("subgolfcourse", subcourses);
        return body;
    }

    synchronized List<Map<String, Object>> courses(String iso) {
        String country = countryId(iso);
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : courses) {
            Map<String, Object> course = describe(element.getAsJsonObject());
            if (iso == null || String.valueOf(course.get("country")).equals(country)) {
                found.add(course);
            }
        }
        return found;
    }

    synchronized Map<String, Object> course(String id) {
        for (JsonElement element : courses) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return describe(element.getAsJsonObject());
            }
        }
        return null;
    }

    /** The courses by their distance from lat/lng, in km. */
    synchronized List<Map<String, Object>> nearby(Map<String, String> query) {
        double lat = Double.parseDouble(query.getOrDefault("lat", "0"));
        double lng = Double.parseDouble(query.getOrDefault("lng", "0"));
        List<Map<String, Object>> found = courses(null);
        for (Map<String, Object> course : found) {
            double km = StandInBackend.distanceKm(lat, lng, (Double) course.get("latitude"), (Double) course.get("longitude"));
            course.put("distance", Math.round(km * 10) / 10.0);
        }
        found.sort(StandInBackend.byDistance());
        return found;
    }

    /** SUBCOURSE (API.md 1.6): the holes with a yardage for each tee, from the seed's pars. */
    synchronized List<Map<String, Object>> subcourses(String courseId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : courses) {
            JsonObject course = element.getAsJsonObject();
            if (!course.get("id").getAsString().equals(courseId)) {
                continue;
            }
            for (JsonElement sub : course.getAsJsonArray("subcourses")) {
                JsonObject subcourse = sub.getAsJsonObject();
                String subId = subcourse.get("id").getAsString();
                int[] teeYards = new int[teeTypes.size()];
                List<Map<String, Object>> holes = new ArrayList<>();
                JsonArray pars = subcourse.getAsJsonArray("pars");
                for (int i = 0; i < pars.size(); i++) {
                    int par = pars.get(i).getAsInt();
                    String holeId = subId + String.format("%02d", i + 1);
                    List<Map<String, Object>> holeTees = new ArrayList<>();
                    for (int k = 0; k < teeTypes.size(); k++) {
                        JsonObject t = teeTypes.get(k).getAsJsonObject();
                        int yards = (int) Math.round((par == 3 ? 170 : par == 4 ? 380 : 520) * t.get("yard_factor").getAsDouble());
                        teeYards[k] += yards;
                        holeTees.add(StandInBackend.map("id", holeId + t.get("id").getAsString(), "hole", holeId,
                                "tee_type", t.get("id").getAsString(), "yard", yards));
                    }
                    holes.add(StandInBackend.map("id", holeId, "subgolfcourse", subId, "holeNumber", i + 1, "par", par,
                            "hdcp_index", (i * 7) % pars.size() + 1, "picture", "", "photo", "", "hole_tee", holeTees,
                            "hole_info", new ArrayList<>()));
                }
                List<Map<String, Object>> tees = new ArrayList<>();
                for (int k = 0; k < teeTypes.size(); k++) {
                    JsonObject t = teeTypes.get(k).getAsJsonObject();
                    tees.add(StandInBackend.map("id", t.get("id").getAsString(), "name", t.get("name").getAsString(),
                            "color", t.get("color").getAsString(), "yard", teeYards[k], "tee_type", t.get("tee_type").getAsInt()));
                }
                found.add(StandInBackend.map("id", subId, "golfcourse", courseId, "name", subcourse.get("name").getAsString(),
                        "description", "", "picture", "", "tee_type", tees, "hole", holes));
            }
        }
        return found;
    }

    /** The survey (API.md C2): one element, its questions with their choices. */
    synchronized List<Object> survey() {
        List<Object> questions = new ArrayList<>();
        int choiceId = 1;
        for (JsonElement element : survey) {
            JsonObject question = element.getAsJsonObject();
            List<Object> choices = new ArrayList<>();
            for (JsonElement choice : question.getAsJsonArray("choices")) {
                choices.add(StandInBackend.map("id", choiceId++, "choice_en", choice.getAsString(), "choice_vi", choice.getAsString(),
                        "question", question.get("id").getAsInt(), "is_default", false));
            }
            questions.add(StandInBackend.map("id", question.get("id").getAsInt(), "type_question", "single",
                    "code_name", question.get("code_name").getAsString(), "question_en", question.get("question_en").getAsString(),
                    "question_vi", question.get("question_en").getAsString(), "package", 1, "question_choice", choices));
        }
        List<Object> body = new ArrayList<>();
        body.add(StandInBackend.map("question", questions));
        return body;
    }

    synchronized List<Map<String, Object>> reviews(String courseId) {
        return new ArrayList<>(reviews.getOrDefault(courseId, new ArrayList<>()));
    }

    /** The seed's rating until the course has reviews, then their average. */
    private double rating(String courseId, double seeded) {
        List<Map<String, Object>> list = reviews.get(courseId);
        if (list == null || list.isEmpty()) {
            return seeded;
        }
        double sum = 0;
        for (Map<String, Object> review : list) {
            sum += (Double) review.get("rating");
        }
        return Math.round(sum / list.size() * 10) / 10.0;
    }

    synchronized void addReview(String courseId, Map<String, Object> user, String title, String content, double rating) {
        List<Map<String, Object>> list = reviews.computeIfAbsent(courseId, k -> new ArrayList<>());
        Map<String, Object> review = StandInBackend.map("id", nextReviewId++, "golfcourse", courseId,
                "title", title == null ? "" : title, "content", content == null ? "" : content, "rating", rating,
                "date_created", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "comment_count", 0, "like_count", 0,
                "user_info", StandInBackend.map("id", user.get("id"), "username", user.get("email"), "email", user.get("email"),
                        "handicap_us", String.valueOf(user.get("handicap_us")), "pic", user.get("pic"),
                        "display_name", user.get("display_name"), "avg_stroke", user.get("avg_stroke")));
        list.add(0, review);
        for (Map<String, Object> each : list) {
            each.put("golfcourse_rating", rating(courseId, 0));
            each.put("golfcourse_review_count", list.size());
        }
    }

    /** The name of a tee type by its id or number, "" when unknown. */
    synchronized String teeName(String teeType) {
        for (JsonElement tee : teeTypes) {
            JsonObject t = tee.getAsJsonObject();
            if (t.get("id").getAsString().equals(teeType) || t.get("tee_type").getAsString().equals(teeType)) {
                return t.get("name").getAsString();
            }
        }
        return "";
    }

    /** A course by its name, as the app names the course of an invitation; null when unknown. */
    synchronized Map<String, Object> courseNamed(String name) {
        for (JsonElement element : courses) {
            if (element.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return describe(element.getAsJsonObject());
            }
        }
        return null;
    }

    /** The ISO code of a course's country. */
    synchronized String countryOf(Map<String, Object> course) {
        for (Map<String, Object> country : countries) {
            if (country.get("id").equals(String.valueOf(course.get("country")))) {
                return (String) country.get("short_name");
            }
        }
        return null;
    }
}
