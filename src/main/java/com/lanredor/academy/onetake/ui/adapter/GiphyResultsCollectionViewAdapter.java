/*
 * Shows Giphy search results in two columns, with each tile's height scaled from its downsampled
 * image so the tile keeps the image's aspect ratio. Data only reaches the list through addDatas,
 * which does not notify RecyclerView, so callers must notify after adding; clearDatas notifies
 * itself. A badge appears when the original image reaches 480 px in either dimension. Taps go to
 * the listener that was registered when the tile was bound, with the tile's position at the time
 * of the tap.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.giphy.GiphyDataInfoBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyImageInfoBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyImagesBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiphyResultsCollectionViewAdapter extends RecyclerView.Adapter<GiphyResultsCollectionViewAdapter.ViewHolder> {

    private Context mContext;
    private List<GiphyDataInfoBean> mDatas = new ArrayList<>();

    private float mItemWidth;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GiphyDataInfoBean> getDatas() {
        return mDatas;
    }

    public void addDatas(List<GiphyDataInfoBean> datas) {
        mDatas.addAll(datas);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public GiphyResultsCollectionViewAdapter(Context context) {
        mContext = context;
        int topBottomSpace = context.getResources().getDimensionPixelSize(R.dimen.GIPHY_SEARCH_RESULTS_TOP_SPACE);
        int leftRightSpace = mContext.getResources().getDimensionPixelSize(R.dimen.GIPHY_SEARCH_RESULTS_LEFT_AND_RIGHT_SPACE);
        // The int expression is divided before it becomes a float, so odd widths lose half a
        // pixel. For example, 1080 - 2 * 30 - 20 = 1000 gives 500.
        mItemWidth = (DensityUtil.getMetricsWidth(mContext) - leftRightSpace * 2 - topBottomSpace) / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_giphy_results_collection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        GiphyDataInfoBean giphyDataInfoBean = mDatas.get(position);
        GiphyImagesBean giphyImagesBean = giphyDataInfoBean.images;
        GiphyImageInfoBean target = giphyImagesBean.fixed_width_downsampled;

        //图片大于480*480的显示超清
        if (changeToInt(giphyImagesBean.original.width) < 480 && changeToInt(giphyImagesBean.original.height) < 480) {
            // The badge is hidden only when both original sides are under 480; for example,
            // 480x200 or 300x600 still shows it.
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // Keeps the downsampled image's aspect ratio; for example, a 500 px item width and a
        // 200x150 image give 500 * 150 / 200 = 375 px.
        float height = mItemWidth * changeToInt(target.height) / changeToInt(target.width);
        // The width comes from the layout manager and only the height is set here.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) height);
        holder.itemView.setLayoutParams(layoutParams);
        holder.simpleDraweeView.setController(AppPhotoConfig.getWebpPhotoConfig(target.webp, holder.simpleDraweeView, new BaseControllerListener<>()));

        // The listener is only attached while binding, so a listener set later reaches only tiles
        // bound after that.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when tapped instead of capturing the bind-time position,
                    // which can be out of date after changes.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Width and height arrive as strings; Integer.parseInt throws NumberFormatException for null
     * or non-numeric text, which would stop binding.
     */
    private int changeToInt(String num) {
        return Integer.parseInt(num);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder {
        @InjectView(R.id.giphy_results_collection_item_sdv)
        SimpleDraweeView simpleDraweeView;

        /**
         * Holds the same view that is passed to the RecyclerView.ViewHolder constructor.
         */
        View itemView;
        @InjectView(R.id.giphy_results_collection_item_iv)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.inject(this, itemView);
            // The badge image is chosen from the locale once per holder, so it is not refreshed
            // when the holder is rebound.
            if (LocaleUtil.isChinese()) {
                imageView.setBackgroundResource(R.drawable.icon_50_webp_hd_cn);
            } else {
                imageView.setBackgroundResource(R.drawable.icon_50_webp_hd_en);
            }
        }
    }
}
