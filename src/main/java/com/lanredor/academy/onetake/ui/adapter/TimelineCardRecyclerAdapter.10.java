package com.lanredor.academy.onetake.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.GetUserEntity;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.TriangleImage;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.callbacks.IObjectIdCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    private int mLeftSpacePadding;
    private boolean isUploadDone = false;

    public class TimelineViewHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

        ImageView user_sync_logo;
        RelativeLayout worth_collect_rl;
        LinearLayout timelien_pop_text_ll;

        AvenirNextRegularTextView user_name;
        ProgressBar loading_pb;
        AvenirNextRegularTextView user_time;
        TextView worth_collect_subscribe_tv;
        AvatarFrameView user_avatar;
        RelativeLayout timeline_pop_rl;
        TriangleImage timeline_sharepop_ti;
        AvenirNextRegularTextView timeline_sharepop_tv;
        ImageView video_reset_iv;
        VideoProgressTarget progressTarget;

        // Fades in the "share to friends" pop-up over the user's own freshly uploaded card, then fades it out after 3 seconds.
        private void bindSharePopView(TimeLineCardEntity timeLineCardEntity, int position) {

            if (App.isLogin()) {

                // The pop-up is considered only for the card at adapter position 1, only on the
                // first tab of HomeTabActivity, and only after an upload has finished; every other
                // case hides it so a recycled holder never keeps a stale pop-up.
                if (1 == position && (TimelineCardRecyclerAdapter.this.getActivity() instanceof HomeTabActivity) &&
                        ((((HomeTabActivity) TimelineCardRecyclerAdapter.this.getActivity()).mCurrentTabIndex) == 0) && isUploadDone) {

                    boolean isShowSharePop = SharedPrefUtil.getIsShowSharePop("showsharepop");

                    boolean isSendVideo = SharedPrefUtils.getBoolean("isSendVideo", false);

                    if (isShowSharePop && isSendVideo) {

                        // The flag is cleared before the photo-id check, so one sent video gives
                        // at most one chance to show the pop-up, even when this card turns out not
                        // to qualify.
                        SharedPrefUtils.putBoolean("isSendVideo", false);

                        // The id stored at animation start stops the same photo from showing the
                        // pop-up again on later rebinds; the screen-name check limits it to the
                        // current user's own card.
                        if ((SharedPrefUtil.getSharePopPhotoId("showsharepopphotoid") != timeLineCardEntity.getPhotoId())
                                && (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))) {

                            // Any running animation on the pop-up is cleared before the fade-in
                            // starts, so two fades do not fight over the alpha.
                            timeline_pop_rl.clearAnimation();

                            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            animator.setDuration(300);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float alpha = (float) animation.getAnimatedValue();
                                    timeline_pop_rl.setAlpha(alpha);
                                }

                            });

                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);

                                    // The photo id is stored here, when the fade-in begins, not
                                    // when the pop-up is dismissed, so a rebind during the
                                    // 3-second display will not start a second pop-up.
                                    SharedPrefUtil.setSharePopPhotoId("showsharepopphotoid", timeLineCardEntity.getPhotoId());

                                    timeline_pop_rl.setVisibility(View.VISIBLE);
                                    timeline_sharepop_tv.setText(TimelineCardRecyclerAdapter.this.getActivity().getString(R.string.TEXT_SHARE_TO_FRIENDS));

                                    RelativeLayout.LayoutParams popParms = (RelativeLayout.LayoutParams) timeline_pop_rl.getLayoutParams();
                                    popParms.bottomMargin = -DensityUtil.dip2px(10);

                                    int widthFull = DensityUtil.getMetricsWidth(TimelineCardRecyclerAdapter.this.getActivity());

                                    // The arrow's right margin is half the usable width minus
                                    // 60dp. The usable width is the screen width, less
                                    // mLeftSpacePadding for Giphy cards. For example, a 1080px
                                    // screen at density 3 gives 540 - 180 = 360px.
                                    int popImageMagrin = timeLineCardEntity.isGiphy() ? (widthFull - mLeftSpacePadding) / 2 - DensityUtil.dip2px(60) : widthFull / 2 - DensityUtil.dip2px(60);

                                    // The text is centred over the arrow: half its measured width
                                    // and another 10dp come off the arrow margin. For example,
                                    // 360px with 300px of text at density 3 gives 360 - 150 - 30 =
                                    // 180px.
                                    int popTextMagrin = (int) (popImageMagrin - timeline_sharepop_tv.getPaint().measureText(TimelineCardRecyclerAdapter.this.getActivity().getString(R.string.TEXT_SHARE_TO_FRIENDS)) / 2 - DensityUtil.dip2px(10));

                                    RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) timelien_pop_text_ll.getLayoutParams();
                                    paramsText.rightMargin = popTextMagrin;

                                    RelativeLayout.LayoutParams paramsTi = (RelativeLayout.LayoutParams) timeline_sharepop_ti.getLayoutParams();
                                    // The triangle sits 6dp left of the computed point so its tip
                                    // lines up under the text block.
                                    paramsTi.rightMargin = (int) (popImageMagrin) - DensityUtil.dip2px(6);

                                    // The params are changed in place and then set again so that
                                    // each view requests a new layout.
                                    timeline_sharepop_ti.setLayoutParams(paramsTi);
                                    timelien_pop_text_ll.setLayoutParams(paramsText);
                                    timeline_pop_rl.setLayoutParams(popParms);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // The Handler is made on the thread that ends the animation.
                                    // After 3 seconds it fades the pop-up back to 0 and then sets
                                    // it to GONE. The delayed runnable is not cancelled if the
                                    // holder is recycled first.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    timeline_pop_rl.clearAnimation();

                                                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                                    animator.setDuration(300);
                                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                        @Override
                                                        public void onAnimationUpdate(ValueAnimator animation) {
                                                            float alpha = (float) animation.getAnimatedValue();
                                                            timeline_pop_rl.setAlpha(alpha);
                                                        }

                                                    });

                                                    animator.addListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationStart(Animator animation) {
                                                            super.onAnimationStart(animation);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);

                                                            timeline_pop_rl.setVisibility(View.GONE);

                                                        }
                                                    });
                                                    animator.start();
                                                }
                                            }, 3000
                                    );

                                }
                            });
                            animator.start();

                        } else {
                            timeline_pop_rl.setVisibility(View.GONE);
                        }

                    } else {
                        timeline_pop_rl.setVisibility(View.GONE);
                    }
                } else {
                    timeline_pop_rl.setVisibility(View.GONE);
                }
            } else {
                timeline_pop_rl.setVisibility(View.GONE);
            }
        }

        /**
         * This is posted to the progress bar so both views are measured first. It puts the
         * spinner's left edge at half the subscribe label's width minus half its own width, which
         * centres it where the label was.
         */
        public void reLocationLoadingPb() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int paddingLeft = worth_collect_subscribe_tv.getMeasuredWidth();
                    int progressLeft = loading_pb.getMeasuredWidth();
                    int marginLeft = (paddingLeft / 2) - (progressLeft / 2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = marginLeft;
                    LogUtil.d("reLocationLoadingPb", "SuggestUsersViewHolder : marginLeft : " + marginLeft);
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }

        /**
         * The state is checked in this order: a finished follow hides the whole button; a pending
         * request shows only the spinner; otherwise the button shows unless the user is already
         * followed or the card is the user's own.
         */
        private void bindFollowViewData(TimeLineCardEntity entity) {
            if (entity.isClickFollow()) {
                loading_pb.setVisibility(View.GONE);
                worth_collect_rl.setVisibility(View.GONE);
            } else if (entity.isFollowingLoadingVisible()) {
                worth_collect_rl.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            } else {
                loading_pb.setVisibility(View.GONE);
                if (entity.getTimelineBean().is_following || entity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    worth_collect_rl.setVisibility(View.GONE);
                    worth_collect_subscribe_tv.setVisibility(View.GONE);
                } else {
                    worth_collect_rl.setVisibility(View.VISIBLE);
                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                }
            }

            // Logged-out users never see the follow button, and its click listener is removed so a
            // recycled view cannot fire a follow.
            if (!App.isLogin()) {
                worth_collect_rl.setVisibility(View.GONE);
                worth_collect_rl.setOnClickListener(null);
            } else {
                reLocationLoadingPb();
                worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                worth_collect_rl.setOnClickListener(v -> {
                    // Taps are ignored while a follow request is in flight, so one card cannot
                    // send two follow requests.
                    if (entity.isFollowingLoadingVisible()) {
                        return;
                    } else {
                        if (!App.isLogin()) {
                            AppMessage.makeAlertText(TimelineCardRecyclerAdapter.this.getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        } else {
                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(1, entity.getScreenName()));

                            UserController.followUser(entity.getScreenName(), entity.getAvatarUrl(), entity.getGender(), entity.getTimelineBean().bot_src, new IObjectIdCallBack<GetUserEntity>() {

                                @Override
                                public void beforehand() {
                                    // This toggles the loading flag rather than setting it to
                                    // true. The early return above means it is false at this
                                    // point, so the result is true.
                                    entity.setFollowingLoadingVisible(!entity.isFollowingLoadingVisible());
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void success(GetUserEntity data) {
                                    // A null result counts as a failed follow. The entity is reset
                                    // so the button can be tapped again, and the list is redrawn.
                                    if (data == null) {
                                        entity.setFollowingLoadingVisible(false);
                                        entity.setClickFollow(false);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FOLLOW_USER_ERROR, entity.getScreenName()));
                                        notifyDataSetChanged();
                                    } else {
                                        // On success no notifyDataSetChanged is called here; the
                                        // view picks up clickFollow on its next bind.
                                        entity.setFollowingLoadingVisible(false);
                                        entity.setClickFollow(true);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FOLLOW_USER_SUCCESS, entity.getScreenName()));
                                    }
                                }

                                // On error the same reset is done as for a null result, plus a
                                // toast, but the list is not redrawn here.
                                @Override
                                public void error(int errorCode, String msg) {
                                    AppMessage.makeAlertText(TimelineCardRecyclerAdapter.this.getActivity(), App.getResource().getString(R.string.FOLLOW_FAIL)).show();
                                    entity.setFollowingLoadingVisible(false);
                                    entity.setClickFollow(false);
                                    EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FOLLOW_USER_ERROR, entity.getScreenName()));
                                }

                            });
                        }
                    }
                });
            }

        }

        /**
         * The name and click listeners are bound before the TimelineBean null check, so they stay
         * current even when the avatar, time and sync logo are left as they were.
         */
        private void bindUserInfoViewData(TimeLineCardEntity entity) {
            SpannableString msp = new SpannableString(entity.getScreenName());
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            user_name.setText(msp);

            user_name.setOnClickListener(v -> {
                IntentUtil.toUserActivity(TimelineCardRecyclerAdapter.this.getActivity(), entity.getScreenName());
            });
            user_avatar.setOnClickListener(v -> {
                IntentUtil.toUserActivity(TimelineCardRecyclerAdapter.this.getActivity(), entity.getScreenName());
            });
            String avatarUrl = entity.getAvatarUrl();
            TimelineBean timelineBean = entity.getTimelineBean();
            if (timelineBean == null) {
                return;
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                user_avatar.setImageUrl(avatarUrl, timelineBean.user_gender, TimelineCardRecyclerAdapter.this.getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                // The avatar URL is kept as the view's tag, but only when it is non-empty; an
                // empty URL leaves any older tag in place.
                user_avatar.setTag(avatarUrl);
            } else {
                user_avatar.setImageUrl(null, timelineBean.user_gender, TimelineCardRecyclerAdapter.this.getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            }
            user_time.setText(timelineBean.getUser_time());
            // The sync logo shows only for posts whose bot_src is exactly "instagram"; a null
            // bot_src hides it.
            if ("instagram".equals(timelineBean.bot_src)) {
                user_sync_logo.setVisibility(View.VISIBLE);
            } else {
                user_sync_logo.setVisibility(View.GONE);
            }
        }

        /**
         * This releases the video progress target's load, if one was set, so a recycled holder
         * does not keep getting progress for an old item.
         */
        public void bindClearContentPhotoViewData() {
            if (progressTarget != null) {
                progressTarget.clear();
            }
        }

        public ImageView getResetIamgeView() {
            return video_reset_iv;
        }

    }
}
