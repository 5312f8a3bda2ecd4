/*
 * Shows one of several download, price or purchase states for an item in a single compound view.
 * The view is built by inflating one layout into this FrameLayout and binding its children through
 * the injector. Callers drive it with refreshDownloadView, passing an integer state plus a price
 * and balance. That call switches among a free label, a spinner, a circular progress ring, a use
 * label, a price tag and a purchased-undownloaded icon. setDownloadProgress feeds the ring, and
 * the selection and price-dimming methods layer on top of whatever state is shown. Every public
 * method reads the bound view fields, so all of them depend on init having run.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

public class MusicDownloadButton extends FrameLayout {

    /**
     * Filled in by the injector during init; they are package-private so it can assign them.
     */
    CircleProgressBar music_download_progress_cpb;
    ProgressBar music_download_loading_pb;
    TextView music_download_state_tv;
    ImageView music_download_selected_iv;
    ImageView music_detail_purchased_undownload_iv;
    LinearLayout music_price_ll;
    ImageView    music_price_iv;
    TextView     music_price_tv;

    public MusicDownloadButton(Context context) {
        this(context, null);
    }

    public MusicDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation must come before ButterKnife.inject, because the injector looks the children up
     * inside this view and fails on any it cannot find.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_music_download_fl, this, true);
        ButterKnife.inject(this);

        String useText = getContext().getString(R.string.BUTTON_MUSIC_STORE_USE);
        String freeText = getContext().getString(R.string.BUTTON_MUSIC_STORE_FREE);
        float textWidth1 = music_download_state_tv.getPaint().measureText(useText);
        float textWidth2 = music_download_state_tv.getPaint().measureText(freeText);

        // The label gets a fixed width from the wider of the two texts plus
        // DensityUtil.dip2px(20f), so it keeps the same size when switching between them. The +1
        // offsets the truncating int cast. For example, text widths of 40.0 and 56.4 with dip2px
        // returning 40 give (int)(56.4 + 40 + 1) = 97.
        int width = (int) (((textWidth1 > textWidth2) ? textWidth1 : textWidth2) + DensityUtil.dip2px(20f) + 1);
        ViewGroup.LayoutParams lp = music_download_state_tv.getLayoutParams();
        lp.width = width;
        music_download_state_tv.setLayoutParams(lp);
    }

    public void setTextColor(int colorResId) {
        music_download_state_tv.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * Dims the price icon and text to 30% only while the price row is visible; a hidden row is
     * left unchanged.
     */
    public void setPriceViewDown() {
        if (music_price_ll.getVisibility() == VISIBLE) {
            music_price_iv.setAlpha(0.3f);
            music_price_tv.setAlpha(0.3f);
        }
    }

    public void setPriceViewUp() {
        if (music_price_ll.getVisibility() == VISIBLE) {
            music_price_iv.setAlpha(1.0f);
            music_price_tv.setAlpha(1.0f);
        }
    }

    /**
     * Shows only the selected mark and hides every other indicator. The price row becomes GONE, so
     * setPriceViewDown and setPriceViewUp then do nothing until a state 5 refresh shows it again.
     */
    public void setSelectedState() {
        music_download_selected_iv.setVisibility(VISIBLE);
        music_download_progress_cpb.setVisibility(INVISIBLE);
        music_download_loading_pb.setVisibility(INVISIBLE);
        music_download_state_tv.setVisibility(INVISIBLE);
        music_detail_purchased_undownload_iv.setVisibility(GONE);
        music_price_ll.setVisibility(GONE);
    }

    /**
     * Only hides the selected mark; the views hidden by setSelectedState stay hidden until
     * refreshDownloadView is called.
     */
    public void cancelSelectedState() {
        music_download_selected_iv.setVisibility(GONE);
    }

    /**
     * Does not change visibility, so the ring only shows progress while state 2 has made it
     * visible.
     */
    public void setDownloadProgress(int progress) {
        music_download_progress_cpb.setProgress(progress);
    }

    /**
     * States 0 and 3 show the free and use labels, 1 and 6 the spinner, 2 the ring, 5 the price
     * tag and 7 the purchased-undownloaded icon. Any other value, such as 4, changes nothing.
     * price and balance are read only in state 5. Only state 7 touches the selected mark; every
     * other state leaves it as it is.
     */
    public void refreshDownloadView(int downLoadState, int price, int balance) {
        switch (downLoadState) {
            case 0:
                music_download_progress_cpb.setVisibility(GONE);
                music_download_loading_pb.setVisibility(GONE);
                music_download_state_tv.setText(R.string.BUTTON_MUSIC_STORE_FREE);
                music_download_state_tv.setVisibility(VISIBLE);
                music_detail_purchased_undownload_iv.setVisibility(GONE);
                music_price_ll.setVisibility(GONE);
                break;
            case 1:
            case 6:
                music_download_progress_cpb.setVisibility(GONE);
                music_download_loading_pb.setVisibility(VISIBLE);
                music_download_state_tv.setVisibility(INVISIBLE);
                music_detail_purchased_undownload_iv.setVisibility(GONE);
                // INVISIBLE keeps the price row's space only if the row was showing; a GONE row
                // stays GONE.
                if (music_price_ll.getVisibility() == VISIBLE) {
                    music_price_ll.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                music_download_progress_cpb.setVisibility(VISIBLE);
                music_download_loading_pb.setVisibility(GONE);
                music_download_state_tv.setVisibility(INVISIBLE);
                music_detail_purchased_undownload_iv.setVisibility(GONE);
                if (music_price_ll.getVisibility() == VISIBLE) {
                    music_price_ll.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                music_download_progress_cpb.setVisibility(GONE);
                music_download_loading_pb.setVisibility(GONE);
                music_download_state_tv.setText(R.string.BUTTON_MUSIC_STORE_USE);
                music_download_state_tv.setVisibility(VISIBLE);
                music_detail_purchased_undownload_iv.setVisibility(GONE);
                music_price_ll.setVisibility(GONE);
                break;
            case 5:
                music_download_progress_cpb.setVisibility(GONE);
                music_download_loading_pb.setVisibility(GONE);
                music_download_state_tv.setVisibility(GONE);
                music_detail_purchased_undownload_iv.setVisibility(GONE);
                music_price_ll.setVisibility(VISIBLE);
                music_price_tv.setText(String.valueOf(price));
                int tagColor;
                // A price above the balance gets color92, and an equal or lower one gets white.
                // For example, price 30 with balance 20 is color92, and 20 with 20 is white.
                if (price > balance) {
                    tagColor = ContextCompat.getColor(getContext(), R.color.color92);
                } else {
                    tagColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
                }
                music_price_tv.setTextColor(tagColor);
                TintColorUtil.tintDrawable(music_price_iv, tagColor);
                // Resets the alpha to full in case an earlier setPriceViewDown left the row
                // dimmed.
                setPriceViewUp();
                break;
            case 7:
                music_download_progress_cpb.setVisibility(INVISIBLE);
                music_download_loading_pb.setVisibility(INVISIBLE);
                music_download_state_tv.setVisibility(INVISIBLE);
                music_download_selected_iv.setVisibility(GONE);
                music_price_ll.setVisibility(GONE);
                music_detail_purchased_undownload_iv.setVisibility(VISIBLE);
                break;
        }
    }

}
