/*
 * Turns a tapped push notification into the screen it points to. onReceive pulls a
 * CustomContentBean from the intent and hands it to startActivities. startActivities sets
 * mIsFromNotification, decodes the bean's p with Base62 and picks an intent builder by the bean's
 * n; values of n without a case open nothing. Each built intent goes through toIntent, which looks
 * for a running task of this package. If that task's top activity declares CATEGORY_ONETAKE_EDIT,
 * the top activity is brought back and the target is dropped. Otherwise HomeTabActivity and the
 * target start together, with the home tabs placed beneath the target.
 */
package com.lanredor.academy.onetake.push.Receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.support.base62.Base62;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.album.AlbumDetailActivity;
import com.lanredor.academy.onetake.ui.activity.article.ArticleActivity;
import com.lanredor.academy.onetake.ui.activity.giphy.GiphyResultsActivity;
import com.lanredor.academy.onetake.ui.activity.im.IMSessionActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;
import com.lanredor.academy.onetake.ui.activity.store.FilterStoreListActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserActivity;

import java.util.HashMap;
import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver{

    /**
     * Custom category that getAllOnetakeEditActivities queries; activities declaring it are
     * resumed by toIntent instead of being covered by the notification target.
     */
    public static final String CATEGORY_ONETAKE_EDIT = "android.intent.category.ONETAKE_EDIT";
    /**
     * Extra key under which the broadcast carries the parcelled CustomContentBean.
     */
    public static final String CustomContentBeanIntent = "custom_content_bean_intent";
    /**
     * Static and process-wide; set to true for every non-null bean and never cleared in this
     * class.
     */
    public static boolean mIsFromNotification = false;

    public NotificationClickReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomContentBean customContentBean = intent.getParcelableExtra(CustomContentBeanIntent);

        startActivities(context, customContentBean);
    }

    public static void startActivities(Context context, CustomContentBean customContentBean) {
        // A null bean returns before the flag is set, so nothing changes.
        if(customContentBean == null){
            return;
        }
        mIsFromNotification = true;
        Base62 base62 = new Base62();
        // p is decoded for every n, even for cases that ignore mediaID; the long result is
        // narrowed to int.
        int mediaID = (int) base62.decodeBase62(customContentBean.p);

        // Cases 1, 3 and 6 and cases 2, 5 and 7 open the same picture screen and differ only in
        // the scroll-to-bottom flag, which is true for the first group.
        switch (customContentBean.n) {
            case 0:
            case 4:
                toIntent(context,getUserActivityIntent(context, customContentBean.f));
                break;
            case 1:
            case 3:
            case 6:
                toIntent(context,getPictureActivityIntent(context, mediaID, true));
                break;
            case 2:
            case 5:
            case 7:
                toIntent(context,getPictureActivityIntent(context, mediaID, false));
                break;
            case 10:
                // Cases 10, 11 and 12 behave the same: they decode a rather than p, and a decoded
                // value of 0 opens nothing.
                long albumID = base62.decodeBase62(customContentBean.a);
                if(albumID != 0){
                    toIntent(context,toAlbumDetailActivity(context, albumID));
                }
                break;
            case 11:
                long checkinAlbumID = base62.decodeBase62(customContentBean.a);
                if(checkinAlbumID != 0){
                    toIntent(context,toAlbumDetailActivity(context, checkinAlbumID));
                }
                break;
            case 12:
                long leaderAlbumId = base62.decodeBase62(customContentBean.a);
                if(leaderAlbumId != 0){
                    toIntent(context,toAlbumDetailActivity(context, leaderAlbumId));
                }
                break;
            case 13:
                toIntent(context,toArticleActivity(context, customContentBean.r));//微文
                break;
            case 14:
                toIntent(context,toGiphyResultActivity(context, customContentBean.k));
                break;
            case 15:
                toIntent(context,toIMSessionActivity(context, customContentBean));//私信聊天
                break;
            case 16:
                toIntent(context, toFilterStoreActivity(context));
                break;
        }
    }

    private static Intent toGiphyResultActivity(Context context, String keyword) {
        Intent intent = new Intent(context, GiphyResultsActivity.class);
        intent.putExtra("name", keyword);
        intent.putExtra("type", "keyword");
        intent.putExtra("search_key", keyword);
        intent.putExtra("is_from_libiary", 3);
        // FLAG_ACTIVITY_NEW_TASK is required because these intents are started from a receiver or
        // service context, not an Activity; every builder below sets it for the same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void toIntent(Context context, Intent intent) {

        // Null means no listed task belongs to this package; that case and a top activity without
        // the edit category build the same two-activity stack.
        ActivityManager.RunningTaskInfo recentInfo = isRunningAppProcesses(context);
        if(TextUtil.isValidate(recentInfo)){
            //应用任务正在运行
            HashMap<Integer, String> allOnetakeEditActivities = getAllOnetakeEditActivities(context);
            // On a match, the notification target is not opened at all; the top activity is
            // relaunched with SINGLE_TOP so the existing instance comes forward.
            if(allOnetakeEditActivities.containsValue(recentInfo.topActivity.getClassName())){
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                // The class name is rebuilt as the package name plus the short class name.
                intent1.setComponent(new ComponentName(recentInfo.topActivity.getPackageName(),recentInfo.topActivity.getPackageName() + recentInfo.topActivity.getShortClassName()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent1);
            }else {
                intent.putExtra("INTENT_FROM_NOTIFICATION",true);
                // In startActivities the last intent ends up on top, so Back from the target
                // returns to HomeTabActivity instead of leaving the app.
                context.startActivities(new Intent[]{getHomeTabActivityIntent(context), intent});
            }
        }else {
            intent.putExtra("INTENT_FROM_NOTIFICATION", true);
            context.startActivities(new Intent[]{getHomeTabActivityIntent(context), intent});
        }
    }


    /**
     * Finds activities matching ACTION_MAIN with CATEGORY_ONETAKE_EDIT. The keys are only list
     * positions 0 to N-1, so callers use the values; no matches give an empty map, and then
     * toIntent always opens the target.
     */
    private static HashMap<Integer, String> getAllOnetakeEditActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(CATEGORY_ONETAKE_EDIT);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        HashMap<Integer, String> actMap = new HashMap<>();
        final int N = infos.size();
        for (int i = 0; i < N; ++i) {
            ResolveInfo info = infos.get(i);
            actMap.put(i, info.activityInfo.name);
        }
        return actMap;

    }

    /**
     * SINGLE_TOP reuses a HomeTabActivity that is already on top instead of stacking a second one;
     * CLEAR_WHEN_TASK_RESET is set together with NEW_TASK.
     */
    public static Intent getHomeTabActivityIntent(Context context) {
        Intent homeTabActivityIntent = new Intent(context, HomeTabActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            homeTabActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            homeTabActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return homeTabActivityIntent;
    }

    public static Intent getUserActivityIntent(Context context, String screen_name) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("activity_user_screen_name", screen_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static Intent getPictureActivityIntent(Context context, int mediaID, boolean is_scroll_bottom) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("timeline_photo_id", mediaID);
        // Notification taps always open the picture screen with timeline_is_chain set to false.
        intent.putExtra("timeline_is_chain", false);
        intent.putExtra("picture_is_scroll_bottom", is_scroll_bottom);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent toAlbumDetailActivity(Context context, long albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("ALBUM_ID", albumId);
        intent.putExtra("FROM_NOTIFICATION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent toArticleActivity(Context context, String article_id) {
        Intent intent = new Intent(context, ArticleActivity.class);
        // Only article_id is filled; the rest of the TimelineBean keeps its defaults. The cast
        // selects the Parcelable overload of putExtra.
        TimelineBean timelineBean = new TimelineBean();
        timelineBean.article_id = article_id;
        intent.putExtra("ARTICLE_BEAN_INTENT", (Parcelable) timelineBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent toIMSessionActivity(Context context, CustomContentBean customContentBean) {
        Intent intent = new Intent(context, IMSessionActivity.class);
        // The local row is read before updateUserUnReadCount runs; a missing row is replaced by a
        // blank IMUserBean, so its fields give defaults.
        IMUserBean imUserByUserId = IMUserDbTask.getImUserByUserId(customContentBean.temp_u);
        IMController.updateUserUnReadCount(customContentBean.temp_u);
        if(imUserByUserId == null){
            imUserByUserId = new IMUserBean();
        }
        // Name, avatar, blocked and fold come from the push bean; draft, gender, unread count,
        // first_kafka_id and user_id come from the local row.
        IMChatBean imChatBean = new IMChatBean(imUserByUserId.draft,customContentBean.f,customContentBean.avatar,imUserByUserId.gender,imUserByUserId.unread_count,customContentBean.is_blocked, customContentBean.fold,imUserByUserId.first_kafka_id,imUserByUserId.user_id);
        intent.putExtra("imchatbean", imChatBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent toFilterStoreActivity(Context context) {
        Intent intent = new Intent(context, FilterStoreListActivity.class);
        intent.putExtra("intent_come_from", "come_from_notify");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Cancels every notification this app has posted; both branches make the same call.
     */
    public static void clearNotification(Context context){
        if(App.isMIUI()){
            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * 获取当前的应用是否处于运行态
     */
    public static ActivityManager.RunningTaskInfo isRunningAppProcesses(Context context) {
        // Returns the first entry from getRunningTasks whose top activity's package name contains
        // this app's package name, or null when activityManager is null or no task matches.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        if(activityManager != null){
            runningTasks = activityManager
                    .getRunningTasks(220);
            if (runningTasks != null && runningTasks.size() > 0) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    if(TextUtil.isValidate(runningTaskInfo) && runningTaskInfo.topActivity.getPackageName().contains(context.getPackageName()))
                        return runningTaskInfo;
                }
            }
        }
        return null;
    }

}
