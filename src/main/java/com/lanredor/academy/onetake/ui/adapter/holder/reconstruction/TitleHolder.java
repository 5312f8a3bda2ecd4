/*
 * Draws the header row of a timeline card list: a title image picked from the entity's photo
 * title, an optional show-all button tied to the listener given at construction, and two divider
 * lines above. Views are injected in the constructor. setTypeFrom can be chained after
 * construction to change how the first row's top line behaves. Binding reads TimeLineCardEntity
 * flags to set the visibility of the lines and the button.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class TitleHolder extends NewABRecyclerViewHolder {

    View top_line_view;

    View top_add_line_view;

    ImageView gallery_child_title_iv;

    View show_all_tv;

    private View.OnClickListener mOnClickListener;
    private String mTypeFrom;

    public TitleHolder(View itemView, Activity mActivity, HolderHelper mHelper, View.OnClickListener mOnClickListener) {
        super(itemView, mActivity, mHelper);
        ButterKnife.inject(this, itemView);
        // Defaults to the tag context, where the first row hides its top line. Any other value
        // from setTypeFrom keeps that line.
        mTypeFrom = "FromTag";
        this.mOnClickListener = mOnClickListener;
        show_all_tv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    public TitleHolder setTypeFrom(String type) {
        mTypeFrom = type;
        return this;
    }

    public void hideTopLine() {
        top_add_line_view.setVisibility(View.GONE);
        top_line_view.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(Object entity, int position) {
        if (!(entity instanceof TimeLineCardEntity)) {
            return;
        }
        TimeLineCardEntity mEntity = (TimeLineCardEntity) entity;
        if (position == 0) {
            // equals is called on mTypeFrom, so a null passed to setTypeFrom throws here.
            if (mTypeFrom.equals("FromTag"))
                top_line_view.setVisibility(View.GONE);
            else
                top_line_view.setVisibility(View.VISIBLE);
            top_add_line_view.setVisibility(View.GONE);
        } else {
            top_line_view.setVisibility(View.VISIBLE);
            top_add_line_view.setVisibility(View.GONE);
        }

        // Titles are matched against localized label strings. A title that matches neither label
        // leaves the image's previous background, which on a recycled row is the last row's.
        if (getActivity().getString(R.string.LABEL_POPULAR_PICTURES).equals(mEntity.getPhotoTitle())) {
            gallery_child_title_iv.setBackgroundResource(LocaleUtil.isChinese() ? R.drawable.title_28_popular_cn : R.drawable.title_28_popular_en);
        } else if (getActivity().getString(R.string.LABEL_NEW_PICTURES).equals(mEntity.getPhotoTitle())) {
            gallery_child_title_iv.setBackgroundResource(LocaleUtil.isChinese() ? R.drawable.title_28_new_cn : R.drawable.title_28_new_en);
        }

        if (mEntity.isShowAllBt()) {
            show_all_tv.setVisibility(View.VISIBLE);
        } else {
            show_all_tv.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the button is hidden.
        show_all_tv.setOnClickListener(mOnClickListener);

        // Both branches set top_line_view visible again, so the choice made from the position
        // above does not last. Only hideTopLine, when the entity asks for it, hides that line in
        // the end.
        if (mEntity.isShowScreen()) {
            top_add_line_view.setVisibility(View.VISIBLE);
            top_line_view.setVisibility(View.VISIBLE);
        } else {
            top_line_view.setVisibility(View.VISIBLE);
            top_add_line_view.setVisibility(View.GONE);
        }
        if (mEntity.isHideTopLineAndSpace()) {
            hideTopLine();
        }
    }

    @Override
    public void onBindViewHolder(int position) {
    }
}
