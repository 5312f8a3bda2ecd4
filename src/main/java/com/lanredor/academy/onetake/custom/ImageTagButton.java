/*
 * Square tag button that shows either an image or a circular progress bar, never both, starting
 * with the image. showCircleProgressBar and hideCircleProgressBar swap the two views' visibility,
 * and the tint methods set or clear a color92 filter on the image. getLayoutWidth returns a fixed
 * 20dp plus 7dp rather than measuring the view.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;

public class ImageTagButton extends LinearLayout {
	ImageView mImageView;
	OneTakeProgressBar tag_image_circle_otpb;

	public ImageTagButton(Context context){
		this(context,null);
	}

	public ImageTagButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_image_tag_button, this);

		mImageView = (ImageView) findViewById(R.id.tag_image_iv);
		tag_image_circle_otpb = (OneTakeProgressBar) findViewById(R.id.tag_image_circle_otpb);
		// This sets the starting state explicitly: image shown, progress bar hidden, whatever the
		// layout file declares.
		mImageView.setVisibility(VISIBLE);
		tag_image_circle_otpb.setVisibility(GONE);
	}

	public void setImageResource(int resId){
		mImageView.setImageResource(resId);
	}

	public int getLayoutWidth() {
		// A fixed 27dp in pixels; for example, 54px at 2px per dp.
		return dp2px(20) + dp2px(7);
	}

	private int dp2px(int value) {
		return DensityUtil.dip2px(value);
	}

	public void setTintColor() {
		// Uses color92, the same color AddRemoveTagButton gives its add type.
		mImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.color92));
	}

	public void clearTintColor() {
		mImageView.clearColorFilter();
	}

	/**
	 * Hides the image while the progress bar is shown; hideCircleProgressBar restores the starting
	 * state.
	 */
	public void showCircleProgressBar() {
		mImageView.setVisibility(GONE);
		tag_image_circle_otpb.setVisibility(VISIBLE);
	}

	public void hideCircleProgressBar() {
		mImageView.setVisibility(VISIBLE);
		tag_image_circle_otpb.setVisibility(GONE);
	}
}
