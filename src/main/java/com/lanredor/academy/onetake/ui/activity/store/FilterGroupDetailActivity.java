/*
 * A store screen for one filter group: it fetches the group's details, lists a title row and the
 * group's pictures, and drives a buy-then-download button. getFilterDetails fills the shared
 * pictureInfos list, the wallet and the purchase flag, then refreshBuyButton picks the button
 * state. A tap on the button either starts the download at once or first sends a purchase request
 * whose success starts it. Download progress and wallet changes arrive as EventBus events handled
 * on the main thread. Download state per filter is shared through the FilterDownloadModel
 * singleton. The view fields must be injected before initializeData or initializeViews touch them.
 */
package com.lanredor.academy.onetake.ui.activity.store;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.store.BuyFilterBean;
import com.lanredor.academy.onetake.bean.store.FilterShortInfo;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.controller.FilterStoreController;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.lanredor.academy.onetake.support.events.RefreshFilterStoreWalletEvent;
import com.lanredor.academy.onetake.support.events.RefreshUserWalletEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.FilterGroupDetailAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.MoneyAnimTextView;
import com.lanredor.academy.onetake.widgets.dialog.DiamondPurchaseDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FilterGroupDetailActivity extends AbstractAppCompatActivity implements View.OnClickListener {
    /**
     * Keys for the launching intent: the bundle is stored under FilterGroupDetailBundle, and the
     * id and list position are stored inside that bundle.
     */
    public static final String FilterGroupDetailBundle = "filtergroupdetailbundle";
    public static final String FilterGroupDetailId = "filtergroupdetailid";
    public static final String FilterGroupPostion = "filtergrouppostion";

    /**
     * The same 0/1 constants are compared both with the server's purchased flag and with
     * FilterDownloadModel's download state, where UN_BUY (0) stands for no download in progress.
     */
    private static final int HAD_BUY = 1;
    private static final int UN_BUY = 0;
    /**
     * Last known diamond balance, set by the details response, the purchase response and
     * RefreshUserWalletEvent; refreshBuyButton compares it with filterPrice.
     */
    int mUser_wallet;
    int filterPrice;
    ImageView backButton;
    MoneyAnimTextView totalAssets;
    AvenirNextRegularTextView fileterPrice;
    AvenirNextRegularTextView filterDownloadStateText;
    RecyclerView filterDetailRecyclerView;
    RelativeLayout downloadParentRLayout;
    RelativeLayout downloadFilterButton;
    RelativeLayout showFilterPriceRLayout;
    ProgressBar downloadFilterProgress;

    ImageView downloadButtonImageView;
    ImageView priceTitleImageView;

    OneTakeProgressBar downloadTextProgress;

    CircularProgressBar loadingProgress;
    ImageView retryGetDate;
    RelativeLayout titile_assets_rl;
    LinearLayout price_bottom_ll;



    private FilterGroupDetailAdapter detailAdapter;
    /**
     * Horizontal insets used by ItemSpaceDecoration: textDistance is a tenth of the screen width
     * for text rows, and pictureDistance is 0 so picture rows span the full width.
     */
    private int textDistance;
    private int pictureDistance;
    private LinearLayoutManager linearLayoutManager;
    private ItemSpaceDecoration itemSpaceDecoration;

    private int filterId;
    private int filterHadBuy;
    private List<SingleFiltersDetailsBean.SinglePictureInfo> pictureInfos;
    private int downloadButtonWidth;
    private RelativeLayout.LayoutParams downloadParams;
    private SingleFiltersDetailsBean filtersDetailsBean;
    /**
     * Read once in getIntentData and never updated afterwards, so refreshBuyButton branches on the
     * state as it was when the screen opened.
     */
    private int filterDownloadState;
    private int position;

    /**
     * Size passed to the purchase dialog; it starts as the display metrics and is replaced by the
     * root layout's measured size once layout has run.
     */
    private int needScreenWidth;
    private int needScreenHeight;

    private DiamondPurchaseDialog mDiamondPurchaseDialog;

    @Override
    protected void getIntentData() {
        // The bundle must be present, since getInt is called on it directly. A missing id or
        // position falls back to -1.
        Bundle data = getIntent().getBundleExtra(FilterGroupDetailBundle);
        filterId = data.getInt(FilterGroupDetailId, -1);
        position = data.getInt(FilterGroupPostion, -1);
        filterDownloadState = FilterDownloadModel.getInstance().getDownloadState(filterId);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_filters_details);
        // Injection has to run right after setContentView, because every line below, and
        // initializeData and initializeViews, dereference the injected view fields.
        ButterKnife.inject(this);
        // Registration here is paired with App.UnregisterEventBus in onDestroy; without it the two
        // onEventMainThread handlers never fire.
        App.RegisterEventBus(this);
        TintColorUtil.tintDrawable(getActivity(), downloadButtonImageView, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), priceTitleImageView, R.color.colorBlack);
        loadingProgress.setVisibility(View.VISIBLE);
       // Logged-out users never see the wallet row or the price bar; the details callback repeats
       // this after the data loads.
       if (!App.isLogin()){
           titile_assets_rl.setVisibility(View.INVISIBLE);
           price_bottom_ll.setVisibility(View.INVISIBLE);
       }
    }

    @Override
    protected void initializeData() {
        // With a 1080-pixel-wide display, textDistance is 108 and downloadButtonWidth is 864.
        textDistance = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.1f);
        pictureDistance = 0;
        downloadButtonWidth = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.8f);

        // Each object is created only if still null, so a repeated call reuses the same list,
        // adapter and decoration instead of orphaning them.
        if (pictureInfos == null) {
            pictureInfos = new ArrayList<>();
        }

        if (itemSpaceDecoration == null) {
            itemSpaceDecoration = new ItemSpaceDecoration();
        }

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }

        if (detailAdapter == null) {
            detailAdapter = new FilterGroupDetailAdapter(getActivity(), pictureInfos);
        }
        // The adapter is given pictureInfos itself, so getFilterDetails mutates that list in place
        // and then calls notifyDataSetChanged.
        filterDetailRecyclerView.setAdapter(detailAdapter);
        filterDetailRecyclerView.setLayoutManager(linearLayoutManager);
        filterDetailRecyclerView.addItemDecoration(itemSpaceDecoration);
        filterDetailRecyclerView.setHasFixedSize(true);
        downloadParams = (RelativeLayout.LayoutParams) filterDownloadStateText.getLayoutParams();

        // Starts the network load; the loading spinner made visible in setContentView stays up
        // until a callback hides it.
        getFilterDetails(filterId);
    }

    @Override
    protected void initializeViews() {
        RelativeLayout.LayoutParams downLoadParams = (RelativeLayout.LayoutParams) downloadParentRLayout.getLayoutParams();
        // Both side margins are a tenth of the screen width, so on a 1080-pixel display the row is
        // inset 108 pixels on each side.
        downLoadParams.leftMargin = downLoadParams.rightMargin = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.1f);
        downloadParentRLayout.setLayoutParams(downLoadParams);

        backButton.setOnClickListener(this);
        downloadFilterButton.setOnClickListener(this);
        retryGetDate.setOnClickListener(this);
        backButton.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        retryGetDate.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Dims the wallet row and the price bar together while pressed. Returning false leaves the
        // event unconsumed, so the click listener set below still receives the tap.
        titile_assets_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        price_bottom_ll.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Alpha is restored 100 ms after release, so the dimmed state stays
                        // visible briefly even on a quick tap.
                        final Handler handler = new Handler();
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                if (v.getAlpha() == 0.3f)
                                    v.setAlpha(1f);
                                price_bottom_ll.setAlpha(1f);
                            }
                        };
                        handler.postDelayed(run, 100);
                        break;
                }
                return false;
            }
        });
        titile_assets_rl.setOnClickListener(this);

        needScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        needScreenHeight = DensityUtil.getMetricsHeight(getActivity());

        final View decorView = findViewById(R.id.filter_store_detail_rl);
        if (decorView != null) {

            // Posting defers the read until after layout, when getWidth and getHeight return the
            // real size instead of 0.
            decorView.post(() -> {
                needScreenWidth = decorView.getWidth();
                needScreenHeight = decorView.getHeight();

                LogUtil.d("needScreenSize", String.format("needScreenWidth : %s , needScreenHeight : %s ",
                        needScreenWidth, needScreenHeight));
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FilterGroupDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FilterGroupDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setContentView so the bus holds no reference to a destroyed
        // activity.
        App.UnregisterEventBus(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.single_filters_back_iv:
                onBackPressed();
                break;
            case R.id.titile_assets_rl:{
                // A logged-in tap on the wallet row opens the diamond packs.
                if (!App.isLogin())
                    return;
                showDiamondPurchaseDialog();
            }
                break;

            case R.id.retry_btn_iv:
                loadingProgress.setVisibility(View.VISIBLE);
                retryGetDate.setVisibility(View.GONE);
                getFilterDetails(filterId);
                break;
            case R.id.download_filter_rl:
                if(!App.isLogin())
                    return;
                // The spinner is shown and the button disabled before any request, so further taps
                // cannot start a second purchase or download while one is pending.
                filterDownloadStateText.setVisibility(View.INVISIBLE);
                downloadTextProgress.setVisibility(View.VISIBLE);
                downloadFilterButton.setEnabled(false);

                // filterHadBuy comes from the details response; an already bought filter skips the
                // purchase request.
                if (HAD_BUY == filterHadBuy) {
                    startDownloadFilter();
                } else {
                    HashMap map = new HashMap();
                    map.put("filters_id", filterId);

                    IControllerCallback<BuyFilterBean> buyFilterBeanIControllerCallback = new IControllerCallback<BuyFilterBean>() {
                        @Override
                        public void success(BuyFilterBean bean, String requestId,
                                            long startTime, boolean isCache) {
                            super.success(bean, requestId, startTime, isCache);

                            // The new balance is applied and broadcast before the purchased flag
                            // is checked, so a refused purchase still refreshes the displayed
                            // wallet.
                            mUser_wallet = bean.getUser_wallet();
                            EventBus.getDefault().post(new RefreshFilterStoreWalletEvent(mUser_wallet));

                            totalAssets.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(mUser_wallet)));

                            // errorCode stays -1 when the response carries no usable error, which
                            // falls through to the generic purchase-failed text below.
                            int errorCode = -1;
                            BuyFilterBean.Error error = bean.getError();
                            if (TextUtil.isValidate(error))
                                errorCode = error.getError_code();


                            // A purchased value of 0 means the purchase did not go through: the
                            // download state is cleared and the button turns red with a failure
                            // text chosen by errorCode.
                            if (0 == bean.getPurchased()) {
                                FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filterId);
                                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE).toString()));
                                v.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                downloadTextProgress.setVisibility(View.GONE);
                                filterDownloadStateText.setVisibility(View.VISIBLE);

                                // For example, errorCode 1006 shows the not-enough-diamonds text
                                // and resets the progress bar to 0, while 1007 shows the
                                // download-failed text.
                                if (1007 == errorCode) {
                                    filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD).toString()));
                                    downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorRed));

                                } else if (1006 == errorCode) {
                                    filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_NOT_ENOUGH_DIAMONDS).toString()));
                                    downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                    downloadFilterProgress.setProgress(0);
                                    downloadFilterButton.setEnabled(false);
                                    filterDownloadStateText.post(() -> downloadParentRLayout.setVisibility(View.VISIBLE));

                                } else {
                                    filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE).toString()));
                                    downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                }

                                // After one second the button goes back to gold and is enabled
                                // again. This also applies in the 1006 branch, which had disabled
                                // it just above.
                                final Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorGold));
                                    downloadFilterButton.setEnabled(true);
                                }, 1000);

                            } else {
                                // Marking the cached details bean as purchased and giving it the
                                // returned zip URL matters, because startDownloadFilter passes
                                // this same bean to the download.
                                filtersDetailsBean.setPurchased(1);
                                filtersDetailsBean.setZip_url(bean.getZip_url());
                                startDownloadFilter();
                            }

                        }

                        @Override
                        public void error(final ErrorBean errorBean) {
                            super.error(errorBean);

                            // error and failure handle a refused response and a network failure
                            // the same way: show red for one second, then restore the gold,
                            // enabled button with a full progress bar and the download text.
                            downloadTextProgress.setVisibility(View.GONE);
                            filterDownloadStateText.setVisibility(View.VISIBLE);
                            filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE).toString()));
                            v.setBackgroundColor(getResources().getColor(R.color.colorRed));
                            FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filterId);

                            final Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorGold));
                                downloadFilterButton.setEnabled(true);
                                downloadFilterProgress.setProgress(100);

                                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD).toString()));
                            }, 1000);
                        }

                        @Override
                        public void failure(final VolleyError volleyError) {
                            super.failure(volleyError);
                            FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filterId);
                            filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE).toString()));
                            v.setBackgroundColor(getResources().getColor(R.color.colorRed));
                            downloadTextProgress.setVisibility(View.GONE);
                            filterDownloadStateText.setVisibility(View.VISIBLE);

                            final Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                downloadFilterProgress.setProgress(100);
                                downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorGold));
                                downloadFilterButton.setEnabled(true);
                                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD).toString()));
                            }, 1000);
                        }
                    };
                    // The request body is the JSON of the map, for example {"filters_id":42}.
                    FilterStoreController.buySingleFilter(new JSONObject(map).toString(), buyFilterBeanIControllerCallback);
                }

                break;
        }
    }

    private void showDiamondPurchaseDialog() {
        // The dialog is built on the first call and then reused, so it keeps the screen size
        // captured at that moment.
        initDiamondPurchaseDialog();

        mDiamondPurchaseDialog.show();
    }

    private void initDiamondPurchaseDialog() {
        if (mDiamondPurchaseDialog != null)
            return;

        // If this runs before the posted measurement in initializeViews, the dialog receives the
        // display metrics rather than the layout's size.
        mDiamondPurchaseDialog = new DiamondPurchaseDialog(
                getActivity(),
                needScreenWidth,
                needScreenHeight)
                .build();
    }

    @Override
    public void onBackPressed() {
        finish();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    private void getFilterDetails(final int filterId) {
        IControllerCallback<SingleFiltersDetailsBean> filtersDetailsIControllerCallback = new IControllerCallback<SingleFiltersDetailsBean>() {
            @Override
            public void success(final SingleFiltersDetailsBean singleFiltersDetailsBean, final String response,
                                final long cursor, final boolean isAllDone) {
                super.success(singleFiltersDetailsBean, response, cursor, isAllDone);
                // The bean is cached before the meta check because both the purchase path and
                // startDownloadFilter read it later.
                filtersDetailsBean = singleFiltersDetailsBean;
                FilterShortInfo meta = singleFiltersDetailsBean.getMeta();
                // Without meta the callback returns before hiding the spinner or filling the list,
                // so the screen stays in its loading state.
                if (meta == null) {
                    return;
                }

                filterPrice = meta.getPrice();
                String title = meta.getFull_name();
                if(!App.isLogin()){
                    titile_assets_rl.setVisibility(View.INVISIBLE);
                    price_bottom_ll.setVisibility(View.INVISIBLE);
                    downloadParentRLayout.setVisibility(View.INVISIBLE);

                    // Clearing first means a retry replaces the rows instead of appending a second
                    // copy; row 0 is always the synthetic title entry, followed by the server
                    // contents.
                    if(pictureInfos.size()>0)pictureInfos.clear();
                    pictureInfos.add(singleFiltersDetailsBean.new SinglePictureInfo("title", title));
                    pictureInfos.addAll(singleFiltersDetailsBean.getContents());
                }else{
                    titile_assets_rl.setVisibility(View.VISIBLE);
                    price_bottom_ll.setVisibility(View.INVISIBLE);
                    mUser_wallet = singleFiltersDetailsBean.getUser_wallet();

                    totalAssets.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(mUser_wallet)));

                    if(pictureInfos.size()>0)pictureInfos.clear();

                    pictureInfos.add(singleFiltersDetailsBean.new SinglePictureInfo("title", title));
                    pictureInfos.addAll(singleFiltersDetailsBean.getContents());

                    // Only the logged-in branch reads the purchased flag and the wallet, and only
                    // it calls refreshBuyButton, so a logged-out user sees the list without a buy
                    // button.
                    filterHadBuy = singleFiltersDetailsBean.getPurchased();
                    refreshBuyButton(filterId);
                }
                loadingProgress.setVisibility(View.GONE);
                detailAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);
                loadingProgress.setVisibility(View.GONE);
                retryGetDate.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(final VolleyError volleyError) {
                super.failure(volleyError);
                loadingProgress.setVisibility(View.GONE);
                retryGetDate.setVisibility(View.VISIBLE);
            }
        };
        FilterStoreController.getFilterDetails(filterId, filtersDetailsIControllerCallback);
    }

    private void refreshBuyButton(final int filterId) {
        // Decision order: a filter already in App.jsonGroupInfoList2 shows as downloaded, then a
        // bought filter shows download, then an unbought one shows its price and is enabled only
        // when the wallet covers it. Any other download state shows the stored progress.
        if (UN_BUY == filterDownloadState) {
            boolean jsonGroupInfoList2_comtain = false;
            // A linear scan; the first entry whose filter_id equals this filterId sets the flag.
            if (App.jsonGroupInfoList2 != null) {
                for (int i = 0; i < App.jsonGroupInfoList2.size(); i++) {
                    if (App.jsonGroupInfoList2.get(i).filter_id == filterId) {
                        jsonGroupInfoList2_comtain = true;
                        break;
                    }
                }
            }
            // The downloaded state disables the button and hides the price, so no purchase or
            // download can start from this screen.
            if (jsonGroupInfoList2_comtain) {
                downloadParentRLayout.setVisibility(View.VISIBLE);
                downloadFilterButton.setEnabled(false);
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADED).toString()));
                downloadFilterProgress.setProgress(100);
                showFilterPriceRLayout.setVisibility(View.INVISIBLE);
            } else if (HAD_BUY == filterHadBuy) {
                showFilterPriceRLayout.setVisibility(View.INVISIBLE);
                downloadFilterButton.setEnabled(true);
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD).toString()));
                downloadFilterProgress.setProgress(100);
                filterDownloadStateText.post(() -> downloadParentRLayout.setVisibility(View.VISIBLE));
            } else {
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD).toString()));
                // A price of 0 shows the free text and leaves the diamond icon hidden; any other
                // price shows the formatted amount with the icon.
                if(0 == filterPrice){
                    fileterPrice.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_FREE).toString()));
                }else {
                    fileterPrice.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(filterPrice)));
                    downloadButtonImageView.setVisibility(View.VISIBLE);
                }

                // For example, a wallet of 50 with a price of 80 takes the else branch: progress
                // 0, button disabled and the not-enough-diamonds text. A price of 0 is covered by
                // any non-negative wallet.
                if (mUser_wallet >= filterPrice) {
                    downloadFilterProgress.setProgress(100);
                    downloadFilterButton.setEnabled(true);
                    downloadParentRLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadFilterProgress.setProgress(0);
                    downloadFilterButton.setEnabled(false);
                    filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_NOT_ENOUGH_DIAMONDS).toString()));
                    filterDownloadStateText.post(() -> downloadParentRLayout.setVisibility(View.VISIBLE));
                }

            }

        } else {
            // For a download already under way, progress is taken from the shared model so the bar
            // resumes where the download stands.
            downloadFilterProgress.setProgress(FilterDownloadModel.getInstance().getDownloadProgress(filterId));
            filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADING).toString()));
            filterDownloadStateText.post(() -> downloadParentRLayout.setVisibility(View.VISIBLE));
            showFilterPriceRLayout.setVisibility(View.INVISIBLE);

        }
    }

    private void startDownloadFilter() {
        // Starts only when the model records no download for this filter; a filter that is already
        // queued or downloading is not requested twice.
        if (UN_BUY != FilterDownloadModel.getInstance().getDownloadState(filterId))
            return;
        // Uses the cached details bean and the list position passed in the intent; progress then
        // comes back through FiltersDownloadEvent.
        FilterStoreController.downloadFilters(filtersDetailsBean, position, 1);
    }

    public void onEventMainThread(RefreshUserWalletEvent refreshUserWalletEvent) {
        int user_wallect = refreshUserWalletEvent.getUserWallet();
        // The animation needs the old balance, so mUser_wallet is overwritten only afterwards; for
        // example, 120 animates to 200 before the button is re-evaluated against the new value.
        totalAssets.doAnim(mUser_wallet, user_wallect);
        mUser_wallet = user_wallect;
        refreshBuyButton(filterId);
    }

    public void onEventMainThread(FiltersDownloadEvent filtersDownloadEvent) {
        // Download events for other filters are ignored here.
        boolean ifCurPosFilterDownload = (filtersDownloadEvent.getFilters_id() == filterId);

        if (!ifCurPosFilterDownload)
            return;

        // The state is read from the shared model rather than from the event, which carries only
        // the id and progress.
        int downloadState = FilterDownloadModel.getInstance().getDownloadState(filterId);
        switch (downloadState) {
            // about to start
            case 1:
                filterDownloadStateText.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadTextProgress.setVisibility(View.VISIBLE);
                    }
                });
                filterDownloadStateText.setVisibility(View.INVISIBLE);
                break;
            // downloading
            case 2:
                filterDownloadStateText.setVisibility(View.VISIBLE);
                downloadTextProgress.setVisibility(View.INVISIBLE);
                downloadFilterProgress.setProgress(filtersDownloadEvent.getProgress());
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADING).toString()));

                break;
            // finished
            case 3:
                downloadFilterProgress.setProgress(100);
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getResources().getText(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOADED).toString()));
                showFilterPriceRLayout.setVisibility(View.INVISIBLE);
                // Clearing the state after completion returns the model to 0, the value
                // startDownloadFilter requires.
                FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filterId);
                break;
            // failed
            case 4:
                filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getText(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD).toString()));
                downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorRed));

                // The failure stays visible for one second; then the button returns to the gold
                // download state and the model entry is cleared so a retry can start.
                final Handler handler = new Handler();
                handler.postDelayed(() -> {
                    downloadTextProgress.setVisibility(View.INVISIBLE);
                    filterDownloadStateText.setVisibility(View.VISIBLE);
                    filterDownloadStateText.setText(SpannedUtil.getBoldSpan(getActivity().getString(R.string.BUTTON_PRESET_STORE_PRESET_DOWNLOAD)));
                    downloadFilterButton.setBackgroundColor(getResources().getColor(R.color.colorGold));
                    downloadFilterButton.setEnabled(true);

                    FilterDownloadModel.getInstance().removeDownloadStateBuFilterId(filterId);
                    downloadFilterProgress.setProgress(100);
                }, 1000);

                break;
        }
    }

    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Offsets are chosen by the adapter's view type at this child's position.
            int position = parent.getChildAdapterPosition(view);
            int itemViewType = detailAdapter.getItemViewType(position);
            // Types 0 and 2 are inset by textDistance on both sides and type 1 by pictureDistance;
            // any other type keeps the zero offsets set by the super call.
            if (0 == itemViewType || 2 == itemViewType) {
                outRect.left = outRect.right = textDistance;
            } else if (1 == itemViewType) {
                outRect.left = outRect.right = pictureDistance;
            }
        }
    }
}
