/*
 * Stand-in for ShareSDK: hands out the stand-in platforms by name (one instance per name), keeps each
 * platform's signed-in account and every share made through them. No network.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tumblr.Tumblr;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** One share: the platform name, the share parameters and the time in ms. */
    public static final class SharedRecord {
        public final String platform;
        public final HashMap<String, Object> params;
        public final long time;

        SharedRecord(String platform, HashMap<String, Object> params, long time) {
            this.platform = platform;
            this.params = params;
            this.time = time;
        }
    }

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, PlatformDb> DBS = new HashMap<>();
    private static final List<SharedRecord> SHARED = Collections.synchronizedList(new ArrayList<SharedRecord>());

    /** The platform of that name, or null for a name the stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Twitter.NAME.equals(name)) {
                platform = new Twitter();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (Instagram.NAME.equals(name)) {
                platform = new Instagram();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Facebook.NAME.equals(name)) {
                platform = new Facebook();
            } else if (Tumblr.NAME.equals(name)) {
                platform = new Tumblr();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Every share so far, oldest first. */
    public static List<SharedRecord> getSharedRecords() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    static synchronized PlatformDb dbOf(String name) {
        PlatformDb db = DBS.get(name);
        if (db == null) {
            db = new PlatformDb(name);
            DBS.put(name, db);
        }
        return db;
    }

    static void record(String platform, HashMap<String, Object> params) {
        SHARED.add(new SharedRecord(platform, params, System.currentTimeMillis()));
    }
}
