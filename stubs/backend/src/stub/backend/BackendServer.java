/*
 * Replacement for the app's REST backend (stand-in, stubs/): a small in-memory HTTP server that
 * answers every call of cn.allenex.flowtime.mvp.RetrofitService, plus a log service.
 *
 * - Base URL: baseUrl() = "http://127.0.0.1:PORT/". RetrofitService paths are relative
 *   ("user/social/", "course/lesson/", ...) or root-relative ("/api/v0.1/userDetail/",
 *   "/unguided/"); with a root base URL both resolve to the same server paths. Trailing slashes
 *   are optional here.
 * - Auth: POST user/social/ (AuthRequestEntity: UID + SocialType identify the user, NickName
 *   seeds the profile) replies {"token": "..."}. Every other call needs "Authorization: <token>"
 *   (raw token; a "Bearer "/"Token " prefix is tolerated), otherwise 401. Per-user data (records,
 *   bio data, files, goal, detail, own tags, calendar, reminders, notify tokens, purchases,
 *   actions) is kept in memory and only ever shown to its owner; other users' ids give 404.
 * - Status: 200 for GET/PUT/POST (several app observers accept only exactly 200), 204 for
 *   DELETE, 400 bad body/query, 401 bad token, 404 unknown path or id, 405 wrong method. Error
 *   bodies are {"detail": "..."}.
 * - Read-only content comes from catalog.json (see Catalog). Lessons there carry an extra
 *   "Category" key used for ?category_id= filters. course/category lists the categories in the
 *   user's CategoryPreference order (user/config), the rest after in catalog order.
 * - No premium is granted by the server itself: premium/redeem_code/ refuses every code with
 *   200 {"code": 1, "msg": "Invalid redeem code"}. Every user has one user subscription record
 *   from the start (the app PUTs a receipt to an id it read from premium/user_subscription/, see
 *   RetrofitService.createPurchase): until a receipt is put it holds no plan (Subscription 0,
 *   Expire 0, no Receipt). premium/premium/ reports only purchases the app PUT to
 *   premium/user_subscription/{id} ({id} = that record's ID, or the user's ID). Expire = epoch
 *   ms, now + plan Duration (days).
 * - Data files: PUT data/file/{path} and GET data/file/?Path= reply
 *   {"Code": 0, "Data": [{"Path", "URL"}]}; URL is baseUrl + "files/<key>", which takes the
 *   bytes by PUT or POST (no auth, like a presigned URL) and serves them by GET.
 *   '\' in paths is turned into '/'.
 * - Media: GET <path> (no auth, like a CDN) serves the file that catalog.json names at that path
 *   (lesson audio, firmware, pictures; see Catalog); the app's downloads reach them through its
 *   media address setting. Course and author pictures, which the app loads as served, are given
 *   as full addresses on this server.
 *
 * Log service (the app declares these itself, next to logAuth):
 *   POST log/auth/   body form (user=..&password=..) or JSON {"user": "..", "password": ".."};
 *                    any non-empty pair is accepted (no accounts here), else 400.
 *                    200 LogAuthResult {"token": "<hex>", "expire": <epoch ms, now + 24 h>}
 *                    Retrofit: @POST("log/auth/") @FormUrlEncoded
 *                      fun logAuth(@Field("user") user: String, @Field("password") password: String)
 *                          : Observable<Response<LogAuthResult>>
 *   POST log/post/   header Authorization: <log token> (else 401); body any text or JSON (kept
 *                    as one entry).
 *                    200 LogPostResult {"ok": true, "count": <entries stored so far>}
 *                    Retrofit: @POST("log/post/") fun logPost(@Header("Authorization") token:
 *                          String, @Body body: RequestBody): Observable<Response<LogPostResult>>
 *
 * Run alone (from the project root, so ./stubs/backend/catalog.json is found):
 *   java -cp <classes>:gson-2.8.6.jar stub.backend.BackendServer [port, default 8080]
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run on a cached daemon thread pool, but handle runs every route inside
 * synchronized(store). The public helpers issueToken, releaseAppVersion and logEntries take the
 * same lock, so Store, logTokens, logEntries and releases are touched by one thread at a time. New
 * code that reads or writes them must hold that lock too.
 */
public final class BackendServer {
    private static final String RECORDS = "data/user_meditation_record";
    /**
     * Used as a store collection and as a route, but it is not in COLLECTIONS, so its list and
     * item calls go through userSubscriptions and putPurchase instead of the generic handler.
     */
    private static final String PURCHASES = "premium/user_subscription";
    /** Per-user collections served by the generic list/get/create/update/delete handler. */
    private static final List<String> COLLECTIONS = Arrays.asList(RECORDS, "data/user_bio_data_record",
            "data/user_calendar", "app/notify_token", "app/notify", "data/user_action", "user/tag");
    /** Plain catalog lists: path -> catalog key. */
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        // Flattened path/key pairs, read two at a time below; for example "course/teacher" serves
        // the catalog's "teachers" list. An odd count would throw during class initialisation.
        String[] pairs = {"course/teacher", "teachers",
                "course/relaxing_sound", "relaxingSounds", "course/unguided", "unguidedLessons",
                "unguided", "unguidedSoundscapes", "data/meditation_tags", "meditationTags",
                "premium/subscriptions", "subscriptions", "hardware/version", "firmwareVersions",
                "course_operations/popular_lesson", "popularLessons",
                "course_operations/editor_picks", "editorPicks"};
        for (int i = 0; i < pairs.length; i += 2) LISTS.put(pairs[i], pairs[i + 1]);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Catalog catalog;
    private final HttpServer http;
    private final ExecutorService pool;
    /**
     * Tokens handed out by log/auth; they are kept apart from user tokens, so a user token does
     * not open log/post and a log token opens no user route.
     */
    private final Set<String> logTokens = new HashSet<>();
    /**
     * Bodies posted to log/post in arrival order; the list's size is the count that log/post
     * returns.
     */
    private final List<String> logEntries = new ArrayList<>();
    /** App versions released after the catalog's (releaseAppVersion). */
    private final JsonArray releases = new JsonArray();

    /**
     * The default CategoryPreference given to the store is the catalog's category IDs in catalog
     * order; for example, categories with IDs 1, 2 and 3 give "1,2,3". The server binds to the
     * loopback address only, and port 0 lets the system pick a free port. start() comes last, so
     * the handler is registered before the first request.
     */
    private BackendServer(int port, Catalog catalog) throws IOException {
        this.catalog = catalog;
        StringBuilder order = new StringBuilder();
        for (JsonElement c : catalog.list("categories")) {
            order.append(order.length() == 0 ? "" : ",").append(c.getAsJsonObject().get("ID").getAsInt());
        }
        store.categoryPreference = order.toString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Daemon threads do not keep a test JVM alive after its last test; main keeps the process
        // running by joining itself.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The categories in the order of preference (a user's CategoryPreference, "2,1,3,4"), the
     * rest after in catalog order.
     */
    private static JsonArray inPreferredOrder(JsonArray categories, JsonElement preference) {
        List<JsonElement> rest = new ArrayList<>();
        categories.forEach(rest::add);
        JsonArray out = new JsonArray();
        // A missing or JSON-null preference becomes "", which splits to one empty id that matches
        // no category, so the catalog order comes back unchanged.
        String ids = preference == null || preference.isJsonNull() ? "" : preference.getAsString();
        for (String id : ids.split(",")) {
            // Loops over a copy because matches are removed from rest inside the loop. Ids are
            // compared as trimmed strings, so " 2" matches ID 2. An unknown or repeated id adds
            // nothing. Example: categories 1,2,3,4 with preference "3,1" give 3,1,2,4.
            for (JsonElement c : new ArrayList<>(rest)) {
                if (c.getAsJsonObject().get("ID").getAsString().equals(id.trim())) {
                    out.add(c);
                    rest.remove(c);
                }
            }
        }
        rest.forEach(out::add);
        return out;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the catalog found by Catalog.load(). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Catalog.load());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /**
     * Reads the port actually bound, so after start(0) it gives the port the system chose.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * stop(0) does not wait for open exchanges, and shutdownNow interrupts the pool's threads.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Creates (or finds) the user with this social id, as a Google login, and returns a new token. */
    public String tokenFor(String socialId) {
        // Always uses social type 2 and no nickname.
        return issueToken(socialId, 2, null);
    }

    /** Same as POST user/social/: finds or creates the user by social id and type, returns a new token. */
    public String issueToken(String socialId, int socialType, String nickName) {
        // Takes the store lock because tests call this from their own threads, outside handle.
        synchronized (store) {
            return store.login(socialId, socialType, nickName);
        }
    }

    /** Releases a version of the app, as the backend's operator does: app/version names it from now on. */
    public void releaseAppVersion(int platform, int level, String version, String notes) {
        JsonObject o = new JsonObject();
        o.addProperty("Enable", true);
        o.addProperty("Level", level);
        o.addProperty("MinVersion", version);
        o.addProperty("Platform", platform);
        o.addProperty("ReleaseNotes", notes);
        o.addProperty("Version", version);
        synchronized (store) {
            // Release IDs continue after the catalog's appVersions: with 3 there, the first
            // release gets 4 and the next gets 5. The ID is assigned under the lock, so two
            // releases made at once never get the same ID.
            o.addProperty("ID", catalog.list("appVersions").size() + releases.size() + 1);
            releases.add(o);
        }
    }

    /** Everything posted to log/post/ so far. */
    public List<String> logEntries() {
        // Returns a copy, so the caller is unaffected by later posts.
        synchronized (store) {
            return new ArrayList<>(logEntries);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + server.baseUrl());
        // Joining the current thread blocks forever; since the pool threads are daemons, this is
        // what keeps a standalone server running.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class HttpError extends RuntimeException {
        /**
         * Thrown anywhere while reading or routing a request to end it with this status and a
         * {"detail": message} body; handle catches it.
         */
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * seg holds the decoded path segments with empty ones dropped, and rawSeg holds the same
     * segments still percent-encoded. path joins seg with "/" and has no leading or trailing
     * slash, so "/api/v0.1/userDetail/" becomes "api/v0.1/userDetail".
     */
    private static final class Req {
        String method, path;
        String[] seg;
        List<String> rawSeg;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        String auth, contentType;
    }

    /**
     * A null body means the response has no body (the 204 of DELETE). An empty array also sends
     * headers only.
     */
    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /**
     * HttpError is caught first because it is itself a RuntimeException and the last catch would
     * otherwise take it. Runtime failures from Gson or number parsing on bad input become 400, and
     * anything else becomes 500 with the exception text.
     */
    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                | NumberFormatException | ClassCastException e) {
            reply = error(400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        try {
            if (reply.body == null) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", reply.type);
                // A length of 0 would make HttpServer send a chunked body of unknown length, so an
                // empty body is declared with -1, meaning no body.
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                if (reply.body.length > 0) try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            // Closing in finally releases the exchange even when writing the response failed.
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.rawSeg = new ArrayList<>();
        // The raw path is split before decoding, so an encoded "%2F" stays inside one segment.
        // Empty segments from leading, trailing or doubled slashes are dropped, which is why
        // trailing slashes are optional.
        for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) r.rawSeg.add(s);
        r.seg = new String[r.rawSeg.size()];
        // Path segments are decoded with '+' kept literal; only query strings and form bodies
        // treat '+' as a space.
        for (int i = 0; i < r.seg.length; i++) r.seg[i] = decode(r.rawSeg.get(i), false);
        r.path = String.join("/", r.seg);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.query = form(q);
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            // The whole body is read into memory here, before handle takes the store lock.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        r.body = out.toByteArray();
        return r;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            // Outside form data, '+' is turned into %2B first, so URLDecoder keeps it as a plus. A
            // malformed escape such as "%zz" throws IllegalArgumentException, which is turned into
            // a 400.
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new HttpError(400, "bad escape in " + s);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // "a=1&b&=x" gives a="1", b="" and ""="x"; a key that appears again overwrites its
            // earlier value, and empty pairs from "&&" are skipped.
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
        return m;
    }

    /** The body as a JSON object; a form body becomes an object of strings. */
    private static JsonObject body(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) throw new HttpError(400, "missing body");
        // Text starting with '{' is parsed as JSON whatever the Content-Type says; malformed JSON
        // throws JsonParseException, which handle turns into a 400. Any other text is only
        // accepted as a form under the form content type; a JSON array or plain text gets a 400.
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : form(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }
        throw new HttpError(400, "body must be a JSON object");
    }

    private Reply json(int status, JsonElement e) {
        return new Reply(status, gson.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Reply ok(JsonElement e) {
        return json(200, e);
    }

    private Reply error(int status, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return json(status, o);
    }

    private static void need(Req r, String... methods) {
        for (String m : methods) if (m.equals(r.method)) return;
        throw new HttpError(405, r.method + " not allowed on " + r.path);
    }

    /**
     * A non-numeric id gives 404, not 400, since a path such as data/user_calendar/abc names
     * nothing.
     */
    private static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "no such id: " + s);
        }
    }

    private static Integer qInt(Req r, String name, Integer def) {
        String v = r.query.get(name);
        // A missing or empty parameter gives the default; for example, "?limit=" counts as absent.
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.valueOf(v);
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be an integer");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and a JSON null both give null; a nested object value throws, which handle
        // turns into a 400.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject notFound(JsonObject o, String what) {
        if (o == null) throw new HttpError(404, what + " not found");
        return o;
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Req r) throws IOException {
        // The exact paths that need no user token are matched first; after them come file keys and
        // media, then the token check, then the authenticated routes.
        String p = r.path;
        String[] s = r.seg;
        switch (p) {
            case "user/social": {
                need(r, "POST");
                JsonObject b = body(r);
                // UID falls back to the Token field when UID is missing or empty; a missing
                // SocialType is taken as 0.
                String uid = str(b, "UID") != null && !str(b, "UID").isEmpty() ? str(b, "UID") : str(b, "Token");
                if (uid == null || uid.isEmpty()) throw new HttpError(400, "UID is required");
                Integer type = Catalog.intOf(b, "SocialType");
                JsonObject o = new JsonObject();
                o.addProperty("token", store.login(uid, type == null ? 0 : type, str(b, "NickName")));
                return ok(o);
            }
            case "auth/refresh-token": {
                need(r, "POST");
                // A missing body gives 400; a refresh token the store does not know (refresh
                // returns null) gives 401.
                String token = store.refresh(str(body(r), "refresh_token"));
                if (token == null) throw new HttpError(401, "unknown refresh_token");
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                return ok(o);
            }
            case "log/auth": {
                need(r, "POST");
                JsonObject b = body(r);
                String user = str(b, "user"), password = str(b, "password");
                if (user == null || user.isEmpty() || password == null || password.isEmpty())
                    throw new HttpError(400, "user and password are required");
                String token = store.newSecret();
                logTokens.add(token);
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                // 24 h in milliseconds is 86,400,000; the L keeps the arithmetic in long.
                o.addProperty("expire", System.currentTimeMillis() + 24L * 3600 * 1000);
                return ok(o);
            }
            case "log/post": {
                need(r, "POST");
                // The header goes through strip() as for user tokens, so "Bearer <token>" is
                // accepted too.
                if (r.auth == null || !logTokens.contains(strip(r.auth))) throw new HttpError(401, "log token required");
                // The raw body is stored as UTF-8 text whether or not it is JSON; an empty body is
                // stored as an empty entry.
                logEntries.add(new String(r.body, StandardCharsets.UTF_8));
                JsonObject o = new JsonObject();
                o.addProperty("ok", true);
                o.addProperty("count", logEntries.size());
                return ok(o);
            }
            default:
        }
        // The key alone grants access, like a presigned URL, so this is checked before the token.
        if (s.length == 2 && s[0].equals("files")) return file(r, s[1]);
        // Catalog media are served only for GET and before the auth check, so a GET on a media
        // path is answered with the file even if an authenticated route has the same path.
        byte[] media = r.method.equals("GET") ? catalog.media(p) : null;
        if (media != null) {
            // The content type is guessed from the file name's extension, or octet-stream when the
            // extension is unknown.
            String type = URLConnection.guessContentTypeFromName(p);
            return new Reply(200, media, type == null ? "application/octet-stream" : type);
        }

        Store.User u = r.auth == null ? null : store.byToken(strip(r.auth));
        if (u == null) throw new HttpError(401, r.auth == null ? "Authorization header missing" : "invalid token");

        if (p.equals("course/category")) {
            need(r, "GET");
            return ok(inPreferredOrder(catalog.list("categories"), u.config.get("CategoryPreference")));
        }
        if (LISTS.containsKey(p)) {
            need(r, "GET");
            return ok(catalog.list(LISTS.get(p)));
        }
        switch (p) {
            case "user/user":
                need(r, "GET");
                JsonArray users = new JsonArray();
                // The reply is a one-element list holding only the caller's own user.
                users.add(store.userJson(u));
                return ok(users);
            case "api/v0.1/userDetail":
                need(r, "POST");
                // Merges the posted fields into the user's attribute object with "ID" passed to
                // Store.merge, as the attribute PUT below does, and returns the result.
                return ok(Store.merge(u.attribute, body(r), "ID"));
            case "data/usage_statistical": {
                need(r, "GET");
                JsonArray a = new JsonArray();
                a.add(store.statistics(u, RECORDS));
                return ok(a);
            }
            case "api/v0.1/s3_presigned_url": {
                need(r, "GET");
                String path = r.query.get("objpath");
                if (path == null || path.isEmpty()) throw new HttpError(400, "objpath is required");
                // Passing true creates the file entry, so the returned files/<key> address accepts
                // an upload at once; fields.key carries the stored path.
                Store.DataFile f = store.file(u, path.replace('\\', '/'), true);
                JsonObject fields = new JsonObject();
                fields.addProperty("key", f.path);
                JsonObject data = new JsonObject();
                data.addProperty("url", baseUrl() + "files/" + f.key);
                data.add("fields", fields);
                JsonObject o = new JsonObject();
                o.add("data", data);
                o.addProperty("code", 0);
                return ok(o);
            }
            case "data/file": {
                need(r, "GET");
                String path = r.query.get("Path");
                if (path == null || path.isEmpty()) throw new HttpError(400, "Path is required");
                Store.DataFile f = store.file(u, path.replace('\\', '/'), false);
                // A path with no entry, or one whose bytes were never uploaded, gives 404.
                if (f == null || f.data == null) throw new HttpError(404, "no file at " + path);
                return ok(dataFile(f));
            }
            case PURCHASES:
                need(r, "GET");
                // The first read creates the empty no-plan record (see userSubscriptions).
                return ok(array(userSubscriptions(u)));
            case "premium/premium": {
                need(r, "GET");
                JsonArray a = new JsonArray();
                long expire = -1;
                for (JsonObject o : store.all(PURCHASES, u))
                    if (!"".equals(str(o, "Receipt"))) expire = Math.max(expire, o.get("Expire").getAsLong());
                if (expire >= 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Expire", expire);
                    o.addProperty("User", u.id);
                    a.add(o);
                }
                return ok(a);
            }
            case "premium/redeem_code": {
                need(r, "POST");
                // The body is parsed only so that a missing or non-object body gets a 400; every
                // code is then refused.
                body(r);
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.addProperty("msg", "Invalid redeem code");
                return ok(o);
            }
            case "app/version": {
                need(r, "GET");
                Integer platform = qInt(r, "platform", null);
                // Without ?platform= every version is listed. Releases come after the catalog
                // entries and are deep-copied, so the stored objects are not shared with the
                // reply.
                JsonArray versions = catalog.where("appVersions", "Platform", platform);
                for (JsonElement e : releases) {
                    if (platform == null || platform.equals(Catalog.intOf(e.getAsJsonObject(), "Platform"))) versions.add(e.deepCopy());
                }
                return ok(versions);
            }
            case "course/lesson":
                need(r, "GET");
                // category_id becomes null when absent, the same way app/version passes a missing
                // platform.
                return ok(catalog.where("lessons", "Category", qInt(r, "category_id", null)));
            case "course_operations/recommend_lesson": {
                need(r, "GET");
                Integer cat = qInt(r, "category_id", null);
                JsonArray out = new JsonArray();
                for (JsonElement e : catalog.list("recommendations")) {
                    JsonObject lesson = catalog.byId("lessons", "ID", e.getAsJsonObject().get("Lesson").getAsInt());
                    // Each recommendation's lesson is looked up by its Lesson id. When a category
                    // is given, entries whose lesson is not in the catalog, or is in another
                    // category, are dropped; with no category, every entry is kept.
                    if (cat == null || lesson != null && cat.equals(Catalog.intOf(lesson, "Category"))) out.add(e);
                }
                return ok(out);
            }
            case "course_operations/free": {
                need(r, "GET");
                JsonArray rotation = catalog.list("todayFreeRotation");
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                JsonArray lessons = new JsonArray();
                // The day's lesson is the rotation entry at the UTC epoch day modulo its size, so
                // it changes at UTC midnight. With 3 entries, day 19000 gives index 1. An empty
                // rotation still answers one day with an empty Lessons list.
                if (rotation.size() > 0) lessons.add(rotation.get((int) (today.toEpochDay() % rotation.size())));
                JsonObject o = new JsonObject();
                o.addProperty("Date", today.toString());
                o.add("Lessons", lessons);
                JsonArray a = new JsonArray();
                a.add(o);
                return ok(a);
            }
            case "user/courses": {
                need(r, "GET");
                Set<Integer> done = new HashSet<>();
                for (JsonObject o : store.all(RECORDS, u)) {
                    // Only records not marked Deleted and having a Lesson count as done.
                    if (!(o.has("Deleted") && o.get("Deleted").getAsBoolean()) && Catalog.intOf(o, "Lesson") != null)
                        done.add(Catalog.intOf(o, "Lesson"));
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : catalog.list("courses")) {
                    for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                        // A course appears once, in catalog order, as soon as any of its lessons
                        // is done; the break stops a second match from adding it again.
                        if (done.contains(l.getAsInt())) {
                            out.add(course(e.getAsJsonObject()));
                            break;
                        }
                    }
                }
                return ok(page(r, out));
            }
            case "collections":
                need(r, "GET");
                return ok(page(r, catalog.list("collections")));
            case "top-courses": {
                need(r, "GET");
                JsonArray out = new JsonArray();
                for (JsonElement id : catalog.list("topCourses")) {
                    JsonObject c = catalog.byId("courses", "id", id.getAsInt());
                    // Course ids listed in topCourses but missing from courses are skipped.
                    if (c != null) out.add(course(c));
                }
                return ok(page(r, out));
            }
            default:
        }
        if (s.length == 3 && (p.startsWith("user/attribute/") || p.startsWith("user/config/"))) {
            boolean attr = s[1].equals("attribute");
            // The id must be the caller's own attribute or config id, so another user's id gives
            // 404. This check comes before need(), so a wrong id gives 404 even with a wrong
            // method.
            if (id(s[2]) != (attr ? u.attributeId : u.configId)) throw new HttpError(404, p + " not found");
            JsonObject target = attr ? u.attribute : u.config;
            need(r, "GET", "PUT");
            return ok(r.method.equals("PUT") ? Store.merge(target, body(r), "ID") : target);
        }
        if (s.length >= 3 && s[0].equals("data") && s[1].equals("file")) {
            need(r, "PUT");
            // The remaining raw segments are joined and then decoded. Backslashes, whether typed
            // or sent as %5C, become '/', so "a\b.txt" and "a/b.txt" name the same file. The entry
            // is created if absent and answers with its upload address.
            String path = decode(String.join("/", r.rawSeg.subList(2, r.rawSeg.size())), false);
            return ok(dataFile(store.file(u, path.replace('\\', '/'), true)));
        }
        if (s.length == 3 && p.startsWith(PURCHASES + "/")) {
            need(r, "PUT");
            return ok(putPurchase(u, id(s[2]), body(r)));
        }
        if (s.length == 3 && s[0].equals("courses") && s[2].equals("lessons")) {
            need(r, "GET");
            JsonObject c = notFound(catalog.byId("courses", "id", id(s[1])), "course " + s[1]);
            JsonArray out = new JsonArray();
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                JsonObject m = catalog.byId("lessons", "ID", l.getAsInt());
                if (m == null) continue;
                int secs = m.get("Duration").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("id", m.get("ID").getAsInt());
                o.addProperty("name", str(m, "Name"));
                o.addProperty("file", str(m, "File"));
                // Seconds become hh:mm:ss; for example, 3725 gives 01:02:05. Lessons missing from
                // the catalog are skipped by the continue above.
                o.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                o.addProperty("is_free", m.get("Free").getAsBoolean());
                out.add(o);
            }
            return ok(out);
        }
        if (s.length == 2 && s[0].equals("authors")) {
            need(r, "GET");
            // Looks up the author by numeric id; the image is made a full address on this server.
            return ok(served(notFound(catalog.byId("authors", "id", id(s[1])), "author " + s[1])));
        }
        if (s.length == 3 && s[0].equals("collections") && s[2].equals("courses")) {
            need(r, "GET");
            JsonObject col = notFound(catalog.byId("collections", "id", id(s[1])), "collection " + s[1]);
            JsonArray out = new JsonArray();
            for (JsonElement id : col.getAsJsonArray("courses")) {
                JsonObject c = catalog.byId("courses", "id", id.getAsInt());
                if (c != null) out.add(course(c));
            }
            return ok(page(r, out));
        }
        for (String coll : COLLECTIONS) {
            if (p.equals(coll)) return collection(r, u, coll);
            // An exact collection path is a list or create call. One extra segment is an item
            // call; for example, "data/user_calendar/7" has 3 segments, 2 + 1. Deeper paths fall
            // through to 404.
            if (p.startsWith(coll + "/") && s.length == coll.split("/").length + 1) return item(r, u, coll, id(s[s.length - 1]));
        }
        throw new HttpError(404, "no endpoint " + r.method + " /" + p);
    }

    private static String strip(String auth) {
        String a = auth.trim();
        // "Bearer abc" gives "abc". The prefixes are case-sensitive, so "bearer abc" is kept whole
        // and then fails the token lookup.
        for (String prefix : new String[]{"Bearer ", "Token "}) if (a.startsWith(prefix)) return a.substring(prefix.length()).trim();
        return a;
    }

    private Reply collection(Req r, Store.User u, String coll) {
        need(r, "GET", "POST");
        if (r.method.equals("POST")) {
            JsonObject o = store.create(coll, u, body(r));
            // New records, calendar entries and tags get Deleted=false unless the client sent it,
            // so readers such as user/courses find the field. Notify tokens get a lowercase id
            // copied from the ID the store assigned.
            if (coll.equals(RECORDS) && !o.has("Deleted")) o.addProperty("Deleted", false);
            if (coll.equals("data/user_calendar") && !o.has("Deleted")) o.addProperty("Deleted", false);
            if (coll.equals("user/tag") && !o.has("Deleted")) o.addProperty("Deleted", false);
            if (coll.equals("app/notify_token")) o.addProperty("id", o.get("ID").getAsLong());
            // User actions are stored, but the caller only gets a Code/MSG acknowledgement, not
            // the record.
            if (coll.equals("data/user_action")) {
                JsonObject res = new JsonObject();
                res.addProperty("Code", 0);
                res.addProperty("MSG", "OK");
                return ok(res);
            }
            return ok(o);
        }
        List<JsonObject> list = store.all(coll, u);
        if (coll.equals("user/tag")) {
            JsonArray a = catalog.list("userTags");
            // The catalog's shared tags come first, then the caller's own tags.
            a.addAll(array(list));
            return ok(a);
        }
        // Calendar entries are sorted by Date ascending as strings. String.valueOf turns a missing
        // Date into the text "null", which then sorts among the dates.
        if (coll.equals("data/user_calendar")) list.sort((a, b) -> String.valueOf(str(a, "Date")).compareTo(String.valueOf(str(b, "Date"))));
        if (coll.equals(RECORDS)) {
            // Records are sorted newest first by StartTime in string order.
            list.sort((a, b) -> String.valueOf(str(b, "StartTime")).compareTo(String.valueOf(str(a, "StartTime"))));
            if (r.query.containsKey("page") || r.query.containsKey("limit")) {
                // Paging here is 1-based and happens only when page or limit is given. Page 2 with
                // limit 20 gives items 20..39, and a page past the end is empty. from is a long,
                // so (page-1)*limit cannot overflow int.
                int page = Math.max(1, qInt(r, "page", 1)), limit = Math.max(1, qInt(r, "limit", 20));
                long from = (long) (page - 1) * limit;
                list = from >= list.size() ? Collections.<JsonObject>emptyList()
                        : list.subList((int) from, (int) Math.min(list.size(), from + limit));
            }
        }
        return ok(array(list));
    }

    private Reply item(Req r, Store.User u, String coll, long id) {
        need(r, "GET", "PUT", "DELETE");
        // A missing id, or another user's id, gives 404 before the method is looked at.
        JsonObject o = notFound(store.get(coll, u, id), coll + "/" + id);
        if (r.method.equals("DELETE")) {
            store.delete(coll, u, id);
            return new Reply(204, null, null);
        }
        // PUT merges the body with ID, id and User passed to Store.merge, and GET returns the
        // stored object.
        return ok(r.method.equals("PUT") ? Store.merge(o, body(r), "ID", "id", "User") : o);
    }

    /** The user's subscription records; a user who never bought has one with no plan yet. */
    private List<JsonObject> userSubscriptions(Store.User u) {
        // The no-plan record is created lazily on the first read, so later reads return the same
        // record and the same ID for the app to PUT to.
        if (store.all(PURCHASES, u).isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("Platform", 0);
            none.addProperty("Subscription", 0);
            none.addProperty("Receipt", "");
            none.addProperty("Status", 0);
            none.addProperty("Expire", 0L);
            none.addProperty("AutoRenewing", false);
            store.create(PURCHASES, u, none);
        }
        return store.all(PURCHASES, u);
    }

    private JsonObject putPurchase(Store.User u, long id, JsonObject b) {
        JsonObject target = store.get(PURCHASES, u, id);
        if (target == null) {
            // An id that is no record of this user is still accepted when it equals the user's own
            // ID. It then maps to the first subscription record, or to a new one if none exists
            // yet.
            if (id != u.id) throw new HttpError(404, PURCHASES + "/" + id + " not found");
            List<JsonObject> mine = store.all(PURCHASES, u);
            target = mine.isEmpty() ? null : mine.get(0);
        }
        Integer sub = Catalog.intOf(b, "Subscription");
        JsonObject plan = sub == null ? null : catalog.byId("subscriptions", "ID", sub);
        if (plan == null) throw new HttpError(400, "unknown Subscription " + sub);
        String receipt = str(b, "Receipt");
        if (receipt == null || receipt.isEmpty()) throw new HttpError(400, "Receipt is required");
        // Duration is in days; 30 gives 30*24*3600*1000 = 2,592,000,000 ms after now. getAsLong
        // makes the product a long.
        long expire = System.currentTimeMillis() + plan.get("Duration").getAsLong() * 24 * 3600 * 1000;
        if (target != null && receipt.equals(str(target, "Receipt")) && sub.equals(Catalog.intOf(target, "Subscription")))
            expire = target.get("Expire").getAsLong(); // the same receipt again does not extend it
        JsonObject fields = new JsonObject();
        Integer platform = Catalog.intOf(b, "Platform");
        // A missing Platform defaults to 2. Every accepted purchase is stored with Status 1 and
        // AutoRenewing true.
        fields.addProperty("Platform", platform == null ? 2 : platform);
        fields.addProperty("Subscription", sub);
        fields.addProperty("Receipt", receipt);
        fields.addProperty("Status", 1);
        fields.addProperty("Expire", expire);
        fields.addProperty("AutoRenewing", true);
        return target == null ? store.create(PURCHASES, u, fields) : Store.merge(target, fields);
    }

    private JsonObject dataFile(Store.DataFile f) {
        JsonObject item = new JsonObject();
        item.addProperty("Path", f.path);
        item.addProperty("URL", baseUrl() + "files/" + f.key);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.add("Data", data);
        return o;
    }

    /** files/{key}: the presigned-style upload (PUT/POST) and download (GET) target. */
    private Reply file(Req r, String key) {
        // An unknown key gives 404 before the method check.
        Store.DataFile f = store.fileByKey(key);
        if (f == null) throw new HttpError(404, "no such file key");
        need(r, "GET", "PUT", "POST");
        if (r.method.equals("GET")) {
            if (f.data == null) throw new HttpError(404, "not uploaded yet");
            return new Reply(200, f.data, "application/octet-stream");
        }
        // PUT or POST replaces the bytes with the body. An empty body stores an empty array, not
        // null, so a later GET answers 200 with no body.
        f.data = r.body;
        return new Reply(200, new byte[0], "application/octet-stream");
    }

    /** A catalog course with author ids expanded to author objects and lesson_count filled in. */
    private JsonObject course(JsonObject c) {
        // The course is deep-copied, so rewriting its image does not change the catalog entry.
        JsonObject o = served(c.deepCopy());
        JsonArray authors = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("authors")) {
            JsonObject a = catalog.byId("authors", "id", id.getAsInt());
            if (a != null) authors.add(served(a));
        }
        o.add("authors", authors);
        o.addProperty("lesson_count", c.getAsJsonArray("lessons").size());
        return o;
    }

    /** The entry with its "image" (a media path) as a full address on this server. */
    private JsonObject served(JsonObject o) {
        // Changes the given object in place and returns that same object.
        String image = str(o, "image");
        if (image != null) o.addProperty("image", baseUrl() + image);
        return o;
    }

    /** Django-REST style page {count, next, previous, results} over ?limit=&offset=. */
    private JsonObject page(Req r, JsonArray all) {
        // With 45 items, limit 20 and offset 20, results are items 20..39, next is offset 40 and
        // previous is offset 0. At offset 40, 5 items come back and next is null. An offset past
        // the end gives empty results, while count stays the total.
        int limit = Math.max(1, qInt(r, "limit", 20)), offset = Math.max(0, qInt(r, "offset", 0));
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) results.add(all.get(i));
        // The links repeat the request path with a trailing "/" and carry only limit and offset;
        // other query parameters are not kept.
        String base = baseUrl() + r.path + "/?limit=" + limit + "&offset=";
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.addProperty("next", offset + limit < all.size() ? base + (offset + limit) : null);
        o.addProperty("previous", offset > 0 ? base + Math.max(0, offset - limit) : null);
        o.add("results", results);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        // The same objects are added, not copies.
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
