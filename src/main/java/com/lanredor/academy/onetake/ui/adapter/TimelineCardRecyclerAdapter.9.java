package com.lanredor.academy.onetake.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.custom.TriangleImage;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.glide.VideoLoadTarget;
import com.lanredor.academy.onetake.glide.VideoProgressTarget;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TimeLineVolumeView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;

/**
 * Adapter for timeline cards. It also serves as the holder helper, so the nested holders read the
 * shared card list and the retry and progress flags kept here.
 */
public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {

    public static final String TAG = TimelineCardRecyclerAdapter.class.getSimpleName();

    private int screenWidth;

    private boolean isRetryVisibility;

    private OnRetry onRetry;

    private boolean isProVisibility;

    private int mLeftSpacePadding;

    public class LoginButtonViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.layout_login_or_register_rl)
        View layout_login_or_register_rl;

        @InjectView(R.id.layout_login_or_register_anrtv)
        AvenirNextRegularButton layout_login_or_register_anrtv;

        public LoginButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // The login block is sized to three quarters of the screen width, for example 810px on
            // a 1080px screen.
            layout_login_or_register_rl.getLayoutParams().height = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.75f);
        }

        @Override
        public void onBindViewHolder(int position) {
            layout_login_or_register_anrtv.getPaint().setFakeBoldText(true);
            // The sign-in screen is opened with request code 1001, so results must be matched on
            // that code.
            layout_login_or_register_anrtv.setOnClickListener(v ->
                    IntentUtil.toPhoneSignTabActivity(getActivity(), 1001)
            );
        }
    }

    public class HeadLineViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.retry_btn_iv)
        ImageView retry_btn_iv;
        @InjectView(R.id.loading_cpb)
        CircularProgressBar loading_cpb;

        public HeadLineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * 重试物料组件是否展示状态
         */
        public boolean isRetryButtonIsShown() {
            return retry_btn_iv.isShown();
        }

        @Override
        public void onBindViewHolder(int position) {
            // Both branches set the retry visibility because holders are reused. A branch left out
            // would keep the previous state.
            if (isRetryVisibility) {
                TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);
                retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
                retry_btn_iv.setVisibility(View.VISIBLE);
            } else {
                retry_btn_iv.setVisibility(View.GONE);
            }

            if (isProVisibility) {
                loading_cpb.setVisibility(View.VISIBLE);
            } else {
                loading_cpb.setVisibility(View.GONE);
            }

            // onRetry must be set before a header is bound and clicked, or this click throws.
            retry_btn_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry_btn_iv.setVisibility(View.VISIBLE);
                    onRetry.retry();
                }
            });

            // The whole header collapses when neither retry nor progress is shown.
            if (isRetryVisibility || isProVisibility) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }

        }
    }

    public interface OnRetry {
        void retry();
    }

    public class HeadCityViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.head_cell_city)
        ViewGroup head_cell_city;

        @InjectView(R.id.head_cell_city_tv)
        TextView head_cell_city_tv;

        public HeadCityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            TimeLineCardEntity entity = getCards().get(position);
            // A null entity or bean returns early without touching the views.
            if (entity == null) {
                return;
            }
            DiscoverBean discoverBean = entity.getDiscoverBean();
            if (discoverBean == null) {
                return;
            }
            TimelineBean bean = discoverBean.item;

            String title;
            // The city title follows the device language, Chinese or otherwise English.
            if (LocaleUtil.isChinese()) {
                title = bean.location_name_cn;
            } else {
                title = bean.location_name_en;
            }

            final String curTitle = title;

            head_cell_city.setOnClickListener(v -> {
                IntentUtil.toLocationPhotosActivity(getActivity(), "FromCityChoose", curTitle, bean.lat, bean.lng, bean.lbs_city_id, bean.lbs_province_id);
            });

            // The global button label and the city title are joined with no separator.
            head_cell_city_tv.setText(String.format("%1$s%2$s", getActivity().getString(R.string.BUTTON_GLOBAL), curTitle));
        }
    }

    class HeadCellViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.head_cell_nearby)
        ViewGroup head_cell_nearby;

        @InjectView(R.id.head_cell_nearby_line)
        View head_cell_nearby_line;

        @InjectView(R.id.head_cell_user)
        ViewGroup head_cell_user;

        TimeLineCardEntity mTimeLineCardEntity;

        HeadCellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            mTimeLineCardEntity = getCards().get(position);
            // Nearby and its divider line always switch together, and both branches set them
            // because holders are reused.
            if (mTimeLineCardEntity.isShowNearByItem()) {
                head_cell_nearby.setVisibility(View.VISIBLE);
                head_cell_nearby_line.setVisibility(View.VISIBLE);
            } else {
                head_cell_nearby.setVisibility(View.GONE);
                head_cell_nearby_line.setVisibility(View.GONE);
            }

            head_cell_nearby.setOnClickListener(v -> {
                IntentUtil.toLocationPhotosActivity(getActivity(), "FromFoundNearBy");
            });

            head_cell_user.setOnClickListener(v -> {
                IntentUtil.toUserRankActivity(getActivity());
            });
        }
    }

    public class TimelineViewHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {

        private final String TAG = TimelineViewHolder.class.getSimpleName();

        @InjectView(R.id.video_progress_pb)
        View video_progress_pb;

        @InjectView(R.id.user_avatar)
        AvatarFrameView user_avatar;

        @InjectView(R.id.user_name)
        AvenirNextRegularTextView user_name;

        @InjectView(R.id.user_sync_logo)
        ImageView user_sync_logo;

        @InjectView(R.id.user_time)
        AvenirNextRegularTextView user_time;

        @InjectView(R.id.more_iv)
        ImageView more_iv;

        @InjectView(R.id.worth_collect_rl)
        RelativeLayout worth_collect_rl;

        @InjectView(R.id.worth_collect_subscribe_tv)
        TextView worth_collect_subscribe_tv;

        @InjectView(R.id.gray_line_view)
        View gray_line_view;

        @InjectView(R.id.preview_sdv)
        SimpleDraweeView preview_sdv;
        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;
        @InjectView(R.id.player_video_tvv)
        TextureVideoView player_video_tvv;
        @InjectView(R.id.video_layout_rl)
        View video_layout_rl;

        @InjectView(R.id.player_video_right_bottom_iv)
        ImageView player_video_right_bottom_iv;

        @InjectView(R.id.player_video_layout_fl)
        FrameLayout player_video_layout_fl;

        @InjectView(R.id.player_video_corner_ccv)
        CircleCoverView player_video_corner_ccv;

        @InjectView(R.id.player_video_left_bottom_iv)
        TimeLineVolumeView player_video_left_bottom_iv;

        @InjectView(R.id.video_reset_iv)
        ImageView video_reset_iv;

        @InjectView(R.id.video_progress_cpb)
        CircleProgressBar video_progress_cpb;

        @InjectView(R.id.text_info_layout_fl)
        View text_info_layout_fl;

        @InjectView(R.id.text_info_slv)
        StaticLayoutView text_info_slv;

        @InjectView(R.id.location_iv)
        ImageView location_iv;

        @InjectView(R.id.location_info_slv)
        StaticLayoutView location_info_slv;

        @InjectView(R.id.location_time_tv)
        TextView location_time_tv;

        @InjectView(R.id.location_distance_tv)
        TextView location_distance_tv;

        @InjectView(R.id.location_weather_tv)
        TextView location_weather_tv;

        @InjectView(R.id.location_weather_empty_tv)
        TextView location_weather_empty_tv;

        @InjectView(R.id.album_layout_rl)
        View album_layout_rl;

        @InjectView(R.id.album_iv)
        ImageView album_iv;

        @InjectView(R.id.album_tv)
        AvenirNextRegularTextView album_tv;

        @InjectView(R.id.bottom_info_layout_ll)
        View bottom_info_layout_ll;

        @InjectView(R.id.likes_iv)
        ImageView likes_iv;

        @InjectView(R.id.likes_slv)
        StaticLayoutView likes_slv;

        @InjectView(R.id.time_distance_ll)
        LinearLayout time_distance_ll;

        @InjectView(R.id.timeline_pop_rl)
        RelativeLayout timeline_pop_rl;

        @InjectView(R.id.timeline_sharepop_ti)
        TriangleImage timeline_sharepop_ti;

        @InjectView(R.id.timeline_sharepop_tv)
        AvenirNextRegularTextView timeline_sharepop_tv;

        @InjectView(R.id.timelien_pop_text_ll)
        LinearLayout timelien_pop_text_ll;

        @InjectView(R.id.comment_slv_more)
        StaticLayoutView comment_slv_more;

        @InjectViews({R.id.comment_slv_1, R.id.comment_slv_2, R.id.comment_slv_3})
        StaticLayoutView[] comment_slvs;
        @InjectView(R.id.just_comment_layout_rl)
        View comment_layour_rl;

        @InjectView(R.id.interaction_layout_ll)
        View interaction_layout_ll;

        @InjectView(R.id.like_layout_rl)
        View like_layout_rl;

        @InjectView(R.id.animator_like_iv)
        ImageView animator_like_iv;

        @InjectView(R.id.title_info_sld)
        StaticLayoutView title_info_sld;

        @InjectView(R.id.icon_like_iv)
        ImageView icon_like_iv;

        @InjectView(R.id.photo_right_top_tv)
        TextView photo_right_top_tv;

        @InjectView(R.id.comment_iv)
        ImageView comment_iv;

        @InjectView(R.id.timeline_tags_ll)
        LinearLayout timeline_tags_ll;

        @InjectView(R.id.timeline_tags_rv)
        RecyclerView timeline_tags_rv;

        @InjectView(R.id.timeline_tags_line)
        View timeline_tags_line;

        @InjectView(R.id.video_bottom_padding)
        View video_bottom_padding;
        @InjectView(R.id.video_bottom_middle_padding)
        View video_bottom_middle_padding;

        TimelineOfficialTagsAdapter mOfficialTagsAdapter;

        LinearLayoutManager mLinearLayoutManager;

        CustomProgressBar progressBarImage;

        TimeLineCardEntity timeLineCardEntity;

        @InjectView(R.id.like_button_layout_rl)
        View like_button_layout_rl;

        @InjectView(R.id.share_button_layout_rl)
        View share_button_layout_rl;

        @InjectView(R.id.comment_button_layout_rl)
        View comment_button_layout_rl;
        @InjectView(R.id.long_video_player)
        JZVideoPlayerStandard long_video_player;

        int curGroupPosition;
        private String weatherText;
        private String locationText;

        private String zhLocationText;
        private String enLocationText;
        private String zhWeatherText;
        private String enWeatherText;

        VideoLoadTarget videoTarget;

        VideoProgressTarget progressTarget;

        public boolean hasAudio = false;

        public TimelineViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
            // The holder is stored as the view's tag so code holding only the item view can get
            // back to it.
            v.setTag(this);

            //暂停播放按钮的颜色
            TintColorUtil.tintDrawable(getActivity(), video_reset_iv, R.color.colorWhite);
            video_reset_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            int iconWidth = DensityUtil.dip2px(15);

            likes_slv.setWidth(iconWidth);

            comment_slv_more.setWidth(iconWidth);
            // There are exactly three injected comment views, so the loop bound must change if the
            // id list changes.
            for (int i = 0; i < 3; i++) {
                StaticLayoutView comment_slv = comment_slvs[i];
                comment_slv.setWidth(iconWidth);
            }

            TintColorUtil.tintDrawable(getActivity(), animator_like_iv, R.color.colorWhite);
            TintColorUtil.tintDrawable(getActivity(), location_iv, R.color.colorBlack);
            TintColorUtil.tintDrawable(getActivity(), album_iv, R.color.color66);
            TintColorUtil.tintDrawable(getActivity(), likes_iv, R.color.colorBlack);
            TintColorUtil.tintDrawable(getActivity(), comment_iv, R.color.colorBlack);

            user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(false));
            location_weather_tv.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(false));
            album_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange(album_tv, false));

            like_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            comment_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            share_button_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            more_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            more_iv.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);

            user_avatar.setTag("user_avatar");

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                    .setProgressBarImage(progressBarImage = new CustomProgressBar())
                    .build();
            preview_sdv.setHierarchy(hierarchy);

            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            mOfficialTagsAdapter = new TimelineOfficialTagsAdapter(getActivity());
            mOfficialTagsAdapter.setItemClickListener(this);
            mOfficialTagsAdapter.setNeedAddHead(true);
            timeline_tags_rv.setLayoutManager(mLinearLayoutManager);
            timeline_tags_rv.setAdapter(mOfficialTagsAdapter);

            timeline_tags_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // the last two items get no right spacing
                    int pos = parent.getChildAdapterPosition(view);
                    // The last two tag items get no right spacing, and all others get 2dp. With
                    // fewer than two items, the last-two check covers every item.
                    if (pos == (parent.getAdapter().getItemCount() - 1) || pos == (parent.getAdapter().getItemCount() - 2)) {

                    } else {
                        outRect.right = DensityUtil.dip2px(2);
                    }

                }
            });

            // The texture view is set to GIF mode here.
            player_video_tvv.setGif(true);
        }

        public View getPlayer_video_left_bottom_iv() {
            return player_video_left_bottom_iv;
        }

        public TextureVideoView getVideoView() {
            return player_video_tvv;
        }

        public JZVideoPlayerStandard getLongVideoPlayer() {
            return long_video_player;
        }

        @Override
        public void onItemClickListener(int position) {
            OfficialTagBean officialTagBean = mOfficialTagsAdapter.getOfficialTagBeanArrayList().get(position);
            // A tag whose id is -1000 opens the recommend photos screen instead of a tag or
            // article page.
            if (-1000L != officialTagBean.getId()) {
                // Tags of type "promotes_at_last" open an article by its id. Every other type
                // opens the tag photos screen.
                if ("promotes_at_last".equals(officialTagBean.getType())) {
                    String article_id = officialTagBean.getArticle_id();
                    IntentUtil.toArticleActivity(getActivity(), article_id);
                } else {
                    String value = officialTagBean.getTrueValue();
                    String type = officialTagBean.getType();
                    String zh = officialTagBean.getZh();
                    String en = officialTagBean.getEn();
                    IntentUtil.toNewTagPhotosActivity(getActivity(), value, type, zh, en);
                }
            } else {
                IntentUtil.toNewRecommendPhotosActivity(getActivity());
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The frame animation starts only once the avatar has a drawable. A holder resumed
            // before its image loads skips it.
            if (user_avatar.getDrawable() != null) {
                user_avatar.startFrameAnim();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // The stop is guarded the same way as the start in onResume.
            if (user_avatar.getDrawable() != null) {
                user_avatar.stopFrameAnim();
            }
        }

        /**
         * 用于判断是否是长视频
         *
         * @return true 是长视频
         * false 不是长视频
         */
        public boolean isVideo(int position) {
            if (getCards() == null) {
                return false;
            }
            int size = getCards().size();
            // Out-of-range positions and a null list answer false instead of throwing.
            if (position >= 0 && position < size) {
                TimeLineCardEntity timeLineCardEntity = getCards().get(position);
                if (TextUtil.isValidate(timeLineCardEntity) && TextUtil.isValidate(timeLineCardEntity.getTimelineBean())) {
                    int vType = timeLineCardEntity.getTimelineBean().vtype;
                    LogUtil.d("timelineviewholderdebug", String.format("isLongvideo:%s, position%s", vType == 2, position));
                    // Only vtype 2 counts as a long video.
                    return vType == 2;
                } else {

                    LogUtil.d("timelineviewholderdebug", String.format("isLongvideo is false"));
                    return false;
                }
            } else {
                return false;
            }
        }

        public int[] getVideoWidthHeight(int position) {
            int width;
            int height;
            int contentWidth;
            int contentHeight;

            // Stays {-1, -1} when the card or its bean is invalid. Callers must treat a negative
            // size as "no size".
            int[] array = new int[]{-1, -1};

            // Unlike isVideo, this does no bounds check, so the position must be inside the card
            // list.
            TimeLineCardEntity timeLineCardEntity = getCards().get(position);
            if (TextUtil.isValidate(timeLineCardEntity) && TextUtil.isValidate(timeLineCardEntity.getTimelineBean())) {
                width = timeLineCardEntity.getTimelineBean().width;
                height = timeLineCardEntity.getTimelineBean().height;
                // Example: screenWidth 1080 at 3x density, where 20dp is 60px, gives 1020. Giphy
                // cards also lose mLeftSpacePadding.
                contentWidth = screenWidth - DensityUtil.dip2px(20) - (timeLineCardEntity.isGiphy() ? mLeftSpacePadding : 0);
                // Tall media is capped at a 3:4 frame. The cap applies only when height is more
                // than 1.4 times width, so ratios between 4:3 and 1.4 keep their natural, slightly
                // taller height. Example: contentWidth 1020 with 1000x1500 media gives 4200 <
                // 4500, so the height is 1360.
                if (width * 4.2 < 3 * height) {
                    contentHeight = (int) (contentWidth * (4.0 / 3.0));
                } else {
                    // Otherwise the height follows the media ratio. Example: 1000x800 media at
                    // contentWidth 1020 gives 816. With a width of 0 and a positive height, the
                    // branch above is taken. With both at 0, the double division gives NaN, which
                    // the int cast turns into 0.
                    contentHeight = (int) (height * contentWidth * 1.0 / width);
                }

                array[0] = contentWidth;
                array[1] = contentHeight;
            }

            return array;
        }

        @Override
        public void onBindViewHolder(int groupPosition) {

            BuglyLogUtil.writeBuglyLog(TAG);

            curGroupPosition = groupPosition;
            // The entity is kept on the holder together with curGroupPosition, for use after
            // binding.
            timeLineCardEntity = getCards().get(groupPosition);
            bindUserInfoViewData(timeLineCardEntity);
            bindFollowViewData(timeLineCardEntity);
            checkTopView();
            bindContentPhotoViewData(timeLineCardEntity, groupPosition);

            bindTextViewData(timeLineCardEntity);
            bindLocationViewData(timeLineCardEntity);
            bindAlbumViewData(timeLineCardEntity);
            checkMiddleInfo();

            bindLikesViewData(timeLineCardEntity);
            bindCommentViewData(timeLineCardEntity);
            checkBottomInfo();

            bindInteractionViewData(timeLineCardEntity, groupPosition);
            // This dereferences getTimelineBean() directly, so a timeline card bound here must
            // carry a bean.
            bindMoreViewData(timeLineCardEntity, groupPosition, timeLineCardEntity.getTimelineBean().vtype);
            bindOfficialTagsView(timeLineCardEntity, groupPosition);
            bindSharePopView(timeLineCardEntity, groupPosition);
        }

        private void bindOfficialTagsView(TimeLineCardEntity timeLineCardEntity, int groupPosition) {
            // Both views are reset to visible first, so a recycled holder hidden for an earlier
            // card can be shown again.
            timeline_tags_line.setVisibility(View.VISIBLE);
            timeline_tags_ll.setVisibility(View.VISIBLE);

            if (timeLineCardEntity != null) {
                TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (timelineBean != null) {
                    ArrayList<OfficialTagBean> ots = timelineBean.ots;
                    if (timelineBean.is_recommend == 1 || (ots != null && ots.size() > 0)) {
                        // The recommend flag is passed along with the tags, so a card with
                        // is_recommend == 1 still shows the row even when ots is null or empty. In
                        // that case an empty list is handed over.
                        mOfficialTagsAdapter.clearAndAddAll(timelineBean.is_recommend == 1, ots == null ? new ArrayList<>() : ots);
                        // The scroll is posted so it runs after the new data is laid out. A
                        // recycled holder would otherwise keep the previous card's horizontal
                        // offset.
                        timeline_tags_rv.post(new Runnable() {
                            @Override
                            public void run() {
                                timeline_tags_rv.scrollToPosition(0);
                            }
                        });
                        // Returning here keeps the row visible. Every other path falls through and
                        // hides it.
                        return;
                    }
                }
            }

            timeline_tags_line.setVisibility(View.GONE);
            timeline_tags_ll.setVisibility(View.GONE);
        }

        boolean hideAnimating;

        public Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                player_video_left_bottom_iv.doAnim();
            }
        };
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                hidePhotoRightTopImage();
            }
        };
    }

}
