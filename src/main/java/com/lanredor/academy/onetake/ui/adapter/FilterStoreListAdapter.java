/*
 * Feeds a RecyclerView with filter store cards, plus an optional promotion row at the top, and
 * moves each card's price button through purchase and download. The adapter builds a promotion
 * bean from DeviceInfoHelper's promotion data, and getItemViewType turns a null list entry into
 * that row while the bean exists. A filter card takes its image size and button label from its
 * bean, from the shared mUserWallet, and from whether the filter file is already on disk. A tap
 * buys through FilterStoreController and then downloads. refreshProgress moves the button from
 * downloading to downloaded, and failure labels revert after one second through restoreRunnable.
 * setRecyclerView must be called before the promotion row's fade or reset methods.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.store.BuyFilterBean;
import com.lanredor.academy.onetake.bean.store.FilterShortInfo;
import com.lanredor.academy.onetake.bean.store.NutPro2Bean;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.controller.FilterStoreController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.CustomProgressBar;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.RefreshFilterStoreWalletEvent;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.store.FilterStoreListActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FilterStoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String TAG = FilterStoreListAdapter.class.getSimpleName();
    /**
     * NORMAL_ITEM has no initializer, so it is 0, while NUT_PRO2_ITEM is 6; onCreateViewHolder
     * only needs the two values to differ in order to pick a layout.
     */
    private static int NORMAL_ITEM, NUT_PRO2_ITEM = 6;
    /**
     * Diamond balance shared by every filter card: onBindViewHolder passes it to each holder, a
     * successful purchase overwrites it, and restoreDownloadView reads it again when it rebuilds a
     * button.
     */
    int mUserWallet;
    private Context mContext;
    private List<SingleFiltersDetailsBean> mSingleFiltersDetailsBeanList;

    private int imageWidth;
    private int downloadViewWidth;
    private RecyclerView mRecyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays null unless initNutProBean finds a valid promotion; while it is null, no position is
     * treated as the promotion row.
     */
    private NutPro2Bean mNutPro2Bean;

    public FilterStoreListAdapter(Context context, List<SingleFiltersDetailsBean> detailsBeen) {
        mContext = context;
        mSingleFiltersDetailsBeanList = detailsBeen;
        // Width the card image is laid out at: the screen width in pixels minus 40dp. For a 1080
        // px screen at density 2 this is 1080 - 80 = 1000 px.
        imageWidth = DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(mContext, 40);
        downloadViewWidth = (DensityUtil.getMetricsWidth(mContext)) / 4;
        LogUtil.d(TAG, "downloadViewWidth : " + downloadViewWidth);
        initNutProBean();
    }

    /**
     * Copies the promotion into a NutPro2Bean only when it is present and valid. Title and content
     * are joined into one string, and the title length is kept so initDatas can bold exactly the
     * title part.
     */
    private void initNutProBean(){
        DiscoverPromotionsBean bean = DeviceInfoHelper.getInstance().getDiscoverPromotionsBean();
        if(null != bean && bean.isValid()){
            mNutPro2Bean = new NutPro2Bean();
            String title = bean.getTitle();
            String content = bean.getContent();
            // Example: title "Hi " and content "there" give the intro text "Hi there" with a
            // prefix count of 3.
            mNutPro2Bean.setIntro_text(title + content);
            mNutPro2Bean.setIntro_text_pre_count(title.length());
            mNutPro2Bean.setIntro_text_pre_color(ViewUtil.getColorByString("0xffffff"));
            mNutPro2Bean.setIntro_text_later_color(ViewUtil.getColorByString("0xffffff"));
            // Sizes are stored as strings and parsed back with Integer.parseInt in initDatas, so
            // they must stay plain integer text.
            mNutPro2Bean.setIntro_text_later_size(String.valueOf(14));
            mNutPro2Bean.setIntro_text_pre_size(String.valueOf(14));
        }
    }

    /**
     * Only stores the value; a card picks it up on its next bind.
     */
    public void setUserWallet(int userWallet) {
        mUserWallet = userWallet;
    }

    public int getUserWallet() {
        return mUserWallet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the promotion type gets the promotion layout; every other type, NORMAL_ITEM
        // included, inflates a filter card.
        if(viewType == NUT_PRO2_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_nut_pro_2, parent, false);
            return new NutPro2ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_store_list, parent, false);
            return new FilterStoreListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and a filter card reads its bean from the same index of the
        // list that the row occupies.
        if(holder instanceof FilterStoreListViewHolder){
            SingleFiltersDetailsBean bean = mSingleFiltersDetailsBeanList.get(position);
            FilterStoreListViewHolder myHolder = (FilterStoreListViewHolder) holder;
            myHolder.bindViewData(bean, mUserWallet, position);
            if (onItemClickListener != null) {
                // The position is read at click time through getLayoutPosition rather than
                // captured at bind, so a row that has moved since binding reports where it is now.
                myHolder.itemView.setOnClickListener((view) -> {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                });
            }
        } else if(holder instanceof NutPro2ViewHolder){
            NutPro2ViewHolder mViewHolder = (NutPro2ViewHolder)holder;
            // Reached only when getItemViewType reported the promotion type, which requires
            // mNutPro2Bean to be set, so initDatas can read the bean without a null check.
            mViewHolder.initDatas();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The promotion row is the null placeholder the activity puts at index 0; once it is
        // removed, position 0 is a filter card again.
        if (mNutPro2Bean != null && mSingleFiltersDetailsBeanList.get(position) == null) {
            return NUT_PRO2_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mSingleFiltersDetailsBeanList == null ? 0 : mSingleFiltersDetailsBeanList.size();
    }

    /**
     * Returns null when the adapter was built with a non-Activity context; the promotion row's
     * handlers call activity methods only after an instanceof check.
     */
    public Activity getActivity(){
        if(mContext instanceof Activity){
            return (Activity)mContext;
        }
        return null;
    }


    /**
     * Resolves color resources through the application context, so the result does not depend on
     * the adapter's context.
     */
    private static int getColor(int color) {
            return ContextCompat.getColor(App.getContext(), color);
    }

    static String getResourceString(int stringId) {
        return App.getResource().getString(stringId);
    }

    /**
     * Builds a new fill drawable on each call, with corners of 14dp, so each caller gets its own
     * background instance.
     */
    private GradientDrawable getRoundShape(int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        int itemHeight = DensityUtil.dip2px(14F);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(itemHeight);
        return gradientDrawable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Must be called before nutPro2ItemGoneAnimation or resetHeadView, since both look up position
     * 0 through this reference.
     */
    public void setRecyclerView(RecyclerView recyclerView){
        this.mRecyclerView = recyclerView;
    }

    /**
     * Fades the promotion row at adapter position 0 from opaque to transparent over 500 ms. The
     * row must already be laid out, because the holder found there is used without a null check.
     */
    public void nutPro2ItemGoneAnimation(){
        RecyclerView.ViewHolder mOldViewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
        final ValueAnimator mAlphaAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
        // Height is measured before the fade starts and padded by 25dp. nutProItemStart receives
        // it right after start(), while nutProItemClick waits for the animation to end. Example: a
        // 300 px row at density 2 reports 300 + 50 = 350.
        final int height = mOldViewHolder.itemView.getHeight() + DensityUtil.dip2px(25);
        mAlphaAnimator.addUpdateListener((valueAnimator) -> {
            float value = (float) valueAnimator.getAnimatedValue();
            mOldViewHolder.itemView.setAlpha(value);
        });
        mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onItemClickListener != null)
                    onItemClickListener.nutProItemClick(mOldViewHolder.itemView);
            }
        });
        mAlphaAnimator.start();
        if(onItemClickListener != null)
            onItemClickListener.nutProItemStart(height);
    }

    /**
     * Puts the promotion row's two buttons back to their idle look and refreshes the claim label
     * for the current login state. It does nothing if position 0 holds a filter card or is not
     * laid out.
     */
    public void resetHeadView(){
        RecyclerView.ViewHolder mViewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
        if(mViewHolder instanceof NutPro2ViewHolder){
            NutPro2ViewHolder mNutPro2ViewHolder = (NutPro2ViewHolder) mViewHolder;
            mNutPro2ViewHolder.bindButtons();
        }
    }

    /**
     * Callbacks to the hosting screen: a tap on a filter card, the start of the promotion row's
     * fade with its padded height, and the end of that fade.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void nutProItemClick(View view);

        void nutProItemStart(int height);
    }


    /**
     * Holder for the promotion row; ButterKnife fills its views before the constructor sets up the
     * outline and the two button click handlers.
     */
    public class NutPro2ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        CardView nut_card;
        TextView nut_pro2_introuce;
        ImageView no_insterest_icon;
        TextView no_insterest_text;
        ImageView receive_icon;
        TextView receive_text;
        RelativeLayout receive_layout;
        RelativeLayout no_insterest_layout;
        OneTakeProgressBar receive_progress;
        OneTakeProgressBar no_insterest_progress;

        public NutPro2ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Injection must come first, because every line below uses an injected view.
            ButterKnife.inject(this, itemView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                nut_card.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final Drawable background = view.getBackground();
                            // With a background, the outline follows the background's shape;
                            // without one, it is the view's bounds at zero alpha, so the card
                            // casts no visible shadow.
                            if (background != null) {
                                background.getOutline(outline);
                                //修改底部阴影
                                outline.setAlpha(0.85F);
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                                outline.setAlpha(0F);
                            }
                        }
                    }
                });
            }
            no_insterest_text.getPaint().setFakeBoldText(true);
            receive_text.getPaint().setFakeBoldText(true);

            // Claim tap: the icon and label are swapped for a spinner before any check, and they
            // stay that way until bindButtons restores them.
            receive_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receive_icon.setVisibility(View.INVISIBLE);
                    receive_text.setVisibility(View.INVISIBLE);
                    receive_progress.setVisibility(View.VISIBLE);
                    // Signed-out users are sent to the sign-in screen, and the handler returns
                    // without asking for the claim.
                    boolean isLogin = App.isLogin();
                    Activity activity = getActivity();
                    if(!isLogin){
                        //如果未登录,将RecyclerView动画恢复
                        IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                        if(activity instanceof FilterStoreListActivity){
                            FilterStoreListActivity.doRecyclerAnimOnResume = true;
                        }
                        return;
                    }
                    // When signed in, the activity takes over the claim, starting from
                    // checkImeiPermission with PROMOTION_STATE_GET.
                    if(activity instanceof FilterStoreListActivity){
                        FilterStoreListActivity mActivity = (FilterStoreListActivity)activity;
                        mActivity.checkImeiPermission(FilterStoreListActivity.PROMOTION_STATE_GET);
                    }
                }
            });

            // Decline tap: the same spinner swap as the claim tap, but with no login check, and it
            // passes PROMOTION_STATE_CANCEL.
            no_insterest_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    no_insterest_icon.setVisibility(View.INVISIBLE);
                    no_insterest_text.setVisibility(View.INVISIBLE);
                    no_insterest_progress.setVisibility(View.VISIBLE);
                    Activity activity = getActivity();
                    if(activity instanceof FilterStoreListActivity){
                        FilterStoreListActivity mActivity = (FilterStoreListActivity)activity;
                        mActivity.checkImeiPermission(FilterStoreListActivity.PROMOTION_STATE_CANCEL);
                    }
                }
            });
        }

        /**
         * Idle state for both buttons: icons and labels visible, spinners GONE; the claim label
         * depends on whether the user is signed in.
         */
        private void bindButtons(){
            boolean isLogin = App.isLogin();
            if(isLogin)
                receive_text.setText(getResourceString(R.string.ANDROID_DIAMONDS_CLAIM));
           else
                receive_text.setText(getResourceString(R.string.ANDROID_DIAMONDS_SIGN_IN_TO_CLAIM));

            receive_icon.setVisibility(View.VISIBLE);
            receive_text.setVisibility(View.VISIBLE);
            receive_progress.setVisibility(View.GONE);

            no_insterest_icon.setVisibility(View.VISIBLE);
            no_insterest_text.setVisibility(View.VISIBLE);
            no_insterest_progress.setVisibility(View.GONE);
        }

        /**
         * Requires mNutPro2Bean to be set. The color and size come from the prefix fields and are
         * applied to the whole text.
         */
        public void initDatas() {
            nut_pro2_introuce.setTextColor(mNutPro2Bean.getIntro_text_pre_color());
            nut_pro2_introuce.setTextSize(Integer.parseInt(mNutPro2Bean.getIntro_text_pre_size()));
            // The first intro_text_pre_count characters become the bold part and the rest stays
            // plain. Example: intro text "Hi there" with a count of 3 gives "<b>Hi </b>there".
            String preStr = mNutPro2Bean.getIntro_text().substring(0, mNutPro2Bean.getIntro_text_pre_count());
            String laterStr = mNutPro2Bean.getIntro_text().substring(mNutPro2Bean.getIntro_text_pre_count(), mNutPro2Bean.getIntro_text().length());
            nut_pro2_introuce.setText(Html.fromHtml("<b>" +preStr + "</b>" + laterStr));

            // Uses the same login-based label choice as bindButtons, so a rebind reflects a
            // sign-in made since the last bind.
            boolean isLogin = App.isLogin();
            if(isLogin)
                receive_text.setText(getResourceString(R.string.ANDROID_DIAMONDS_CLAIM));
            else
                receive_text.setText(getResourceString(R.string.ANDROID_DIAMONDS_SIGN_IN_TO_CLAIM));
        }
    }

    /**
     * Holder for one filter card: it shows the cover image, name, description and a price button
     * whose label, color and click action follow the purchase and download state.
     */
    public class FilterStoreListViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView adapter_filter_bg_iv;
        View filter_store_card;
        AvenirNextRegularTextView adapter_store_filter_name_tv;
        AvenirNextRegularTextView adapter_store_filter_desc_tv;
        LinearLayout adapter_filter_price_rl_parent;
        RelativeLayout adapter_filter_price_rl;
        RelativeLayout adapter_store_price_parent;
        ImageView adapter_filter_price_iv;
        TextView adapter_store_price_tv;
        CircularProgressBar adapter_store_loading_cpb;
        ProgressBar adapter_filter_progress_hpb;
        /**
         * Bean last bound to this holder; restoreDownloadView reads it to rebuild the button.
         */
        private SingleFiltersDetailsBean mSingleFiltersDetailsBean;
        /**
         * Set to true when a new bind or a tap should cancel a pending restore, and to false when
         * a failure label has scheduled one.
         */
        private boolean isCancelRestore;
        /**
         * Kept as a single instance so removeCallbacks can find and drop the exact Runnable that
         * postDelayed queued.
         */
        Runnable restoreRunnable = this::restoreDownloadView;

        FilterStoreListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Shows CustomProgressBar in the image while the cover loads.
            GenericDraweeHierarchy mainHierarchy = new GenericDraweeHierarchyBuilder(App.getResource())
                    .setProgressBarImage(new CustomProgressBar())
                    .build();
            adapter_filter_bg_iv.setHierarchy(mainHierarchy);
        }

        /**
         * Applies a download progress value to this card. A value of -1 counts as failure only
         * when the download model also records state 4 for the filter; otherwise the next check
         * drops it.
         */
        public void refreshProgress(int filtersId, int progress) {
            // state 4: the download failed
            if (progress == -1 && FilterDownloadModel.getInstance().getDownloadState(filtersId) == 4) {
                changeDownloadViewToDownloadFailed();
                adapter_filter_progress_hpb.setVisibility(View.GONE);
                return;
            }
            // Values lower than the bar's current progress are ignored, so late or out-of-order
            // updates cannot move the bar backward.
            if (progress < adapter_filter_progress_hpb.getProgress()) {
                return;
            }

            if (adapter_filter_progress_hpb.getVisibility() != View.VISIBLE) {
                adapter_filter_progress_hpb.setVisibility(View.VISIBLE);
            }
            // Switches to the downloading look only while the parent is still enabled; that switch
            // disables it, so later updates only move the bar.
            if (adapter_filter_price_rl_parent.isEnabled()) {
                changeDownloadViewToDownloading();
            }
            adapter_filter_progress_hpb.setProgress(progress);
            // At 100 the finished look is applied after a 100 ms delay: gold background, bar
            // hidden, and the filter's download state removed.
            if (progress == 100) {
                App.runOnUiThreadDelay(() -> {
                    changeDownloadViewToDownloaded();
                    adapter_filter_price_rl.setBackground(getRoundShape(getColor(R.color.colorGold)));
                    adapter_filter_progress_hpb.setVisibility(View.GONE);
                    FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filtersId);
                }, 100);
            }
        }

        /**
         * Binds a filter bean. position sets the top margin and is passed with the list to
         * PreDownloadUtil.preLoadSource.
         */
        void bindViewData(SingleFiltersDetailsBean bean, int userWallet, int position) {
            // A recycled holder may still have a restore queued for its previous bean; setting
            // this flag makes that restore return early.
            isCancelRestore = true;
            mSingleFiltersDetailsBean = bean;
            // Clearing the controller and resetting the bar keeps the previous bean's image and
            // progress from showing on the recycled view.
            adapter_filter_bg_iv.setController(null);
            adapter_filter_progress_hpb.setVisibility(View.GONE);
            adapter_filter_progress_hpb.setProgress(0);
            boolean purchased = bean.getPurchased() == 1 ? true : false;
            FilterShortInfo filterShortInfo = bean.getMeta();
            int filters_id = bean.getFilters_id();
            int width = 0;
            int height = 0;
            if (filterShortInfo != null) {
                width = filterShortInfo.getWidth();
                height = filterShortInfo.getHeight();
                if (width != 0 && height != 0) {
                    // Keeps the cover's aspect ratio at imageWidth. Example: meta 1080 x 1350 with
                    // imageWidth 1000 gives 1350 * 1000 / 1080 = 1250 px of height; integer
                    // division drops any remainder.
                    int newHeight = height * imageWidth / width;
                    ViewGroup.LayoutParams mSimpleLayoutParams = adapter_filter_bg_iv.getLayoutParams();
                    mSimpleLayoutParams.width = imageWidth;
                    mSimpleLayoutParams.height = newHeight;
                    adapter_filter_price_rl_parent.setVisibility(View.VISIBLE);
                }
                // When the meta has no size, the price row is shown after the next layout pass
                // instead; if the row was already made visible above, the posted check returns at
                // once.
                adapter_filter_bg_iv.post(() -> {
                    if (adapter_filter_price_rl_parent.getVisibility() == View.VISIBLE) return;
                    int measuredHeight = adapter_filter_bg_iv.getMeasuredHeight();
                    adapter_filter_price_rl_parent.setVisibility(View.VISIBLE);
                });

                String ave_info = filterShortInfo.getAve_info();
                ViewUtil.setViewBgColor(adapter_filter_bg_iv, ave_info);
                String filterPhotoUrl = ImageUtil.getFilterStoreUrl(filterShortInfo.getCover_url());
                if (TextUtil.isValidate(filterPhotoUrl)) {
                    PreDownloadUtil.prefetchMainToBitmapCache(filterPhotoUrl);
                    adapter_filter_bg_iv.setController(AppPhotoConfig.getMainPhotoConfig
                            (filterPhotoUrl, adapter_filter_bg_iv, new BaseControllerListener<>()));
                }

                // Sets the button label and its click action before the texts are filled; this
                // call also clears any stored download state for the filter.
                refreshDownloadViewSetOnClick(bean, userWallet, position, purchased, filterShortInfo, filters_id);

                adapter_store_filter_name_tv.setText(filterShortInfo.getShort_name());
                adapter_store_filter_desc_tv.setText(String.format(getResourceString(R.string.BUTTON_PRESET_STORE_PRESET_COUNT), filterShortInfo.getCount()) + " / " + filterShortInfo.getDesc());
            }
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) filter_store_card.getLayoutParams();
            // The first row gets a 15dp top margin and later rows 10dp.
            if(position == 0){
                mLayoutParams.topMargin = DensityUtil.dip2px(15);
            } else {
                mLayoutParams.topMargin = DensityUtil.dip2px(10);
            }
            filter_store_card.setLayoutParams(mLayoutParams);
            PreDownloadUtil.preLoadSource(position, mSingleFiltersDetailsBeanList);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Same shadow outline as the promotion card; it is set again on each bind.
                filter_store_card.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final Drawable background = view.getBackground();
                            if (background != null) {
                                background.getOutline(outline);
                                //修改底部阴影
                                outline.setAlpha(0.85F);
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                                outline.setAlpha(0F);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Chooses the button state in this order. A file already on disk shows as downloaded. An
         * unpurchased filter shows as free at price 0, as affordable when the price is at most the
         * wallet, and grey otherwise. A purchased filter without a local file shows the download
         * label. Example: price 30 with a wallet of 20 shows a grey price and gets no click
         * action.
         */
        private void refreshDownloadViewSetOnClick(final SingleFiltersDetailsBean filtersDetailsBean, int userWallet, final int position, boolean purchased, FilterShortInfo filterShortInfo, final int filtersId) {
            FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filtersId);
            final int price = filterShortInfo.getPrice();
            final boolean downloadSuccess = FileUtil.filterFileInLocal(filtersId);
            if (downloadSuccess) {
                changeDownloadViewToDownloaded();
            } else {
                if (!purchased) {
                    if (price == 0) {
                        refreshDownloadView(true, getResourceString(R.string.BUTTON_PRESET_STORE_FREE), R.color.colorGold, true);
                    } else if (price <= userWallet) {
                        refreshDownloadView(true, StringUtil.dealMoneyDisplay(price), R.color.colorGold, true);
                    } else {
                        refreshDownloadView(true, StringUtil.dealMoneyDisplay(price), R.color.color66, false);
                    }
                } else {
                    refreshDownloadView(false, getResourceString(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD), R.color.colorGold, true);
                }
            }

            View.OnClickListener listener = null;
            // A buy action is attached only for an unpurchased filter that the wallet covers and
            // that is not on disk; a free filter qualifies whenever the wallet is 0 or more.
            if (!purchased && price <= userWallet && !downloadSuccess) {
                listener = view -> {
                    // The enabled check drops repeated taps, because
                    // changeDownloadViewToRequestDownload disables the parent before the request
                    // goes out.
                    if (!adapter_filter_price_rl_parent.isEnabled()) return;
                    isCancelRestore = true;
                    // A tap cancels any queued restore, so a failure label from an earlier attempt
                    // cannot overwrite the request spinner.
                    App.mHandler.removeCallbacks(restoreRunnable);
                    changeDownloadViewToRequestDownload();
                    // state 1: the purchase has been requested
                    FilterDownloadModel.getInstance().setDownloadState(filtersId, 1);
                    FilterStoreController.buySingleFilter(filtersId, new IControllerCallback<BuyFilterBean>() {

                        @Override
                        public void success(BuyFilterBean buyFilterBean, String msg, long cacheTime, boolean isCache) {
                            super.success(buyFilterBean, msg, cacheTime, isCache);
                            // The server's wallet value replaces the shared balance and is posted
                            // so subscribers can refresh the balance they show.
                            mUserWallet = buyFilterBean.getUser_wallet();
                            EventBus.getDefault().post(new RefreshFilterStoreWalletEvent(mUserWallet));
                            // A purchased result stores the zip URL and the purchased flag on the
                            // bean itself, so later rebinds and restores treat the filter as
                            // owned, and then the download starts.
                            if (buyFilterBean.getPurchased() == 1) {
                                App.runOnUiThread(() -> changeDownloadViewToDownloading());
                                filtersDetailsBean.setZip_url(buyFilterBean.getZip_url());
                                filtersDetailsBean.setPurchased(1);
                                FilterStoreController.downloadFilters(filtersDetailsBean, position, 1);
                            } else {
                                BuyFilterBean.Error error = buyFilterBean.getError();
                                // Error code 1006 shows the not-enough-diamonds label; 1007, any
                                // other code, or a missing error all show the download-failed
                                // label.
                                if (null != error && error.getError_code() == 1006) {
                                    App.runOnUiThread(() -> changeDownloadViewToRequestFailed(filtersId, getResourceString(R.string.BUTTON_PRESET_STORE_NOT_ENOUGH_DIAMONDS)));
                                } else if (null != error && error.getError_code() == 1007) {
                                    App.runOnUiThread(() -> changeDownloadViewToRequestFailed(filtersId, getResourceString(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD)));
                                } else {
                                    App.runOnUiThread(() -> changeDownloadViewToRequestFailed(filtersId, getResourceString(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD)));
                                }
                            }
                            // These run on every success, purchased or not: the spinner is hidden
                            // and the inner button is re-enabled.
                            hideLoadingCpb();
                            refreshClickable();
                        }

                        @Override
                        public void error(ErrorBean bean) {
                            LogUtil.d(TAG, "error : " + bean.toString());
                            super.error(bean);
                            // Server errors and network failures both show the purchase-failed
                            // label; changeDownloadViewToRequestFailed hides the spinner itself.
                            App.runOnUiThread(() -> changeDownloadViewToRequestFailed(filtersId, getResourceString(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE)));
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            LogUtil.d(TAG, "error : " + volleyError.toString());
                            super.failure(volleyError);
                            App.runOnUiThread(() -> changeDownloadViewToRequestFailed(filtersId, getResourceString(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE)));
                        }
                    });
                };
            } else if (purchased && !downloadSuccess) {
                // An owned filter without a local file skips the purchase and starts downloading
                // on tap.
                listener = view -> {
                    if (!adapter_filter_price_rl_parent.isEnabled()) return;
                    isCancelRestore = true;
                    App.mHandler.removeCallbacks(restoreRunnable);
                    changeDownloadViewToDownloading();
                    FilterStoreController.downloadFilters(filtersDetailsBean, position, 1);
                };
            }
            // The listener is null when the file is on disk or when an unpurchased filter costs
            // more than the wallet holds.
            adapter_filter_price_rl_parent.setEnabled(true);
            adapter_filter_price_rl_parent.setOnClickListener(listener);
        }

        /**
         * Posts to the UI thread because the purchase callback calls it.
         */
        final void hideLoadingCpb() {
            App.runOnUiThread(() -> adapter_store_loading_cpb.setVisibility(View.GONE));
        }

        /**
         * Applies a label with its pill color. The icon's visibility is set first because
         * measureTextChangeViewWidth reads it to size the button.
         */
        private void refreshDownloadView(boolean isPriceIconShow, String priceStr, int priceBgColorId, boolean isEnabled) {
            adapter_filter_price_iv.setVisibility(isPriceIconShow ? View.VISIBLE : View.GONE);
            measureTextChangeViewWidth(priceStr);
            adapter_store_price_tv.setText(SpannedUtil.getBoldSpan(priceStr));
            adapter_store_price_tv.setVisibility(View.VISIBLE);
            adapter_store_price_parent.setBackground(getRoundShape(getColor(priceBgColorId)));
            adapter_filter_price_rl_parent.setEnabled(isEnabled);
        }

        /**
         * Request-in-flight look: the button is disabled and the spinner replaces the icon and the
         * label.
         */
        void changeDownloadViewToRequestDownload() {
            adapter_filter_price_rl_parent.setEnabled(false);
            adapter_store_loading_cpb.setVisibility(View.VISIBLE);
            adapter_filter_price_iv.setVisibility(View.GONE);
            adapter_store_price_tv.setVisibility(View.GONE);
        }

        /**
         * Shows a red failure label and schedules restoreDownloadView in 1000 ms; clearing
         * isCancelRestore lets that restore run unless a rebind or a tap sets the flag again
         * first.
         */
        void changeDownloadViewToRequestFailed(int filtersId, String recoveryString) {
            FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filtersId);
            adapter_store_loading_cpb.setVisibility(View.GONE);
            adapter_filter_price_rl.setEnabled(true);
            refreshDownloadView(false, recoveryString, R.color.colorRed, true);
            isCancelRestore = false;
            App.mHandler.postDelayed(restoreRunnable, 1000);
        }

        /**
         * Downloading look: the button is disabled, the outer pill turns grey and the inner one
         * transparent. The icon is hidden before measuring so the width leaves no room for it.
         */
        void changeDownloadViewToDownloading() {
            adapter_filter_price_rl_parent.setEnabled(false);
            adapter_filter_price_rl.setBackground(getRoundShape(getColor(R.color.color66)));
            adapter_store_price_parent.setBackground(getRoundShape(getColor(R.color.colorTransparent)));
            adapter_filter_price_iv.setVisibility(View.GONE);
            String downloadingStr = getResourceString(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADING);
            measureTextChangeViewWidth(downloadingStr);
            adapter_store_price_tv.setText(SpannedUtil.getBoldSpan(downloadingStr));
            adapter_store_price_tv.setVisibility(View.VISIBLE);
        }

        /**
         * Sizes both button containers to fit the text: 29dp of padding, plus 20dp when the icon
         * shows, plus the measured text width. Example at density 2 with a visible icon and 60 px
         * of text: 58 + 40 + 60 = 158 px.
         */
        private void measureTextChangeViewWidth(String priceStr) {
            TextPaint mTextPaint = adapter_store_price_tv.getPaint();
            float width = mTextPaint.measureText(priceStr) ;
            float margin = DensityUtil.dip2px(20);
            if(adapter_filter_price_iv.getVisibility() != View.VISIBLE)
                margin = 0;
            LogUtil.d("ljc",priceStr + "---" + width + "---" + DensityUtil.px2dip(width));
            int rlWidth = (int) (DensityUtil.dip2px(20 + 9) + margin  + width);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)adapter_store_price_tv.getLayoutParams();
            // With the icon visible, the text sits 5dp to its right; otherwise it starts at the
            // left edge.
            if(adapter_filter_price_iv.getVisibility() == View.VISIBLE){
                mLayoutParams.leftMargin = DensityUtil.dip2px(5);
            } else {
                mLayoutParams.leftMargin = 0;
            }
            adapter_store_price_tv.setLayoutParams(mLayoutParams);
            adapter_filter_price_rl_parent.getLayoutParams().width = rlWidth;
            adapter_filter_price_rl.getLayoutParams().width = rlWidth;
            adapter_filter_price_rl_parent.requestLayout();
            adapter_filter_price_rl.requestLayout();
        }

        /**
         * Works like changeDownloadViewToRequestFailed but leaves the download state and the
         * spinner alone; refreshProgress calls it when the model reports state 4.
         */
        void changeDownloadViewToDownloadFailed() {
            refreshDownloadView(false, getResourceString(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD), R.color.colorRed, true);
            isCancelRestore = false;
            App.mHandler.postDelayed(restoreRunnable, 1000);
        }

        /**
         * Downloaded look: gold label, no icon, and the enabled flag passed as false.
         */
        void changeDownloadViewToDownloaded() {
            refreshDownloadView(false, getResourceString(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADED), R.color.colorGold, false);
        }

        /**
         * Rebuilds the button from the stored bean once a failure label has shown, unless a newer
         * bind or tap cancelled it. It reads the current mUserWallet and adapter position, so a
         * purchase made in between is reflected.
         */
        void restoreDownloadView() {
            if (isCancelRestore) return;
            if (null == mSingleFiltersDetailsBean) return;
            boolean purchased = mSingleFiltersDetailsBean.getPurchased() == 1;
            FilterShortInfo mFilterShortInfo = mSingleFiltersDetailsBean.getMeta();
            int filters_id = mSingleFiltersDetailsBean.getFilters_id();
            if (null != mFilterShortInfo) {
                refreshDownloadViewSetOnClick(mSingleFiltersDetailsBean, mUserWallet, getAdapterPosition(), purchased, mFilterShortInfo, filters_id);
            }
        }

        /**
         * Re-enables the inner button on the UI thread after the purchase callback.
         */
        final void refreshClickable() {
            App.runOnUiThread(() -> adapter_filter_price_rl.setEnabled(true));
        }
    }

}
