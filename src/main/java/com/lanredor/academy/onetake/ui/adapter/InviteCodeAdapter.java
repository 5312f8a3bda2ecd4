/*
 * Shows invite codes in a RecyclerView as title rows and code rows, choosing each row's layout
 * from the view type its InviteCodeEntity reports. Each holder reads its entity from getCards() by
 * position when bound. A used code row shows the invitee's screen name and opens their profile
 * when tapped. An unused code row copies a share message, made by formatting inviteMessage with
 * the code, to the clipboard and shows a success message.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ClipboardUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.InviteCodeEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.List;

public class InviteCodeAdapter extends BaseRecyclerAdapter<InviteCodeEntity> {

    /**
     * View type values returned through getItemViewType; only these two map to holders in
     * onCreateHolder.
     */
    public interface Item {
        int TITLE_TYPE = 12;
        int CONTENT_TYPE = 13;
    }

    /**
     * Template with one %s that receives the invite code when an unused code is copied.
     */
    private String inviteMessage = "# “一闪”测试邀请\n" +
            "\n" +
            "使用“一闪”，您能够在 10 秒钟内拍摄并分享 GIF 动图。\n" +
            "\n" +
            "下载： https://beta.example/download\n" +
            "邀请码（在注册过程中输入）：%s\n" +
            "\n" +
            "iPhone 用户注意：在打开 app 时如果弹出系统提示，请到手机的 设置 > 通用 > (滚到底部) 设备管理 > 信任“Example Studio Co.”，然后再次打开 app。";

    /**
     * A replacement must still be a format string taking one string argument, since String.format
     * throws on a specifier it has no argument for.
     */
    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public InviteCodeAdapter(Activity activity, List<InviteCodeEntity> cards) {
        super(activity, cards);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides the row type, so it must report TITLE_TYPE or CONTENT_TYPE.
        return getCards().get(position).getViewType();
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ABRecyclerViewHolder holder = null;
        // Any other view type leaves holder null and returns it.
        if (viewType == Item.TITLE_TYPE) {
            holder = new UsedTitleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_invite_code_title, parent, false));
        } else if (viewType == Item.CONTENT_TYPE) {
            holder = new UsedContentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_invite_code, parent, false));
        }
        return holder;
    }

    public class UsedTitleViewHolder extends ABRecyclerViewHolder {


        InviteCodeEntity mInviteCodeEntity;

        View empty_view;
        AvenirNextRegularTextView title_anrtv;

        public UsedTitleViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onBindViewHolder(int position) {
            mInviteCodeEntity = getCards().get(position);
            // A used group gets the used label with empty_view shown; otherwise the row gets the
            // unused label with empty_view removed from layout.
            if (mInviteCodeEntity.isUsed()) {
                title_anrtv.setText(getActivity().getString(R.string.LABEL_USED_INVITE_CODES));
                empty_view.setVisibility(View.VISIBLE);
            } else {
                title_anrtv.setText(getActivity().getString(R.string.LABEL_UNUSED_INVITE_CODES));
                empty_view.setVisibility(View.GONE);
            }
        }
    }

    public class UsedContentViewHolder extends ABRecyclerViewHolder {

        InviteCodeEntity mInviteCodeEntity;

        View invote_code_layout_rl;
        AvenirNextRegularTextView invite_code_anrtv;


        AvenirNextRegularTextView right_btn_anrtv;

        View top_line_view;
        View bottom_line_view;

        public UsedContentViewHolder(View view) {
            super(view);
            view.setBackgroundResource(R.drawable.listview_selecter);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onBindViewHolder(int position) {
            mInviteCodeEntity = getCards().get(position);
            if (mInviteCodeEntity.isUsed()) { // 已使用过的邀请码，点击直接跳转至被邀请人主页
                right_btn_anrtv.setTextColor(App.getResource().getColor(R.color.color66));
                right_btn_anrtv.setText("@" + mInviteCodeEntity.getInviteInfoBean().user_screen_name);
                // The lambda reads the field mInviteCodeEntity when clicked, so it acts on
                // whichever entity this holder was last bound to.
                invote_code_layout_rl.setOnClickListener(v -> IntentUtil.toUserActivity(getActivity(), mInviteCodeEntity.getInviteInfoBean().user_screen_name));
            } else {
                right_btn_anrtv.setTextColor(App.getResource().getColor(R.color.colorGold));
                right_btn_anrtv.setText(getActivity().getString(R.string.BUTTON_COPY_TO_CLIPBOARD));
                invote_code_layout_rl.setOnClickListener(v -> {
                    String inviteCode = mInviteCodeEntity.getInviteInfoBean().code;
                    // For example, a code ABC123 takes the place of the %s in the template before
                    // the text goes to the clipboard.
                    String copyMessage = String.format(inviteMessage, inviteCode);
                    ClipboardUtil.copy(getActivity(), copyMessage);

                    AppMessage msg = AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ALERT_INVITE_CODE_COPIED));
                    msg.show();
                });
            }

            // Only an entity flagged as first shows the top line.
            if (mInviteCodeEntity.isFirst()) {
                top_line_view.setVisibility(View.VISIBLE);
            } else {
                top_line_view.setVisibility(View.GONE);
            }

            // The last code's bottom line spans the screen width, and the others are 15dp narrower
            // on each side; on a 1080px screen where dip2px(15.0F) gives 45, that leaves 990px.
            if (mInviteCodeEntity.isLast()) {
                bottom_line_view.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity());
            } else {
                bottom_line_view.getLayoutParams().width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(15.0F) * 2;
            }

            invite_code_anrtv.setText(mInviteCodeEntity.getInviteInfoBean().code);
        }
    }

}
