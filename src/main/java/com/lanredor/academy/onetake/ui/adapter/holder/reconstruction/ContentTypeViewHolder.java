/*
 * Shows the content type filter bar in a list row and selects the tab that matches the row
 * entity's content type; the Activity's click listener is attached through
 * setContentTypeClickListener.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;

public class ContentTypeViewHolder extends NewABRecyclerViewHolder {

    ContentTypeLayout head_cell_contact_ctl;

    /**
     * Views are injected before use, so the bar exists by the time all is selected as the starting
     * tab.
     */
    public ContentTypeViewHolder(View itemView, Activity activity, HolderHelper holderHelper) {
        super(itemView, activity, holderHelper);
        ButterKnife.inject(this, itemView);
        head_cell_contact_ctl.setContentAllSelected();
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the holder.
     */
    public ContentTypeViewHolder setContentTypeClickListener(View.OnClickListener onClickListener) {
        head_cell_contact_ctl.setContentTypeClickListener(onClickListener);
        return this;
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
    }

    @Override
    public void onBindViewHolder(int position) {
        // There are no bounds or null checks, so a position outside the helper's list throws.
        TimeLineCardEntity timeLineCardEntity = (TimeLineCardEntity) mHolderHelper.getAllDatas().get(position);
        // The video tab is made visible on every bind before the selection is applied.
        head_cell_contact_ctl.showVideoPart();

        // 0: all, 1: gif, 2: pictures, 3: videos; other values leave the selection unchanged
        switch (timeLineCardEntity.getContentType()) {
            case 2:
                head_cell_contact_ctl.setContentPictureSelected();
                break;
            case 1:
                head_cell_contact_ctl.setContentGifSelected();
                break;
            case 3:
                head_cell_contact_ctl.setContentVideoSelected();
                break;
            case 0:
                head_cell_contact_ctl.setContentAllSelected();
                break;
        }
    }


}
