/*
 * Handles the result of a history-albums request for an activity and publishes it as a sticky
 * HistoryAlbumsEvent on the default EventBus.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.HistoryAlbumsEvent;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity in order to post work to its UI thread; every override first calls the
 * superclass.
 */
final class HomeTabActivity$13 extends IControllerCallback<List<HistoryAlbumBean>> {
    final  Activity activity;
    HomeTabActivity$13(Activity activity) {
        super();
        this.activity = activity;
    }

    public void success(List<HistoryAlbumBean> historyAlbumBeans, String message, long lastEvaluatedKey, boolean isEnd) {
        super.success(historyAlbumBeans, message, lastEvaluatedKey, isEnd);
        // A sticky post keeps the last event for subscribers that register later; when
        // TextUtil.isValidate rejects the list, a new empty ArrayList is sent instead, so an event
        // is posted on every success.
        if(TextUtil.isValidate(historyAlbumBeans)) {
            EventBus.getDefault().postSticky(new HistoryAlbumsEvent(historyAlbumBeans));
        }
        else {
            EventBus.getDefault().postSticky(new HistoryAlbumsEvent(new ArrayList<HistoryAlbumBean>()));
        }
    }

    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // On error and on failure only the superclass handling has effect; the runnables are empty
        // and no event is posted.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }
}
