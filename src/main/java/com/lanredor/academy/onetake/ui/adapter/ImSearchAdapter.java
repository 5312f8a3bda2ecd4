/*
 * Fills a list of user cards for an IM user search, one row per UserCardEntity, and opens a chat
 * session when a row is tapped. getView inflates or reuses a row whose CardViewHolder is kept as
 * the row's tag, then sets divider margins by position, the avatar and the bold screen name.
 * Unless interception is on, it attaches one click listener to the name, the avatar and the row.
 * That listener loads or creates the stored IM user and hands a chat bean to the session screen,
 * while updateItem rewrites follow state by screen name.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.List;

public class ImSearchAdapter extends CommenAdapter<UserCardEntity> {
    /**
     * Minimum row height in pixels; zero or less leaves the layout's own height.
     */
    private int viewHeight = 0;
    private SearchUserType mSearchUserType;
    private boolean itemIntercepted = false;

    public ImSearchAdapter(Context context, List<UserCardEntity> list, SearchUserType mSearchUserType) {
        super(context, list);
        this.mSearchUserType = mSearchUserType;
    }

    public ImSearchAdapter(Context context, List<UserCardEntity> list) {
        this(context, list, SearchUserType.SearchUser);
    }

    public ImSearchAdapter(Context context, List<UserCardEntity> list, boolean selectModeOpen) {
        this(context, list, SearchUserType.SearchUser);
    }

    /**
     * Only read when a row is first inflated, so rows already created keep their previous minimum
     * height.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * When true, no click listeners are attached, so rows bound afterwards do not open a chat.
     * Rows bound while true lose any listener they had.
     */
    public void setItemIntercepted(boolean isItemIntercepted) {
        itemIntercepted = isItemIntercepted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder = null;
        // A new row is built only when there is nothing to recycle. The setup done here (minimum
        // height, text color, background, holder tag) survives reuse, so the else branch just
        // takes the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card_im, parent, false);
            cardViewHolder = new CardViewHolder(convertView);
            if (viewHeight > 0) {
                cardViewHolder.user_card_ll.setMinimumHeight(viewHeight);
            }
            cardViewHolder.header_screen_name_rtv.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            convertView.setBackgroundResource(R.drawable.listview_selecter);
            cardViewHolder.header_avatar_sdv.setTag("header_avatar_sdv");
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        TintColorUtil.tintDrawable(getContext(), cardViewHolder.header_following_iv, R.color.colorLine);

        RelativeLayout.LayoutParams topLLP = (RelativeLayout.LayoutParams) cardViewHolder.top_lightgray_line.getLayoutParams();

        RelativeLayout.LayoutParams bottomLLP = (RelativeLayout.LayoutParams) cardViewHolder.bottom_lightgray_line.getLayoutParams();

        // The first row's top divider starts at the left edge; every later row indents it by
        // get55DP(), so position 3, for example, gets that left margin.
        if (position == 0) {
            topLLP.setMargins(0, 0, 0, 0);
        } else {
            topLLP.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        // Both branches hide the bottom divider; only its margin differs, none on the last row and
        // get55DP() on the others.
        if (position == getCount() - 1) {
            cardViewHolder.bottom_lightgray_line.setVisibility(View.GONE);
            bottomLLP.setMargins(0, 0, 0, 0);
        } else {
            cardViewHolder.bottom_lightgray_line.setVisibility(View.GONE);
            bottomLLP.setMargins(DensityUtil.get55DP(), 0, 0, 0);
        }

        final UserCardEntity userCardEntiy = getList().get(position);

        // A new listener is built on each bind and captures this call's userCardEntiy, so a tap
        // opens the chat for the entity bound here.
        View.OnClickListener onClickListener = view -> {
            IMUserBean imUserBean = IMUserDbTask.getImUserByUserId(userCardEntiy.id);
            // With no stored IM user, one is built from the card and saved first: a followed card
            // passes 0 as the third value and 1 as the sixth, and an unfollowed card passes the
            // reverse.
            if (imUserBean == null) {
                boolean isFollowing = userCardEntiy.isFollowing();
                imUserBean = new IMUserBean(userCardEntiy.id, userCardEntiy.getScreenName(), isFollowing ? 0 : 1, userCardEntiy.avatar, userCardEntiy.getGender(), userCardEntiy.isFollowing() ? 1 : 0, userCardEntiy.followed, 0, 0, "");
                IMController.addOrUpdateIMUserTable(imUserBean);
            }
            // Name, avatar, gender and blocked flag come from the card, while unread count, fold
            // state, first id and user id come from the stored or newly made IM user.
            IMChatBean imChatBean = new IMChatBean("", userCardEntiy.getScreenName(), userCardEntiy.avatar, userCardEntiy.getGender(),
                    imUserBean.unread_count, userCardEntiy.is_blocked, imUserBean.fold, imUserBean.first_kafka_id,imUserBean.user_id);
            // mContext is cast to Activity, so the adapter must be created with an Activity
            // context or a tap throws ClassCastException.
            IntentUtil.toIMSessionActivity(((Activity) mContext), imChatBean);
        };

        // The avatar tag is overwritten with the URL, or with an empty string when there is none,
        // replacing the tag set at inflation.
        if (!TextUtils.isEmpty(userCardEntiy.getAvatarUrl())) {
            cardViewHolder.header_avatar_sdv.setImageUrl(userCardEntiy.getAvatarUrl(), userCardEntiy.getGender(),
                    getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            cardViewHolder.header_avatar_sdv.setTag(userCardEntiy.getAvatarUrl());
        } else {
            cardViewHolder.header_avatar_sdv.setImageUrl(null, userCardEntiy.getGender(),
                    getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            cardViewHolder.header_avatar_sdv.setTag("");
        }

        cardViewHolder.header_screen_name_rtv.setText(SpannedUtil.getBoldSpan(userCardEntiy.getScreenName()));

        // Listeners are reassigned on each bind because a recycled row keeps whatever the previous
        // bind set. The intercepted branch also turns off clickability on all three views.
        if (!itemIntercepted) {
            cardViewHolder.header_screen_name_rtv.setOnClickListener(onClickListener);
            cardViewHolder.header_avatar_sdv.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
        } else {
            cardViewHolder.header_screen_name_rtv.setOnClickListener(null);
            cardViewHolder.header_screen_name_rtv.setClickable(false);
            cardViewHolder.header_avatar_sdv.setOnClickListener(null);
            cardViewHolder.header_avatar_sdv.setClickable(false);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        if (mSearchUserType == SearchUserType.MentionUser) {

        }
        return convertView;

    }

    /**
     * Every entry whose screen name equals the argument and whose follow state differs gets
     * updated. notifyDataSetChanged runs whenever the list passes TextUtil.isValidate, even if
     * nothing changed. Each entry's screen name must be non-null.
     */
    public void updateItem(String screenName, boolean is_got_followed) {
        if (TextUtil.isValidate(getList())) {
            int size = getCount();
            for (int i = 0; i < size; i++) {
                UserCardEntity userCardEntiy = getList().get(i);
                if (userCardEntiy.getScreenName().equals(screenName) && userCardEntiy.isFollowing() != is_got_followed) {
                    getList().get(i).setIsFollowing(is_got_followed);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife.inject from the row view and stored as that
     * row's tag by getView.
     */
    public class CardViewHolder {

        View user_card_ll;
        View top_lightgray_line;
        View bottom_lightgray_line;
        AvatarFrameView header_avatar_sdv;
        AvenirNextRegularTextView header_screen_name_rtv;
        RelativeLayout header_following_status_rl;
        ImageView header_following_iv;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Starts the avatar frame animation, or stops it in onStop, but only when the avatar
         * currently has a drawable.
         */
        public void onResume() {
            if (this.header_avatar_sdv.getDrawable() != null) {
                this.header_avatar_sdv.startFrameAnim();
            }
        }

        public void onStop() {
            if (this.header_avatar_sdv.getDrawable() != null) {
                this.header_avatar_sdv.stopFrameAnim();
            }
        }

    }

}
