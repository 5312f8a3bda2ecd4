/*
 * Reads its extras once and decides whether the keyword is a favourite, then builds a two-column
 * staggered grid whose scroll listener calls loadData near the end. loadData keeps only one
 * request in flight through isLoading, advances mOffset by the server's page size, and clears
 * hasMore when the server has nothing left. A failure shows retry only when nothing is on screen
 * yet. The heart button talks to the server through FavCallback, which re-enables the button and
 * redraws the heart on the UI thread. GiphyFavEvent from any screen keeps isFav in step.
 */
package com.lanredor.academy.onetake.ui.activity.giphy;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyDataInfoBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyResultBean;
import com.lanredor.academy.onetake.controller.GiphyLibiaryRequestConstroller;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.GiphyFavEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.GiphyResultsCollectionViewAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Grid of GIFs found for one keyword (or the trending ones for type "hot"), loaded page by page
 * while scrolling. A keyword can be kept as a favourite of the GIF library; the change is posted
 * as GiphyFavEvent so GiphyLibraryActivity follows it. A tapped GIF opens nothing.
 * <p>
 * Extras: "name" (title), "type" ("hot", "keyword", "fav" ...), "search_key" (the query; empty
 * for trending), "is_from_libiary" (GiphyLibraryActivity.WORD_FROM_*), "collected_list" (keywords
 * already kept as favourites).
 * <p>
 * Layout activity_giphy_results: back_iv, title_anrtv, fav_btn_iv, top_layout_rl (with
 * GiphyResultsTopBehavier), results_rlv, loading_cpb, retry_btn_iv.
 */
public class GiphyResultsActivity extends AbstractAppCompatActivity {

    public static final String TAG = GiphyResultsActivity.class.getSimpleName();

    /**
     * Found by id in setContentView; initializeViews and loadData use them without null checks.
     */
    ImageView back_iv;
    AvenirNextRegularTextView title_anrtv;
    ImageView fav_btn_iv;
    RecyclerView results_rlv;
    View loading_cpb;
    ImageView retry_btn_iv;

    private String mName;
    private String mType;
    private String mSearchKey;
    private int mFrom;
    /**
     * Keywords known to be favourites. It is never null after getIntentData, and it follows every
     * add and remove made on this screen.
     */
    private ArrayList<String> mCollectedList;

    /**
     * Changed only on the UI thread: by a favourite reply or by a GiphyFavEvent.
     */
    private boolean isFav;
    /**
     * Blocks overlapping page requests. loadData sets it, and every reply clears it on the UI
     * thread.
     */
    private boolean isLoading;
    /**
     * Cleared when a reply has no data, when the page size is zero, or when the offset reaches
     * total_count; once false, the scroll listener stops loading.
     */
    private boolean hasMore = true;
    /**
     * Offset of the next page; each page holds what the server counted.
     */
    private int mOffset = 0;

    private GiphyResultsCollectionViewAdapter mAdapter;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mType = intent.getStringExtra("type");
        mSearchKey = intent.getStringExtra("search_key");
        mFrom = intent.getIntExtra("is_from_libiary", 0);
        mCollectedList = intent.getStringArrayListExtra("collected_list");
        if (mCollectedList == null) {
            mCollectedList = new ArrayList<>();
        }
        // Without a search key (a library word or a search) the name is the query.
        if (!isTrending() && !TextUtil.isValidate(mSearchKey)) {
            mSearchKey = mName;
        }
        // A screen opened from a favourite's tile ("fav") is kept, though no list comes with it.
        isFav = !isTrending() && ("fav".equals(mType) || mCollectedList.contains(mSearchKey));
    }

    private boolean isTrending() {
        return "hot".equals(mType);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_giphy_results);
        StatusBarUtil.setColorNav(this);
        back_iv = ButterKnife.findById(this, R.id.back_iv);
        title_anrtv = ButterKnife.findById(this, R.id.title_anrtv);
        fav_btn_iv = ButterKnife.findById(this, R.id.fav_btn_iv);
        results_rlv = ButterKnife.findById(this, R.id.results_rlv);
        loading_cpb = ButterKnife.findById(this, R.id.loading_cpb);
        retry_btn_iv = ButterKnife.findById(this, R.id.retry_btn_iv);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // GiphyFavEvent for the screen's whole life.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // Created before initializeViews, so the grid and loadData always find it.
        mAdapter = new GiphyResultsCollectionViewAdapter(this);
    }

    @Override
    protected void initializeViews() {
        title_anrtv.setText(mName);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(v -> onBackPressed());
        retry_btn_iv.setVisibility(View.GONE);
        // Retry reuses loadData with the unchanged offset, so the failed page is asked for again.
        retry_btn_iv.setOnClickListener(v -> loadData());

        // Trending results have no keyword to keep, so the heart is hidden.
        fav_btn_iv.setVisibility(isTrending() ? View.GONE : View.VISIBLE);
        fav_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        fav_btn_iv.setOnClickListener(v -> toggleFavourite());
        showFavState();

        final int space = getResources().getDimensionPixelSize(R.dimen.GIPHY_SEARCH_RESULTS_TOP_SPACE);
        final int sideSpace = getResources().getDimensionPixelSize(R.dimen.GIPHY_SEARCH_RESULTS_LEFT_AND_RIGHT_SPACE);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        results_rlv.setLayoutManager(layoutManager);
        // Side padding plus each cell's half gutter makes the outer margin; for example, sideSpace
        // 10 and space 8 put 14 px between the screen edge and a cell.
        results_rlv.setPadding(sideSpace, 0, sideSpace, 0);
        results_rlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Half the gutter on each inner side makes one full gutter between the columns.
                outRect.left = space / 2;
                outRect.right = space / 2;
                // Every cell, including the first row, gets the full gap above it.
                outRect.top = space;
            }
        });
        results_rlv.setAdapter(mAdapter);
        results_rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls load, and never while a page is loading or after the last
                // page.
                if (dy <= 0 || isLoading || !hasMore) return;
                // With null the manager creates an array holding one last visible position per
                // column, and the larger of the two is used.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                int lastPosition = 0;
                for (int position : last) {
                    lastPosition = Math.max(lastPosition, position);
                }
                // The next page is asked for four cells before the end.
                if (lastPosition >= mAdapter.getItemCount() - 4) {
                    // With 20 items loaded, seeing position 16 or later asks for the next page.
                    loadData();
                }
            }
        });
        // Loads the first page as soon as the screen is built.
        loadData();
    }

    private void loadData() {
        if (isLoading) return;
        isLoading = true;
        retry_btn_iv.setVisibility(View.GONE);
        // The spinner shows only for the first page; later pages load below the grid without it.
        if (mAdapter.getItemCount() == 0) {
            loading_cpb.setVisibility(View.VISIBLE);
        }
        // Captured so the reply computes the next offset from the page it asked for, not from a
        // field changed in the meantime.
        final int offset = mOffset;
        // Trending sends an empty query instead of the key.
        GiphyLibiaryRequestConstroller.getGiphySearchResults(false, isTrending() ? "" : mSearchKey, offset, new IControllerCallback<GiphyResultBean>() {
            @Override
            public void success(GiphyResultBean bean, String response, long removedSize, boolean isAllDone) {
                // The reply may arrive off the UI thread, so all state changes happen in this
                // posted block.
                runOnUiThread(() -> {
                    isLoading = false;
                    loading_cpb.setVisibility(View.GONE);
                    if (bean == null || bean.data == null) {
                        // An empty reply ends paging without showing retry.
                        hasMore = false;
                        return;
                    }
                    // The server's page size counts the entries dropped as invalid too.
                    int pageSize = bean.pagination != null ? bean.pagination.count : bean.data.size() + (int) Math.max(removedSize, 0);
                    mOffset = offset + pageSize;
                    // For example, offset 25 with count 25 and total_count 60 gives mOffset 50 and
                    // hasMore true; the next page gives 75, which is not below 60, so paging
                    // stops. Without pagination, 23 shown plus 2 removed counts as 25.
                    hasMore = pageSize > 0 && (bean.pagination == null || mOffset < bean.pagination.total_count);
                    int start = mAdapter.getItemCount();
                    mAdapter.addDatas(bean.data);
                    // Only the new range is announced, so the cells already shown are not rebound.
                    mAdapter.notifyItemRangeInserted(start, bean.data.size());
                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // The state reset is posted to the UI thread, while the error tip is requested
                // from the callback's thread.
                runOnUiThread(() -> onLoadFailed());
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                runOnUiThread(() -> onLoadFailed());
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Retry appears only when nothing is shown. After a failed later page, isLoading is cleared
     * and hasMore is unchanged, so the next downward scroll asks for that page again.
     */
    private void onLoadFailed() {
        isLoading = false;
        loading_cpb.setVisibility(View.GONE);
        if (mAdapter.getItemCount() == 0) {
            retry_btn_iv.setVisibility(View.VISIBLE);
        }
    }

    private void showFavState() {
        fav_btn_iv.setImageResource(isFav ? R.drawable.icon_25_like_liked : R.drawable.icon_25_like);
    }

    /**
     * Keeps or drops this keyword as a favourite; the first GIF becomes the cover shown in the
     * library. Signing in comes first.
     */
    private void toggleFavourite() {
        // A signed-out tap opens phone sign-in instead and leaves isFav as it is.
        if (!App.isLogin()) {
            IntentUtil.toPhoneSignTabActivity(getActivity(), true);
            return;
        }
        // Disabled until the reply so only one request runs; FavCallback re-enables it on all
        // three outcomes.
        fav_btn_iv.setEnabled(false);
        // Captured so the reply updates the keyword that was actually sent.
        final String keyword = mSearchKey;
        if (!isFav) {
            String coverUrl = null;
            // With no GIF loaded yet the cover is null.
            if (mAdapter.getItemCount() > 0) {
                GiphyDataInfoBean first = mAdapter.getDatas().get(0);
                coverUrl = first.images.fixed_width_downsampled.webp;
            }
            final String cover = coverUrl;
            GiphyLibiaryRequestConstroller.addToFaouriteForGiphyResults(keyword, cover, mName, new FavCallback() {
                @Override
                void done() {
                    isFav = true;
                    if (!mCollectedList.contains(keyword)) mCollectedList.add(keyword);
                    // This screen is registered too, so its own onEventMainThread receives the
                    // event and sets the same state again.
                    EventBus.getDefault().post(new GiphyFavEvent(true, mName, keyword, cover));
                }
            });
        } else {
            GiphyLibiaryRequestConstroller.cancelFavouriteForGiphyResults(keyword, new FavCallback() {
                @Override
                void done() {
                    isFav = false;
                    mCollectedList.remove(keyword);
                    EventBus.getDefault().post(new GiphyFavEvent(false, keyword));
                }
            });
        }
    }

    /**
     * done runs on the UI thread before showFavState redraws the heart. error and failure leave
     * isFav unchanged and only re-enable the button.
     */
    private abstract class FavCallback extends IControllerCallback<String> {
        abstract void done();

        @Override
        public void success(String data, String response, long cursor, boolean isAllDone) {
            runOnUiThread(() -> {
                fav_btn_iv.setEnabled(true);
                done();
                showFavState();
            });
        }

        @Override
        public void error(ErrorBean error) {
            super.error(error);
            runOnUiThread(() -> fav_btn_iv.setEnabled(true));
            ErrorMsgUtil.NetErrorTip(getActivity(), error);
        }

        @Override
        public void failure(VolleyError error) {
            super.failure(error);
            runOnUiThread(() -> fav_btn_iv.setEnabled(true));
            ErrorMsgUtil.NetErrorTip(getActivity());
        }
    }

    /**
     * Another results screen changed the same keyword.
     */
    public void onEventMainThread(GiphyFavEvent event) {
        // Trending screens, whose key is empty, ignore every event.
        if (TextUtil.isValidate(mSearchKey) && mSearchKey.equals(event.keyword)) {
            isFav = event.isFav;
            showFavState();
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so events stop before the screen is torn down.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set right after the back press so it applies to this screen's exit.
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }
}
