/*
 * Fills list rows of user cards in one of two modes fixed at construction. getView takes a row's
 * holder from the view tag, or creates it on first inflation. In cooperator mode only rows of
 * other users show an icon, and tapping it reports (position, true) to the listener. In search
 * mode the card area shows Invite or Invited, and a tap on an uninvited card reports (position,
 * false). The holder sets the icon drawable and avatar margin once per created row. removeItem
 * drops the first entry with a given screen name and refreshes the list.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.Iterator;
import java.util.List;

public class InviteUserCardAdapter extends CommenAdapter<UserCardEntity> {

    /**
     * Values for the cardType argument; getView treats any value other than CARD_TYPE_COOPERATOR
     * like search mode.
     */
    public static final int CARD_TYPE_SEARCH = 1;

    public static final int CARD_TYPE_COOPERATOR = 2;

    /**
     * Final, so every holder this adapter creates is set up for the same mode.
     */
    private final int mCardType;

    private OnIconClickListener mOnIconClickListener;

    /**
     * Pixel size passed to the avatar view on every bind in both modes.
     */
    private float mAvatarSize;

    /**
     * Used only by search-mode holders as the avatar's left margin, truncated to int there.
     */
    private float mMarginLeft;

    /**
     * Left padding in pixels for the divider of every search row but the last, so only the last
     * divider spans the full width.
     */
    private int mPaddingLeft;

    private final String hostName;

    public interface OnIconClickListener {
        /**
         * click is true for cooperator icon taps and false for search card taps; position is the
         * row index at the time the row was bound.
         */
        void onIconClick(int position, boolean click);
    }

    public InviteUserCardAdapter(Context context, List<UserCardEntity> mCards, int cardType) {
        super(context, mCards);

        mCardType = cardType;

        // Cached once; cooperator rows compare against this value, while search rows read
        // GlobalHelper.getUserScreenName() again on each bind.
        hostName = GlobalHelper.getUserScreenName();

        mAvatarSize = getContext().getResources().getDimension(R.dimen.user_head_avater_small);

        mMarginLeft = getContext().getResources().getDimension(R.dimen.EDIT_HINT_MARGIN_LEFT);

        // The cast drops any fractional pixel.
        mPaddingLeft = (int) getContext().getResources().getDimension(R.dimen._60dp);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardViewHolder cardViewHolder;

        // The holder rides on the view's tag, so a recycled row keeps its bound fields and the
        // mode setup done in its constructor.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.layout_album_search_card, null);
            cardViewHolder = new CardViewHolder(convertView, mCardType);
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        UserCardEntity userCardEntity = mCards.get(position);

        // Every visibility and listener touched here is set on both paths, because a recycled row
        // still carries the state of the entry it last showed.
        if (mCardType == CARD_TYPE_COOPERATOR) { //协作者

            cardViewHolder.new_album_anrtv.setText(getContext().getResources().getString(R.string.MEMO_OWNER));

            cardViewHolder.new_album_anrtv.setTextColor(getContext().getResources().getColor(R.color.colorLightGray));

            cardViewHolder.new_album_iv.setVisibility(View.INVISIBLE);

            cardViewHolder.bottom_lightgray_line_iv.setVisibility(View.INVISIBLE);

            // Unlike the search branch, this calls equals on the entry's name, so getScreenName()
            // must not return null here.
            if (userCardEntity.getScreenName().equals(hostName)) {

                cardViewHolder.new_album_card_rl.setVisibility(View.VISIBLE);

                cardViewHolder.new_album_card_icon_iv.setVisibility(View.GONE);

                // Clearing the listener stops a recycled row from still reporting taps for another
                // entry.
                cardViewHolder.new_album_card_icon_iv.setOnClickListener(null);

            } else {

                cardViewHolder.new_album_card_rl.setVisibility(View.INVISIBLE);

                cardViewHolder.new_album_card_icon_iv.setVisibility(View.VISIBLE);

                // The lambda captures this bind's position; it is replaced on every bind, so a tap
                // reports the row's current index.
                cardViewHolder.new_album_card_icon_iv.setOnClickListener(v -> {

                    if (mOnIconClickListener != null) {
                        mOnIconClickListener.onIconClick(position, true);
                    }
                });
            }

            // The card area takes no touches or taps in this mode.
            cardViewHolder.new_album_card_rl.setOnTouchListener(null);

            cardViewHolder.new_album_card_rl.setOnClickListener(null);

            cardViewHolder.new_album_card_avatar_afv.setImageUrl(userCardEntity.getAvatarUrl(), userCardEntity.getGender(), mAvatarSize, true);

        } else {

            // The current user's own row gets a blank status and no invite action.
            if (TextUtils.equals(userCardEntity.getScreenName(), GlobalHelper.getUserScreenName())) {

                cardViewHolder.new_album_anrtv.setText("");

                cardViewHolder.new_album_anrtv.setTextColor(getContext().getResources().getColor(R.color.colorLightGray));

                cardViewHolder.new_album_iv.setVisibility(View.INVISIBLE);

                cardViewHolder.new_album_card_rl.setOnTouchListener(null);

                cardViewHolder.new_album_card_rl.setOnClickListener(null);

            } else {

                // Already-invited users show a gray label, hide the icon and ignore taps.
                if (userCardEntity.getInvited()) {

                    cardViewHolder.new_album_anrtv.setText(getContext().getResources().getString(R.string.TEXT_INVITED));

                    cardViewHolder.new_album_anrtv.setTextColor(getContext().getResources().getColor(R.color.colorLightGray));

                    cardViewHolder.new_album_iv.setVisibility(View.INVISIBLE);

                    cardViewHolder.new_album_card_rl.setOnTouchListener(null);

                    cardViewHolder.new_album_card_rl.setOnClickListener(null);

                } else {

                    cardViewHolder.new_album_anrtv.setText(getContext().getResources().getString(R.string.TEXT_INVITE));

                    cardViewHolder.new_album_anrtv.setTextColor(getContext().getResources().getColor(R.color.colorTheme));

                    cardViewHolder.new_album_iv.setVisibility(View.VISIBLE);

                    // While pressed, the label and icon dim to 0.3 alpha and return to 1.0 on
                    // release or cancel; returning false lets the event go on to the click
                    // listener set below.
                    cardViewHolder.new_album_card_rl.setOnTouchListener((v, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                v.findViewById(R.id.new_album_anrtv).setAlpha(0.3f);
                                v.findViewById(R.id.new_album_iv).setAlpha(0.3f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                v.findViewById(R.id.new_album_anrtv).setAlpha(1.0f);
                                v.findViewById(R.id.new_album_iv).setAlpha(1.0f);
                                break;
                        }

                        return false;
                    });

                    cardViewHolder.new_album_card_rl.setOnClickListener(v -> {
                        if (mOnIconClickListener != null) {
                            mOnIconClickListener.onIconClick(position, false);
                        }
                    });
                }
            }

            // In search mode the card area is always shown and the side icon is hidden with its
            // listener cleared.
            cardViewHolder.new_album_card_rl.setVisibility(View.VISIBLE);

            cardViewHolder.new_album_card_icon_iv.setVisibility(View.GONE);

            cardViewHolder.new_album_card_icon_iv.setOnClickListener(null);

            // With five cards, position 4 gets zero padding and positions 0 to 3 get mPaddingLeft.
            if (position == mCards.size() - 1) {

                cardViewHolder.bottom_lightgray_line_iv.setPadding(0, 0, 0, 0);

            } else {

                cardViewHolder.bottom_lightgray_line_iv.setPadding(mPaddingLeft, 0, 0, 0);

            }

            cardViewHolder.bottom_lightgray_line_iv.setVisibility(View.VISIBLE);

            cardViewHolder.new_album_card_avatar_afv.setImageUrl(userCardEntity.getAvatarUrl(), userCardEntity.getGender(), mAvatarSize, true);

        }

        // The name line is filled in both modes.
        cardViewHolder.new_album_card_name_anrtv.setText(userCardEntity.getScreenName());

        return convertView;
    }

    /**
     * Does nothing unless TextUtil.isValidate accepts the list; each entry's screen name must be
     * non-null, and with duplicate names only the first match is removed.
     */
    public void removeItem(String screenName) {
        if (TextUtil.isValidate(getList())) {
            Iterator<UserCardEntity> iterator = getList().iterator();
            while (iterator.hasNext()) {
                UserCardEntity userCardEntity = iterator.next();
                if (userCardEntity.getScreenName().equals(screenName)) {
                    // The method returns right after remove, so the iterator is never advanced
                    // over the changed list.
                    getList().remove(userCardEntity);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Passing null is allowed; taps then report to no one.
     */
    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        mOnIconClickListener = onIconClickListener;
    }

    /**
     * An inner class, so it can read mMarginLeft and the adapter's context.
     */
    public class CardViewHolder {
        @InjectView(R.id.new_album_card_avatar_afv)
        AvatarFrameView new_album_card_avatar_afv;

        @InjectView(R.id.new_album_card_name_anrtv)
        AvenirNextRegularTextView new_album_card_name_anrtv;

        @InjectView(R.id.new_album_card_icon_iv)
        ImageView new_album_card_icon_iv;

        @InjectView(R.id.bottom_lightgray_line_iv)
        View bottom_lightgray_line_iv;

        @InjectView(R.id.new_album_card_rl)
        RelativeLayout new_album_card_rl;

        @InjectView(R.id.new_album_iv)
        View new_album_iv;

        @InjectView(R.id.new_album_anrtv)
        AvenirNextRegularTextView new_album_anrtv;

        private View rootView;

        public CardViewHolder(View rootView, int cardType) {
            this.rootView = rootView;
            // Injection has to run before switchCardType, which uses the injected views.
            ButterKnife.inject(this, rootView);

            switchCardType(cardType);
        }

        /**
         * Any other cardType leaves the inflated layout's padding, margin, icon and color
         * unchanged.
         */
        private void switchCardType(int cardType) {
            switch (cardType) {

                case CARD_TYPE_SEARCH: // 搜索
                    setCardType((int) mMarginLeft, 0, R.drawable.icon_20_follow);

                    new_album_anrtv.setTextColor(InviteUserCardAdapter.this.getContext().getResources().getColor(R.color.colorTheme));

                    break;

                case CARD_TYPE_COOPERATOR: // 协作者
                    setCardType(0, 0, R.drawable.icon_20_delete);

                    new_album_anrtv.setTextColor(InviteUserCardAdapter.this.getContext().getResources().getColor(R.color.colorLightGray));

                    break;

            }
        }

        private void setCardType(int marginLeft, int paddingTop, int resId) {

            // This also sets the root view's left, right and bottom padding to zero.
            rootView.setPadding(0, paddingTop, 0, 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) new_album_card_avatar_afv.getLayoutParams();

            // The layout params object is changed in place, before the row is laid out.
            layoutParams.leftMargin = marginLeft;

            new_album_card_icon_iv.setImageResource(resId);
        }
    }

}
