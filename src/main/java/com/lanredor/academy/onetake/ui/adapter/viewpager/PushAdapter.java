/*
 * Shows a list of push-notification setting rows, each with a type label and two or three choice
 * buttons, where a check drawable marks the entity's current value. getView binds a row from its
 * PushEntity and wires the buttons; a tap updates the entity at once, shows a loading overlay and
 * calls volley_update_push_settings, which packs all rows' values into one UserController request.
 * Its callbacks run on the main looper: success clears the loading flag and refreshes, while error
 * or failure restores the value held before the tap. Overlay visibility and margin live in the
 * entities, so they survive view recycling.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.PushNotificationParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.CommenAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PushEntity;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.List;
import java.util.Map;

public class PushAdapter extends CommenAdapter<PushEntity> {

    /**
     * Labels are read once, when the adapter is built; the first four name the choice buttons, the
     * rest name each push type.
     */
    private String         EVERYONE                   = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_EVERYONE);
    private String         MY_FOLLOWING               = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_FOLLOWING);
    private String         OFF                        = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_OFF);
    private String         ON                         = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_ON);
    private String         LIKES                      = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_LIKE);
    private String         COMMENTS                   = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_COMMENT);
    private String         MENTIONS                   = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_MENTION);
    private String         NEW_FOLLOWS                = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_FOLLOWERS);
    private String         INVITE_ALBUM               = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_INVITE);
    private String         IM_SETTING                 = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_CHAT);
    private String         RECOMMEND_FOLLOW           = App.getResource().getString(R.string.LABEL_PUSH_NOTIFICATION_TOGGLE_FRIENDS);
    /**
     * Field initializers run after super(context, list), so getContext() already returns the
     * adapter's context here.
     */
    private Drawable       selectedDrawable           = (getContext().getResources().getDrawable(R.drawable.icon_15_select));
    private Drawable       noSelectedDrawable;
    /**
     * When true, updates send only the value of the row at IMsettingIndex, with every other type
     * sent as 0.
     */
    public  boolean        isOnlyChat;
    /**
     * Fixed list positions of the push types; volley_update_push_settings reads each value by
     * these indexes, so the list must hold its rows in this order.
     */
    private static final int IMsettingIndex = 0;
    private static final int LikeIndex = 1;
    private static final int CommentIndex = 2;
    private static final int MentionIndex = 3;
    private static final int InviteIndex = 3;
    private static final int NewFollowIndex = 4;
    private static final int RecommendFollowIndex = 5;

    public PushAdapter(Context context, List<PushEntity> list) {
        super(context, list);
        // setCompoundDrawables draws a drawable only inside its bounds, so both check drawables
        // get bounds from their minimum size before use.
        TintColorUtil.tintDrawable(getContext(), selectedDrawable, R.color.colorBlack);
        if (null != selectedDrawable) {
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable
                    .getMinimumHeight());
        }
        noSelectedDrawable = (getContext().getResources().getDrawable(R.drawable.icon_15_unselect));
        TintColorUtil.tintDrawable(getContext(), noSelectedDrawable, R.color.colorLightGray);
        if (null != noSelectedDrawable) {
            noSelectedDrawable.setBounds(0, 0, noSelectedDrawable.getMinimumWidth(), noSelectedDrawable
                    .getMinimumHeight());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardViewHolder cardViewHolder;
        // Views are recycled: a new row is inflated and its holder kept as the tag, otherwise the
        // holder comes back from the tag, so each state below has to be set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_push, parent, false);
            cardViewHolder = new CardViewHolder(convertView);
            FontsUtil.applyARegularFont(getContext(), convertView);
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        cardViewHolder.text_state_ltv.getPaint().setFakeBoldText(true);
        final PushEntity pushEntity = getList().get(position);

        LogUtil.d("dev_log5", "pushEntity = " + pushEntity.getPushValue());
        // A push type with no case here keeps whatever label the recycled row showed before.
        switch (pushEntity.getPushType()) {
            case Like:
                cardViewHolder.text_state_ltv.setText(LIKES);
                break;
            case Comment:
                cardViewHolder.text_state_ltv.setText(COMMENTS);
                break;
            case Mention:
                cardViewHolder.text_state_ltv.setText(MENTIONS);
                break;
            case Follow:
                cardViewHolder.text_state_ltv.setText(NEW_FOLLOWS);
                break;
            case Join:
                cardViewHolder.text_state_ltv.setText(RECOMMEND_FOLLOW);
                break;
            case Invite:
                cardViewHolder.text_state_ltv.setText(INVITE_ALBUM);
                break;
            case IM:
                cardViewHolder.text_state_ltv.setText(IM_SETTING);
                break;
        }

        // Like, Comment, Mention, Invite and IM rows offer three choices (everyone, following,
        // off); Follow and Join rows hide the middle button and act as an on/off switch, with All
        // standing for on.
        switch (pushEntity.getPushType()) {
            case Like:
            case Comment:
            case Mention:
            case Invite:
            case IM:
                cardViewHolder.all_arbtn.setText(EVERYONE);
                cardViewHolder.my_following_arbtn.setVisibility(View.VISIBLE);
                cardViewHolder.my_following_arbtn.setText(MY_FOLLOWING);
                cardViewHolder.none_arbtn.setText(OFF);

                //初始化按钮的状态
                cardViewHolder.all_arbtn.setCompoundDrawables(noSelectedDrawable, null, null,
                        null);
                cardViewHolder.my_following_arbtn.setCompoundDrawables(noSelectedDrawable, null, null,
                        null);
                cardViewHolder.none_arbtn.setCompoundDrawables(noSelectedDrawable, null, null,
                        null);
                cardViewHolder.all_arbtn.setTextColor(mContext.getResources().getColor(R.color
                        .colorLightGray));
                cardViewHolder.my_following_arbtn.setTextColor(mContext.getResources().getColor(R
                        .color.colorLightGray));
                cardViewHolder.none_arbtn.setTextColor(mContext.getResources().getColor(R.color
                        .colorLightGray));

                // Every button has just been reset to unchecked light gray, so only the one
                // matching the entity's value gets the check drawable and darker gray; a value
                // matching none leaves all three unchecked.
                if (pushEntity.getPushValue() == PushEntity.All) {
                    cardViewHolder.all_arbtn.setCompoundDrawables(selectedDrawable, null, null,
                            null);
                    cardViewHolder.all_arbtn.setTextColor(mContext.getResources().getColor(R.color
                            .colorGray));
                } else if (pushEntity.getPushValue() == PushEntity.MyFollowing) {
                    cardViewHolder.my_following_arbtn.setCompoundDrawables(selectedDrawable, null,
                            null, null);
                    cardViewHolder.my_following_arbtn.setTextColor(mContext.getResources().getColor(R
                            .color.colorGray));
                } else if (pushEntity.getPushValue() == PushEntity.None) {
                    cardViewHolder.none_arbtn.setCompoundDrawables(selectedDrawable, null, null,
                            null);
                    cardViewHolder.none_arbtn.setTextColor(mContext.getResources().getColor(R.color
                            .colorGray));
                }
                break;
            case Follow:
            case Join:
                cardViewHolder.all_arbtn.setText(ON);
                cardViewHolder.my_following_arbtn.setVisibility(View.GONE);
                cardViewHolder.none_arbtn.setText(OFF);
                cardViewHolder.all_arbtn.setTextColor(mContext.getResources().getColor(R.color
                        .colorLightGray));
                cardViewHolder.none_arbtn.setTextColor(mContext.getResources().getColor(R.color
                        .colorLightGray));

                // Only All and None are checked for here, matching the two buttons still visible.
                if (pushEntity.getPushValue() == PushEntity.All) {
                    cardViewHolder.all_arbtn.setCompoundDrawables(selectedDrawable, null, null,
                            null);
                    cardViewHolder.none_arbtn.setCompoundDrawables(noSelectedDrawable, null, null,
                            null);
                    cardViewHolder.all_arbtn.setTextColor(mContext.getResources().getColor(R.color
                            .colorGray));
                } else if (pushEntity.getPushValue() == PushEntity.None) {
                    cardViewHolder.all_arbtn.setCompoundDrawables(noSelectedDrawable, null, null,
                            null);
                    cardViewHolder.none_arbtn.setCompoundDrawables(selectedDrawable, null, null,
                            null);
                    cardViewHolder.none_arbtn.setTextColor(mContext.getResources().getColor(R.color
                            .colorGray));
                }
                break;
        }

        // The overlay's layout params are shared with the click listeners below, which move the
        // overlay by changing topMargin on this same object.
        final RelativeLayout.LayoutParams loadingLayoutParams = (RelativeLayout.LayoutParams) cardViewHolder.loading_fl
                .getLayoutParams();
        // The overlay state comes from the entity, so a row still waiting on its request shows the
        // overlay again after recycling or notifyDataSetChanged.
        if (pushEntity.getVisibility() == View.VISIBLE) {
            cardViewHolder.loading_fl.setVisibility(View.VISIBLE);
            loadingLayoutParams.topMargin = pushEntity.getTopMargin();
        } else {
            cardViewHolder.loading_fl.setVisibility(View.GONE);
        }

        // Each tap updates the entity before sending: it stores the overlay margin and visibility
        // in the entity, saves the old value, sets the new one, and passes the old value on so a
        // failed request can put it back.
        cardViewHolder.all_arbtn.setOnClickListener(v -> {
            // Margins step 60 dp per button plus one pixel per button above: dip2px(17) + 1 for
            // the first, dip2px(77) + 2 for the second, dip2px(137) + 3 for the third.
            loadingLayoutParams.topMargin = DensityUtil.dip2px(17) + 1;
            cardViewHolder.loading_fl.setVisibility(View.VISIBLE);
            getList().get(position).setVisibility(View.VISIBLE);
            getList().get(position).setTopMargin(loadingLayoutParams.topMargin);
            int pushValue = pushEntity.getPushValue();
            getList().get(position).setPushValue(PushEntity.All);
            volley_update_push_settings(cardViewHolder, position, pushValue);
        });

        cardViewHolder.my_following_arbtn.setOnClickListener(v -> {
            loadingLayoutParams.topMargin = DensityUtil.dip2px(77) + 2;
            cardViewHolder.loading_fl.setVisibility(View.VISIBLE);
            getList().get(position).setVisibility(View.VISIBLE);
            getList().get(position).setTopMargin(loadingLayoutParams.topMargin);
            int pushValue = pushEntity.getPushValue();
            getList().get(position).setPushValue(PushEntity.MyFollowing);
            volley_update_push_settings(cardViewHolder, position, pushValue);
        });

        cardViewHolder.none_arbtn.setOnClickListener(v -> {
            // In a two-choice row the middle button is gone, so the off button sits second and
            // takes the second button's margin.
            if (cardViewHolder.my_following_arbtn.getVisibility() == View.VISIBLE) {
                loadingLayoutParams.topMargin = DensityUtil.dip2px(137) + 3;
            } else {
                loadingLayoutParams.topMargin = DensityUtil.dip2px(77) + 2;
            }
            cardViewHolder.loading_fl.setVisibility(View.VISIBLE);
            getList().get(position).setVisibility(View.VISIBLE);
            getList().get(position).setTopMargin(loadingLayoutParams.topMargin);
            int pushValue = pushEntity.getPushValue();
            getList().get(position).setPushValue(PushEntity.None);
            volley_update_push_settings(cardViewHolder, position, pushValue);
        });
        return convertView;
    }

    /**
     * Sends the whole set of settings, not only the tapped row: the map is built from the values
     * at the fixed indexes, so outside chat-only mode the list needs at least six rows or get
     * throws. position and pushValue name the tapped row and its value before the tap, for the
     * callbacks.
     */
    private void volley_update_push_settings(final CardViewHolder cardViewHolder, final int
            position, final int pushValue) {
        // The token stored under "xg_old_token" in shared preferences goes into the request
        // parameters with the settings map.
        String xg_old_token = SharedPrefUtil.getAppInfoString("xg_old_token");

        Map<String, Object> settingmsgs;
        // In chat-only mode the "msg" map carries just the IM row's value and zeros for every
        // other type.
        if (isOnlyChat) {
            settingmsgs = PushNotificationParams.getSettingsMap("msg", 0, 0, 0,
                    0, 0, 0, getList().get(IMsettingIndex).getPushValue());
        } else {
            settingmsgs = PushNotificationParams.getSettingsMap("custom", getList().get
                    (LikeIndex)
                    .getPushValue(), getList().get(CommentIndex).getPushValue(), getList().get(MentionIndex)
                    .getPushValue(), 1, getList().get(NewFollowIndex).getPushValue(), getList().get
                    (RecommendFollowIndex).getPushValue(), getList().get(IMsettingIndex).getPushValue());
        }
        String send_params = PushNotificationParams.getParams(settingmsgs, xg_old_token, false);
        UserController.updatePushNotificationSetting(send_params, new IControllerCallback<List<PushEntity>>() {
            // Left empty: this request's outcome arrives through successWithPush.
            @Override
            public void success(List<PushEntity> pushEntityList, String response, long cursor, boolean
                    isAllDone) {

            }

            @Override
            public void successWithPush(List<PushEntity> pushEntityList, boolean result,
                                        boolean isOpen) {
                super.successWithPush(pushEntityList, result, isOpen);
                // View changes are posted to the main looper, since views may only be touched on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    cardViewHolder.loading_fl.setVisibility(View.GONE);
                    // In chat-only mode the flag is cleared on the IM row rather than on position.
                    if (isOnlyChat) {
                        getList().get(IMsettingIndex).setVisibility(View.GONE);
                    } else {
                        getList().get(position).setVisibility(View.GONE);
                    }
                    // Rebinding every row redraws the check marks from the entities' new values
                    // and hides the overlay state just cleared.
                    notifyDataSetChanged();
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The overlay is hidden and the row's value rolled back to pushValue; in chat-only
                // mode the IM row is the one restored.
                new Handler(Looper.getMainLooper()).post(() -> {
                    cardViewHolder.loading_fl.setVisibility(View.GONE);
                    if (isOnlyChat) {
                        getList().get(IMsettingIndex).setVisibility(View.GONE);
                        getList().get(IMsettingIndex).setPushValue(pushValue);
                    } else {
                        getList().get(position).setVisibility(View.GONE);
                        getList().get(position).setPushValue(pushValue);
                    }
                });

                // getContext() is cast to Activity for the error tip, so the adapter must be built
                // with an Activity context.
                ErrorMsgUtil.NetErrorTip((Activity) getContext(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                new Handler(Looper.getMainLooper()).post(() -> {
                    cardViewHolder.loading_fl.setVisibility(View.GONE);
                    if (isOnlyChat) {
                        getList().get(IMsettingIndex).setVisibility(View.GONE);
                        getList().get(IMsettingIndex).setPushValue(pushValue);
                    } else {
                        getList().get(position).setVisibility(View.GONE);
                        getList().get(position).setPushValue(pushValue);
                    }
                });

                ErrorMsgUtil.NetErrorTip((Activity) getContext());
            }
        });
    }

    /**
     * Holds one row's views; the fields are package-private so ButterKnife's injector can assign
     * them, and the constructor binds them from the inflated row.
     */
    static class CardViewHolder {
        AvenirNextRegularTextView text_state_ltv;
        AvenirNextRegularButton   all_arbtn;
        AvenirNextRegularButton   my_following_arbtn;
        AvenirNextRegularButton   none_arbtn;
        View loading_fl;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
