/*
 * Stand-in for ShareSDK's Platform: authorisation, user info, friend list and sharing complete for
 * a local stand-in account of the platform and are reported to the listener on the main thread
 * (read when the result is delivered, so it may be set just after the call); what is shared is kept
 * (ShareSDK.getSharedRecords). No client app, no network.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;

    /** Token lifetime of the stand-in account in seconds (30 days). */
    protected static final long EXPIRES_IN = 30L * 24 * 3600;

    /** Parameters of one share. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setFilePath(String filePath) {
            params.put("filePath", filePath);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** Numeric id of the platform's stand-in account. */
    protected String standInUserId() {
        return String.valueOf(4000000000L + (getName().hashCode() & 0x7fffffff) % 1000000);
    }

    /** Signs the stand-in account in and returns its token; the Weibo platform uses the Weibo stand-in. */
    protected String[] issueToken() {
        return new String[]{UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), null};
    }

    public PlatformDb getDb() {
        return ShareSDK.dbOf(getName());
    }

    /** The stand-in client is always there. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return getDb().isValid();
    }

    /**
     * The flag is stored but never read, so authorisation here is the same either way, unlike
     * ShareSDK, where disabling SSO forces web login.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Issues a token locally with no login screen, unlike ShareSDK, which opens the platform's
     * client or web page.
     */
    public void authorize() {
        signIn();
        deliver(ACTION_AUTHORIZING, null);
    }

    public void showUser(String account) {
        if (!isAuthValid()) {
            signIn();
        }
        PlatformDb db = getDb();
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.getUserId());
        user.put("name", db.getUserName());
        user.put("screen_name", db.getUserName());
        user.put("profile_image_url", "");
        deliver(ACTION_USER_INFOR, user);
    }

    /** The stand-in account follows nobody: the "users" list is empty. */
    public void listFriend(int count, int page, String account) {
        if (!isAuthValid()) {
            signIn();
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("users", new ArrayList<HashMap<String, Object>>());
        res.put("total_count", 0);
        deliver(ACTION_GETTING_FRIEND_LIST, res);
    }

    public void share(ShareParams params) {
        if (!isAuthValid()) {
            signIn();
        }
        ShareSDK.record(getName(), params == null ? new HashMap<String, Object>() : params.toMap());
        deliver(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * `removeCookie` is ignored here.
     */
    public void removeAccount(boolean removeCookie) {
        getDb().removeAccount();
    }

    private void signIn() {
        String[] token = issueToken();
        PlatformDb db = getDb();
        db.put("token", token[0]);
        db.put("secret", token[1]);
        if (token[2] != null) {
            db.put("refresh_token", token[2]);
        }
        db.put("expiresIn", String.valueOf(EXPIRES_IN));
        db.put("expiresTime", String.valueOf(System.currentTimeMillis() + EXPIRES_IN * 1000L));
        db.put("userID", standInUserId());
        db.put("nickname", "standin_" + getName().toLowerCase());
        db.put("icon", "");
    }

    /**
     * Only `onComplete` is ever called; this stub never reports an error or a cancel.
     */
    private void deliver(final int action, final HashMap<String, Object> res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }
}
