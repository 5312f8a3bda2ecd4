/*
 * Lets the user pick a location from two lists. The nearby list, mEntityList, holds
 * reverse-geocode localities and cached point-of-interest pages from GlobalLocationManager; the
 * search list, mSearchEntityList, holds keyword results. Location work starts from onResume after
 * the permission check, and results return through mGlobalLocationListener. They are rebuilt into
 * the nearby list on the UI thread, and the base class handler then sets the state of the trailing
 * type-224 entry. Typed text runs a delayed keyword search, and later search pages are finished by
 * mSearchHandler. mCurrentLocName, mCurrentPlaceDetailAddress and mLBSPOIModel come from the
 * intent and decide which rows are flagged as the current choice.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.callbacks.ISearchPoisWithKeywordCallback;
import com.lanredor.academy.onetake.support.callbacks.NextPagePOISCallBack;
import com.lanredor.academy.onetake.support.callbacks.NextPageSearchPOISCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChooseLocClickEvent;
import com.lanredor.academy.onetake.support.events.GlobalLocationEvent;
import com.lanredor.academy.onetake.support.events.ReLocationEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.ColorUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.ChooseLocAdapter;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.ChooseLocEntity;
import com.lanredor.academy.onetake.ui.base.BaseRecyclerViewAppCompatActivity;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocActivity extends BaseRecyclerViewAppCompatActivity<ChooseLocEntity> implements NextPagePOISCallBack, TextWatcher, NextPageSearchPOISCallBack {

    /**
     * Intent extra keys read in getIntentData: the current location name, its detail address and a
     * serialized POI model.
     */
    public static final String ChooseLocIntent = "ChooseLocIntent";

    public static final String PlaceDetailAddressIntent = "PlaceDetailAddressIntent";

    public static final String LBSPoiModelIntent = "LBSPoiModelIntent";

    /**
     * Current location name. It is compared with the no-nearby-info and get-location strings to
     * decide whether a location is known, and replaced by the geocode preview string when one
     * arrives. equals is called on it directly in several places, so the intent must supply it.
     */
    String mCurrentLocName;

    /**
     * getIntentData maps a missing extra to the empty string, so this is never null afterwards.
     * Row flags compare it with equals, and locality rows are flagged only when TextUtil.isNull
     * holds for it.
     */
    String mCurrentPlaceDetailAddress = "";

    /**
     * POI passed in by the caller. When valid it is listed first among the POIs and flagged true,
     * and any later POI with the same name and an equal non-null detail address is skipped. A
     * type-3 GlobalLocationEvent clears it.
     */
    private BasePOIResponse.LBSPOIModel mLBSPOIModel;

    /**
     * Latest text of search_location_et, set in onTextChanged. Both the search-key path and the
     * search paging listener read it.
     */
    private String curSearchKeyword = "";

    /**
     * Duration in milliseconds of both slide animations between the title bar and the search bar.
     */
    private static final int AnimationDuration = 300;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;

    @InjectView(R.id.back_iv)
    ImageView back_btn_iv;

    @InjectView(R.id.search_icon_iv)
    ImageView search_icon_iv;

    @InjectView(R.id.search_nav_layout_rl)
    View search_nav_layout_rl;

    @InjectView(R.id.search_location_et)
    EditText search_location_et;

    @InjectView(R.id.clear_text_iv)
    ImageView clear_text_iv;

    @InjectView(R.id.location_no_data_anrtv)
    AvenirNextRegularTextView location_no_data_anrtv;

    @InjectView(R.id.search_location_no_data_anrtv)
    AvenirNextRegularTextView search_location_no_data_anrtv;

    @InjectView(R.id.searching_location_ll)
    View searching_location_ll;

    @InjectView(R.id.choose_loc_rv)
    RecyclerView choose_loc_rv;

    @InjectView(R.id.search_loc_rv)
    RecyclerView search_loc_rv;

    /**
     * These search fields mirror the base class's mAdapter, mLayoutManager and mEntityList.
     * initializeData creates them only when null, and initializeViews binds them to search_loc_rv.
     */
    protected BaseRecyclerAdapter mSearchAdapter;
    protected RecyclerView.LayoutManager mSearchLayoutManager;
    protected List<ChooseLocEntity> mSearchEntityList;
    /**
     * Paging listener for search_loc_rv. When it asks for more, the last search row becomes, or
     * gains, a type-224 entry in Loading state. The next page for curSearchKeyword is then
     * requested and arrives in nextPageSearchPoisCompletionBlock.
     */
    OnRecyclerViewScrollListener onSearchRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {

        @Override
        public void onLoadMore() {
            // When TextUtil.isValidate rejects the list, no entry is added, but the adapter is
            // still refreshed and the next page is still requested.
            if (TextUtil.isValidate(mSearchEntityList)) {
                // An existing trailing 224 entry is reused instead of appending a second one, so
                // the list never ends with two. Every footer update in this class follows the same
                // pattern.
                if (mSearchEntityList.get(mSearchEntityList.size() - 1).getViewType() == 224) {
                    mSearchEntityList.get(mSearchEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
                } else {
                    ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                    chooseLocEntity.setState(LoadingFooterView.State.Loading);
                    mSearchEntityList.add(chooseLocEntity);
                }
            }

            mSearchAdapter.notifyDataSetChanged();
            GlobalLocationManager.getInstance().getNextSearchPoisWithKeyword(curSearchKeyword, ChooseLocActivity.this);
        }

        @Override
        public void onState(LoadingFooterView.State state) {

        }
    };

    @Override
    protected int getCurrentMinTotalItemCount() {
        // The same 20 appears in the completion checks below, where a page or list shorter than 20
        // ends paging.
        return 20;
    }

    @Override
    protected void onRecyclerViewScrollState(LoadingFooterView.State state) {

    }

    protected static final int HANDLER_SEARCH_END_MSG = 514;

    protected static final int HANDLER_SEARCH_OVER_MSG = 515;

    /**
     * Called by mSearchHandler after it has already set the trailing entry and the views. Both
     * hooks only refresh the search adapter.
     */
    protected void HANDLER_SEARCH_END_MSG() {
        mSearchAdapter.notifyDataSetChanged();
    }

    protected void HANDLER_SEARCH_OVER_MSG() {
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Base class handler hook. It ensures the nearby list ends with a type-224 entry in Idle
     * state, then hides the no-data text and the search list. Hiding search_loc_rv here means
     * every nearby-list update also closes any shown search results.
     */
    @Override
    protected void HANDLER_IDLE_MSG() {
        if (TextUtil.isValidate(mEntityList)) {
            if (mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
                mEntityList.get(mEntityList.size() - 1).setState(LoadingFooterView.State.Idle);
            } else {
                ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                chooseLocEntity.setState(LoadingFooterView.State.Idle);
                mEntityList.add(chooseLocEntity);
            }
        }

        location_no_data_anrtv.setVisibility(View.GONE);
        search_loc_rv.setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as HANDLER_IDLE_MSG but with TheEnd. It is sent when a full page arrived and more
     * may follow.
     */
    @Override
    protected void HANDLER_END_MSG() {
        if (TextUtil.isValidate(mEntityList)) {
            if (mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
                mEntityList.get(mEntityList.size() - 1).setState(LoadingFooterView.State.TheEnd);
            } else {
                ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                chooseLocEntity.setState(LoadingFooterView.State.TheEnd);
                mEntityList.add(chooseLocEntity);
            }
        }

        location_no_data_anrtv.setVisibility(View.GONE);
        search_loc_rv.setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps with TheOver. It is sent when the manager reports the end, a page is short or
     * empty, or a request failed.
     */
    @Override
    protected void HANDLER_OVER_MSG() {
        if (TextUtil.isValidate(mEntityList)) {
            if (mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
                mEntityList.get(mEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
            } else {
                ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                chooseLocEntity.setState(LoadingFooterView.State.TheOver);
                mEntityList.add(chooseLocEntity);
            }
        }

        location_no_data_anrtv.setVisibility(View.GONE);
        search_loc_rv.setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the base scroll listener to load the next nearby page. It shows a Loading footer
     * first, then asks GlobalLocationManager for the page, which returns through
     * nextPagePoisCompletionBlock or nextPagePoisFailed.
     */
    @Override
    protected void onRecyclerViewScrollLoadMore() {
        if (TextUtil.isValidate(mEntityList)) {
            if (mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
                mEntityList.get(mEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
            } else {
                ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                chooseLocEntity.setState(LoadingFooterView.State.Loading);
                mEntityList.add(chooseLocEntity);
            }
        }

        mAdapter.notifyDataSetChanged();
        GlobalLocationManager.getInstance().getNextPagePoisWithCompletionBlock(this);
    }

    @Override
    public void nextPagePoisCompletionBlock(List<BasePOIResponse.LBSPOIModel> LBSPOIModelList) {
        // The trailing 224 entry is removed first, so new rows are appended after the real items
        // rather than after the footer.
        if (TextUtil.isValidate(mEntityList) && mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
            mEntityList.remove(mEntityList.size() - 1);
        }

        // mLBSPOIModel was already placed near the top by the list builders. This flag stops later
        // pages from repeating it.
        boolean isHaveLbsPoiModel = TextUtil.isValidate(mLBSPOIModel);
        if (TextUtil.isValidate(LBSPOIModelList)) {
            for (BasePOIResponse.LBSPOIModel lbspoiModel : LBSPOIModelList) {

                // Unnamed POIs are dropped because the name is dereferenced by equals below.
                if (null == lbspoiModel.lbs_place_name) {
                    continue;
                }

                if (isHaveLbsPoiModel) {
                    if (lbspoiModel.lbs_place_name.equals(mLBSPOIModel.lbs_place_name)) {
                        if (lbspoiModel.lbs_place_detailAddress != null &&
                                lbspoiModel.lbs_place_detailAddress.equals(mLBSPOIModel.lbs_place_detailAddress)) {
                            continue;
                        }
                    }
                }

                // The flag is true only when both name and detail address match the current
                // choice. For example, with current name "Park" and address "North gate", a POI
                // named "Park" at "South gate" gives false.
                mEntityList.add(new ChooseLocEntity(
                        lbspoiModel, lbspoiModel.lbs_place_name,
                        lbspoiModel.lbs_place_detailAddress,
                        2,
                        lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
            }
        }

        // The count is the raw page size before unnamed POIs are dropped. For example, a page of
        // 12 POIs ends paging even when the manager has not reported the end.
        if (GlobalLocationManager.getInstance().isGetPoisEnded() || TextUtil.isNull(LBSPOIModelList) || LBSPOIModelList.size() < 20) {
            // HANDLER_OVER_MSG and HANDLER_END_MSG are the base class's over and end messages. They
            // use the same numbers as HANDLER_SEARCH_OVER_MSG and HANDLER_SEARCH_END_MSG, but they
            // go to a different handler.
            getHandler().sendEmptyMessage(HANDLER_OVER_MSG);
        } else {
            // A full page leaves a fresh 224 entry at the end. HANDLER_END_MSG then finds it and
            // sets TheEnd instead of appending another.
            mEntityList.add(new ChooseLocEntity(224));
            getHandler().sendEmptyMessage(HANDLER_END_MSG);
        }

    }

    @Override
    public void nextPagePoisFailed() {
        LogUtil.d("location", "nextPagePoisFailed");
        ErrorMsgUtil.NetErrorTip(getActivity());
        getHandler().sendEmptyMessage(HANDLER_OVER_MSG);
    }

    @Override
    public void nextPageSearchPoisCompletionBlock(boolean isEnd, List<BasePOIResponse.LBSPOIModel> LBSPOIModelList) {
        if (TextUtil.isValidate(mSearchEntityList) && mSearchEntityList.get(mSearchEntityList.size() - 1).getViewType() == 224) {
            mSearchEntityList.remove(mSearchEntityList.size() - 1);
        }

        // Unlike the nearby list, search results are not deduplicated. Places without a name are
        // dropped, since equals would throw on them.
        if (TextUtil.isValidate(LBSPOIModelList)) {
            for (BasePOIResponse.LBSPOIModel lbspoiModel : LBSPOIModelList) {
                if (null == lbspoiModel.lbs_place_name) {
                    continue;
                }
                mSearchEntityList.add(new ChooseLocEntity(
                        lbspoiModel, lbspoiModel.lbs_place_name,
                        lbspoiModel.lbs_place_detailAddress,
                        2,
                        lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
            }
        }

        // This check uses the raw page size. search() and search(String) instead count
        // mSearchEntityList after unnamed POIs are dropped.
        if (isEnd || TextUtil.isNull(LBSPOIModelList) || LBSPOIModelList.size() < 20) {
            mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
        } else {
            mSearchEntityList.add(new ChooseLocEntity(224));
            mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_END_MSG);
        }

    }

    @Override
    public void nextPageSearchPoisFailed() {
        LogUtil.d("location", "nextPageSearchPoisFailed");
        ErrorMsgUtil.NetErrorTip(getActivity());
        mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
    }

    /**
     * Created with the no-argument Handler while the activity is built, so it runs on the main
     * thread's looper. Each message sets the trailing search entry state, hides the searching
     * indicator and shows the no-data text for an empty list. It then mirrors the state into the
     * scroll listener and refreshes the adapter.
     */
    Handler mSearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SEARCH_END_MSG:

                    if (TextUtil.isValidate(mSearchEntityList)) {
                        if (mSearchEntityList.get(mSearchEntityList.size() - 1).getViewType() == 224) {
                            mSearchEntityList.get(mSearchEntityList.size() - 1).setState(LoadingFooterView.State.TheEnd);
                        } else {
                            ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                            chooseLocEntity.setState(LoadingFooterView.State.TheEnd);
                            mSearchEntityList.add(chooseLocEntity);
                        }
                    }

                    searching_location_ll.setVisibility(View.GONE);

                    // A footer is appended whenever the list is non-empty, so size 0 here means
                    // the search produced no named POIs at all.
                    if (mSearchEntityList.size() == 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    }

                    onSearchRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);

                    HANDLER_SEARCH_END_MSG();
                    break;
                case HANDLER_SEARCH_OVER_MSG:

                    if (TextUtil.isValidate(mSearchEntityList)) {
                        if (mSearchEntityList.get(mSearchEntityList.size() - 1).getViewType() == 224) {
                            mSearchEntityList.get(mSearchEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            ChooseLocEntity chooseLocEntity = new ChooseLocEntity(224);
                            chooseLocEntity.setState(LoadingFooterView.State.TheOver);
                            mSearchEntityList.add(chooseLocEntity);
                        }
                    }

                    searching_location_ll.setVisibility(View.GONE);

                    if (mSearchEntityList.size() == 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    }

                    onSearchRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);

                    HANDLER_SEARCH_OVER_MSG();
                    break;
            }
        }
    };

    /**
     * Set once a permission result has been handled, so onResume stops requesting. The settings
     * button in the denial dialog resets it, so the check runs again when the user returns.
     */
    private boolean requestedPermission = false;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 102;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        mCurrentLocName = intent.getStringExtra(ChooseLocIntent);
        mCurrentPlaceDetailAddress = intent.getStringExtra(PlaceDetailAddressIntent);
        if (mCurrentPlaceDetailAddress == null) {
            mCurrentPlaceDetailAddress = "";
        }
        // getSerializableExtra gives null when the extra is absent, leaving mLBSPOIModel null and
        // no POI pinned at the top.
        mLBSPOIModel = (BasePOIResponse.LBSPOIModel) intent.getSerializableExtra(LBSPoiModelIntent);
    }

    @Override
    protected void setContentView() {
        // The layout must be set before ButterKnife.inject so the required ids can be found. The
        // EventBus registration here is paired with the unregister in onDestroy.
        setContentView(R.layout.activity_choose_loc);
        App.RegisterEventBus(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {

        processInitChooseLocData();

        if (null == mAdapter) {
            mAdapter = new ChooseLocAdapter(getActivity(), mEntityList, true);
        }

        if (null == mLayoutManager) {
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        if (null == mSearchEntityList) {
            mSearchEntityList = new ArrayList<>();
        }

        if (null == mSearchAdapter) {
            mSearchAdapter = new ChooseLocAdapter(getActivity(), mSearchEntityList, true);
        }

        if (null == mSearchLayoutManager) {
            mSearchLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

    }

    //开始初始化数据
    private void processInitChooseLocData() {
        // Rebuilds mEntityList in this order: the type-204 invisible-location row and a 206 entry.
        // Then, only when a location is known: localities followed by another 206, mLBSPOIModel,
        // the cached POIs and a trailing 224 entry. Clearing reuses the same list object the
        // adapter was given.
        if (null == mEntityList) {
            mEntityList = new ArrayList<>();
        } else {
            mEntityList.clear();
        }

        ChooseLocEntity invisibleLocInfoEntity = new ChooseLocEntity(204, 0);
        invisibleLocInfoEntity.setLocLabel(getString(R.string.BUTTON_INVISIBLE_LOCATION));
        invisibleLocInfoEntity.setLocSubLabel(getString(R.string.TEXT_INVISIBLE_LOCATION));
        // The invisible-location row is flagged when mCurrentLocName equals its label.
        invisibleLocInfoEntity.setPin(invisibleLocInfoEntity.getLocLabel().equals(mCurrentLocName));

        mEntityList.add(invisibleLocInfoEntity);

        mEntityList.add(new ChooseLocEntity(206));

        //定位成功
        if (!mCurrentLocName.equals(getString(R.string.TEXT_NO_NEARBY_INFO)) && !mCurrentLocName.equals(getActivity().getString(R.string.BUTTON_GET_LOCATION_INFO))) {
            // Reached only when mCurrentLocName is neither the no-nearby-info text nor the
            // get-location prompt.
            BaseReGeocodeResponse.LBSReGeocodeResult oneTakeReGeocodeRes = GlobalLocationManager.getInstance().getLBSReGeocodeResult();
            if (null != oneTakeReGeocodeRes && TextUtil.isValidate(oneTakeReGeocodeRes.getNew_lbs_locality_names())) {

                for (String[] strArray : oneTakeReGeocodeRes.getNew_lbs_locality_names()) {
                    // Each locality array is read at indexes 0 to 3, so every array must hold at
                    // least four strings. A locality row is flagged only when TextUtil.isNull
                    // holds for the detail address and index 0 equals mCurrentLocName.
                    mEntityList.add(new ChooseLocEntity(strArray[0], strArray[1], 1, TextUtil.isNull(mCurrentPlaceDetailAddress) && (strArray[0].equals(mCurrentLocName))).setLocality(strArray[3], strArray[2]));
                }

                mEntityList.add(new ChooseLocEntity(206));
            }

            boolean isAddMLBSPoiModel = false;
            if (TextUtil.isValidate(mLBSPOIModel)) {
                // The caller's POI always comes first among the POIs and is always flagged true.
                mEntityList.add(new ChooseLocEntity(
                        mLBSPOIModel, mLBSPOIModel.lbs_place_name,
                        mLBSPOIModel.lbs_place_detailAddress,
                        2, true));
                isAddMLBSPoiModel = true;
            }

            // POIs already cached by the manager. When there are none, a POI request is started
            // instead, and no trailing 224 entry is added.
            List<BasePOIResponse.LBSPOIModel> lbspoiModels = GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList();
            if (TextUtil.isValidate(lbspoiModels)) {
                for (BasePOIResponse.LBSPOIModel lbspoiModel : lbspoiModels) {
                    if (null == lbspoiModel.lbs_place_name) {
                        continue;
                    }

                    if (isAddMLBSPoiModel) {
                        // A POI is skipped only when its name and its non-null detail address both
                        // equal mLBSPOIModel's. A POI with the same name but a null or different
                        // address is kept.
                        if (lbspoiModel.lbs_place_name.equals(mLBSPOIModel.lbs_place_name)) {
                            if (lbspoiModel.lbs_place_detailAddress != null &&
                                    lbspoiModel.lbs_place_detailAddress.equals(mLBSPOIModel.lbs_place_detailAddress)) {
                                continue;
                            }
                        }
                    }

                    mEntityList.add(new ChooseLocEntity(
                            lbspoiModel, lbspoiModel.lbs_place_name,
                            lbspoiModel.lbs_place_detailAddress,
                            2,
                            lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                    (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
                }
                // This footer is added regardless of count. initializeViews later marks it TheOver
                // when paging is over or the list has fewer than 20 entries.
                mEntityList.add(new ChooseLocEntity(224));
            } else {
                GlobalLocationManager.getInstance().startPOIForChooseLocActivity();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Clearing the manager's listener stops location callbacks from reaching this activity
        // while paused. restartLocation and refreshLocationForDistance attach it again.
        App.onActivityPausePenaltyArea(getActivity());
        GlobalLocationManager.getInstance().setGlobalLocationListener(null);
        super.onPause();
        MobclickAgent.onPageEnd(ChooseLocActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initializeViews() {
        //返回按钮
        back_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The back icon is tinted white and darkens on touch through ColorFilterUtil.
        TintColorUtil.tintDrawable(this, back_btn_iv, R.color.colorWhite);

        // Needs the adapters, layout managers and search list from initializeData to be set before
        // it runs.
        TintColorUtil.tintDrawable(this, search_icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(this, clear_text_iv, R.color.colorWhite);

        // Hint text is white at 70 percent alpha.
        search_location_et.setHintTextColor(ColorUtil.colorWithAlphaComponent(Color.WHITE, 0.7f));

        //搜索
        search_loc_rv.setHasFixedSize(true);
        search_loc_rv.setLayoutManager(mSearchLayoutManager);
        search_loc_rv.setAdapter(mSearchAdapter);

        // Search paging starts from 20 items, matching the page size used by the search completion
        // checks.
        onSearchRecyclerViewScrollListener.setCurrentTotalItemCount(20);
        search_loc_rv.addOnScrollListener(onSearchRecyclerViewScrollListener);

        //地点
        //无动画
        ((SimpleItemAnimator) choose_loc_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast above must run before this line, because once the animator is null
        // getItemAnimator returns null.
        choose_loc_rv.setItemAnimator(null);

        choose_loc_rv.setHasFixedSize(true);
        choose_loc_rv.setLayoutManager(mLayoutManager);
        choose_loc_rv.setAdapter(mAdapter);

        // With paging over or fewer than 20 rows, the listener and any trailing 224 entry are set
        // to TheOver up front. For example, 204, 206, one locality, 206, six POIs and a footer
        // make 11 rows, which stops paging.
        if (GlobalLocationManager.getInstance().isGetPoisEnded() || mEntityList.size() < 20) {
            getOnRecyclerViewScrollListener().setLoadingFooterViewState(LoadingFooterView.State.TheOver);

            if (TextUtil.isValidate(mEntityList)) {
                if (mEntityList.get(mEntityList.size() - 1).getViewType() == 224) {
                    mEntityList.get(mEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                }
            }
        }

        choose_loc_rv.addOnScrollListener(getOnRecyclerViewScrollListener());

        search_location_et.addTextChangedListener(this);

        // Only the keyboard search key on key-down runs search() and consumes the event; other
        // keys fall through to the EditText.
        search_location_et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
                return true;
            }
            return false;
        });

        ChooseLocActivity activity = this;
        // Every layout pass of the root re-measures the visible window and resizes search_loc_rv
        // to fit above the keyboard.
        findViewById(R.id.root_layout_rl).getViewTreeObserver().addOnGlobalLayoutListener(() -> activity.checkHeightDifference());

        // Shared by both paging listeners. A scroll step of more than 20 pixels hides the cursor
        // and keyboard, and with empty search text it also slides the search bar away.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > 20) {
                    search_location_et.setCursorVisible(false);
                    InputMethodManagerUtil.hideSoftInput(getActivity());
                    if (search_location_et.length() == 0) {
                        searchLayoutAnimationEnd();
                    }
                }
            }
        };

        onSearchRecyclerViewScrollListener.setOnScrollListener(onScrollListener);
        getOnRecyclerViewScrollListener().setOnScrollListener(onScrollListener);

        // The action passed to ListenerUtil hides the cursor and keyboard for touches on the
        // search list.
        search_loc_rv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            search_location_et.setCursorVisible(false);
            InputMethodManagerUtil.hideSoftInput(getActivity());
        }));

        // With no cached POIs, the status row is shown and GlobalLocationEvent drives further
        // updates. With fewer than 10 cached POIs, a point-based refresh is started.
        if (TextUtil.isNull(GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList())) {
            isProcessChooseLocStatus = true;
            processChooseLocStatus();
        } else {
            if (GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList().size() < 10) {
                restartLocation(true);
            }
        }

        // The retry button takes a new fix when no point is known, otherwise it re-queries with
        // the known point. It then updates the status row from the manager's status.
        mAdapter.setRetryLocListener(v -> {
            if (GlobalLocationManager.getInstance().getPointUsedToGetLBS() == null)
                GlobalLocationManager.getInstance().startLocationForChooseLoc();
            else
                GlobalLocationManager.getInstance().startUpdatingLocationAndGetLBSInfo();
            processChooseLocStatus();
        });
    }

    /**
     * True while the status row is shown and GlobalLocationEvent should be handled. It is cleared
     * once POIs arrive.
     */
    private boolean isProcessChooseLocStatus = false;

    /**
     * Type 1 with POIs removes the status row and rebuilds the list, and type 1 without POIs
     * updates the status row. Type 2 shows a network tip and updates the status row. Type 3 only
     * adopts the geocode preview as the current name and clears the detail address and
     * mLBSPOIModel, without touching any rows.
     */
    public void onEventMainThread(GlobalLocationEvent globalLocationEvent) {
        if (isProcessChooseLocStatus) {
            if (globalLocationEvent.getType() == 1) {
                if (TextUtil.isNull(GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList())) {
                    processChooseLocStatus();
                } else {
                    isProcessChooseLocStatus = false;
                    processAdapterLastData(3);
                    processInitChooseLocData();
                    mAdapter.notifyDataSetChanged();
                    // Fewer than 10 POIs starts a point-based refresh, which also arms one extra
                    // refresh after the next rebuild.
                    if (GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList().size() < 10) {
                        restartLocation(true);
                    }
                }
            } else if (globalLocationEvent.getType() == 2) {
                LogUtil.d("location", "Failed_TYPE");
                ErrorMsgUtil.NetErrorTip(getActivity());
                processChooseLocStatus();
            } else if (globalLocationEvent.getType() == 3) {

                final BaseReGeocodeResponse.LBSReGeocodeResult tempLBSReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();

                if (tempLBSReGeocodeResult != null) {
                    String previewStr = tempLBSReGeocodeResult.getPreviewStr();
                    if (TextUtil.isValidate(previewStr)) {
                        mCurrentLocName = previewStr;
                    }
                }
                mCurrentPlaceDetailAddress = "";
                mLBSPOIModel = null;
            }
        }
    }

    void processChooseLocStatus() {
        // Maps the manager status to a row status: 1 to 1, 2 to 2, 3 to 4. Row status 3 is not
        // used because processAdapterLastData treats 3 as a removal. Any other manager status
        // changes nothing.
        int currentStatus = GlobalLocationManager.getInstance().getCurStatus();
        switch (currentStatus) {
            case 1:
                processAdapterLastData(1);
                break;
            case 2:
                processAdapterLastData(2);
                break;
            case 3:
                processAdapterLastData(4);
                break;
        }
    }

    /**
     * Keeps at most one trailing 234 entry. Status 3 removes it, other values update it or append
     * a new one. An empty list is left untouched and the adapter is not refreshed.
     */
    void processAdapterLastData(int status) {
        if (mEntityList == null) {
            mEntityList = new ArrayList<>();
        }

        if (mEntityList.size() > 0) {
            ChooseLocEntity chooseLocEntity = mEntityList.get(mEntityList.size() - 1);
            if (chooseLocEntity.getViewType() == 234) {
                if (status == 3) {
                    mEntityList.remove(mEntityList.size() - 1);
                } else {
                    chooseLocEntity.setChooseLocStatus(status);
                }
            } else if (status != 3) {
                ChooseLocEntity chooseLocProcessEntity = new ChooseLocEntity(234);
                chooseLocProcessEntity.setChooseLocStatus(status);
                mEntityList.add(chooseLocProcessEntity);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    void searchLayoutAnimationStart() {
        // Slides the search bar in from the right while the title bar slides out to the left. It
        // returns at once when the search bar already shows, so repeated taps do not restart it.
        // For example, on a 1080 px wide screen the search bar moves from translationX 1080 to 0
        // and the title bar from 0 to -1080.
        if (search_nav_layout_rl.getVisibility() == View.VISIBLE) {
            return;
        }

        int width = DensityUtil.getMetricsWidth(getActivity());
        PropertyValuesHolder searchLayerPvhX = PropertyValuesHolder.ofFloat("translationX", width, 0);
        PropertyValuesHolder navLayerPvhX = PropertyValuesHolder.ofFloat("translationX", 0, -width);

        ObjectAnimator searchAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, searchLayerPvhX).setDuration(AnimationDuration);
        ObjectAnimator navAnimator = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, navLayerPvhX).setDuration(AnimationDuration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(searchAnimator, navAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The search bar is made visible at the start so it can be seen while sliding in.
                search_nav_layout_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The title bar is hidden only at the end, and focus, cursor and keyboard follow
                // once the search bar is in place.
                nav_layout_rl.setVisibility(View.GONE);
                search_location_et.requestFocus();
                search_location_et.setCursorVisible(true);
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        });
        animatorSet.start();
    }

    void searchLayoutAnimationEnd() {
        // Reverses searchLayoutAnimationStart. It returns at once when the title bar already
        // shows.
        if (nav_layout_rl.getVisibility() == View.VISIBLE) {
            return;
        }

        int width = DensityUtil.getMetricsWidth(getActivity());
        PropertyValuesHolder searchLayerPvhX = PropertyValuesHolder.ofFloat("translationX", 0, width);
        PropertyValuesHolder navLayerPvhX = PropertyValuesHolder.ofFloat("translationX", -width, 0);

        ObjectAnimator searchAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, searchLayerPvhX).setDuration(AnimationDuration);
        ObjectAnimator navAnimator = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, navLayerPvhX).setDuration(AnimationDuration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(searchAnimator, navAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nav_layout_rl.setVisibility(View.VISIBLE);
                InputMethodManagerUtil.hideSoftInput(getActivity());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                search_nav_layout_rl.setVisibility(View.GONE);
                // Clearing fires onTextChanged with empty text, which hides the searching
                // indicator, the search list and the clear button.
                search_location_et.getText().clear();
            }
        });
        animatorSet.start();
    }

    @OnClick(R.id.back_iv)
    void back_btn_iv_click(View v) {
        onBack();
    }

    @OnClick(R.id.search_icon_iv)
    void search_icon_iv_click(View v) {
        searchLayoutAnimationStart();
    }

    @OnClick(R.id.cancel_btn_amtv)
    void cancel_btn_amtv_click(View v) {
        searchLayoutAnimationEnd();
    }

    @OnClick(R.id.clear_text_iv)
    void clear_text_iv_click(View v) {
        // Fires onTextChanged with empty text but keeps the search bar open.
        search_location_et.getText().clear();
    }

    @OnTouch(R.id.search_location_et)
    boolean search_location_et_touch(View v, MotionEvent event) {
        // The cursor is shown on finger-up, and false is returned so the EditText still handles
        // the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(search_location_et, true);
        }
        return false;
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(ChooseLocActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        //动态申请权限
        if (!requestedPermission) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                initLocation();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION_CODE);
                } else {
                    initLocation();
                }
            }
        }
    }

    private void initLocation() {
        // Starts location work only when no location is known yet. With no point it takes a fresh
        // fix; otherwise it refreshes from the existing point and arms the extra distance refresh.
        if (mCurrentLocName.equals(getActivity().getString(R.string.TEXT_NO_NEARBY_INFO)) || mCurrentLocName.equals(getActivity().getString(R.string.BUTTON_GET_LOCATION_INFO))) {
            if (null == GlobalLocationManager.getInstance().getPointUsedToGetLBS()) {
                restartLocation();
            } else {
                restartLocation(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result after a request is handled. A denial shows a non-cancelable
        // dialog: its negative button closes this screen, and its positive one opens this app's
        // settings page and re-arms the check for the next onResume.
        if (!requestedPermission) {
            requestedPermission = true;
            if (requestCode == REQUEST_PERMISSION_LOCATION_CODE) {
                // An empty grantResults array counts as denied.
                boolean havePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!havePermission) {
                    new IOSAlertDialog(getActivity()).builder()
                            .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_LOCATION))
                            .setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_LOCATION))
                            .setCancelable(false)
                            .setNegativeButton(view -> {
                                onBack();
                            })
                            .setPositiveButton(view -> {
                                requestedPermission = false;
                                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(mIntent);
                            }).show();
                } else {
                    initLocation();
                }
            }
        }
    }


    public void restartLocation() {
        // Takes a fresh location fix and disarms the extra distance refresh.
        restartLocation(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Attached by restartLocation and refreshLocationForDistance, and cleared in onPause. Each
     * callback runs its work through runOnUiThread before touching views or lists. Both success
     * callbacks go to dealReGeicideResponseData.
     */
    GlobalLocationManager.GlobalLocationListener mGlobalLocationListener = new GlobalLocationManager.GlobalLocationListener() {

        @Override
        public void reGeoCodingDone(int locatingStatus) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealReGeicideResponseData(locatingStatus);
                    }
                });
        }

        @Override
        public void reGeoCodingFailed() {
            LogUtil.d("location", "reGeoCodingFailed");
            ErrorMsgUtil.NetErrorTip(getActivity());
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    // Size 2 or less means only the type-204 row and the first 206 entry are
                    // present. The no-data text therefore appears only when no locality or POI was
                    // listed.
                    if (mEntityList.size() <= 2) {
                        location_no_data_anrtv.setVisibility(View.VISIBLE);
                    }
                });
        }

        @Override
        public void POIDone(int locatingStatus) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealReGeicideResponseData(locatingStatus);
                    }
                });
        }

        @Override
        public void POIfailed() {

        }
    };

    /**
     * Last non-null reverse-geocode result seen by dealReGeicideResponseData. It is used when a
     * later status-2 pass finds the manager's result null.
     */
    private BaseReGeocodeResponse.LBSReGeocodeResult cacheLbsReGeocodeResult;

    private void dealReGeicideResponseData(int locatingStatus) {
        // Only status 2 does anything. It rebuilds mEntityList like processInitChooseLocData but
        // without first checking mCurrentLocName, then applies the page-end rule and the distance
        // refresh.
        switch (locatingStatus) {
            case 2: {
                LogUtil.d("dealReGeicideResponseData", "status : " + locatingStatus);

                BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GlobalLocationManager.getInstance().getLBSReGeocodeResult();

                mEntityList.clear();

                ChooseLocEntity invisibleLocInfoEntity = new ChooseLocEntity(204, 0);
                invisibleLocInfoEntity.setLocLabel(getActivity().getString(R.string.BUTTON_INVISIBLE_LOCATION));
                invisibleLocInfoEntity.setLocSubLabel(getActivity().getString(R.string.TEXT_INVISIBLE_LOCATION));
                invisibleLocInfoEntity.setPin(invisibleLocInfoEntity.getLocLabel().equals(mCurrentLocName));

                mEntityList.add(invisibleLocInfoEntity);
                mEntityList.add(new ChooseLocEntity(206));

                if (null != lbsReGeocodeResult) {
                    LogUtil.d("dealReGeicideResponseData", "lbsReGeocodeResult != null : status " + locatingStatus);
                    cacheLbsReGeocodeResult = lbsReGeocodeResult;
                    // While the name is still the no-nearby-info text, it is replaced by the
                    // geocode preview and the detail address is cleared. A ReLocationEvent is
                    // posted to other subscribers.
                    if (mCurrentLocName.equals(getActivity().getString(R.string.TEXT_NO_NEARBY_INFO))) {
                        LogUtil.d("dealReGeicideResponseData", "equals : status" + locatingStatus);
                        mCurrentPlaceDetailAddress = "";
                        EventBus.getDefault().post(new ReLocationEvent());
                        final String tempName = lbsReGeocodeResult.getPreviewStr();
                        if (TextUtil.isValidate(tempName)) {
                            mCurrentLocName = tempName;
                        }
                    }

                    if (TextUtil.isValidate(lbsReGeocodeResult.getNew_lbs_locality_names())) {
                        LogUtil.d("dealReGeicideResponseData", "TextUtil.isValidate(lbsReGeocodeResult.getLBSLocalityNames()) : status" + locatingStatus);
                        for (String[] strArray : lbsReGeocodeResult.getNew_lbs_locality_names()) {
                            mEntityList.add(new ChooseLocEntity(strArray[0], strArray[1], 1, TextUtil.isNull(mCurrentPlaceDetailAddress) && (strArray[0].equals(mCurrentLocName))).setLocality(strArray[3], strArray[2]));
                        }
                    }

                    mEntityList.add(new ChooseLocEntity(206));
                }

                // The cached fallback reads getLBSLocalityNames, plain strings given an empty
                // detail, instead of the four-string arrays used above.
                if (null == lbsReGeocodeResult && null != cacheLbsReGeocodeResult) {

                    if (mCurrentLocName.equals(getActivity().getString(R.string.TEXT_NO_NEARBY_INFO))) {
                        mCurrentPlaceDetailAddress = "";
                        EventBus.getDefault().post(new ReLocationEvent());
                        final String tempName = cacheLbsReGeocodeResult.getPreviewStr();
                        if (TextUtil.isValidate(tempName)) {
                            mCurrentLocName = tempName;
                        }
                    }

                    if (TextUtil.isValidate(cacheLbsReGeocodeResult.getLBSLocalityNames())) {
                        for (String str : cacheLbsReGeocodeResult.getLBSLocalityNames()) {
                            mEntityList.add(new ChooseLocEntity(str, "", 1, TextUtil.isNull(mCurrentPlaceDetailAddress) && str.equals(mCurrentLocName)));
                        }
                    }

                    mEntityList.add(new ChooseLocEntity(206));
                }

                boolean isAddMLBSPoiModel = false;
                if (TextUtil.isValidate(mLBSPOIModel)) {
                    mEntityList.add(new ChooseLocEntity(
                            mLBSPOIModel, mLBSPOIModel.lbs_place_name,
                            mLBSPOIModel.lbs_place_detailAddress,
                            2, true));
                    isAddMLBSPoiModel = true;
                }

                List<BasePOIResponse.LBSPOIModel> lbspoiModels = GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList();
                if (TextUtil.isValidate(lbspoiModels)) {
                    for (BasePOIResponse.LBSPOIModel lbspoiModel : lbspoiModels) {

                        if (null == lbspoiModel.lbs_place_name) {
                            continue;
                        }

                        if (isAddMLBSPoiModel) {
                            if (lbspoiModel.lbs_place_name.equals(mLBSPOIModel.lbs_place_name)) {
                                if (lbspoiModel.lbs_place_detailAddress != null &&
                                        lbspoiModel.lbs_place_detailAddress.equals(mLBSPOIModel.lbs_place_detailAddress)) {
                                    continue;
                                }
                            }
                        }

                        mEntityList.add(new ChooseLocEntity(
                                lbspoiModel, lbspoiModel.lbs_place_name,
                                lbspoiModel.lbs_place_detailAddress,
                                2,
                                lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                        (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
                    }
                }

                // Same page-end rule as nextPagePoisCompletionBlock: a cached list of 20 or more
                // POIs gets a fresh 224 entry, which HANDLER_END_MSG marks TheEnd.
                if (GlobalLocationManager.getInstance().isGetPoisEnded() || TextUtil.isNull(lbspoiModels) || lbspoiModels.size() < 20) {
                    getHandler().sendEmptyMessage(HANDLER_OVER_MSG);
                } else {
                    mEntityList.add(new ChooseLocEntity(224));
                    getHandler().sendEmptyMessage(HANDLER_END_MSG);
                }

                refreshLocationForDistance();
            }
            break;
        }
    }

    /**
     * Set by restartLocation(boolean). When true, one extra point-based refresh runs after the
     * next status-2 rebuild, and the flag then clears itself.
     */
    private boolean isAgainRefreshForDistance = false;

    private void refreshLocationForDistance() {
        // All of these must hold: the flag is set, a point is known, and some but fewer than 10
        // POIs are cached. The point must also not be 0,0; any nonzero coordinate passes, for
        // example latitude 0 and longitude 12.
        if (isAgainRefreshForDistance && TextUtil.isValidate(GlobalLocationManager.getInstance().getPointUsedToGetLBS())
                && TextUtil.isValidate(GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList())
                && GlobalLocationManager.getInstance().getAllPoisLBSPOIModelList().size() < 10
                && (GlobalLocationManager.getInstance().getPointUsedToGetLBS().getLatitude() != 0
                || GlobalLocationManager.getInstance().getPointUsedToGetLBS().getLongitude() != 0)) {
            isAgainRefreshForDistance = false;
            GlobalLocationManager.getInstance().setGlobalLocationListener(mGlobalLocationListener);
            GlobalLocationManager.getInstance().startUpdatingLocationAndGetLBSInfo(GlobalLocationManager.getInstance().getPointUsedToGetLBS(), true);
        }
    }

    //获取定位
    public void restartLocation(boolean isAgainRefreshForDistance) {
        // The listener is attached before any request so its callbacks reach
        // dealReGeicideResponseData. With true and no usable point, nothing is started, but the
        // flag still stays set.
        location_no_data_anrtv.setVisibility(View.GONE);

        this.isAgainRefreshForDistance = isAgainRefreshForDistance;
        GlobalLocationManager.getInstance().setGlobalLocationListener(mGlobalLocationListener);
        if (isAgainRefreshForDistance) {
            if (TextUtil.isValidate(GlobalLocationManager.getInstance().getPointUsedToGetLBS()) && (GlobalLocationManager.getInstance().getPointUsedToGetLBS().getLatitude() != 0
                    || GlobalLocationManager.getInstance().getPointUsedToGetLBS().getLongitude() != 0)) {
                GlobalLocationManager.getInstance().startUpdatingLocationAndGetLBSInfo(GlobalLocationManager.getInstance().getPointUsedToGetLBS(), true);
            }
        } else {
            GlobalLocationManager.getInstance().startLocationForChooseLoc();
        }
    }

    /**
     * 检查键盘是否弹出
     */
    private void checkHeightDifference() {

        // heightDifference is what the keyboard and bars hide, so recommend_height equals the
        // visible frame height, and the search list gets that minus 63 dp. For example, root 1920
        // px with a visible frame from 0 to 1100 gives a difference of 820 and a list height of
        // 1100 minus dip2px(63).
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        findViewById(R.id.root_layout_rl).getWindowVisibleDisplayFrame(r);
        final int screenHeight = findViewById(R.id.root_layout_rl).getRootView().getHeight();
        final int heightDifference = screenHeight - (r.bottom - r.top);

        final int recommend_height = screenHeight - heightDifference;

        search_loc_rv.getLayoutParams().height = recommend_height - DensityUtil.dip2px(63);

        findViewById(R.id.root_layout_rl).requestLayout();

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the title bar shows; with the search bar open it slides
        // the search bar away instead.
        if (nav_layout_rl.getVisibility() == View.VISIBLE) {
            this.finish();
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        } else {
            searchLayoutAnimationEnd();
        }
    }

    public void onBack() {
        // Finishes with the app's slide-back transition. The back icon, the permission dialog and
        // ChooseLocClickEvent all use it.
        this.finish();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every non-empty change clears the results and starts a delayed search. Empty text hides
        // the search views but leaves mSearchEntityList as it was.
        curSearchKeyword = s.toString();

        search_location_no_data_anrtv.setVisibility(View.GONE);

        if (curSearchKeyword.length() > 0) {
            mSearchEntityList.clear();
            searching_location_ll.setVisibility(View.VISIBLE);
            search_loc_rv.setVisibility(View.VISIBLE);

            clear_text_iv.setVisibility(View.VISIBLE);

            search(curSearchKeyword);
        } else {

            searching_location_ll.setVisibility(View.GONE);
            search_loc_rv.setVisibility(View.GONE);

            clear_text_iv.setVisibility(View.GONE);
        }
    }

    public void search(String keyWord) {
        // Waits 500 ms and searches only if the field still holds keyWord. Typing "caf" then
        // "cafe" within 500 ms sends one request, for "cafe". The reply is applied only if the
        // text still matches, so replies for older text are dropped.
        new Handler().postDelayed(() -> {
            if (search_location_et.getText().toString().equals(keyWord)) {

                GlobalLocationManager.getInstance().searchPoisWithKeyword(keyWord, new ISearchPoisWithKeywordCallback() {
                    @Override
                    public void done(boolean isEnd, List<BasePOIResponse.LBSPOIModel> lbspoiModels) {
                        if (search_location_et.getText().toString().equals(keyWord)) {
                            mSearchEntityList.clear();

                            if (TextUtil.isValidate(lbspoiModels)) {
                                for (BasePOIResponse.LBSPOIModel lbspoiModel : lbspoiModels) {
                                    if (null == lbspoiModel.lbs_place_name) {
                                        continue;
                                    }
                                    mSearchEntityList.add(new ChooseLocEntity(
                                            lbspoiModel, lbspoiModel.lbs_place_name,
                                            lbspoiModel.lbs_place_detailAddress,
                                            2,
                                            lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                                    (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
                                }
                            }

                            // This counts rows after unnamed POIs are dropped. For example, 20
                            // returned with one unnamed gives 19 rows and ends paging.
                            if (isEnd || mSearchEntityList.size() < 20) {
                                mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
                            } else {
                                mSearchEntityList.add(new ChooseLocEntity(224));
                                mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_END_MSG);
                            }
                        }
                    }

                    @Override
                    public void searchPoisFailed() {
                        LogUtil.d("location", "searchPoisFailed");
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
                    }
                });
            }
        }, 500);
    }

    public void search() {
        // The search-key path runs at once without the delay or the text-match checks, so its
        // reply is applied even if the text changed meanwhile. It does nothing when
        // TextUtil.isNull holds for the keyword.
        if(TextUtil.isNull(curSearchKeyword)){
            return ;
        }
        searching_location_ll.setVisibility(View.VISIBLE);

        //点击键盘搜索按钮
        GlobalLocationManager.getInstance().searchPoisWithKeyword(curSearchKeyword, new ISearchPoisWithKeywordCallback() {
            @Override
            public void done(boolean isEnd, List<BasePOIResponse.LBSPOIModel> lbspoiModels) {
                mSearchEntityList.clear();

                if (TextUtil.isValidate(lbspoiModels)) {
                    for (BasePOIResponse.LBSPOIModel lbspoiModel : lbspoiModels) {
                        if (null == lbspoiModel.lbs_place_name) {
                            continue;
                        }
                        mSearchEntityList.add(new ChooseLocEntity(
                                lbspoiModel, lbspoiModel.lbs_place_name,
                                lbspoiModel.lbs_place_detailAddress,
                                2,
                                lbspoiModel.lbs_place_name.equals(mCurrentLocName) &&
                                        (mCurrentPlaceDetailAddress.equals(lbspoiModel.lbs_place_detailAddress))));
                    }
                }

                if (isEnd || mSearchEntityList.size() < 20) {
                    mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
                } else {
                    mSearchEntityList.add(new ChooseLocEntity(224));
                    mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_END_MSG);
                }
            }

            @Override
            public void searchPoisFailed() {
                LogUtil.d("location", "searchPoisFailed");
                ErrorMsgUtil.NetErrorTip(getActivity());
                mSearchHandler.sendEmptyMessage(HANDLER_SEARCH_OVER_MSG);
            }
        });
    }

    public void onEventMainThread(ChooseLocClickEvent event) {
        // Any ChooseLocClickEvent received while registered closes this screen.
        onBack();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setContentView.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    final Activity getActivity() {
        // Lets the inner listeners reach the activity without a qualified this.
        return this;
    }

}
