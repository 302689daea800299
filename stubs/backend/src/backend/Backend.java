package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend: the forum and app-store API that the app reaches at
 * App.getBaseUrl() (ContentApi, MessageApi, PostApi, NotificationApi through RetrofitClient;
 * ApiClient.ApiService, its upload service and its extended service). It is a small HTTP server
 * (the JDK's com.sun.net.httpserver) on 127.0.0.1 and a free port. Its data comes from
 * backend-seed.json (on the class path) and lives in memory: every answer is computed from that
 * data and the request, and writes change it. Sign-in is plain: a seeded or registered user with the
 * right password gets a token; no user is VIP unless setVip marks one; the licence endpoints always
 * refuse. It also serves the download files (a small APK, an XAPK zipped on the fly), generated
 * PNG images and small HTML pages that the data links to.
 *
 * Use: {@code Backend b = new Backend().start(); ... b.url() ... b.stop();} or run main (port as
 * the first argument, 0 for a free one) to keep one running for the start.
 */
public class Backend {

    private static final String GUEST_TOKEN = "YOUR_API_TOKEN";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private HttpServer server;
    private ExecutorService executor;
    private String url;
    private JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<Integer> vips = new HashSet<>();
    private final Map<String, Integer> grants = new HashMap<>();
    private int nextId = 10000;

    /** Thrown by a handler when the request needs a signed-in user: answered 403, status "login". */
    private static class LoginNeeded extends RuntimeException {
    }

    /** One answer: HTTP code, content type and body. */
    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** The parts of a request the handlers read. */
    private static class Req {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        JsonObject json;
        String token;
        String fileName;

        String p(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    // ------------------------------------------------------------------ life cycle

    public synchronized Backend start() throws IOException {
        return start(0);
    }

    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        reset();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The address the app is pointed at; ends in "/". */
    public String url() {
        return url;
    }

    /** Reloads the seed data and forgets tokens and VIP marks. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("\"@/", "\"" + url);
            db = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend-seed.json", e);
        }
        tokens.clear();
        vips.clear();
        grants.clear();
    }

    /** Marks a user VIP (or not); only a test's own call does this. */
    public synchronized void setVip(int userId, boolean vip) {
        if (vip) vips.add(userId); else vips.remove(userId);
    }

    /** A user record as the stand-in holds it (for reading back what the app has no reader for). */
    public synchronized JsonObject user(int userId) {
        return find("users", "user_id", userId);
    }

    /** The app config GET info3 serves (live: a test may publish a newer version or an ad app in it). */
    public synchronized JsonObject appConfig() {
        return db.getAsJsonObject("info3");
    }

    /** A table by name, e.g. "threads", "alerts" or "reports" (live: a test may add rows, or read back what the app has no reader for). */
    public synchronized JsonArray table(String name) {
        return arrayOf(name);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (LoginNeeded e) {
            reply = json(403, o("status", "login", "status_code", "403", "msg", "Please log in again",
                    "errors", arr("Please log in again")));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("500", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
        String query = ex.getRequestURI().getRawQuery();
        if (path.endsWith("index.php") && query != null) {
            // index.php?threads/&page=1: the first part of the query is the route
            int amp = query.indexOf('&');
            path = "idx/" + decode(amp < 0 ? query : query.substring(0, amp));
            query = amp < 0 ? null : query.substring(amp + 1);
        }
        r.path = path;
        parse(query, r.query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth == null ? null : auth.replaceFirst("^Bearer\\s*", "").trim();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(text, r.form);
        } else if (type.startsWith("application/json") && !text.trim().isEmpty()) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            r.fileName = m.find() ? m.group(1) : "file";
        }
        return r;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            int eq = part.indexOf('=');
            into.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ routes

    private String[] g;

    private boolean is(Req r, String method, String regex) {
        if (!method.equals(r.method) && !method.equals("*")) return false;
        Matcher m = Pattern.compile(regex).matcher(r.path);
        if (!m.matches()) return false;
        g = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) g[i] = m.group(i);
        return true;
    }

    private int gi(int i) {
        return Integer.parseInt(g[i]);
    }

    private Reply route(Req r) {
        // sign-in and app info
        if (is(r, "POST", "oauth_api/token/?")) return login(r);
        if (is(r, "POST", "oauth_api/token/check/?")) return tokenCheck(r);
        if (is(r, "POST", "idx/users/?")) return register(r);
        if (is(r, "*", "oauth_api/users/(license|reset_license)/?")) {
            need(r);
            return ok(fail("403", "No licence is held for this account"));
        }
        if (is(r, "GET", "info3/?")) return json(200, db.get("info3"));
        // users
        if (is(r, "GET", "idx/users/(\\d+)/?")) return user(r, gi(1));
        if (is(r, "*", "idx/users/(\\d+)/(followers|ignore)")) return followOrIgnore(r, gi(1), g[2]);
        if (is(r, "POST", "idx/users/(\\d+)/report")) return report(r, "user", gi(1));
        if (is(r, "POST", "oauth_api/users/(\\d+)/token_fcm")) return fcm(r, gi(1));
        if (is(r, "GET", "oauth_api/users/(\\d+)/timeline")) return timeline(r, gi(1));
        if (is(r, "POST", "oauth_api/users/(\\d+)/timeline")) return newProfilePost(r, gi(1));
        // documents, notifications, conversations
        if (is(r, "GET", "oauth_api/document/?")) return data(db.get("documents"));
        if (is(r, "GET", "oauth_api/document/package/?")) return data(db.get("packages"));
        if (is(r, "GET", "oauth_api/notifications/?")) return alerts(r);
        if (is(r, "GET", "oauth_api/notifications/unread/?")) return unread(r);
        if (is(r, "GET", "oauth_api/notifications/markread/?")) return markRead(r);
        if (is(r, "GET", "oauth_api/conversations/?")) return conversations(r);
        if (is(r, "POST", "oauth_api/conversations/?")) return newConversation(r);
        if (is(r, "GET", "oauth_api/conversation-messages/?")) return messages(r);
        if (is(r, "POST", "oauth_api/conversation-messages/?")) return newMessage(r, r.i("conversation_id", 0), r.p("message_body"));
        if (is(r, "POST", "oauth_api/conversation-messages/attachments")) return attach(r, "messages", "message_id");
        if (is(r, "*", "oauth_api/conversation-messages/(\\d+)/likes")) return like(r, message(gi(1)));
        if (is(r, "PUT", "oauth_api/conversation-messages/(\\d+)")) return editMessage(r, gi(1));
        if (is(r, "DELETE", "oauth_api/conversation-messages/(\\d+)")) return deleteMessage(r, gi(1));
        // thread posts
        if (is(r, "GET", "oauth_api/posts/?")) return data(posts(r));
        if (is(r, "GET", "idx/posts/?")) return json(200, posts(r));
        if (is(r, "GET", "oauth_api/posts/tree")) return postTree(r);
        if (is(r, "POST", "oauth_api/posts/?")) return newPost(r);
        if (is(r, "POST", "oauth_api/posts/attachments")) return attach(r, "posts", "post_id");
        if (is(r, "*", "idx/posts/(\\d+)/likes")) return like(r, post(gi(1)));
        if (is(r, "POST", "(?:idx|oauth_api)/posts/(\\d+)/report")) return report(r, "post", gi(1));
        if (is(r, "PUT", "idx/posts/(\\d+)")) return editPost(r, gi(1));
        if (is(r, "DELETE", "idx/posts/(\\d+)")) return delete(r, post(gi(1)));
        // profile posts
        if (is(r, "GET", "oauth_api/profile-posts/(\\d+)(?:/comments)?/?")) return profilePost(r, gi(1));
        if (is(r, "POST", "oauth_api/profile-posts/(\\d+)/comments")) return newComment(r, gi(1));
        if (is(r, "*", "oauth_api/profile-posts/(\\d+)/likes")) return like(r, profile(gi(1)));
        if (is(r, "*", "oauth_api/profile-posts/(\\d+)/comment-likes")) return like(r, comment(gi(1)));
        if (is(r, "POST", "oauth_api/profile-posts/(\\d+)/report")) return report(r, "profile_post", gi(1));
        if (is(r, "PUT", "oauth_api/profile-posts/(\\d+)/?")) return editProfilePost(r, gi(1));
        if (is(r, "DELETE", "oauth_api/profile-posts/(\\d+)/?")) return delete(r, profile(gi(1)));
        // forums and thread lists of ApiService
        if (is(r, "GET", "idx/forums/?")) return forums(r);
        if (is(r, "GET", "idx/threads/?")) return forumThreads(r);
        if (is(r, "POST", "idx/search/threads")) return json(200, o("data", map(search(r.p("q"), r), this::results), "status", "ok", "errors", arr()));
        if (is(r, "GET", "oauth_api/search/?")) {
            List<JsonObject> found = search(r.p("s"), r);
            return json(200, o("threads", map(found, this::row), "total", found.size()));
        }
        if (is(r, "GET", "oauth_api/feature/?")) return json(200, map(store(t -> b(t, "sticky")), t -> o("thread_id", s(t, "thread_id"), "name", s(t, "title"), "image", s(t, "cover_land"))));
        if (is(r, "GET", "oauth_api/video/?")) return videos(r);
        // store (ContentApi)
        if (is(r, "GET", "oauth_api/gamev2/(\\d+)/?")) return detail(r, gi(1));
        if (is(r, "GET", "oauth_api/game/download/?")) return downloads(r);
        if (is(r, "GET", "oauth_api/genres/?")) return data(page(list("genres"), r));
        if (is(r, "GET", "oauth_api/store/categories/?")) return categories();
        if (is(r, "GET", "oauth_api/store/discover/?")) return discover();
        if (is(r, "GET", "oauth_api/store/featured/?")) return featured(r);
        if (is(r, "GET", "oauth_api/store/load_discover/?")) return data(section("list_image_large", "More to discover", page(sorted(store(t -> true), "update_date"), r)));
        if (is(r, "GET", "oauth_api/ranking/(apps|games)/?")) return data(o("items", map(page(sorted(store(kind(g[1].equals("apps") ? "app" : "game")), "rating"), r), this::row)));
        if (is(r, "GET", "oauth_api/ranking/(appupdate|gameupdate)/?")) return data(arr(section("list_image_large", "Updated", page(sorted(store(kind(g[1].startsWith("app") ? "app" : "game")), "update_date"), r))));
        if (is(r, "GET", "oauth_api/threads/by_author/?")) return threadList(r, store(t -> i(firstPost(i(t, "thread_id")), "user_id") == r.i("user_id", -1)), "update_date");
        if (is(r, "GET", "oauth_api/threads/trending/?")) return threadList(r, store(t -> true), "view_count");
        if (is(r, "GET", "oauth_api/threads/game_new/?")) return threadList(r, store(kind("game")), "post_date");
        if (is(r, "GET", "oauth_api/threads/game_update/?")) return threadList(r, store(kind("game")), "update_date");
        // files, images and pages the data links to
        if (is(r, "GET", "files/([\\w.-]+)")) return file(r, g[1]);
        // Any name gets an image here: one flat 32x32 colour made from the low 24 bits of the
        // name's hash code, not a stored picture, so no image name ever answers 404.
        if (is(r, "GET", "img/([\\w.-]+)\\.png")) return new Reply(200, "image/png", png(g[1].hashCode() & 0xffffff));
        if (is(r, "GET", "page/([\\w.-]+)")) return page(r, g[1]);
        // ApiUrls.buildPagedUrl(folder, key, page, limit, value): threads whose key field matches
        if (is(r, "GET", "oauth_api/([\\w-]+)/([\\w-]*)/?")) return threadList(r, store(matching(g[2], r.query.get(g[2]))), "update_date");
        return json(404, fail("404", "No route for " + r.method + " " + r.path));
    }

    // ------------------------------------------------------------------ sign-in and users

    /** The signed-in user, or null for a guest; a token the stand-in does not know is refused. */
    private Integer me(Req r) {
        if (r.token == null || r.token.isEmpty() || r.token.equals(GUEST_TOKEN)) return null;
        Integer id = tokens.get(r.token);
        if (id == null) throw new LoginNeeded();
        return id;
    }

    private int need(Req r) {
        Integer id = me(r);
        if (id == null) throw new LoginNeeded();
        return id;
    }

    private boolean staff(Integer userId) {
        JsonObject u = userId == null ? null : find("users", "user_id", userId);
        return u != null && b(u, "is_staff");
    }

    private String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private JsonObject detailUser(JsonObject u, String token) {
        return o("user_id", i(u, "user_id"), "username", s(u, "username"), "oauth_token", token,
                "user_message_count", messageCount(i(u, "user_id")), "user_like_count", likeCount(i(u, "user_id")),
                "links", o("avatar", s(u, "avatar")));
    }

    private Reply login(Req r) {
        JsonObject u = userByName(r.p("username"));
        if (u == null) return ok(fail("400", "The requested user '" + r.p("username") + "' could not be found."));
        if (!s(u, "password").equals(r.p("password"))) return ok(fail("400", "Incorrect password. Please try again."));
        if (b(u, "is_banned")) return ok(fail("403", "You have been banned."));
        return data(detailUser(u, issueToken(i(u, "user_id"))));
    }

    private Reply tokenCheck(Req r) {
        Integer id = tokens.get(r.p("oauth_token"));
        if (id == null || !String.valueOf(id).equals(r.p("user_id"))) throw new LoginNeeded();
        boolean vip = vips.contains(id);
        return json(200, o("status", vip ? 1 : 0, "isvip", vip ? "1" : "0"));
    }

    private Reply register(Req r) {
        String name = r.p("username") == null ? "" : r.p("username").trim();
        String password = r.p("password") == null ? "" : r.p("password");
        String email = r.p("user_email") == null ? "" : r.p("user_email").trim();
        JsonObject errors = new JsonObject();
        if (name.length() < 3) errors.addProperty("username", "Please enter a name of at least 3 characters.");
        else if (userByName(name) != null) errors.addProperty("username", "Usernames must be unique. The specified username is already in use.");
        if (password.length() < 6) errors.addProperty("password", "Please enter a password of at least 6 characters.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.addProperty("email", "Please enter a valid email.");
        else if (list("users").stream().anyMatch(u -> email.equalsIgnoreCase(s(u, "email")))) errors.addProperty("email", "Email addresses must be unique.");
        int day = r.i("user_dob_day", 0), month = r.i("user_dob_month", 0), year = r.i("user_dob_year", 0);
        if (day < 1 || day > 31 || month < 1 || month > 12 || year < 1900 || year > 2023) errors.addProperty("dob", "Please enter a valid date of birth.");
        if (errors.size() > 0) return json(200, o("errors", errors));
        int id = ++nextId;
        long now = now();
        JsonObject u = o("user_id", id, "username", name, "password", password, "email", email, "user_title", "Member",
                "is_staff", false, "is_admin", false, "is_banned", false, "register_date", now, "last_seen", now,
                "location", "", "avatar", url + "img/user-" + id + ".png");
        db.getAsJsonArray("users").add(u);
        return json(200, o("user", detailUser(u, issueToken(id))));
    }

    private Reply user(Req r, int id) {
        JsonObject u = find("users", "user_id", id);
        if (u == null) return ok(fail("404", "The requested user could not be found."));
        Integer me = me(r);
        boolean other = me != null && me != id;
        return data(o("user", o("user_id", id, "username", s(u, "username"), "user_title", s(u, "user_title"),
                "user_register_date", l(u, "register_date"), "user_last_seen_date", l(u, "last_seen"),
                "user_message_count", messageCount(id), "user_like_count", likeCount(id),
                "is_vip", vips.contains(id), "is_staff", b(u, "is_staff"), "is_admin", b(u, "is_admin"), "is_banned", b(u, "is_banned"),
                "user_is_followed", me != null && pair("follows", me, id), "user_is_ignored", me != null && pair("ignores", me, id),
                "fields", arr(o("id", "location", "value", s(u, "location"))), "links", o("avatar", s(u, "avatar")),
                "permissions", o("follow", other, "ignore", other && !b(u, "is_staff")))));
    }

    private Reply followOrIgnore(Req r, int id, String what) {
        int me = need(r);
        if (find("users", "user_id", id) == null || me == id) return ok(fail("400", "You cannot do that."));
        String key = what.equals("followers") ? "follows" : "ignores";
        JsonArray pairs = arrayOf(key);
        int at = pairIndex(pairs, me, id);
        if (at >= 0) pairs.remove(at);
        if (!r.method.equals("DELETE")) pairs.add(arr(me, id));
        return data(o());
    }

    private Reply fcm(Req r, int id) {
        if (need(r) != id) return ok(fail("403", "You cannot change another user's token."));
        JsonObject u = find("users", "user_id", id);
        if (r.json != null) for (String k : r.json.keySet()) u.add("fcm_" + k, r.json.get(k));
        return data(o());
    }

    private Reply report(Req r, String type, int id) {
        int me = need(r);
        String message = r.p("message") != null ? r.p("message") : r.p("reason");
        if (message == null || message.trim().isEmpty()) return ok(fail("400", "Please enter a reason for reporting."));
        arrayOf("reports").add(o("type", type, "id", id, "user_id", me, "message", message, "device", r.p("device"), "date", now()));
        return data(o());
    }

    // ------------------------------------------------------------------ thread lists

    private Predicate<JsonObject> kind(String kind) {
        return t -> kind.equals(s(t, "kind"));
    }

    private Predicate<JsonObject> matching(String key, String value) {
        String v = value == null ? "" : value;
        switch (key) {
            case "developer":
            case "developer_id":
                return t -> v.equals(s(t, "developer_id")) || v.equalsIgnoreCase(developer(t));
            case "tag":
                return t -> t.has("tags") && t.getAsJsonArray("tags").contains(new JsonPrimitive(v));
            case "forum":
            case "forum_id":
                return t -> v.equals(s(t, "forum_id"));
            default:
                return t -> v.equalsIgnoreCase(s(t, "genre"));
        }
    }

    /** Games and apps (not news) that pass the filter. */
    private List<JsonObject> store(Predicate<JsonObject> filter) {
        return list("threads").stream().filter(t -> !"news".equals(s(t, "kind"))).filter(filter).collect(Collectors.toList());
    }

    private List<JsonObject> sorted(List<JsonObject> threads, String field) {
        threads.sort(Comparator.comparingDouble((JsonObject t) -> field.equals("rating") ? d(t, field) : l(t, field)).reversed());
        return threads;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int limit = Math.max(1, r.i("limit", 10));
        int from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private Reply threadList(Req r, List<JsonObject> threads, String order) {
        return data(o("threads", map(page(sorted(threads, order), r), this::row), "total", threads.size()));
    }

    private List<JsonObject> search(String q, Req r) {
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = list("threads").stream().filter(t -> (s(t, "title") + " " + s(t, "short_description") + " " + s(t, "tags")
                + " " + s(t, "genre")).toLowerCase(Locale.ROOT).contains(needle)).collect(Collectors.toList());
        return page(sorted(found, "view_count"), r);
    }

    private String developer(JsonObject t) {
        JsonObject u = find("users", "user_id", i(t, "developer_id"));
        return u != null ? s(u, "username") : s(t, "developer");
    }

    private JsonObject statusOf(JsonObject t) {
        String code = s(t, "status").isEmpty() ? "untest" : s(t, "status");
        JsonObject st = db.getAsJsonObject("statuses").getAsJsonObject(code);
        return o("status_code", code, "label", s(st, "label"), "color", s(st, "color"), "show_icon", b(st, "show_icon"));
    }

    private int replyCount(int threadId) {
        return (int) list("posts").stream().filter(p -> i(p, "thread_id") == threadId && !b(p, "first") && !b(p, "deleted")).count();
    }

    private JsonObject firstPost(int threadId) {
        return list("posts").stream().filter(p -> i(p, "thread_id") == threadId && b(p, "first")).findFirst().orElse(null);
    }

    /** A thread as a list row (ListThreadResponse.ThreadsBean and DiscoverThread read the same keys). */
    private JsonObject row(JsonObject t) {
        int id = i(t, "thread_id");
        return o("thread_id", id, "thread_title", s(t, "title"), "name", s(t, "name"), "thumbnail", s(t, "thumbnail"),
                "cover_land", s(t, "cover_land"), "short_description", s(t, "short_description"), "version", s(t, "version"),
                "rating", d(t, "rating"), "reply_count", replyCount(id), "view_count", i(t, "view_count"),
                "developer", developer(t), "developer_id", i(t, "developer_id"), "user_id", i(t, "developer_id"), "username", developer(t),
                "genre", s(t, "genre"), "package_name", s(t, "package_name"), "post_date", l(t, "post_date"),
                "sticky", b(t, "sticky"), "is_18", b(t, "is_18"), "is_safe", b(t, "is_safe"),
                "background_app", i(t, "background_app"), "status", statusOf(t));
    }

    /** A thread as LastPost.Results (the ApiService lists), with DetailNews's keys too. */
    private JsonObject results(JsonObject t) {
        int id = i(t, "thread_id");
        JsonObject first = firstPost(id);
        JsonObject forum = find("forums", "forum_id", i(t, "forum_id"));
        JsonArray links = new JsonArray();
        JsonArray plain = new JsonArray();
        for (JsonElement e : arrayOf(t, "links")) {
            links.add(link(e.getAsJsonObject()));
            for (JsonElement h : e.getAsJsonObject().getAsJsonArray("hosted")) plain.add(o("name", s(h.getAsJsonObject(), "title"), "url", s(h.getAsJsonObject(), "link")));
        }
        JsonObject author = first == null ? null : find("users", "user_id", i(first, "user_id"));
        return o("thread_id", id, "forum_id", i(t, "forum_id"), "thread_title", s(t, "title"),
                "thread_post_count", replyCount(id) + 1, "thread_view_count", String.valueOf(i(t, "view_count")),
                "creator_user_id", author == null ? 0 : i(author, "user_id"), "creator_username", author == null ? "" : s(author, "username"),
                "thread_is_published", true, "thread_is_sticky", b(t, "sticky"),
                "thread_prefixes", arr(o("prefix_id", forum == null ? "" : s(forum, "prefix_id"), "prefix_title", s(t, "prefix"))),
                "first_post", o("post_body_html", first == null ? "" : html(first), "display", "news".equals(s(t, "kind")) ? "news" : s(t, "kind"),
                        "cover_land", s(t, "cover_land"), "is_18", b(t, "is_18"), "data_links", links, "link_download", plain),
                "info_fields", "news".equals(s(t, "kind")) ? null : o("name", s(t, "name"), "package_name", s(t, "package_name"),
                        "version", s(t, "version"), "short_description", s(t, "short_description"), "thumbnail", s(t, "thumbnail"),
                        "thumbnail_m", s(t, "thumbnail"), "cover_land", s(t, "cover_land"), "time_update", String.valueOf(l(t, "update_date")),
                        "background_app", String.valueOf(i(t, "background_app"))),
                "info_package", o("description", s(t, "description"), "rating", String.valueOf(d(t, "rating")), "size", s(t, "size"),
                        "cover_land", s(t, "cover_land"), "screenshots", arrayOf(t, "screenshots")));
    }

    private Reply forums(Req r) {
        Set<String> wanted = new HashSet<>();
        if (r.p("forums") != null && !r.p("forums").isEmpty()) for (String id : r.p("forums").split(",")) wanted.add(id.trim());
        JsonArray out = new JsonArray();
        for (JsonObject f : list("forums")) {
            if (!wanted.isEmpty() && !wanted.contains(s(f, "forum_id"))) continue;
            long count = list("threads").stream().filter(t -> i(t, "forum_id") == i(f, "forum_id")).count();
            out.add(o("forum_id", i(f, "forum_id"), "forum_title", s(f, "forum_title"), "forum_description", s(f, "forum_description"),
                    "forum_thread_count", String.valueOf(count), "thread_default_prefix_id", s(f, "prefix_id"), "links", o("layout", s(f, "layout"))));
        }
        return json(200, o("forums", out));
    }

    /** index.php?threads: all threads or one forum's, by order (trending, thread_update_date_reverse, else newest). */
    private Reply forumThreads(Req r) {
        String forumId = r.p("forum_id");
        List<JsonObject> threads = list("threads").stream().filter(t -> forumId == null || forumId.isEmpty() || forumId.equals(s(t, "forum_id")))
                .collect(Collectors.toList());
        String order = String.valueOf(r.p("order"));
        sorted(threads, order.equals("trending") ? "view_count" : order.equals("thread_update_date_reverse") ? "update_date" : "post_date");
        JsonObject out = o("threads", map(page(threads, r), this::results), "total", threads.size());
        JsonObject forum = forumId == null ? null : find("forums", "forum_id", Integer.parseInt("0" + forumId.replaceAll("\\D", "")));
        if (forum != null) out.add("forum", o("forum_title", s(forum, "forum_title"), "forum_description", s(forum, "forum_description")));
        return json(200, out);
    }

    private Reply videos(Req r) {
        int max = r.i("maxResults", 10);
        return json(200, o("items", map(list("videos").stream().limit(max).collect(Collectors.toList()), v -> o(
                "id", o("videoId", s(v, "video_id")), "snippet", o("title", s(v, "title"), "description", s(v, "description"),
                        "publishedAt", s(v, "published"), "thumbnails", o("medium", o("url", s(v, "thumbnail"))))))));
    }

    // ------------------------------------------------------------------ store pages

    private JsonObject section(String type, String title, List<JsonObject> threads) {
        return o("block_type", type, "title", title, "show_more", true, "items", o("list", map(threads, this::row), "limit", threads.size()));
    }

    private JsonObject slider(List<JsonObject> threads) {
        return o("block_type", "slider", "title", "Hot", "items", map(threads, t -> o("title", s(t, "title"), "thread_id", i(t, "thread_id"),
                "cover_land", s(t, "cover_land"), "thumbnail", s(t, "thumbnail"))));
    }

    private JsonObject grid(String title, String genre) {
        JsonObject block = section("grid", title, sorted(store(matching("genre", genre)), "rating"));
        block.getAsJsonObject("items").add("api", o("key", "genre", "value", genre, "slug", "threads", "name", genre));
        return block;
    }

    private Reply discover() {
        List<JsonObject> games = sorted(store(kind("game")), "rating");
        return data(arr(slider(store(t -> b(t, "sticky"))), grid("Top " + s(games.get(0), "genre"), s(games.get(0), "genre")),
                section("list_image_large", "New apps", sorted(store(kind("app")), "post_date")),
                section("list_image_large_2", "Recently updated", sorted(store(t -> true), "update_date"))));
    }

    private Reply featured(Req r) {
        JsonArray out = new JsonArray();
        if (r.i("page", 1) == 1) out.add(slider(store(t -> b(t, "sticky"))));
        List<JsonObject> page = page(sorted(store(t -> true), "rating"), r);
        if (!page.isEmpty()) out.add(section("list_image_large_2", "Featured", page));
        return data(out);
    }

    private Reply categories() {
        JsonArray out = new JsonArray();
        for (JsonObject genre : list("genres")) {
            out.add(o("title", s(genre, "title"), "items", map(list(genre.getAsJsonArray("items")), item -> o("name", s(item, "name"),
                    "icon", s(item, "icon"), "api", o("path", s(item, "name"), "params", "threads", "method", "genre")))));
        }
        return data(out);
    }

    /** The game detail: info_game and blocks of each type the detail screen shows, from the thread's data. */
    private Reply detail(Req r, int id) {
        JsonObject t = find("threads", "thread_id", id);
        if (t == null || "news".equals(s(t, "kind"))) return ok(fail("404", "The requested thread could not be found."));
        Integer me = me(r);
        JsonObject first = firstPost(id);
        JsonArray blocks = new JsonArray();
        if (arrayOf(t, "screenshots").size() > 0) blocks.add(o("block_type", "slider_images", "title", "Screenshots",
                "screenshots", arrayOf(t, "screenshots"), "screenshots_x2", arrayOf(t, "screenshots")));
        blocks.add(o("block_type", "infoDetail", "title", "Information", "content",
                "Version " + s(t, "version") + " · " + s(t, "size") + " · " + developer(t)));
        blocks.add(o("block_type", "text", "title", "Description", "content", o("content", s(t, "description"),
                "before_content", arrayOf(t, "before_content"), "after_content", arrayOf(t, "after_content"))));
        if (arrayOf(t, "notes").size() > 0) blocks.add(o("block_type", "note", "title", "Notes", "content", arrayOf(t, "notes")));
        JsonArray buttons = arr(o("label", s(t, "genre"), "value", s(t, "genre"), "slug", "threads", "key", "genre"),
                o("label", developer(t), "value", developer(t), "slug", "threads", "key", "developer"));
        for (JsonElement tag : arrayOf(t, "tags")) buttons.add(o("label", "#" + tag.getAsString(), "value", tag.getAsString(), "slug", "threads", "key", "tag"));
        blocks.add(o("block_type", "link_button", "title", "Tags", "content", buttons));
        if (!s(t, "video").isEmpty()) blocks.add(o("block_type", "video", "title", "Video", "content", o("url", s(t, "video"))));
        if (!s(t, "script").isEmpty()) blocks.add(o("block_type", "script", "title", "Guide", "content", o("url", s(t, "script"))));
        if (arrayOf(t, "documents").size() > 0) blocks.add(o("block_type", "document", "title", "Documents", "content", arrayOf(t, "documents")));
        blocks.add(o("block_type", "ads_small"));
        List<JsonObject> same = store(matching("genre", s(t, "genre")).and(x -> x != t));
        if (same.isEmpty()) same = store(kind(s(t, "kind")).and(x -> x != t));
        JsonObject grid = section("grid", "More like this", sorted(same, "rating"));
        grid.add("content", grid.remove("items"));
        grid.getAsJsonObject("content").add("api", o("value", s(t, "genre"), "slug", "threads", "key", "genre"));
        blocks.add(grid);
        JsonObject byDev = section("list", "More from " + developer(t), sorted(store(matching("developer", developer(t)).and(x -> x != t)), "update_date"));
        byDev.add("content", byDev.remove("items"));
        byDev.getAsJsonObject("content").add("api", o("value", developer(t), "slug", "threads", "key", "developer"));
        blocks.add(byDev);
        blocks.add(o("block_type", "ads_large"));
        JsonObject info = o("thread_id", id, "thread_title", s(t, "title"), "first_post_id", first == null ? 0 : i(first, "post_id"),
                "developer", developer(t), "version", s(t, "version"), "post_date", l(t, "post_date"),
                "post_is_liked", first != null && me != null && arrayOf(first, "likes").contains(new JsonPrimitive(me)),
                "thumbnail", s(t, "thumbnail"), "background_app", String.valueOf(i(t, "background_app")),
                "short_description", s(t, "short_description"), "vip_only", b(t, "vip_only"), "status", arr(statusOf(t)));
        return data(o("info_game", info, "list", blocks));
    }

    private JsonObject link(JsonObject l) {
        return link(l, null);
    }

    /** A link as DataLink; the addresses of a VIP link carry the grant, when there is one. */
    private JsonObject link(JsonObject l, String grant) {
        JsonObject out = l.deepCopy();
        for (JsonElement h : out.getAsJsonArray("hosted")) {
            JsonObject host = h.getAsJsonObject();
            JsonElement file = host.remove("file");
            host.addProperty("size", file == null ? 0 : fileBytes(file.getAsString()).length);
            if (grant != null && s(l, "type").endsWith("_vip")) host.addProperty("link", s(host, "link") + "&grant=" + grant);
        }
        return out;
    }

    /** A thread's links. The VIP check is here, on the user's token: only a VIP user's list carries a grant for the VIP links. */
    private Reply downloads(Req r) {
        JsonObject t = find("threads", "thread_id", r.i("thread_id", 0));
        if (t == null) return ok(fail("404", "The requested thread could not be found."));
        Integer me = me(r);
        String grant = me != null && vips.contains(me) ? UUID.randomUUID().toString().replace("-", "") : null;
        if (grant != null) grants.put(grant, me);
        return data(o("items", map(list(arrayOf(t, "links")), l -> link(l, grant))));
    }

    /** A file of a link; a key of a VIP link needs a grant given to a user who is still VIP. */
    private Reply file(Req r, String name) {
        if (!paid(r)) return json(403, fail("403", "VIP members only"));
        byte[] bytes = fileBytes(name);
        return bytes.length == 0 ? json(404, fail("404", "No such file")) : new Reply(200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", bytes);
    }

    private Reply page(Req r, String name) {
        if (!paid(r)) return json(403, fail("403", "VIP members only"));
        // The page is only the name as its title and as a heading, with hyphens turned into
        // spaces, and any name that passes the VIP check is served rather than answered 404.
        String body = "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name.replace('-', ' ') + "</h1></body></html>";
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** False when the key names a VIP link and the grant is not one given to a user who is still VIP. */
    private boolean paid(Req r) {
        String key = r.query.get("key");
        boolean vipLink = key != null && list("threads").stream().flatMap(t -> list(arrayOf(t, "links")).stream())
                .anyMatch(l -> key.equals(s(l, "key")) && s(l, "type").endsWith("_vip"));
        Integer granted = vipLink ? grants.get(r.query.get("grant")) : null;
        return !vipLink || (granted != null && vips.contains(granted));
    }

    private byte[] fileBytes(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/files/" + name.replace(".xapk", ".apk"))) {
            if (in == null) return new byte[0];
            byte[] apk = readAll(in);
            return name.endsWith(".xapk") ? xapk(apk, name) : apk;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An XAPK: manifest.json, the base APK and one OBB, for the thread whose link names this file. */
    private byte[] xapk(byte[] apk, String name) throws IOException {
        JsonObject t = list("threads").stream().filter(x -> x.toString().contains(name)).findFirst().orElse(find("threads", "thread_id", 100));
        String pkg = s(t, "package_name");
        String obb = "Android/obb/" + pkg + "/main.1." + pkg + ".obb";
        JsonObject manifest = o("xapk_version", 2, "package_name", pkg, "name", s(t, "name"), "version_code", "1",
                "version_name", s(t, "version"), "min_sdk_version", "21", "target_sdk_version", "29",
                "split_apks", arr(o("file", pkg + ".apk", "id", "base")),
                "expansions", arr(o("file", obb, "install_location", "EXTERNAL_STORAGE", "install_path", obb)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(pkg + ".apk"));
            zip.write(apk);
            zip.putNextEntry(new ZipEntry(obb));
            // The OBB entry holds only a short line of text naming the package, not any game data.
            zip.write(("obb data of " + pkg).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ thread posts

    private JsonObject post(int id) {
        return find("posts", "post_id", id);
    }

    private boolean liked(JsonObject item, Integer me) {
        return me != null && arrayOf(item, "likes").contains(new JsonPrimitive(me));
    }

    private String html(JsonObject p) {
        StringBuilder sb = new StringBuilder(s(p, "body").replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br />"));
        for (JsonElement a : arrayOf(p, "attachments")) {
            sb.append("<br /><a href=\"").append(s(a.getAsJsonObject(), "link")).append("\">").append(s(a.getAsJsonObject(), "filename")).append("</a>");
        }
        return sb.toString();
    }

    /** A thread post as Commends.PostsBean. */
    private JsonObject postBean(JsonObject p, Integer me) {
        int id = i(p, "post_id");
        boolean own = me != null && me == i(p, "user_id");
        JsonArray quote = new JsonArray();
        JsonObject parent = p.has("parent") ? post(i(p, "parent")) : null;
        if (parent != null) {
            quote.add(o("post_id", i(parent, "post_id"), "user_id", i(parent, "user_id"),
                    "user_name", s(find("users", "user_id", i(parent, "user_id")), "username"), "message_comment", s(parent, "body")));
        }
        JsonArray replies = new JsonArray();
        for (JsonObject c : list("posts")) {
            if (i(c, "parent") == id && !b(c, "deleted")) replies.add(poster(o("post_id", i(c, "post_id"), "post_like_count", arrayOf(c, "likes").size(),
                    "post_is_liked", liked(c, me), "permissions", o("like", me != null && me != i(c, "user_id"), "delete", me != null && (me == i(c, "user_id") || staff(me))),
                    "post_body", s(c, "body"), "post_create_date", l(c, "date")), i(c, "user_id")));
        }
        return poster(o("post_id", id, "thread_id", i(p, "thread_id"), "profile_post_id", 0, "post_body", s(p, "body"),
                "post_body_html", html(p), "post_body_plain_text", s(p, "body"), "post_reply", s(p, "body"),
                "post_like_count", arrayOf(p, "likes").size(), "post_is_liked", liked(p, me), "post_is_published", !b(p, "deleted"),
                "post_is_first_post", b(p, "first"), "post_create_date", l(p, "date"),
                "permissions", o("like", me != null && !own, "delete", own || staff(me), "edit", own || staff(me), "reply", me != null, "report", me != null && !own),
                "post_quote", quote, "reply_tree", replies), i(p, "user_id"));
    }

    /** The author's keys of a post or reply bean: id, name, avatar and roles. */
    private JsonObject poster(JsonObject bean, int userId) {
        JsonObject u = find("users", "user_id", userId);
        bean.addProperty("poster_user_id", userId);
        bean.addProperty("poster_username", s(u, "username"));
        bean.addProperty("poster_avatar", s(u, "avatar"));
        bean.addProperty("is_vip", vips.contains(userId));
        for (String role : new String[] {"is_staff", "is_admin", "is_banned"}) bean.addProperty(role, b(u, role));
        return bean;
    }

    /** Top-level posts of a thread (first and deleted ones flagged), newest first unless order is "natural". */
    private JsonObject posts(Req r) {
        Integer me = me(r);
        int threadId = r.i("thread_id", 0);
        List<JsonObject> all = list("posts").stream().filter(p -> i(p, "thread_id") == threadId && !p.has("parent")).collect(Collectors.toList());
        all.sort(Comparator.comparingLong(p -> l(p, "date")));
        if (!"natural".equals(r.p("order"))) java.util.Collections.reverse(all);
        long published = all.stream().filter(p -> !b(p, "deleted")).count();
        return o("posts", map(page(all, r), p -> postBean(p, me)), "posts_total", published);
    }

    /** A post and its replies, oldest first. */
    private Reply postTree(Req r) {
        Integer me = me(r);
        int id = r.i("post_id", 0);
        List<JsonObject> items = list("posts").stream().filter(p -> (i(p, "post_id") == id || i(p, "parent") == id) && !b(p, "deleted"))
                .sorted(Comparator.comparingLong(p -> l(p, "date"))).collect(Collectors.toList());
        return data(o("items", map(page(items, r), p -> postBean(p, me))));
    }

    private Reply newPost(Req r) {
        int me = need(r);
        JsonObject t = find("threads", "thread_id", r.i("thread_id", 0));
        String body = r.p("post_body") == null ? "" : r.p("post_body").trim();
        if (t == null) return ok(fail("404", "The requested thread could not be found."));
        if (body.isEmpty()) return ok(fail("400", "Please enter a valid message."));
        JsonObject p = o("post_id", ++nextId, "thread_id", i(t, "thread_id"), "user_id", me, "body", body, "date", now(),
                "likes", arr(), "device", r.p("device"));
        JsonObject quoted = post(r.i("quote_post_id", 0));
        if (quoted != null) {
            p.addProperty("parent", i(quoted, "post_id"));
            alert(i(quoted, "user_id"), me, "post", i(p, "post_id"), "quote", i(t, "thread_id"));
        }
        db.getAsJsonArray("posts").add(p);
        t.addProperty("update_date", now());
        return data(o("post", postBean(p, me)));
    }

    private Reply editPost(Req r, int id) {
        int me = need(r);
        JsonObject p = post(id);
        if (p == null) return ok(fail("404", "The requested post could not be found."));
        if (me != i(p, "user_id") && !staff(me)) return ok(fail("403", "You do not have permission to edit this post."));
        String body = r.p("post_body");
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        p.addProperty("body", body.trim());
        return data(o("post", postBean(p, me)));
    }

    /** Deletes (soft) a post, profile post or comment; the reason comes as a form field or a query. */
    private Reply delete(Req r, JsonObject item) {
        int me = need(r);
        if (item == null) return ok(fail("404", "The requested content could not be found."));
        if (me != i(item, "user_id") && !staff(me)) return ok(fail("403", "You do not have permission to delete this."));
        item.addProperty("deleted", true);
        item.addProperty("delete_reason", r.p("reason") == null ? "" : r.p("reason"));
        return data(o());
    }

    /** POST likes, DELETE unlikes; the author cannot like their own content. */
    private Reply like(Req r, JsonObject item) {
        int me = need(r);
        if (item == null) return ok(fail("404", "The requested content could not be found."));
        JsonArray likes = arrayOf(item, "likes");
        item.add("likes", likes);
        likes.remove(new JsonPrimitive(me));
        if (r.method.equals("POST")) {
            if (me == i(item, "user_id")) return ok(fail("400", "You cannot like your own content."));
            likes.add(me);
            if (item.has("thread_id")) alert(i(item, "user_id"), me, "post", i(item, "post_id"), "reaction", i(item, "thread_id"));
        }
        return data(o("like_count", likes.size()));
    }

    private Reply attach(Req r, String table, String idKey) {
        int me = need(r);
        JsonObject a = o("attachment_id", ++nextId, "filename", r.fileName == null ? "file" : r.fileName,
                "link", url + "img/attachment-" + nextId + ".png");
        JsonObject target = "posts".equals(table) ? post(r.i(idKey, 0)) : message(r.i(idKey, 0));
        if (target != null && i(target, "user_id") == me) {
            JsonArray list = arrayOf(target, "attachments");
            target.add("attachments", list);
            list.add(a);
        }
        return json(200, o("attachment", a));
    }

    // ------------------------------------------------------------------ profile posts

    private JsonObject profile(int id) {
        return find("profile_posts", "profile_post_id", id);
    }

    private JsonObject comment(int id) {
        for (JsonObject pp : list("profile_posts")) {
            for (JsonObject c : list(arrayOf(pp, "comments"))) if (i(c, "comment_id") == id) return c;
        }
        return null;
    }

    private JsonObject perms(Integer me, int owner) {
        boolean own = me != null && me == owner;
        return o("like", me != null && !own, "comment", me != null, "report", me != null && !own, "delete", own || staff(me), "edit", own || staff(me));
    }

    /** A profile-post comment as Tree / CommentPostResponse...ListBean. */
    private JsonObject commentBean(JsonObject c, int profilePostId, Integer me) {
        JsonObject u = find("users", "user_id", i(c, "user_id"));
        return o("post_id", i(c, "comment_id"), "profile_post_id", profilePostId, "user_id", i(c, "user_id"), "username", s(u, "username"),
                "avatar", s(u, "avatar"), "is_staff", b(u, "is_staff"), "is_admin", b(u, "is_admin"), "is_vip", vips.contains(i(c, "user_id")),
                "is_banned", b(u, "is_banned"), "post_date", l(c, "date"), "post_body", s(c, "body"),
                "post_like_count", arrayOf(c, "likes").size(), "post_is_liked", liked(c, me), "permissions", perms(me, i(c, "user_id")));
    }

    private JsonObject profileBean(JsonObject pp, Integer me) {
        int id = i(pp, "profile_post_id");
        JsonArray comments = new JsonArray();
        for (JsonObject c : list(arrayOf(pp, "comments"))) if (!b(c, "deleted")) comments.add(commentBean(c, id, me));
        return poster(o("profile_post_id", id, "timeline_user_id", i(pp, "timeline_user_id"), "post_create_date", l(pp, "date"),
                "post_body", s(pp, "body"), "post_like_count", arrayOf(pp, "likes").size(), "post_is_liked", liked(pp, me),
                "permissions", perms(me, i(pp, "user_id")), "reply_tree", o("list", comments)), i(pp, "user_id"));
    }

    /** A profile post as Commends.PostsBean (the timeline). */
    private JsonObject timelineBean(JsonObject pp, Integer me) {
        JsonObject bean = postBean(o("post_id", i(pp, "profile_post_id"), "thread_id", 0, "user_id", i(pp, "user_id"), "body", s(pp, "body"),
                "date", l(pp, "date"), "likes", arrayOf(pp, "likes"), "deleted", b(pp, "deleted")), me);
        bean.addProperty("profile_post_id", i(pp, "profile_post_id"));
        JsonArray replies = new JsonArray();
        for (JsonObject c : list(arrayOf(pp, "comments"))) {
            if (!b(c, "deleted")) replies.add(poster(o("post_id", i(c, "comment_id"), "post_like_count", arrayOf(c, "likes").size(),
                    "post_is_liked", liked(c, me), "permissions", o("like", me != null && me != i(c, "user_id"), "delete", me != null && me == i(c, "user_id")),
                    "post_body", s(c, "body"), "post_create_date", l(c, "date")), i(c, "user_id")));
        }
        bean.add("reply_tree", replies);
        return bean;
    }

    private Reply profilePost(Req r, int id) {
        JsonObject pp = profile(id);
        if (pp == null || b(pp, "deleted")) return ok(fail("404", "The requested profile post could not be found."));
        return data(o("profile_post", profileBean(pp, me(r))));
    }

    private Reply timeline(Req r, int userId) {
        Integer me = me(r);
        List<JsonObject> all = list("profile_posts").stream().filter(pp -> i(pp, "timeline_user_id") == userId && !b(pp, "deleted"))
                .sorted(Comparator.comparingLong((JsonObject pp) -> l(pp, "date")).reversed()).collect(Collectors.toList());
        return data(o("posts", map(page(all, r), pp -> timelineBean(pp, me)), "posts_total", all.size()));
    }

    private Reply newProfilePost(Req r, int userId) {
        int me = need(r);
        String body = r.p("comment_body") != null ? r.p("comment_body") : r.p("post_body");
        if (find("users", "user_id", userId) == null) return ok(fail("404", "The requested user could not be found."));
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        JsonObject pp = o("profile_post_id", ++nextId, "timeline_user_id", userId, "user_id", me, "body", body.trim(), "date", now(),
                "likes", arr(), "comments", arr());
        db.getAsJsonArray("profile_posts").add(pp);
        if (userId != me) alert(userId, me, "profile_post", i(pp, "profile_post_id"), "insert", 0);
        return data(timelineBean(pp, me));
    }

    private Reply newComment(Req r, int id) {
        int me = need(r);
        JsonObject pp = profile(id);
        String body = r.p("comment_body");
        if (pp == null || b(pp, "deleted")) return ok(fail("404", "The requested profile post could not be found."));
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        JsonObject c = o("comment_id", ++nextId, "user_id", me, "body", body.trim(), "date", now(), "likes", arr());
        pp.getAsJsonArray("comments").add(c);
        if (i(pp, "user_id") != me) alert(i(pp, "user_id"), me, "profile_post_comment", id, "your_post", 0);
        return data(o("comment", commentBean(c, id, me)));
    }

    private Reply editProfilePost(Req r, int id) {
        int me = need(r);
        JsonObject pp = profile(id);
        String body = r.p("post_body");
        if (pp == null) return ok(fail("404", "The requested profile post could not be found."));
        if (me != i(pp, "user_id") && !staff(me)) return ok(fail("403", "You do not have permission to edit this."));
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        pp.addProperty("body", body.trim());
        return data(o("comment", timelineBean(pp, me)));
    }

    // ------------------------------------------------------------------ alerts

    /** contentId and action are what the app's alert list reads: a post (for a thread, its first post), for comments the profile post; a message's "reply" opens no screen. */
    private void alert(int to, int from, String type, int contentId, String action, int threadId) {
        if (to == from || to == 0) return;
        arrayOf("alerts").add(o("alert_id", ++nextId, "user_id", to, "creator_user_id", from, "content_type", type,
                "content_id", contentId, "content_action", action, "thread_id", threadId, "date", now(), "unread", true));
    }

    private Reply alerts(Req r) {
        int me = need(r);
        List<JsonObject> mine = list("alerts").stream().filter(a -> i(a, "user_id") == me)
                .sorted(Comparator.comparingLong((JsonObject a) -> l(a, "date")).reversed()).collect(Collectors.toList());
        return data(o("items", map(page(mine, r), a -> {
            JsonObject from = find("users", "user_id", i(a, "creator_user_id"));
            JsonObject t = find("threads", "thread_id", i(a, "thread_id"));
            String what = t != null ? " in <i>" + s(t, "title") + "</i>" : "";
            return o("content_action", s(a, "content_action"), "content_id", i(a, "content_id"), "content_type", s(a, "content_type"),
                    "creator_user_id", i(a, "creator_user_id"), "creator_username", s(from, "username"), "creator_avatar", s(from, "avatar"),
                    "notification_create_date", l(a, "date"), "notification_is_unread", b(a, "unread"),
                    "notification_html", "<b>" + s(from, "username") + "</b> " + s(a, "content_action").replace('_', ' ') + " " + s(a, "content_type").replace('_', ' ') + what,
                    "reaction_type", s(a, "reaction_type"), "thread_id", i(a, "thread_id"), "thread_name", t == null ? "" : s(t, "title"));
        }), "system_info", o("time", now())));
    }

    private Reply unread(Req r) {
        int me = need(r);
        long alerts = list("alerts").stream().filter(a -> i(a, "user_id") == me && b(a, "unread")).count();
        long convs = myConversations(me).stream().filter(c -> unreadBy(c, me)).count();
        return data(o("alerts_unread", alerts, "conversations_unread", convs, "total_unread", alerts + convs));
    }

    private Reply markRead(Req r) {
        int me = need(r);
        String type = r.p("content_type");
        int id = r.i("content_id", 0);
        for (JsonObject a : list("alerts")) {
            if (i(a, "user_id") == me && (type == null || type.isEmpty() || type.equals(s(a, "content_type"))) && (id == 0 || id == i(a, "content_id"))) {
                a.addProperty("unread", false);
            }
        }
        return data(o());
    }

    // ------------------------------------------------------------------ conversations

    private List<JsonObject> myConversations(int me) {
        return list("conversations").stream().filter(c -> arrayOf(c, "recipients").contains(new JsonPrimitive(me))).collect(Collectors.toList());
    }

    private JsonObject lastMessage(JsonObject c) {
        List<JsonObject> live = list(arrayOf(c, "messages")).stream().filter(m -> !b(m, "deleted")).collect(Collectors.toList());
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    private boolean unreadBy(JsonObject c, int me) {
        JsonObject last = lastMessage(c);
        return last != null && i(last, "user_id") != me && !arrayOf(c, "read").contains(new JsonPrimitive(me));
    }

    private JsonObject message(int id) {
        for (JsonObject c : list("conversations")) {
            for (JsonObject m : list(arrayOf(c, "messages"))) if (i(m, "message_id") == id) return m;
        }
        return null;
    }

    private JsonObject conversationOf(JsonObject message) {
        return list("conversations").stream().filter(c -> arrayOf(c, "messages").contains(message)).findFirst().orElse(null);
    }

    private JsonObject messageBean(JsonObject m, Integer me) {
        JsonObject u = find("users", "user_id", i(m, "user_id"));
        return o("message_id", i(m, "message_id"), "conversation_id", i(conversationOf(m), "conversation_id"),
                "message_body", s(m, "body"), "message_body_html", html(m), "creator_user_id", i(m, "user_id"),
                "creator_username", s(u, "username"), "creator_avatar", s(u, "avatar"), "message_create_date", l(m, "date"),
                "message_like_count", arrayOf(m, "likes").size(), "message_is_liked", liked(m, me));
    }

    private Reply conversations(Req r) {
        int me = need(r);
        List<JsonObject> mine = myConversations(me);
        mine.sort(Comparator.comparingLong((JsonObject c) -> lastMessage(c) == null ? 0 : l(lastMessage(c), "date")).reversed());
        return data(o("items", map(page(mine, r), c -> {
            JsonObject last = lastMessage(c);
            return o("conversation_id", i(c, "conversation_id"), "conversation_title", s(c, "title"),
                    "creator_user_id", i(c, "creator_user_id"), "creator_username", s(find("users", "user_id", i(c, "creator_user_id")), "username"),
                    "conversation_message_count", list(arrayOf(c, "messages")).stream().filter(m -> !b(m, "deleted")).count(),
                    "conversation_is_unread", unreadBy(c, me), "last_message", last == null ? null : messageBean(last, me));
        }), "total", mine.size()));
    }

    private Reply messages(Req r) {
        int me = need(r);
        JsonObject c = find("conversations", "conversation_id", r.i("conversation_id", 0));
        if (c == null || !arrayOf(c, "recipients").contains(new JsonPrimitive(me))) return ok(fail("404", "The requested conversation could not be found."));
        List<JsonObject> live = list(arrayOf(c, "messages")).stream().filter(m -> !b(m, "deleted")).collect(Collectors.toList());
        if (!"natural".equals(r.p("order"))) java.util.Collections.reverse(live);
        JsonArray read = arrayOf(c, "read");
        c.add("read", read);
        if (!read.contains(new JsonPrimitive(me))) read.add(me);
        return data(o("items", map(page(live, r), m -> messageBean(m, me)), "total", live.size()));
    }

    private Reply newConversation(Req r) {
        int me = need(r);
        String title = r.p("conversation_title") == null ? "" : r.p("conversation_title").trim();
        String body = r.p("message_body") == null ? "" : r.p("message_body").trim();
        JsonArray recipients = arr(me);
        for (String name : String.valueOf(r.p("recipients")).split(",")) {
            JsonObject u = name.trim().matches("\\d+") ? find("users", "user_id", Integer.parseInt(name.trim())) : userByName(name.trim());
            if (u == null) return ok(fail("400", "The following recipients could not be found: " + name.trim() + "."));
            if (!recipients.contains(u.get("user_id"))) recipients.add(i(u, "user_id"));
        }
        if (title.isEmpty() || body.isEmpty() || recipients.size() < 2) return ok(fail("400", "Please enter a title, a recipient and a message."));
        JsonObject c = o("conversation_id", ++nextId, "title", title, "creator_user_id", me, "recipients", recipients, "messages", arr(), "read", arr());
        db.getAsJsonArray("conversations").add(c);
        newMessage(r, i(c, "conversation_id"), body);
        return data(o("conversation", o("conversation_id", i(c, "conversation_id"), "conversation_title", title,
                "creator_username", s(find("users", "user_id", me), "username"))));
    }

    private Reply newMessage(Req r, int conversationId, String body) {
        int me = need(r);
        JsonObject c = find("conversations", "conversation_id", conversationId);
        if (c == null || !arrayOf(c, "recipients").contains(new JsonPrimitive(me))) return ok(fail("404", "The requested conversation could not be found."));
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        JsonObject m = o("message_id", ++nextId, "user_id", me, "body", body.trim(), "date", now(), "likes", arr());
        c.getAsJsonArray("messages").add(m);
        c.add("read", arr(me));
        for (JsonElement to : arrayOf(c, "recipients")) alert(to.getAsInt(), me, "conversation_message", i(m, "message_id"), "reply", 0);
        return data(o("message", messageBean(m, me)));
    }

    private Reply editMessage(Req r, int id) {
        int me = need(r);
        JsonObject m = message(id);
        String body = r.p("message_body");
        if (m == null || b(m, "deleted")) return ok(fail("404", "The requested message could not be found."));
        if (i(m, "user_id") != me) return ok(fail("403", "You can only edit your own messages."));
        if (body == null || body.trim().isEmpty()) return ok(fail("400", "Please enter a valid message."));
        m.addProperty("body", body.trim());
        return data(o("message", messageBean(m, me)));
    }

    private Reply deleteMessage(Req r, int id) {
        int me = need(r);
        JsonObject m = message(id);
        if (m == null || b(m, "deleted")) return ok(fail("404", "The requested message could not be found."));
        if (i(m, "user_id") != me) return ok(fail("403", "You can only delete your own messages."));
        m.addProperty("deleted", true);
        return data(o());
    }

    // ------------------------------------------------------------------ counts

    private int messageCount(int userId) {
        return (int) list("posts").stream().filter(p -> i(p, "user_id") == userId && !b(p, "deleted")).count();
    }

    private int likeCount(int userId) {
        return list("posts").stream().filter(p -> i(p, "user_id") == userId).mapToInt(p -> arrayOf(p, "likes").size()).sum();
    }

    // ------------------------------------------------------------------ JSON helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonArray arrayOf(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    private static JsonArray arrayOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private List<JsonObject> list(String table) {
        return list(arrayOf(table));
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String table, String key, int id) {
        return list(table).stream().filter(x -> i(x, key) == id).findFirst().orElse(null);
    }

    private JsonObject userByName(String name) {
        return name == null ? null : list("users").stream().filter(u -> s(u, "username").equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    private boolean pair(String table, int a, int b) {
        return pairIndex(arrayOf(table), a, b) >= 0;
    }

    private static int pairIndex(JsonArray pairs, int a, int b) {
        for (int k = 0; k < pairs.size(); k++) {
            JsonArray p = pairs.get(k).getAsJsonArray();
            if (p.get(0).getAsInt() == a && p.get(1).getAsInt() == b) return k;
        }
        return -1;
    }

    private static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    private static String s(JsonObject o, String k) {
        return has(o, k) ? (o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString()) : "";
    }

    private static int i(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    private static long l(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0;
    }

    private static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0;
    }

    private static boolean b(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) return arr(((List<?>) v).toArray());
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(el(item));
        return a;
    }

    private static JsonArray map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(f.apply(item));
        return a;
    }

    /** The envelope of BaseResponse with status "ok" (StatusResponse readers see "ok" too). */
    private static Reply data(Object data) {
        return json(200, o("status", "ok", "status_code", "200", "msg", "", "errors", arr(), "system_info", o(), "data", el(data)));
    }

    /** An error envelope: status "error", status_code and the message as the first of errors. */
    private static JsonObject fail(String code, String message) {
        return o("status", "error", "status_code", code, "msg", message, "errors", arr(message), "system_info", o(), "data", null);
    }

    private static Reply ok(JsonObject body) {
        return json(200, body);
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A 32x32 PNG of one colour. */
    private static byte[] png(int rgb) {
        int w = 32;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + 3 * w) + 1 + 3 * x;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        for (long v : new long[]{data.length}) out.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
        out.writeBytes(head);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
