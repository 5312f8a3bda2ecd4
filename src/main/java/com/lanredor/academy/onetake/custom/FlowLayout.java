/*
 * A row-wrapping ViewGroup: children are placed left to right and a new row starts when the next
 * child would run past the right padding. onMeasure and onLayout repeat the same walk, and a
 * DefaultTagImageButton gets no gap after it in either. onLayout stores the laid-out width in
 * mMyWidth, which getPreStartLocation and getNextStartLocation reuse to predict where a child
 * would start. The addTagButtonView variants append AddRemoveTagButton children. Several lookup
 * and styling helpers match tag names and ignore names outside 1 to 500 characters. The
 * single-line variant and refreshViewWidth resize the layout's own LayoutParams so that all
 * children fit in one row.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLayout extends ViewGroup {
    /**
     * Converted once, when the class loads; init uses these when the styleable leaves a spacing
     * unset.
     */
    private static final int DEFAULT_HORIZONTAL_SPACING = DensityUtil.dip2px(5);
    private static final int DEFAULT_VERTICAL_SPACING = DensityUtil.dip2px(5);
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Holds r - l from the last onLayout, or the predicted width from addTagButtonViewSingleLine.
     * It stays 0 before either runs, so every wrap check in the start-location methods then fires
     * and resets left to the left padding.
     */
    private int mMyWidth;
    /**
     * getAllAddTagList records each name it returns here and never clears it, so on the same
     * instance a name returned once is skipped by later calls.
     */
    Map<String, String> addTagMap = new HashMap<>();
    /**
     * When true, onLayout shifts an AddRemoveTagButton at child index 1 further left by one
     * spacing plus 1dp.
     */
    private boolean isPublish = false;

    /**
     * Each constructor chains into the three-argument one, so init reads the spacing attributes
     * for every construction path.
     */
    public FlowLayout(Context context) {
        this(context, null);
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // The NewTagFlowLayout styleable gives the horizontal and the vertical spacing. Each falls
        // back to 5dp when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewTagFlowLayout);
        try {
            mHorizontalSpacing = ta.getDimensionPixelSize(R.styleable.NewTagFlowLayout_tagHorizontalSpacing, DEFAULT_HORIZONTAL_SPACING);
            mVerticalSpacing = ta.getDimensionPixelSize(R.styleable.NewTagFlowLayout_tagVerticalSpacing, DEFAULT_VERTICAL_SPACING);
        } finally {
            // Recycling in finally returns the TypedArray even if reading a dimension throws.
            ta.recycle();
        }
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The setters only store the value and do not request a layout, so new spacing shows on the
     * next measure and layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
    }


    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }


    /**
     * Scans only children 1 through count - 2, skipping the first and last child. It keeps visible
     * AddRemoveTagButtons whose name is 1 to 500 characters long and not already in addTagMap.
     * Example: children [X, tagA, tagA, Y] give [tagA], and calling again then gives [].
     */
    public List<String> getAllAddTagList() {
        List<String> list = new ArrayList<>();
        final int count = getChildCount();
        View child;
        AddRemoveTagButton addRemoveTagButton;
        for (int i = 1; i < count - 1; i++) {
            child = getChildAt(i);
            if (child instanceof AddRemoveTagButton && child.getVisibility() != GONE) {
                addRemoveTagButton = (AddRemoveTagButton) child;
                if (addRemoveTagButton.getTagName() != null && addRemoveTagButton.getTagName().length() > 0 && addRemoveTagButton.getTagName().length() <= 500 && !addTagMap.containsKey(addRemoveTagButton.getTagName())) {
                    list.add(addRemoveTagButton.getTagName());
                    addTagMap.put(addRemoveTagButton.getTagName(), addRemoveTagButton.getTagName());
                }
            }
        }
        return list;
    }


    /**
     * Replays the wrapping walk over every child except the last, also skipping the child at
     * index, TagInputEditText and GONE children. It returns the x at which the next child would
     * start. Example: padding 10/10, mMyWidth 200, spacing 5, widths 80, 80, 80 give left 95, then
     * 180, then a wrap to 10, then 95, so the result is 95.
     */
    public int getPreStartLocation(int index) {
        int left = getPaddingLeft();
        final int right = getPaddingRight();

        final int count = getChildCount();
        View child;
        int width;
        for (int i = 0; i < count - 1; i++) {
            child = getChildAt(i);
            if (i == index) {
                continue;
            }
            if (child instanceof TagInputEditText) {
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            width = child.getMeasuredWidth();

            // Only the x position is reset on a wrap. Rows are not tracked, because only a
            // horizontal start is needed.
            if (left + width + right > mMyWidth) {
                left = getPaddingLeft();
            }
            left += width + mHorizontalSpacing;
            // Takes the gap back so that nothing sits between a DefaultTagImageButton and the
            // child after it, matching onMeasure and onLayout.
            if (child instanceof DefaultTagImageButton) {
                left -= mHorizontalSpacing;
            }

        }
        return left;
    }

    /**
     * Same walk as getPreStartLocation, but over all children with none excluded by index. A
     * not-yet-measured AddRemoveTagButton (measured width 0) counts with its getLayoutWidth, so a
     * button that was just added still moves the result.
     */
    public int getNextStartLocation() {
        int left = getPaddingLeft();
        final int right = getPaddingRight();

        final int count = getChildCount();
        View child;
        int width;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof TagInputEditText) {
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            width = child.getMeasuredWidth();
            if (width == 0 && child instanceof AddRemoveTagButton) {
                width = ((AddRemoveTagButton) child).getLayoutWidth();
            }
            LogUtil.d("AddTagButtonViewOnPosition", " getNextStartLocation : " + width);
            if (left + width + right > mMyWidth) {
                left = getPaddingLeft();
            }
            left += width + mHorizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                left -= mHorizontalSpacing;
            }

        }
        return left;
    }


    /**
     * 判断是否已经存在这个Tag
     * 判断标准：AddRemoveTagButton中的TagName
     * AddRemoveTagButton.getTagName()和tagName相等即为存在
     */
    public boolean isExistsTagNameWithAddRemoveTagButton(String tagName) {
        // A null, empty or over-500-character name returns false without scanning. The scan starts
        // at child 0, unlike findChildViewByTagName.
        boolean isExists = false;
        if (tagName == null || tagName.length() <= 0 || tagName.length() > 500) {
            return isExists;
        }
        final int count = getChildCount();
        AddRemoveTagButton addRemoveTagButton;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof AddRemoveTagButton) {
                addRemoveTagButton = (AddRemoveTagButton) child;
                if (tagName.equals(addRemoveTagButton.getTagName())) {
                    isExists = true;
                    break;
                }
            }
        }
        return isExists;
    }


    /**
     * 查找TagName相等的AddRemoveTagButton
     * 判断标准：AddRemoveTagButton中的TagName
     * AddRemoveTagButton.getTagName()和tagName相等即为存在
     */
    public AddRemoveTagButton findChildViewByTagName(String tagName) {
        // Uses the same name bounds as above, but the scan starts at index 1, so a matching button
        // at child 0 is never returned. The first match wins.
        AddRemoveTagButton tagButton = null;
        if (tagName == null || tagName.length() <= 0 || tagName.length() > 500) {
            return tagButton;
        }
        View child;
        AddRemoveTagButton addRemoveTagButton;
        final int count = getChildCount();
        for (int i = 1; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof AddRemoveTagButton) {
                addRemoveTagButton = (AddRemoveTagButton) child;
                if (tagName.equals(addRemoveTagButton.getTagName())) {
                    tagButton = addRemoveTagButton;
                    break;
                }
            }
        }
        return tagButton;
    }


    /**
     * No break here: every SuggestionTagButton whose name matches gets the selected state, not
     * just the first. Names outside 1 to 500 characters are ignored.
     */
    public void handleSuggestionTagTextViewStyle(String tagName, boolean bSelected) {
        if (tagName == null || tagName.length() <= 0 || tagName.length() > 500) {
            return;
        }
        final int count = getChildCount();
        View child;
        SuggestionTagButton tagTextView;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof SuggestionTagButton) {
                tagTextView = (SuggestionTagButton) child;
                if (tagName.equals(tagTextView.getTagName())) {
                    tagTextView.setSelected(bSelected);
                }

            }

        }
    }

    public int getMyWidth() {
        return mMyWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //First find out how big our children want to be
        final int myWidth = resolveSize(0, widthMeasureSpec);
        // Height of the tallest child in the current row so far. After the loop it is the last
        // row's height.
        int childHeightUsed = 0;
        int childHeight;
        int childWidth;
        int rowHeight;
        int curLeft = getPaddingLeft();
        int curTop = getPaddingTop();
        final int myPaddingLeft = getPaddingLeft();
        final int myPaddingRight = getPaddingRight();
        final int myPaddingBottom = getPaddingBottom();

        final int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Each child is measured against this layout's own specs, so a child may be as wide as
            // the whole layout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            // On a wrap, curTop advances by the larger of the finished row's height and the
            // wrapping child's height. Example: row height 40, spacing 5 and a 50-high child that
            // wraps move curTop down by 55.
            rowHeight = Math.max(childHeight, childHeightUsed);


            if (curLeft + childWidth + myPaddingRight > myWidth) {
                curTop += mVerticalSpacing + rowHeight;
                curLeft = myPaddingLeft;
                childHeightUsed = childHeight;
            } else {
                childHeightUsed = rowHeight;
            }
            curLeft += childWidth + mHorizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                curLeft -= mHorizontalSpacing;
            }

        }


        // Total height is the top of the last row plus that row's height plus the bottom padding,
        // then resolved against the height spec.
        int measuredHeight = curTop + childHeightUsed + myPaddingBottom;
        int heightSpecSize = resolveSize(measuredHeight, heightMeasureSpec);

        //Finally set our size

        setMeasuredDimension(myWidth, heightSpecSize);

    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The final width is cached here for the start-location helpers, which have no access to
        // layout bounds.
        final int myWidth = r - l;
        mMyWidth = myWidth;
        LogUtil.d("FlowLayout", String.format("mMyWidth : %s ", mMyWidth));
        int left = getPaddingLeft();
        int top = getPaddingTop();

        final int myPaddingRight = getPaddingRight();

        final int count = getChildCount();
        int childWidth = 0;
        int childHeightUsed = 0;
        int childHeight;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // The wrap check below uses this running maximum, which already includes the current
            // child, just as onMeasure does.
            childHeightUsed = Math.max(childHeight, childHeightUsed);

            if (left + childWidth + myPaddingRight > myWidth) {
                top += mVerticalSpacing + childHeightUsed;
                left = getPaddingLeft();
                childHeightUsed = childHeight;
            }
            childWidth = child.getMeasuredWidth();
            // A TextTabButton whose isVideo is true is pulled back by one spacing, so it starts
            // flush against the child before it.
            if (child instanceof TextTabButton) {
                if (((TextTabButton) child).isVideo()) {
                    left -= mHorizontalSpacing;
                }
            }
            // Both shifts are applied after the wrap check. If the child has just wrapped, it
            // therefore starts left of the left padding.
            if (child instanceof AddRemoveTagButton && i == 1 && isPublish) {
                left -= mHorizontalSpacing + DensityUtil.dip2px(1);
            }

            // Each child gets exactly its measured size, with no gravity or centering within the
            // row.
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mHorizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                left -= mHorizontalSpacing;
            }

        }


    }

    /**
     * Passing a null listener makes the new button non-clickable.
     */
    public void addTagButtonView(String tagName, boolean bSelected) {
        addTagButtonView(tagName, bSelected, null);
    }

    public void addTagButtonView(OfficialTagBean officialTagBean, boolean bSelected) {
        addTagButtonView(officialTagBean, bSelected, null);
    }

    public void addTagButtonView(String tagName, boolean bSelected, AddRemoveTagButton.OnAddRemoveTagChangedListener onAddRemoveTagChangedListener) {
        // Lengths are checked again after trimming. For example, "  a  " is added as "a", and
        // all-blank input adds nothing.
        if (tagName == null || tagName.length() <= 0) {
            return;
        }


        String tagNamePrepare = tagName.trim();
        if (tagNamePrepare.length() <= 0 || tagNamePrepare.length() > 500) {
            return;
        }

        //调整此前加入的最后一个Tag的AddRemoveTagButton变成普通样式的AddRemoveTagButton
        final int count = getChildCount();
        // With more than two children, the one before the trailing child is the previously added
        // tag. If it is of type RemoveTagType it is set back to AddTagType, so only the newest tag
        // can keep RemoveTagType.
        if (count > 2) {
            View preViewLast = getChildAt(count - 2);
            if (preViewLast != null && preViewLast instanceof AddRemoveTagButton) {
                AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) preViewLast;
                if (addRemoveTagButton.getTagType() == AddRemoveTagButton.RemoveTagType) {
                    addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
                }
            }
        }
        //添加新Tag
        AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(getContext());
        // Without a listener, the click listener is cleared and the button is made non-clickable,
        // so taps do nothing.
        if (onAddRemoveTagChangedListener != null) {
            addRemoveTagButton.setOnAddRemoveTagChangedListener(onAddRemoveTagChangedListener);
        } else {
            addRemoveTagButton.setOnClickListener(null);
            addRemoveTagButton.setClickable(false);
        }
        addRemoveTagButton.setText(tagNamePrepare);
        // The new button always starts as AddTagType, whatever bSelected is.
        addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
        // The button is appended, so it becomes the last child. It is laid out at the end of the
        // flow on the next pass that addView requests.
        addView(addRemoveTagButton);
    }

    /**
     * Convenience form that adds the tag unselected.
     */
    public AddRemoveTagButton addTagButtonViewSingleLine(OfficialTagBean officialTagBean) {
        return addTagButtonViewSingleLine(officialTagBean, false);
    }

    public AddRemoveTagButton addTagButtonViewSingleLine(OfficialTagBean officialTagBean, boolean isSelected) {
        // The bean must not be null. A null or empty value, or one that is blank after trimming,
        // returns null and adds nothing.
        String tagName = officialTagBean.getValue();
        if (tagName == null || tagName.length() <= 0) {
            return null;
        }


        String tagNamePrepare = tagName.trim();
        if (tagNamePrepare.length() <= 0 || tagNamePrepare.length() > 500) {
            return null;
        }

        //调整此前加入的最后一个Tag的AddRemoveTagButton变成普通样式的AddRemoveTagButton
        final int count = getChildCount();
        if (count > 2) {
            View preViewLast = getChildAt(count - 2);
            if (preViewLast != null && preViewLast instanceof AddRemoveTagButton) {
                AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) preViewLast;
                if (addRemoveTagButton.getTagType() == AddRemoveTagButton.RemoveTagType) {
                    addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
                }
            }
        }
        //添加新Tag
        AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(getContext());
        addRemoveTagButton.setOnClickListener(null);
        addRemoveTagButton.setClickable(false);

        addRemoveTagButton.setText(tagNamePrepare);
        // A selected tag uses SpecialPromotionTagSelectedType instead of the plain AddTagType.
        if (isSelected) {
            addRemoveTagButton.setTagType(AddRemoveTagButton.SpecialPromotionTagSelectedType);
        } else {
            addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
        }

        String icon = officialTagBean.getIcon();
        //设置标签图标
        SimpleDraweeView simpleDraweeViewIcon = addRemoveTagButton.getIconView();
        // Without an icon, the image controller is cleared and the select background is used
        // instead. Otherwise the icon URL from ImageUtil is loaded through AppPhotoConfig.
        if (TextUtils.isEmpty(icon)) {
            simpleDraweeViewIcon.setController(null);//清空
            addRemoveTagButton.setTagSelectBackground();//设置Select的背景
        } else {
            simpleDraweeViewIcon.clearColorFilter();//清除颜色滤镜
            simpleDraweeViewIcon.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(icon), simpleDraweeViewIcon, new BaseControllerListener<>()));
        }


        // The layout is widened to hold the new button on the current single row. Example: padding
        // 10/10, existing widths 60 and 70, spacing 5 give lastViewLocation 150. With a layout
        // width of 80, the new width is 150 + 80 + 10 = 240.
        int layout_width = addRemoveTagButton.getLayoutWidth();
        int lastViewLocation = getLastViewLocation();

        // Assumes the layout already has LayoutParams, as it does once it sits in a parent.
        LayoutParams layoutParams = getLayoutParams();

        LogUtil.d("FlowLayout", String.format("nextStartLocation : %s , layoutWidth : %s , getPaddingRight : %s ", lastViewLocation, layout_width, getPaddingRight()));
        int width = lastViewLocation + layout_width + getPaddingRight();
        // mMyWidth is set ahead of onLayout, so the start-location helpers use the new width at
        // once.
        mMyWidth = width;
        layoutParams.width = width;
        addRemoveTagButton.setClickable(false);
        // The width written into layoutParams takes effect on the layout pass that addView
        // requests.
        addView(addRemoveTagButton);

        return addRemoveTagButton;
    }

    /**
     * Sums the widths of visible, non-TagInputEditText children with one gap after each. It
     * removes one trailing gap when there are children, then adds the right padding. Example:
     * padding 10/10, widths 60 and 70, spacing 5 give 10 + 65 + 75 - 5 + 10 = 155.
     */
    public void refreshViewWidth() {
        int left = getPaddingLeft();
        final int count = getChildCount();
        int width;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof TagInputEditText) {
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            width = child.getMeasuredWidth();
            // Unmeasured AddRemoveTagButton and ImageTagButton children count with their
            // getLayoutWidth, so the width can be refreshed before the next measure.
            if (width == 0 && child instanceof AddRemoveTagButton) {
                width = ((AddRemoveTagButton) child).getLayoutWidth();
            } else if (width == 0 && child instanceof ImageTagButton) {
                width = ((ImageTagButton) child).getLayoutWidth();
            }
            LogUtil.d("FlowLayout", " getLastViewLocation : " + width);
            left += width + mHorizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                left -= mHorizontalSpacing;
            }


        }
        if (getChildCount() > 0) {
            left -= mHorizontalSpacing;
        }
        left += getPaddingRight();

        LayoutParams layoutParams = getLayoutParams();
        // Only layoutParams.width is changed here. The caller must trigger a new layout for the
        // width to apply.
        layoutParams.width = left;
    }


    /**
     * Returns the x at which a new child would start if all children stayed on one row. It ignores
     * mMyWidth and wrapping, and it keeps the trailing gap that refreshViewWidth removes.
     */
    public int getLastViewLocation() {
        int left = getPaddingLeft();
        final int count = getChildCount();
        int width;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof TagInputEditText) {
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }

            width = child.getMeasuredWidth();
            // Unlike refreshViewWidth, an unmeasured TextTabButton also falls back to its
            // getLayoutWidth.
            if (width == 0 && child instanceof AddRemoveTagButton) {
                width = ((AddRemoveTagButton) child).getLayoutWidth();
            } else if (width == 0 && child instanceof ImageTagButton) {
                width = ((ImageTagButton) child).getLayoutWidth();
            } else if (width == 0 && child instanceof TextTabButton) {
                width = ((TextTabButton) child).getLayoutWidth();
            }
            LogUtil.d("FlowLayout", " getLastViewLocation : " + width);
            left += width + mHorizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                left -= mHorizontalSpacing;
            }
        }
        return left;
    }

    /**
     * Works like the String overload, and also sets the icon the same way as
     * addTagButtonViewSingleLine. It does not resize the layout.
     */
    public void addTagButtonView(OfficialTagBean officialTagBean, boolean bSelected, AddRemoveTagButton.OnAddRemoveTagChangedListener onAddRemoveTagChangedListener) {
        String tagName = officialTagBean.getValue();
        if (tagName == null || tagName.length() <= 0) {
            return;
        }


        String tagNamePrepare = tagName.trim();
        if (tagNamePrepare.length() <= 0 || tagNamePrepare.length() > 500) {
            return;
        }

        //调整此前加入的最后一个Tag的AddRemoveTagButton变成普通样式的AddRemoveTagButton
        final int count = getChildCount();
        if (count > 2) {
            View preViewLast = getChildAt(count - 2);
            if (preViewLast != null && preViewLast instanceof AddRemoveTagButton) {
                AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) preViewLast;
                if (addRemoveTagButton.getTagType() == AddRemoveTagButton.RemoveTagType) {
                    addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);
                }
            }
        }
        //添加新Tag
        AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(getContext());
        if (onAddRemoveTagChangedListener != null) {
            addRemoveTagButton.setOnAddRemoveTagChangedListener(onAddRemoveTagChangedListener);
        } else {
            addRemoveTagButton.setOnClickListener(null);
            addRemoveTagButton.setClickable(false);
        }
        addRemoveTagButton.setText(tagNamePrepare);
        addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);


        String icon = officialTagBean.getIcon();
        //设置标签图标
        SimpleDraweeView simpleDraweeViewIcon = addRemoveTagButton.getIconView();
        if (TextUtils.isEmpty(icon)) {
            simpleDraweeViewIcon.setController(null);//清空
            addRemoveTagButton.setTagSelectBackground();//设置Select的背景
        } else {
            simpleDraweeViewIcon.clearColorFilter();//清除颜色滤镜
            simpleDraweeViewIcon.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(icon), simpleDraweeViewIcon, new BaseControllerListener<>()));
        }

        // The bean is kept on the button, so callers that find the button later can read the tag's
        // value and icon back from it.
        addRemoveTagButton.setOfficialTagBean(officialTagBean);
        addView(addRemoveTagButton);
    }
}
