/*
 * Shows the photos for one tag in a three-column grid. It fills three sections in a fixed chain: a
 * request for big photos, then one for hot photos, then pages of newer photos. Each result
 * replaces a placeholder entity in mTimeLineCardEntities, a list that the adapter and the
 * visibility calculator both hold. List changes and footer updates go through mHandler, and a
 * loading flag that only its messages clear stops overlapping page requests. Scroll state shows
 * and later hides the corner image on visible photo holders. Lifecycle callbacks and event-bus
 * events are passed on to the calculator, the adapter and the holders on screen.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.HeaderViewViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SinglePhotoViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.NewTagPhotosAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NewTagPhotosActivity extends AbstractAppCompatActivity {

    /**
     * Passed to the calculator through setTag in initializeViews.
     */
    private static final String TAG = NewTagPhotosActivity.class.getSimpleName();
    /**
     * The name and type extras are required, and getIntentData finishes the activity when either
     * is missing; the zh and en extras are only handed to the adapter.
     */
    public static final String INTENT_KEY_TAG_NAME = "intent_key_tag_name";
    public static final String INTENT_KEY_TAG_TYPE = "intent_key_tag_type";
    public static final String INTENT_KEY_TAG_ZH = "intent_key_tag_zh";
    public static final String INTENT_KEY_TAG_EN = "intent_key_tag_en";

    /**
     * mHandler handles these two message codes: this one puts the footer in TheOver and the other
     * puts it in Idle, and both clear requestDataLoading.
     */
    private static final int HandleFooterOverLoadingWhat = 0x00000103;
    private static final int HandleUpdatesPictureGridViewMessageWhat = 0x00000101;

    private String mTag;
    private String mType;
    private String mZh;
    private String mEn;
    /**
     * Shared list: the adapter and the calculator are built on this same instance, so every add or
     * remove here changes what both see. Its order is header, big photos, hot section, newer
     * section.
     */
    private List<TimeLineCardEntity> mTimeLineCardEntities;
    /**
     * Collects every hot entity received, including any beyond the six shown in the grid;
     * getHotTimeline and the title click read it.
     */
    private List<TimeLineCardEntity> allHotEntityList;
    private NewTagPhotosAdapter mNewTagPhotosAdapter;
    private LinkedListViewItemActiveCalculator mCalculator;
    private GridLayoutManager mGridLayoutManager;
    private int mScrollState;//滑动状态
    private SpanSize mSpanSize;//设置自定义GridView 每个item元素占的比例大小
    boolean mIsLastPage;//判断是否已经是最后一页

    /**
     * Set before each newer-photos request and cleared only when mHandler handles one of its two
     * messages, so load-more calls made in between are dropped.
     */
    private boolean requestDataLoading;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.top_back_title)
    AvenirNextRegularTextView top_back_title;

    @InjectView(R.id.new_tag_recycler)
    RecyclerView new_tag_recycler;

    @InjectView(R.id.retry_btn_iv)
    ImageView retry_btn_iv;

    /**
     * Recorded when the big or hot request came back empty or failed; later section titles use
     * them to hide their top line and spacing.
     */
    private boolean isBigPhotosEmpty;
    private boolean isHotPhotosEmpty;

    /**
     * The header stays at index 0. The three placeholders mark where the big, hot and newer
     * sections go until their data arrives, and each is removed with remove(Object).
     */
    TimeLineCardEntity headerEntity = new TimeLineCardEntity(248);
    TimeLineCardEntity bigPhotoEmptyEntity = new TimeLineCardEntity(5);
    TimeLineCardEntity hotPhotoEmptyEntity = new TimeLineCardEntity(5);
    TimeLineCardEntity newerPhotoEmptyEntity = new TimeLineCardEntity(5);
    /**
     * Serves as the queue for posted list changes and as the target for the footer messages.
     * handleMessage returns true only for the two known codes.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case HandleUpdatesPictureGridViewMessageWhat:
                    // The scroll listener keeps its own footer state as well as the view, so both
                    // are set to the same value.
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestDataLoading = false;
                    return true;

                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestDataLoading = false;
                    return true;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Created in initializeViews and given to the adapter as its footer.
     */
    LoadingFooterView mLoadingFooterView;

    /**
     * Created in initializeViews once the layout manager and recycler exist; the calculator's
     * scroll and resume calls read it.
     */
    ItemsPositionGetter itemsPositionGetter;

    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Saved so onScrolled can pass the current state to the calculator.
            mScrollState = newState;

            // Any non-idle state shows the corner images at once. Idle only schedules hiding after
            // 200 ms, and a new scroll cancels that pending hide first.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                showCurrentWindowPhotoImage();
            } else {
                startHideCurrentWindowPhotoImage();
            }

            // The calculator hears about idle only when the list has entries.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !mTimeLineCardEntities.isEmpty()) {
                mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mCalculator.onScrolled(itemsPositionGetter, mScrollState);
        }

        @Override
        public void onLoadMore() {
            // loadNewPhotos ignores this while a page request is still in flight.
            loadNewPhotos();
        }

        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }
    };

    /**
     * Every idle state posts another copy of hideRunnable; showCurrentWindowPhotoImage removes any
     * that are still pending.
     */
    private void startHideCurrentWindowPhotoImage() {
        mHandler.postDelayed(hideRunnable, 200);
    }

    /**
     * Walks the visible adapter range and hides the corner image on each SinglePhotoViewHolder.
     * Positions with no bound holder return null, and instanceof skips them.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGridLayoutManager != null && new_tag_recycler != null) {
                int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                int mostPosition = mGridLayoutManager.findLastVisibleItemPosition();
                for (int i = firstPosition; i <= mostPosition; i++) {
                    RecyclerView.ViewHolder viewHolder = new_tag_recycler.findViewHolderForAdapterPosition(i);

                    if (viewHolder instanceof SinglePhotoViewHolder) {
                        SinglePhotoViewHolder singlePhotoViewHolder = (SinglePhotoViewHolder) viewHolder;
                        singlePhotoViewHolder.hidePhotoRightTopImage();
                    }
                }
            }
        }
    };

    private void showCurrentWindowPhotoImage() {
        // Cancelling the pending hide first keeps a quick stop-and-scroll from hiding images that
        // were just shown.
        mHandler.removeCallbacks(hideRunnable);
        if (mGridLayoutManager != null && new_tag_recycler != null) {
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int mostPosition = mGridLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= mostPosition; i++) {
                RecyclerView.ViewHolder viewHolder = new_tag_recycler.findViewHolderForAdapterPosition(i);

                if (viewHolder instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder singlePhotoViewHolder = (SinglePhotoViewHolder) viewHolder;
                    singlePhotoViewHolder.showPhotoRightTopImage();
                }
            }
        }
    }


    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTag = intent.getStringExtra(INTENT_KEY_TAG_NAME);
            mType = intent.getStringExtra(INTENT_KEY_TAG_TYPE);
            mZh = intent.getStringExtra(INTENT_KEY_TAG_ZH);
            mEn = intent.getStringExtra(INTENT_KEY_TAG_EN);
            if (TextUtil.isNull(mTag) || TextUtil.isNull(mType)) {
                finish();
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_new_tag_photos);
        // Injection has to follow setContentView so the ids exist in the view tree. Registering
        // makes the two onEventMainThread methods receive bus events.
        ButterKnife.inject(this);
        StatusBarUtil.setColorNav(getActivity());
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {

        if (mTimeLineCardEntities == null) {
            mTimeLineCardEntities = new ArrayList<>();
        }

        if (allHotEntityList == null) {
            allHotEntityList = new ArrayList<>();
        }

        if (mNewTagPhotosAdapter == null) {
            mNewTagPhotosAdapter = new NewTagPhotosAdapter(this, mTimeLineCardEntities,mTag,mType,mZh,mEn);
        }

        if (mGridLayoutManager == null) {
            // Three spans per row; SpanSize gives a grid photo one span and every other row all
            // three.
            mGridLayoutManager = new GridLayoutManager(this, 3);
        }

        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }

        if (mCalculator == null) {
            mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntities);
        }

        mTimeLineCardEntities.add(headerEntity);
        mTimeLineCardEntities.add(bigPhotoEmptyEntity);
        mTimeLineCardEntities.add(hotPhotoEmptyEntity);
        mTimeLineCardEntities.add(newerPhotoEmptyEntity);
    }

    @Override
    protected void initializeViews() {
        // Depends on initializeData having already built the adapter, layout manager and
        // calculator.
        top_back_title.getPaint().setFakeBoldText(true);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        top_back_title.setText(R.string.TITLE_TAG);

        // The calculator's visible area runs from below the status bar and action bar to the
        // bottom of the screen. For example, a status bar of 60 and an action bar dimension of
        // 144.5 px give a top edge of (int) 204.5 = 204.
        Rect rect = new Rect(0, (int) (DensityUtil.getStatusBarHeight() + getResources().getDimension(R.dimen.ActionBarHeight)), DensityUtil.getMetricsWidth(getActivity()), DensityUtil.getMetricsHeight(getActivity()));
        mCalculator.setCurShowRect(rect);
        mCalculator.setTag(TAG);

        mLoadingFooterView = new LoadingFooterView(getActivity());
        mNewTagPhotosAdapter.setFooterView(mLoadingFooterView);
        onRecyclerViewScrollListener.setCurrentTotalItemCount(18);

        mNewTagPhotosAdapter.setTitleOnClickListener(titleClickListener);
        new_tag_recycler.setAdapter(mNewTagPhotosAdapter);
        // The span lookup is set before the layout manager is attached to the recycler.
        mGridLayoutManager.setSpanSizeLookup(mSpanSize);
        new_tag_recycler.setLayoutManager(mGridLayoutManager);

        // Built before the scroll listener is added, because the listener's callbacks pass it to
        // the calculator.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mGridLayoutManager, new_tag_recycler);
        new_tag_recycler.addOnScrollListener(onRecyclerViewScrollListener);

        // getItemOffsets leaves outRect untouched, so this decoration adds no spacing.
        ItemSpaceDecoration decor = new ItemSpaceDecoration();
        new_tag_recycler.addItemDecoration(decor);

        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        retry_btn_iv.setOnClickListener((view) -> retryRequestData());

        ((SimpleItemAnimator) new_tag_recycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts the chain: big photos, then hot photos, then the first newer page.
        loadBigPhotos();
    }

    /**
     * Puts the list back to header plus three placeholders, resets the newer page to 1 and
     * restarts the chain from the big photos.
     */
    private void retryRequestData() {
        retry_btn_iv.setVisibility(View.GONE);
        new_tag_recycler.setVisibility(View.VISIBLE);
        mTimeLineCardEntities.clear();
        mTimeLineCardEntities.add(headerEntity);
        mTimeLineCardEntities.add(bigPhotoEmptyEntity);
        mTimeLineCardEntities.add(hotPhotoEmptyEntity);
        mTimeLineCardEntities.add(newerPhotoEmptyEntity);
        mNewTagPhotosAdapter.notifyDataSetChanged();
        newerPage = 1;
        loadBigPhotos();
    }

    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        // Only a white colour event reapplies the navigation colour; other colours are ignored.
        if (event.getColor() == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    private void loadBigPhotos() {
        // error and failure both pass null, so processBigPhotos handles them like an empty result
        // and the chain still moves on to hot photos.
        MSCVController.searchOfficialTagsNew3Photos(this, mTag, mType, new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                super.success(timeLineCardEntities, response, cursor, isAllDone);
                processBigPhotos(timeLineCardEntities);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                processBigPhotos(null);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                processBigPhotos(null);
            }
        });
    }

    /**
     * Each big photo gets view type 6. The posted block removes the big placeholder at index 1 and
     * inserts the photos at index 1 in its place: [header, big, hot, newer] with three photos
     * becomes [header, p1, p2, p3, hot, newer].
     */
    private void processBigPhotos(List<TimeLineCardEntity> timeLineCardEntities) {
        if (TextUtil.isValidate(timeLineCardEntities)) {
            for (TimeLineCardEntity bigPhotoItem : timeLineCardEntities) {
                bigPhotoItem.setViewType(6);
            }
            mHandler.post(() -> {
                mTimeLineCardEntities.remove(bigPhotoEmptyEntity);
                mTimeLineCardEntities.addAll(1, timeLineCardEntities);
            });
        } else {
            mHandler.post(() -> {
                isBigPhotosEmpty = true;
                mTimeLineCardEntities.remove(bigPhotoEmptyEntity);
            });
        }
        // Posted after the list change so the adapter is notified once the mutation has run.
        mHandler.post(() -> mNewTagPhotosAdapter.notifyDataSetChanged());

        // The hot request starts right away; it does not wait for the posted changes above.
        loadHotPhotos();
    }

    private void loadHotPhotos() {
        // Uses the same error routing as the big photos: error and failure give null, so the chain
        // still goes on to the newer photos.
        MSCVController.searchOfficialTagsHotPhotos(NewTagPhotosActivity.this, mTag, mType, 0, new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                super.success(timeLineCardEntities, response, cursor, isAllDone);
                processHotPhotos(timeLineCardEntities);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                processHotPhotos(null);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                processHotPhotos(null);
            }
        });
    }

    /**
     * Marks each hot photo with view type 4 and photo type 3, then inside a posted block replaces
     * the hot placeholder with a title row and up to six photos, or removes the placeholder if the
     * result is empty.
     */
    private void processHotPhotos(List<TimeLineCardEntity> timeLineCardEntities) {

        // This index is read before the posted changes run. It finds the hot placeholder's
        // position for the removal notify, but only from the list as it stands at call time.
        int currentDataSourcesSize = mTimeLineCardEntities.indexOf(hotPhotoEmptyEntity);

        mHandler.post(() -> {
            if (TextUtil.isValidate(timeLineCardEntities)) {
                for (TimeLineCardEntity hotPhotoItem : timeLineCardEntities) {
                    hotPhotoItem.setViewType(4);
                    hotPhotoItem.setPhotoType(3);
                }

                if (TextUtil.isValidate(timeLineCardEntities)) {

                    // Read before the hot placeholder is removed, while hot and newer are the last
                    // two entries. With [header, p1, p2, p3, hot, newer] the size is 6, so
                    // presetPos is 4; after the removal, index 4 holds the newer placeholder, and
                    // the title and photos are inserted ahead of it.
                    int presetPos = mTimeLineCardEntities.size() - 2;

                    mTimeLineCardEntities.remove(hotPhotoEmptyEntity);

                    allHotEntityList.addAll(timeLineCardEntities);
                    // More than six results shows only the first six and builds the title with
                    // true as its third argument; six or fewer are all shown and the title gets
                    // false.
                    if (timeLineCardEntities.size() > 6) {
                        TimeLineCardEntity hotPhotos = new TimeLineCardEntity(2, getString(R.string.LABEL_POPULAR_PICTURES), true);
                        hotPhotos.setViewType(3);
                        // The hot title hides its top line and spacing when the big section was
                        // empty.
                        hotPhotos.setHideTopLineAndSpace(isBigPhotosEmpty);
                        mTimeLineCardEntities.add(presetPos, hotPhotos);
                        mTimeLineCardEntities.addAll(presetPos + 1, timeLineCardEntities.subList(0, 6));
                    } else {
                        TimeLineCardEntity hotPhotos = new TimeLineCardEntity(2, getString(R.string.LABEL_POPULAR_PICTURES), false);
                        hotPhotos.setViewType(3);
                        hotPhotos.setHideTopLineAndSpace(isBigPhotosEmpty);
                        mTimeLineCardEntities.add(presetPos, hotPhotos);
                        mTimeLineCardEntities.addAll(presetPos + 1, timeLineCardEntities);
                    }
                }
                mNewTagPhotosAdapter.notifyDataSetChanged();
            } else {
                isHotPhotosEmpty = true;
                mTimeLineCardEntities.remove(hotPhotoEmptyEntity);
                // Uses the index captured before the block ran, not the placeholder's position at
                // removal time.
                mNewTagPhotosAdapter.notifyItemRemoved(currentDataSourcesSize);
            }
            // Called from inside the posted block in both branches, so the first newer request
            // starts after the hot section is in the list.
            loadNewPhotos();

        });

    }

    /**
     * 1-based page number for the newer photos. It advances only after a non-empty page and goes
     * back to 1 on retry.
     */
    private int newerPage = 1;

    public int getNewerPage() {
        return newerPage;
    }

    /**
     * Written only by setCursorId on a non-empty page; error paths pass the stored value back, so
     * they leave it unchanged.
     */
    private long cursorId = 0;

    /**
     * Builds a fresh list of the TimelineBeans behind every hot entity received, in arrival order,
     * including those beyond the six shown.
     */
    public ArrayList<TimelineBean> getHotTimeline() {
        ArrayList<TimelineBean> hotTimeline = new ArrayList<>();
        for (TimeLineCardEntity hotEntity : allHotEntityList) {
            hotTimeline.add(hotEntity.getTimelineBean());
        }
        return hotTimeline;
    }

    /**
     * Makes sure the new-photos title is added only once, with the first non-empty page.
     */
    private boolean initNewerPhotosTitle = false;
    private void loadNewPhotos() {

        if (requestDataLoading) {
            return;
        }
        requestDataLoading = true;
        // The success cursor is passed on as total and isAllDone as isCache; error and failure
        // pass the stored cursor and false.
        MSCVController.searchOfficialTagsNewPhotos(this, mTag, mType, getPage(), new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                super.success(timeLineCardEntities, response, cursor, isAllDone);
                processNewerPhotos(timeLineCardEntities, cursor, isAllDone);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                processNewerPhotos(null, cursorId, false);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                processNewerPhotos(null, cursorId, false);
            }
        });
    }

    private int getPage() {
        return newerPage;
    }

    /**
     * Runs 100 ms later on mHandler. A non-empty page appends its photos, view type 4 and photo
     * type 4, after the section title and advances the page. An empty or failed page only removes
     * the placeholder. The footer message then depends on isCache.
     */
    private void processNewerPhotos(List<TimeLineCardEntity> timeLineCardEntities, long total, boolean isCache) {

        mHandler.postDelayed(() -> {
            final int currentDataSourcesSize;
            // The placeholder exists only until the first newer result arrives; after that, the
            // end of the list is used.
            if (mTimeLineCardEntities.contains(newerPhotoEmptyEntity)) {
                currentDataSourcesSize = mTimeLineCardEntities.indexOf(newerPhotoEmptyEntity);
            } else {
                currentDataSourcesSize = mTimeLineCardEntities.size();
            }


            //一页20个，不足20个视为最后一页
            if (TextUtil.isValidate(timeLineCardEntities)) {
                if (timeLineCardEntities.size() < 20) {
                    mIsLastPage = true;
                }

                for (TimeLineCardEntity newerPhotoItem : timeLineCardEntities) {
                    newerPhotoItem.setPhotoType(4);
                    newerPhotoItem.setViewType(4);
                }

                if (TextUtil.isValidate(timeLineCardEntities)) {
                    mTimeLineCardEntities.remove(newerPhotoEmptyEntity);
                    if (!initNewerPhotosTitle) {
                        initNewerPhotosTitle = true;
                        TimeLineCardEntity newPhotosTitleEntity = new TimeLineCardEntity(2, getString(R.string.LABEL_NEW_PICTURES), false);
                        newPhotosTitleEntity.setShowTopLine(true).setViewType(3);
                        // The title hides its top line only when both the big and the hot sections
                        // came back empty.
                        newPhotosTitleEntity.setHideTopLineAndSpace(isBigPhotosEmpty && isHotPhotosEmpty);
                        // Appended at the end: once the placeholder is gone, the end is the spot
                        // right after the hot section.
                        mTimeLineCardEntities.add(newPhotosTitleEntity);
                    }
                    mTimeLineCardEntities.addAll(timeLineCardEntities);
                }

                // An empty or failed response does not advance the page, so the next load-more
                // asks for the same page again.
                newerPage++;
                setCursorId(total);
                mNewTagPhotosAdapter.notifyDataSetChanged();
            } else {
                // Checked before the removal so notifyItemRemoved fires only if the placeholder
                // was actually there.
                boolean shouldRemove = mTimeLineCardEntities.contains(newerPhotoEmptyEntity);
                mTimeLineCardEntities.remove(newerPhotoEmptyEntity);
                if (shouldRemove) {
                    mNewTagPhotosAdapter.notifyItemRemoved(currentDataSourcesSize);
                }
            }

            // isAllDone puts the footer in TheOver; otherwise it goes back to Idle, which also
            // clears requestDataLoading so the next load-more can run.
            if (isCache) {
                mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
            } else {
                mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
            }

            // Checked after every newer result, because by this point all three placeholders are
            // gone.
            processNoPhotos(true);
        }, 100);
    }

    /**
     * A list that is null, empty or only [header] means no section produced anything. If
     * networkErrorShow is set, the grid is hidden, the retry button is shown and a network error
     * tip appears; when it is false, nothing is shown. For example, if the big, hot and newer
     * requests all fail, the list is reduced to [header] and the retry button is shown.
     */
    private void processNoPhotos(boolean networkErrorShow) {

        if (getActivity() == null) return;

        if (TextUtil.isNull(mTimeLineCardEntities) || (!TextUtil.isNull(mTimeLineCardEntities) && mTimeLineCardEntities.size() == 1)) {
            getActivity().runOnUiThread(() -> {
                if (networkErrorShow) {
                    new_tag_recycler.setVisibility(View.GONE);
                    retry_btn_iv.setVisibility(View.VISIBLE);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }

    }

    /**
     * Looks up each position's view type in the adapter, so it follows the list's current
     * contents.
     */
    private class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (mNewTagPhotosAdapter.getItemViewType(position) == 4) {
                //网格图片占据1个网格
                return 1;
            } else {
                //其余条目占满一行
                return 3;
            }
        }
    }

    private void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mCalculator.onResume(itemsPositionGetter);

        if (mGridLayoutManager != null && new_tag_recycler != null) {
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int mostPosition = mGridLayoutManager.findLastVisibleItemPosition();

            mNewTagPhotosAdapter.onResume();
            for (int i = firstPosition; i <= mostPosition; i++) {

                RecyclerView.ViewHolder viewHolder = new_tag_recycler.findViewHolderForAdapterPosition(i);

                if (viewHolder instanceof PhotoHolder) {
                    PhotoHolder photoHolder = (PhotoHolder) viewHolder;
                    photoHolder.onResume();
                }

                if (viewHolder instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder singlePhotoViewHolder = (SinglePhotoViewHolder) viewHolder;
                    singlePhotoViewHolder.onResume();
                    singlePhotoViewHolder.showPhotoRightTopImage();
                }
            }
            mHandler.postDelayed(hideRunnable, 800);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCalculator.onPause();
        if (mGridLayoutManager != null && new_tag_recycler != null) {
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int mostPosition = mGridLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= mostPosition; i++) {

                RecyclerView.ViewHolder viewHolder = new_tag_recycler.findViewHolderForAdapterPosition(i);

                if (viewHolder instanceof PhotoHolder) {
                    PhotoHolder photoHolder = (PhotoHolder) viewHolder;
                    photoHolder.onStop();
                }

                if (viewHolder instanceof SinglePhotoViewHolder) {
                    SinglePhotoViewHolder singlePhotoViewHolder = (SinglePhotoViewHolder) viewHolder;
                    singlePhotoViewHolder.onStop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.UnregisterEventBus(this);
        mCalculator.onDestory();
        if (mNewTagPhotosAdapter != null) {
            mNewTagPhotosAdapter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // onKeyDownBack runs after the default back handling and finishes with the exit animation.
        super.onBackPressed();
        onKeyDownBack();
    }

    private void onKeyDownBack() {
        // Leaving unregisters from the event bus. onDestroy also unregisters.
        App.UnregisterEventBus(this);
        // Clears the colour and state held by StatusBarModel.
        StatusBarModel.getInstance().clearColorAndState();
        finish();
        // Called right after finish so the slide animation applies to this exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * First updates every entity whose screen name matches: status 1 means loading, 2 means not
     * following, 3 means following, and other values change nothing. Then it changes the views of
     * the matching header holders on screen directly, without notifying the adapter.
     */
    public void onEventMainThread(HandlerTimelineFollowEvent event) {
        if (TextUtil.isValidate(mTimeLineCardEntities)) {
            for (TimeLineCardEntity item : mTimeLineCardEntities) {
                if (event.getScreenName().equals(item.getScreenName())) {
                    switch (event.getCurrentHandlerStatus()) {
                        case 1: {
                            item.setClickFollow(false);
                            item.setFollowingLoadingVisible(true);
                        }
                        break;
                        case 2: {
                            item.setFollowingLoadingVisible(false);
                            item.setClickFollow(false);
                            item.getTimelineBean().is_following = false;

                        }
                        break;
                        case 3: {
                            item.setFollowingLoadingVisible(false);
                            item.setClickFollow(true);
                            item.getTimelineBean().is_following = true;

                        }
                        break;
                        default:
                            break;
                    }
                }
            }

            if (mGridLayoutManager != null && new_tag_recycler != null) {
                int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                int mostPosition = mGridLayoutManager.findLastVisibleItemPosition();

                for (int i = firstPosition; i <= mostPosition; i++) {
                    // Adapter positions outside the list (-1 when nothing is laid out, or the
                    // footer) are skipped.
                    if (i < 0 || i >= mTimeLineCardEntities.size()) {
                        continue;
                    }
                    TimeLineCardEntity item = mTimeLineCardEntities.get(i);
                    if (event.getScreenName().equals(item.getScreenName())) {

                        RecyclerView.ViewHolder viewHolder = new_tag_recycler.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof HeaderViewViewHolder) {
                            HeaderViewViewHolder headerViewViewHolder = (HeaderViewViewHolder) viewHolder;
                            if (mTimeLineCardEntities.get(i).isFollowingLoadingVisible()) {
                                headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
                                headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.VISIBLE);
                                headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
                            } else {
                                headerViewViewHolder.getFollowing_loading_pb().setVisibility(View.GONE);

                                // The follow button is shown only when the user is not yet
                                // followed and is not the current user.
                                if (!mTimeLineCardEntities.get(i).getTimelineBean().is_following && !mTimeLineCardEntities.get(i).getScreenName().equals(GlobalHelper.getUserScreenName())) {
                                    headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.VISIBLE);
                                    headerViewViewHolder.getFollowParent().setVisibility(View.VISIBLE);
                                } else {
                                    headerViewViewHolder.getFollowing_btn_artv().setVisibility(View.GONE);
                                    headerViewViewHolder.getFollowParent().setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else {
                // The entities are already updated at this point; only the on-screen refresh is
                // skipped.
                LogUtil.e("HandlerTimelineFollowEvent ", " canot excute this action");
            }

        }
    }

    /**
     * Adds no offsets, so items sit without extra spacing.
     */
    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }


    /**
     * Set on the adapter as the section title click. It opens the photo browser with every hot
     * entity received, plus the type, the popular-photos title and the tag.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            IntentUtil.toScanPhotosActivity(getActivity(),allHotEntityList, "FromNewTagHot",mType,getString(R.string.TITLE_POPULAR_PICTURES),mTag);
        }
    };
}
