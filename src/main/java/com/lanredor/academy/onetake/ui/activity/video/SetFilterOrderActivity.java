/*
 * Lets the user drag filters into a new order and saves that order on back. It builds one flat
 * list of header rows and filter rows from two sources: the collected filters in a sticky
 * CollectFilterInfoEvent and the downloaded filters in App.jsonGroupInfoList2. The list is shown
 * vertically, and rows are dragged by a handle. setContentView must run before initializeData,
 * because it injects the views and fills infos. The drag callbacks only restyle the dragged row
 * and set needRefresh. onBackPressed then splits allFilterInfos, the list handed to the adapter,
 * into the orders it saves and posts.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.CollectFilterInfoEvent;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.lanredor.academy.onetake.support.events.RefreshFilterSortEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.ui.adapter.CollectFilterOrderAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SetFilterOrderActivity extends AbstractAppCompatActivity implements OnItemDragListener {

    @InjectView(R.id.collect_recyclerview)
    MineRecyclerView collectRecyclerView;
    @InjectView(R.id.filter_store_back_iv)
    ImageView ivBack;

    private LinearLayoutManager mCollectLayoutMananger;
    private List<FilterInfo> allFilterInfos;
    private List<FilterInfo> orderedCollectedList;
    private List<FilterInfo> orderedDownloadList;

    List<FilterInfo> infos;
    CollectFilterOrderAdapter collectFilterAdapter;
    /**
     * Set by the first drag start and never cleared here, so the posted event tells listeners
     * whether any drag happened on this screen.
     */
    public boolean needRefresh=false;

    /**
     * Nothing is read from the intent; this screen's input comes from the sticky
     * CollectFilterInfoEvent instead.
     */
    @Override
    protected void getIntentData() {
        getIntent();

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_set_filter_order);
        ButterKnife.inject(this);
        // The sticky event is read but not removed. Its list is copied, so the header row inserted
        // at index 0 later does not change the event's own list.
        CollectFilterInfoEvent event=EventBus.getDefault().getStickyEvent(CollectFilterInfoEvent.class);
        if(event!=null){
            infos=new ArrayList<>();
            infos.addAll(event.collectFilterInfos);
        }

    }

    @Override
    protected void initializeData() {
        if(orderedCollectedList==null){
            orderedCollectedList=new ArrayList<>();
        }
        if(orderedDownloadList==null){
            orderedDownloadList=new ArrayList<>();
        }
        if(allFilterInfos==null){
            allFilterInfos=new ArrayList<>();
        }

        //增加“已收藏”头标题
        if(infos!=null&&infos.size()>0) {
            FilterInfo collectTitle = new FilterInfo("");
            collectTitle.isCollected = true;
            collectTitle.type = 1;
            infos.add(0, collectTitle);
            //所有
            allFilterInfos.addAll(infos);
        }

        //增加“未收藏”标题
        if(infos!=null&&infos.size()>0&&App.jsonGroupInfoList2.size()>0) {
            FilterInfo noCollectTitle = new FilterInfo("");
            noCollectTitle.isCollected = false;
            noCollectTitle.type = 3;
            allFilterInfos.add(noCollectTitle);
        }

        //增加未收藏的 “脱机”标题
        if(App.jsonGroupInfoList2.size()>0){
            FilterInfo jobMode=new FilterInfo("");
            jobMode.isCollected=false;
            jobMode.type=1;
            allFilterInfos.add(jobMode);
        }

        // Every downloaded filter is retagged as type 2 in the shared App list itself;
        // onBackPressed relies on that tag to tell them apart from header rows.
        for(int i=0;i<App.jsonGroupInfoList2.size();i++){
            App.jsonGroupInfoList2.get(i).type=2;
        }
        // With collected A, B and downloaded C, D, the list becomes [collected header, A, B,
        // type-3 row, uncollected header, C, D]. With no collected filters it is just [uncollected
        // header, C, D]. The type-3 row appears only when both groups are non-empty.
        allFilterInfos.addAll(App.jsonGroupInfoList2);
        if(mCollectLayoutMananger==null){
            mCollectLayoutMananger=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        }
        if(collectFilterAdapter==null){
            collectFilterAdapter =new CollectFilterOrderAdapter(allFilterInfos,this);
        }
        collectRecyclerView.setLayoutManager(mCollectLayoutMananger);
        collectRecyclerView.setAdapter(collectFilterAdapter);
        collectRecyclerView.setHeight(DensityUtil.dip2px(63));

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(collectFilterAdapter);

        // Only up and down drag flags are set, matching the vertical layout manager.
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(collectRecyclerView);

        // Drags are started through the order_filter_icon view of each row.
        collectFilterAdapter.enableDragItem(itemTouchHelper, R.id.order_filter_icon, true);
        collectFilterAdapter.setOnItemDragListener(this);

    }

    @Override
    protected void initializeViews() {
        ivBack.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    // 开始拖拽时，显示分隔线并改变item背景色
    LogUtil.d("wangchen543","onItemDragStart pos = "+pos);
        LogUtil.d("wangchen543"," viewHolder.itemView.getLayoutParams().height  = "+viewHolder.itemView.getLayoutParams().height);
        needRefresh=true;
        // The list stays marked as dragging until onItemDragEnd clears it.
        collectRecyclerView.setDraging(true);
    viewHolder.itemView.findViewById(R.id.adapter_order_line_top).setVisibility(View.VISIBLE);
    viewHolder.itemView.findViewById(R.id.adapter_order_line_bottom).setVisibility(View.VISIBLE);

    viewHolder.itemView.findViewById(R.id.adapter_order_root).setBackgroundColor(getResources().getColor(R.color.colorHalfWhite));

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        LogUtil.d("wangchen543","onItemDragMoving from = "+from+",to = "+to);
        // 拖拽移动，这里不做任何处理
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // 结束拖拽时，隐藏分隔线并恢复item背景色
        LogUtil.d("wangchen543","onItemDragEnd pos = "+pos);
        viewHolder.itemView.findViewById(R.id.adapter_order_line_top).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.adapter_order_line_bottom).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.adapter_order_root).setBackgroundColor(Color.TRANSPARENT);
        collectRecyclerView.setDraging(false);

    }


    @Override
    public void onBackPressed() {
        // Walks the rows in their current order. Collected rows of type 0 go to
        // orderedCollectedList and type-2 rows go to orderedDownloadList. All three header rows
        // (types 1 and 3) match neither test and are dropped.
        for(int i=0;i<allFilterInfos.size();i++){
            FilterInfo filterInfo=allFilterInfos.get(i);
            if(filterInfo.isCollected){
                if(filterInfo.type==0){
                    orderedCollectedList.add(filterInfo);
                }
            }

            if(filterInfo.type==2){
                orderedDownloadList.add(filterInfo);
            }
        }

        // The global download list is replaced with the reordered one before the save call and the
        // event post.
        App.jsonGroupInfoList2.clear();
        App.jsonGroupInfoList2.addAll(orderedDownloadList);
        FileUtil.saveMemoryFilterJsonToLocal();
        // The event carries both new orders plus needRefresh, which is false when no drag started.
        EventBus.getDefault().post(new RefreshFilterSortEvent(orderedCollectedList,orderedDownloadList,needRefresh));
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    /**
     * Appends the event's filter to the end of the list and rebinds every row, but only when the
     * model reports state 3 for that filter id.
     */
    public void onEventMainThread(FiltersDownloadEvent event) {
        int filterId = event.getFilters_id();
        // 3: 下载完成
        if (FilterDownloadModel.getInstance().getDownloadState(filterId) == 3) {
            FilterInfo filterInfo=event.getFilterInfo();
            allFilterInfos.add(filterInfo);
            collectFilterAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause under the same class name.
        MobclickAgent.onPageStart(SetFilterOrderActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SetFilterOrderActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

}
