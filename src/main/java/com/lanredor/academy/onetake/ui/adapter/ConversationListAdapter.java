/*
 * Builds each chat row in code rather than from XML and binds it from a list of
 * ChatConversationListEntity held by reference. buildRow makes a SlidingButtonView around a
 * horizontal strip of the full-width content row plus a delete button, and stores the child views
 * in the row's tag as a View array that the holder constructor reads back by index. mOpenMenu
 * records the one open row: onMenuIsOpen sets it, and onDownOrMove, content taps and delete taps
 * clear it. Taps are passed to an outside onItemClickListener along with the holder's adapter
 * position.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.SlidingButtonView;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.utils.IMTimeUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.ChatConversationListEntity;

import java.util.List;

/**
 * Rows of the chat list: avatar, name, last message (or the draft), time and unread count. A row
 * slides left to show its delete button (SlidingButtonView); only one row is open at a time, and
 * a touch on another row closes it first. The avatar animates only between onResume and onStop.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationListHolder>
        implements SlidingButtonView.onSlidingButtonListener {

    /**
     * Callbacks for a tap on a row's content and on its delete button; each gets the tapped view
     * and the holder's current adapter position.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnClick(View view, int position);
    }

    private final Activity mActivity;
    /**
     * Kept by reference; a null list gives a count of 0, so no row is ever bound from it.
     */
    private final List<ChatConversationListEntity> mList;
    private onItemClickListener mOnItemClickListener;
    /**
     * The row whose delete button is showing, or null; rows are closed as others are touched, so
     * at most one is tracked.
     */
    private SlidingButtonView mOpenMenu;

    public ConversationListAdapter(Activity activity, List<ChatConversationListEntity> list) {
        mActivity = activity;
        mList = list;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ConversationListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationListHolder(buildRow(parent));
    }

    private View buildRow(ViewGroup parent) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Sizes are written in dp and multiplied by density, e.g. at density 3 the 72 dp row is
        // 216 px high and the 15 dp padding is 45 px.
        float d = dm.density;
        SlidingButtonView sliding = new SlidingButtonView(mActivity);
        sliding.setHorizontalScrollBarEnabled(false);
        sliding.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (72 * d)));

        LinearLayout strip = new LinearLayout(mActivity);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        sliding.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (15 * d);
        content.setPadding(pad, 0, pad, 0);
        // The content is as wide as the list, so the delete button sits past the right edge until
        // the strip scrolls. Before the parent is laid out its width is 0, and the screen width is
        // used instead, e.g. 1080 px.
        int width = parent.getWidth() > 0 ? parent.getWidth() : dm.widthPixels;
        strip.addView(content, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        AvatarFrameView avatar = new AvatarFrameView(mActivity);
        avatar.setId(View.generateViewId());
        content.addView(avatar, new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));

        LinearLayout texts = new LinearLayout(mActivity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column the space left between the avatar and the
        // right column, so a long message ellipsizes instead of pushing the time out.
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textsLp.leftMargin = (int) (10 * d);
        content.addView(texts, textsLp);

        StaticLayoutView name = new StaticLayoutView(mActivity);
        texts.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView message = new TextView(mActivity);
        message.setSingleLine(true);
        message.setEllipsize(TruncateAt.END);
        message.setTextSize(13);
        message.setTextColor(Color.rgb(0x92, 0x92, 0x92));
        texts.addView(message);

        LinearLayout right = new LinearLayout(mActivity);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        content.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView time = new TextView(mActivity);
        time.setTextSize(11);
        time.setTextColor(Color.rgb(0x92, 0x92, 0x92));
        right.addView(time);
        TextView unread = new TextView(mActivity);
        unread.setTextSize(11);
        unread.setTextColor(Color.WHITE);
        unread.setGravity(Gravity.CENTER);
        unread.setBackgroundDrawable(com.lanredor.academy.onetake.widgets.AppMessage.AppMessage.getRoundShape(Color.rgb(0xF1, 0x4B, 0x4B)));
        unread.setPadding((int) (5 * d), 0, (int) (5 * d), 0);
        LinearLayout.LayoutParams unreadLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unreadLp.gravity = Gravity.END;
        unreadLp.topMargin = (int) (4 * d);
        right.addView(unread, unreadLp);

        ImageView delete = new ImageView(mActivity);
        delete.setId(R.id.item_conversation_iv);
        delete.setScaleType(ImageView.ScaleType.CENTER);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setBackgroundColor(Color.rgb(0xF1, 0x4B, 0x4B));
        // The delete button is 72 dp wide, the same as the row height, so it is square.
        strip.addView(delete, new LinearLayout.LayoutParams((int) (72 * d), ViewGroup.LayoutParams.MATCH_PARENT));

        // The holder reads this array by index, so the order here must match the indexes used in
        // the ConversationListHolder constructor.
        sliding.setTag(new View[]{content, avatar, name, message, time, unread, delete});
        return sliding;
    }

    @Override
    public void onBindViewHolder(ConversationListHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called when a row's menu opens; only the latest open row is kept.
        mOpenMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a different row closes the open one at once; touches on the open row itself
        // leave it open.
        if (mOpenMenu != null && mOpenMenu != slidingButtonView) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public class ConversationListHolder extends RecyclerView.ViewHolder {

        private final SlidingButtonView mSliding;
        private final View mContent;
        private final AvatarFrameView mAvatar;
        private final StaticLayoutView mName;
        private final TextView mMessage;
        private final TextView mTime;
        private final TextView mUnread;
        private final ImageView mDelete;

        ConversationListHolder(View itemView) {
            super(itemView);
            mSliding = (SlidingButtonView) itemView;
            // Index order is fixed by the tag array in buildRow: 0 content, 1 avatar, 2 name, 3
            // message, 4 time, 5 unread, 6 delete.
            View[] views = (View[]) itemView.getTag();
            mContent = views[0];
            mAvatar = (AvatarFrameView) views[1];
            mName = (StaticLayoutView) views[2];
            mMessage = (TextView) views[3];
            mTime = (TextView) views[4];
            mUnread = (TextView) views[5];
            mDelete = (ImageView) views[6];
            // Every row reports to this adapter, which lets mOpenMenu be shared across rows.
            mSliding.setOnSlidingButtonListener(ConversationListAdapter.this);
            mContent.setOnClickListener(v -> {
                // While any row's menu is open, a content tap only closes it and is not passed to
                // the listener.
                if (mOpenMenu != null) {
                    mOpenMenu.closeMenu();
                    mOpenMenu = null;
                    return;
                }
                // getAdapterPosition returns NO_POSITION while the holder is detached from the
                // data, such as during removal, and taps then are dropped.
                if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
            mDelete.setOnClickListener(v -> {
                // The row closes without animation and mOpenMenu is cleared before the listener is
                // told, so the row is shut if the listener removes the item.
                mSliding.closeMenuQuickly();
                mOpenMenu = null;
                if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onDeleteBtnClick(v, getAdapterPosition());
                }
            });
        }

        void bind(ChatConversationListEntity entity) {
            // A recycled view can arrive open from an earlier item, so bind closes it at once
            // before filling in the new data.
            mSliding.closeMenuQuickly();
            // Passes the avatar's width from its layout params, which is 44 dp in px as set in
            // buildRow.
            mAvatar.setImageUrl(entity.getAvatarUrl(), entity.getGender(), mAvatar.getLayoutParams().width);
            mAvatar.setOnClickListener(entity.getClickListener());
            mName.setLayout(entity.getNameStaticLayout());
            // A non-empty draft takes the message line in place of the last message.
            if (!TextUtils.isEmpty(entity.getDraft())) {
                mMessage.setText(entity.getDraft());
            } else {
                mMessage.setText(entity.getContentSpannable());
            }
            // A ts above 0 is formatted by IMTimeUtils; at 0 or below, the raw create_at string is
            // shown instead.
            mTime.setText(entity.getTs() > 0 ? IMTimeUtils.getFormatDateString(entity.getTs()) : entity.getCreate_at());
            int unread = entity.getUnread_count();
            // INVISIBLE rather than GONE keeps the badge's space, so the right column keeps the
            // same size on every row.
            mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            // Counts above 99 show as 99+, e.g. 150 gives 99+; a count of 0 still gets its text
            // but stays hidden.
            mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }

        /** The avatar animates while the list is shown. */
        public void onResume() {
            mAvatar.startFrameAnim();
        }

        /**
         * Pairs with onResume. Nothing in this adapter calls either one, so the owner must call
         * them on the holders that are shown.
         */
        public void onStop() {
            mAvatar.stopFrameAnim();
        }
    }
}
