/*
 * Icon-only chip that reuses AddRemoveTagButton's layout: the text view is hidden and a 5dp right
 * margin is added to the icon. Both width methods return the same fixed sum of 5dp, 15dp and 5dp.
 * They do not measure the view, so they change only if these numbers are edited.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 与AddRemoveTagButton一致布局的按钮，但是只显示图片，交互等全部由外部完成
 */

public class DefaultTagImageButton extends LinearLayout{
    private SimpleDraweeView add_remove_tag_button_sdv;
    private AvenirNextRegularTextView add_remove_tag_button_artv;
    public DefaultTagImageButton(Context context) {
        this(context,null);
    }

    public DefaultTagImageButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DefaultTagImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }
    private void setUp(){
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button,this);
        add_remove_tag_button_sdv = (SimpleDraweeView) findViewById(R.id.add_remove_tag_button_sdv);
        add_remove_tag_button_artv =(AvenirNextRegularTextView)findViewById(R.id.add_remove_tag_button_artv);
        // Hiding the label leaves only the icon visible.
        add_remove_tag_button_artv.setVisibility(GONE);
        // The cast depends on the icon's parent in the shared layout being a RelativeLayout, as in
        // AddRemoveTagButton.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) add_remove_tag_button_sdv.getLayoutParams();
        layoutParams.rightMargin = dp2px(5);
        add_remove_tag_button_sdv.setLayoutParams(layoutParams);

    }
    public int getLayoutWidth(){
        // A fixed 25dp in pixels; for example, 50px at 2px per dp.
        return dp2px(5)+dp2px(15)+dp2px(5);
    }
    public int getTrueWidth() {
        return dp2px(5)+dp2px(15)+dp2px(5);
    }
    private int dp2px(int value) {
        return DensityUtil.dip2px(value);
    }
}
