/*
 * Keeps users, tokens, owner-tagged records and uploaded files in hash maps and does no locking
 * itself. login maps a "type:socialId" key to a single user, numbering users from 1 with attribute
 * and config ids offset by 1000 and 2000, and every login or refresh adds a random 40-hex-digit
 * token. Each record collection is an insertion-ordered map whose ids count up from that
 * collection's last id, and get, all and delete only reach the caller's own records. statistics
 * walks one collection's undeleted records for distinct start dates, day streaks, lessons and
 * summed time, and files are indexed both by owner and path and by a random key.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * In-memory per-user data of the stand-in backend (stubs/): users, tokens, posted records and
 * uploaded files. Not thread-safe; BackendServer serialises all access on this object.
 */
final class Store {
    static final class User {
        int id, attributeId, configId, socialType;
        String socialId, lastLogin;
        JsonObject attribute, config;
    }

    static final class Rec {
        final int owner;
        final JsonObject obj;

        Rec(int owner, JsonObject obj) {
            this.owner = owner;
            this.obj = obj;
        }
    }

    static final class DataFile {
        int owner;
        String path, key;
        byte[] data;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> bySocial = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Map<Long, Rec>> records = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, DataFile> filesByKey = new HashMap<>();
    private final Map<String, DataFile> filesByPath = new HashMap<>();

    /** A new user's category order: every catalog category, in catalog order (set by BackendServer). */
    String categoryPreference = "";

    Store() {
        lastIds.put("user/tag", 100L); // the user's own tags get ids clear of the catalog's tags
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    String newSecret() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Finds the user by social id and type, creating it on first sight, and issues a fresh token. */
    String login(String socialId, int socialType, String nickName) {
        String key = socialType + ":" + socialId;
        User u = bySocial.get(key);
        if (u == null) {
            u = new User();
            u.id = users.size() + 1;
            u.attributeId = 1000 + u.id;
            u.configId = 2000 + u.id;
            u.socialId = socialId;
            u.socialType = socialType;
            u.attribute = new JsonObject();
            u.attribute.addProperty("ID", u.attributeId);
            u.attribute.addProperty("Name", nickName == null ? "" : nickName);
            u.attribute.addProperty("Gender", "");
            u.attribute.addProperty("Birth", "");
            u.attribute.addProperty("WhenMeditationStart", "");
            u.attribute.addProperty("WhenMeditationStartOffset", 0);
            u.attribute.addProperty("MeditationOften", "");
            u.attribute.addProperty("DeviceStatus", 0);
            u.attribute.add("Tags", new JsonArray());
            u.config = new JsonObject();
            u.config.addProperty("ID", u.configId);
            u.config.addProperty("MeditationGoal", 600);
            u.config.addProperty("CoherenceGoal", 300);
            u.config.addProperty("CategoryPreference", categoryPreference);
            u.config.add("FavoriteLessons", new JsonArray());
            bySocial.put(key, u);
            users.put(u.id, u);
        }
        u.lastLogin = now();
        return tokenFor(u);
    }

    String tokenFor(User u) {
        String token = newSecret();
        tokens.put(token, u);
        return token;
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Replaces a token by a new one for the same user; null if the old one is unknown. */
    String refresh(String token) {
        User u = tokens.remove(token);
        return u == null ? null : tokenFor(u);
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", u.id);
        o.addProperty("Attribute", u.attributeId);
        o.addProperty("Config", u.configId);
        o.addProperty("LastLogin", u.lastLogin);
        return o;
    }

    /** Copies every key of body into target except the server-owned ones. */
    static JsonObject merge(JsonObject target, JsonObject body, String... keep) {
        outer:
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            for (String k : keep) if (k.equals(e.getKey())) continue outer;
            target.add(e.getKey(), e.getValue().deepCopy());
        }
        return target;
    }

    // ---- generic per-user collections ----

    private Map<Long, Rec> coll(String name) {
        Map<Long, Rec> m = records.get(name);
        if (m == null) records.put(name, m = new LinkedHashMap<>());
        return m;
    }

    JsonObject create(String coll, User u, JsonObject body) {
        long id = lastIds.containsKey(coll) ? lastIds.get(coll) + 1 : 1;
        lastIds.put(coll, id);
        JsonObject o = merge(new JsonObject(), body, "ID", "id", "User");
        o.addProperty("ID", id);
        o.addProperty("User", u.id);
        coll(coll).put(id, new Rec(u.id, o));
        return o;
    }

    /** The user's own record, or null (also for another user's record). */
    JsonObject get(String coll, User u, long id) {
        Rec r = coll(coll).get(id);
        return r != null && r.owner == u.id ? r.obj : null;
    }

    List<JsonObject> all(String coll, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Rec r : coll(coll).values()) if (r.owner == u.id) out.add(r.obj);
        return out;
    }

    boolean delete(String coll, User u, long id) {
        return get(coll, u, id) != null && coll(coll).remove(id) != null;
    }

    // ---- statistics over the user's meditation records ----

    JsonObject statistics(User u, String recordColl) {
        TreeSet<LocalDate> days = new TreeSet<>();
        Set<Integer> lessons = new LinkedHashSet<>();
        long time = 0;
        for (JsonObject o : all(recordColl, u)) {
            if (o.has("Deleted") && o.get("Deleted").getAsBoolean()) continue;
            String start = o.has("StartTime") ? o.get("StartTime").getAsString() : "";
            try {
                days.add(LocalDate.parse(start.substring(0, 10)));
            } catch (RuntimeException ignored) {
                // unparsable or missing start time: the record still counts for lessons and time
            }
            Integer lesson = Catalog.intOf(o, "Lesson");
            if (lesson != null) lessons.add(lesson);
            Integer t = Catalog.intOf(o, "MeditationTime");
            if (t != null) time += t;
        }
        int run = 0, longest = 0;
        LocalDate prev = null;
        for (LocalDate d : days) {
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            longest = Math.max(longest, run);
            prev = d;
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int current = prev != null && !prev.isBefore(today.minusDays(1)) ? run : 0;
        String month = YearMonth.now(ZoneOffset.UTC).toString();
        StringBuilder monthDays = new StringBuilder();
        for (LocalDate d : days) {
            if (d.toString().startsWith(month)) monthDays.append(monthDays.length() == 0 ? "" : ",").append(d);
        }
        JsonObject s = new JsonObject();
        s.addProperty("ActiveDays", days.size());
        s.addProperty("ContinuousDays", current);
        s.addProperty("HistoryLongestContinuousDays", longest);
        JsonArray l = new JsonArray();
        for (Integer i : lessons) l.add(i);
        s.add("Lessons", l);
        s.addProperty("ActiveTime", time);
        s.addProperty("DuringTheMonthActiveDate", monthDays.toString());
        s.addProperty("User", u.id);
        return s;
    }

    // ---- data files: path -> upload/download key ----

    DataFile file(User u, String path, boolean create) {
        DataFile f = filesByPath.get(u.id + "|" + path);
        if (f == null && create) {
            f = new DataFile();
            f.owner = u.id;
            f.path = path;
            f.key = newSecret();
            filesByPath.put(u.id + "|" + path, f);
            filesByKey.put(f.key, f);
        }
        return f;
    }

    DataFile fileByKey(String key) {
        return filesByKey.get(key);
    }
}
