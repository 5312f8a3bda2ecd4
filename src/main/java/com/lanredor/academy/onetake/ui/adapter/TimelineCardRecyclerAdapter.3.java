package com.lanredor.academy.onetake.ui.adapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.EmptyLoadTarget;
import com.lanredor.academy.onetake.glide.EmptyProgressTarget;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private static int NoShareType = 0;
    private static int WechatShareType = 1;
    private static int WeiboShareType = 2;
    private static int QQShareType = 3;
    private static int WechatMomentsType = 4;

    private int mCurrentShareType = NoShareType;
    private ShareActionSheetDialog mShareActionSheetDialog;
    private Timer mTimer;

    private OnRetry onRetry;

    public interface OnRetry {
        void retry();
    }

    private int IMType;

    /**
     * Prefetches for the next video cards (view type 220) after currentIndex, stopping once three
     * have been found; other card types are skipped but do not count toward the three.
     */
    private void preLoadVideoSource(int currentIndex) {
        int videoCardCounts = 0;
        // Any exception, such as a card whose TimelineBean is null, ends the whole prefetch
        // quietly; the cards already handled keep their requests.
        try {
            for (int i = currentIndex + 1; i < getCards().size(); i++) {
                TimeLineCardEntity nextCardEntity = getCards().get(i);
                int currentCardType = nextCardEntity.getViewType();
                if (currentCardType == 220) {
                    videoCardCounts++;
                    TimelineBean cardTimelineBean = nextCardEntity.getTimelineBean();
                    if (TextUtil.isValidate(cardTimelineBean.preview_url)) {
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(cardTimelineBean.preview_url));
                    }
                    if (TextUtil.isValidate(nextCardEntity.getAvatarUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(nextCardEntity.getAvatarUrl());
                    }
                    if (TextUtil.isValidate(nextCardEntity.getPhotoUrl())) {
                        // The target is bound to a throwaway View so Glide has somewhere to
                        // deliver; the downloaded File itself is not shown here.
                        EmptyProgressTarget progressTarget = new EmptyProgressTarget(nextCardEntity.getPhotoId(), new EmptyLoadTarget(nextCardEntity.getPhotoId(), new View(getActivity())));
                        progressTarget.setModel(nextCardEntity.getPhotoUrl());
                        // DiskCacheStrategy.SOURCE keeps the original bytes on disk, and
                        // CacheKeyGlideUrl supplies the cache key, so a later load of the same
                        // photo URL can hit this entry.
                        Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(nextCardEntity.getPhotoUrl())).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressTarget);
                    }
                    // The counter only rises on 220 cards, so the loop may scan far past three
                    // positions when video cards are sparse.
                    if (videoCardCounts == 3) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the video-specific prefetch first, then a second pass over the next three cards of any
     * type; a 220 card in that window is therefore requested twice.
     */
    private void preLoadSource(int currentIndex) {
        preLoadVideoSource(currentIndex);
        try {
            int size = getCards().size();
            int start = currentIndex + 1;
            if (start < size) {
                // preload at most the next three cards
                int end = size - start > 3 ? start + 3 : size;
                for (int i = start; i < end; i++) {
                    TimeLineCardEntity nextCardEntity = getCards().get(i);
                    int currentCardType = nextCardEntity.getViewType();

                    switch (currentCardType) {
                        case 222:
                            TimelineBean cardTimelineBean = nextCardEntity.getTimelineBean();
                            if (cardTimelineBean != null) {
                                if (TextUtil.isValidate(cardTimelineBean.users)) {
                                    List<UserBean> users = cardTimelineBean.users;
                                    // Avatars for at most the first five users of a 222 card; a
                                    // list of two loads two.
                                    int needLoadCount = 5;
                                    if (users.size() > 5) {
                                        needLoadCount = 5;
                                    } else {
                                        needLoadCount = users.size();
                                    }
                                    for (int index = 0; index < needLoadCount; index++) {
                                        UserBean userBean = users.get(index);
                                        String smallAvatarUrl = userBean.avatar;
                                        if (TextUtil.isValidate(smallAvatarUrl)) {
                                            // Appends the thumbnail size suffix to the avatar URL,
                                            // so the cached key is the sized variant rather than
                                            // the bare avatar.
                                            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", smallAvatarUrl, ImageUtil.getAvatarThumbnailsSize()));
                                        }
                                    }
                                }
                                if (TextUtil.isValidate(cardTimelineBean.photos)) {
                                    List<TimelineBean> timelineBeans = cardTimelineBean.photos;
                                    // At most four long thumbnails per 222 card.
                                    int needLoadCount = 4;
                                    if (timelineBeans.size() > 4) {
                                        needLoadCount = 4;
                                    } else {
                                        needLoadCount = cardTimelineBean.photos.size();
                                    }
                                    for (int j = 0; j < needLoadCount; j++) {
                                        TimelineBean timeline = cardTimelineBean.photos.get(j);
                                        String longBitmapUrl = null;
                                        // When isNull holds the raw value is kept and the
                                        // isValidate check below then decides whether anything is
                                        // fetched; only a present URL gets the size suffix.
                                        if (TextUtil.isNull(timeline.long_thumbnail_url)) {
                                            longBitmapUrl = timeline.long_thumbnail_url;
                                        } else {
                                            longBitmapUrl = String.format("%1$s%2$s", timeline.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                        }
                                        if (TextUtil.isValidate(longBitmapUrl)) {
                                            PreDownloadUtil.prefetchMainToBitmapCache(longBitmapUrl);
                                        }
                                    }
                                }
                            }
                            break;
                        case 220:
                        case 238:
                            String previewUrl = nextCardEntity.getTimelineBean().preview_url;
                            if (TextUtil.isValidate(previewUrl)) {
                                // vtype 1 switches the preview to the image-type URL form; any
                                // other vtype uses the regular preview URL.
                                boolean isBootImgUrl = nextCardEntity.getTimelineBean().vtype == 1;
                                PreDownloadUtil.prefetchMainToBitmapCache(isBootImgUrl ? ImageUtil.getImageTypeUrl(previewUrl) : ImageUtil.getPreviewUrl(previewUrl));
                            }
                            if (TextUtil.isValidate(nextCardEntity.getAvatarUrl())) {
                                PreDownloadUtil.prefetchMainToBitmapCache(nextCardEntity.getAvatarUrl());
                            }
                            if (TextUtil.isValidate(nextCardEntity.getPhotoUrl())) {
                                EmptyProgressTarget progressTarget = new EmptyProgressTarget(nextCardEntity.getPhotoId(), new EmptyLoadTarget(nextCardEntity.getPhotoId(), new View(getActivity())));
                                progressTarget.setModel(nextCardEntity.getPhotoUrl());
                                Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(nextCardEntity.getPhotoUrl())).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressTarget);
                            }
                            break;

                        case 212:
                            DiscoverBean discoverBean = nextCardEntity.getDiscoverBean();
                            if (discoverBean != null) {
                                TimelineBean cardTimelineBean2 = discoverBean.item;
                                if (cardTimelineBean2 != null && TextUtil.isValidate(cardTimelineBean2.photos)) {
                                    List<TimelineBean> mTimelineBeans = cardTimelineBean2.photos;
                                    // Discover cards (212) prefetch at most three long thumbnails,
                                    // one fewer than 222 cards.
                                    int needLoadCount = mTimelineBeans.size() > 3 ? 3 : mTimelineBeans.size();
                                    for (int j = 0; j < needLoadCount; j++) {
                                        TimelineBean timeline = cardTimelineBean2.photos.get(j);
                                        String longBitmapUrl = null;
                                        if (TextUtil.isNull(timeline.long_thumbnail_url)) {
                                            longBitmapUrl = timeline.long_thumbnail_url;
                                        } else {
                                            longBitmapUrl = String.format("%1$s%2$s", timeline.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                        }
                                        if (TextUtil.isValidate(longBitmapUrl)) {
                                            PreDownloadUtil.prefetchMainToBitmapCache(longBitmapUrl);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<TimeLineCardEntity> getAllDatas() {
        return getCards();
    }

    @Override
    public void callNotifyItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Returns the index of the first YouTube link in text, trying the full domain before the short
     * form, or -1 when text fails isValidate or holds neither.
     */
    private int checkContainYoutubeLink(String text) {
        int result = -1;
        if (TextUtil.isValidate(text)) {
            result = text.indexOf("https://www.youtube.com/");
            if (result < 0) {
                result = text.indexOf("https://youtu.be");
            }
        }
        return result;
    }

    /**
     * Only a logged-in user sees the confirm dialog. mediaType 0, 1 and 2 pick the GIF, photo and
     * video wording; any other value leaves the message empty but still shows the dialog.
     */
    final void changeToPublicOrPrivate(TimeLineCardEntity timeLineCard, int itemPosition, String text, int mediaType) {
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        } else {
            String message = "";
            if (mediaType == 0) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
            } else if (mediaType == 1) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
            } else if (mediaType == 2) {
                message = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_TURN_TO_PUBLIC), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
            }

            new IOSAlertDialog(getActivity()).builder()
                    .setTitle(App.getContext().getResources().getString(R.string.POPUP_TITLE_TURN_TO_PUBLIC))
                    .setMsg(message)
                    .setPositiveButtonForRequest((view, alertDialog) -> {
                        changePrivacyState(timeLineCard, alertDialog, itemPosition);
                    })
                    .setNegativeButtonForRequest()
                    .show();
        }
    }

    /**
     * Always sends private=false, so this path only turns an item public; the current caption text
     * goes along with the id.
     */
    private void changePrivacyState(TimeLineCardEntity timeLineCardEntity, IOSAlertDialog alertDialog, int itemPosition) {
        Map privacy = new HashMap<String, Object>();
        privacy.put("id", timeLineCardEntity.getPhotoId());
        privacy.put("private", false);
        privacy.put("text", timeLineCardEntity.getTimelineBean().text);
        TimelineController.changePrivacyState(new JSONObject(privacy).toString(), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                alertDialog.onSuccess();
                // The callback's thread is not fixed here, so the event is posted through the main
                // looper for subscribers that touch views.
                new Handler(Looper.getMainLooper()).post(() -> {
                    EventBus.getDefault().post(new ChangePirvacyEvent(timeLineCardEntity.getTimelineBean().text, false, timeLineCardEntity.getPhotoId()));
                });

            }

            @Override
            public void onFailure(VolleyError error) {
                // Both failure paths call the superclass first and then let the dialog report
                // failure; no event is posted, so the card keeps its old state.
                super.onFailure(error);
                alertDialog.onFailed();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                alertDialog.onFailed();
            }
        });
    }

    public void setOnRetry(OnRetry onRetry) {
        this.onRetry = onRetry;
    }

    public void setIMType(int IMType) {
        this.IMType = IMType;
    }

    /**
     * Called when the screen returns after a share hand-off: clears the pending state for the
     * platform that was used and resets the sheet's button if the sheet is still open. Weibo is
     * tracked but has no reset branch, yet the type is still cleared to NoShareType.
     */
    public void onResume() {
        int currentShareType = this.mCurrentShareType;
        if (currentShareType != NoShareType) {
            if (currentShareType == WechatShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechat");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatViewRever();
                }
            } else if (currentShareType == QQShareType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("qq");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.qqViewRever();
                }
            } else if (currentShareType != WeiboShareType && currentShareType == WechatMomentsType) {
                ShareActionSheetDialog.clearWechatWeiboQiuQiu("wechatmoments");
                if (mShareActionSheetDialog != null && mShareActionSheetDialog.isShow()) {
                    mShareActionSheetDialog.wechatMomentsViewRever();
                }
            }
            // Reset after every non-zero type so a later resume does not repeat the cleanup.
            this.mCurrentShareType = NoShareType;
        }
    }

    /**
     * Cancels the timer if one exists and unregisters from the event bus; call once when the
     * owning screen is torn down.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        App.UnregisterEventBus(this);
    }

    public void dismissShareDialog() {
        if (mShareActionSheetDialog != null) {
            mShareActionSheetDialog.dismiss();
        }
    }

    public boolean dialogShow() {
        // False when no sheet has been created yet.
        return mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow();
    }

    public void permissionClickView() {
        if (mShareActionSheetDialog != null && mShareActionSheetDialog.dialogIsShow()) {
            mShareActionSheetDialog.permissionClickView();
        }
    }

    public void processBottomWhiteView() {
    }

    public void setPullRefresh(boolean pullRefresh) {
    }

    @Override
    public void shareAction(TimeLineCardEntity entity, int position) {
    }

    public interface OnDeletePhotoListener {
        void onDeletePhoto();
    }

    public interface OnSheetHeightListener {
        int getNavLocation();
    }

    /**
     * Header row showing the inbox indicator and title; fields are bound by ButterKnife from the
     * item view.
     */
    public class HeaderBarViewHolder extends ABRecyclerViewHolder {

        AvenirNextRegularTextView tab_invite_code_amtv;
        ImageView tab_title;
        View nav_layout_rl;
        ImageView timeline_chat_count_iv;
        TextView timeline_chat_count_tv;
        RelativeLayout timeline_chat_count_parent;
        AvenirNextRegularTextView timeline_chat_tv;

        public HeaderBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // IMType 0 shows the empty inbox, -1 the dot for stranger messages, and any other
            // value is shown as a count.
            if (IMType == 0) {
                showNoNewsView();
            } else if (IMType == -1) {
                showStrangerView();
            } else {
                showFriendsCounts(IMType);
            }
            timeline_chat_count_parent.setOnClickListener(view -> {
                IntentUtil.toIMChatConversationListActivity(getActivity(), false);
            });

            timeline_chat_count_parent.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            // The inbox entry is hidden for logged-out users even though its click listener was
            // just set.
            if (App.isLogin()) {
                timeline_chat_count_parent.setVisibility(View.VISIBLE);
            } else {
                timeline_chat_count_parent.setVisibility(View.GONE);
            }

            // Both branches pick the same drawable, so locale currently has no effect on the
            // title.
            tab_title.setImageResource(LocaleUtil.isChinese() ? R.drawable.title_42_onetake_cn : R.drawable.title_42_onetake_cn);
        }

        private void showStrangerView() {
            timeline_chat_count_iv.setImageResource(R.drawable.icon_20_inbox_dot);
            timeline_chat_count_iv.setVisibility(View.VISIBLE);
            timeline_chat_count_tv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.VISIBLE);
        }

        private void showNoNewsView() {
            timeline_chat_count_iv.setImageResource(R.drawable.icon_20_inbox_empty);
            timeline_chat_count_iv.setVisibility(View.VISIBLE);
            timeline_chat_count_tv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.VISIBLE);
        }

        private void showFriendsCounts(int count) {
            // Concatenation turns the int into text; setText(int) would be read as a resource id.
            timeline_chat_count_tv.setText(count + "");
            timeline_chat_count_tv.setVisibility(View.VISIBLE);
            timeline_chat_count_iv.setVisibility(View.GONE);
            timeline_chat_tv.setVisibility(View.GONE);
        }
    }
}
