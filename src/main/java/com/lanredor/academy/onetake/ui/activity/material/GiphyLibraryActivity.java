/*
 * Shows a two-column grid of Giphy library elements with a row of hot-search words, and offers a
 * search bar that slides over the navigation bar. loadData fetches the library for the current
 * locale and refills the shared model list. It also rebuilds favs, the keywords of the "fav"
 * entries. Tapping a hot word or submitting a search opens the result activity and passes favs
 * along. GiphyFavEvent updates both the model list and favs, and FinishActivityMessageEvent closes
 * the activity. The views are only available after the inject call in setContentView, so
 * initializeData and initializeViews rely on it having run.
 */
package com.lanredor.academy.onetake.ui.activity.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyElementModel;
import com.lanredor.academy.onetake.bean.giphy.GiphyHotSearchModel;
import com.lanredor.academy.onetake.bean.giphy.GiphyLibraryResponse;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.DismissEntranceEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.GiphyFavEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.GiphyElementAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.viewGroup.FlowLayout2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GiphyLibraryActivity extends AbstractAppCompatActivity {
    //UI
    ImageView back_iv;
    ImageView search_icon_iv;
    RelativeLayout search_nav_layout_rl;
    RelativeLayout nav_layout_rl;
    AvenirNextRegularEditText search_field_text_et;
    AvenirNextRegularTextView cancel_btn_amtv;
    NestedRecyclerView giphy_photos_list_rlv;
    RelativeLayout giphy_search_photo_rl;
    RelativeLayout root_rl;
    RelativeLayout nav_bar_rl;
    View loading_cpb;
    ImageView retry_btn_iv;
    ImageView clear_text_iv;
    FlowLayout2 giphy_flow_layout;

    /**
     * This is the same list instance the adapter reads. It is mutated in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<GiphyElementModel> mGiphyElementModels;
    private GiphyElementAdapter mGiphyElementAdapter;
    private GridLayoutManager mGridLayoutManager;
    private ItemSpaceDecoration mItemSpaceDecoration;
    private SpanSize mSpanSize;
    private static final int SHOW_FLAG = -1;
    private static final long AnimationDuration = 200L;
    /**
     * These values tag where a search word came from when the result activity is opened. This
     * class passes WORD_FROM_HOTWORD for hot-word taps and WORD_FROM_SEARCH for typed searches.
     */
    public static final int WORD_FROM_LIBRARY = 1;
    public static final int WORD_FROM_HOTWORD = 2;
    public static final int WORD_FROM_SEARCH = 3;
    public static final int WORD_FROM_TIMELINE = 4;
    public static final String TAG = GiphyLibraryActivity.class.getSimpleName();
    /**
     * loadData requests LOCALE_ZH_HANS when LocaleUtil.isChinese() is true and LOCALE_EN_US
     * otherwise. LOCALE_ZH_HANT is not chosen there.
     */
    public static final String LOCALE_EN_US = "en-US";
    public static final String LOCALE_ZH_HANS = "zh-Hans";
    public static final String LOCALE_ZH_HANT = "zh-Hant";
    /**
     * Holds the keywords of the library entries typed "fav", in list order after a load. loadData
     * rebuilds it and GiphyFavEvent keeps it in step. The same list object is handed to the result
     * activity on each search or hot-word tap.
     */
    ArrayList<String> favs = new ArrayList<>();

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_giphy_library);

        // The bus has to be registered so that the onEventMainThread handlers below receive
        // events. onDestroy unregisters it.
        App.RegisterEventBus(this);

        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {
        // The null checks reuse existing instances if this method runs again. The adapter keeps
        // reading the same list object throughout.
        if (mGiphyElementModels == null) {
            mGiphyElementModels = new ArrayList<>();
        }
        if (mGiphyElementAdapter == null) {
            mGiphyElementAdapter = new GiphyElementAdapter(getActivity(), mGiphyElementModels);
        }
        if (mGridLayoutManager == null) {
            // Two columns. SpanSize lets header items take a full row.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        if (mItemSpaceDecoration == null) {
            mItemSpaceDecoration = new ItemSpaceDecoration();
        }
        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }
        giphy_photos_list_rlv.setAdapter(mGiphyElementAdapter);
        giphy_photos_list_rlv.setLayoutManager(mGridLayoutManager);
        giphy_photos_list_rlv.addItemDecoration(mItemSpaceDecoration);
        // The span lookup asks the adapter for each position's view type, so the adapter must
        // already be set, which it is at this point.
        mGridLayoutManager.setSpanSizeLookup(mSpanSize);
        GlobalLocationManager.getInstance().startLocationForVideoActivity();
    }

    @Override
    protected void initializeViews() {
        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), search_icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), clear_text_iv, R.color.colorGray);
        TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        search_icon_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        cancel_btn_amtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The keyboard's search action runs search() and consumes the event. Any other action
        // returns false and is left to the default handling.
        search_field_text_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        search_field_text_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clear_text_iv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first fetch starts once listeners and tints are in place, so the retry button and
        // spinner can be shown or hidden right away.
        loadData();
    }

    private void loadData() {
        // The spinner shows and retry hides before the request starts. On error, showRetry
        // reverses both.
        loading_cpb.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
        UserController.getGiphyLibrary(LocaleUtil.isChinese() ? LOCALE_ZH_HANS : LOCALE_EN_US, new IControllerCallback<GiphyLibraryResponse>() {
            @Override
            public void success(GiphyLibraryResponse response, String json, long cursor, boolean isAllDone) {
                // A null response does nothing, which leaves the spinner visible and the retry
                // button hidden.
                if (response != null) {
                    final GiphyLibraryResponse giphyLibraryResponse = response;
                    // View and list updates are posted with runOnUiThread, so they happen on the
                    // UI thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inflateHotResult(giphyLibraryResponse.hot_search);
                            // The list is cleared and refilled rather than reassigned because the
                            // adapter holds this exact instance.
                            mGiphyElementModels.clear();
                            List<GiphyElementModel> temp = giphyLibraryResponse.results;
                            mGiphyElementModels.addAll(temp);
                            loading_cpb.setVisibility(View.GONE);
                            retry_btn_iv.setVisibility(View.GONE);
                            mGiphyElementAdapter.notifyDataSetChanged();
                            // favs is rebuilt from the new results. For example, results [fav
                            // "cat", header, fav "dog"] give favs ["cat", "dog"]. Null entries are
                            // skipped.
                            favs.clear();
                            for (GiphyElementModel model : temp) {
                                if (model != null && "fav".equals(model.type)) {
                                    favs.add(model.keyword);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean failure) {
                // Both error paths do the same thing: they show the network error tip and switch
                // the spinner to the retry button.
                ErrorMsgUtil.NetErrorTip(getActivity());
                showRetry();
            }

            @Override
            public void failure(VolleyError error) {
                ErrorMsgUtil.NetErrorTip(getActivity());
                showRetry();
            }
        });
    }

    private void inflateHotResult(List<GiphyHotSearchModel> giphyHotSearchModels) {
        // Old word views are removed first, so a reload or retry does not duplicate them. A null
        // or empty list leaves the layout empty.
        giphy_flow_layout.removeAllViews();
        if (giphyHotSearchModels != null && giphyHotSearchModels.size() > 0) {
            for (final GiphyHotSearchModel giphyHotSearchModel : giphyHotSearchModels) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_giphy_text, null);
                AvenirNextRegularTextView giphy_hot_text = ButterKnife.findById(view, R.id.giphy_hot_text);
                giphy_hot_text.setText(giphyHotSearchModel.name);
                // The click passes the word's display name, the literal "keyword", its keyword,
                // WORD_FROM_HOTWORD and the current favs list as it stands at click time.
                giphy_hot_text.setOnClickListener(v -> IntentUtil.toGiphyResultActivity(getActivity(), giphyHotSearchModel.name, "keyword", giphyHotSearchModel.keyword, WORD_FROM_HOTWORD, favs));
                giphy_flow_layout.addView(view);
            }
        }
    }

    private void showRetry() {
        // Posted to the UI thread because it is called from request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading_cpb.setVisibility(View.GONE);
                retry_btn_iv.setVisibility(View.VISIBLE);
            }
        });
    }

    void search_icon_iv_click(View view) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "search_icon_iv_click");
        animToShowSearchPage();
    }

    void cancel_btn_amtv_click(View view) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "cancel_btn_amtv_click");
        animToHideSearchPage();
    }

    void back_iv_click(View view) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "back_iv_click");
        onBackPressed();
    }

    void clear_text_iv_click(View view) {
        BuglyLogUtil.writeKeyAndValueLog(TAG, "clear_text_iv_click");
        search_field_text_et.setText("");
    }

    void retry_btn_iv_click(View view) {
        loadData();
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(GiphyLibraryActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Leaving the screen closes an open search page. If the page is already closed, the
        // nav-layout guard makes this a no-op.
        animToHideSearchPage();
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(GiphyLibraryActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // A DismissEntranceEvent is posted on every pause.
        EventBus.getDefault().post(new DismissEntranceEvent());
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the search overlay is showing, back closes the search page instead of leaving the
        // activity.
        if (giphy_search_photo_rl.getVisibility() == View.VISIBLE) {
            animToHideSearchPage();
            return;
        }
        super.onBackPressed();
        // The transition runs after super.onBackPressed, which begins finishing the activity.
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    private void search() {
        String keyword = search_field_text_et.getText().toString();
        // Blank or whitespace-only input is ignored. Otherwise the word is trimmed and lowercased,
        // so "  Cats " is searched as "cats".
        if (keyword.trim().length() == 0) return;
        keyword = keyword.trim().toLowerCase();
        // Unlike a hot-word tap, a typed search passes null in the keyword argument and sends the
        // typed text as the name.
        IntentUtil.toGiphyResultActivity(getActivity(), keyword, "keyword", null, WORD_FROM_SEARCH, favs);

    }

    private void animToHideSearchPage() {
        // nav_layout_rl is GONE only while the search page is open, so a visible nav layout means
        // there is nothing to hide.
        if (nav_layout_rl.getVisibility() == View.VISIBLE)
            return;
        // All three animations run together for AnimationDuration (200 ms), using the screen width
        // in pixels. The search bar slides from 0 to width, off to the right. The nav bar slides
        // back from -width to 0, and the overlay fades from 1 to 0.
        int width = DensityUtil.getMetricsWidth(getActivity());
        PropertyValuesHolder searchNavRlHolder = PropertyValuesHolder.ofFloat("translationX", 0, width);
        PropertyValuesHolder navRlHolder = PropertyValuesHolder.ofFloat("translationX", -width, 0);
        PropertyValuesHolder giphyRlHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator searchNavAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, searchNavRlHolder).setDuration(AnimationDuration);
        ObjectAnimator navLayoutHolder = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, navRlHolder).setDuration(AnimationDuration);
        ObjectAnimator giphyRlAnimator = ObjectAnimator.ofPropertyValuesHolder(giphy_search_photo_rl, giphyRlHolder).setDuration(AnimationDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(searchNavAnimator, navLayoutHolder, giphyRlAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Making the nav layout visible at the start also trips the guard above, so calls
                // made during the animation return immediately.
                nav_layout_rl.setVisibility(View.VISIBLE);
                InputMethodManagerUtil.hideSoftInput(getActivity());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giphy_search_photo_rl.setVisibility(View.GONE);
                search_nav_layout_rl.setVisibility(View.GONE);
                // The typed text is cleared after the slide-out, so the search page always reopens
                // empty.
                search_field_text_et.getText().clear();
            }
        });
        set.start();
    }

    private void animToShowSearchPage() {
        // search_nav_layout_rl is visible only from the start of the show animation until the hide
        // animation ends, so an open or opening page is not animated twice.
        if (search_nav_layout_rl.getVisibility() == View.VISIBLE)
            return;
        int width = DensityUtil.getMetricsWidth(getActivity());
        // This mirrors the hide animation. The search bar slides in from the right edge, the nav
        // bar slides out to the left, and the overlay fades in.
        PropertyValuesHolder searchNavRlHolder = PropertyValuesHolder.ofFloat("translationX", width, 0);
        PropertyValuesHolder navLayoutHolder = PropertyValuesHolder.ofFloat("translationX", 0, -width);
        PropertyValuesHolder giphyRlHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator searchNavAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, searchNavRlHolder).setDuration(AnimationDuration);
        ObjectAnimator navLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, navLayoutHolder).setDuration(AnimationDuration);
        ObjectAnimator giphyRlAnimator = ObjectAnimator.ofPropertyValuesHolder(giphy_search_photo_rl, giphyRlHolder).setDuration(AnimationDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(searchNavAnimator, navLayoutAnimator, giphyRlAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 0 before the overlay becomes visible, so it does not flash fully
                // opaque before the fade begins.
                giphy_search_photo_rl.setAlpha(0.0f);
                search_nav_layout_rl.setVisibility(View.VISIBLE);
                giphy_search_photo_rl.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The nav bar is hidden only once it has slid off, which is the state the hide
                // guard checks. Then the edit text takes focus and the soft keyboard is toggled
                // on.
                nav_layout_rl.setVisibility(View.GONE);
                search_field_text_et.requestFocus();
                search_field_text_et.setCursorVisible(true);
                InputMethodManagerUtil.toggleSoftInput(getActivity());
                super.onAnimationEnd(animation);
            }
        });
        set.start();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // A finish broadcast with the path "SaveVideoDraftPath" is ignored. Any other path closes
        // this activity.
        if (event.getActivityPath().equals("SaveVideoDraftPath")) {
            return;
        }
        finish();
    }

    public void onEventMainThread(GiphyFavEvent event) {
        // Un-favouriting removes the first "fav" entry whose keyword matches, along with its
        // keyword in favs. The break stops the index loop right after the removal, so the shifted
        // indices are never visited.
        if (!event.isFav) {
            for (int i = 0; i < mGiphyElementModels.size(); i++) {
                GiphyElementModel model = mGiphyElementModels.get(i);
                if (model != null && "fav".equals(model.type) && TextUtils.equals(model.keyword, event.keyword)) {
                    mGiphyElementModels.remove(model);
                    if (favs.contains(event.keyword)) {
                        favs.remove(event.keyword);
                    }
                    break;
                }
            }
        } else {
            // A new fav is inserted at index 1, after the first item. If the list is empty, for
            // example before the library has loaded, it is added at index 0.
            mGiphyElementModels.add(Math.min(1, mGiphyElementModels.size()), new GiphyElementModel(event.name, event.coverUrl, event.keyword, "fav"));
            // The keyword is appended to the end of favs even though the model goes in at index 1,
            // so favs order can differ from list order.
            favs.add(event.keyword);
        }
        // The whole grid is refreshed because either branch may have changed positions, or may
        // have changed nothing if no match was found.
        mGiphyElementAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a 1dp gap between the two columns, as 0.5dp on each side, plus 1dp below every item.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = giphy_photos_list_rlv.getChildPosition(view);
            // Odd positions get left padding and even positions get right padding. For example,
            // position 3 gets 0.5dp on its left and position 2 gets 0.5dp on its right.
            if ((position % 2) == 1) {
                outRect.left = DensityUtil.dip2px(0.5f);
                outRect.bottom = DensityUtil.dip2px(1f);
            } else {
                outRect.right = DensityUtil.dip2px(0.5f);
                outRect.bottom = DensityUtil.dip2px(1f);
            }
        }

    }

    /**
     * Set as the span lookup of the two-column grid. Every view type other than the header takes
     * one column, so two such items share a row.
     */
    public class SpanSize extends GridLayoutManager.SpanSizeLookup {
        // header items span both grid columns
        @Override
        public int getSpanSize(int position) {
            if (mGiphyElementAdapter.getItemViewType(position) == GiphyElementAdapter.VIEW_TYPE_HEADER) {
                return 2;
            } else {
                return 1;
            }
        }
    }
}
