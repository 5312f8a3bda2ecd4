package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.KeyUtils;
import com.lanredor.academy.onetake.support.utils.LikeAnimationUtil;
import com.lanredor.academy.onetake.support.utils.LocationUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;

import java.io.File;
import java.util.List;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity>
        implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {
    private OnSheetHeightListener mOnSheetHeightListener;
    private ShareActionSheetDialog mShareActionSheetDialog;

    private int mLikeSelectedColor = R.color.colorGold;

    private int screenWidth;
    private int mLeftSpacePadding;

    public class TimelineViewHolder extends ABRecyclerViewHolder
            implements TimelineOfficialTagsAdapter.ItemClickListener {
        TimeLineCardEntity timeLineCardEntity;

        RelativeLayout worth_collect_rl;

        StaticLayoutView title_info_sld;

        TextureVideoView player_video_tvv;
        private String locationText;
        private String weatherText;
        private String zhLocationText;
        private String zhWeatherText;
        private String enLocationText;
        private String enWeatherText;

        View bottom_info_layout_ll;

        View gray_line_view;
        View album_layout_rl;
        AvenirNextRegularTextView album_tv;

        View text_info_layout_fl;

        View timeline_tags_line;
        View comment_layour_rl;
        StaticLayoutView[] comment_slvs;
        StaticLayoutView comment_slv_more;
        View like_layout_rl;
        StaticLayoutView likes_slv;

        View video_bottom_padding;
        View video_bottom_middle_padding;

        View interaction_layout_ll;
        View like_button_layout_rl;
        ImageView icon_like_iv;
        View comment_button_layout_rl;
        View share_button_layout_rl;

        ImageView more_iv;

        /**
         * Shows the album row when the timeline has albums. A single album opens its detail screen
         * directly, and several albums open a sheet that lists them.
         */
        private void bindAlbumViewData(final TimeLineCardEntity entity) {
            //相册s
            if (TextUtil.isValidate(entity.getTimelineBean().albums)) {
                // Giphy cards are inset by mLeftSpacePadding, so the album row uses the same left
                // padding to line up with the media.
                album_layout_rl.setPadding(entity.isGiphy() ? mLeftSpacePadding : 0, 0, 0, 0);
                album_layout_rl.setVisibility(View.VISIBLE);
                final List<AlbumInfoBean> albumInfoBeanList = entity.getTimelineBean().albums;
                final int size = albumInfoBeanList.size();
                if (size == 1) {
                    final AlbumInfoBean albumInfoBean = albumInfoBeanList.get(0);
                    final String albumText = String.format("%1$s %2$s", getActivity().getResources().getString(R.string.TEXT_ALBUM), albumInfoBean.name);
                    album_tv.setText(albumText);
                    album_layout_rl.setOnClickListener(v -> IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean.id, false));
                } else {
                    final String albumCountText = String.format(getActivity().getResources().getString(R.string.TEXT_IN_ALBUMS), size);
                    album_tv.setText(albumCountText);
                    album_layout_rl.setOnClickListener(v -> {
                        int navLocation = 0;
                        if (mOnSheetHeightListener != null) {
                            navLocation = mOnSheetHeightListener.getNavLocation();
                        }
                        // The sheet height is the screen height minus the value from
                        // getNavLocation, so the sheet stays above that area. If no listener is
                        // set, it uses the full screen height.
                        final ActionSheetDialog dialog = new ActionSheetDialog(
                                getActivity())
                                .builder(DensityUtil.getMetricsHeight(getActivity()) - navLocation)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true);
                        for (final AlbumInfoBean albumInfoBean1 : albumInfoBeanList) {
                            // An album with more than one user gets the multi-user icon, and an
                            // album with one user or fewer gets the single-user icon.
                            dialog.addSheetItem(albumInfoBean1.name, albumInfoBean1.user_size > 1 ? R.drawable.icon_20_multi_user_album : R.drawable.icon_20_single_user_album, sheetItem -> {
                                IntentUtil.toAlbumDetailActivity(getActivity(), albumInfoBean1.id, false);
                            }, true, albumInfoBean1.photos_count + " " + getActivity().getResources().getString(R.string.LABEL_ALBUM_GIF_COUNT));
                        }
                        dialog.show();
                    });
                }
            } else {
                album_layout_rl.setVisibility(View.GONE);
            }
            //相册e
        }

        /**
         * The bottom padding under the video appears only when the title, text or album row is
         * visible. Run this after those views are bound, because it reads their current
         * visibility.
         */
        public void checkMiddleInfo() {
            if (title_info_sld.getVisibility() == View.VISIBLE || text_info_layout_fl.getVisibility() == View.VISIBLE || album_layout_rl.getVisibility() == View.VISIBLE) {
                video_bottom_padding.setVisibility(View.VISIBLE);
            } else {
                video_bottom_padding.setVisibility(View.GONE);
            }
            // The middle padding is always hidden here, whatever the other rows show.
            video_bottom_middle_padding.setVisibility(View.GONE);
        }

        /**
         * Likes and comments share bottom_info_layout_ll. Without a like row, the comment block
         * gets a 5dp top margin so it does not sit against the media.
         */
        private void bindLikesViewData(final TimeLineCardEntity entity) {
            LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) comment_layour_rl.getLayoutParams();
            if (entity.getLikeEntity().getUserEntityList().size() > 0) {
                final LikeEntity likeEntity = entity.getLikeEntity();
                bottom_info_layout_ll.setVisibility(View.VISIBLE);
                like_layout_rl.setVisibility(View.VISIBLE);
                likes_slv.setLayout(likeEntity.getLayout());
                commentParams.topMargin = 0;
            } else {
                like_layout_rl.setVisibility(View.GONE);
                commentParams.topMargin = DensityUtil.dip2px(5);
            }
            // The params object is changed in place, so it must be assigned back for the new
            // margin to take effect.
            comment_layour_rl.setLayoutParams(commentParams);
        }

        private void bindCommentViewData(final TimeLineCardEntity entity) {
            final List<CommentEntity> commentEntityList = entity.getCommentEntityList();
            final int commentTotal = entity.getTimelineBean().comments_count;
            if (commentTotal > 0) {
                int currentCommentCount = commentEntityList.size();
                // A positive total with an empty loaded list hides the comment block, but the loop
                // below still runs and hides every row.
                if (currentCommentCount == 0) {
                    comment_layour_rl.setVisibility(View.GONE);
                } else {
                    bottom_info_layout_ll.setVisibility(View.VISIBLE);
                    comment_layour_rl.setVisibility(View.VISIBLE);
                }

                // comments_count is the server total, and commentEntityList holds only the loaded
                // comments. The total decides whether a more row can appear, while the list size
                // decides how many rows are filled.
                if (commentTotal > 3) {
                    int limitedLength = 3;
                    // The more row is set up only when at least three comments are loaded. With
                    // fewer loaded, its visibility from an earlier bind is left unchanged.
                    if (currentCommentCount >= limitedLength) {
                        comment_slv_more.setVisibility(View.VISIBLE);
                        comment_slv_more.setLayout(entity.getMoreLayout());
                        for (int i = 0; i < 3; i++) {
                            // When more than three comments exist and at least three are loaded,
                            // the rows show item 0 followed by the last two loaded items. With 5
                            // loaded, i=0 gives index 2, which is rewritten to 0, then i=1 gives 3
                            // and i=2 gives 4.
                            int index = i + (currentCommentCount - 3);
                            index = index == (currentCommentCount - 3) ? 0 : index;
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(index).getLayout());
                            setClick(comment_slvs[i], entity, commentEntityList.get(index));
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (i < currentCommentCount) {
                                comment_slvs[i].setVisibility(View.VISIBLE);
                                comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                                setClick(comment_slvs[i], entity, commentEntityList.get(i));
                            } else {
                                comment_slvs[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    comment_slv_more.setVisibility(View.GONE);
                    for (int i = 0; i < 3; i++) {
                        if (i < currentCommentCount) {
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                            setClick(comment_slvs[i], entity, commentEntityList.get(i));
                        } else {
                            comment_slvs[i].setVisibility(View.GONE);
                        }
                    }
                }
                // The more row always opens the interaction screen with mode 1 for this timeline.
                // It is bound even when the row is hidden, which does no harm because a hidden
                // view gets no clicks.
                comment_slv_more.setOnClickListener(v -> IntentUtil.toInteractionActivity(getActivity(), 1, entity.getTimelineBean()));
            } else {
                comment_layour_rl.setVisibility(View.GONE);
            }
        }

        /**
         * Run this after the like and comment binders. The container is hidden only when both of
         * its children are GONE, and otherwise it gets the Giphy inset and a 10dp bottom padding.
         */
        private void checkBottomInfo() {
            if (like_layout_rl.getVisibility() == View.GONE && comment_layour_rl.getVisibility() == View.GONE) {
                bottom_info_layout_ll.setVisibility(View.GONE);
            } else {
                bottom_info_layout_ll.setPadding(timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0, 0, 0, (int) App.getResource().getDimension(R.dimen._10dp));
                bottom_info_layout_ll.setVisibility(View.VISIBLE);
            }
        }

        private void bindInteractionViewData(final TimeLineCardEntity entity, final int position) {
            // The interaction bar shrinks by the same left inset that Giphy cards use, so its
            // right edge stays at the screen edge.
            interaction_layout_ll.getLayoutParams().width = screenWidth - (entity.isGiphy() ? mLeftSpacePadding : 0);
            if (entity.isLiked()) {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
            } else {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like));
                TintColorUtil.tintDrawable(getActivity(), icon_like_iv, R.color.colorBlack);
            }

            // Private posts hide like and comment. The listeners check the same flag again,
            // because the buttons can be made visible by the turn-to-public action.
            final boolean isOnlyMeVisible = entity.getTimelineBean().only_self_visible;
            if (isOnlyMeVisible) {
                like_button_layout_rl.setVisibility(View.GONE);
                comment_button_layout_rl.setVisibility(View.GONE);
            } else {
                like_button_layout_rl.setVisibility(View.VISIBLE);
                comment_button_layout_rl.setVisibility(View.VISIBLE);
            }

            like_button_layout_rl.setOnClickListener(v -> {
                if (isOnlyMeVisible) {
                    return;
                }
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                // The request-in-flight flag ignores repeated taps until dealLike finishes. It is
                // set before the unlike call or the like animation starts, so a second tap during
                // the animation is also ignored.
                if (entity.isRequestLike()) {
                    return;
                }
                entity.setRequestLike(true);
                if (entity.isLiked()) {
                    dealLike(entity, position, 1);
                } else {
                    // Liking updates the icon right away and sends the request only after the
                    // scale animation ends. Unliking sends the request immediately.
                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_25_like_liked));
                    TintColorUtil.tintDrawable(getActivity(), icon_like_iv, mLikeSelectedColor);
                    LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, () -> TimelineCardRecyclerAdapter.this.dealLike(entity, position, 0));
                }
            });
            comment_button_layout_rl.setOnClickListener(v -> {
                if (isOnlyMeVisible) {
                    return;
                }
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                // The input screen is placed from the Y position of the tags separator when it is
                // visible, and otherwise from the gray line.
                View view = gray_line_view;
                if (timeline_tags_line.getVisibility() == View.VISIBLE) {
                    view = timeline_tags_line;
                }
                IntentUtil.toInputSoftActivity(getActivity(), entity.getPhotoId(), 0, LocationUtil.getYLocationOnScreen(view, false),
                        "", "from_home", entity);
            });
            share_button_layout_rl.setOnClickListener(v -> shareAction(entity));
        }

        /**
         * This only hides or shows more_iv while logged in. When logged out, it leaves the current
         * visibility as it is.
         */
        private void refreshMoreView() {
            if (App.isLogin()) {
                if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                }
            }
        }

        private void bindMoreViewData(final TimeLineCardEntity entity, final int position, final int type) {
            final boolean isOnlyMeVisible = entity.getTimelineBean().only_self_visible;
            final String turnToPublicText = App.getResource().getString(R.string.BUTTON_TURN_TO_PUBLIC);

            // The more button is shown only after login, and it is hidden again when the
            // worth-collect badge is visible.
            more_iv.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);
            if (App.isLogin()) {      // 借宿登陆后才显示
                if (worth_collect_rl.getVisibility() == View.VISIBLE) {
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                }
            }
            more_iv.setOnClickListener(v -> {
                // The button is disabled while the sheet is being built, to ignore double taps.
                // show() does not block, so the button is enabled again right after the sheet
                // appears.
                more_iv.setEnabled(false);
                String reportTitle = "";
                String reportLabel = "";
                // type selects the media word used in the report text: 0 is GIF, 1 is photo and 2
                // is video. Any other value leaves both strings empty.
                switch (type) {
                    case 0:    // gif
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF));
                        break;
                    case 1:    // photo
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO));
                        break;
                    case 2:    // video
                        reportTitle = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                        reportLabel = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REPORT_GIF),
                                getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO));
                        break;
                }
                final String finalReportTitle = reportTitle;
                final String finalReportLabel = reportLabel;
                ActionSheetDialog builder = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                builder.addSheetItem(App.getResource().getString(R.string.BUTTON_REPORT), R.drawable.icon_20_report, sheetItem -> {
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        return;
                    }
                    new IOSAlertDialog(getActivity()).builder().setTitle(finalReportTitle).setMsg(finalReportLabel)
                            .setPositiveButtonForRequest((view, dialog) -> repostAlusePhoto(entity, dialog))
                            .setNegativeButtonForRequest().show();
                }, !isOnlyMeVisible && !entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_DELETE), R.drawable.icon_20_delete,
                                sheetItem -> deleteCurrentPhoto(entity, position, entity.getTimelineBean().vtype), entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.BUTTON_EDIT_GIF_CAPTION), R.drawable.icon_20_edit, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(final ActionSheetDialog.SheetItem sheetItem) {
                                ((Activity) getActivity()).runOnUiThread(() -> {
                                    final TimelineBean timelineBean = entity.getTimelineBean();
                                    final ActionSheetDialog modifyDialog = new ActionSheetDialog(getActivity())
                                            .builderWithEditText(App.getResource().getString(R.string.BUTTON_MODIFY), App.getResource().getString(R.string.IOSDIALOG_BUTTON_SAVE),
                                                    timelineBean.vtype != KeyUtils.TYPE_ORIGIN_IMAGE ? App.getResource().getString(R.string.BUTTON_CANCEL) : "")
                                            .setEditWords(timelineBean.at_users, timelineBean.text)
                                            .showKeyboard(true)
                                            .setCancelable(false)
                                            .setButtonCancelable(true)
                                            .setCanceledOnTouchOutside(false)
                                            .setButtonEnable(false, R.color.colorNewGold);
                                    modifyDialog.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(final ActionSheetDialog.SheetItem sheetItem) {
                                            modifyDialog.loadingDismiss(new ActionSheetDialog.onDialogLoadingDismiss() {
                                                @Override
                                                public void onDismiss() {
                                                    // An empty caption is rejected with an alert, and
                                                    // the dialog stays open. A valid caption updates the
                                                    // bean, rebuilds the display info, refreshes the
                                                    // list and closes the dialog.
                                                    if (TextUtil.isValidate(sheetItem.getText())) {
                                                        final TimelineBean tl = entity.getTimelineBean();
                                                        tl.text = sheetItem.getText();
                                                        tl.at_users = sheetItem.getAtUsernames();
                                                        entity.generateTimelineInfo();
                                                        TimelineCardRecyclerAdapter.this.notifyDataSetChanged();
                                                        modifyDialog.dismiss();
                                                        // Below Lollipop the window's soft input mode is set
                                                        // by hand. It shows the keyboard with pan before the
                                                        // dialog opens and hides it with resize after
                                                        // saving.
                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                            ((Activity) getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                        }
                                                    } else {
                                                        AppMessage.makeAlertText(((Activity) getActivity()), App.getResource().getString(R.string.EMPTY_MODIFY_WORDS_EMPTY)).show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        ((Activity) getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                    }
                                    modifyDialog.show();
                                });
                            }
                        }, entity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(turnToPublicText, R.drawable.icon_20_unlock, sheetItem -> {
                            // Only the local flag changes here. The more button and interaction
                            // buttons are rebound right away so the card updates before the list
                            // refreshes.
                            entity.getTimelineBean().only_self_visible = false;
                            refreshMoreView();
                            bindInteractionViewData(entity, position);
                            TimelineCardRecyclerAdapter.this.notifyDataSetChanged();
                        }, entity.getScreenName().equals(GlobalHelper.getUserScreenName()) && isOnlyMeVisible)
                        .show();
                more_iv.setEnabled(true);
            });
        }

        /**
         * Builds the share sheet only when the media it needs is available. A photo needs a cached
         * preview bitmap, and a video needs an existing file, which may be recovered from the disk
         * image cache.
         */
        public void shareAction(final TimeLineCardEntity entity) {
            if (TextUtil.isNull(entity)) {
                return;
            }
            TimelineBean timelineBean = entity.getTimelineBean();
            if (TextUtil.isNull(timelineBean)) {
                return;
            }
            int type = timelineBean.vtype;
            String imagePath = timelineBean.preview_url;
            String videoPath = entity.getVideoPath();
            // For type 1, sharing is skipped when the preview bitmap is not in the Fresco cache.
            if (type == 1) {
                if (FrescoHelper.getBitmapFromFrescoCache(ImageUtil.getImageTypeUrl(imagePath), this) == null) {
                    return;
                }
            } else {
                if (TextUtil.isNull(videoPath)) {
                    return;
                }
                File file = new File(videoPath);
                if (!file.exists()) {
                    // When a type 2 file is missing, the cache file name is built from the last
                    // path segment of the photo URL with a ".0" suffix. If that file exists, it
                    // becomes the video path and is saved on the entity. If not, the missing path
                    // is passed on as it is, while other types return.
                    if (type == 2) {
                        String[] strings = entity.getPhotoUrl().split("/");
                        final String fileName = KeyUtils.getGlideCacheFileName(strings[strings.length - 1]);
                        String glideCacheFilePath = getActivity().getCacheDir().getPath() + "/image_manager_disk_cache/" + fileName + ".0";
                        File glideCacheFile = new File(glideCacheFilePath);
                        if (glideCacheFile.exists()) {
                            videoPath = glideCacheFile.getPath();
                            entity.setVideoPath(videoPath);
                        }
                    } else {
                        return;
                    }
                }
            }
            LogUtil.d("videoPath", "video path : " + videoPath);
            // The location suffix is two spaces, a pin emoji and the place, then two spaces and
            // the weather, with a trailing space. Missing parts are left out, so with neither part
            // it is a single space.
            String location = (TextUtil.isValidate(locationText) ? "  \uD83D\uDCCD " + locationText : "")
                    + (TextUtil.isValidate(weatherText) ? "  " + weatherText : "") + " ";
            int navLocation = 0;
            if (mOnSheetHeightListener != null) {
                navLocation = mOnSheetHeightListener.getNavLocation();
            }
            String zhAndEnLocationText = (TextUtil.isValidate(zhLocationText) ? "  \uD83D\uDCCD " + zhLocationText : "")
                    + (TextUtil.isValidate(zhWeatherText) ? "  " + zhWeatherText : "")
                    + " ";
            String enAndEnLocationText = (TextUtil.isValidate(enLocationText) ? "  \uD83D\uDCCD " + enLocationText : "")
                    + (TextUtil.isValidate(enWeatherText) ? "  " + enWeatherText : "")
                    + " ";
            mShareActionSheetDialog = new ShareActionSheetDialog(getActivity())
                    .setShareInfo(entity.isGiphy(), timelineBean.text != null ? timelineBean.text : "",
                            entity.getScreenName(), timelineBean.user_twitter_name,
                            timelineBean.user_weibo_name, entity.isGiphy() ? "" : location, timelineBean.web_url, imagePath, timelineBean.title)
                    .setShareType(type)
                    .builder(DensityUtil.getMetricsHeight(getActivity()) - navLocation, false, entity.getPhotoId(), timelineBean.only_self_visible)
                    .setZhEnOtherText(zhAndEnLocationText, enAndEnLocationText)
                    .setOfficialTags(timelineBean.ots)
                    .setFullScreen(false)
                    .setVideoFilePath(videoPath)
                    .setVideoWidth(timelineBean.width)
                    .setVideoHeight(timelineBean.height)
                    .setDuration(player_video_tvv.getDuration())
                    .setOnShareSheetItemClickListener(shareSheetItemClickListener)
                    .setOnShareCropClickListener(shareWechatClickListener);
            mShareActionSheetDialog.show();
        }
    }

}
