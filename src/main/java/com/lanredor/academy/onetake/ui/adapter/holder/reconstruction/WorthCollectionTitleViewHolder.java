/*
 * Shows a collection section title in bold 14 dp text, with its top divider hidden once at
 * construction. Binding ignores the entity passed in and reads the title from the helper's full
 * data list at the given position.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;

public class WorthCollectionTitleViewHolder extends NewABRecyclerViewHolder {

    View top_line_view;

    TextView title_anrtv;

    private HolderHelper<CollectionEntity> mHelper;

    public WorthCollectionTitleViewHolder(View itemView, Activity mActivity, HolderHelper<CollectionEntity> mHelper) {
        super(itemView, mActivity, mHelper);
        this.mHelper = mHelper;
        ButterKnife.inject(this, itemView);
        title_anrtv.getPaint().setFakeBoldText(true);
        title_anrtv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        top_line_view.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(int position) {
        // position must be a valid index into getAllDatas(). An invalid title keeps whatever text
        // the recycled view showed last.
        String viewTitle = mHelper.getAllDatas().get(position).getCollectionBean().getViewTitle();
        if (TextUtil.isValidate(viewTitle))
            title_anrtv.setText(viewTitle);
    }

    @Override
    public void onBindViewHolder(Object entity, int position) {
        onBindViewHolder(position);
    }
}
