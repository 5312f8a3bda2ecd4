/*
 * Renders one suggested-user card in a RecyclerView list: avatar, screen name, a suggestion
 * reason, an optional rank block, up to three timeline thumbnails and a follow control. The
 * constructor injects the views and sizes the thumbnail cells from the screen width.
 * onBindViewHolder then reads the card at the given position from the shared HolderHelper and
 * rebuilds the row, resetting visibility first so a recycled row shows nothing from its previous
 * card. Tapping the follow control calls UserController to follow or unfollow, and each callback
 * posts its UI changes to the main looper and, on success, posts a FollowMessageEvent on EventBus.
 * The Timer passed in is handed to the thumbnail views and cancelled by release.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ScrimUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

/**
 * getActivity and the onResume/onStop hooks come from NewABRecyclerViewHolder. This class only
 * fills them for a suggested-user card.
 */
public class SuggestUsersViewHolder extends NewABRecyclerViewHolder {
    /**
     * Side length in pixels of each square thumbnail cell. It is set once in the constructor from
     * the screen width, and bound images are requested at this size.
     */
    private int DiscoverAlbummageLength;

    /**
     * Source of the card list. onBindViewHolder indexes it by adapter position and passes the
     * whole list on for preloading.
     */
    private HolderHelper<TimeLineCardEntity> mHelper;
    /**
     * Timer given to each thumbnail view that has none yet. release cancels it.
     */
    private Timer mTimer;

    /**
     * Fixed dp sizes converted to pixels once per holder. The 10 and 44 values become the follow
     * container's right margin, depending on the suggestion type.
     */
    private int Margin10 = DensityUtil.dip2px(10);
    private int Margin22 = DensityUtil.dip2px(22);
    private int Margin44 = DensityUtil.dip2px(44);
    private int Margin56 = DensityUtil.dip2px(56);

    /**
     * The view fields below are filled by the injector by resource id. None of them may be read
     * before ButterKnife.inject runs in the constructor.
     */
    View top_lightgray_line;
    View bottem_lightgray_line;

    View user_rank_ll;
    AvenirNextRegularTextView user_rank_num;
    AvenirNextRegularTextView user_rank_num_far;
    ImageView user_rank_iv;
    AvenirNextRegularTextView user_rank_change;

    AvatarFrameView header_avatar_sdv;
    AvenirNextBoldTextView header_screen_name_anbtv;
    AvenirNextRegularTextView suggest_from_anrtv;
    ImageView no_instrest_iv;

    GridLayout gallery_child_image_layout_gl;
    GridLayout gallery_child_image_layout_gl_bg;

    RelativeLayout worth_collect_rl;
    ProgressBar loading_pb;
    TextView worth_collect_subscribe_tv;

    /**
     * Each array below holds three cells in the same order, so index k in one array belongs to the
     * same thumbnail as index k in the others.
     */
    FrameImageView[] gallery_child_image_fivs;

    ImageView[] gallery_child_image_fivs_bg;

    View[] gallery_child_bts;

    View[] gradient_views;

    TextView[] gallery_child_tv_durations;

    View[] gallery_fls;

    View[] gallery_b_bts;

    public SuggestUsersViewHolder(View itemView, Activity activity, HolderHelper<TimeLineCardEntity> holder, Timer timer) {
        super(itemView, activity, holder);
        mHelper = holder;
        mTimer = timer;
        // Injection must come before the sizing loops below, which dereference the injected arrays
        // and would otherwise hit null.
        ButterKnife.inject(this, itemView);

        // three thumbnails per row
        DiscoverAlbummageLength = (int) ((DensityUtil.getMetricsWidth(getActivity())
                - this.getActivity().getResources().getDimension(R.dimen._20dp)
                - this.getActivity().getResources().getDimension(R.dimen._1dp) * 2)) / 3;

        // Cells and their frames are forced square at the computed side. For a 1080px-wide screen
        // at density 3 that is (1080 - 60 - 6) / 3 = 338px, with the cast truncating before the
        // integer division.
        for (FrameImageView frameImageView : gallery_child_image_fivs) {
            frameImageView.getLayoutParams().width = DiscoverAlbummageLength;
            frameImageView.getLayoutParams().height = DiscoverAlbummageLength;
        }

        for (View frameLayout : gallery_fls) {
            frameLayout.getLayoutParams().width = DiscoverAlbummageLength;
            frameLayout.getLayoutParams().height = DiscoverAlbummageLength;
        }

        // These inner views take a third of the cell side, for example 338 / 3 = 112px.
        for (View backgroundView : gallery_b_bts) {
            backgroundView.getLayoutParams().width = DiscoverAlbummageLength / 3;
            backgroundView.getLayoutParams().height = DiscoverAlbummageLength / 3;
        }

        // Each cell gets a black cubic gradient scrim. The values 4 and 80 are passed to ScrimUtil
        // unchanged.
        for (View view : gradient_views) {
            view.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(
                    getActivity().getResources().getColor(R.color.colorBlack), 4, 80));
        }

        // The background views match the cell size, so the color set on them during bind fills the
        // same square behind the image.
        for (ImageView imageView : gallery_child_image_fivs_bg) {
            imageView.getLayoutParams().width = DiscoverAlbummageLength;
            imageView.getLayoutParams().height = DiscoverAlbummageLength;
        }
    }

    /**
     * Centers the progress bar horizontally over the follow button by setting its left margin to
     * half the difference between their widths. The work is posted to the bar's queue, so the
     * measured widths are read on a later UI pass instead of during bind. For example, a 200px
     * button and a 48px bar give 100 - 24 = 76px. A bar wider than the button gets a negative
     * margin.
     */
    public void reLocationLoadingPb() {
        loading_pb.post(new Runnable() {
            @Override
            public void run() {
                int buttonWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                int progressBarWidth = loading_pb.getMeasuredWidth();
                int marginLeft = buttonWidth / 2 - progressBarWidth / 2;
                RelativeLayout.LayoutParams progressBarLayoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                progressBarLayoutParams.leftMargin = marginLeft;
                LogUtil.d("reLocationLoadingPb", "SuggestUsersViewHolder : marginLeft : " + marginLeft);
                loading_pb.setLayoutParams(progressBarLayoutParams);
            }
        });
    }

    @Override
    public void onBindViewHolder(int position) {
        List<TimeLineCardEntity> timeLineCardEntityList = mHelper.getAllDatas();
        if (timeLineCardEntityList == null) {
            return;
        }

        final TimeLineCardEntity suggestUsersCardEntity = timeLineCardEntityList.get(position);
        if (suggestUsersCardEntity == null) {
            return;
        }

        final SuggestUserWithSocialEntity suggestUserWithSocialEntity = suggestUsersCardEntity.getSuggestUserWithSocialEntity();
        if (suggestUserWithSocialEntity == null) {
            return;
        }

        // Duration buttons are hidden first and shown again below only for cells whose timeline
        // has vtype 2, so a recycled row does not keep them.
        for (View view : gallery_child_bts) {
            view.setVisibility(View.GONE);
        }

        // Without a valid avatar URL the view still gets the gender and size with a null URL, and
        // a fixed tag replaces the URL tag.
        String avatarUrl = suggestUserWithSocialEntity.getAvatarUrl();
        if (TextUtil.isValidate(avatarUrl)) {
            header_avatar_sdv.setImageUrl(avatarUrl, suggestUserWithSocialEntity.getGender(), getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            header_avatar_sdv.setTag(avatarUrl);
        } else {
            header_avatar_sdv.setImageUrl(null, suggestUserWithSocialEntity.getGender(), getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            header_avatar_sdv.setTag("header_avatar_sdv");
        }
        header_screen_name_anbtv.setText(SpannedUtil.getBoldSpan(suggestUserWithSocialEntity.getScreenName()));
        // getSuggestFrom is dereferenced directly, so it must not be null. An empty string hides
        // the reason line.
        if (suggestUserWithSocialEntity.getSuggestFrom().length() != 0) {
            suggest_from_anrtv.setVisibility(View.VISIBLE);
            suggest_from_anrtv.setText(suggestUserWithSocialEntity.getSuggestFrom());
        } else {
            suggest_from_anrtv.setVisibility(View.GONE);
        }

        // The follow container is hidden when no one is logged in or when the card shows the
        // current user. setFollowStatus below can only hide it further in those cases.
        if (!App.isLogin()) {
            worth_collect_rl.setVisibility(View.GONE);
        } else if (suggestUserWithSocialEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
            worth_collect_rl.setVisibility(View.GONE);
        } else {
            worth_collect_rl.setVisibility(View.VISIBLE);
        }
        // Users already followed, and the current user, get the followed state, which hides the
        // container. Everyone else gets the button with the spinner off.
        if (suggestUserWithSocialEntity.isFollowing()
                || suggestUserWithSocialEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
            setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, true);
        } else {
            setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);
        }

        // The rank block is hidden by default and shown only for POPULAR_USERS. Each listed type
        // also sets the container's right margin and the visibility of the dismiss icon. A type
        // not listed keeps the margin and icon left by the previously bound card.
        user_rank_ll.setVisibility(View.GONE);
        if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.SEARCH_HISTORY_USER) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = Margin10;
            no_instrest_iv.setVisibility(View.GONE);
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.POPULAR_USERS) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = Margin10;
            no_instrest_iv.setVisibility(View.GONE);
            user_rank_ll.setVisibility(View.VISIBLE);
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = Margin44;
            no_instrest_iv.setVisibility(View.VISIBLE);
            TintColorUtil.tintDrawable(getActivity(), no_instrest_iv, R.color.colorDate);
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.FIND_FRIEND) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = Margin44;
            no_instrest_iv.setVisibility(View.VISIBLE);
            TintColorUtil.tintDrawable(getActivity(), no_instrest_iv, R.color.colorDate);
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.SEARCH_CONTACTS) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = 0;
            no_instrest_iv.setVisibility(View.VISIBLE);
            TintColorUtil.tintDrawable(getActivity(), no_instrest_iv, R.color.colorDate);
            // SEARCH_CONTACTS overrides the reason line set above, forcing it visible with its own
            // color and a string formatted with getFansCount.
            suggest_from_anrtv.setVisibility(View.VISIBLE);
            suggest_from_anrtv.setTextColor(App.getContext().getResources().getColor(R.color.color92));
            suggest_from_anrtv.setText(String.format(getActivity().getString(R.string.TEXT_FRIENDS_ALSO_FOLLOWED), String.valueOf(suggestUserWithSocialEntity.getFansCount())));
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.SEARCH_CONTACTS_DETAIL) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = 0;
            no_instrest_iv.setVisibility(View.VISIBLE);
            TintColorUtil.tintDrawable(getActivity(), no_instrest_iv, R.color.colorDate);
        } else if (suggestUserWithSocialEntity.getUserType() == SuggestUserType.COLLECTION_DETAIL_USER) {
            ((RelativeLayout.LayoutParams) worth_collect_rl.getLayoutParams()).rightMargin = Margin10;
            no_instrest_iv.setVisibility(View.GONE);
        }

        // Re-centers the spinner after the margin changes above, since the button position may
        // have moved.
        reLocationLoadingPb();

        // The rank is shown as-is in one of two text views, and ranks above 10 use
        // user_rank_num_far. So rank 11 goes to user_rank_num_far and rank 10 to user_rank_num.
        if (user_rank_ll.getVisibility() == View.VISIBLE) {
            int rank = suggestUserWithSocialEntity.getRankPosition();
            if (rank > 10) {
                user_rank_num_far.setVisibility(View.VISIBLE);
                user_rank_num.setVisibility(View.GONE);
                user_rank_num_far.setText("" + suggestUserWithSocialEntity.getRankPosition());
            } else {
                user_rank_num_far.setVisibility(View.GONE);
                user_rank_num.setVisibility(View.VISIBLE);
                user_rank_num.setText("" + suggestUserWithSocialEntity.getRankPosition());
            }

            // New entries show the text new with no arrow. Otherwise the sign of getUserRank picks
            // the arrow and its absolute value becomes the text: -3 shows a down arrow with 3, and
            // 0 shows no arrow and a placeholder character.
            if (suggestUserWithSocialEntity.isNew()) {
                user_rank_iv.setVisibility(View.GONE);
                user_rank_change.setText("new");
            } else {
                user_rank_iv.setVisibility(View.VISIBLE);

                int userRank = suggestUserWithSocialEntity.getUserRank();
                user_rank_change.setText("" + Math.abs(userRank));

                if (userRank > 0) {
                    // up
                    user_rank_iv.setImageResource(R.drawable.icon_5_ranking_up);
                } else if (userRank < 0) {
                    // down
                    user_rank_iv.setImageResource(R.drawable.icon_5_ranking_down);
                } else {
                    user_rank_iv.setVisibility(View.GONE);
                    user_rank_change.setText("一");
                }

                TintColorUtil.tintDrawable(getActivity(), user_rank_iv, R.color.color66);
            }
        }

        // The avatar, the name and, further down, the whole row all open the user page for this
        // screen name.
        View.OnClickListener jumpToUserListener = view -> IntentUtil.toUserActivity(getActivity(), suggestUserWithSocialEntity.getScreenName());
        header_avatar_sdv.setOnClickListener(jumpToUserListener);
        header_screen_name_anbtv.setOnClickListener(jumpToUserListener);

        // All three cells are hidden and their playback stopped before deciding what to show, so
        // content from a recycled row never lingers.
        gallery_child_image_layout_gl.setVisibility(View.GONE);
        gallery_child_image_layout_gl_bg.setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            gallery_child_image_fivs[i].setVisibility(View.GONE);
            gallery_child_image_fivs_bg[i].setVisibility(View.GONE);

            gallery_child_image_fivs[i].stop();
        }

        // A null list, or one with fewer than three timelines, hides the gallery entirely.
        // Otherwise the first three are shown, so a size of 5 gives timelineCount 3.
        if (suggestUserWithSocialEntity.getTimelineBeanList() == null ||
                suggestUserWithSocialEntity.getTimelineBeanList().size() <= 2) {
            gallery_child_image_layout_gl.setVisibility(View.GONE);
            gallery_child_image_layout_gl_bg.setVisibility(View.GONE);
            for (int i = 0; i < 3; i++) {
                // A cell receives the timer only once. Later binds keep whatever timer is already
                // set.
                if (gallery_child_image_fivs[i].getTimer() == null) {
                    gallery_child_image_fivs[i].setTimer(mTimer);
                }
                gallery_child_image_fivs[i].stop();
                gallery_child_image_fivs[i].setOnClickListener(null);
                gallery_child_image_fivs[i].setVisibility(View.GONE);
                gallery_child_image_fivs_bg[i].setVisibility(View.GONE);
            }
        } else {
            gallery_child_image_layout_gl.setVisibility(View.VISIBLE);
            gallery_child_image_layout_gl_bg.setVisibility(View.VISIBLE);

            int timelineCount;
            if (suggestUserWithSocialEntity.getTimelineBeanList().size() > 3) {
                timelineCount = 3;
            } else {
                timelineCount = suggestUserWithSocialEntity.getTimelineBeanList().size();
            }

            int k;
            for (k = 0; k < timelineCount; k++) {
                gallery_child_image_fivs[k].setVisibility(View.VISIBLE);
                gallery_child_image_fivs_bg[k].setVisibility(View.VISIBLE);
                // The bean is captured per cell, so the click listener below opens the bean this
                // cell was bound with.
                final TimelineBean timelineBean = suggestUserWithSocialEntity.getTimelineBeanList().get(k);
                final String ave_color = timelineBean.preview_ave_info;
                // preview_ave_info is handed to ViewUtil as the background color shown behind the
                // image.
                ViewUtil.setViewBgColor(gallery_child_image_fivs_bg[k], ave_color);
                String images_url = "";
                if (TextUtil.isNull(timelineBean.long_thumbnail_url)) {
                    images_url = timelineBean.long_thumbnail_url;
                } else {
                    images_url = String.format("%1$s%2$s", timelineBean.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                }

                if (gallery_child_image_fivs[k].getTimer() == null) {
                    gallery_child_image_fivs[k].setTimer(mTimer);
                }
                // A valid URL is loaded at the cell side. Otherwise the cell is only stopped and
                // keeps no new image.
                if (TextUtil.isValidate(images_url) && TextUtil.isValidate(images_url)) {
                    gallery_child_image_fivs[k].setUrl(images_url, DiscoverAlbummageLength);
                } else {
                    gallery_child_image_fivs[k].stop();
                }

                // On tap, the viewer gets this bean's index in the full timeline list (not just
                // the three cells shown), the full list, and the published_at of its last item.
                // The size check above guarantees that list is non-empty, and deck_id is always 0
                // here.
                gallery_child_image_fivs[k].setOnClickListener(v -> {
                    List<TimelineBean> listDatas = suggestUserWithSocialEntity.getTimelineBeanList();
                    int currentIndex = listDatas.indexOf(timelineBean);
                    String userScreenName = suggestUserWithSocialEntity.getScreenName();
                    long deck_id = 0;
                    long last_pa_timestamp = listDatas.get(listDatas.size() - 1).published_at;

                    IntentUtil.toScanPictureRecyclerActivity(getActivity(), timelineBean.id, currentIndex,
                            listDatas, "FromSuggestUser", userScreenName, last_pa_timestamp, deck_id);
                });

                if (timelineBean.vtype == 2) {  //show duration tv textView
                    gallery_child_bts[k].setVisibility(View.VISIBLE);
                    gallery_child_tv_durations[k].setText(DateUtil.dealTime(String.valueOf(timelineBean.vduration)));
                }
            }

            if (k < 3) {
                for (int j = k; j < 3; j++) {
                    if (gallery_child_image_fivs[j].getTimer() == null) {
                        gallery_child_image_fivs[j].setTimer(mTimer);
                    }
                    gallery_child_image_fivs[j].stop();
                    gallery_child_image_fivs[j].setOnClickListener(null);
                    gallery_child_image_fivs[j].setVisibility(View.GONE);
                    gallery_child_image_fivs_bg[j].setVisibility(View.GONE);
                }
            }
        }

        // ColorFilterUtil supplies the touch feedback. The click chooses follow or unfollow from
        // the entity's isFollowing at tap time and shows the spinner until a callback answers.
        worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        worth_collect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_pb.setVisibility(View.VISIBLE);

                if (suggestUserWithSocialEntity.isFollowing()) {
                    UserController.unfollowUser(suggestUserWithSocialEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                            // Success counts only when the bean is non-null and its status is
                            // true. Otherwise the spinner is removed and the follow state is left
                            // unchanged.
                            if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                // Every UI change from these callbacks is posted to the main
                                // looper, so views are touched on the UI thread whichever thread
                                // invokes the callback.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(() -> {
                                    loading_pb.setVisibility(View.GONE);
                                    worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    view.setVisibility(View.VISIBLE);
                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);
                                    // Posts the unfollow on the default EventBus with the user's
                                    // avatar URL and screen name, for any subscriber.
                                    EventBus.getDefault().post(new FollowMessageEvent(false, suggestUserWithSocialEntity.getAvatarUrl(), suggestUserWithSocialEntity.getScreenName()));
                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    loading_pb.setVisibility(View.GONE);
                                    view.setVisibility(View.VISIBLE);
                                });
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                loading_pb.setVisibility(View.GONE);
                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);

                                // Error code 204 takes the same path as a successful unfollow. Any
                                // other code shows an error tip built from the bean.
                                if (errorBean.error_code == 204) {
                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);
                                    EventBus.getDefault().post(new FollowMessageEvent(false, suggestUserWithSocialEntity.getAvatarUrl(), suggestUserWithSocialEntity.getScreenName()));
                                } else {
                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                }
                                view.setVisibility(View.VISIBLE);
                            });
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);

                            // Failure only restores the spinner and container views, then shows a
                            // generic network tip.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                loading_pb.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                } else {
                    // bot_src from the user bean is sent as the follow source when a user bean
                    // exists, and an empty string is sent otherwise.
                    String source = "";
                    if (suggestUserWithSocialEntity.getUserBean() != null) {
                        source = suggestUserWithSocialEntity.getUserBean().bot_src;
                    }

                    // followUser also receives the avatar URL and the constant 1, alongside the
                    // source.
                    UserController.followUser(suggestUserWithSocialEntity.getScreenName(), suggestUserWithSocialEntity.getAvatarUrl(), 1, source, new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                            if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                // Shows the followed state, which hides the whole container, then
                                // posts a follow event.
                                mainHandler.post(() -> {
                                    view.setVisibility(View.VISIBLE);
                                    loading_pb.setVisibility(View.GONE);
                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, true);
                                    EventBus.getDefault().post(new FollowMessageEvent(true, suggestUserWithSocialEntity.getAvatarUrl(), suggestUserWithSocialEntity.getScreenName()));
                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    loading_pb.setVisibility(View.GONE);
                                    view.setVisibility(View.VISIBLE);
                                });
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                loading_pb.setVisibility(View.GONE);
                                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                // Code 203 restores the button and posts an event with true. Code
                                // 1004 and all other codes show the error tip from the bean.
                                if (errorBean.error_code == 203) {
                                    setFollowStatus(worth_collect_rl, loading_pb, worth_collect_subscribe_tv, false);
                                    EventBus.getDefault().post(new FollowMessageEvent(true, suggestUserWithSocialEntity.getAvatarUrl(), suggestUserWithSocialEntity.getScreenName()));
                                } else if (errorBean.error_code == 1004) {
                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                } else {
                                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                }
                                view.setVisibility(View.VISIBLE);
                            });
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);

                            // Failure restores the views on the UI thread, then shows a generic
                            // network tip.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                loading_pb.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
            }
        });
        // A tap anywhere else on the row opens the same user page.
        itemView.setOnClickListener(jumpToUserListener);

        // Hands the position and the full card list to PreDownloadUtil once binding is done.
        PreDownloadUtil.preLoadUserRankSourceTimelineType(position, timeLineCardEntityList, getActivity());
    }

    /**
     * The followed state hides the container. The unfollowed state shows it with the button
     * visible and the spinner hidden. When no one is logged in the container always ends hidden,
     * whatever isFollowed says.
     */
    private void setFollowStatus(View worth_collect_rl, View loading_pb,
                                 View followButton, boolean isFollowed) {

        if (isFollowed) {
            worth_collect_rl.setVisibility(View.GONE);
        } else {
            worth_collect_rl.setVisibility(View.VISIBLE);
            loading_pb.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }

        if (!App.isLogin()) {
            worth_collect_rl.setVisibility(View.GONE);
        }
    }

    /**
     * These getters expose the follow views so code outside the holder can drive the follow state.
     */
    public ProgressBar getFollowing_loading_pb() {
        return loading_pb;
    }

    public TextView getFollowing_btn_artv() {
        return worth_collect_subscribe_tv;
    }

    public View getFollowParent() {
        return worth_collect_rl;
    }

    /**
     * Cancels the timer that bind hands to the thumbnail cells. Nothing here creates a new one,
     * and the cells keep the cancelled timer, since bind only sets a timer when a cell has none.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        // The avatar frame animation starts only when an image has been set. Each thumbnail then
        // gets the resume call.
        if (header_avatar_sdv.getDrawable() != null) {
            header_avatar_sdv.startFrameAnim();
        }

        for (FrameImageView imageView : gallery_child_image_fivs) {
            imageView.onResume();
        }
    }

    @Override
    public void onStop() {
        // Mirrors onResume: the animation stops only when an image is set, and each thumbnail gets
        // the stop call.
        if (header_avatar_sdv.getDrawable() != null) {
            header_avatar_sdv.stopFrameAnim();
        }

        for (FrameImageView imageView : gallery_child_image_fivs) {
            imageView.onStop();
        }
    }

    @Override
    public void onBindViewHolder(Object data, int position) {

    }
}
