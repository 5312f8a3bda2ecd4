/*
 * Runs user and tag searches through SearchRequestManager and delivers the outcome to an
 * IControllerCallback. Each of the three request outcomes (success, server error, network failure)
 * posts its work to a Handler on the main looper, so parsing and every callback call happen on the
 * UI thread. User results are turned into UserCardEntity cards, their avatars are prefetched, and
 * the last user's id is returned as the paging cursor. Tag results are passed through as parsed,
 * with no cursor. A null callback is accepted, and the search then runs without reporting
 * anything.
 */
package com.lanredor.academy.onetake.controller;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.SearchRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchController {
    /**
     * The cursor handed back is the id of the last user in the response, or -1 when no users were
     * parsed; the last-page flag is true exactly when it stays -1. For example, users with ids 10,
     * 7 and 3 give cursor 3 and last-page false, while an empty array gives -1 and true.
     */
    public static void searchUsers(String keyword, int index, long cursorId, final IControllerCallback<List<UserCardEntity>> callback) {
        SearchRequestManager.searchUsers(keyword, index, cursorId, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray jsonArray) {
                // The Handler is bound to the main looper, so the parsing and callback code below
                // runs on the UI thread whichever thread delivered onSuccess.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    List<UserCardEntity> result = new ArrayList<>();
                    // The lambda is parseList's error hook; it reports a bare VolleyError through
                    // failure.
                    List<UserBean> userList = UserBean.parseList(jsonArray.toString(), () -> {
                        if (callback != null)
                            callback.failure(new VolleyError());
                    });
                    long newCursorId = -1;
                    // Cards are built only when isValidate accepts the parsed list; otherwise
                    // result stays empty and the cursor stays -1.
                    if (TextUtil.isValidate(userList)) {
                        for (UserBean user : userList) {
                            UserCardEntity userCardEntity = new UserCardEntity(user.avatar, user.screen_name, user.is_following, user.gender, user.id,
                                    user.be_followed ? 1 : 0, user.is_blocked);
                            userCardEntity.setUserBean(user);
                            result.add(userCardEntity);
                            // This is overwritten on every pass, so after the loop it holds the id
                            // of the last user in the response.
                            newCursorId = user.id;
                        }
                        if (TextUtil.isValidate(result)) {
                            // Each avatar URL is prefetched into the bitmap cache, so the images
                            // can already be cached when the cards are shown.
                            for (UserCardEntity card : result)
                                PreDownloadUtil.prefetchMainToBitmapCache(card.getAvatarUrl());
                        }
                    }
                    // success gets the raw JSON text along with the cards, and newCursorId == -1
                    // serves as the last-page flag.
                    if (callback != null)
                        callback.success(result, jsonArray.toString(), newCursorId, newCursorId == -1);
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base handling runs first on the calling thread; only the forwarding to
                // callback is moved to the main thread.
                super.error(errorBean);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (callback != null)
                        callback.error(errorBean);
                });
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Same pattern as error: super runs first, then the VolleyError is forwarded
                // unchanged on the main thread.
                super.onFailure(volleyError);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (callback != null)
                        callback.failure(volleyError);
                });
            }
        });
    }

    /**
     * page and cursor_id only go into the request; success always reports cursor -1 and last-page
     * true, so no later cursor is derived from the tag results.
     */
    public static void searchTags(String tag_name, int page, long cursor_id, final IControllerCallback<List<PublishTagBean>> callback) {
        SearchRequestManager.searchTags(tag_name, page, cursor_id, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray jsonArray) {
                // Logs the request parameters and the raw response at error level under the "tmq"
                // tag before any parsing.
                LogUtil.e("tmq",tag_name+"=name="+page+"=page="+cursor_id+"=curson_id");
                LogUtil.e("tmq",jsonArray.toString()+"jsonArray");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    // A parse failure is reported as a bare VolleyError through failure, as in
                    // searchUsers.
                    List<PublishTagBean> result= PublishTagBean.parseList(jsonArray.toString(), () -> {
                        if (callback != null)
                            callback.failure(new VolleyError());
                    });
                    TextUtil.isValidate(result);
                    if (callback != null)
                        callback.success(result, jsonArray.toString(), -1, true);
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (callback != null)
                        callback.error(errorBean);
                });
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (callback != null)
                        callback.failure(volleyError);
                });
            }
        });
    }
}
