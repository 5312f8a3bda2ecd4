/*
 * Feeds a RecyclerView of collection tiles from a list of CollectionBean, followed by one extra
 * add-collection tile unless has_all is set. Each content tile stacks two image-and-avatar layers.
 * When animation is on, the second layer gets the next photo once it has downloaded and
 * cross-fades over the first; the first then takes the new content and the second hides again. A
 * long press starts an ItemTouchHelper drag: moves swap list entries, a DragViewHelper draws the
 * floating copy, and the final order of ids is posted through AddFriendsController when the drag
 * ends. onResume and onStop forward to the tiles now on screen so their frame animations stop and
 * restart.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.fresco.FrescoHelper;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.itemdrag.origin.AdapterItemTouchHelper;
import com.lanredor.academy.onetake.support.itemdrag.origin.DragViewHelper;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Function: Discover首页的集合适配器
 */
public class DiscoverCollectionAdapter extends RecyclerView.Adapter<DiscoverCollectionAdapter.ViewHolder>
        implements AdapterItemTouchHelper {

    private static final String TAG = DiscoverCollectionAdapter.class.getSimpleName();

    /**
     * Length in milliseconds of the cross-fade built in startValueAnimation.
     */
    private static final int FADE_DURATION = 200;

    /**
     * Positions 0 to size-1 are content tiles; position size, when counted, is the add tile.
     */
    private List<CollectionBean> mData;

    /**
     * The adapter never uses this itself; it hands it to ViewUtil when a tile is filled and to
     * DragViewHelper when a drag starts.
     */
    private Timer mTimer;

    private LinearLayoutManager mLinearLayoutManager;

    private RecyclerView mRecyclerView;

    private Activity mActivity;

    /**
     * When true, getItemCount drops the trailing add tile, so getItemViewType is never asked for
     * position == size.
     */
    private boolean has_all;

    /**
     * Read on every bind: false fills both layers at once, true picks photo number from the bean
     * and cross-fades it in after download.
     */
    private boolean needAnimation;

    /**
     * Told when a drag starts and ends; may be null.
     */
    DiscoverCollectionViewHolder.OnItemDragCallback mOnItemDragCallback;
    /**
     * Draws and moves the floating copy during a drag; every use in this adapter is null-checked.
     */
    private DragViewHelper mDragViewHelper;

    public void setOnItemDragCallback(DiscoverCollectionViewHolder.OnItemDragCallback mOnItemDragCallback) {
        this.mOnItemDragCallback = mOnItemDragCallback;
    }

    public void setDragViewHelper(DragViewHelper mDragViewHelper) {
        this.mDragViewHelper = mDragViewHelper;
    }

    /**
     * Empties the list with no notify call; once created the list stays non-null.
     */
    public void clearDatas() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Appends with no notify call, so tiles change only after a notify method runs; data must not
     * be null or addAll throws NullPointerException.
     */
    public void addAll(List<CollectionBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
    }

    public void setHas_all(boolean has_all) {
        this.has_all = has_all;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    /**
     * mData is always null at this point, so a new list is created and the elements copied in;
     * data must not be null, and later changes to the caller's list do not reach the adapter.
     */
    public DiscoverCollectionAdapter(List<CollectionBean> data, Activity mActivity,
                                     Timer mTimer, LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        this.mActivity = mActivity;
        this.mTimer = mTimer;
        this.mLinearLayoutManager = mLinearLayoutManager;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Stable ids come from the bean id; the add tile's position (equal to size) and any other
     * out-of-range position fall back to the default RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position).getId();
        }
        return super.getItemId(position);
    }

    private ItemTouchHelper mItemTouchHelper;

    public void setItemTouchHelper(ItemTouchHelper mItemTouchHelper) {
        this.mItemTouchHelper = mItemTouchHelper;
    }

    /**
     * Rejecting toPosition >= size keeps a content tile from swapping onto the add tile: with
     * three collections the add tile sits at 3, so a move to 3 returns before the list is touched.
     */
    @Override
    public void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target, int fromPosition, int toPosition) {
        if (mData == null || toPosition >= mData.size()) {
            return;
        }

        if (mDragViewHelper != null) {
            mDragViewHelper.onItemMove(recyclerView, viewHolder, target);
        }

        //交换顺序，比如：A(0) ，B(1) 拖动A移动到与B同一个位置，那么各自的位置变为A(1),B(0)
        Collections.swap(mData, fromPosition, toPosition);

        //交换界面。
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Same guard as onItemMove; this only passes the drop coordinates x, y to the DragViewHelper
     * and leaves the list as it is.
     */
    @Override
    public void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder fromHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
        if (mData == null || toPosition >= mData.size()) {
            return;
        }

        if (mDragViewHelper != null) {
            mDragViewHelper.onItemMoved(recyclerView, fromHolder, fromPosition, target, toPosition, x, y);
        }
    }

    /**
     * position must be a content position below mData.size().
     */
    @Override
    public void onItemDismiss(int position) {
        mData.remove(position);
        //走动画
        notifyItemRemoved(position);
    }

    /**
     * On each drag frame the floating copy is moved by the offset dX, dY; the two callbacks below
     * do nothing.
     */
    @Override
    public void onDragItemDraw(RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (mDragViewHelper != null) {
            mDragViewHelper.updateFloatViewPosition(holder, dX, dY);
        }
    }

    @Override
    public void onDragItemDrawOver(RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

    @Override
    public void onDragItemStartRestore(RecyclerView recyclerView, int position, float x, float y) {

    }

    /**
     * Returns the view's screen position as {x, y}; used only for the log in onItemDragStart.
     */
    private int[] getLocation(View holder) {
        int[] outArr = new int[2];
        holder.getLocationOnScreen(outArr);
        return outArr;
    }

    /**
     * The cast holds for drags this adapter starts, because its only startDrag call is in
     * ContentViewHolder's long-click listener. The holder's number and the shared timer go to the
     * DragViewHelper.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (mOnItemDragCallback != null) {
            mOnItemDragCallback.onItemDragStart();
        }
        int[] location = getLocation(holder.itemView);
        Log.d(TAG, String.format("location : %s , %s ", location[0], location[1]));

        if (mDragViewHelper != null) {
            mDragViewHelper.initFloatView(holder, mTimer, ((ContentViewHolder) holder).getNumber());
        }
    }

    /**
     * Steps run in order: notify the callback, show the item view again, hide the floating copy,
     * then post the order, which by then reflects every swap made during the drag.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (mOnItemDragCallback != null) {
            mOnItemDragCallback.onItemDragEnd();
        }
        holder.itemView.setVisibility(View.VISIBLE);

        if(mDragViewHelper!=null){
            mDragViewHelper.hideFloatView();
        }

        //提交图集顺序
        postCollectionsOrder();
    }


    /**
     * Sends the ids in current list order. For example, tiles with ids 5, 9, 12 where 5 is dragged
     * to the end swap step by step into 9, 12, 5, and that list is posted. An empty list posts
     * nothing. All three callbacks only log, so the local order stays whether or not the post
     * succeeds.
     */
    private void postCollectionsOrder() {
        if (mData == null) {
            return;
        }
        ArrayList<Integer> orders = new ArrayList<>();
        for (CollectionBean data : mData) {
            orders.add(data.getId());
        }
        if (orders.size() > 0) {
            AddFriendsController.postCollectionsOrder(orders, new IControllerCallback<JSONObject>() {
                @Override
                public void success(JSONObject jsonObject, String response, long cursor, boolean isAllDone) {
                    super.success(jsonObject, response, cursor, isAllDone);

                    LogUtil.d(TAG,"postCollectionsOrder success");
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);

                    LogUtil.d(TAG,"postCollectionsOrder error");
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);

                    LogUtil.d(TAG,"postCollectionsOrder failure");
                }
            });
        }
    }

    /**
     * Type -1 is the add tile from getItemViewType; any other type, here the default 0, gets a
     * content tile.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                return new AddCollectionHolder(inflaterView(R.layout.layout_item_add_collection, parent));
            default:
                return new ContentViewHolder(inflaterView(R.layout.layout_item_collection, parent));
        }

    }

    /**
     * attachToRoot is false so the RecyclerView adds the view itself, while the parent's layout
     * params still apply.
     */
    private View inflaterView(int layoutId, ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        return view;
    }

    /**
     * The slot just past the data, at index mData.size(), is the add tile; getItemCount only
     * reaches it when has_all is false.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData != null && mData.size() == position) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Only content tiles are bound; the add tile has nothing to fill. After binding,
     * PreDownloadUtil gets the position and the whole list to preload thumbnails.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LogUtil.d(TAG, String.format("holder : %s , position : %s ", holder.hashCode(), position));

        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindViewData(mData.get(position), position);
            PreDownloadUtil.preLoadDiscoverCollectionsThumbnailsSource(position, mData);
        }
    }

    /**
     * A null list gives 0; otherwise size, plus one for the add tile unless has_all is set. For
     * example, 4 collections with has_all false give 5 items.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : has_all ? mData.size() :
                (mData.size() + 1);
    }

    /**
     * Only holders laid out between the first and last visible positions are reached; off-screen
     * holders are not, and the instanceof check skips the add tile.
     */
    public void onResume() {
        if (mLinearLayoutManager != null && mRecyclerView != null) {
            int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int position = firstPosition; position <= lastPosition; position++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof ContentViewHolder) {
                    ((ContentViewHolder) holder).onResume();
                }
            }
        }
    }

    /**
     * Mirror of onResume, stopping the same visible tiles.
     */
    public void onStop() {
        if (mLinearLayoutManager != null && mRecyclerView != null) {
            int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int position = firstPosition; position <= lastPosition; position++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof ContentViewHolder) {
                    ((ContentViewHolder) holder).onStop();
                }
            }
        }
    }

    /**
     * Two layers share one set of text views: layer one is item_collection_frameimage with
     * avatarFrameView, and layer two is item_collection_frameimage2 with avatarFrameView2. The
     * holder gives DragViewHelper its bean through getCollectionBean and takes download results
     * from FrescoHelper.
     */
    class ContentViewHolder extends ViewHolder implements DragViewHelper.DragViewDataHelper, FrescoHelper.BitmapListener {

        FrameImageView item_collection_frameimage;
        FrameImageView item_collection_frameimage2;
        FrameLayout header_avatar_parent;
        AvatarFrameView avatarFrameView;
        AvatarFrameView avatarFrameView2;
        TextView header_user_name;

        View discover_collection_back1;
        View discover_collection_back2;
        LinearLayout content_layout_bottom;
        TextView collection_title;
        ImageView collection_yellow_point;
        TextView collection_s_title;
        TextView collection_unread_count_tv;
        View background_view_black_top;
        View background_view_black_bottom;

        private CollectionBean mCollectionBean;

        /**
         * Index into the bean's recent_photos, or into photos when those are empty; bindViewData
         * resets it to 0 when it runs past the list. It goes to ViewUtil and, through getNumber,
         * to DragViewHelper.
         */
        public int number = 0;

        /**
         * ButterKnife.inject must run first, since the other views are looked up under
         * content_layout_bottom, which it sets. The avatars and their parent start out GONE.
         */
        ContentViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            item_collection_frameimage = (FrameImageView) content_layout_bottom.findViewById(R.id.item_collection_frameimage);
            item_collection_frameimage2 = (FrameImageView) content_layout_bottom.findViewById(R.id.item_collection_frameimage2);
            header_avatar_parent = (FrameLayout) content_layout_bottom.findViewById(R.id.header_avatar_parent);
            avatarFrameView = (AvatarFrameView) content_layout_bottom.findViewById(R.id.header_avatar_sdv);
            avatarFrameView2 = (AvatarFrameView) content_layout_bottom.findViewById(R.id.header_avatar_sdv2);
            avatarFrameView.setVisibility(View.GONE);
            avatarFrameView2.setVisibility(View.GONE);
            header_avatar_parent.setVisibility(View.GONE);
            header_user_name = (TextView) content_layout_bottom.findViewById(R.id.header_user_name);
            background_view_black_top = content_layout_bottom.findViewById(R.id.background_view_black_top);
            background_view_black_bottom = content_layout_bottom.findViewById(R.id.background_view_black_bottom);

            item_collection_frameimage.setNeedAlphaEffect(false);
            item_collection_frameimage2.setNeedAlphaEffect(false);

            //按图片边长的比例设置上下遮罩的高度
            float length = App.getResource().getDimension(R.dimen.discover_collection_image_length);
            // With a dimension of, say, 300 px the top mask becomes 240 px and the bottom one 60
            // px; the float products are cut to int.
            setViewHeight(background_view_black_top, (int) (0.8f * length));
            setViewHeight(background_view_black_bottom, (int) (0.2f * length));
        }

        public int getNumber() {
            return number;
        }

        /**
         * Changes the existing params object and sets it back so the view asks for a new layout.
         */
        private void setViewHeight(View view, int height) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }

        /**
         * Restarts frame animation on both layers whether they are visible or not.
         */
        public void onResume() {
            avatarFrameView.startFrameAnim();
            avatarFrameView2.startFrameAnim();

            item_collection_frameimage.onResume();
            item_collection_frameimage2.onResume();
        }

        public void onStop() {
            avatarFrameView.stopFrameAnim();
            avatarFrameView2.stopFrameAnim();

            item_collection_frameimage.onStop();
            item_collection_frameimage2.onStop();
        }

        /**
         * A null bean leaves the holder as it was, listeners included. The listeners are set again
         * on each bind, so a recycled holder acts on its latest bean.
         */
        void bindViewData(final CollectionBean bean, int position) {
            if (bean == null) {
                return;
            }
            this.mCollectionBean = bean;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //set null read flag
                    mCollectionBean.setUnread_count(0);
                    collection_unread_count_tv.setText(String.valueOf(0));
                    collection_unread_count_tv.setVisibility(View.GONE);

                    IntentUtil.toCollectionDetailActivity(mActivity, bean);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true uses up the long press so no click follows; the press is used
                    // up even without an ItemTouchHelper.
                    if (mItemTouchHelper != null) {
                        mItemTouchHelper.startDrag(ContentViewHolder.this);
                    }
                    return true;
                }
            });
            // 1,不需要动画时，直接展示
            // 2,需要动画时，先预下载当前图片，再渐变替换
            if (!needAnimation) {
                LogUtil.d(TAG, "!needAnimation : " + hashCode());
                setTopView(bean);
                setBottomView(bean);
            } else {
                LogUtil.d(TAG, "needAnimation : " + hashCode());
                // recent_photos come first; photos are used only when recent_photos is null or
                // empty. If both are empty, nothing is drawn on this bind.
                List<TimelineBean> beanList = bean.getRecent_photos();
                if (beanList != null && beanList.size() > 0) {
                    // A stale number from a longer list, for example 5 with only 3 photos, resets
                    // to 0.
                    if (number >= beanList.size()) {
                        number = 0;
                    }
                    LogUtil.d(TAG, "recent_photos : number : " + number);
                    preloadOrRefresh(bean, beanList.get(number), position);
                } else {
                    List<TimelineBean> timelineBeanList = bean.getPhotos();
                    if (timelineBeanList != null && timelineBeanList.size() > 0) {
                        if (number >= timelineBeanList.size()) {
                            number = 0;
                        }
                        LogUtil.d(TAG, "photos : number : " + number);
                        preloadOrRefresh(bean, timelineBeanList.get(number), position);
                    }
                }
            }
        }

        /**
         * Chooses between a direct fill and a cross-fade. With no valid long_thumbnail_url both
         * layers are filled at once. Otherwise the avatar is pre-downloaded with no listener and
         * the thumbnail is compared with the URL layer two already shows. A match fills both
         * layers at once; a different URL is downloaded with this holder as listener, and
         * onSuccess or onFailed then starts the fade.
         */
        private void preloadOrRefresh(CollectionBean bean, final TimelineBean item, int position) {
            if (TextUtil.isValidate(item.long_thumbnail_url)) {
                if (TextUtil.isValidate(item.user_avatar)) {
                    FrescoHelper.preDownloadBitmap(ImageUtil.getAvatorUrl(item.user_avatar), itemView.getContext(), null);
                }
                String url = item_collection_frameimage.getUrl();
                String url1 = item_collection_frameimage2.getUrl();
                String longThumbnailUrl = ImageUtil.getLongThumbnailUrl(item.long_thumbnail_url);
                LogUtil.d(TAG, String.format("position : %s , url : %s , longThumbnailUrl : %s  , url1 : %s , adapterPosition : %s ", position, url, longThumbnailUrl, url1, getAdapterPosition()));

                if (!TextUtils.equals(url1, longThumbnailUrl)) {
                    FrescoHelper.preDownloadBitmap(longThumbnailUrl, itemView.getContext(), this);
                } else {
                    setTopView(bean);
                    setBottomView(bean);
                }
            } else {
                setTopView(bean);
                setBottomView(bean);
            }
        }

        /**
         * Fills layer one and the shared texts from the bean.
         */
        private void setTopView(CollectionBean bean) {
            setViewContent(collection_title, collection_s_title, collection_unread_count_tv, item_collection_frameimage, avatarFrameView, header_user_name, discover_collection_back1, discover_collection_back2, bean);
        }

        /**
         * Fills layer two and the shared texts from the bean.
         */
        private void setBottomView(CollectionBean bean) {
            setViewContent(collection_title, collection_s_title, collection_unread_count_tv, item_collection_frameimage2, avatarFrameView2, header_user_name, discover_collection_back1, discover_collection_back2, bean);
        }

        /**
         * Both layers go through ViewUtil with the shared timer and the current number.
         */
        private void setViewContent(TextView collection_title,
                                    TextView collection_s_title, TextView collection_unread_count_tv,
                                    FrameImageView item_collection_frameimage, AvatarFrameView header_avatar_sdv,
                                    TextView header_user_name, View discover_collection_back1, View discover_collection_back2, CollectionBean bean) {
            ViewUtil.setDiscoverCollectionViewContent(collection_title, collection_s_title, collection_unread_count_tv, item_collection_frameimage, header_avatar_sdv, header_user_name, discover_collection_back1, discover_collection_back2, bean, mTimer, number);
        }

        @Override
        public CollectionBean getCollectionBean() {
            return mCollectionBean;
        }

        /**
         * Called by FrescoHelper when the pre-download finishes.
         */
        @Override
        public void onSuccess(String url) {
            LogUtil.d(TAG, "onSuccess : url : " + url);
            refreshAfterDownloadImage();
        }

        /**
         * Builds a new linear animator on each call, lasting FADE_DURATION, whose float value ends
         * at 1.0.
         */
        private void startValueAnimation(ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setFloatValues(1.0f);

            valueAnimator.setDuration(FADE_DURATION);
            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.addListener(animatorListener);
            valueAnimator.start();
        }

        /**
         * Layer two is filled first so its new image is ready before it shows. During the fade
         * layer two's alpha is the value and layer one's is 1 - value, for example 0.25 and 0.75.
         * At the end layer one takes the same content at full alpha and layer two hides, so after
         * each fade the first layer again holds what is shown.
         */
        private void refreshAfterDownloadImage() {
            setBottomView(mCollectionBean);
            startValueAnimation(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    LogUtil.d(TAG, "ValueAnimator value : " + value);
                    item_collection_frameimage2.setAlpha(value);
                    avatarFrameView2.setAlpha(value);
                    item_collection_frameimage.setAlpha(1 - value);
                    avatarFrameView.setAlpha(1 - value);
                }
            }, new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogUtil.d(TAG, "onAnimationStart value : ");
                    // Layer two is shown fully transparent before the first update, so it never
                    // flashes at full alpha.
                    item_collection_frameimage2.setVisibility(View.VISIBLE);
                    item_collection_frameimage2.setAlpha(0f);
                    avatarFrameView2.setVisibility(View.VISIBLE);
                    avatarFrameView2.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtil.d(TAG, "onAnimationEnd value : ");
                    // Layer one takes the new content before layer two hides, so the swap happens
                    // while both show the same picture.
                    setTopView(mCollectionBean);
                    item_collection_frameimage.setAlpha(1f);
                    item_collection_frameimage.setVisibility(View.VISIBLE);
                    avatarFrameView.setAlpha(1f);
                    avatarFrameView.setVisibility(View.VISIBLE);
                    item_collection_frameimage2.setAlpha(0f);
                    item_collection_frameimage2.setVisibility(View.GONE);
                    avatarFrameView2.setAlpha(0f);
                    avatarFrameView2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    LogUtil.d(TAG, "onAnimationCancel value : ");
                }
            });
        }

        /**
         * A failed download runs the same fade as onSuccess, so the tile still moves to the new
         * bean content.
         */
        @Override
        public void onFailed(String url) {
            LogUtil.d(TAG, "onFailed : url : " + url);
            refreshAfterDownloadImage();
        }
    }

    /**
     * Trailing add tile; a click opens the worth-follow screen with the argument 1.
     */
    private class AddCollectionHolder extends ViewHolder {

        AddCollectionHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toWorthFollowActivity(mActivity, 1);
                }
            });
        }
    }

    /**
     * Shared base so the adapter's generic type covers both tile kinds.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
