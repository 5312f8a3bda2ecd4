/*
 * Tag chip built from an inflated layout of an icon, a text label and a cover view. The tag type
 * (add, remove or special promotion) decides the text color, the icon tint or remote icon, bold
 * text and the background, all applied in setTagSelectBackground. A click reports the tag name and
 * the current type to a listener. setTagType restyles the chip but setOfficialTagBean does not, so
 * a bean's icon appears only at the next setTagType call. getLayoutWidth computes the chip's width
 * from the measured text for callers that place chips themselves.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class AddRemoveTagButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Values for tagType; setTagSelectBackground styles only these three.
     */
    public final static int AddTagType                       = 0x02;
    public final static int RemoveTagType                    = 0x03;
    public final static int SpecialPromotionTagSelectedType  = 0x04;

    /**
     * Computed once, when the class is initialized; restoreMargin uses it as the icon's default
     * left margin.
     */
    public static final int DP_5 = DensityUtil.dip2px(5);

    private int                         tagType;
    private RelativeLayout              add_Remove_tag_button_container;
    private SimpleDraweeView            add_remove_tag_button_sdv;
    private AvenirNextRegularTextView   add_remove_tag_button_artv;
    private View                        add_remove_tag_cover_view;
    private OnAddRemoveTagChangedListener onAddRemoveTagChangedListener;
    private String tagName;
    /**
     * Source of the remote icon URL, read only in setTagSelectBackground.
     */
    private OfficialTagBean mOfficialTagBean;

    public void setOfficialTagBean(OfficialTagBean officialTagBean) {
        mOfficialTagBean = officialTagBean;
    }

    public AddRemoveTagButton(Context context) {
        super(context);
        // Each constructor sets the type before setUp, because setUp styles the chip according to
        // tagType.
        tagType = AddTagType;
        setUp();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagType = AddTagType;
        setUp();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagType = AddTagType;
        setUp();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        tagType = AddTagType;
        setUp();
    }

    private void setUp() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);
        add_Remove_tag_button_container = (RelativeLayout) findViewById(R.id.add_Remove_tag_button_container);
        add_remove_tag_button_sdv = (SimpleDraweeView) findViewById(R.id.add_remove_tag_button_sdv);
        add_remove_tag_button_artv = (AvenirNextRegularTextView) findViewById(R.id.add_remove_tag_button_artv);
        add_remove_tag_cover_view = findViewById(R.id.add_remove_tag_cover_view);
        FontsUtil.applyARegularFont(getContext(), add_remove_tag_button_artv);


        // mOfficialTagBean is still null here, so the first styling always uses the tinted local
        // icon.
        setTagSelectBackground();
        setOnClickListener(this);
    }

    public void setOnAddRemoveTagChangedListener(OnAddRemoveTagChangedListener listener) {
        onAddRemoveTagChangedListener = listener;
    }

    public void clearLeftMargin() {
        // The cast requires the icon's parent in component_add_remove_tag_button to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) add_remove_tag_button_sdv.getLayoutParams();
        layoutParams.leftMargin = 0;
        add_remove_tag_button_sdv.setLayoutParams(layoutParams);
    }

    public void restoreMargin() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) add_remove_tag_button_sdv.getLayoutParams();
        // Puts back the 5dp left margin that clearLeftMargin removes; getLayoutWidth reads
        // whichever margin is current.
        layoutParams.leftMargin = DP_5;
        add_remove_tag_button_sdv.setLayoutParams(layoutParams);
    }

    public void showCoverView() {
        add_remove_tag_cover_view.setVisibility(VISIBLE);
    }

    public void hideCoverView() {
        add_remove_tag_cover_view.setVisibility(GONE);
    }


    public void setText(String text) {
        // The name is kept for click reports and for measuring width in getLayoutWidth.
        tagName = text;
        add_remove_tag_button_artv.setText(text);
    }

    public void restoreTextColor() {
        add_remove_tag_button_artv.setTextColor(ContextCompat.getColor(getContext(), R.color.color92));
    }

    public void setTextColor(int color) {
        add_remove_tag_button_artv.setTextColor(color);
    }

    public SimpleDraweeView getIconView() {
        return add_remove_tag_button_sdv;
    }

    public int getLayoutWidth() {
        // Depends on setText having set tagName. The width is the icon's left margin plus 12dp,
        // 2dp and 3dp around the measured text. For example, at 2px per dp with a 5dp margin and
        // 40px of text: 10 + 24 + 4 + 40 + 6 = 84px.
        int textWidth = (int) add_remove_tag_button_artv.getPaint().measureText(tagName);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) add_remove_tag_button_sdv.getLayoutParams();
        return layoutParams.leftMargin + dp2px(12) + dp2px(2) + textWidth + dp2px(3);
    }

    public int dp2px(int value) {
        return DensityUtil.dip2px(value);
    }

    public void setTagSelectBackground() {
        String icon_url = null;
        if (mOfficialTagBean != null) {
            icon_url = mOfficialTagBean.getIcon();
        }

        int resId = -1;
        TextPaint paint = add_remove_tag_button_artv.getPaint();
        // Bold is reset on every call, so only the special promotion type ends up bold.
        paint.setFakeBoldText(false);
        switch (tagType) {
            case AddTagType:
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.color92));
                // With no icon URL the local icon is tinted to match the text. With a URL the
                // filter is cleared first, so the tint does not recolor the loaded image.
                if (TextUtils.isEmpty(icon_url)) {
                    add_remove_tag_button_sdv.setColorFilter(ContextCompat.getColor(getContext(), R.color.color92));
                } else {
                    add_remove_tag_button_sdv.clearColorFilter();

                    add_remove_tag_button_sdv.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(icon_url), add_remove_tag_button_sdv, new BaseControllerListener()));
                }
                break;
            case RemoveTagType:
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.colorWhite));
                if (TextUtils.isEmpty(icon_url)) {
                    add_remove_tag_button_sdv.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    add_remove_tag_button_sdv.clearColorFilter();

                    add_remove_tag_button_sdv.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(icon_url), add_remove_tag_button_sdv, new BaseControllerListener()));
                }
                // Only the remove type sets a background; the other types leave resId at -1, which
                // clears it below.
                resId = R.drawable.new_tag_darker_gray_background_corner;
                break;
            case SpecialPromotionTagSelectedType:
                paint.setFakeBoldText(true);
                add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.colorGray));
                if (TextUtils.isEmpty(icon_url)) {
                    add_remove_tag_button_sdv.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGray));
                } else {
                    add_remove_tag_button_sdv.clearColorFilter();
                    add_remove_tag_button_sdv.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(icon_url), add_remove_tag_button_sdv, new BaseControllerListener()));
                }
                break;
        }

        if (resId == -1) {
            setBackgroundDrawable(null);
        } else {
            Drawable drawable = null;
            // Below API 21 the theme-less getDrawable is used; below API 16 setBackground is not
            // available, so setBackgroundDrawable is used instead.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getResources().getDrawable(resId, getContext().getTheme());
            } else {
                drawable = getResources().getDrawable(resId);
            }

            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The type reported is the one at the time of the click; the button does not change its
        // own type, so the listener has to call setTagType to switch it.
        if (onAddRemoveTagChangedListener != null)
            onAddRemoveTagChangedListener.onAddRemoveTagChanged(this, tagName, tagType);
    }

    public interface OnAddRemoveTagChangedListener {
        void onAddRemoveTagChanged(AddRemoveTagButton addRemoveTagButton, String tagName, int tagType);
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    /**
     * Changing the type always restyles the chip at once, and this is also how a new icon from
     * setOfficialTagBean gets applied.
     */
    public void setTagType(int tagType) {
        this.tagType = tagType;
        setTagSelectBackground();
    }
}
