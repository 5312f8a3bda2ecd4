/*
 * Handles the reply to adding media to an album, chosen from the album select dialog. On success
 * it asks the fragment for the ids left from a partial request; if there are some, it starts
 * another partial request and stops. Otherwise it posts to the fragment's handler a step that
 * picks a message from the parsed reply, refreshes the user when a new album was made, and ends
 * the select flow. Error and failure show the network tip and post the same ending: a
 * ShowAlbumSelectBarEvent, clearing the album's loading flag, refreshing and dismissing the
 * dialog.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AddToAlbumCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class MeTabFragment$33 extends IControllerCallback<String> {
    /**
     * The album row whose loading flag is cleared on every outcome.
     */
    final HistoryAlbumBean val$historyAlbumBean;
    final MeTabFragment this$0;
    /**
     * Media kind for the message text: 0 selects the GIFs wording, 1 photos and 2 videos.
     */
    final int val$shareType;

    MeTabFragment$33(MeTabFragment this$0, int i, HistoryAlbumBean historyAlbumBean) {
        this.this$0 = this$0;
        this.val$shareType = i;
        this.val$historyAlbumBean = historyAlbumBean;
    }

    public void success(String data, final String _requestUrl, long _requestCode, boolean _cacheFlag) {
        super.success(data, _requestUrl, _requestCode, _cacheFlag);
        // A null or empty list means no partial request is pending, so the flow finishes; a
        // non-empty list goes on to partlyRequest below.
        ArrayList<Integer> succeeded_photo_ids = this.this$0.getPartlyParam();
        if (succeeded_photo_ids == null || succeeded_photo_ids.size() == 0) {
            // Posted to mHandler so the dialog and message work run through that handler's thread
            // rather than the caller's.
            this.this$0.mHandler.post(new Runnable() {
                public void run() {
                    List<Integer> succeeded_photo_ids = ((AddToAlbumCallback) new Gson().fromJson(_requestUrl, new MeTabFragment$33$1(MeTabFragment$33.this).getType())).succeeded_photo_ids;
                    String successMessage;
                    // An empty or missing succeeded_photo_ids list in the parsed reply takes the
                    // alert path that uses the ALERT_3_ALBUMS_ALREADY text; any non-empty list
                    // shows the success text instead.
                    if (succeeded_photo_ids == null || succeeded_photo_ids.size() == 0) {
                        successMessage = "";
                        // Each branch fills the same format with a media name; for example
                        // shareType 2 outside a Chinese locale passes the videos name through
                        // captureName before formatting. A value other than 0, 1 or 2 matches no
                        // branch, so the blank message set above is shown.
                        if (MeTabFragment$33.this.val$shareType == 0) {
                            successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), new Object[]{App.getResource().getString(R.string.MEDIA_TYPE_GIFS)});
                        } else if (MeTabFragment$33.this.val$shareType == 1) {
                            // In a Chinese locale the photos name is used unchanged; other locales
                            // pass it through captureName.
                            if (LocaleUtil.isChinese()) {
                                String photosName = App.getResource().getString(R.string.MEDIA_TYPE_PHOTOS);
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), new Object[]{photosName});
                            } else {
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), new Object[]{MeTabFragment$33.this.this$0.captureName(App.getResource().getString(R.string.MEDIA_TYPE_PHOTOS))});
                            }
                        } else if (MeTabFragment$33.this.val$shareType == 2) {
                            if (LocaleUtil.isChinese()) {
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), new Object[]{App.getResource().getString(R.string.MEDIA_TYPE_VIDEOS)});
                            } else {
                                successMessage = String.format(App.getResource().getString(R.string.ALERT_3_ALBUMS_ALREADY), new Object[]{MeTabFragment$33.this.this$0.captureName(App.getResource().getString(R.string.MEDIA_TYPE_VIDEOS))});
                            }
                        }
                        AppMessage.makeAlertText(MeTabFragment$33.this.this$0.getActivity(), successMessage).show();
                    } else {
                        AppMessage.makeSuccessText(MeTabFragment$33.this.this$0.getActivity(), App.getResource().getString(R.string.ALERT_ADD_TO_ALBUM_SUCCEED)).show();
                    }
                    // getUser is called only after a new album was created; a
                    // NumberFormatException from it is printed, and the remaining steps still run.
                    if (MeTabFragment$33.this.this$0.mIsNewAlbum) {
                        try {
                            MeTabFragment$33.this.this$0.getUser();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // These four steps are the common ending of every outcome: announce the select
                    // bar with mode 2, clear the album's loading flag, refresh the dialog so the
                    // row updates, then dismiss it.
                    EventBus.getDefault().post(new ShowAlbumSelectBarEvent(MeTabFragment$33.this.this$0.mActivityFrom, 2));
                    MeTabFragment$33.this.val$historyAlbumBean.loading = false;
                    MeTabFragment$33.this.this$0.mSelectAlbumDialog.notifyDataSetChanged();
                    MeTabFragment$33.this.this$0.mSelectAlbumDialog.dismiss();
                }
            });
            return;
        }
        // Passes the remaining ids with the fragment's mShareType; the reply to that call, not
        // this one, finishes the flow.
        this.this$0.partlyRequest(this.val$historyAlbumBean, succeeded_photo_ids, this.this$0.mShareType);
    }

    public void error(ErrorBean error) {
        super.error(error);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        // The tip is shown before the posted cleanup, so the dialog closes and loading clears even
        // after a server error.
        this.this$0.mHandler.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ShowAlbumSelectBarEvent(MeTabFragment$33.this.this$0.mActivityFrom, 2));
                MeTabFragment$33.this.val$historyAlbumBean.loading = false;
                MeTabFragment$33.this.this$0.mSelectAlbumDialog.notifyDataSetChanged();
                MeTabFragment$33.this.this$0.mSelectAlbumDialog.dismiss();
            }
        });
    }

    public void failure(VolleyError error) {
        super.failure(error);
        ErrorMsgUtil.NetErrorTip(this.this$0.getActivity());
        // Same ending as the error path, for a network failure.
        this.this$0.mHandler.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ShowAlbumSelectBarEvent(MeTabFragment$33.this.this$0.mActivityFrom, 2));
                MeTabFragment$33.this.val$historyAlbumBean.loading = false;
                MeTabFragment$33.this.this$0.mSelectAlbumDialog.notifyDataSetChanged();
                MeTabFragment$33.this.this$0.mSelectAlbumDialog.dismiss();
            }
        });
    }
}
