/*
 * Feeds a RecyclerView of filter detail rows, each one a text block, a picture with a caption, or
 * a bold title, chosen by the type each SinglePictureInfo reports. onCreateViewHolder inflates one
 * layout per type. onBindViewHolder casts the holder back by that same type and calls its
 * initializeDate, which reads the row from the shared mInfoList by position. Text rows use a
 * width, size, colour and spacing computed once in the constructor. Picture rows size the image to
 * the screen width, load it through a Fresco controller, and prefetch pictures from up to three
 * rows on each side.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types; getType of each list item must return one of these for a holder to be created and
     * bound.
     */
    public static final int TEXT = 0;
    public static final int IMG = 1;

    public static final int TITLE = 2;

    private List<SingleFiltersDetailsBean.SinglePictureInfo> mInfoList;

    private static final int ERROR = -1;

    private Activity context;

    /**
     * 80% of the screen width, e.g. 1080 px gives 864; this matches the 10% side margins the
     * picture caption gets.
     */
    private final int mTextWith;

    private final int mTextSize;

    private final int mTextColor;

    private final int mLineSpacing;

    public FilterGroupDetailAdapter(Activity context, List<SingleFiltersDetailsBean.SinglePictureInfo> list) {

        // A null list becomes an empty one, so the size and get calls below never hit null.
        mInfoList = (null == list ? new ArrayList<SingleFiltersDetailsBean.SinglePictureInfo>() : list);

        this.context = context;

        mTextWith = (int) (DensityUtil.getMetricsWidth(context) * 0.8F);

        mTextSize = 14;

        mTextColor = context.getResources().getColor(R.color.colorBlack);

        // 14 * 0.3 = 4.2 is truncated to 4 before conversion, so the spacing is dip2px(4).
        mLineSpacing = DensityUtil.dip2px((int) (mTextSize * 0.3F));
    }

    public Activity getActivity() {
        return context;
    }

    public List<SingleFiltersDetailsBean.SinglePictureInfo> getInfoList() {
        return mInfoList;
    }

    @Override
    public int getItemViewType(int position) {

        // For a non-empty list the row's own type is returned; with no rows the base default is
        // used.
        if (mInfoList.size() > 0) {

            return mInfoList.get(position).getType();

        } else {

            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TEXT) {

            return new FilterTextViewHolder(View.inflate(context, R.layout.item_filter_detail_text, null));

        } else if (IMG == viewType) {

            return new FilterPictureViewHolder(View.inflate(context, R.layout.item_filter_detials_picture, null));

        } else if (TITLE == viewType) {

            return new FilterTitleViewHolder(View.inflate(context, R.layout.item_filter_detail_titile, null));

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is read again so each cast matches the holder onCreateViewHolder built for this
        // type.
        int type = getItemViewType(position);

        if (type == TEXT) {

            ((FilterTextViewHolder) holder).initializeDate(position);

        } else if (type == IMG) {

            ((FilterPictureViewHolder) holder).initializeDate(position);

        } else if (type == TITLE) {

            ((FilterTitleViewHolder) holder).initializeDate(position);

        }

    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    public class FilterTextViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.fitler_detail_text_slv)
        StaticLayoutView filterTextStaicLayout;

        public FilterTextViewHolder(View itemView) {
            super(itemView);

            // Fills filterTextStaicLayout from itemView; this must run before initializeDate uses
            // it.
            ButterKnife.inject(this, itemView);
        }

        public void initializeDate(int position) {

            SingleFiltersDetailsBean.SinglePictureInfo info = getInfoList().get(position);

            // Null rows and rows whose content fails validation leave the view as it was.
            if (null != info && TextUtil.isValidate(info.getContent())) {
                // The content is first processed by SpannedUtil, then laid out into a StaticLayout
                // with the adapter-wide size, width, colour and spacing.
                StaticLayout staticLayout = StaticLayoutUtil.getStaticLayout(SpannedUtil.dealContentForGoldNoAt(getActivity(), info.getContent()), mTextSize, mTextWith, mTextColor, mLineSpacing);

                filterTextStaicLayout.setLayout(staticLayout);
            }

        }

    }

    public class FilterPictureViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.filter_detail_picture_sdv)
        SimpleDraweeView filterPictureView;

        @InjectView(R.id.fitler_detail_text_slv)
        AvenirNextRegularTextView filterTextStaicLayout;

        private final int metricsWidth;

        public FilterPictureViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            // The screen width is cached per holder and used for the image width and the caption
            // margins.
            metricsWidth = DensityUtil.getMetricsWidth(context);

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) filterTextStaicLayout.getLayoutParams();

            // Both side margins become 10% of the width, e.g. 108 px each on a 1080 px screen.
            relativeLayoutParams.rightMargin = relativeLayoutParams.leftMargin = (int) (metricsWidth * 0.1F);

            filterTextStaicLayout.setLayoutParams(relativeLayoutParams);

            // The hierarchy with the custom progress bar is set once here, not on each bind.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(App.getResource()).setProgressBarImage(new CustomProgressBar()).build();

            filterPictureView.setHierarchy(hierarchy);

        }

        public void initializeDate(int position) {

            SingleFiltersDetailsBean.SinglePictureInfo info = getInfoList().get(position);

            // A null row is skipped, leaving the reused views unchanged.
            if (null == info) {
                return;
            }

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) filterTextStaicLayout.getLayoutParams();

            // Only the last row gets a 100 dp bottom margin; other rows reset it to 0 because
            // holders are reused at other positions.
            if (position == getItemCount() - 1) {

                relativeLayoutParams.bottomMargin = DensityUtil.dip2px(100.0F);

            } else {

                relativeLayoutParams.bottomMargin = 0;

            }

            filterTextStaicLayout.setLayoutParams(relativeLayoutParams);

            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) filterPictureView.getLayoutParams();

            imageViewLayoutParams.width = metricsWidth;

            // fall back to 16:9 when the picture size is unknown
            if (TextUtil.isValidate(info.getWidth()) && TextUtil.isValidate(info.getHeight())) {

                // The height keeps the picture's aspect ratio, and 1F forces float division; e.g.
                // 600 / 800 on a 1080 px screen gives 810.
                imageViewLayoutParams.height = (int) (metricsWidth * info.getHeight() * 1F / info.getWidth());
            } else {

                // E.g. a 1080 px screen gives 607.5, truncated to 607.
                imageViewLayoutParams.height = (int) (metricsWidth * 9F / 16F);
            }

            filterPictureView.setLayoutParams(imageViewLayoutParams);

            // Clearing the controller first means a reused holder whose row has no valid URL shows
            // no previous picture.
            filterPictureView.setController(null);

            if (TextUtil.isValidate(info.getImg_desc())) {

                filterTextStaicLayout.setText(info.getImg_desc());
            }

            ViewUtil.setViewBgColor(filterPictureView, info.getAve_info());

            // The URL is mapped through ImageUtil.getFilterStoreUrl and loaded with a base
            // listener that adds no behaviour of its own.
            if (TextUtil.isValidate(info.getImg_url())) {

                BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<>();

                DraweeController draweeController = AppPhotoConfig.getMainPhotoConfig(ImageUtil.getFilterStoreUrl(info.getImg_url()), filterPictureView, baseControllerListener);

                filterPictureView.setController(draweeController);
            }

            // The prefetch runs on each bind, after this row's own load has started.
            preLoadPhoto(position);
        }

        // 预加载图片
        private void preLoadPhoto(int position) {

            // Prefetches up to three rows after and three before the position, skipping
            // non-picture rows and invalid URLs; e.g. position 5 of 7 rows covers row 6 after and
            // rows 4, 3 and 2 before.
            int maxSum = mInfoList.size();

            int nextPosition = position + 1;

            int prevPosition = position - 1;

            if (nextPosition < maxSum) {

                // The upper bound is exclusive and clamped to the list size.
                int forNextEnd = nextPosition + 3 > maxSum ? maxSum : nextPosition + 3;

                for (int i = nextPosition; i < forNextEnd; ++i) {

                    SingleFiltersDetailsBean.SinglePictureInfo info = mInfoList.get(i);

                    // Only picture rows are prefetched.
                    if (info != null && info.getType() == IMG) {
                        String filterStoreUrl = ImageUtil.getFilterStoreUrl(info.getImg_url());
                        if (TextUtil.isValidate(filterStoreUrl)) {

                            PreDownloadUtil.prefetchMainToBitmapCache(filterStoreUrl);
                        }
                    }
                }

            }

            if (prevPosition >= 0) {

                // The lower bound is exclusive and clamped to -1, so at position 1 only index 0 is
                // visited.
                int forLastEnd = prevPosition - 3 < -1 ? -1 : prevPosition - 3;

                for (int index = prevPosition; index > forLastEnd; index--) {

                    SingleFiltersDetailsBean.SinglePictureInfo info = mInfoList.get(index);

                    if (info != null && info.getType() == IMG) {
                        String filterStoreUrl = ImageUtil.getFilterStoreUrl(info.getImg_url());
                        if (TextUtil.isValidate(filterStoreUrl)) {

                            PreDownloadUtil.prefetchMainToBitmapCache(filterStoreUrl);
                        }
                    }
                }
            }
        }

    }

    public class FilterTitleViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.filter_detail_title_atv)
        AvenirNextRegularTextView titleTextView;

        public FilterTitleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

        }

        public void initializeDate(int position) {

            SingleFiltersDetailsBean.SinglePictureInfo info = getInfoList().get(position);

            if (null != info && TextUtil.isValidate(info.getContent())) {

                // The title content is shown as a bold span.
                titleTextView.setText(SpannedUtil.getBoldSpan(info.getContent()));

            }
        }
    }
}
