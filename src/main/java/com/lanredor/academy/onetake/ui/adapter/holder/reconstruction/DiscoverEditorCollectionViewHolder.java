/*
 * Binds one editor collection row in the discover timeline: a title, a see-all link to the
 * collection detail screen, an optional ad icon sized by its loaded aspect ratio, and a horizontal
 * strip of photo cards. The inner adapter and layout manager are built on the first bind, and
 * later binds only replace their data. A WeakHandler message repeats every 500 ms while an inner
 * card is found, advancing the rolling image of one visible card per tick. onResume restarts this
 * loop and onStop halts it, while the scroll listener keeps the visible range it walks up to date.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class DiscoverEditorCollectionViewHolder extends NewABRecyclerViewHolder {

    /**
     * The only message the timer handles; any other what value is reported as unhandled.
     */
    private static final int CHANGE_IMG_URL = 0x01;

    SimpleDraweeView iv_ad_icon;
    TextView tv_title;
    View tv_see_all;
    RecyclerView discover_editor_collection;

    private HolderHelper<TimeLineCardEntity> mHelper;

    private DiscoverEditorCollectionAdapter mAdapter;

    private Activity context;

    /**
     * Target height of the ad icon, 15dp in pixels; its width follows the image's aspect ratio.
     */
    private int mAdIconHeight;

    LinearLayoutManager mLinearLayoutManager;

    /**
     * Adapter position of the card whose image the timer advanced last.
     */
    private int currentChangeIndex;

    /**
     * Both bounds come from the layout manager in calculateVisibleRange and are refreshed on every
     * scroll and bind.
     */
    private int lastVisibleItemPosition;

    private int firstVisibleItemPosition;

    public DiscoverEditorCollectionViewHolder(View itemView, Activity context, HolderHelper<TimeLineCardEntity> helper) {
        super(itemView, context, helper);
        this.mHelper = helper;
        currentChangeIndex = 0;
        this.context = context;

        mAdIconHeight = DensityUtil.dip2px(15f);
    }

    /**
     * Guards image loading inside the timer; it is cleared in onStop and set again in onResume.
     */
    private boolean canLoadUrl = true;

    @Override
    public void onResume() {
        canLoadUrl = true;
        // Removing pending ticks first keeps a single timer chain, even when onResume runs twice
        // or after a bind has already posted one.
        handler.removeCallbacksAndMessages(null);
        //内部倒计时
        handler.sendEmptyMessageDelayed(CHANGE_IMG_URL, 500);
    }

    @Override
    public void onStop() {
        canLoadUrl = false;
        handler.removeCallbacksAndMessages(null);
    }

    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_IMG_URL:

                    // Walks the index through the visible range and wraps around. Example with
                    // first 0 and last 3: index 0 becomes 1, then 2, then 3; at 3 it is not below
                    // last, so it resets to 0. An index left of the range, after a scroll to the
                    // right, jumps to first.
                    if (currentChangeIndex < firstVisibleItemPosition || currentChangeIndex >= lastVisibleItemPosition) {
                        if (currentChangeIndex < firstVisibleItemPosition) {
                            currentChangeIndex = firstVisibleItemPosition;
                        } else if (currentChangeIndex >= lastVisibleItemPosition) {
                            currentChangeIndex = firstVisibleItemPosition;//从开始再轮转
                        }
                    } else {
                        currentChangeIndex++;
                    }

                    // The tick is re-posted only when a card holder is attached at that position;
                    // otherwise the chain ends until onResume or a first bind posts again.
                    RecyclerView.ViewHolder viewHolderForAdapterPosition = discover_editor_collection.findViewHolderForAdapterPosition(currentChangeIndex);
                    if (viewHolderForAdapterPosition instanceof DiscoverEditorCollectionAdapter.ViewHolder) {
                        DiscoverEditorCollectionAdapter.ViewHolder viewHolder = (DiscoverEditorCollectionAdapter.ViewHolder) viewHolderForAdapterPosition;
                        if (canLoadUrl) {
                            viewHolder.bindImageViewData();
                        }
                        // The re-post happens even while canLoadUrl is false, so the loop keeps
                        // walking without loading images.
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_URL, 500);
                    }


                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    @Override
    public void onBindViewHolder(int position) {
        // Views are injected on every bind, before any field is read.
        ButterKnife.inject(this, itemView);

        // position indexes the helper's full data list, and that entity must carry an
        // EditorCollectionBean.
        TimeLineCardEntity timeLineCardEntity = mHelper.getAllDatas().get(position);
        EditorCollectionBean bean = timeLineCardEntity.getEditCollectionBean();

        // The short title wins when valid; otherwise the full title is shown as is.
        if (TextUtil.isValidate(bean.getTitle_s())) {
            tv_title.setText(bean.getTitle_s());
        } else {
            tv_title.setText(bean.getTitle());
        }

        tv_title.getPaint().setFakeBoldText(true);

        // The listener captures this bind's bean, so a recycled holder opens the collection of its
        // latest item.
        tv_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionBean collectionBean = getCollectionBean(bean);
                IntentUtil.toCollectionDetailActivity(DiscoverEditorCollectionViewHolder.this.context, collectionBean);
            }
        });

        // First bind only: builds the layout manager, measures titles to pick the card height, and
        // wires up the adapter, spacing, scroll listener and timer. Later binds reuse all of
        // these, so the card height chosen here stays for every later collection.
        if (mAdapter == null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            };
            Rect textRect = new Rect();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DensityUtil.dip2px(12f));
            textPaint.setFakeBoldText(true);
            //是否包含长title
            boolean contains = false;
            //用来判断长title的高度多少
            int textHeight = 0;
            // Titles are measured in 12dp bold text; a single title wider than 150dp is enough to
            // make every card in the row taller.
            for (TimelineBean item : bean.getPhotos()) {
                String s;
                if (TextUtil.isValidate(item.discover_title)) {
                    s = item.discover_title;
                } else {
                    s = item.title;
                }
                int titleWidth = WaterMarkBitmapUtil.getTextWidth(s, textPaint, textRect);
                if (titleWidth > DensityUtil.dip2px(150f)) {
                    contains = true;
                }
                if (textHeight==0) {
                    textHeight = WaterMarkBitmapUtil.getTextHeight(s, textPaint, textRect);
                }
            }

            int itemHeight;
            // Example: titles measuring 120dp and 180dp set contains, so every card is 165dp; if
            // every title fits within 150dp, the cards get 152dp.
            if (contains){
                itemHeight = DensityUtil.dip2px(165f);
            }else {
                itemHeight = DensityUtil.dip2px(152f);
            }

            // The constructor already fills the adapter, and addAll then clears it and refills it
            // with the same photos.
            mAdapter = new DiscoverEditorCollectionAdapter(getActivity(), bean.getPhotos(), bean.getCover_ave(),itemHeight);
            mAdapter.setPhoto_id(bean.getPhoto_id());
            mAdapter.addAll(bean.getPhotos());
            //间距
            EditorCollectionItemDecoration editorCollectionItemDecoration = new EditorCollectionItemDecoration();

            //设置滑动流程
            discover_editor_collection.addItemDecoration(editorCollectionItemDecoration);
            discover_editor_collection.setLayoutManager(mLinearLayoutManager);
            discover_editor_collection.setAdapter(mAdapter);
            discover_editor_collection.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    calculateVisibleRange();
                }
            });
            ((SimpleItemAnimator) discover_editor_collection.getItemAnimator()).setSupportsChangeAnimations(false);
            //内部倒计时
            handler.sendEmptyMessageDelayed(CHANGE_IMG_URL, 500);

        } else {
            // Reuse path: the photos are replaced and the change is announced here, since addAll
            // itself posts no notification.
            mAdapter.addAll(bean.getPhotos());
            mAdapter.notifyDataSetChanged();
        }
        // Refreshes the visible range so the timer's next tick walks the current cards.
        calculateVisibleRange();

        String promote_url_ave = bean.getPromote_url_ave();
        String promote_url = bean.getPromote_url();
        // The tint from promote_url_ave is applied independently of the icon's visibility, which
        // depends only on promote_url.
        if (TextUtil.isValidate(promote_url_ave)) {
            iv_ad_icon.setBackgroundColor(ViewUtil.getColorByString(promote_url_ave));
        }

        if (TextUtil.isValidate(promote_url)) {
            iv_ad_icon.setVisibility(View.VISIBLE);
            setControllerListener(iv_ad_icon, promote_url);
        } else {
            iv_ad_icon.setVisibility(View.GONE);
        }

    }


    //广告icon的加载回调
    private void setControllerListener(SimpleDraweeView draweeView, String url) {
        // The listener resizes the icon once the final image arrives, to width = 15dp height ×
        // image width / image height. Example: at a 30px height, a 200×100 image gives a 60px
        // width; a null imageInfo leaves the size unchanged.
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null) return;
                int iconHeight = imageInfo.getHeight();
                int iconWidth = imageInfo.getWidth();
                int iconCalculateWidth = (int) ((float) (mAdIconHeight * iconWidth) / iconHeight);
                layoutParams.width = iconCalculateWidth;
                layoutParams.height = mAdIconHeight;
                draweeView.setLayoutParams(layoutParams);

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Load failures are only printed, and the icon keeps its current size and
                // visibility.
                throwable.printStackTrace();
            }
        };
        draweeView.setController(AppPhotoConfig.getMainPhotoConfig(url, draweeView, baseControllerListener));
    }

    /**
     * Builds the CollectionBean that the detail screen receives from the editor collection's
     * fields, flagged as an editor collection.
     */
    private CollectionBean getCollectionBean(EditorCollectionBean bean) {
        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setEditor(true);
        collectionBean.setCover(bean.getCover());
        collectionBean.setCover_ave(bean.getCover_ave());
        collectionBean.setPhoto_count(bean.getPhoto_count());
        collectionBean.setPhotos(bean.getPhotos());
        collectionBean.setTitle(bean.getTitle());
        collectionBean.setTitle_s(bean.getTitle_s());
        collectionBean.setPhoto_count(bean.getPhoto_count());
        collectionBean.setUsers_count(bean.getUsers_count());
        collectionBean.setScreen_names(bean.getUsername());
        collectionBean.setId(bean.getId());
        collectionBean.setNote(bean.getNote());
        return collectionBean;
    }

    /**
     * Adds 10dp to the right of every card, the last one included, and nothing on the other sides.
     */
    private static class EditorCollectionItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = DensityUtil.dip2px(10);
        }
    }

    /**
     * 记录Recyclerview当前item的范围
     */
    private void calculateVisibleRange() {
        // Either bound is RecyclerView.NO_POSITION (-1) when no card is laid out yet.
        lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * The data-taking overload does nothing; binding goes through the position-only method.
     */
    @Override
    public void onBindViewHolder(Object data, int position) {

    }
}
