/*
 * Fills the header row of a timeline card: the author's bold name, avatar, optional location line,
 * a logo for synced posts, and a follow area that shows either a follow button or a loading
 * spinner. onBindViewHolder handles only TimeLineCardEntity objects, binding user info first and
 * then the follow area. A tap on the follow area posts a loading event on the EventBus and calls
 * UserController.followUser; the callbacks then post either a follow-success event or a
 * NoFollowType event. The entity's loading flag, read at bind time, decides whether the spinner or
 * the button is shown. onResume and onStop start and stop the avatar's frame animation only once
 * the avatar has a drawable.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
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
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

public class HeaderViewViewHolder extends NewABRecyclerViewHolder {

    /**
     * The view fields are package-private so that the generated injector in this package can
     * assign them in inject and clear them in reset.
     */
    RelativeLayout avatar_name_parent_rl;

    AvenirNextRegularTextView user_name;//用户名

    ImageView recoment_icon;//推荐的icon

    AvenirNextRegularTextView user_time;//发布时间

    AvatarFrameView user_avatar;//用户的头像

    ImageView user_sync_logo;//用户的同步LOGO

    RelativeLayout worth_collect_rl;//值得收集的布局

    ProgressBar loading_pb;//正在加载的界面

    TextView worth_collect_subscribe_tv;//关注

    AvenirNextRegularTextView head_location_tv;

    RelativeLayout mHeadRLayout;

    /**
     * Holds the location text chosen by the latest bindUserInfo; it is reset to an empty string at
     * the start of each bind.
     */
    private String locationText;
    private RelativeLayout.LayoutParams mFollowParams;

    public HeaderViewViewHolder(View itemView, Activity activity, HolderHelper holderHelper) {
        super(itemView, activity, holderHelper);
        // Injection must come before the lines below, because every view field is null until
        // inject runs.
        ButterKnife.inject(this, itemView);
        // This tag only lasts until a bind with a non-empty avatar URL replaces it with that URL.
        user_avatar.setTag("user_avatar");
        user_name.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
        worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawable check keeps the frame animation from being started or stopped on an avatar
        // that has no image loaded yet.
        if (user_avatar.getDrawable() != null) {
            user_avatar.startFrameAnim();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (user_avatar.getDrawable() != null) {
            user_avatar.stopFrameAnim();
        }
    }

    @Override
    public void onBindViewHolder(Object object, final int position) {
        // Any other object type is ignored, so the views keep whatever content was bound to them
        // last.
        if (object instanceof TimeLineCardEntity) {
            final TimeLineCardEntity timeLineCardEntity = (TimeLineCardEntity) object;
            bindUserInfo(timeLineCardEntity, position);
            bindHeaderViewData(timeLineCardEntity, position);
        }
    }

    @Override
    public void onBindViewHolder(int position) {

    }

    private void reLocationLoadingPb() {
        // The work is posted so that it runs after layout, when the measured widths are set. The
        // left margin centres the spinner under the follow text: a 120px text and a 40px spinner
        // give 60 - 20 = 40px.
        loading_pb.post(new Runnable() {
            @Override
            public void run() {
                int followWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                int loadingPbWidth = loading_pb.getMeasuredWidth();
                int leftMargin = followWidth / 2 - loadingPbWidth / 2;
                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                loadingParams.leftMargin = leftMargin;
                loading_pb.setLayoutParams(loadingParams);
            }
        });
    }

    private void bindUserInfo(final TimeLineCardEntity timeLineCardEntity, int position) {
        reLocationLoadingPb();
        user_name.setText(SpannedUtil.getBoldSpan(timeLineCardEntity.getScreenName()));
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
            }
        });

        locationText = "";

        DensityUtil.getMetricsWidth(getActivity());
        DensityUtil.dip2px(getActivity(), 109.0f);
        // The location source is chosen in priority order: discover_addr is shown as it stands,
        // then geo_new, then geo_json; with none of them valid, the line is hidden.
        if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().discover_addr)) {
            head_location_tv.setVisibility(View.VISIBLE);
            locationText = timeLineCardEntity.getTimelineBean().discover_addr;
            head_location_tv.setText(locationText);
        } else if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().geo_new)) {
            NewDBLBSDataModel newDBLBSDataModel = timeLineCardEntity.getTimelineBean().getNewDBLBSDataModel();
            // The model is formatted against the point held by GlobalTimelineLocationManager
            // before lbs_record_type and getLbsPlace are read.
            newDBLBSDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());
            // The place is shown only when the record type is above 1 and the place text is valid.
            // A type of 0 or 1 hides the line even if a place exists.
            if (newDBLBSDataModel.lbs_record_type > 1) {
                locationText = newDBLBSDataModel.getLbsPlace();
                if (TextUtil.isValidate(locationText)) {
                    head_location_tv.setVisibility(View.VISIBLE);
                    head_location_tv.setText(locationText);
                } else {
                    head_location_tv.setVisibility(View.GONE);
                }
            } else {
                head_location_tv.setVisibility(View.GONE);
            }
        } else if (TextUtil.isValidate(timeLineCardEntity.getTimelineBean().geo_json)) {
            DBLBSDataModel dblbsDataModel = timeLineCardEntity.getTimelineBean().getDBLBSDataModel();
            dblbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());
            if (dblbsDataModel.lbs_record_type > 1) {
                locationText = dblbsDataModel.getLbsPlace();
                if (TextUtil.isValidate(locationText)) {
                    head_location_tv.setVisibility(View.VISIBLE);
                    head_location_tv.setText(locationText);
                } else {
                    head_location_tv.setVisibility(View.GONE);
                }
            } else {
                head_location_tv.setVisibility(View.GONE);
            }
        } else {
            head_location_tv.setVisibility(View.GONE);
        }


        // Tapping the avatar and tapping the name open the same user page, keyed by screen name.
        user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserActivity(getActivity(), timeLineCardEntity.getScreenName());
            }
        });
        String avatarUrl = timeLineCardEntity.getAvatarUrl();

        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
        // Gender defaults to 1 when the card has no timeline bean. It is passed to setImageUrl
        // together with the small avatar size from resources.
        int gender = 1;
        if (timelineBean != null) {
            gender = timelineBean.user_gender;
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            user_avatar.setImageUrl(avatarUrl, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            user_avatar.setTag(avatarUrl);
        } else {
            //设置默认图片
            user_avatar.setImageUrl(null, gender, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
        }
        // This header always hides the recommend icon and the time, whatever the card contains.
        recoment_icon.setVisibility(View.GONE);
        user_time.setVisibility(View.GONE);
        if (timelineBean == null) {
            user_sync_logo.setVisibility(View.GONE);
        } else {
            // The literal is on the left so that a null bot_src compares as false, which hides the
            // logo.
            if ("instagram".equals(timelineBean.bot_src)) {
                user_sync_logo.setVisibility(View.VISIBLE);
            } else {
                user_sync_logo.setVisibility(View.GONE);
            }
        }
    }

    /******************
     * 绑定头部的数据 - 跟随等 TextView
     ****************/
    private void bindHeaderViewData(final TimeLineCardEntity timelineCardEntity, final int position) {
        // A null timeline bean counts as not following. A pending follow request takes priority
        // over the other states and shows the spinner in place of the button. Otherwise the button
        // is shown only to a logged-in viewer who does not follow the author and is not viewing
        // their own card, detected by a screen name equal to GlobalHelper's.
        TimelineBean timelineBean = timelineCardEntity.getTimelineBean();
        //当前是不是跟随的状态？
        boolean isFollowing = (timelineBean != null && timelineBean.is_following);

        if (timelineCardEntity.isFollowingLoadingVisible()) {
            //当前正在请求跟随的网络加载
            worth_collect_rl.setVisibility(View.VISIBLE);
            loading_pb.setVisibility(View.VISIBLE);
            worth_collect_subscribe_tv.setVisibility(View.GONE);
        } else {
            loading_pb.setVisibility(View.GONE);
            if (!App.isLogin()
                    || isFollowing
                    || (TextUtil.isValidate(timelineCardEntity.getScreenName())
                    && timelineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                    ) {
                //是不是用户
                worth_collect_rl.setVisibility(View.GONE);
                worth_collect_subscribe_tv.setVisibility(View.GONE);
            } else {
                worth_collect_rl.setVisibility(View.VISIBLE);
                worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
            }
        }

        // This check runs after the branch above, so a logged-out viewer never sees the follow
        // area, even while the loading flag is set. Clearing the listener keeps a recycled row
        // from holding a click handler left over from an earlier logged-in bind.
        if (!App.isLogin()) {
            // 没有登录
            worth_collect_rl.setVisibility(View.GONE);
            worth_collect_rl.setOnClickListener(null);
        } else {
            // The tap handler ignores taps while a request is pending, and checks login again at
            // tap time, since login state can change after the row was bound.
            worth_collect_rl.setOnClickListener(view -> {
                //正在加载，进入到不可点击的状态
                if (timelineCardEntity.isFollowingLoadingVisible()) {
                    return;
                }
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                // FollowingLoadingType is posted before the request. NoFollowType is posted on most
                // errors and on failure; the 203 error code instead posts the same follow-success
                // event that a successful response posts.
                EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.FollowingLoadingType, timelineCardEntity.getScreenName()));

                requestToFollowUser(timelineCardEntity);

            });
        }
    }

    /**
     * The timeline bean must be non-null here, because bot_src is read from it directly.
     */
    private void requestToFollowUser(final TimeLineCardEntity timelineCardEntity) {
        UserController.followUser(timelineCardEntity.getScreenName(), timelineCardEntity.getAvatarUrl(), timelineCardEntity.getGender(), timelineCardEntity.getTimelineBean().bot_src, new IControllerCallback<AffirmBean>() {
            @Override
            public void success(final AffirmBean object, String response, long cursor, boolean isAllDone) {
                // The success event is posted only when the response is valid and has a true
                // status; any other response posts nothing here.
                if (TextUtil.isValidate(object) && object.status) {
                    EventBus.getDefault().post(new FollowMessageEvent(true, timelineCardEntity.getAvatarUrl(), timelineCardEntity.getScreenName()));
                    // Hiding the follow area is posted to the main looper so that it runs on the
                    // UI thread, whatever thread delivers success.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            worth_collect_rl.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorBean.error_code == 203) {
                            EventBus.getDefault().post(new FollowMessageEvent(true, timelineCardEntity.getAvatarUrl(), timelineCardEntity.getScreenName()));
                        } else if (errorBean.error_code == 1004) {
                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timelineCardEntity.getScreenName()));
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        } else {
                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timelineCardEntity.getScreenName()));
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                // Unlike error, this path posts its event and shows its tip on the calling thread,
                // without a main-looper Handler.
                super.failure(error);
                EventBus.getDefault().post(new HandlerTimelineFollowEvent(HandlerTimelineFollowEvent.NoFollowType, timelineCardEntity.getScreenName()));
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * These three getters give code outside the holder the spinner, the follow text and their
     * parent, so it can update the follow area directly.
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
}
