/*
 * The part of the API stand-in (ApiStandIn) that answers the content only the server's editors
 * make: editor and worth-follow collections, the promotion, articles and the discover feed's
 * article and tag cards, official tags, the filter store, the GIF library and search, weather, the
 * music store and the diamond packs on sale.
 * Its texts come from the stand-in data file beside this class (standin-data.json); wherever that
 * content holds photos or users they are taken from what the app posted (the latest posts, or the
 * latest under a tag), so the lists follow the app's own data. Lookups are computed from the
 * request: GIF search matches the words against the entries, weather answers for the place of the
 * table nearest the given point, its links naming a plain page this server makes of the place's
 * conditions. Images, clips and filter packs are generated placeholder files
 * (one-colour PNGs, a bare MP4 box, zip packs of placeholder tables), and the music store's
 * tracks are plain tones generated as WAV files. Purchases answer unpaid: only free filter groups
 * and free tracks are handed out; the diamond packs on sale are listed, none is ever paid.
 */
package com.lanredor.academy.onetake.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.lanredor.academy.onetake.apistandin.ApiStandIn.PAGE;

class StandInContent {

    /** The data file, relative to the project folder (the working folder of runs and tests). */
    static final String DATA_FILE = "stubs/com/lanredor/academy/onetake/apistandin/standin-data.json";

    private static JsonObject sData;

    static synchronized JsonObject data() {
        if (sData == null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(System.getProperty("onetake.standin.data", DATA_FILE)).toPath());
                sData = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                System.err.println("stand-in data not read: " + e);
                sData = new JsonObject();
            }
        }
        return sData;
    }

    private static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = data().get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    // ---- routing ----

    static Object route(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        String s0 = req.seg(0);
        switch (s0) {
            case "discover":
                return collections(store, req, "editor_collections".equals(req.seg(1)));
            case "collections":
                return collection(store, req);
            case "promotions":
                return promotion(store, req);
            case "articles": {
                JsonObject article = byKey(list("articles"), "article_id", req.seg(1));
                JsonObject o = article == null ? null : article(store, article, req.me, true, -1);
                if (o == null) throw new ApiStandIn.ApiError(404, 304, "no such article");
                return o;
            }
            case "tags":
                return officialTags(store, req);
            case "filters":
                return filters(store, req);
            case "giphy":
            case "gifs":
                return gifs(store, req);
            case "weather":
                return weather(store, req);
            default:
                throw ApiStandIn.notFound(req);
        }
    }

    private static JsonObject byKey(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    /** Visible posts, newest first; only those under the tag when one is given, and of the kind (vtype) unless it is -1. */
    private static List<StandInStore.Photo> posts(StandInStore store, StandInStore.User viewer, String tag, int vtype) {
        List<StandInStore.Photo> out = new ArrayList<>();
        for (StandInStore.Photo p : ApiStandIn.visiblePhotos(store, viewer)) {
            boolean match = tag == null;
            for (String t : p.tags) match |= t.equalsIgnoreCase(tag);
            if (match && (vtype < 0 || p.vtype == vtype)) out.add(p);
        }
        return out;
    }

    private static JsonObject photo(StandInStore store, StandInStore.Photo p, StandInStore.User viewer) {
        JsonObject o = store.photoJson(p, viewer, false);
        StandInStore.User owner = store.users.get(p.userId);
        o.addProperty("discover_title", ApiStandIn.first(p.title, p.text, owner == null ? null : owner.screenName, ""));
        // The images a collection card rolls through: this post's preview (a placeholder before upload).
        JsonArray roll = new JsonArray();
        roll.add(p.previewUrl != null ? p.previewUrl : image(store, 300, 300, null));
        o.add("roll_urls", roll);
        return o;
    }

    private static JsonArray photos(StandInStore store, List<StandInStore.Photo> list, StandInStore.User viewer) {
        JsonArray a = new JsonArray();
        for (StandInStore.Photo p : list) a.add(photo(store, p, viewer));
        return a;
    }

    private static String image(StandInStore store, int width, int height, String color) {
        return store.baseUrl + "files/standin/img/" + width + "x" + height + "/" + (color == null ? "999999" : color.replace("#", "")) + ".png";
    }

    // ---- collections ----

    /** The collections the editors made: editor ones for Discover, the others worth following. */
    private static JsonArray collections(StandInStore store, ApiStandIn.Req req, boolean editor) throws ApiStandIn.ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject c : list("collections")) {
            if (c.has("editor") && c.get("editor").getAsBoolean() != editor) continue;
            List<StandInStore.Photo> all = posts(store, req.me, str(c, "tag"), -1);
            // An editor collection with no posts yet has nothing to show, so it is left out.
            if (editor && all.isEmpty()) continue;
            out.add(collectionJson(store, c, req.me, all, all.subList(0, Math.min(10, all.size()))));
        }
        return out;
    }

    /** One collection in the form both EditorCollectionBean and CollectionBean read. */
    private static JsonObject collectionJson(StandInStore store, JsonObject c, StandInStore.User viewer,
                                             List<StandInStore.Photo> all, List<StandInStore.Photo> page) {
        JsonObject o = new JsonObject();
        copy(c, o, "id", "title", "title_s", "note", "note_s", "cover_ave", "editor");
        int id = num(c, "id");
        Set<String> names = new LinkedHashSet<>();
        for (StandInStore.Photo p : all) {
            StandInStore.User u = store.users.get(p.userId);
            if (u != null) names.add(u.screenName);
        }
        o.addProperty("cover", all.isEmpty() ? null : all.get(0).previewUrl);
        o.addProperty("photo_id", all.isEmpty() ? 0 : all.get(0).id);
        o.addProperty("photo_count", all.size());
        o.addProperty("users_count", names.size());
        o.addProperty("screen_names", String.join(", ", names));
        o.addProperty("username", String.join(", ", names));
        int subscribers = 0;
        for (Set<Integer> ids : store.subscriptions.values()) if (ids.contains(id)) subscribers++;
        o.addProperty("subscribe_count", subscribers);
        o.addProperty("is_subscribe", viewer != null && store.subscriptions.getOrDefault(viewer.id, new LinkedHashSet<>()).contains(id));
        o.addProperty("unread_count", 0);
        o.addProperty("has_all", true);
        o.add("photos", photos(store, page, viewer));
        o.add("recent_photos", photos(store, all.subList(0, Math.min(3, all.size())), viewer));
        return o;
    }

    private static Object collection(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        String s1 = req.seg(1);
        if (s1 == null) return collections(store, req, false);
        if ("subscribe".equals(s1) || "unsubscribe".equals(s1)) {
            StandInStore.User me = ApiStandIn.me(req);
            int id = ApiStandIn.i(ApiStandIn.s(req.body, "collection_id"), -1);
            if (byKey(list("collections"), "id", String.valueOf(id)) == null) throw new ApiStandIn.ApiError(404, 304, "no such collection");
            Set<Integer> mine = store.subscriptions.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            if ("subscribe".equals(s1)) mine.add(id);
            else mine.remove(id);
            return ApiStandIn.result(true);
        }
        if ("order".equals(s1)) {
            ApiStandIn.me(req);
            return ApiStandIn.result(true);
        }
        JsonObject c = byKey(list("collections"), "id", s1);
        if (c == null) throw new ApiStandIn.ApiError(404, 304, "no such collection");
        List<StandInStore.Photo> all = posts(store, req.me, str(c, "tag"), -1);
        String s2 = req.seg(2);
        if (s2 == null) {
            return collectionJson(store, c, req.me, all, ApiStandIn.byTime(all, p -> p.publishedAt, req.qLong("cursor", 0), PAGE));
        }
        List<StandInStore.User> users = new ArrayList<>();
        if ("users".equals(s2)) {
            for (StandInStore.Photo p : all) {
                StandInStore.User u = store.users.get(p.userId);
                if (u != null && !users.contains(u)) users.add(u);
            }
        } else if ("subscribers".equals(s2)) {
            for (Map.Entry<Integer, Set<Integer>> e : store.subscriptions.entrySet()) {
                if (e.getValue().contains(num(c, "id")) && store.users.containsKey(e.getKey())) users.add(store.users.get(e.getKey()));
            }
        } else {
            throw ApiStandIn.notFound(req);
        }
        return ApiStandIn.suggestedArray(store, ApiStandIn.byPage(users, req.qInt("page", 1), PAGE), req.me, 0);
    }

    // ---- promotion ----

    private static Object promotion(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        JsonObject promotion = data().has("promotion") ? data().getAsJsonObject("promotion") : null;
        String s1 = req.seg(1);
        if (promotion == null || s1 == null) throw new ApiStandIn.ApiError(404, 304, "no such promotion");
        String device = ApiStandIn.s(req.body, "id");
        String user = req.me == null ? null : "user:" + req.me.id;
        if ("info".equals(s1)) {
            JsonObject o = new JsonObject();
            copy(promotion, o, "id", "title", "content", "offer_text", "text_color");
            o.addProperty("img_url", image(store, 600, 200, str(promotion, "color")));
            o.addProperty("phone_has_received", store.promotionTaken.contains("device:" + device) ? 1 : 0);
            o.addProperty("user_has_received", user != null && store.promotionTaken.contains(user) ? 1 : 0);
            o.addProperty("user_error_code", 0);
            return o;
        }
        // Taking or declining it ends the offer; it gives nothing (the wallet stays as it is).
        if (user != null) store.promotionTaken.add(user);
        if (device != null) store.promotionTaken.add("device:" + device);
        JsonObject o = new JsonObject();
        if ("opt".equals(req.seg(2))) {
            o.addProperty("before", 0);
            o.addProperty("after", 0);
        }
        return o;
    }

    // ---- articles and the discover feed's cards ----

    /**
     * An article as ArticleActivity reads it (with its contents) or as the discover card's item:
     * the cover and the clips are the latest posts with a video (the card and the article play the
     * cover's video_url), of the kind (vtype) unless it is -1; null while no such video with a size
     * is posted.
     */
    private static JsonObject article(StandInStore store, JsonObject a, StandInStore.User viewer, boolean withContents, int vtype) {
        List<StandInStore.Photo> sized = new ArrayList<>();
        for (StandInStore.Photo p : posts(store, viewer, null, vtype)) if (p.width > 0 && p.height > 0 && p.videoUrl != null) sized.add(p);
        if (sized.isEmpty()) return null;
        JsonObject cover = photo(store, sized.get(0), viewer);
        cover.addProperty("width_on_discover", sized.get(0).width);
        cover.addProperty("height_on_discover", sized.get(0).height);
        cover.addProperty("alpha_on_discover", 0.3);
        JsonObject meta = new JsonObject();
        copy(a, meta, "title", "subtitle", "author_abstract", "link_text", "description_str");
        meta.add("title_en", a.get("title"));
        meta.add("author_abstract_en", a.get("author_abstract"));
        meta.add("cover", cover);
        meta.addProperty("logo_url", image(store, 120, 40, str(a, "logo_color")));
        meta.addProperty("logo_width", 120);
        meta.addProperty("logo_height", 40);
        JsonObject o = new JsonObject();
        copy(a, o, "article_id", "article_type");
        o.add("meta", meta);
        if (withContents) {
            JsonArray contents = new JsonArray();
            JsonElement paragraphs = a.get("paragraphs");
            if (paragraphs != null) {
                for (JsonElement text : paragraphs.getAsJsonArray()) {
                    JsonObject content = new JsonObject();
                    content.add("text", text);
                    content.addProperty("vtype", 1);
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "text");
                    item.add("content", content);
                    contents.add(item);
                }
            }
            for (StandInStore.Photo p : sized.subList(0, Math.min(num(a, "posts"), sized.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "video");
                item.add("content", photo(store, p, viewer));
                item.addProperty("video_desc", p.text);
                contents.add(item);
            }
            o.add("contents", contents);
        }
        return o;
    }

    /**
     * The editors' cards at the top of the discover feed's first page: each article (item type 5)
     * and the most used tag with its latest posts (item type 2), made of posts of the kind the
     * filter chose (vtype; -1 for all).
     */
    static List<JsonObject> discoverCards(StandInStore store, StandInStore.User viewer, long publishedAt, int vtype) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            JsonObject item = article(store, a, viewer, false, vtype);
            if (item != null) out.add(discoverItem(5, Math.abs(str(a, "article_id").hashCode()), publishedAt, item));
        }
        String top = null;
        int topCount = 0;
        for (StandInStore.Photo p : posts(store, viewer, null, vtype)) {
            for (String t : p.tags) {
                int n = store.tagCount(t);
                if (n > topCount) {
                    top = t;
                    topCount = n;
                }
            }
        }
        if (top != null) {
            List<StandInStore.Photo> tagged = posts(store, viewer, top, vtype);
            JsonObject official = null;
            for (JsonObject t : list("official_tags")) {
                if (top.equalsIgnoreCase(str(t, "value")) || top.equalsIgnoreCase(str(t, "en")) || top.equals(str(t, "zh"))) official = t;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", top);
            item.addProperty("tag_description", official == null ? "" : str(official, "desc_zh"));
            item.addProperty("tag_description_en", official == null ? "" : str(official, "desc_en"));
            item.addProperty("join_count", topCount);
            item.add("photos", photos(store, tagged.subList(0, Math.min(3, tagged.size())), viewer));
            out.add(discoverItem(2, Math.abs(top.hashCode()), publishedAt, item));
        }
        return out;
    }

    private static JsonObject discoverItem(int type, long id, long publishedAt, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", id);
        o.addProperty("item_type", type);
        o.addProperty("published_at", publishedAt);
        o.add("item", item);
        return o;
    }

    // ---- official tags ----

    private static Object officialTags(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        String s2 = req.seg(2);
        List<JsonObject> tags = list("official_tags");
        if ("exif".equals(s2)) {
            // No picture is looked at: the editors' tags are offered, nothing is recognised.
            JsonObject o = new JsonObject();
            o.add("mscv_tags", new JsonArray());
            o.add("exif_tags", new JsonArray());
            o.add("promote_tags", officialTagArray(store, tags));
            o.add("net_tags", new JsonArray());
            return o;
        }
        if ("categories".equals(s2)) return officialTagArray(store, tags);
        JsonObject tag = byKey(tags, "value", s2);
        List<StandInStore.Photo> tagged = new ArrayList<>();
        for (StandInStore.Photo p : ApiStandIn.visiblePhotos(store, req.me)) if (hasOfficialTag(p, s2)) tagged.add(p);
        if ("topic".equals(req.seg(3))) {
            JsonObject o = new JsonObject();
            o.addProperty("value", s2);
            o.addProperty("zh", tag == null ? req.q("zh") : str(tag, "zh"));
            o.addProperty("en", tag == null ? req.q("en") : str(tag, "en"));
            o.addProperty("desc_zh", tag == null ? "" : str(tag, "desc_zh"));
            o.addProperty("desc_en", tag == null ? "" : str(tag, "desc_en"));
            o.addProperty("count", tagged.size());
            return o;
        }
        if ("photos".equals(req.seg(3))) {
            if ("hot".equals(req.q("order"))) {
                tagged.sort((a, b) -> Integer.compare(store.likesCount(b.id) * 2 + store.commentsCount(b.id) * 3,
                        store.likesCount(a.id) * 2 + store.commentsCount(a.id) * 3));
            }
            return ApiStandIn.photoArray(store, ApiStandIn.byPage(tagged, req.qInt("page", 1), req.qInt("count", PAGE)), req.me);
        }
        throw ApiStandIn.notFound(req);
    }

    private static JsonArray officialTagArray(StandInStore store, List<JsonObject> tags) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tags) {
            JsonObject o = new JsonObject();
            copy(t, o, "id", "value", "type", "zh", "en");
            o.addProperty("icon", image(store, 60, 60, str(t, "color")));
            o.addProperty("join", false);
            out.add(o);
        }
        return out;
    }

    /** Does the post carry this official tag (its "ots" as the app sent them)? */
    private static boolean hasOfficialTag(StandInStore.Photo p, String value) {
        if (p.ots == null || value == null) return false;
        for (JsonElement e : p.ots) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), "value"))) return true;
        }
        return false;
    }

    // ---- filter store ----

    private static Object filters(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        String s1 = req.seg(1);
        List<JsonObject> groups = list("filter_groups");
        if ("store".equals(s1)) {
            long cursor = req.qLong("cursor", 0);
            JsonArray filters = new JsonArray();
            for (JsonObject g : groups) {
                if (cursor <= 0 || g.get("published_at").getAsLong() < cursor) filters.add(filterGroup(store, g, req.me));
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_wallet", 0);
            o.addProperty("has_more", 0);
            o.add("filters", filters);
            return o;
        }
        if ("buy".equals(s1) && !req.get()) {
            StandInStore.User me = ApiStandIn.me(req);
            JsonObject g = byKey(groups, "filters_id", ApiStandIn.s(req.body, "filters_id"));
            if (g == null) throw new ApiStandIn.ApiError(404, 304, "no such filter");
            JsonObject o = new JsonObject();
            o.add("filters_id", g.get("filters_id"));
            o.addProperty("user_wallet", 0);
            if (num(g, "price") == 0) {
                store.purchasedFilters.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(num(g, "filters_id"));
                o.addProperty("purchased", 1);
                o.addProperty("zip_url", zipUrl(store, g));
            } else {
                // Nothing is paid here: the wallet stays empty, so the group isn't handed out.
                JsonObject error = new JsonObject();
                error.addProperty("error_code", 1006);
                o.add("error", error);
                o.addProperty("purchased", 0);
                o.addProperty("fail_reason", "not enough diamonds");
            }
            return o;
        }
        JsonObject g = byKey(groups, "filters_id", s1);
        if (g == null || req.seg(2) != null) throw new ApiStandIn.ApiError(404, 304, "no such filter");
        return filterGroup(store, g, req.me);
    }

    private static String zipUrl(StandInStore store, JsonObject g) {
        return store.baseUrl + "files/standin/filters/" + num(g, "filters_id") + ".zip";
    }

    /** SingleFiltersDetailsBean of a group; the pack's address only once it is the user's. */
    private static JsonObject filterGroup(StandInStore store, JsonObject g, StandInStore.User viewer) {
        int id = num(g, "filters_id");
        boolean purchased = viewer != null && store.purchasedFilters.getOrDefault(viewer.id, new LinkedHashSet<>()).contains(id);
        JsonObject meta = new JsonObject();
        copy(g, meta, "filename", "name_en", "name_chs", "name_cht", "short_name", "full_name", "desc", "price");
        meta.addProperty("cover_url", image(store, 600, 400, str(g, "color")));
        meta.addProperty("ave_info", "#" + str(g, "color"));
        meta.addProperty("width", 600);
        meta.addProperty("height", 400);
        meta.addProperty("count", g.getAsJsonArray("filters").size());
        JsonArray contents = new JsonArray();
        JsonObject title = new JsonObject();
        title.addProperty("type", "title");
        title.add("content", g.get("full_name"));
        contents.add(title);
        JsonObject text = new JsonObject();
        text.addProperty("type", "text");
        text.add("content", g.get("desc"));
        contents.add(text);
        JsonObject img = new JsonObject();
        img.addProperty("type", "img");
        img.addProperty("img_url", image(store, 600, 400, str(g, "color")));
        img.addProperty("width", 600);
        img.addProperty("height", 400);
        img.addProperty("ave_info", "#" + str(g, "color"));
        contents.add(img);
        JsonObject o = new JsonObject();
        o.addProperty("filters_id", id);
        o.add("published_at", g.get("published_at"));
        o.addProperty("purchased", purchased ? 1 : 0);
        if (purchased) o.addProperty("zip_url", zipUrl(store, g));
        o.addProperty("user_wallet", 0);
        o.add("meta", meta);
        o.add("contents", contents);
        return o;
    }

    /**
     * A group's pack in the form FilterStoreController unpacks: "<group>.json" listing the filters
     * and a placeholder table "<filter>.dat" for each.
     */
    private static byte[] filterPack(JsonObject g) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray filters = g.getAsJsonArray("filters");
            zip.putNextEntry(new ZipEntry(str(g, "filename") + ".json"));
            zip.write(filters.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (JsonElement f : filters) {
                zip.putNextEntry(new ZipEntry(str(f.getAsJsonObject(), "filename") + ".dat"));
                zip.write(("stand-in placeholder table " + str(f.getAsJsonObject(), "filename") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // ---- music store ----

    /**
     * The music store in the form AudioStoreController reads: "audios" (genres of albums),
     * "audios/albums/<id>" (an album with a page of its tracks), "audios/albums/by_tracks" (the
     * albums holding the asked tracks) and "audios/albums/<track>/purchase". Nobody has diamonds:
     * a free track is handed out, a paid one stays unbought and only its trial is served.
     */
    static Object music(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        List<JsonObject> albums = musicAlbums();
        String s2 = req.seg(2);
        if (req.seg(1) == null) {
            JsonArray genres = new JsonArray();
            for (JsonObject g : list("music_genres")) {
                JsonArray shelf = new JsonArray();
                for (JsonElement a : g.getAsJsonArray("albums")) shelf.add(album(store, a.getAsJsonObject()));
                JsonObject genre = new JsonObject();
                genre.add("type", g.get("type"));
                genre.add("albums", shelf);
                genres.add(genre);
            }
            JsonObject o = new JsonObject();
            o.add("genres", genres);
            o.addProperty("user_wallet", 0);
            return o;
        }
        if (!"albums".equals(req.seg(1)) || s2 == null) throw ApiStandIn.notFound(req);
        if ("by_tracks".equals(s2)) {
            Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(req.q("track_ids[]")).split(",")));
            JsonArray out = new JsonArray();
            for (JsonObject a : albums) {
                JsonArray tracks = new JsonArray();
                for (JsonObject t : tracks(a)) if (ids.contains(str(t, "id"))) tracks.add(track(store, a, t));
                if (tracks.size() == 0) continue;
                JsonObject o = album(store, a);
                o.add("included_audio_tracks", tracks);
                out.add(o);
            }
            return out;
        }
        if ("purchase".equals(req.seg(3)) && !req.get()) {
            ApiStandIn.me(req);
            JsonObject t = musicTrack(s2);
            if (t == null) throw new ApiStandIn.ApiError(404, 304, "no such track");
            JsonObject o = new JsonObject();
            o.addProperty("purchased", num(t, "price") == 0 ? 1 : 0);
            if (num(t, "price") == 0) o.addProperty("zip_url", audioUrl(store, t, false));
            o.addProperty("user_wallet", 0);
            return o;
        }
        JsonObject a = byKey(albums, "id", s2);
        if (a == null || req.seg(3) != null || !req.get()) throw new ApiStandIn.ApiError(404, 304, "no such music album");
        JsonArray tracks = new JsonArray();
        for (JsonObject t : ApiStandIn.byPage(tracks(a), req.qInt("page", 1), PAGE)) tracks.add(track(store, a, t));
        JsonObject o = album(store, a);
        o.add("audio_tracks", tracks);
        o.addProperty("user_wallet", 0);
        return o;
    }

    private static List<JsonObject> musicAlbums() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list("music_genres")) for (JsonElement a : g.getAsJsonArray("albums")) out.add(a.getAsJsonObject());
        return out;
    }

    private static JsonObject musicTrack(String id) {
        for (JsonObject a : musicAlbums()) {
            JsonObject t = byKey(tracks(a), "id", id);
            if (t != null) return t;
        }
        return null;
    }

    private static List<JsonObject> tracks(JsonObject album) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement t : album.getAsJsonArray("tracks")) out.add(t.getAsJsonObject());
        return out;
    }

    /** AudioInfoBean: an album with its generated cover. */
    private static JsonObject album(StandInStore store, JsonObject a) {
        JsonObject o = new JsonObject();
        copy(a, o, "id", "title", "title_s");
        o.addProperty("cover", image(store, 400, 400, str(a, "color")));
        o.addProperty("cover_ave", "#" + str(a, "color"));
        o.addProperty("bg_ave", "#" + str(a, "bg"));
        o.addProperty("t_count", a.getAsJsonArray("tracks").size());
        return o;
    }

    /** AudioTrackBean: the full file's address for a free track only, the trial for every track. */
    private static JsonObject track(StandInStore store, JsonObject a, JsonObject t) {
        JsonObject o = new JsonObject();
        copy(t, o, "id", "performer", "bpm", "price");
        o.add("title", t.get("zh"));
        o.add("title_en", t.get("title"));
        o.add("title_s", a.get("title"));
        o.add("title_s_en", a.get("title"));
        o.add("performer_en", t.get("performer"));
        o.addProperty("duration", String.valueOf(num(t, "seconds")));
        o.addProperty("full_size", 44 + 2 * TONE_RATE * num(t, "seconds"));
        if (num(t, "price") == 0) o.addProperty("full_url", audioUrl(store, t, false));
        o.addProperty("trial_url", audioUrl(store, t, true));
        o.addProperty("purchased", false);
        return o;
    }

    private static String audioUrl(StandInStore store, JsonObject t, boolean trial) {
        return store.baseUrl + "files/standin/audio/" + num(t, "id") + (trial ? "-trial" : "") + ".wav";
    }

    private static final int TONE_RATE = 8000;

    /** A track's sound: its tone as 16-bit mono PCM WAV, faded in and out; a trial is its first second. */
    private static byte[] tone(JsonObject t, boolean trial) {
        int rate = TONE_RATE;
        int n = rate * (trial ? Math.min(1, num(t, "seconds")) : num(t, "seconds"));
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int k = 0; k < n; k++) {
            double fade = Math.min(1, Math.min(k, n - k) / (rate * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * num(t, "hz") * k / rate) * 8000 * fade));
        }
        return b.array();
    }

    // ---- diamond packs ----

    /** The packs on sale (DiamondPurchaseProductResultBean). */
    static JsonObject diamondProducts() {
        JsonArray result = new JsonArray();
        for (JsonObject p : list("diamond_products")) result.add(p);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    static JsonObject diamondProduct(String id) {
        return byKey(list("diamond_products"), "id", id);
    }

    // ---- GIF library and search ----

    private static Object gifs(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        String s1 = req.seg(1);
        if ("gifs".equals(req.seg(0)) || "favourite".equals(s1) || "unfavourite".equals(s1)) {
            StandInStore.User me = ApiStandIn.me(req);
            Map<String, String[]> favs = store.gifFavourites.computeIfAbsent(me.id, k -> new java.util.LinkedHashMap<>());
            String keyword = "gifs".equals(req.seg(0)) ? s1 : ApiStandIn.s(req.body, "keyword");
            if ("favourite".equals(s1) && keyword != null) {
                favs.put(keyword, new String[]{ApiStandIn.s(req.body, "name"), ApiStandIn.s(req.body, "fixed_height_downsampled_webp")});
            } else {
                favs.remove(keyword);
            }
            return ApiStandIn.result(true);
        }
        if ("library".equals(s1)) {
            JsonArray results = new JsonArray();
            if (req.me != null) {
                for (Map.Entry<String, String[]> e : store.gifFavourites.getOrDefault(req.me.id, new java.util.HashMap<>()).entrySet()) {
                    results.add(element(e.getValue()[0] == null ? e.getKey() : e.getValue()[0], e.getKey(), "fav", e.getValue()[1]));
                }
            }
            for (JsonObject l : list("gif_library")) {
                List<JsonObject> found = matching(str(l, "keyword"));
                results.add(element(str(l, "name"), str(l, "keyword"), str(l, "type"), found.isEmpty() ? null : webp(store, found.get(0))));
            }
            JsonArray hot = new JsonArray();
            for (JsonObject h : list("gif_hot_search")) hot.add(h);
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.add("hot_search", hot);
            return o;
        }
        // "trending" takes no query, so it returns every entry of the table in file order and
        // "search" keeps the entries that hold any of the words, unlike Giphy, whose trending feed
        // and relevance-ranked search come from its own live catalogue.
        if ("search".equals(s1) || "trending".equals(s1)) {
            List<JsonObject> found = matching("search".equals(s1) ? req.q("q") : null);
            int offset = Math.max(0, req.qInt("offset", 0));
            int limit = req.qInt("limit", 25) <= 0 ? 25 : req.qInt("limit", 25);
            JsonArray data = new JsonArray();
            for (JsonObject g : found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit))) data.add(gifJson(store, g));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("total_count", found.size());
            pagination.addProperty("count", data.size());
            pagination.addProperty("offset", offset);
            JsonObject meta = new JsonObject();
            meta.addProperty("status", 200);
            meta.addProperty("msg", "OK");
            meta.addProperty("response_id", Long.toHexString(System.nanoTime()));
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.add("pagination", pagination);
            o.add("meta", meta);
            return o;
        }
        throw ApiStandIn.notFound(req);
    }

    /** Entries whose title or keywords hold one of the query's words; all for no words. */
    private static List<JsonObject> matching(String query) {
        List<JsonObject> out = new ArrayList<>();
        // Matching is a plain lower-case substring test of each word against the title and the
        // keywords' JSON text, so "cat" also matches "category"; Giphy's own search ranks by
        // relevance instead.
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonObject g : list("gifs")) {
            String text = (str(g, "title") + " " + g.get("keywords")).toLowerCase(Locale.ROOT);
            boolean match = words.length == 0 || words[0].isEmpty();
            for (String w : words) match |= !w.isEmpty() && text.contains(w);
            if (match) out.add(g);
        }
        return out;
    }

    private static JsonObject element(String name, String keyword, String type, String cover) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("keyword", keyword);
        o.addProperty("type", type);
        o.addProperty("cover_url", cover);
        return o;
    }

    private static String webp(StandInStore store, JsonObject g) {
        int w = num(g, "width");
        return image(store, 200, 200 * num(g, "height") / w, str(g, "color"));
    }

    /** GiphyDataInfoBean: the original (with its clip) and the downsampled rendition, placeholders both. */
    private static JsonObject gifJson(StandInStore store, JsonObject g) {
        int w = num(g, "width");
        int h = num(g, "height");
        JsonObject original = new JsonObject();
        // The "url" and "webp" renditions are one-colour PNG placeholders, and the "mp4" clip
        // holds no frames, unlike Giphy, where "url" names an animated GIF, "webp" an animated
        // WebP and "mp4" a playable video.
        original.addProperty("url", image(store, w, h, str(g, "color")));
        original.addProperty("width", String.valueOf(w));
        original.addProperty("height", String.valueOf(h));
        original.addProperty("mp4", store.baseUrl + "files/standin/clip/" + str(g, "id") + ".mp4");
        original.addProperty("mp4_size", String.valueOf(clip().length));
        original.addProperty("webp", image(store, w, h, str(g, "color")));
        JsonObject small = new JsonObject();
        small.addProperty("url", webp(store, g));
        small.addProperty("width", "200");
        small.addProperty("height", String.valueOf(200 * h / w));
        small.addProperty("webp", webp(store, g));
        JsonObject images = new JsonObject();
        images.add("original", original);
        // Only the original and one downsampled rendition are given, while Giphy's "images" object
        // carries many more renditions.
        images.add("fixed_width_downsampled", small);
        JsonObject o = new JsonObject();
        o.add("id", g.get("id"));
        o.addProperty("url", original.get("url").getAsString());
        o.add("title", g.get("title"));
        o.add("images", images);
        return o;
    }

    // ---- weather ----

    private static Object weather(StandInStore store, ApiStandIn.Req req) throws ApiStandIn.ApiError {
        List<JsonObject> places = list("weather_places");
        String s1 = req.seg(1);
        // Any point gets the nearest place of the fixed table, however far away it is, unlike
        // AccuWeather's geoposition search, which returns the location that holds the point.
        if ("geoposition".equals(s1) || "locations".equals(s1)) {
            // weather/geoposition?q=lat,lng and weather/locations/v1/cities/geoposition/search.json?q=lat,lng
            double[] point = ApiStandIn.latLng(req.q("q"));
            if (point == null || places.isEmpty()) throw new ApiStandIn.ApiError(404, 304, "no place for " + req.q("q"));
            JsonObject nearest = places.get(0);
            for (JsonObject p : places) {
                if (distance(point, p) < distance(point, nearest)) nearest = p;
            }
            return placeJson(nearest);
        }
        // weather/currentconditions/v1/<key>.json, and weather/page/<key>: the page its links name
        String key = "page".equals(s1) ? req.seg(2) : "currentconditions".equals(s1) ? req.seg(3) : null;
        if (key != null) {
            JsonObject place = byKey(places, "key", key.replace(".json", ""));
            if (place == null) throw new ApiStandIn.ApiError(404, 304, "no such place");
            // The temperature and the text are fixed values from the table and never change
            // between calls, unlike AccuWeather's current conditions, which report live
            // observations.
            double celsius = place.get("temp").getAsDouble();
            long fahrenheit = Math.round(celsius * 9 / 5 + 32);
            if ("page".equals(s1)) {
                String html = String.format(Locale.US, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%1$s</title></head>"
                                + "<body><h1>%1$s (%2$s)</h1><p>%3$s, %4$sºC / %5$dºF</p><p>Observed %6$s</p></body></html>",
                        str(place, "name"), str(place, "name_local"), str(place, "text"), celsius, fahrenheit,
                        StandInStore.iso(System.currentTimeMillis()));
                return new ApiStandIn.Raw(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            JsonObject temperature = new JsonObject();
            temperature.add("Metric", measure(celsius, "C", 17));
            temperature.add("Imperial", measure(fahrenheit, "F", 18));
            JsonObject o = new JsonObject();
            o.addProperty("LocalObservationDateTime", StandInStore.iso(System.currentTimeMillis()));
            o.add("WeatherText", place.get("text"));
            o.add("WeatherIcon", place.get("icon"));
            // IsDayTime is always true here, while AccuWeather reports whether it is day or night
            // at the place.
            o.addProperty("IsDayTime", true);
            o.add("Temperature", temperature);
            // Both links name the plain page this server builds for the place, not AccuWeather's
            // own website pages.
            o.addProperty("MobileLink", store.baseUrl + "weather/page/" + str(place, "key"));
            o.addProperty("Link", store.baseUrl + "weather/page/" + str(place, "key"));
            JsonArray out = new JsonArray();
            out.add(o);
            return out;
        }
        throw ApiStandIn.notFound(req);
    }

    private static double distance(double[] point, JsonObject place) {
        return ApiStandIn.distanceKm(point[0], point[1], place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
    }

    private static JsonObject measure(double value, String unit, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("Value", value);
        o.addProperty("Unit", unit);
        o.addProperty("UnitType", type);
        return o;
    }

    private static JsonObject named(JsonArray row) {
        JsonObject o = new JsonObject();
        o.add("ID", row.get(0));
        o.add("EnglishName", row.get(1));
        o.add("LocalizedName", row.get(2));
        return o;
    }

    /** A place in AccuWeather's location form (AccuWeatherMapResultBean, LocationKey). */
    private static JsonObject placeJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("Version", 1);
        o.add("Key", p.get("key"));
        o.addProperty("Type", "City");
        o.add("LocalizedName", p.get("name_local"));
        o.add("EnglishName", p.get("name"));
        o.add("Region", named(p.getAsJsonArray("region")));
        o.add("Country", named(p.getAsJsonArray("country")));
        JsonArray a = p.getAsJsonArray("admin");
        JsonObject admin = named(a);
        admin.addProperty("Level", 1);
        admin.add("EnglishType", a.get(3));
        admin.add("LocalizedType", a.get(4));
        admin.add("CountryID", p.getAsJsonArray("country").get(0));
        o.add("AdministrativeArea", admin);
        JsonArray tz = p.getAsJsonArray("timezone");
        JsonObject zone = new JsonObject();
        zone.add("Code", tz.get(0));
        zone.add("Name", tz.get(1));
        zone.add("GmtOffset", tz.get(2));
        // IsDaylightSaving is always false here, while AccuWeather reports whether daylight saving
        // is in force in the zone.
        zone.addProperty("IsDaylightSaving", false);
        o.add("TimeZone", zone);
        JsonObject geo = new JsonObject();
        geo.add("Latitude", p.get("lat"));
        geo.add("Longitude", p.get("lng"));
        o.add("GeoPosition", geo);
        // SupplementalAdminAreas is always an empty array here, while AccuWeather may list further
        // administrative areas for a place.
        o.add("SupplementalAdminAreas", new JsonArray());
        return o;
    }

    // ---- placeholder files ----

    /**
     * The generated file under "files/standin/...": img/<w>x<h>/<rrggbb>.png, clip/<id>.mp4,
     * filters/<id>.zip or audio/<track>.wav (a free track) and audio/<track>-trial.wav; null for any
     * other name.
     */
    static ApiStandIn.Raw file(String key) {
        String[] parts = key.split("/");
        try {
            if (parts.length == 4 && "img".equals(parts[1]) && parts[3].endsWith(".png")) {
                String[] size = parts[2].split("x");
                int w = Math.max(1, Math.min(1000, Integer.parseInt(size[0])));
                int h = Math.max(1, Math.min(1000, Integer.parseInt(size[1])));
                return new ApiStandIn.Raw(200, png(w, h, Integer.parseInt(parts[3].replace(".png", ""), 16)), "image/png");
            }
            if (parts.length == 3 && "clip".equals(parts[1])) return new ApiStandIn.Raw(200, clip(), "video/mp4");
            if (parts.length == 3 && "audio".equals(parts[1])) {
                boolean trial = parts[2].endsWith("-trial.wav");
                JsonObject t = musicTrack(parts[2].replace("-trial", "").replace(".wav", ""));
                if (t != null && (trial || num(t, "price") == 0)) return new ApiStandIn.Raw(200, tone(t, trial), "audio/wav");
            }
            if (parts.length == 3 && "filters".equals(parts[1])) {
                JsonObject g = byKey(list("filter_groups"), "filters_id", parts[2].replace(".zip", ""));
                if (g != null) return new ApiStandIn.Raw(200, filterPack(g), "application/zip");
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    /** A one-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int y = 0; y < height; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.finish();
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A bare MP4: its "ftyp" box and an empty "free" box, no frames. */
    static byte[] clip() {
        return ByteBuffer.allocate(32).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp42".getBytes(StandardCharsets.US_ASCII)).putInt(8).put("free".getBytes(StandardCharsets.US_ASCII)).array();
    }
}
