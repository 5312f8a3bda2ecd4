/*
 * Lists album pictures in a draggable adapter whose header spacer narrows as more pictures are
 * added. Tapping a picture flips its currentNumber between 0 and 1, shows or hides its overlay to
 * match, and posts a SelectedPhotoEvent. The first call to setHeaderAndFooterViewWidth creates the
 * header and keeps its parent's layout params; later calls resize those params, so they depend on
 * that first call. setHeight sets the spacer height that binding applies to each item.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.SelectedPhotoEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EditAdapter extends BaseItemDraggableAdapter<AlbumPictureEntity,BaseViewHolder> {
    private Activity activity;
    private ValueAnimator va;
    private View headerView;
    private boolean isFirst = true;
    private LinearLayout parent;
    private ViewGroup.LayoutParams layoutParams;
    private int origenWidth;
    private int height;

    public EditAdapter(List data,Activity activity) {
        super(R.layout.layout_edit_item, data);
        this.activity = activity;
        // Half of the screen width minus three 49 dp widths, rounded. Example: 1080 px at density
        // 3 gives (1080 - 441) * 0.5 + 0.5 = 320 px.
        double v = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(49) * 3.0f;
        origenWidth = (int) (v * .5 + 0.5);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeaderAndFooterViewWidth(){
        // Only the first call inflates the header and keeps its LinearLayout parent and that
        // parent's layout params for the resizing below.
        if (isFirst){
            isFirst = false;
            removeAllHeaderView();
            headerView = View.inflate(activity, R.layout.layout_empty, null);
            addHeaderView(headerView);
            parent = (LinearLayout) headerView.getParent();
            layoutParams = parent.getLayoutParams();
            layoutParams.width = origenWidth;
            parent.requestLayout();
        }else {
            int size = mData.size();
            // With three or fewer items the header goes straight back to its full width without
            // animating.
            if (size <= 3){
                layoutParams.width = origenWidth;
                parent.requestLayout();
            }else {
                int finalWidth = layoutParams.width;
                int newWidth = calculatorWidth(size);
                // Any running width animation is cancelled first, so the new one starts from the
                // width it had reached.
                if (va != null){
                    va.cancel();
                }
                // Animates from the current width to the target over 200 ms, applying each step to
                // the header parent's layout.
                va = ValueAnimator.ofInt(finalWidth, newWidth);
                va.setDuration(200);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        layoutParams.width = animatedValue;
                        parent.requestLayout();
                    }
                });
                va.start();
            }
        }
    }

    /**
     * Each item after the third removes 24.5 dp; for example, 5 items give origenWidth minus 49
     * dp. A negative result is replaced by 5 dp, while an exact 0 is kept.
     */
    public int calculatorWidth(int size){
        int width = origenWidth - (size - 3) * DensityUtil.dip2px(24.5f);
        if (width < 0){
            width = DensityUtil.dip2px(5);
        }
        return width;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AlbumPictureEntity item) {
        final View background = helper.getView(R.id.frame_background);
        LogUtil.d("wangchen","position =  "+helper.getAdapterPosition());
        final View view_empty = helper.getView(R.id.view_empty);
        // Every item's spacer gets the height passed to setHeight, which is 0 if it was never set.
        view_empty.getLayoutParams().height = height;
        view_empty.requestLayout();
        final ImageView icon = helper.getView(R.id.icon_edit);
        Uri uri = Uri.parse("file://" + item.getPath());
        Glide.with(activity).load(uri).centerCrop().into(icon);
        // A currentNumber of 0 hides the overlay and 1 shows it.
        if (item.getCurrentNumber() == 0) {
            background.setVisibility(View.INVISIBLE);
        }else  if (item.getCurrentNumber() == 1){
            background.setVisibility(View.VISIBLE);
        }
        // The toggle follows the overlay's current visibility and writes the matching value back
        // to the item before posting the event with 0 and the item.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (background.getVisibility() == View.VISIBLE) {
                    background.setVisibility(View.INVISIBLE);
                    item.setCurrentNumber(0);
                } else {
                    background.setVisibility(View.VISIBLE);
                    item.setCurrentNumber(1);
                }
                EventBus.getDefault().post(new SelectedPhotoEvent(0, item));
            }
        });
    }

}
