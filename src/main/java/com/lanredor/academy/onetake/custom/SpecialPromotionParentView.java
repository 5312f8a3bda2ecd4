/*
 * Shows a single line of special promotion tags: a tick image, a leading text, a tag button and a
 * trailing text, all drawn with one selected or unselected look. init inflates the layout, binds
 * its views with ButterKnife and builds the image and text buttons in code so they can be reused.
 * initView empties the flow layout, adds the four children in order, and afterwards widens the
 * flow layout when it is narrower than the screen less a margin. refreshView and refreshSelf
 * update the existing children in place for the joined state. They need initView to have run
 * first, since it creates the tag button they change.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class SpecialPromotionParentView extends LinearLayout {

    /**
     * Text colors read from resources in init; the selected one is used when the promotion is
     * joined, the unselected one otherwise.
     */
    private int TextSelectedColor;
    private int TextUnSelectedColor;

    @InjectView(R.id.special_promotion_tag_ll)
    LinearLayout special_promotion_tag_ll;

    @InjectView(R.id.special_promotion_tag_line_view)
    View special_promotion_tag_line_view;

    @InjectView(R.id.special_promotion_tag_flow_layout)
    FlowLayout special_promotion_tag_flow_layout;

    /**
     * These three buttons are created once in init and added again on each initView after the flow
     * layout is emptied.
     */
    ImageTagButton mSpecialPromotionImageButton;

    TextTabButton mSpecialPromotionTextButton;

    TextTabButton mSpecialPromotionEndTextButton;

    /**
     * Returned by the flow layout in initView; refreshView calls it without a check, so initView
     * must come first.
     */
    AddRemoveTagButton addRemoveTagButton;

    private OfficialTagBean mOfficialTagBean;


    public SpecialPromotionParentView(Context context) {
        this(context, null);
    }

    public SpecialPromotionParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialPromotionParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_special_promotion, this);

        // A freshly inflated view usually has no params yet, so it falls back to full width and
        // wrapped height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = getLayoutParams();
        }
        setLayoutParams(layoutParams);

        // Injection must follow the inflate call, because the annotated views only exist once the
        // layout is inflated into this view.
        ButterKnife.inject(this);

        mSpecialPromotionImageButton = new ImageTagButton(getContext());
        mSpecialPromotionTextButton = new TextTabButton(getContext());
        mSpecialPromotionEndTextButton = new TextTabButton(getContext());

        mSpecialPromotionTextButton.setText(getResources().getString(R.string.LABAL_CAMPAIGN_JOIN_1));
        mSpecialPromotionTextButton.setVideo(true);
        mSpecialPromotionEndTextButton.setText(getResources().getString(R.string.LABAL_CAMPAIGN_JOIN_2));
        mSpecialPromotionEndTextButton.clearLeftAndRightMargin();

        mSpecialPromotionImageButton.setImageResource(R.drawable.icon_20_publish_unticked);

        TextUnSelectedColor = getResources().getColor(R.color.color92);
        TextSelectedColor = getResources().getColor(R.color.colorGray);
    }

    public void setLinearLayoutClickListener(OnClickListener clickListener) {
        special_promotion_tag_ll.setOnClickListener(clickListener);
    }

    public OfficialTagBean getOfficialTagBean() {
        return mOfficialTagBean;
    }

    public void setOfficialTagBean(OfficialTagBean officialTagBean) {
        this.mOfficialTagBean = officialTagBean;
    }

    public void initView(OfficialTagBean officialTagBean, boolean isJoinSpecialPromotion) {
        setOfficialTagBean(officialTagBean);

        // Emptying first keeps repeated initView calls from adding the same button instances
        // twice.
        special_promotion_tag_flow_layout.removeAllViews();

        if (isJoinSpecialPromotion) {
            mSpecialPromotionImageButton.clearTintColor();
            mSpecialPromotionImageButton.setImageResource(R.drawable.icon_20_publish_ticked);
            mSpecialPromotionTextButton.setIsSelected(true, TextSelectedColor);
            mSpecialPromotionEndTextButton.setIsSelected(true, TextSelectedColor);
        } else {
            mSpecialPromotionImageButton.setTintColor();
            mSpecialPromotionImageButton.setImageResource(R.drawable.icon_20_publish_unticked);
            mSpecialPromotionTextButton.setIsSelected(false, TextUnSelectedColor);
            mSpecialPromotionEndTextButton.setIsSelected(false, TextUnSelectedColor);
        }

        special_promotion_tag_flow_layout.addView(mSpecialPromotionImageButton);
        special_promotion_tag_flow_layout.addView(mSpecialPromotionTextButton);
        // The flow layout builds the tag button for the bean and places it between the leading and
        // trailing texts; the order of these addView calls is the order shown.
        addRemoveTagButton = special_promotion_tag_flow_layout.addTagButtonViewSingleLine(officialTagBean, isJoinSpecialPromotion);
        special_promotion_tag_flow_layout.addView(mSpecialPromotionEndTextButton);

        // Posting defers the width check until after layout, when getWidth returns the measured
        // width rather than 0.
        special_promotion_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = special_promotion_tag_flow_layout.getWidth();
                LogUtil.d(String.format("special_promotion_tag_flow_layout  1 width : %s ", width));

                // If getMetricsWidth gives 1080 and dip2px(20) gives 60, a flow layout 900 wide is
                // set to 1020; one already 1020 or wider is left unchanged.
                if (width < DensityUtil.getMetricsWidth(getContext()) - DensityUtil.dip2px(20)) {
                    ViewGroup.LayoutParams layoutParams = special_promotion_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(getContext()) - DensityUtil.dip2px(20);
                    special_promotion_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Re-applies the stored bean using its own isJoin flag and does nothing before any bean has
     * been set.
     */
    public void refreshSelf() {
        if (null == mOfficialTagBean) {
            return;
        }
        refreshView(mOfficialTagBean, mOfficialTagBean.isJoin());
    }

    /**
     * Unlike initView, this neither rebuilds the children nor adjusts the width; it only switches
     * the icon, the text colors and the tag button type.
     */
    public void refreshView(OfficialTagBean officialTagBean, boolean isJoinSpecialPromotion) {
        setOfficialTagBean(officialTagBean);

        if (isJoinSpecialPromotion) {
            mSpecialPromotionImageButton.clearTintColor();
            mSpecialPromotionImageButton.setImageResource(R.drawable.icon_20_publish_ticked);
            mSpecialPromotionTextButton.setIsSelected(true, TextSelectedColor);
            mSpecialPromotionEndTextButton.setIsSelected(true, TextSelectedColor);

            addRemoveTagButton.setTagType(AddRemoveTagButton.SpecialPromotionTagSelectedType);
        } else {
            mSpecialPromotionImageButton.setTintColor();
            mSpecialPromotionImageButton.setImageResource(R.drawable.icon_20_publish_unticked);
            mSpecialPromotionTextButton.setIsSelected(false, TextUnSelectedColor);
            mSpecialPromotionEndTextButton.setIsSelected(false, TextUnSelectedColor);
            addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
        }
    }
}
