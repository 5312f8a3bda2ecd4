/*
 * Binds sixteen views of FilterGroupDetailActivity to its package-private fields and clears them
 * again, as ButterKnife requires. For each field, inject looks up a required view by resource id
 * in the given source, casts it to the field's declared type and assigns it to the target. reset
 * sets every one of those fields back to null. The quoted "field '…'" text is the description
 * ButterKnife puts in the error message when a view is missing or has the wrong type.
 */
package com.lanredor.academy.onetake.ui.activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.MoneyAnimTextView;

/**
 * The type parameter is bounded by FilterGroupDetailActivity, so the same injector also fills
 * these fields on subclasses of that activity. The assignments only compile because the activity
 * declares these fields without private.
 */
public class FilterGroupDetailActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.store.FilterGroupDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is paired with a cast, and the order follows the activity's field list. A lookup
     * that fails stops injection part-way, so fields later in the list stay null. The shared view
     * local is reused, and each lookup overwrites it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent from the
        // inflated layout. Any layout shown with this activity must therefore contain all sixteen
        // ids.
        view = finder.findRequiredView(source, R.id.single_filters_back_iv, "field 'backButton'");
        target.backButton = finder.castView(view, R.id.single_filters_back_iv, "field 'backButton'");
        view = finder.findRequiredView(source, R.id.single_filters_total_assets_tv, "field 'totalAssets'");
        target.totalAssets = finder.castView(view, R.id.single_filters_total_assets_tv, "field 'totalAssets'");
        view = finder.findRequiredView(source, R.id.single_filters_download_price_tv, "field 'fileterPrice'");
        target.fileterPrice = finder.castView(view, R.id.single_filters_download_price_tv, "field 'fileterPrice'");
        view = finder.findRequiredView(source, R.id.single_filters_download_tv, "field 'filterDownloadStateText'");
        target.filterDownloadStateText = finder.castView(view, R.id.single_filters_download_tv, "field 'filterDownloadStateText'");
        view = finder.findRequiredView(source, R.id.single_filters_rv, "field 'filterDetailRecyclerView'");
        target.filterDetailRecyclerView = finder.castView(view, R.id.single_filters_rv, "field 'filterDetailRecyclerView'");
        view = finder.findRequiredView(source, R.id.single_filters_download_parent_rl, "field 'downloadParentRLayout'");
        target.downloadParentRLayout = finder.castView(view, R.id.single_filters_download_parent_rl, "field 'downloadParentRLayout'");
        view = finder.findRequiredView(source, R.id.download_filter_rl, "field 'downloadFilterButton'");
        target.downloadFilterButton = finder.castView(view, R.id.download_filter_rl, "field 'downloadFilterButton'");
        view = finder.findRequiredView(source, R.id.single_filters_show_price_rl, "field 'showFilterPriceRLayout'");
        target.showFilterPriceRLayout = finder.castView(view, R.id.single_filters_show_price_rl, "field 'showFilterPriceRLayout'");
        view = finder.findRequiredView(source, R.id.single_filters_progress_hpb, "field 'downloadFilterProgress'");
        target.downloadFilterProgress = finder.castView(view, R.id.single_filters_progress_hpb, "field 'downloadFilterProgress'");
        view = finder.findRequiredView(source, R.id.single_filter_download_iv, "field 'downloadButtonImageView'");
        target.downloadButtonImageView = finder.castView(view, R.id.single_filter_download_iv, "field 'downloadButtonImageView'");
        view = finder.findRequiredView(source, R.id.single_filter_title_iv, "field 'priceTitleImageView'");
        target.priceTitleImageView = finder.castView(view, R.id.single_filter_title_iv, "field 'priceTitleImageView'");
        view = finder.findRequiredView(source, R.id.download_progress, "field 'downloadTextProgress'");
        target.downloadTextProgress = finder.castView(view, R.id.download_progress, "field 'downloadTextProgress'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loadingProgress'");
        target.loadingProgress = finder.castView(view, R.id.loading_cpb, "field 'loadingProgress'");
        view = finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retryGetDate'");
        target.retryGetDate = finder.castView(view, R.id.retry_btn_iv, "field 'retryGetDate'");
        view = finder.findRequiredView(source, R.id.titile_assets_rl, "field 'titile_assets_rl'");
        target.titile_assets_rl = finder.castView(view, R.id.titile_assets_rl, "field 'titile_assets_rl'");
        view = finder.findRequiredView(source, R.id.price_bottom_ll, "field 'price_bottom_ll'");
        target.price_bottom_ll = finder.castView(view, R.id.price_bottom_ll, "field 'price_bottom_ll'");
    }

    /**
     * Nulls exactly the sixteen fields that inject assigns. After this call the target holds no
     * references to views from the old layout, and any code touching these fields before the next
     * inject gets null.
     */
    @Override public void reset(T target) {
        target.backButton = null;
        target.totalAssets = null;
        target.fileterPrice = null;
        target.filterDownloadStateText = null;
        target.filterDetailRecyclerView = null;
        target.downloadParentRLayout = null;
        target.downloadFilterButton = null;
        target.showFilterPriceRLayout = null;
        target.downloadFilterProgress = null;
        target.downloadButtonImageView = null;
        target.priceTitleImageView = null;
        target.downloadTextProgress = null;
        target.loadingProgress = null;
        target.retryGetDate = null;
        target.titile_assets_rl = null;
        target.price_bottom_ll = null;
    }
}
