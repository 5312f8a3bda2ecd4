/*
 * In-memory data of the API stand-in (see ApiStandIn): what the app sent during this run, and the
 * JSON the app's beans read back. Nothing is preloaded; every list starts empty (the editors'
 * content of StandInContent is built from the data file and these lists).
 */
package com.lanredor.academy.onetake.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class StandInStore {

    static class User {
        int id;
        String screenName;
        String phone;          // zone + number, digits only
        String zone;
        String password;
        String token;
        String avatar;
        String avatarToken;
        String signature;
        String birthday;
        String email;
        int gender;
        String registerSource;
        String createdAt;
        long publishedAt;
        Map<String, String> providerIds = new HashMap<>();   // "weibo" -> id
        Map<String, String> shareNames = new HashMap<>();
        Set<Integer> blocked = new LinkedHashSet<>();
        JsonObject pushSettings;
        List<String> inviteCodes = new ArrayList<>();                  // unused
        Map<String, Integer> usedInvites = new LinkedHashMap<>();      // code -> user who signed up with it
        long cancelAt;         // asked to be deleted (me/cancel): removed at this time, 0 if not asked
    }

    static class Photo {
        int id;
        int userId;
        String uuid;
        String text;
        String title;
        String web;
        List<String> tags = new ArrayList<>();
        List<String> atUsers = new ArrayList<>();
        int vtype;
        int width;
        int height;
        boolean onlySelfVisible;
        String geoJson;
        JsonObject geoNew;     // NewDBLBSDataModel as sent
        JsonArray ots;         // official tags as sent
        String placeNameEn;
        String placeNameCn;
        double lat;
        double lng;
        boolean hasPlace;
        int forkFromId;
        String previewUrl;
        String longThumbnailUrl;
        String videoUrl;
        String previewToken;
        String longThumbnailToken;
        String videoToken;
        String createdAt;
        long publishedAt;
        JsonObject sent;       // the body the app sent, kept as given
    }

    static class Like {
        int id;
        int userId;
        int photoId;
        String createdAt;
        long publishedAt;
    }

    static class Comment {
        int id;
        int userId;
        int photoId;
        int commentToId;
        String text;
        String createdAt;
        long publishedAt;
    }

    static class Follow {
        int followerId;
        int followeeId;
        long publishedAt;
    }

    static class Notification {
        int id;
        int toUserId;
        int type;              // 0 follow, 1 comment, 3 like, 5 mention in photo, 6 mention in comment, 10/11/12 album
        int friendId;
        int photoId;
        int albumId;
        String description;
        String createdAt;
        long publishedAt;
        boolean read;
    }

    static class Album {
        int id;
        int hostId;
        String name;
        Set<Integer> invited = new LinkedHashSet<>();
        Set<Integer> members = new LinkedHashSet<>();   // host and accepted users
        List<Integer> photoIds = new ArrayList<>();
        String updatedAt;
        long publishedAt;
    }

    static class Message {
        long id;
        int fromId;
        int toId;
        String content;
        String msgType;
        String uuid;
        String createdAt;
        long ts;               // microseconds
        boolean audioPlayed;
        boolean read;
    }

    /** Where an upload token sends its file. */
    static class UploadTarget {
        String kind;           // "preview", "long_thumbnail", "video", "avatar", "im_video", "im_preview"
        int ownerId;           // photo id, user id or IM video id
        String key;            // set once the file arrived
    }

    static class StoredFile {
        byte[] data;
        String contentType;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Set<Integer>> deletedChats = new HashMap<>();
    final Map<String, UploadTarget> uploadTokens = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, java.io.ByteArrayOutputStream> blocks = new HashMap<>();   // block upload ctx -> bytes
    final Map<String, String> resetTokens = new HashMap<>();   // reset token -> phone
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();        // abuse reports: reporter, photo_id or user_id
    final Map<Integer, Set<Integer>> notInterested = new HashMap<>();
    final Map<Integer, Integer> imVideos = new HashMap<>();    // IM video id -> sender
    final Map<Integer, String[]> imVideoUrls = new HashMap<>(); // IM video id -> {video, preview}
    // What users did with the editors' content (StandInContent)
    final Map<Integer, Set<Integer>> subscriptions = new HashMap<>();       // user -> collection ids
    final Map<Integer, Set<Integer>> purchasedFilters = new HashMap<>();    // user -> filter group ids
    final Set<String> promotionTaken = new LinkedHashSet<>();               // "user:<id>" / "device:<id>"
    final Map<Integer, Map<String, String[]>> gifFavourites = new HashMap<>(); // user -> keyword -> {name, cover}

    private int nextId = 1;
    private long lastStamp;
    private final SecureRandom random = new SecureRandom();
    String baseUrl = "";

    int newId() {
        return nextId++;
    }

    /** A strictly increasing millisecond stamp, so cursors never tie. */
    long stamp() {
        long now = System.currentTimeMillis();
        lastStamp = Math.max(now, lastStamp + 1);
        return lastStamp;
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.US, "%02x", x));
        return sb.toString();
    }

    /** Keeps a chat message; the receiver's deleted conversation with the sender comes back. */
    Message addMessage(User from, User to, String content, String type, String uuid) {
        Message m = new Message();
        m.id = newId();
        m.fromId = from.id;
        m.toId = to.id;
        m.content = content;
        m.msgType = type == null || type.isEmpty() ? "msg" : type;
        m.uuid = uuid == null ? randomToken(16) : uuid;
        long millis = stamp();
        m.ts = millis * 1000;   // microseconds, the unit the app stamps its own messages in
        m.createdAt = iso(millis);
        messages.add(m);
        Set<Integer> del = deletedChats.get(to.id);
        if (del != null) del.remove(from.id);
        return m;
    }

    /** Removes the accounts whose deletion (me/cancel) is due, with their follows and posts. */
    void removeCancelled() {
        long now = System.currentTimeMillis();
        for (User u : new ArrayList<>(users.values())) {
            if (u.cancelAt == 0 || now < u.cancelAt) continue;
            users.remove(u.id);
            follows.removeIf(f -> f.followerId == u.id || f.followeeId == u.id);
            photos.values().removeIf(p -> p.userId == u.id);
            u.token = null;
        }
    }

    /**
     * 1 when the receiver's chat with the sender folds into "From Strangers": the receiver doesn't
     * follow the sender and hasn't written to them (a reply unfolds it, as the app does).
     */
    int fold(int receiver, int sender) {
        if (isFollowing(receiver, sender)) return 0;
        for (Message m : messages) if (m.fromId == receiver && m.toId == sender) return 0;
        return 1;
    }

    // ---- lookups ----

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    User userByName(String name) {
        if (name == null) return null;
        for (User u : users.values()) if (u.screenName != null && u.screenName.equalsIgnoreCase(name)) return u;
        return null;
    }

    User userByPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userByProvider(String provider, String id) {
        if (id == null) return null;
        for (User u : users.values()) if (id.equals(u.providerIds.get(provider))) return u;
        return null;
    }

    /** A user given by screen name or numeric id. */
    User userByNameOrId(String value) {
        User u = userByName(value);
        if (u == null && value != null && value.matches("\\d+")) u = users.get(Integer.parseInt(value));
        return u;
    }

    boolean isFollowing(int follower, int followee) {
        for (Follow f : follows) if (f.followerId == follower && f.followeeId == followee) return true;
        return false;
    }

    List<User> followingOf(int userId) {
        List<User> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.followerId == userId && users.containsKey(f.followeeId)) list.add(users.get(f.followeeId));
        }
        return list;
    }

    List<User> followersOf(int userId) {
        List<User> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.followeeId == userId && users.containsKey(f.followerId)) list.add(users.get(f.followerId));
        }
        return list;
    }

    Like likeOf(int userId, int photoId) {
        for (Like l : likes) if (l.userId == userId && l.photoId == photoId) return l;
        return null;
    }

    int likesCount(int photoId) {
        int n = 0;
        for (Like l : likes) if (l.photoId == photoId) n++;
        return n;
    }

    int commentsCount(int photoId) {
        int n = 0;
        for (Comment c : comments) if (c.photoId == photoId) n++;
        return n;
    }

    int photosCount(int userId) {
        int n = 0;
        for (Photo p : photos.values()) if (p.userId == userId) n++;
        return n;
    }

    /** Can the viewer see the photo: its owner always, others unless it is private or they are blocked. */
    boolean visible(Photo p, User viewer) {
        if (viewer != null && viewer.id == p.userId) return true;
        if (p.onlySelfVisible) return false;
        User owner = users.get(p.userId);
        return owner == null || viewer == null || !owner.blocked.contains(viewer.id);
    }

    /** Photos newest first. */
    List<Photo> photosNewestFirst() {
        List<Photo> list = new ArrayList<>(photos.values());
        list.sort((a, b) -> Long.compare(b.publishedAt, a.publishedAt));
        return list;
    }

    void notify(int toUserId, int type, User friend, int photoId, int albumId, JsonObject description) {
        if (friend != null && toUserId == friend.id) return;
        User to = users.get(toUserId);
        if (to == null || (friend != null && to.blocked.contains(friend.id))) return;
        Notification n = new Notification();
        n.id = newId();
        n.toUserId = toUserId;
        n.type = type;
        n.friendId = friend == null ? 0 : friend.id;
        n.photoId = photoId;
        n.albumId = albumId;
        n.description = description == null ? null : description.toString();
        n.publishedAt = stamp();
        n.createdAt = iso(n.publishedAt);
        notifications.add(n);
    }

    // ---- JSON of the beans ----

    /** SignResponseUserBean; with the token only for the user themself. */
    JsonObject signUserJson(User u, boolean withToken) {
        JsonObject o = userJson(u, null);
        o.addProperty("register_source", u.registerSource);
        o.addProperty("created_at", u.createdAt);
        o.addProperty("updated_at", u.createdAt);
        o.addProperty("lower_case_name", u.screenName == null ? null : u.screenName.toLowerCase(Locale.US));
        if (u.providerIds.containsKey("weibo")) o.addProperty("weibo_id", u.providerIds.get("weibo"));
        if (u.providerIds.containsKey("twitter")) o.addProperty("twitter_id", u.providerIds.get("twitter"));
        if (u.providerIds.containsKey("facebook")) o.addProperty("facebook_id", u.providerIds.get("facebook"));
        o.addProperty("weibo_name_used_when_share", u.shareNames.get("weibo"));
        o.addProperty("twitter_name_used_when_share", u.shareNames.get("twitter"));
        o.add("silence_ids", new JsonArray());
        if (withToken) o.addProperty("access_token", u.token);
        return o;
    }

    /** UserBean as the viewer sees it. */
    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("screen_name", u.screenName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("signature", u.signature);
        o.addProperty("birthday", u.birthday);
        o.addProperty("email", u.email);
        o.addProperty("gender", u.gender);
        if (viewer != null && viewer.id == u.id) o.addProperty("phone_number", u.phone);
        o.addProperty("is_following", viewer != null && isFollowing(viewer.id, u.id));
        o.addProperty("be_followed", viewer != null && isFollowing(u.id, viewer.id));
        o.addProperty("is_blocked", viewer != null && viewer.blocked.contains(u.id));
        int followers = followersOf(u.id).size();
        o.addProperty("followers_count", followers);
        o.addProperty("my_fans_count", followers);
        o.addProperty("following_count", followingOf(u.id).size());
        int likesReceived = 0;
        for (Like l : likes) {
            Photo p = photos.get(l.photoId);
            if (p != null && p.userId == u.id) likesReceived++;
        }
        o.addProperty("likes_count", likesReceived);
        o.addProperty("photos_count", photosCount(u.id));
        o.addProperty("hot_score", (long) followers * 10 + likesReceived);
        o.addProperty("published_at", u.publishedAt);
        o.addProperty("use_invite_code", hasInviteCodes(u));
        addPlaces(o, u, viewer);
        return o;
    }

    /** Has the user invite codes (unused or used): the app then shows its invite-code entries. */
    static boolean hasInviteCodes(User u) {
        return !u.inviteCodes.isEmpty() || !u.usedInvites.isEmpty();
    }

    /**
     * Where the user posted from (UserInfoHeadView's map): the latest place as last_addr_and_gps
     * {addr, gps [lat, lng]}, the countries and cities counted, and one point per country (its
     * latest post's) in country_gps.
     */
    private void addPlaces(JsonObject o, User u, User viewer) {
        Map<String, JsonArray> countries = new LinkedHashMap<>();
        Set<String> cities = new LinkedHashSet<>();
        for (Photo p : photosNewestFirst()) {
            if (p.userId != u.id || !p.hasPlace || !visible(p, viewer)) continue;
            JsonObject geo = p.geoNew == null ? new JsonObject() : p.geoNew;
            JsonArray gps = new JsonArray();
            gps.add(p.lat);
            gps.add(p.lng);
            if (!o.has("last_addr_and_gps")) {
                JsonObject last = new JsonObject();
                last.addProperty("addr", ApiStandIn.first(ApiStandIn.s(geo, "lbs_city_name_en", "lbs_city_name_chs"), p.placeNameEn));
                last.add("gps", gps);
                o.add("last_addr_and_gps", last);
            }
            String country = ApiStandIn.s(geo, "lbs_country_id", "lbs_country_name_en", "lbs_country_name_chs");
            String city = ApiStandIn.s(geo, "lbs_city_id", "lbs_city_name_en", "lbs_city_name_chs", "lbs_locality_name");
            if (country != null && !countries.containsKey(country)) countries.put(country, gps);
            if (city != null) cities.add(country + "/" + city);
        }
        JsonArray points = new JsonArray();
        for (JsonArray gps : countries.values()) points.add(gps);
        o.add("country_gps", points);
        o.addProperty("country_count", countries.size());
        o.addProperty("city_count", cities.size());
    }

    /** TimelineBean (also read as PhotoBean) as the viewer sees it. */
    JsonObject photoJson(Photo p, User viewer, boolean withDetails) {
        User owner = users.get(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("user_id", p.userId);
        o.addProperty("story_id", p.id);
        o.addProperty("uuid", p.uuid);
        if (owner != null) {
            o.addProperty("user_screen_name", owner.screenName);
            o.addProperty("user_avatar", owner.avatar);
            o.addProperty("user_gender", owner.gender);
            o.addProperty("user_weibo_name", owner.shareNames.get("weibo"));
            o.addProperty("user_twitter_name", owner.shareNames.get("twitter"));
        }
        o.addProperty("is_following", viewer != null && isFollowing(viewer.id, p.userId));
        o.addProperty("text", p.text);
        o.addProperty("title", p.title);
        o.addProperty("web_url", p.web);
        JsonArray at = new JsonArray();
        for (String s : p.atUsers) at.add(s);
        o.add("at_users", at);
        o.addProperty("created_at", p.createdAt);
        o.addProperty("updated_at", p.createdAt);
        o.addProperty("published_at", p.publishedAt);
        o.addProperty("preview_url", p.previewUrl);
        o.addProperty("long_thumbnail_url", p.longThumbnailUrl);
        o.addProperty("video_url", p.videoUrl);
        o.addProperty("width", p.width);
        o.addProperty("height", p.height);
        o.addProperty("vtype", p.vtype);
        o.addProperty("fork_from_id", p.forkFromId);
        int likesCount = likesCount(p.id);
        int commentsCount = commentsCount(p.id);
        o.addProperty("likes_count", likesCount);
        o.addProperty("comments_count", commentsCount);
        o.addProperty("hot_score", likesCount * 2 + commentsCount * 3);
        o.addProperty("is_liked", viewer != null && likeOf(viewer.id, p.id) != null);
        o.addProperty("only_self_visible", p.onlySelfVisible);
        o.addProperty("is_publish", p.previewUrl != null ? 1 : 0);
        o.addProperty("geo_json", p.geoJson);
        if (p.hasPlace) {
            o.addProperty("place_lat", p.lat);
            o.addProperty("place_lng", p.lng);
        }
        o.addProperty("place_name_en", p.placeNameEn);
        o.addProperty("place_name_cn", p.placeNameCn);
        int joins = 0;
        for (String tag : p.tags) joins = Math.max(joins, tagCount(tag));
        o.addProperty("join_count", joins);
        o.add("ots", p.ots != null ? p.ots : new JsonArray());
        JsonArray in = new JsonArray();
        for (Album a : albums.values()) {
            if (a.photoIds.contains(p.id)) in.add(albumSummary(a));
        }
        o.add("albums", in);
        if (p.geoNew != null) {
            o.addProperty("geo_new", p.geoNew.toString());
            o.add("newDBLBSDataModel", p.geoNew);
        }
        JsonArray tags = new JsonArray();
        for (String tag : p.tags) tags.add(tag);
        o.add("tags", tags);
        if (withDetails) {
            JsonArray cs = new JsonArray();
            for (Comment c : commentsOf(p.id)) cs.add(commentJson(c, viewer));
            o.add("timeline_comments", cs);
            JsonArray ls = new JsonArray();
            for (Like l : likesOf(p.id)) ls.add(likeJson(l, viewer));
            o.add("timeline_likes", ls);
        }
        return o;
    }

    /** Comments of a photo, oldest first. */
    List<Comment> commentsOf(int photoId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.photoId == photoId) list.add(c);
        return list;
    }

    /** Likes of a photo, newest first. */
    List<Like> likesOf(int photoId) {
        List<Like> list = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).photoId == photoId) list.add(likes.get(i));
        return list;
    }

    int tagCount(String tag) {
        int n = 0;
        for (Photo p : photos.values()) {
            for (String t : p.tags) {
                if (t.equalsIgnoreCase(tag)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    JsonObject commentJson(Comment c, User viewer) {
        JsonObject o = new JsonObject();
        User u = users.get(c.userId);
        o.addProperty("id", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("photo_id", c.photoId);
        o.addProperty("comment_to_id", c.commentToId);
        o.addProperty("text", c.text);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.createdAt);
        o.addProperty("published_at", c.publishedAt);
        addAuthor(o, u, viewer);
        User to = commentTarget(c);
        if (to != null) {
            o.addProperty("comment_to_screen_name", to.screenName);
            o.addProperty("comment_to_avatar", to.avatar);
        }
        return o;
    }

    /** The author fields of a comment or like, as the viewer sees them; none for an unknown user. */
    void addAuthor(JsonObject o, User u, User viewer) {
        if (u == null) return;
        o.addProperty("user_screen_name", u.screenName);
        o.addProperty("user_avatar", u.avatar);
        o.addProperty("user_gender", u.gender);
        o.addProperty("is_following", viewer != null && isFollowing(viewer.id, u.id));
        o.addProperty("be_followed", viewer != null && isFollowing(u.id, viewer.id));
    }

    /** The user this comment replies to (the app sends the replied author's user id), or null. */
    User commentTarget(Comment c) {
        return c.commentToId <= 0 ? null : users.get(c.commentToId);
    }

    JsonObject likeJson(Like l, User viewer) {
        JsonObject o = new JsonObject();
        User u = users.get(l.userId);
        o.addProperty("id", l.id);
        o.addProperty("user_id", l.userId);
        o.addProperty("photo_id", l.photoId);
        o.addProperty("created_at", l.createdAt);
        o.addProperty("updated_at", l.createdAt);
        o.addProperty("published_at", l.publishedAt);
        addAuthor(o, u, viewer);
        return o;
    }

    JsonObject notificationJson(Notification n, User viewer) {
        JsonObject o = new JsonObject();
        User friend = users.get(n.friendId);
        o.addProperty("id", n.id);
        o.addProperty("notification_type", n.type);
        if (friend != null) {
            o.addProperty("friend_screen_name", friend.screenName);
            o.addProperty("friend_avatar", friend.avatar);
            o.addProperty("friend_gender", friend.gender);
            o.addProperty("is_following", isFollowing(viewer.id, friend.id));
        }
        o.addProperty("description", n.description);
        o.addProperty("created_at", n.createdAt);
        o.addProperty("published_at", n.publishedAt);
        Photo p = photos.get(n.photoId);
        if (p != null) {
            o.addProperty("photo_id", p.id);
            o.addProperty("photo_vtype", p.vtype);
            o.addProperty("photo_long_thumbnail", p.longThumbnailUrl != null ? p.longThumbnailUrl : p.previewUrl);
            o.addProperty("photo_width", p.width);
            o.addProperty("photo_height", p.height);
        }
        o.addProperty("album_id", n.albumId);
        return o;
    }

    JsonObject albumInfoJson(Album a, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("photos_count", a.photoIds.size());
        o.addProperty("user_size", a.members.size());
        JsonArray members = new JsonArray();
        for (int id : a.members) if (users.containsKey(id)) members.add(userJson(users.get(id), viewer));
        o.add("users", members);
        JsonArray invited = new JsonArray();
        for (int id : a.invited) if (users.containsKey(id) && !a.members.contains(id)) invited.add(userJson(users.get(id), viewer));
        o.add("invite_users", invited);
        return o;
    }

    static JsonElement str(String value) {
        return value == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(value);
    }

    /** An album as lists name it: id, name and its counts of photos and members. */
    static JsonObject albumSummary(Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("photos_count", a.photoIds.size());
        o.addProperty("user_size", a.members.size());
        return o;
    }
}
