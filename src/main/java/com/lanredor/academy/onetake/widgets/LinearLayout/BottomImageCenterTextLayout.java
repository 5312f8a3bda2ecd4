/*
 * A vertical LinearLayout, centred horizontally, that inflates a child layout holding an ImageView
 * and a TextView and styles both from XML attributes. Every constructor ends in init, which reads
 * all attributes into the fields first and then applies them: size, drawable, padding and tint on
 * the image, then colour, pixel size and optional text on the label. The fields are read only
 * during init. Later calls such as setText, setBottomImageVisibility and setTvBold act on the
 * child views directly, so they override the XML values.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;

public class BottomImageCenterTextLayout extends LinearLayout {

    private static final String TAG = BottomImageCenterTextLayout.class.getSimpleName();

    /**
     * Computed once when the class loads and used as the default for both the image width and the
     * image height.
     */
    private static final int DEFAULT_LEFT_IMAGE_WIDTH = DensityUtil.dip2px(3.0F);
    private static final int DEFAULT_LEFT_IMAGE_PADDING = 0;
    /**
     * Runs at class load, so App.getResource() must already be usable the first time this class is
     * touched.
     */
    private static final int DEFAULT_RIGHT_TEXT_SIZE = App.getResource().getDimensionPixelSize(R.dimen.fontRegular12);

    ImageView bottom_iv;
    TextView center_tv;

    private int mBottomImageWidth;
    private int mBottomImageHeight;
    private int mBottomImageTintColor;
    private int mBottomImagePadding;

    private int mCenterTextSize;
    private int mCenterTextColor;
    private String mCenterTextStr;

    /**
     * Holds bottomImageSrc, or R.drawable.shape_drafts_bottom when the attribute is absent.
     */
    private int mBottomImageRes;

    public BottomImageCenterTextLayout(Context context) {
        this(context, null);
    }

    public BottomImageCenterTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomImageCenterTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the children straight to this layout, and it must
        // come before any access to bottom_iv or center_tv.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_image_center_text, this, true);
        ButterKnife.inject(this);

        // Attribute indices within R.styleable.BottomImageCenterTextLayout
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomImageCenterTextLayout);
        // Width and height both default to 3dp converted to pixels.
        mBottomImageWidth = ta.getDimensionPixelOffset(R.styleable.BottomImageCenterTextLayout_bottomImageWidth, DEFAULT_LEFT_IMAGE_WIDTH);
        mBottomImageHeight = ta.getDimensionPixelOffset(R.styleable.BottomImageCenterTextLayout_bottomImageHeight, DEFAULT_LEFT_IMAGE_WIDTH);
        mBottomImageTintColor = ta.getColor(R.styleable.BottomImageCenterTextLayout_bottomImageTint, ContextCompat.getColor(context, R.color.colorWhite));
        mBottomImagePadding = ta.getDimensionPixelOffset(R.styleable.BottomImageCenterTextLayout_bottomImagePadding, DEFAULT_LEFT_IMAGE_PADDING);
        mBottomImageRes = ta.getResourceId(R.styleable.BottomImageCenterTextLayout_bottomImageSrc, R.drawable.shape_drafts_bottom);

        // getDimensionPixelSize rounds to whole pixels and never turns a non-zero size into 0,
        // which suits a text size.
        mCenterTextSize = ta.getDimensionPixelSize(R.styleable.BottomImageCenterTextLayout_centerTextSize, DEFAULT_RIGHT_TEXT_SIZE);
        mCenterTextColor = ta.getColor(R.styleable.BottomImageCenterTextLayout_centerTextColor, ContextCompat.getColor(context, R.color.colorWhite));
        // Returns null when centerTextString is not set, which the isEmpty check below handles.
        mCenterTextStr = ta.getString(R.styleable.BottomImageCenterTextLayout_centerTextString);
        // All values are already copied into fields, so the array is not touched after it is
        // recycled.
        ta.recycle();

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        // The existing params are reused so that any subclass type and margins from the inflated
        // XML are kept; plain params are created only when there are none.
        ViewGroup.LayoutParams layoutParams = bottom_iv.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(mBottomImageWidth, mBottomImageHeight);
        }
        layoutParams.width = mBottomImageWidth;
        layoutParams.height = mBottomImageHeight;
        bottom_iv.setLayoutParams(layoutParams);
        bottom_iv.setImageResource(mBottomImageRes);
        // A zero padding is skipped, so the default leaves whatever padding the inflated layout
        // gave the image.
        if (mBottomImagePadding != 0) {
            bottom_iv.setPadding(mBottomImagePadding, mBottomImagePadding, mBottomImagePadding, mBottomImagePadding);
        }
        // This comes after setImageResource, so the tint applies to the drawable taken from
        // mBottomImageRes.
        TintColorUtil.tintDrawable(bottom_iv, mBottomImageTintColor);

        center_tv.setTextColor(mCenterTextColor);
        // The value is already in pixels, so the unit must be PX; with the default sp unit a 36px
        // size would be treated as 36sp and scaled again.
        center_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
        // A null or empty string leaves the text from the inflated layout in place.
        if (!TextUtils.isEmpty(mCenterTextStr)) {
            center_tv.setText(mCenterTextStr);
        }
    }

    public void setText(CharSequence format) {
        center_tv.setText(format);
    }

    public void setBottomImageVisibility(int visibility) {
        bottom_iv.setVisibility(visibility);
    }

    /**
     * Fake bold only changes the Paint and does not re-lay out the view, so the current text is
     * set again to make the change show when TextUtil.isValidate accepts it.
     */
    public void setTvBold(boolean isBold) {
        center_tv.getPaint().setFakeBoldText(isBold);
        if (TextUtil.isValidate(center_tv.getText())) {
            center_tv.setText(center_tv.getText());
        }
    }
}
