/*
 * A stand-in for the app's API server, for runs and tests: a plain HTTP server on a loopback port
 * (127.0.0.1 only) that answers the paths support/helper/UrlHelper builds, with the methods and
 * bodies the http/request managers send. Everything it knows is kept in memory and came from what
 * the app sent in this run (users, tokens, photos, likes, comments, follows, notifications, albums,
 * messages, settings, uploaded files); nothing is preloaded, lists start empty. The editors'
 * content (collections, articles, official tags, the filter store, GIFs, weather) comes from
 * StandInContent and its data file, filled with the posts the app made. Purchases answer unpaid.
 * Errors carry the error_code the app's screens read (ErrorMsgUtil's table: 50 name taken, 52 phone
 * taken, 55 wrong code, 102 unknown user, 104 wrong password ...). Sign-up codes are checked
 * against the cn.smssdk stand-in's last code for the number.
 * Upload tokens name this server as the upload host ("upload" path, Qiniu form and block uploads).
 *
 * Start it with ApiStandIn.start(port) (0 picks a free port) and point Config at it:
 * System.setProperty("onetake.api.base_url", "http://127.0.0.1:" + port + "/"). The chat side
 * (ChatStandIn) starts with it on the port UrlHelper reads: property "onetake.chat.port", else
 * DEFAULT_PORT + 1.
 */
package com.lanredor.academy.onetake.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import cn.smssdk.SMSSDK;
import com.sina.weibo.sdk.auth.StandInWeiboAccount;
import com.sina.weibo.sdk.utils.MD5;

public class ApiStandIn {

    public static final int DEFAULT_PORT = 18080;
    static final int PAGE = 20;
    private static final Pattern TAG = Pattern.compile("#([^#\\s@]+)");
    private static final Pattern MENTION = Pattern.compile("@([^\\s@#]+)");

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static StandInStore sStore = new StandInStore();

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns the port; a running server is kept. */
    public static synchronized int start(int port) throws IOException {
        if (sServer != null) return sServer.getAddress().getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiStandIn::handle);
        sExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(sExecutor);
        server.start();
        sServer = server;
        synchronized (sStore) {
            sStore.baseUrl = baseUrl();
        }
        try {
            ChatStandIn.start(Integer.getInteger("onetake.chat.port", DEFAULT_PORT + 1));
        } catch (IOException e) {
            System.err.println("chat stand-in not started: " + e);
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
            sExecutor = null;
        }
        ChatStandIn.stop();
    }

    /** Forgets everything the app sent. */
    public static synchronized void reset() {
        sStore = new StandInStore();
        if (sServer != null) sStore.baseUrl = baseUrl();
        ChatStandIn.dropAll();
    }

    static synchronized StandInStore store() {
        return sStore;
    }

    /** "http://127.0.0.1:port/" of the running server, or null. */
    public static synchronized String baseUrl() {
        return sServer == null ? null : "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
    }

    /** Runs the stand-in alone: port from the first argument, else DEFAULT_PORT. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("API stand-in on " + "http://127.0.0.1:" + start(port) + "/");
    }

    // ---- HTTP plumbing ----

    static class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A raw reply (files, upload answers). */
    static class Raw {
        final int status;
        final byte[] data;
        final String contentType;

        Raw(int status, byte[] data, String contentType) {
            this.status = status;
            this.data = data;
            this.contentType = contentType;
        }
    }

    static class Req {
        String method;
        List<String> seg = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] raw;
        JsonObject body = new JsonObject();
        StandInStore.User me;

        String seg(int i) {
            return i < seg.size() ? seg.get(i) : null;
        }

        String q(String key) {
            return query.get(key);
        }

        long qLong(String key, long def) {
            try {
                String v = query.get(key);
                return v == null ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int qInt(String key, int def) {
            return (int) qLong(key, def);
        }

        boolean qBool(String key) {
            return "true".equalsIgnoreCase(query.get(key)) || "1".equals(query.get(key));
        }

        boolean get() {
            return "GET".equals(method);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object result;
        int status = 200;
        try {
            Req req = parse(ex);
            StandInStore store = sStore;
            synchronized (store) {
                store.removeCancelled();
                req.me = store.userByToken(tokenOf(req));
                result = route(store, req);
            }
        } catch (ApiError e) {
            status = e.status;
            result = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            result = error(500, "stand-in failed: " + e);
        }
        byte[] data;
        String type;
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            status = raw.status;
            data = raw.data;
            type = raw.contentType;
            // Qiniu's upload replies carry its request id in X-Reqid and a trace in X-Log; here
            // the id is the nanosecond clock in hex and the log a fixed word, and both go on every
            // raw reply, file downloads included.
            ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
            ex.getResponseHeaders().add("X-Log", "stand-in");
        } else {
            data = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        return o;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase(Locale.US);
        for (String part : ex.getRequestURI().getRawPath().split("/")) {
            if (!part.isEmpty()) req.seg.add(decode(part.replace("+", "%2B")));
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                // A repeated key ("track_ids[]=1&track_ids[]=2") keeps its values joined by commas.
                req.query.merge(key, eq < 0 ? "" : decode(pair.substring(eq + 1)), (a, b) -> a + "," + b);
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().get(0));
        }
        req.raw = readAll(ex.getRequestBody());
        String contentType = req.headers.get("content-type");
        if (req.raw.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
            try {
                JsonElement e = new JsonParser().parse(new String(req.raw, StandardCharsets.UTF_8));
                if (e != null && e.isJsonObject()) req.body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // Not JSON: block upload bodies are bytes.
            }
        }
        return req;
    }

    private static String tokenOf(Req req) {
        String auth = req.headers.get("authorization");
        if (auth != null && auth.startsWith("Token ")) return auth.substring(6).trim();
        String token = s(req.body, "access_token");
        return token != null ? token : req.q("access_token");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- body helpers ----

    /** The first of the keys present as text, looking in the "photo"/"user" object first. */
    static String s(JsonObject body, String... keys) {
        for (String nest : new String[]{"photo", "user", null}) {
            JsonObject o = nest == null ? body : obj(body, nest);
            if (o == null) continue;
            for (String key : keys) {
                JsonElement e = o.get(key);
                if (e != null && e.isJsonPrimitive()) return e.getAsString();
            }
        }
        return null;
    }

    private static JsonObject obj(JsonObject body, String key) {
        JsonElement e = body == null ? null : body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonElement el(JsonObject body, String... keys) {
        for (String nest : new String[]{"photo", null}) {
            JsonObject o = nest == null ? body : obj(body, nest);
            if (o == null) continue;
            for (String key : keys) if (o.has(key) && !o.get(key).isJsonNull()) return o.get(key);
        }
        return null;
    }

    static int i(String value, int def) {
        try {
            return value == null || value.isEmpty() ? def : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double d(String value, double def) {
        try {
            return value == null || value.isEmpty() ? def : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean b(String value) {
        return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    /** Texts of a JSON array (strings or objects with name), or of a comma-separated string. */
    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) return list;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) list.add(x.getAsString());
                else if (x.isJsonObject()) {
                    String name = s(x.getAsJsonObject(), "name", "screen_name", "tag", "text");
                    if (name != null) list.add(name);
                }
            }
        } else if (e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            if (text.startsWith("[")) {
                try {
                    return strings(new JsonParser().parse(text));
                } catch (RuntimeException ignored) {
                    // plain text
                }
            }
            for (String part : text.split(",")) if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    /** ResultBean's result; AffirmBean readers of the same replies look at status. */
    static JsonObject result(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        o.addProperty("status", value);
        return o;
    }

    private static JsonObject status(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", value);
        return o;
    }

    static StandInStore.User me(Req req) throws ApiError {
        if (req.me == null) throw new ApiError(401, 101, "sign in first");
        return req.me;
    }

    static ApiError notFound(Req req) {
        return new ApiError(404, 404, "no such path: " + req.method + " /" + String.join("/", req.seg));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---- paging ----

    /**
     * The page of a newest-first list that follows the cursor (items older than it); the first
     * page when the cursor is 0. The app's grow / is_up / is_next flags are always "next page".
     */
    static <T> List<T> byTime(List<T> list, ToLongFunction<T> key, long cursor, int limit) {
        if (limit <= 0) limit = PAGE;
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if ((cursor <= 0 || key.applyAsLong(t) < cursor) && out.size() < limit) out.add(t);
        }
        return out;
    }

    /** Items after the one whose key is the cursor; from the start when the cursor is 0. */
    private static <T> List<T> afterKey(List<T> list, ToLongFunction<T> key, long cursor, int limit) {
        if (limit <= 0) limit = PAGE;
        int start = 0;
        if (cursor > 0) {
            start = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (key.applyAsLong(list.get(i)) == cursor) {
                    start = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + limit)));
    }

    /** One page (1-based; 0 counts as the first) of a list. */
    static <T> List<T> byPage(List<T> list, int page, int count) {
        if (count <= 0) count = PAGE;
        int start = Math.max(0, page - 1) * count;
        if (start >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
    }

    static JsonArray photoArray(StandInStore store, List<StandInStore.Photo> list, StandInStore.User viewer) {
        JsonArray a = new JsonArray();
        for (StandInStore.Photo p : list) a.add(store.photoJson(p, viewer, true));
        return a;
    }

    private static JsonArray userArray(StandInStore store, List<StandInStore.User> list, StandInStore.User viewer) {
        JsonArray a = new JsonArray();
        for (StandInStore.User u : list) a.add(store.userJson(u, viewer));
        return a;
    }

    static List<StandInStore.Photo> visiblePhotos(StandInStore store, StandInStore.User viewer) {
        List<StandInStore.Photo> list = new ArrayList<>();
        Set<Integer> hidden = viewer == null ? Collections.<Integer>emptySet() : store.notInterested.getOrDefault(viewer.id, Collections.<Integer>emptySet());
        for (StandInStore.Photo p : store.photosNewestFirst()) {
            if (store.visible(p, viewer) && !hidden.contains(p.id)) list.add(p);
        }
        return list;
    }

    // ---- routing ----

    private static Object route(StandInStore store, Req req) throws ApiError {
        String s0 = req.seg(0);
        if (s0 == null) throw notFound(req);
        switch (s0) {
            case "auth":
                return auth(store, req);
            case "password":
                return password(store, req);
            case "users":
                return users(store, req);
            case "me":
                return meRoutes(store, req);
            case "devices":
                return devices(req);
            case "notifications":
                return notifications(store, req);
            case "photos":
                return photos(store, req);
            case "timeline":
            case "discover":
            case "city":
            case "nearby":
                return timeline(store, req);
            case "tags":
                return tags(store, req);
            case "search":
                return search(store, req);
            case "albums":
                return albums(store, req);
            case "locations":
                return locations(store, req);
            case "badges":
                if ("nearby".equals(req.seg(1))) return new JsonArray();
                break;
            case "im":
                return im(store, req);
            case "upload":
                return upload(store, req);
            case "files":
                return file(store, req);
            case "diamonds":
            case "pay":
            case "audios":
                return store(store, req);
            case "filters":
            case "collections":
            case "promotions":
            case "articles":
            case "gifs":
            case "giphy":
            case "weather":
                return StandInContent.route(store, req);
            case "translate":
            case "maps":
            case "airbnb":
            case "samples":
            case "help":
                return misc(store, req);
            default:
                break;
        }
        throw notFound(req);
    }

    // ---- sign up / sign in ----

    private static Object auth(StandInStore store, Req req) throws ApiError {
        String s1 = req.seg(1);
        String s2 = req.seg(2);
        if (req.get() || s1 == null) throw notFound(req);
        JsonObject body = req.body;
        switch (s1) {
            case "check_phone": {
                String phone = digits(s(body, "phone"));
                if (phone.length() < 5) throw new ApiError(422, 53, "phone number format is wrong");
                JsonObject o = status(store.userByPhone(phone) == null);
                o.addProperty("use_telesign", false);
                o.addProperty("use_external_sms_service", false);
                o.addProperty("use_invite_code", false);
                return o;
            }
            case "check_name": {
                String name = s(body, "screen_name", "name", "user_name");
                if (name == null || name.trim().isEmpty()) throw new ApiError(422, 301, "name is empty");
                return status(store.userByName(name.trim()) == null);
            }
            case "verify":
                if ("sms".equals(s2) || "call".equals(s2)) {
                    String phone = s(body, "phone");
                    String zone = s(body, "zone");
                    if (phone == null || phone.trim().isEmpty()) throw new ApiError(422, 53, "phone number format is wrong");
                    // The code comes from the SMS stand-in, which keeps it for the check below.
                    if ("sms".equals(s2)) SMSSDK.getVerificationCode(zone, phone.trim());
                    else SMSSDK.getVoiceVerifyCode(zone, phone.trim());
                    return status(true);
                }
                break;
            case "bind": {
                StandInStore.User me = me(req);
                String phone = s(body, "phone");
                String zone = s(body, "zone");
                checkCode(phone, s(body, "code"));
                String full = digits(zone) + digits(phone);
                StandInStore.User other = store.userByPhone(full);
                if (other != null && other != me) throw new ApiError(422, 52, "phone number is taken");
                me.phone = full;
                me.zone = digits(zone);
                JsonObject o = result(true);
                o.addProperty("user_id", me.id);
                return o;
            }
            case "twitter":
                if ("verify".equals(s2)) throw new ApiError(404, 307, "no twitter service here");
                return social(store, req, s1, s2);
            case "phone":
                return phone(store, req, s2);
            case "weixin":
            case "weibo":
            case "qq":
            case "facebook":
            case "tumblr":
                return social(store, req, s1, s2);
            default:
                break;
        }
        throw notFound(req);
    }

    /** The code the app sends must be the SMS stand-in's last code for the bare number. */
    private static void checkCode(String phone, String code) throws ApiError {
        String expected = SMSSDK.lastCode(phone == null ? null : phone.trim());
        if (expected == null || code == null || !expected.equals(code.trim())) {
            throw new ApiError(422, 55, "verification code is wrong");
        }
    }

    private static StandInStore.User newUser(StandInStore store, String name, String source) throws ApiError {
        if (name == null || name.trim().isEmpty()) throw new ApiError(422, 301, "name is empty");
        if (store.userByName(name.trim()) != null) throw new ApiError(422, 50, "name is taken");
        StandInStore.User u = new StandInStore.User();
        u.id = store.newId();
        u.screenName = name.trim();
        u.token = store.randomToken(20);
        u.registerSource = source;
        u.publishedAt = store.stamp();
        u.createdAt = StandInStore.iso(u.publishedAt);
        for (int k = 0; k < 3; k++) u.inviteCodes.add(store.randomToken(4).toUpperCase(Locale.US));
        return u;
    }

    /** Refuses an invite code sent with a sign-up that no one has (309) or that was used (310). */
    private static void checkInvite(StandInStore store, String code) throws ApiError {
        if (code == null || code.isEmpty()) return;
        for (StandInStore.User owner : store.users.values()) {
            if (owner.inviteCodes.contains(code)) return;
            if (owner.usedInvites.containsKey(code)) throw new ApiError(422, 310, "invite code was used");
        }
        throw new ApiError(422, 309, "invite code is not valid");
    }

    /** Marks an invite code used by the new user, if one was sent. */
    private static void useInvite(StandInStore store, String code, StandInStore.User acceptor) {
        if (code == null || code.isEmpty()) return;
        for (StandInStore.User owner : store.users.values()) {
            if (owner.inviteCodes.remove(code)) owner.usedInvites.put(code, acceptor.id);
        }
    }

    private static JsonObject signUpReply(StandInStore store, StandInStore.User u) {
        JsonObject o = new JsonObject();
        o.add("user", store.signUserJson(u, true));
        o.addProperty("avatar_token", avatarToken(store, u));
        o.addProperty("upload_url", store.baseUrl + "upload");
        return o;
    }

    private static Object phone(StandInStore store, Req req, String action) throws ApiError {
        JsonObject body = req.body;
        JsonObject user = obj(body, "user");
        if ("sign_up".equals(action)) {
            String phone = user == null ? null : s(user, "phone");
            String zone = digits(s(body, "zone"));
            checkCode(phone, s(body, "code"));
            String full = zone + digits(phone);
            if (store.userByPhone(full) != null) throw new ApiError(422, 52, "phone number is taken");
            String password = user == null ? null : s(user, "password");
            if (password == null || password.isEmpty()) throw new ApiError(422, 301, "password is empty");
            checkInvite(store, s(body, "invite_code"));
            StandInStore.User u = newUser(store, user == null ? null : s(user, "screen_name"), "phone");
            u.phone = full;
            u.zone = zone;
            u.password = password;
            store.users.put(u.id, u);
            useInvite(store, s(body, "invite_code"), u);
            return signUpReply(store, u);
        }
        if ("sign_in".equals(action)) {
            String full = digits(user == null ? null : s(user, "phone"));
            String password = user == null ? null : s(user, "password");
            StandInStore.User u = store.userByPhone(full);
            if (u == null) throw new ApiError(404, 102, "no account with this phone number");
            if (password == null || !password.equals(u.password)) throw new ApiError(422, 104, "wrong password");
            return store.signUserJson(u, true);
        }
        if ("verification".equals(action)) {
            String phone = s(body, "phone");
            checkCode(phone, s(body, "code"));
            StandInStore.User u = store.userByPhone(digits(s(body, "zone")) + digits(phone));
            JsonObject o = result(true);
            o.addProperty("user_id", u == null ? 0 : u.id);
            return o;
        }
        throw notFound(req);
    }

    private static final Map<String, String> PROVIDER_ID = new HashMap<>();

    static {
        PROVIDER_ID.put("weixin", "weixin_union_id");
        PROVIDER_ID.put("weibo", "weibo_id");
        PROVIDER_ID.put("qq", "qq_open_id");
        PROVIDER_ID.put("facebook", "facebook_id");
        PROVIDER_ID.put("tumblr", "tumblr_id");
        PROVIDER_ID.put("twitter", "twitter_id");
    }

    /** The code each sign-up screen reads as "this account can't be used" (PhoneSignOtherActivity). */
    private static final Map<String, Integer> PROVIDER_ERROR = new HashMap<>();

    static {
        PROVIDER_ERROR.put("weixin", 56);
        PROVIDER_ERROR.put("weibo", 59);
        PROVIDER_ERROR.put("qq", 61);
        PROVIDER_ERROR.put("facebook", 308);
        PROVIDER_ERROR.put("tumblr", 308);
        PROVIDER_ERROR.put("twitter", 307);
    }

    private static Object social(StandInStore store, Req req, String provider, String action) throws ApiError {
        JsonObject body = req.body;
        String idKey = PROVIDER_ID.get(provider);
        String id = s(body, idKey, "union_id", "openid", "id");
        if (id == null || id.isEmpty()) throw new ApiError(422, PROVIDER_ERROR.get(provider), "account id is missing");
        StandInStore.User u = store.userByProvider(provider, id);
        if ("sign_in".equals(action)) {
            if (u == null) throw new ApiError(404, 102, "no account for this " + provider + " id");
            return store.signUserJson(u, true);
        }
        if ("verification".equals(action)) {
            JsonObject o = result(u != null);
            o.addProperty("user_id", u == null ? 0 : u.id);
            return o;
        }
        if ("sign_up".equals(action)) {
            if (u != null) throw new ApiError(422, PROVIDER_ERROR.get(provider), "this " + provider + " account is registered");
            checkInvite(store, s(body, "invite_code"));
            StandInStore.User nu = newUser(store, s(body, "screen_name"), provider);
            nu.providerIds.put(provider, id);
            nu.gender = i(s(body, "gender"), 0);
            store.users.put(nu.id, nu);
            useInvite(store, s(body, "invite_code"), nu);
            return signUpReply(store, nu);
        }
        throw notFound(req);
    }

    private static Object password(StandInStore store, Req req) throws ApiError {
        if ("reset".equals(req.seg(1)) && req.get()) {
            String account = digits(req.q("account"));
            StandInStore.User u = store.userByPhone(account);
            if (u == null && account.length() >= 5) {
                // A bare number without the country code.
                for (StandInStore.User x : store.users.values()) if (x.phone != null && x.phone.endsWith(account)) u = x;
            }
            if (u == null) throw new ApiError(404, 102, "no account with this phone number");
            String token = store.randomToken(12);
            store.resetTokens.put(token, u.phone);
            // The code goes out as the sign-up's does (to the number without its country code).
            String zone = u.zone == null || !u.phone.startsWith(u.zone) ? "" : u.zone;
            SMSSDK.getVerificationCode(zone, u.phone.substring(zone.length()));
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.addProperty("use_telesign", false);
            o.addProperty("use_external_sms_service", false);
            return o;
        }
        if ("confirm".equals(req.seg(1)) && !req.get()) {
            JsonObject body = req.body;
            String phone = s(body, "phone");
            String full = digits(s(body, "zone")) + digits(phone);
            String token = s(body, "token");
            checkCode(phone, s(body, "code"));
            StandInStore.User u = store.userByPhone(full);
            if (u == null || (token != null && !token.isEmpty() && !full.equals(store.resetTokens.get(token)))) {
                throw new ApiError(422, 57, "password reset is not valid");
            }
            String password = s(body, "password");
            if (password == null || password.isEmpty()) throw new ApiError(422, 302, "password is empty");
            u.password = password;
            store.resetTokens.remove(token);
            return store.signUserJson(u, true);
        }
        throw notFound(req);
    }

    // ---- users ----

    private static Object users(StandInStore store, Req req) throws ApiError {
        String name = req.seg(1);
        String action = req.seg(2);
        if (name == null) throw notFound(req);
        StandInStore.User viewer = req.me;
        StandInStore.User target = store.userByNameOrId(name);
        if (target == null) throw new ApiError(404, 102, "no such user");
        if (action == null && req.get()) {
            JsonObject o = store.userJson(target, viewer);
            JsonArray showcase = new JsonArray();
            for (StandInStore.Photo p : visiblePhotos(store, viewer)) {
                if (p.userId == target.id && showcase.size() < 3) showcase.add(store.photoJson(p, viewer, false));
            }
            o.add("showcase_photos", showcase);
            o.add("top_badges", new JsonArray());
            return o;
        }
        switch (action == null ? "" : action) {
            case "badges":
                return new JsonArray();
            case "photos":
                return userPhotos(store, req, target);
            case "following":
                return userArray(store, afterKey(store.followingOf(target.id), u -> u.id, req.qLong("cursor", 0), req.qInt("limit", 0)), viewer);
            case "followers":
                return userArray(store, afterKey(store.followersOf(target.id), u -> u.id, req.qLong("cursor", 0), PAGE), viewer);
            case "albums": {
                List<StandInStore.Album> list = new ArrayList<>();
                for (StandInStore.Album a : store.albums.values()) if (a.members.contains(target.id)) list.add(a);
                Collections.reverse(list);
                JsonArray out = new JsonArray();
                for (StandInStore.Album a : byPage(list, req.qInt("page", 1), 10)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("title", a.name);
                    o.addProperty("published_at", a.publishedAt);
                    List<StandInStore.Photo> photos = new ArrayList<>();
                    for (int id : a.photoIds) if (store.photos.containsKey(id)) photos.add(store.photos.get(id));
                    o.add("photos", photoArray(store, photos, viewer));
                    List<StandInStore.User> members = new ArrayList<>();
                    for (int id : a.members) members.add(store.users.get(id));
                    o.add("users", userArray(store, members, viewer));
                    JsonArray info = new JsonArray();
                    info.add(store.albumInfoJson(a, viewer));
                    o.add("albums", info);
                    out.add(o);
                }
                return out;
            }
            default:
                break;
        }
        if (req.get()) throw notFound(req);
        StandInStore.User me = me(req);
        switch (action) {
            case "follow":
                if (target.id == me.id) throw new ApiError(422, 51, "you can't follow yourself");
                if (target.blocked.contains(me.id)) throw new ApiError(403, 103, "blocked");
                if (!store.isFollowing(me.id, target.id)) {
                    StandInStore.Follow f = new StandInStore.Follow();
                    f.followerId = me.id;
                    f.followeeId = target.id;
                    f.publishedAt = store.stamp();
                    store.follows.add(f);
                    store.notify(target.id, 0, me, 0, 0, null);
                }
                return store.userJson(target, me);
            case "unfollow":
                store.follows.removeIf(f -> f.followerId == me.id && f.followeeId == target.id);
                return store.userJson(target, me);
            case "abuse":
                store.reports.add(report(store, me, "user_id", target.id));
                return result(true);
            case "block":
                me.blocked.add(target.id);
                store.follows.removeIf(f -> f.followerId == target.id && f.followeeId == me.id);
                return result(true);
            case "unblock":
                me.blocked.remove(target.id);
                return result(true);
            default:
                throw notFound(req);
        }
    }

    private static JsonArray userPhotos(StandInStore store, Req req, StandInStore.User target) {
        List<StandInStore.Photo> list = new ArrayList<>();
        for (StandInStore.Photo p : visiblePhotos(store, req.me)) if (p.userId == target.id) list.add(p);
        return photoArray(store, byTime(list, p -> p.publishedAt, req.qLong("cursor", 0), PAGE), req.me);
    }

    // ---- me ----

    private static Object meRoutes(StandInStore store, Req req) throws ApiError {
        StandInStore.User me = me(req);
        String s1 = req.seg(1) == null ? "" : req.seg(1);
        String s2 = req.seg(2);
        JsonObject body = req.body;
        switch (s1) {
            case "following":
                return userArray(store, afterKey(store.followingOf(me.id), u -> u.id, req.qLong("cursor", 0), req.qInt("limit", 0)), me);
            case "also_followed": {
                // AddFriendsActivity's recommended list: whom the people I follow follow, then
                // everyone else, ten a page.
                Set<StandInStore.User> out = new LinkedHashSet<>();
                for (StandInStore.User followed : store.followingOf(me.id)) out.addAll(store.followingOf(followed.id));
                out.addAll(suggestions(store, me));
                out.removeIf(u -> u.id == me.id || store.isFollowing(me.id, u.id) || me.blocked.contains(u.id));
                return suggestedArray(store, byPage(new ArrayList<>(out), req.qInt("page", 1), 10), me, 0);
            }
            case "photos":
                return userPhotos(store, req, me);
            case "likes": {
                List<StandInStore.Like> mine = new ArrayList<>();
                for (int k = store.likes.size() - 1; k >= 0; k--) {
                    StandInStore.Like l = store.likes.get(k);
                    StandInStore.Photo p = store.photos.get(l.photoId);
                    if (l.userId == me.id && p != null && store.visible(p, me)) mine.add(l);
                }
                JsonArray out = new JsonArray();
                for (StandInStore.Like l : byTime(mine, l -> l.publishedAt, req.qLong("cursor", 0), PAGE)) {
                    JsonObject o = store.photoJson(store.photos.get(l.photoId), me, true);
                    o.addProperty("like_cursor", l.publishedAt);
                    out.add(o);
                }
                return out;
            }
            case "avatar": {
                JsonObject o = new JsonObject();
                o.addProperty("avatar_token", avatarToken(store, me));
                o.addProperty("upload_url", store.baseUrl + "upload");
                return o;
            }
            case "profile": {
                JsonObject user = obj(body, "user");
                if (user == null) user = body;
                String name = s(user, "screen_name");
                if (name != null && !name.trim().isEmpty() && !name.trim().equals(me.screenName)) {
                    if (store.userByName(name.trim()) != null) throw new ApiError(422, 50, "name is taken");
                    me.screenName = name.trim();
                }
                if (s(user, "signature") != null) me.signature = s(user, "signature");
                if (s(user, "birthday") != null) me.birthday = s(user, "birthday");
                if (s(user, "email") != null) me.email = s(user, "email");
                if (s(user, "gender") != null) me.gender = i(s(user, "gender"), me.gender);
                return store.userJson(me, me);
            }
            case "password": {
                if (me.password != null && !me.password.equals(s(body, "old_password"))) throw new ApiError(422, 104, "wrong password");
                String password = s(body, "new_password");
                if (password == null || password.isEmpty()) throw new ApiError(422, 302, "password is empty");
                me.password = password;
                return store.signUserJson(me, true);
            }
            case "phone":
                if ("change".equals(s2)) {
                    String phone = s(body, "phone");
                    checkCode(phone, s(body, "code"));
                    String full = digits(s(body, "zone")) + digits(phone);
                    StandInStore.User other = store.userByPhone(full);
                    if (other != null && other != me) throw new ApiError(422, 52, "phone number is taken");
                    me.phone = full;
                    return store.signUserJson(me, true);
                }
                if ("unbind".equals(s2)) {
                    me.phone = null;
                    return result(true);
                }
                if (s2 == null) {
                    JsonObject user = obj(body, "user");
                    if (user != null) {
                        if (s(user, "gender") != null) me.gender = i(s(user, "gender"), me.gender);
                        if (s(user, "birthday") != null) me.birthday = s(user, "birthday");
                    }
                    return store.signUserJson(me, true);
                }
                break;
            case "cancel":
                // As the app tells the user: the account goes within 15 days, and works until then.
                if (!MD5.hexdigest("onetake" + me.id + me.token).equalsIgnoreCase(String.valueOf(s(body, "auth_token")))) {
                    throw new ApiError(403, 103, "auth_token does not match");
                }
                if (me.cancelAt == 0) me.cancelAt = System.currentTimeMillis() + 15L * 24 * 3600 * 1000;
                return result(true);
            case "upgrade":
                // No newer build is known to the stand-in.
                return new JsonObject();
            case "invite_codes": {
                JsonObject o = new JsonObject();
                JsonArray unused = new JsonArray();
                for (String code : me.inviteCodes) {
                    JsonObject c = new JsonObject();
                    c.addProperty("sender_id", me.id);
                    c.addProperty("code", code);
                    unused.add(c);
                }
                o.add("unused", unused);
                JsonArray used = new JsonArray();
                for (Map.Entry<String, Integer> e : me.usedInvites.entrySet()) {
                    StandInStore.User acceptor = store.users.get(e.getValue());
                    JsonObject c = new JsonObject();
                    c.addProperty("sender_id", me.id);
                    c.addProperty("acceptor_id", e.getValue());
                    c.addProperty("code", e.getKey());
                    if (acceptor != null) {
                        c.addProperty("user_screen_name", acceptor.screenName);
                        c.addProperty("user_avatar", acceptor.avatar);
                        c.addProperty("user_gender", acceptor.gender);
                    }
                    used.add(c);
                }
                o.add("used", used);
                return o;
            }
            case "incr":
                return result(true);
            case "share_name": {
                for (String key : new String[]{"weibo", "twitter"}) {
                    String v = s(body, key + "_name", key + "_name_used_when_share", key);
                    if (v != null) me.shareNames.put(key, v);
                }
                return result(true);
            }
            case "verify_code": {
                String code = s(body, "code", "invite_code");
                boolean ok = false;
                for (StandInStore.User u : store.users.values()) ok |= code != null && u.inviteCodes.contains(code);
                JsonObject o = new JsonObject();
                o.addProperty("verified", ok);
                return o;
            }
            case "feedback":
                store.feedback.add(body);
                return result(true);
            case "find_friends":
                if (s(body, "weibo_token") != null) return weiboFriends(store, me, s(body, "weibo_token"));
                if ("phone_you_know".equals(s(body, "type")) || "phone_know_you".equals(s(body, "type"))) {
                    return phoneFriends(store, me, s(body, "type"), i(s(body, "page"), 1));
                }
                return findFriends(store, me, body);
            case "push_settings":
                if (s2 == null) return pushSettings(me);
                if ("update".equals(s2)) {
                    JsonObject settings = pushSettings(me);
                    JsonObject sent = obj(body, "notification_settings");
                    for (Map.Entry<String, JsonElement> e : (sent != null ? sent : body).entrySet()) {
                        if (e.getKey().startsWith("notification_") && e.getValue().isJsonPrimitive()) settings.add(e.getKey(), e.getValue());
                    }
                    // The device's push token comes with the settings; kept with them, dropped on delete_token.
                    String pushToken = s(body, "android_device_token_pair");
                    if (pushToken != null) settings.addProperty("android_device_token_pair", pushToken);
                    if (body.has("delete_token")) settings.remove("android_device_token_pair");
                    JsonObject o = result(true);
                    o.add("settings", settings);
                    return o;
                }
                if ("custom".equals(s2)) {
                    JsonObject settings = pushSettings(me);
                    settings.addProperty("notification_type", "custom");
                    return settings;
                }
                break;
            case "push_type":
                return pushSettings(me);
            default:
                break;
        }
        throw notFound(req);
    }

    private static JsonObject pushSettings(StandInStore.User me) {
        if (me.pushSettings == null) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"enabled", "like_setting", "comment_setting", "mention_setting", "fork_setting",
                    "follow_setting", "join_setting", "system_setting", "invite_album_setting", "msg_setting"}) {
                o.addProperty("notification_" + k, 1);
            }
            o.addProperty("notification_type", "all");
            me.pushSettings = o;
        }
        return me.pushSettings;
    }

    /**
     * The phone-contacts lists (MyFriendsActivity). The stand-in keeps no address books: every
     * other user signed up by phone counts as one the viewer knows (phone_you_know, 20 a page),
     * and no one's book is known to hold the viewer (phone_know_you is empty).
     */
    private static JsonObject phoneFriends(StandInStore store, StandInStore.User me, String type, int page) {
        List<StandInStore.User> known = new ArrayList<>();
        if ("phone_you_know".equals(type)) {
            for (StandInStore.User u : store.users.values()) if (u != me && u.phone != null) known.add(u);
        }
        JsonObject o = new JsonObject();
        o.add(type, userArray(store, byPage(known, page, PAGE), me));
        return o;
    }

    /** Users among the phone numbers / names the app sent. */
    private static JsonObject findFriends(StandInStore store, StandInStore.User me, JsonObject body) {
        JsonArray found = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            for (String value : strings(e.getValue())) {
                StandInStore.User u = store.userByPhone(digits(value));
                if (u == null) u = store.userByName(value);
                if (u != null && u != me && seen.add(u.screenName)) found.add(store.userJson(u, me));
            }
        }
        JsonObject o = new JsonObject();
        o.add("users", found);
        return o;
    }

    /**
     * The app's users among the Weibo friends of the token's account (the Weibo stand-in's
     * StandInWeiboAccount): those it follows, and those following it.
     */
    private static JsonObject weiboFriends(StandInStore store, StandInStore.User me, String token) throws ApiError {
        if (!StandInWeiboAccount.isIssuedToken(token)) throw new ApiError(422, 59, "weibo token is not valid");
        JsonObject o = new JsonObject();
        String[] keys = {"weibo_you_know", "weibo_know_you"};
        List<Map<String, String>> accounts = java.util.Arrays.asList(StandInWeiboAccount.FOLLOWING, StandInWeiboAccount.FOLLOWERS);
        for (int k = 0; k < keys.length; k++) {
            List<StandInStore.User> found = new ArrayList<>();
            for (StandInStore.User u : store.users.values()) {
                if (u != me && accounts.get(k).containsKey(u.providerIds.get("weibo"))) found.add(u);
            }
            o.add(keys[k], suggestedArray(store, found, me, 0));
        }
        return o;
    }

    private static Object devices(Req req) throws ApiError {
        if ("active_list".equals(req.seg(1))) {
            JsonObject o = new JsonObject();
            o.add("models", new JsonObject());
            o.add("biz_info", new JsonArray());
            return o;
        }
        if ("signature".equals(req.seg(1))) return new JsonObject();
        throw notFound(req);
    }

    // ---- notifications ----

    private static final Map<String, int[]> NOTIFICATION_TYPES = new HashMap<>();

    static {
        NOTIFICATION_TYPES.put("follow", new int[]{0});
        NOTIFICATION_TYPES.put("comment", new int[]{1});
        NOTIFICATION_TYPES.put("like", new int[]{3});
        NOTIFICATION_TYPES.put("join", new int[]{4});
        NOTIFICATION_TYPES.put("mention", new int[]{5, 6});
        NOTIFICATION_TYPES.put("comment_mention", new int[]{6});
        NOTIFICATION_TYPES.put("invite_album", new int[]{10});
        NOTIFICATION_TYPES.put("accept_album", new int[]{11});
        NOTIFICATION_TYPES.put("new_photo_album", new int[]{12});
        NOTIFICATION_TYPES.put("album", new int[]{10, 11, 12});
    }

    private static Object notifications(StandInStore store, Req req) throws ApiError {
        StandInStore.User me = me(req);
        if ("count".equals(req.seg(1))) {
            JsonObject o = new JsonObject();
            String[] fields = {"follow", "comment", "like", "join", "comment_mention", "invite_album", "accept_album", "new_photo_album"};
            int[] types = {0, 1, 3, 4, 6, 10, 11, 12};
            for (int k = 0; k < fields.length; k++) {
                int n = 0;
                for (StandInStore.Notification x : store.notifications) {
                    if (x.toUserId == me.id && !x.read && (x.type == types[k] || (types[k] == 6 && x.type == 5))) n++;
                }
                o.addProperty(fields[k], n);
            }
            return o;
        }
        if (req.seg(1) != null) throw notFound(req);
        int[] types = NOTIFICATION_TYPES.get(req.q("type"));
        List<StandInStore.Notification> list = new ArrayList<>();
        for (int k = store.notifications.size() - 1; k >= 0; k--) {
            StandInStore.Notification n = store.notifications.get(k);
            if (n.toUserId != me.id) continue;
            boolean match = types == null;
            if (types != null) for (int t : types) match |= n.type == t;
            if (match) list.add(n);
        }
        List<StandInStore.Notification> page = byTime(list, n -> n.publishedAt, req.qLong("cursor", 0), req.qInt("limit", PAGE));
        JsonArray out = new JsonArray();
        for (StandInStore.Notification n : page) {
            out.add(store.notificationJson(n, me));
            n.read = true;
        }
        return out;
    }

    // ---- photos ----

    private static Object photos(StandInStore store, Req req) throws ApiError {
        String s1 = req.seg(1);
        if (s1 == null) {
            if (req.get()) throw notFound(req);
            return createPhoto(store, req, me(req));
        }
        if ("retry".equals(s1) && !req.get()) {
            StandInStore.User me = me(req);
            StandInStore.Photo p = byUuid(store, s(req.body, "uuid"));
            if (p == null || p.userId != me.id) throw new ApiError(404, 304, "no such photo");
            return responsePhoto(store, p, me);
        }
        if ("upload_done".equals(s1) && !req.get()) {
            StandInStore.User me = me(req);
            StandInStore.Photo p = byUuid(store, s(req.body, "uuid"));
            if (p == null || p.userId != me.id) throw new ApiError(404, 304, "no such photo");
            String key = s(req.body, "key");
            if (key == null || !store.files.containsKey(key)) throw new ApiError(422, 302, "no uploaded file with this key");
            setPhotoFile(store, p, s(req.body, "type"), key);
            JsonObject done = result(true);
            done.addProperty("web_url", p.web);
            return done;
        }
        if (("describe".equals(s1) || "privacy".equals(s1)) && !req.get()) {
            StandInStore.User me = me(req);
            String id = s(req.body, "id", "photo_id", "video_id");
            StandInStore.Photo p = id != null ? store.photos.get(i(id, -1)) : byUuid(store, s(req.body, "uuid"));
            if (p == null || p.userId != me.id) throw new ApiError(404, 304, "no such photo");
            String text = s(req.body, "text", "description", "describe", "desc");
            if (text != null) {
                p.text = text;
                p.tags = mergeTags(new ArrayList<>(), text);
            }
            if (s(req.body, "title") != null) p.title = s(req.body, "title");
            JsonElement ots = el(req.body, "ots");
            if (ots != null && ots.isJsonArray()) p.ots = ots.getAsJsonArray();
            String privacy = s(req.body, "private", "only_self_visible", "privacy", "is_private");
            if (privacy != null) p.onlySelfVisible = b(privacy);
            return result(true);
        }
        int id = i(s1, -1);
        StandInStore.Photo p = store.photos.get(id);
        String action = req.seg(2);
        if ("not_interested".equals(action)) {
            StandInStore.User me = me(req);
            store.notInterested.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(id);
            return result(true);
        }
        if (p == null || !store.visible(p, req.me)) throw new ApiError(404, 304, "no such photo");
        StandInStore.User viewer = req.me;
        if (action == null && req.get()) return store.photoJson(p, viewer, true);
        switch (action == null ? "" : action) {
            case "chain": {
                List<StandInStore.Photo> chain = new ArrayList<>();
                for (StandInStore.Photo x = p; x != null && chain.size() < 100; x = store.photos.get(x.forkFromId)) chain.add(x);
                return photoArray(store, chain, viewer);
            }
            case "forks": {
                List<StandInStore.Photo> forks = new ArrayList<>();
                for (StandInStore.Photo x : visiblePhotos(store, viewer)) if (x.forkFromId == p.id) forks.add(x);
                JsonObject o = new JsonObject();
                o.add("photos", photoArray(store, byTime(forks, x -> x.publishedAt, req.qLong("cursor", 0), PAGE), viewer));
                return o;
            }
            case "likes":
                if (req.get()) {
                    JsonArray out = new JsonArray();
                    for (StandInStore.Like l : afterKey(store.likesOf(p.id), l -> l.id, req.qLong("cursor", 0), PAGE)) out.add(store.likeJson(l, viewer));
                    return out;
                }
                break;
            case "comments":
                if (req.get()) {
                    List<StandInStore.Comment> list = store.commentsOf(p.id);
                    Collections.reverse(list);
                    JsonArray out = new JsonArray();
                    for (StandInStore.Comment c : byTime(list, c -> c.publishedAt, req.qLong("cursor", 0), PAGE)) out.add(store.commentJson(c, viewer));
                    return out;
                }
                if (req.seg(3) == null) return comment(store, p, me(req), req.body);
                if ("delete".equals(req.seg(4))) {
                    StandInStore.User me = me(req);
                    int commentId = i(req.seg(3), -1);
                    StandInStore.Comment found = null;
                    for (StandInStore.Comment c : store.comments) if (c.id == commentId && c.photoId == p.id) found = c;
                    if (found == null) throw new ApiError(404, 304, "no such comment");
                    if (found.userId != me.id && p.userId != me.id) throw new ApiError(403, 303, "not your comment");
                    JsonObject o = new JsonObject();
                    o.add("comment", store.commentJson(found, me));
                    store.comments.remove(found);
                    o.addProperty("comments_count", store.commentsCount(p.id));
                    o.addProperty("status", true);
                    return o;
                }
                break;
            case "like":
            case "unlike": {
                if (req.get()) break;
                StandInStore.User me = me(req);
                StandInStore.Like like = store.likeOf(me.id, p.id);
                if ("like".equals(action) && like == null) {
                    like = new StandInStore.Like();
                    like.id = store.newId();
                    like.userId = me.id;
                    like.photoId = p.id;
                    like.publishedAt = store.stamp();
                    like.createdAt = StandInStore.iso(like.publishedAt);
                    store.likes.add(like);
                    store.notify(p.userId, 3, me, p.id, 0, null);
                } else if ("unlike".equals(action) && like != null) {
                    store.likes.remove(like);
                }
                JsonObject o = new JsonObject();
                if ("like".equals(action)) o.add("like", store.likeJson(like, me));
                o.addProperty("status", true);
                o.addProperty("is_like", "like".equals(action));
                o.addProperty("likes_count", store.likesCount(p.id));
                o.addProperty("user_gender", me.gender);
                return o;
            }
            case "delete": {
                if (req.get()) break;
                StandInStore.User me = me(req);
                if (p.userId != me.id) throw new ApiError(403, 303, "not your photo");
                store.photos.remove(p.id);
                store.likes.removeIf(l -> l.photoId == p.id);
                store.comments.removeIf(c -> c.photoId == p.id);
                for (StandInStore.Album a : store.albums.values()) a.photoIds.remove((Integer) p.id);
                return status(true);
            }
            case "medal":
                // Badges are not handed out by the stand-in.
                return new JsonObject();
            case "abuse":
                store.reports.add(report(store, me(req), "photo_id", p.id));
                return store.photoJson(p, viewer, false);
            default:
                break;
        }
        throw notFound(req);
    }

    /** An abuse report as kept: who reported what, when. */
    private static JsonObject report(StandInStore store, StandInStore.User reporter, String key, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("reporter_id", reporter.id);
        o.addProperty(key, id);
        o.addProperty("created_at", StandInStore.iso(store.stamp()));
        return o;
    }

    private static StandInStore.Photo byUuid(StandInStore store, String uuid) {
        if (uuid == null) return null;
        for (StandInStore.Photo p : store.photos.values()) if (uuid.equals(p.uuid)) return p;
        return null;
    }

    private static List<String> mergeTags(List<String> tags, String text) {
        List<String> out = new ArrayList<>();
        for (String t : tags) {
            String tag = t.startsWith("#") ? t.substring(1) : t;
            if (!tag.isEmpty() && !out.contains(tag)) out.add(tag);
        }
        if (text != null) {
            Matcher m = TAG.matcher(text);
            while (m.find()) if (!out.contains(m.group(1))) out.add(m.group(1));
        }
        return out;
    }

    private static List<String> mentions(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        Matcher m = MENTION.matcher(text);
        while (m.find()) if (!out.contains(m.group(1))) out.add(m.group(1));
        return out;
    }

    private static JsonArray createPhoto(StandInStore store, Req req, StandInStore.User me) throws ApiError {
        JsonObject body = req.body;
        String uuid = s(body, "uuid");
        StandInStore.Photo existing = byUuid(store, uuid);
        if (existing != null && existing.userId == me.id) {
            JsonArray again = new JsonArray();
            again.add(responsePhoto(store, existing, me));
            return again;
        }
        StandInStore.Photo p = new StandInStore.Photo();
        p.id = store.newId();
        p.userId = me.id;
        p.uuid = uuid != null ? uuid : store.randomToken(16);
        p.sent = body;
        p.text = s(body, "text", "comment", "description", "caption");
        p.title = s(body, "title");
        // the photo's web page, the link its shares carry
        p.web = first(s(body, "web", "web_url"), store.baseUrl + "p/" + p.uuid);
        p.vtype = i(s(body, "vtype", "v_type", "vType", "type"), 1);
        p.width = i(s(body, "width"), 0);
        p.height = i(s(body, "height"), 0);
        p.onlySelfVisible = b(s(body, "only_self_visible", "only_self_visiable", "onlySelfVisiable", "is_private"));
        p.forkFromId = i(s(body, "fork_from_id"), 0);
        p.tags = mergeTags(strings(el(body, "tags", "tag_list")), p.text);
        JsonElement ots = el(body, "ots");
        if (ots != null && ots.isJsonArray()) p.ots = ots.getAsJsonArray();
        p.geoJson = s(body, "geo_json");
        JsonObject geo = obj(body, "geo_new");
        if (geo != null) {
            p.geoNew = geo;
            p.placeNameEn = first(s(geo, "lbs_place_name"), s(geo, "lbs_locality_name_en"), s(geo, "lbs_city_name_en"), s(geo, "lbs_locality_name"));
            p.placeNameCn = first(s(geo, "lbs_place_name"), s(geo, "lbs_locality_name_chs"), s(geo, "lbs_city_name_chs"), s(geo, "lbs_locality_name"));
        }
        String lat = s(body, "place_lat", "lat", "latitude");
        String lng = s(body, "place_lng", "lng", "lon", "longitude");
        String gps = geo == null ? null : first(s(geo, "lbs_place_gps"), s(geo, "lbs_raw_gps"));
        if ((lat == null || lng == null) && gps != null && gps.split(",").length == 2) {
            lat = gps.split(",")[0].trim();
            lng = gps.split(",")[1].trim();
        }
        if (lat != null && lng != null) {
            p.lat = d(lat, 0);
            p.lng = d(lng, 0);
            p.hasPlace = true;
        }
        p.publishedAt = store.stamp();
        p.createdAt = StandInStore.iso(p.publishedAt);
        for (String name : mentions(p.text)) p.atUsers.add(name);
        p.previewToken = uploadToken(store, "preview", p.id);
        p.longThumbnailToken = uploadToken(store, "long_thumbnail", p.id);
        if (p.vtype == 0 || p.vtype == 2) p.videoToken = uploadToken(store, "video", p.id);
        store.photos.put(p.id, p);
        for (String albumId : strings(el(body, "album_ids", "album_id", "topic_id"))) {
            StandInStore.Album a = store.albums.get(i(albumId, -1));
            if (a != null && a.members.contains(me.id)) {
                a.photoIds.add(p.id);
                a.publishedAt = p.publishedAt;
                a.updatedAt = p.createdAt;
                for (int member : a.members) store.notify(member, 12, me, p.id, a.id, albumDescription(me, a));
            }
        }
        for (String name : p.atUsers) {
            StandInStore.User u = store.userByName(name);
            if (u != null) store.notify(u.id, 5, me, p.id, 0, null);
        }
        JsonArray out = new JsonArray();
        out.add(responsePhoto(store, p, me));
        return out;
    }

    private static JsonObject responsePhoto(StandInStore store, StandInStore.Photo p, StandInStore.User me) {
        JsonObject o = new JsonObject();
        o.add("photo", store.photoJson(p, me, false));
        o.addProperty("upload_url", store.baseUrl + "upload");
        o.add("preview_token", StandInStore.str(p.previewUrl == null ? p.previewToken : null));
        o.add("long_thumbnail_token", StandInStore.str(p.longThumbnailUrl == null ? p.longThumbnailToken : null));
        o.add("video_token", StandInStore.str(p.videoUrl == null ? p.videoToken : null));
        return o;
    }

    private static void setPhotoFile(StandInStore store, StandInStore.Photo p, String type, String key) {
        String url = store.baseUrl + "files/" + key;
        if ("video".equals(type)) {
            p.videoUrl = url;
        } else if ("long_thumbnail".equals(type)) {
            p.longThumbnailUrl = url;
        } else {
            p.previewUrl = url;
            if (p.width == 0 || p.height == 0) {
                int[] size = imageSize(store.files.get(key).data);
                if (size != null) {
                    p.width = size[0];
                    p.height = size[1];
                }
            }
        }
    }

    private static JsonObject comment(StandInStore store, StandInStore.Photo p, StandInStore.User me, JsonObject body) throws ApiError {
        JsonObject c = obj(body, "comment");
        if (c == null) c = body;
        String text = s(c, "text");
        if (text == null || text.trim().isEmpty()) throw new ApiError(422, 301, "comment is empty");
        StandInStore.User owner = store.users.get(p.userId);
        if (owner != null && owner.blocked.contains(me.id)) throw new ApiError(403, 103, "blocked");
        StandInStore.Comment comment = new StandInStore.Comment();
        comment.id = store.newId();
        comment.userId = me.id;
        comment.photoId = p.id;
        comment.commentToId = i(s(c, "comment_to_id"), 0);
        comment.text = text;
        comment.publishedAt = store.stamp();
        comment.createdAt = StandInStore.iso(comment.publishedAt);
        store.comments.add(comment);
        StandInStore.User to = store.commentTarget(comment);
        JsonObject description = new JsonObject();
        description.addProperty("comment", text);
        description.addProperty("comment_to_screen_name", to == null ? "" : to.screenName);
        store.notify(p.userId, 1, me, p.id, 0, description);
        Set<Integer> told = new LinkedHashSet<>();
        told.add(p.userId);
        if (to != null && told.add(to.id)) store.notify(to.id, 6, me, p.id, 0, description);
        for (String name : mentions(text)) {
            StandInStore.User u = store.userByName(name);
            if (u != null && told.add(u.id)) store.notify(u.id, 6, me, p.id, 0, description);
        }
        JsonObject o = new JsonObject();
        o.add("comment", store.commentJson(comment, me));
        o.addProperty("comments_count", store.commentsCount(p.id));
        o.addProperty("status", true);
        return o;
    }

    // ---- timeline, discover, places ----

    private static Object timeline(StandInStore store, Req req) throws ApiError {
        String s0 = req.seg(0);
        String s1 = req.seg(1);
        StandInStore.User viewer = req.me;
        List<StandInStore.Photo> all = visiblePhotos(store, viewer);
        if ("timeline".equals(s0) && s1 == null) {
            StandInStore.User me = me(req);
            List<StandInStore.Photo> list = new ArrayList<>();
            for (StandInStore.Photo p : all) if (p.userId == me.id || store.isFollowing(me.id, p.userId)) list.add(p);
            JsonArray out = photoArray(store, byTime(list, p -> p.publishedAt, req.qLong("cursor", 0), PAGE), me);
            // The Following tab's invite-code entry reads the viewer's codes from the first item.
            for (JsonElement e : out) {
                e.getAsJsonObject().addProperty("use_invite_code", StandInStore.hasInviteCodes(me));
                e.getAsJsonObject().addProperty("unused_invite_code_count", me.inviteCodes.size());
            }
            return out;
        }
        if ("timeline".equals(s0) && "recommend".equals(s1)) {
            return photoArray(store, byTime(all, p -> p.publishedAt, req.qLong("cursor", 0), PAGE), viewer);
        }
        if ("timeline".equals(s0) && "discover".equals(s1)) {
            JsonArray out = new JsonArray();
            // The Discover filter's type: 1 GIF (vtype 0), 2 photo (1), 3 video (2), 0 all.
            int type = req.qInt("page", 0);
            if (req.qLong("cursor", 0) <= 0 && !all.isEmpty()) {
                for (JsonObject card : StandInContent.discoverCards(store, viewer, all.get(0).publishedAt, type < 1 || type > 3 ? -1 : type - 1)) out.add(card);
            }
            List<StandInStore.Photo> kind = new ArrayList<>();
            for (StandInStore.Photo p : all) if (type < 1 || type > 3 || p.vtype == type - 1) kind.add(p);
            for (StandInStore.Photo p : byTime(kind, p -> p.publishedAt, req.qLong("cursor", 0), 10)) {
                JsonObject o = new JsonObject();
                o.addProperty("item_id", p.id);
                o.addProperty("item_type", 1);
                o.addProperty("published_at", p.publishedAt);
                o.add("item", store.photoJson(p, viewer, false));
                out.add(o);
            }
            return out;
        }
        if ("far_place".equals(s1)) {
            List<StandInStore.Photo> list = new ArrayList<>();
            for (StandInStore.Photo p : all) if (p.hasPlace) list.add(p);
            return photoArray(store, byPage(list, 1, PAGE), viewer);
        }
        if ("timeline".equals(s0) && ("suggest_users".equals(s1) || "suggest_follow".equals(s1))) {
            if ("social".equals(req.seg(2))) {
                JsonObject o = new JsonObject();
                // people you may know from the phone's contacts: as find_friends' phone_you_know
                o.add("contact", phoneFriends(store, viewer, "phone_you_know", 1).get("phone_you_know"));
                o.add("contactee", new JsonArray());
                o.add("weibo_friends", new JsonArray());
                if (viewer != null) o.add("user", store.userJson(viewer, viewer));
                o.add("active", userArray(store, suggestions(store, viewer), viewer));
                return o;
            }
            List<StandInStore.User> list = suggestions(store, viewer);
            if ("suggest_follow".equals(s1)) return userArray(store, byPage(list, req.qInt("page", 1), PAGE), viewer);
            // The user rank (UsersRankFragment): by hot score, paged by the last score shown
            // ("user_id"; -1 for the first page); user_rank numbers the whole ranking.
            List<StandInStore.User> ranked = new ArrayList<>(store.users.values());
            ranked.removeIf(u -> viewer != null && viewer.blocked.contains(u.id));
            ranked.sort((a, b) -> Long.compare(hotScore(store, b), hotScore(store, a)));
            long cursor = req.qLong("user_id", -1);
            int skip = 0;
            if (cursor >= 0) while (skip < ranked.size() && hotScore(store, ranked.get(skip)) >= cursor) skip++;
            return suggestedArray(store, ranked.subList(skip, Math.min(ranked.size(), skip + PAGE)), viewer, skip);
        }
        if ("timeline".equals(s0) && "banner".equals(s1)) return new JsonObject();
        if ("discover".equals(s0) && ("collections".equals(s1) || "editor_collections".equals(s1))) {
            return StandInContent.route(store, req);
        }
        if ("discover".equals(s0) && "far_place".equals(s1)) {
            List<StandInStore.Photo> list = new ArrayList<>();
            for (StandInStore.Photo p : all) if (p.hasPlace) list.add(p);
            return photoArray(store, byPage(list, 1, PAGE), viewer);
        }
        if ("nearby".equals(s0) && "badges".equals(s1)) return new JsonArray();
        if (("nearby".equals(s0) || "city".equals(s0)) && s1 != null) {
            double lat = d(req.q("lat"), Double.NaN);
            double lng = d(req.q("lng"), Double.NaN);
            double radiusKm = "nearby".equals(s0) ? 50 : 200;
            List<StandInStore.Photo> list = new ArrayList<>();
            for (StandInStore.Photo p : all) {
                if (!p.hasPlace) continue;
                if (Double.isNaN(lat) || Double.isNaN(lng) || distanceKm(lat, lng, p.lat, p.lng) <= radiusKm) list.add(p);
            }
            if ("hot".equals(s1)) list.sort((a, b) -> Integer.compare(store.likesCount(b.id) + store.commentsCount(b.id), store.likesCount(a.id) + store.commentsCount(a.id)));
            JsonArray out = new JsonArray();
            for (StandInStore.Photo p : byPage(list, req.qInt("page", 1), req.qInt("count", PAGE))) {
                JsonObject o = store.photoJson(p, viewer, false);
                if (!Double.isNaN(lat) && !Double.isNaN(lng)) o.addProperty("place_distance", distanceKm(lat, lng, p.lat, p.lng));
                out.add(o);
            }
            return out;
        }
        throw notFound(req);
    }

    private static long hotScore(StandInStore store, StandInStore.User u) {
        return store.userJson(u, null).get("hot_score").getAsLong();
    }

    /** Users as the suggestion lists show them: with their latest photos and their place in the list. */
    static JsonArray suggestedArray(StandInStore store, List<StandInStore.User> list, StandInStore.User viewer, int rankFrom) {
        JsonArray a = new JsonArray();
        List<StandInStore.Photo> visible = visiblePhotos(store, viewer);
        for (StandInStore.User u : list) {
            JsonObject o = store.userJson(u, viewer);
            JsonArray showcase = new JsonArray();
            for (StandInStore.Photo p : visible) {
                if (p.userId == u.id && showcase.size() < 3) showcase.add(store.photoJson(p, viewer, false));
            }
            o.add("showcase_photos", showcase);
            o.addProperty("user_rank", ++rankFrom);
            a.add(o);
        }
        return a;
    }

    /** Users the viewer doesn't follow yet, most followed first. */
    private static List<StandInStore.User> suggestions(StandInStore store, StandInStore.User viewer) {
        List<StandInStore.User> list = new ArrayList<>();
        for (StandInStore.User u : store.users.values()) {
            if (viewer != null && (u.id == viewer.id || store.isFollowing(viewer.id, u.id) || viewer.blocked.contains(u.id))) continue;
            list.add(u);
        }
        list.sort((a, b) -> Integer.compare(store.followersOf(b.id).size(), store.followersOf(a.id).size()));
        return list;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- tags and search ----

    private static Object tags(StandInStore store, Req req) throws ApiError {
        String s1 = req.seg(1);
        if (s1 == null) throw notFound(req);
        if ("official".equals(s1)) return StandInContent.route(store, req);
        List<StandInStore.Photo> tagged = new ArrayList<>();
        for (StandInStore.Photo p : visiblePhotos(store, req.me)) {
            for (String t : p.tags) {
                if (t.equalsIgnoreCase(s1)) {
                    tagged.add(p);
                    break;
                }
            }
        }
        String s2 = req.seg(2);
        if (s2 == null) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s1);
            o.addProperty("name_en", s1);
            o.addProperty("join_count", store.tagCount(s1));
            return o;
        }
        if ("photos".equals(s2)) {
            return photoArray(store, byTime(tagged, p -> p.publishedAt, req.qLong("since_id", 0), PAGE), req.me);
        }
        if ("hot".equals(s2)) {
            tagged.sort((a, b) -> Integer.compare(store.likesCount(b.id) * 2 + store.commentsCount(b.id) * 3, store.likesCount(a.id) * 2 + store.commentsCount(a.id) * 3));
            long offset = req.query.containsKey("offset") ? req.qLong("offset", 0) : 0;
            if (req.query.containsKey("score")) {
                double score = d(req.q("score"), 0);
                List<StandInStore.Photo> lower = new ArrayList<>();
                for (StandInStore.Photo p : tagged) if (score <= 0 || store.likesCount(p.id) * 2 + store.commentsCount(p.id) * 3 < score) lower.add(p);
                tagged = lower;
            }
            int from = (int) Math.min(tagged.size(), Math.max(0, offset));
            return photoArray(store, tagged.subList(from, Math.min(tagged.size(), from + PAGE)), req.me);
        }
        throw notFound(req);
    }

    private static Object search(StandInStore store, Req req) throws ApiError {
        String q = req.q("q") == null ? "" : req.q("q").toLowerCase(Locale.ROOT);
        int page = req.qInt("page", 1);
        if ("users".equals(req.seg(1))) {
            List<StandInStore.User> list = new ArrayList<>();
            for (StandInStore.User u : store.users.values()) if (u.screenName.toLowerCase(Locale.ROOT).contains(q)) list.add(u);
            return userArray(store, byPage(list, page, PAGE), req.me);
        }
        if ("tags".equals(req.seg(1))) {
            Set<String> names = new LinkedHashSet<>();
            for (StandInStore.Photo p : visiblePhotos(store, req.me)) {
                for (String t : p.tags) if (t.toLowerCase(Locale.ROOT).contains(q)) names.add(t);
            }
            JsonArray out = new JsonArray();
            for (String name : byPage(new ArrayList<>(names), page, PAGE)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("join_count", store.tagCount(name));
                out.add(o);
            }
            return out;
        }
        throw notFound(req);
    }

    // ---- albums and locations ----

    private static JsonObject albumDescription(StandInStore.User friend, StandInStore.Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("friend_name", friend.screenName);
        o.addProperty("album_name", a.name);
        o.addProperty("friend_gender", friend.gender);
        return o;
    }

    private static Object albums(StandInStore store, Req req) throws ApiError {
        String s1 = req.seg(1);
        String s2 = req.seg(2);
        if (s1 == null) {
            if (req.get()) throw notFound(req);
            StandInStore.User me = me(req);
            StandInStore.Album a = new StandInStore.Album();
            a.id = store.newId();
            a.hostId = me.id;
            a.name = s(req.body, "album_name", "name");
            a.members.add(me.id);
            a.publishedAt = store.stamp();
            a.updatedAt = StandInStore.iso(a.publishedAt);
            store.albums.put(a.id, a);
            invite(store, me, a, strings(req.body.get("album_invite_users")));
            return store.albumInfoJson(a, me);
        }
        if ("history".equals(s1)) {
            StandInStore.User me = me(req);
            JsonArray out = new JsonArray();
            List<StandInStore.Album> list = new ArrayList<>(store.albums.values());
            Collections.reverse(list);
            for (StandInStore.Album a : list) {
                if (a.members.contains(me.id)) out.add(StandInStore.albumSummary(a));
            }
            return out;
        }
        if (("add_photos".equals(s1) || "remove_photos".equals(s1)) && !req.get()) {
            // A member adds own photos; the host or the photo's owner removes. Answers the ids changed.
            StandInStore.User me = me(req);
            StandInStore.Album a = store.albums.get(i(s(req.body, "album_id"), -1));
            if (a == null) throw new ApiError(404, 304, "no such album");
            if (!a.members.contains(me.id)) throw new ApiError(403, 51, "not in this album");
            JsonArray done = new JsonArray();
            for (String id : strings(req.body.get("photo_ids"))) {
                StandInStore.Photo p = store.photos.get(i(id, -1));
                if (p == null) continue;
                if ("remove_photos".equals(s1)) {
                    if ((a.hostId == me.id || p.userId == me.id) && a.photoIds.remove((Integer) p.id)) done.add(p.id);
                } else if (p.userId == me.id && !a.photoIds.contains(p.id)) {
                    a.photoIds.add(p.id);
                    a.publishedAt = store.stamp();
                    a.updatedAt = StandInStore.iso(a.publishedAt);
                    for (int member : a.members) store.notify(member, 12, me, p.id, a.id, albumDescription(me, a));
                    done.add(p.id);
                }
            }
            JsonObject o = new JsonObject();
            o.add("succeeded_photo_ids", done);
            return o;
        }
        StandInStore.Album a = store.albums.get(i(s1, -1));
        if (a == null) throw new ApiError(404, 304, "no such album");
        StandInStore.User viewer = req.me;
        switch (s2 == null ? "" : s2) {
            case "photos": {
                JsonObject o = new JsonObject();
                o.addProperty("name", a.name);
                o.addProperty("update_time", a.updatedAt);
                o.addProperty("is_host", viewer != null && viewer.id == a.hostId);
                // 1 taken part, 2 invited and not answered yet, 0 a visitor.
                o.addProperty("accepted", viewer == null ? 0 : a.members.contains(viewer.id) ? 1 : a.invited.contains(viewer.id) ? 2 : 0);
                StandInStore.User host = store.users.get(a.hostId);
                o.addProperty("host_screen_name", host == null ? null : host.screenName);
                List<StandInStore.User> members = new ArrayList<>();
                for (int id : a.members) if (store.users.containsKey(id)) members.add(store.users.get(id));
                o.add("users", userArray(store, members, viewer));
                List<StandInStore.Photo> photos = new ArrayList<>();
                for (int k = a.photoIds.size() - 1; k >= 0; k--) {
                    StandInStore.Photo p = store.photos.get(a.photoIds.get(k));
                    if (p != null && store.visible(p, viewer)) photos.add(p);
                }
                o.add("photos", photoArray(store, byTime(photos, p -> p.publishedAt, req.qLong("cursor", 0), PAGE), viewer));
                Set<String> provinces = new LinkedHashSet<>();
                for (StandInStore.Photo p : photos) if (p.placeNameEn != null) provinces.add(p.placeNameEn);
                JsonArray lbs = new JsonArray();
                for (String x : provinces) lbs.add(x);
                o.add("lbs_provinces", lbs);
                return o;
            }
            case "invited_users":
                return store.albumInfoJson(a, viewer);
            case "following": {
                List<StandInStore.User> members = new ArrayList<>();
                for (int id : a.members) if (store.users.containsKey(id)) members.add(store.users.get(id));
                return userArray(store, afterKey(members, u -> u.id, req.qLong("cursor", 0), req.qInt("limit", 0)), viewer);
            }
            default:
                break;
        }
        if (req.get()) throw notFound(req);
        StandInStore.User me = me(req);
        switch (s2 == null ? "" : s2) {
            case "edit":
                if (a.hostId != me.id) throw new ApiError(403, 51, "not your album");
                if (s(req.body, "album_name", "name") != null) a.name = s(req.body, "album_name", "name");
                invite(store, me, a, strings(req.body.get("album_invite_users")));
                return store.albumInfoJson(a, me);
            case "accept":
                if (!a.invited.contains(me.id)) throw new ApiError(403, 51, "not invited");
                if (b(s(req.body, "declined"))) {
                    a.invited.remove(me.id);
                } else if (a.members.add(me.id)) {
                    store.notify(a.hostId, 11, me, 0, a.id, albumDescription(me, a));
                }
                return result(true);
            case "quit":
                a.members.remove(me.id);
                a.invited.remove(me.id);
                return result(true);
            default:
                throw notFound(req);
        }
    }

    private static void invite(StandInStore store, StandInStore.User me, StandInStore.Album a, List<String> names) {
        for (String name : names) {
            StandInStore.User u = store.userByNameOrId(name);
            if (u != null && u.id != me.id && a.invited.add(u.id)) store.notify(u.id, 10, me, 0, a.id, albumDescription(me, a));
        }
    }

    private static Object locations(StandInStore store, Req req) throws ApiError {
        List<StandInStore.Photo> all = visiblePhotos(store, req.me);
        if ("photos".equals(req.seg(1))) {
            String value = req.q("value");
            List<StandInStore.Photo> list = new ArrayList<>();
            for (StandInStore.Photo p : all) {
                if (value != null && (value.equals(p.placeNameEn) || value.equals(p.placeNameCn) || inGeo(p.geoNew, req.q("key"), value)
                        || (p.geoJson != null && p.geoJson.contains(value)))) list.add(p);
            }
            return photoArray(store, list, req.me);
        }
        if ("collections".equals(req.seg(1)) || "bound_photos".equals(req.seg(1))) {
            // Photos with a place, grouped into grid cells of 360 / 2^zoom degrees.
            int zoom = Math.max(0, Math.min(22, req.qInt("zoom_level", 10)));
            double cell = 360.0 / (1 << zoom);
            long userId = req.qLong("user_id", 0);
            Map<String, List<StandInStore.Photo>> cells = new java.util.LinkedHashMap<>();
            for (StandInStore.Photo p : all) {
                if (!p.hasPlace || (userId > 0 && p.userId != userId)) continue;
                String id = (long) Math.floor(p.lat / cell) + "_" + (long) Math.floor(p.lng / cell);
                cells.computeIfAbsent(id, k -> new ArrayList<>()).add(p);
            }
            JsonArray result = new JsonArray();
            if ("collections".equals(req.seg(1))) {
                double[] a = latLng(req.q("top_left"));
                double[] b = latLng(req.q("bottom_right"));
                for (Map.Entry<String, List<StandInStore.Photo>> e : cells.entrySet()) {
                    List<StandInStore.Photo> in = e.getValue();
                    double lat = 0;
                    double lng = 0;
                    for (StandInStore.Photo p : in) {
                        lat += p.lat / in.size();
                        lng += p.lng / in.size();
                    }
                    if (a != null && b != null && (lat < Math.min(a[0], b[0]) || lat > Math.max(a[0], b[0])
                            || lng < Math.min(a[1], b[1]) || lng > Math.max(a[1], b[1]))) continue;
                    StandInStore.Photo last = in.get(0);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getKey());
                    o.addProperty("center_id", e.getKey());
                    o.addProperty("center_lat", lat);
                    o.addProperty("center_lng", lng);
                    o.addProperty("user_id", userId);
                    o.addProperty("last_lat", last.lat);
                    o.addProperty("last_lng", last.lng);
                    o.addProperty("last_photo_id", last.id);
                    o.addProperty("preview_url", last.previewUrl);
                    o.addProperty("count", in.size());
                    result.add(o);
                }
            } else {
                List<StandInStore.Photo> chosen = new ArrayList<>();
                String ids = req.q("center_ids");
                for (String id : ids == null ? new String[0] : ids.split(":")) {
                    if (cells.containsKey(id)) chosen.addAll(cells.get(id));
                }
                chosen.sort((x, y) -> Long.compare(y.publishedAt, x.publishedAt));
                result = photoArray(store, byPage(chosen, req.qInt("page", 1), req.qInt("count", PAGE)), req.me);
            }
            JsonObject o = new JsonObject();
            o.add("result", result);
            return o;
        }
        throw notFound(req);
    }

    /** Does the place the app sent name this value (under the key, when it is one of the place's keys)? */
    private static boolean inGeo(JsonObject geo, String key, String value) {
        if (geo == null) return false;
        if (key != null && geo.has(key)) return geo.get(key).isJsonPrimitive() && value.equals(geo.get(key).getAsString());
        for (Map.Entry<String, JsonElement> e : geo.entrySet()) {
            if (e.getValue().isJsonPrimitive() && value.equals(e.getValue().getAsString())) return true;
        }
        return false;
    }

    /** "lat,lng" as two numbers, or null. */
    static double[] latLng(String value) {
        if (value == null || value.split(",").length != 2) return null;
        double lat = d(value.split(",")[0].trim(), Double.NaN);
        double lng = d(value.split(",")[1].trim(), Double.NaN);
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
    }

    /** The first non-empty value. */
    static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    // ---- chat ----

    private static Object im(StandInStore store, Req req) throws ApiError {
        StandInStore.User me = me(req);
        String s1 = req.seg(1);
        String s2 = req.seg(2);
        JsonObject body = req.body;
        if ("messages".equals(s1) && "recent".equals(s2) && req.get()) {
            // IMRequestManager sends the fold asked for (0 the inbox, 1 "From Strangers") as
            // "page"; a timestamp above 0 is the kafka id the last page ended at.
            int fold = req.qInt("page", 0);
            long before = req.qLong("timestamp", 0);
            Map<Integer, StandInStore.Message> last = new java.util.LinkedHashMap<>();
            Map<Integer, Integer> unread = new HashMap<>();
            Set<Integer> deleted = store.deletedChats.getOrDefault(me.id, Collections.<Integer>emptySet());
            for (int k = store.messages.size() - 1; k >= 0; k--) {
                StandInStore.Message m = store.messages.get(k);
                if (m.fromId != me.id && m.toId != me.id) continue;
                int other = m.fromId == me.id ? m.toId : m.fromId;
                if (deleted.contains(other)) continue;
                if (!last.containsKey(other)) last.put(other, m);
                if (m.toId == me.id && !m.read) unread.merge(other, 1, Integer::sum);
            }
            last.entrySet().removeIf(e -> store.fold(me.id, e.getKey()) != fold || (before > 0 && e.getValue().id >= before));
            List<Map.Entry<Integer, StandInStore.Message>> page = byPage(new ArrayList<>(last.entrySet()), 1, PAGE);
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, StandInStore.Message> e : page) {
                JsonObject o = messageJson(store, e.getValue(), me);
                o.addProperty("other_id", e.getKey());
                o.addProperty("fold", fold);
                o.addProperty("unread_count", unread.getOrDefault(e.getKey(), 0));
                StandInStore.User other = store.users.get(e.getKey());
                if (other != null) {
                    o.addProperty("screen_name", other.screenName);
                    o.addProperty("avatar", other.avatar);
                    o.addProperty("gender", other.gender);
                    o.addProperty("is_blocked", me.blocked.contains(other.id));
                }
                out.add(o);
            }
            // The page's size and whether more follow ride on its last item (IMController reads them there).
            if (out.size() > 0) {
                out.get(out.size() - 1).getAsJsonObject().addProperty("count_of_page", out.size());
                out.get(out.size() - 1).getAsJsonObject().addProperty("has_more", last.size() > page.size());
            }
            return out;
        }
        if ("users".equals(s1) && "messages".equals(req.seg(3)) && req.get()) {
            int other = i(s2, -1);
            long before = req.qLong("timestamp", 0);   // the kafka id of the oldest message the app holds
            List<StandInStore.Message> list = new ArrayList<>();
            for (int k = store.messages.size() - 1; k >= 0; k--) {
                StandInStore.Message m = store.messages.get(k);
                if ((m.fromId == me.id && m.toId == other) || (m.fromId == other && m.toId == me.id)) list.add(m);
            }
            JsonArray out = new JsonArray();
            for (StandInStore.Message m : byTime(list, m -> m.id, before, PAGE)) out.add(messageJson(store, m, me));
            return out;
        }
        if (req.get()) throw notFound(req);
        if ("messages".equals(s1) && "reply".equals(s2)) {
            StandInStore.User to = store.userByNameOrId(s(body, "to_user", "to_user_id", "target_user_id", "other_id"));
            String content = s(body, "content", "text", "msg");
            if (to == null || content == null) throw new ApiError(422, 301, "message needs a receiver and content");
            StandInStore.Message m = store.addMessage(me, to, content, first(s(body, "msg_type"), s(body, "type")), s(body, "uuid"));
            ChatStandIn.push(store, m);
            // ret 1: sent (IMController.replyIMChatByNotification reads it, as the chat frames' replies carry it).
            JsonObject o = messageJson(store, m, me);
            o.addProperty("ret", 1);
            return o;
        }
        if ("messages".equals(s1) && "recent_id".equals(s2)) {
            // Everything the other user sent up to this id has been seen.
            int other = i(s(body, "target_user_id"), -1);
            long upTo = (long) d(s(body, "kafka_id"), Long.MAX_VALUE);
            for (StandInStore.Message m : store.messages) if (m.fromId == other && m.toId == me.id && m.id <= upTo) m.read = true;
            return result(true);
        }
        if ("chats".equals(s1) && "delete".equals(s2)) {
            int other = i(s(body, "target_user_id", "user_id", "other_id"), -1);
            store.deletedChats.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(other);
            return result(true);
        }
        if ("video".equals(s1) && "token".equals(s2)) {
            int id = store.newId();
            store.imVideos.put(id, me.id);
            JsonObject o = new JsonObject();
            JsonObject video = new JsonObject();
            video.addProperty("id", id);
            o.add("video", video);
            JsonObject tokens = new JsonObject();
            tokens.addProperty("upload_url", store.baseUrl + "upload");
            tokens.addProperty("video_token", uploadToken(store, "im_video", id));
            tokens.addProperty("preview_token", uploadToken(store, "im_preview", id));
            o.add("tokens", tokens);
            return o;
        }
        if ("video".equals(s1) && "upload_done".equals(s2)) {
            int id = i(s(body, "id", "video_id"), -1);
            String key = s(body, "key");
            if (!store.imVideos.containsKey(id) || key == null || !store.files.containsKey(key)) throw new ApiError(422, 302, "no uploaded file with this key");
            String[] urls = store.imVideoUrls.computeIfAbsent(id, k -> new String[2]);
            urls["preview".equals(s(body, "type")) ? 1 : 0] = store.baseUrl + "files/" + key;
            return result(true);
        }
        if ("audios".equals(s1) && "played".equals(s2)) {
            String uuid = s(body, "uuid");
            for (StandInStore.Message m : store.messages) if (m.uuid != null && m.uuid.equals(uuid) && m.toId == me.id) m.audioPlayed = true;
            return result(true);
        }
        throw notFound(req);
    }

    private static JsonObject messageJson(StandInStore store, StandInStore.Message m, StandInStore.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("from_user_id", m.fromId);
        o.addProperty("to_user_id", m.toId);
        o.addProperty("content", m.content);
        o.addProperty("msg_type", m.msgType);
        o.addProperty("uuid", m.uuid);
        o.addProperty("created_at", m.createdAt);
        o.addProperty("updated_at", m.createdAt);
        o.addProperty("kafka_id", m.id);
        o.addProperty("ts", m.ts);
        o.addProperty("is_send", m.fromId == me.id ? 1 : 0);
        o.addProperty("audio_played", m.audioPlayed ? 1 : 0);
        o.addProperty("fold", store.fold(m.toId, m.fromId));
        StandInStore.User from = store.users.get(m.fromId);
        if (from != null) {
            o.addProperty("screen_name", from.screenName);
            o.addProperty("avatar", from.avatar);
            o.addProperty("gender", from.gender);
        }
        return o;
    }

    // ---- uploads (Qiniu form and block upload protocol) ----

    private static String uploadToken(StandInStore store, String kind, int ownerId) {
        // Keeps the three colon-separated parts of a Qiniu upload token, but the middle part is a
        // random id looked up in uploadTokens rather than an HMAC-SHA1 signature, and the policy's
        // scope and deadline are never checked when an upload arrives; Qiniu verifies the
        // signature and refuses a token past its deadline.
        String id = store.randomToken(16);
        StandInStore.UploadTarget target = new StandInStore.UploadTarget();
        target.kind = kind;
        target.ownerId = ownerId;
        store.uploadTokens.put(id, target);
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "onetake");
        policy.addProperty("deadline", (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + id + ":" + encoded;
    }

    private static String avatarToken(StandInStore store, StandInStore.User u) {
        u.avatarToken = uploadToken(store, "avatar", u.id);
        return u.avatarToken;
    }

    private static StandInStore.UploadTarget target(StandInStore store, String token) {
        if (token == null) return null;
        String[] parts = token.trim().split(":");
        return parts.length == 3 ? store.uploadTokens.get(parts[1]) : null;
    }

    private static Raw uploadReply(int status, JsonObject o) {
        return new Raw(status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static Raw uploadError(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return uploadReply(status, o);
    }

    private static Object upload(StandInStore store, Req req) {
        if (!"POST".equals(req.method)) return uploadError(405, "POST only");
        String s1 = req.seg(1);
        if (s1 == null) {
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> types = new HashMap<>();
            multipart(req, parts, types);
            byte[] token = parts.get("token");
            StandInStore.UploadTarget target = target(store, token == null ? null : new String(token, StandardCharsets.UTF_8));
            if (target == null) return uploadError(401, "bad token");
            byte[] file = parts.get("file");
            if (file == null) return uploadError(400, "file is missing");
            byte[] key = parts.get("key");
            return store(store, target, file, types.get("file"), key == null ? null : new String(key, StandardCharsets.UTF_8));
        }
        String auth = req.headers.get("authorization");
        StandInStore.UploadTarget target = target(store, auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null);
        if (target == null) return uploadError(401, "bad token");
        if ("mkblk".equals(s1) || "bput".equals(s1)) {
            ByteArrayOutputStream block;
            String ctx;
            if ("mkblk".equals(s1)) {
                ctx = store.randomToken(12);
                block = new ByteArrayOutputStream();
                store.blocks.put(ctx, block);
            } else {
                ctx = req.seg(2);
                block = store.blocks.get(ctx);
                if (block == null) return uploadError(701, "unknown block");
            }
            // The block size in the mkblk path and the chunk offset in the bput path are never
            // read: each body is simply appended to the block, whereas in Qiniu they give the
            // block's size and where the chunk belongs.
            block.write(req.raw, 0, req.raw.length);
            CRC32 crc = new CRC32();
            crc.update(req.raw);
            JsonObject o = new JsonObject();
            // The same ctx comes back after every chunk; Qiniu returns a new ctx each time, and
            // the client sends the latest one with the next chunk and with mkfile.
            o.addProperty("ctx", ctx);
            // A fixed empty checksum and no expired_at field, where Qiniu answers the block's
            // SHA-1 checksum and the time the ctx expires.
            o.addProperty("checksum", "");
            o.addProperty("crc32", crc.getValue());
            o.addProperty("offset", block.size());
            o.addProperty("host", store.baseUrl + "upload");
            return uploadReply(200, o);
        }
        if ("mkfile".equals(s1)) {
            String key = null;
            // Only the key pair in the mkfile path is read; the file size and mimeType segments
            // are skipped, so a block-uploaded file's type always comes from sniffing its bytes,
            // unlike Qiniu, which stores the mime type sent.
            for (int k = 3; k + 1 < req.seg.size(); k++) {
                if ("key".equals(req.seg(k))) key = new String(Base64.getUrlDecoder().decode(req.seg(k + 1)), StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(req.raw, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = store.blocks.remove(ctx.trim());
                if (block == null) return uploadError(701, "unknown block");
                all.write(block.toByteArray(), 0, block.size());
            }
            return store(store, target, all.toByteArray(), null, key);
        }
        return uploadError(404, "no such upload path");
    }

    private static Raw store(StandInStore store, StandInStore.UploadTarget target, byte[] data, String type, String key) {
        // With no key sent, the name is built from the target's kind, its owner id and random
        // text; Qiniu, given no key and no save-key rule in the policy, names the file by its
        // hash.
        if (key == null || key.isEmpty()) key = target.kind + "/" + target.ownerId + "/" + store.randomToken(8);
        StandInStore.StoredFile f = new StandInStore.StoredFile();
        f.data = data;
        f.contentType = type != null && !type.startsWith("application/octet") ? type : sniff(data);
        store.files.put(key, f);
        target.key = key;
        if ("avatar".equals(target.kind)) {
            StandInStore.User u = store.users.get(target.ownerId);
            if (u != null) u.avatar = store.baseUrl + "files/" + key;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        // A CRC32 in hex stands where Qiniu returns its etag, a URL-safe Base64 form of a
        // SHA-1-based hash of the content.
        o.addProperty("hash", Long.toHexString(crc.getValue()));
        return uploadReply(200, o);
    }

    /** Splits a multipart/form-data body into named parts. */
    private static void multipart(Req req, Map<String, byte[]> parts, Map<String, String> types) {
        String contentType = req.headers.get("content-type");
        if (contentType == null) return;
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = req.raw;
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(data, delimiter, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, end));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), content);
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                if (type.find()) types.put(name.group(1), type.group(1).trim());
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) if (data[k + j] != pattern[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static Object file(StandInStore store, Req req) throws ApiError {
        if (req.seg.size() < 2) throw notFound(req);
        String key = String.join("/", req.seg.subList(1, req.seg.size()));
        Raw placeholder = key.startsWith("standin/") ? StandInContent.file(key) : null;
        if (placeholder != null) return placeholder;
        StandInStore.StoredFile f = store.files.get(key);
        // A size style ("-300", "-600") asked after the key serves the file itself.
        if (f == null) f = store.files.get(key.replaceFirst("-\\d+$", ""));
        if (f == null) throw new ApiError(404, 304, "no such file");
        return new Raw(200, f.data, f.contentType);
    }

    private static String sniff(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 12 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "video/mp4";
        return "application/octet-stream";
    }

    /** Width and height of a PNG, GIF or JPEG, or null. */
    static int[] imageSize(byte[] d) {
        if (d == null) return null;
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return new int[]{be32(d, 16), be32(d, 20)};
        }
        if (d.length > 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return new int[]{(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
        }
        if (d.length > 4 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            int k = 2;
            while (k + 9 < d.length) {
                if ((d[k] & 0xff) != 0xff) {
                    k++;
                    continue;
                }
                int marker = d[k + 1] & 0xff;
                int len = (d[k + 2] & 0xff) << 8 | (d[k + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    int h = (d[k + 5] & 0xff) << 8 | (d[k + 6] & 0xff);
                    int w = (d[k + 7] & 0xff) << 8 | (d[k + 8] & 0xff);
                    return new int[]{w, h};
                }
                k += 2 + len;
            }
        }
        return null;
    }

    private static int be32(byte[] d, int at) {
        return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | (d[at + 3] & 0xff);
    }

    // ---- payment and the music store: diamond packs and music from StandInContent, nothing paid ----

    private static Object store(StandInStore store, Req req) throws ApiError {
        String s0 = req.seg(0);
        String s1 = req.seg(1);
        if ("diamonds".equals(s0) && "products".equals(s1)) return StandInContent.diamondProducts();
        if ("pay".equals(s0) && "alipay".equals(s1) && "orders".equals(req.seg(2))) {
            if ("status".equals(req.seg(4))) {
                // The app sends "&out_trade_no=<no>" as the path segment. The Alipay stand-in pays
                // nothing, so every order stays unpaid and the wallet empty.
                JsonObject o = new JsonObject();
                o.addProperty("out_trade_no", req.seg(3).replaceFirst("^&?out_trade_no=", ""));
                o.addProperty("status", "unpaid");
                o.addProperty("balance", 0);
                return o;
            }
            if (req.seg(3) == null && !req.get()) {
                StandInStore.User me = me(req);
                JsonObject product = StandInContent.diamondProduct(s(req.body, "id"));
                if (product == null) throw new ApiError(404, 304, "no such diamond pack");
                String tradeNo = "standin" + me.id + "t" + store.stamp();
                JsonObject o = new JsonObject();
                o.addProperty("out_trade_no", tradeNo);
                o.addProperty("order_str", "out_trade_no=" + tradeNo + "&total_amount=" + product.get("total_amount").getAsString()
                        + "&subject=" + product.get("goods_num").getAsString() + " diamonds");
                return o;
            }
        }
        if ("audios".equals(s0)) return StandInContent.music(store, req);
        throw notFound(req);
    }

    // ---- the rest: outside lookups ----

    private static Object misc(StandInStore store, Req req) throws ApiError {
        String s0 = req.seg(0);
        switch (s0) {
            case "maps": {
                JsonObject o = new JsonObject();
                o.add("results", new JsonArray());
                o.addProperty("status", "ZERO_RESULTS");
                return o;
            }
            case "samples": {
                JsonObject o = new JsonObject();
                o.add("samples", new JsonArray());
                return o;
            }
            default:
                // translate, airbnb, help: nothing the stand-in can answer.
                throw new ApiError(404, 404, "not available from the stand-in: /" + String.join("/", req.seg));
        }
    }
}
