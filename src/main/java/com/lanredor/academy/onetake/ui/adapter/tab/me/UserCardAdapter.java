/*
 * Turns a list of user cards into list rows, each showing an avatar, a bold screen name, an
 * optional follow button and an optional sync logo, and reuses inflated rows through a holder kept
 * in the row's tag. The search type fixed at construction decides what a tap does: in mention mode
 * it records the user as recently mentioned and posts a mention event, and in search mode it opens
 * that user's page. Mention mode also hides the follow control. The follow control calls the user
 * controller to follow or unfollow and shows a progress bar until a reply arrives. Each reply is
 * posted to the main looper, which restores the row, updates the entity's following flag and, when
 * the change took effect, broadcasts a follow message event. updateItem, addFirstItem and
 * removeItem change the backing list from outside and then refresh the whole list.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.CommenAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Rows come from the inherited getList, getCount and getContext, so every change made here goes
 * through the base adapter's list.
 */
public class UserCardAdapter extends CommenAdapter<UserCardEntity> {

    /**
     * Fixed at construction. MentionUser and SearchUser are the only values with tap behaviour;
     * any other value gets no tap action but still gets the follow control.
     */
    private SearchUserType mSearchUserType;

    /**
     * Zero or less means no minimum height. It is applied only when a row is first inflated, so
     * rows that already exist keep their earlier minimum.
     */
    private int viewHeight = 0;

    /**
     * When true, binding attaches no click listeners and hides the follow control.
     */
    private boolean itemIntercepted = false;

    /**
     * Gates the sync logo: when false, every bound row hides it.
     */
    private boolean needCheckSyncUser;

    public boolean isNeedCheckSyncUser() {
        return needCheckSyncUser;
    }

    public void setNeedCheckSyncUser(boolean needCheckSyncUser) {
        this.needCheckSyncUser = needCheckSyncUser;
    }

    public UserCardAdapter(Context context, List<UserCardEntity> list, SearchUserType userType) {
        super(context, list);
        mSearchUserType = userType;
    }

    public UserCardAdapter(Context context, List<UserCardEntity> list) {
        this(context, list, SearchUserType.SearchUser);
    }

    public UserCardAdapter(Context context, List<UserCardEntity> list, boolean showSubscribe) {
        this(context, list, SearchUserType.SearchUser);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setItemIntercepted(boolean itemIntercepted) {
        this.itemIntercepted = itemIntercepted;
    }

    @Override
    public View getView(final int position, View base, ViewGroup parent) {
        final CardViewHolder holder;

        // These steps run once per newly inflated view. Recycled views skip them and only get the
        // per-position binding below.
        if (null == base) {
            base = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card, parent, false);
            holder = new CardViewHolder(base);
            if (viewHeight > 0) {
                holder.user_card_ll.setMinimumHeight(viewHeight);
            }
            holder.header_screen_name_rtv.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            base.setBackgroundResource(R.drawable.listview_selecter);
            // This tag is replaced on every bind, by the avatar URL or by an empty string, so this
            // initial value only lasts until the first bind.
            holder.header_avatar_sdv.setTag("header_avatar_sdv");
            base.setTag(holder);
        } else {
            holder = (CardViewHolder) base.getTag();
        }

        // The divider layout params are changed in place, so the new margins take effect with the
        // next layout pass and are never set again. In a three-item list, row 0 has no top line,
        // row 1 has an indented top line, and row 2 has an indented top line plus a bottom line.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams bottomlayoutParams = (RelativeLayout.LayoutParams) holder.bottom_lightgray_line.getLayoutParams();
        if (position == 0) {
            holder.top_lightgray_line.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            holder.top_lightgray_line.setVisibility(View.VISIBLE);
            layoutParams.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        // The bottom line's margin is the same in both branches; only its visibility depends on
        // whether this is the last row.
        if (position == getCount() - 1) {
            holder.bottom_lightgray_line.setVisibility(View.VISIBLE);
            bottomlayoutParams.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        } else {
            holder.bottom_lightgray_line.setVisibility(View.GONE);
            bottomlayoutParams.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        // Kept final so the click listeners and network callbacks below act on the entity this row
        // showed when it was bound.
        final UserCardEntity userCardEntity = getList().get(position);

        // One listener is shared by the name, the avatar and the whole row, so a tap anywhere in
        // the row does the same thing.
        View.OnClickListener onClickListener = v -> {
            if (mSearchUserType == SearchUserType.MentionUser) {
                UserMentionManager.addRecentlyUserMentionWithModel(userCardEntity);
                EventBus.getDefault().post(new MentionEvent(userCardEntity, MentionStatusType.SelectUserScreenName));
            } else if (mSearchUserType == SearchUserType.SearchUser) {
                IntentUtil.toUserActivity((Activity) getContext(), userCardEntity.getScreenName());
            }
        };

        //显示用户头像
        if (!TextUtils.isEmpty(userCardEntity.getAvatarUrl())) {
            // A null or empty URL takes the else branch, which still passes the gender so the
            // avatar view can pick its fallback image.
            holder.header_avatar_sdv.setImageUrl(userCardEntity.getAvatarUrl(), userCardEntity.getGender(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            holder.header_avatar_sdv.setTag(userCardEntity.getAvatarUrl());
        } else {
            holder.header_avatar_sdv.setImageUrl(null, userCardEntity.getGender(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            holder.header_avatar_sdv.setTag("");
        }
        //显示用户screen name
        holder.header_screen_name_rtv.setText(SpannedUtil.getBoldSpan(userCardEntity.getScreenName()));

        // Listeners are only attached here and never removed, so a recycled row keeps any
        // listeners that were set on it before interception was turned on.
        if (!itemIntercepted) {
            holder.header_screen_name_rtv.setOnClickListener(onClickListener);
            holder.header_avatar_sdv.setOnClickListener(onClickListener);
            base.setOnClickListener(onClickListener);
        }

        // Re-centres the progress bar on every bind, because the follow text can differ in width
        // from one row to the next.
        holder.reLocationLoadingPb();

        //提及用户页面
        if (mSearchUserType == SearchUserType.MentionUser) {
            holder.worth_collect_rl.setVisibility(View.GONE);
        } else {
            // The entity's screen name is the receiver of equals, so it must not be null.
            if (userCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                //登陆用户在搜索用户时,不显示自己的关注状态
                holder.worth_collect_rl.setVisibility(View.GONE);
            } else if (itemIntercepted) {
                //点击被拦截时，不显示关注状态
                holder.worth_collect_rl.setVisibility(View.GONE);
            } else {
                holder.worth_collect_rl.setVisibility(View.VISIBLE);
            }

            //设置关注状态
            setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder.worth_collect_subscribe_tv, userCardEntity.isFollowing()
                    || userCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()));

            holder.worth_collect_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            holder.worth_collect_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A logged-out user only gets an alert: no request is sent and the button
                    // stays as it is.
                    if (!App.isLogin()) {
                        AppMessage.makeAlertText((Activity) getContext(), getContext().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        return;
                    }
                    // The text is swapped for the progress bar until a reply arrives. Every
                    // callback branch below undoes this swap so the row never stays stuck loading.
                    holder.worth_collect_subscribe_tv.setVisibility(View.GONE);
                    holder.loading_pb.setVisibility(View.VISIBLE);

                    // Uses the entity's current flag, so a tap whose earlier request already
                    // succeeded sends the opposite request.
                    if (userCardEntity.isFollowing()) {
                        //当前状态已关注
                        UserController.unfollowUser(userCardEntity.getScreenName(), new IControllerCallback<AffirmBean>() {
                            @Override
                            public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                                // A reply counts as a success only if the bean passes
                                // TextUtil.isValidate and its status is true. Anything else just
                                // restores the button. All view changes are posted to the main
                                // looper because they touch views.
                                if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            holder.loading_pb.setVisibility(View.GONE);
                                            // v is the follow control that was tapped, and it is
                                            // made visible again whatever happened.
                                            v.setVisibility(View.VISIBLE);
                                            //接口状态响应成功
                                            setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder.worth_collect_subscribe_tv, false);

                                            // Writes to the entity bound to this row, which stays
                                            // the one that was unfollowed even if the list changes
                                            // before the reply arrives.
                                            userCardEntity.setIsFollowing(false);
                                            EventBus.getDefault().post(new FollowMessageEvent(false, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                        });
                                } else {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        holder.loading_pb.setVisibility(View.GONE);
                                        holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                        v.setVisibility(View.VISIBLE);
                                    });
                                }
                            }

                            @Override
                            public void error(ErrorBean errorBean) {
                                // The base callback's error handling runs first, and then the row
                                // is restored on the main looper.
                                super.error(errorBean);

                                new Handler(Looper.getMainLooper()).post(() -> {
                                    holder.loading_pb.setVisibility(View.GONE);
                                    holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    // An error code of 204 is handled exactly like a successful
                                    // unfollow: the entity is updated and the event is posted.
                                    // Every other code shows the error tip.
                                    if (errorBean.error_code == 204) {
                                        setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder.worth_collect_subscribe_tv, false);
                                        userCardEntity.setIsFollowing(false);
                                        EventBus.getDefault().post(new FollowMessageEvent(false, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                    } else {
                                        ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                                    }
                                    v.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void failure(VolleyError volleyError) {
                                super.failure(volleyError);

                                new Handler(Looper.getMainLooper()).post(() -> {
                                    holder.loading_pb.setVisibility(View.GONE);
                                    holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                    v.setVisibility(View.VISIBLE);
                                });
                                // The network error tip is called directly in the callback rather
                                // than through the main-looper post.
                                ErrorMsgUtil.NetErrorTip((Activity) getContext());
                            }
                        });
                    } else {
                        //当前状态未关注
                        UserController.followUser(userCardEntity.getScreenName(), userCardEntity.getAvatarUrl(),
                                userCardEntity.getGender(), userCardEntity.getUserBean() != null ? userCardEntity.getUserBean().bot_src : "", new IControllerCallback<AffirmBean>() {
                                    @Override
                                    public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                                new Handler(Looper.getMainLooper()).post(() -> {
                                                    v.setVisibility(View.VISIBLE);
                                                    holder.loading_pb.setVisibility(View.GONE);
                                                    setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder.worth_collect_subscribe_tv, true);

                                                    userCardEntity.setIsFollowing(true);
                                                    EventBus.getDefault().post(new FollowMessageEvent(true, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                                });
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                holder.loading_pb.setVisibility(View.GONE);
                                                holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                                v.setVisibility(View.VISIBLE);
                                            });
                                        }
                                    }

                                    @Override
                                    public void error(ErrorBean errorBean) {
                                        super.error(errorBean);
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            holder.loading_pb.setVisibility(View.GONE);
                                            holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                            // An error code of 203 is handled like a successful
                                            // follow. Codes 1004 and every other code both show
                                            // the error tip.
                                            if (errorBean.error_code == 203) {
                                                setFollowStatus(holder.worth_collect_rl, holder.loading_pb, holder.worth_collect_subscribe_tv, true);
                                                userCardEntity.setIsFollowing(true);
                                                EventBus.getDefault().post(new FollowMessageEvent(true, userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
                                            } else if (errorBean.error_code == 1004) {
                                                ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                                            } else {
                                                ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
                                            }
                                            v.setVisibility(View.VISIBLE);
                                        });
                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        super.failure(volleyError);

                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            holder.loading_pb.setVisibility(View.GONE);
                                            holder.worth_collect_subscribe_tv.setVisibility(View.VISIBLE);
                                            v.setVisibility(View.VISIBLE);
                                        });
                                        ErrorMsgUtil.NetErrorTip((Activity) getContext());
                                    }
                                });
                    }
                }
            });

            // The logo shows when either the user bean's bot_src or the entity's own bot source
            // equals "instagram". For example, a bean with another source combined with an entity
            // source of "instagram" still shows it. With no valid bean, only the entity's source
            // is checked.
            if(needCheckSyncUser){
                UserBean userBean = userCardEntity.getUserBean();
                if (TextUtil.isValidate(userBean)) {
                    if ("instagram".equals(userBean.bot_src)) {
                        holder.user_sync_logo.setVisibility(View.VISIBLE);
                    } else {
                        if("instagram".equals(userCardEntity.getBotSrc())){
                            holder.user_sync_logo.setVisibility(View.VISIBLE);
                        } else {
                            holder.user_sync_logo.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if("instagram".equals(userCardEntity.getBotSrc())){
                        holder.user_sync_logo.setVisibility(View.VISIBLE);
                    } else {
                        holder.user_sync_logo.setVisibility(View.GONE);
                    }
                }
            } else {
                // The logo has to be hidden explicitly because a recycled row may still show it
                // from an earlier user.
                holder.user_sync_logo.setVisibility(View.GONE);
            }
        }

        return base;
    }

    /**
     * When follow is true, the whole follow control is hidden. When it is false, the control is
     * shown with the text visible and the progress bar hidden. Being logged out hides the control
     * in either case. For example, follow false while logged out ends with the control gone.
     */
    private void setFollowStatus(View fapView, View processView, View tvView, boolean follow) {
        // 关注状态改变时，要在界面随之调整
        if (follow) {
            fapView.setVisibility(View.GONE);
        } else {
            fapView.setVisibility(View.VISIBLE);
            processView.setVisibility(View.GONE);
            tvView.setVisibility(View.VISIBLE);
        }

        if (!App.isLogin()) {
            fapView.setVisibility(View.GONE);
        }
    }

    public void updateItem(String userName, boolean isFollowing) {

        // Returns without refreshing when the list fails TextUtil.isValidate.
        if (!TextUtil.isValidate(getList())) {
            return;
        }
        int truncCount = getCount();
        // Every entry with a matching name is updated, so duplicate names all get the new flag.
        // The refresh below runs even when no entry changed.
        for (int i = 0; i < truncCount; i++) {

            UserCardEntity userCardEntity = getList().get(i);
            if (userCardEntity.getScreenName().equals(userName) && userCardEntity.isFollowing() != isFollowing) {
                getList().get(i).setIsFollowing(isFollowing);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Appends a new entity built with true and 0 to the end of the list, and only when the list
     * already has items. On an empty list the call does nothing and the list is not refreshed.
     */
    public void addFirstItem(String screenName, String avaterUrl) {
        if (getList().size() > 0) {
            getList().add(new UserCardEntity(screenName, avaterUrl, true, 0));
            notifyDataSetChanged();
        }
    }

    //删除指定screen name的用户
    public void removeItem(String userName) {
        if (!TextUtil.isValidate(getList())) {
            return;
        }

        // Only the first entry with a matching name is removed. Returning straight after remove
        // means the loop never advances over the changed list.
        for (UserCardEntity userCardEntity : getList()) {
            if (userCardEntity.getScreenName().equals(userName)) {
                getList().remove(userCardEntity);
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Fields are bound by ButterKnife from the row view in the constructor. The holder is stored
     * in the row's tag and fetched again when the row is reused.
     */
    public class CardViewHolder {

        @InjectView(R.id.header_avatar_sdv)
        AvatarFrameView header_avatar_sdv;

        @InjectView(R.id.header_screen_name_rtv)
        AvenirNextRegularTextView header_screen_name_rtv;

        @InjectView(R.id.worth_collect_subscribe_tv)
        TextView worth_collect_subscribe_tv;

        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;

        @InjectView(R.id.worth_collect_rl)
        RelativeLayout worth_collect_rl;

        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;

        @InjectView(R.id.bottom_lightgray_line)
        View bottom_lightgray_line;

        @InjectView(R.id.user_card_ll)
        View user_card_ll;

        @InjectView(R.id.user_sync_logo)
        ImageView user_sync_logo;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Starts the avatar's frame animation only when a drawable is loaded. Neither this method
         * nor onStop is called from within this adapter.
         */
        public void onResume() {
            if (header_avatar_sdv.getDrawable() != null)
                header_avatar_sdv.startFrameAnim();
        }

        public void onStop() {
            if (header_avatar_sdv.getDrawable() != null)
                header_avatar_sdv.stopFrameAnim();
        }

        /**
         * Centres the progress bar over the follow text by setting its left margin to half the
         * text width minus half the bar width. For example, a text 120 pixels wide and a bar 40
         * wide give 60 - 20 = 40. Integer division drops odd halves, and a bar wider than the text
         * gets a negative margin.
         */
        private void reLocationLoadingPb() {

            // Posting delays the read until the views have been measured. A view that has not been
            // measured reports zero width, which would give a margin of zero.
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int followingWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                    int processBarWidth = loading_pb.getMeasuredWidth();
                    int sliderMarginLeft = (followingWidth / 2) - (processBarWidth / 2);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = sliderMarginLeft;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
