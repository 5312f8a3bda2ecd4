/*
 * Shows each PublishTagBean as a list card with its name and a participation line chosen from
 * participate_count. getView reuses convertView, keeping a TagHolder in its tag. It then gives the
 * card's top and bottom views a 50 dp left margin except at the list's first and last rows.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.CommenAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishTagAdapter extends CommenAdapter<PublishTagBean> {

    public PublishTagAdapter(Context context, List<PublishTagBean> list) {
        super(context, list);
    }

    /**
     * The argument is used only when it is null, which resets mCards to an empty list; in every
     * case the list is then refreshed.
     */
    public void notifyDataSetChanged(List<PublishTagBean> list) {
        if (list == null) {
            mCards = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder mTagHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_card, parent, false);
            mTagHolder = new TagHolder(convertView);
            convertView.setTag(mTagHolder);
            convertView.setBackgroundResource(R.drawable.listview_selecter);
        } else {
            mTagHolder = (TagHolder) convertView.getTag();
        }
        // The name is set only when it is non-null, so a reused card with a null name keeps the
        // previous text.
        PublishTagBean bean = getList().get(position);
        if (bean.name != null) {
            mTagHolder.tag_name.setText(String.format("%1$s", bean.name));
        }

        // The checks run in order, so ≤ −10000 must be tested before < 0. A count of 12 shows the
        // number and the participants text, 0 shows the new label, −10000 or less shows the
        // promotional label, and −9999 to −1 shows the history label.
        if (bean.participate_count > 0) {
            mTagHolder.tag_participate.setText(String.format("%1$d %2$s", bean.participate_count, " " + getContext().getString(R.string.TEXT_COUNT_PARTICIPANTS)));
        } else if (bean.participate_count == 0) {
            mTagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_NEW_LABEL));

        } else if (bean.participate_count <= -10000) {

            mTagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_PROMOTIONAL_HASHTAG));
        } else if (bean.participate_count < 0) {
            mTagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_HISTORY_LABEL));
        }

        LogUtil.d("kubi", position + "==position");

        int padding = DensityUtil.dip2px(50);
        RelativeLayout.LayoutParams mBottomParams = (RelativeLayout.LayoutParams) mTagHolder.mBottomView.getLayoutParams();
        RelativeLayout.LayoutParams mTopParams = (RelativeLayout.LayoutParams) mTagHolder.mTopView.getLayoutParams();
        // The last row's bottom view and the first row's top view get no left margin; for a
        // single-item list, both get none.
        if (position == mCards.size() - 1) {
            mBottomParams.setMargins(0, 0, 0, 0);
        } else {
            mBottomParams.setMargins(padding, 0, 0, 0);
        }
        mTagHolder.mBottomView.setLayoutParams(mBottomParams);
        if (position == 0) {
            mTopParams.setMargins(0, 0, 0, 0);
        } else {
            mTopParams.setMargins(padding, 0, 0, 0);
        }
        mTagHolder.mTopView.setLayoutParams(mTopParams);
        return convertView;
    }

    /**
     * Injected once for each inflated card and then reused through the view's tag.
     */
    class TagHolder {
        @InjectView(R.id.tag_name)
        TextView tag_name;
        @InjectView(R.id.tag_participate)
        TextView tag_participate;
        @InjectView(R.id.card_h_l)
        View mTopView;
        @InjectView(R.id.card_inter)
        View mBottomView;

        public TagHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
