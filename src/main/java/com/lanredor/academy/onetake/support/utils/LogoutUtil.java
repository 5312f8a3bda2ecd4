/*
 * Clears all local sign-in state in one fixed order. First it resets the app's login flag and
 * GlobalHelper, then the stored third-party login flags and tokens, then the user's database
 * tables. Only after all of that does it post a LogoutMessageEvent on the default EventBus.
 * Subscribers handling the event therefore find the stores already emptied.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.database.task.BatchTagDbTask;
import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.database.task.IMMsgDbTask;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.database.task.NotificationDbTask;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.twitter.TwitterSignInManager;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;

import de.greenrobot.event.EventBus;

/**
 * Local logout: forgets the signed-in user, the third-party sign-ins and the user's cached lists,
 * then tells the screens with a LogoutMessageEvent.
 */
public class LogoutUtil {

    /**
     * Preference keys that are set to false on logout; a new third-party login flag is only
     * cleared if its key is added to this array.
     */
    static final String[] THIRD_PARTY_LOGIN_FLAGS = {
            "is_weixin_login", "is_weibo_login", "is_qq_login", "is_facebook_login", "is_twitter_login"};

    public static void Logout() {
        App.setLoginStateInfo(false);
        GlobalHelper.clear();
        for (String flag : THIRD_PARTY_LOGIN_FLAGS) {
            SharedPrefUtil.setAppInfoBoolean(flag, false);
        }
        AccessTokenKeeper.clear(App.getContext());
        TwitterSignInManager.getInstance().clearToken();

        BatchUserDbTask.deleteAllBatchUserTable();
        BatchTagDbTask.deleteAllBatchTagTable();
        NotificationDbTask.deleteAllNotificationTable();
        IMMsgDbTask.deleteAll();
        IMUserDbTask.deleteAll();

        // Posted last, so any subscriber that reloads data does so against the cleared tables and
        // tokens.
        EventBus.getDefault().post(new LogoutMessageEvent());
    }
}
