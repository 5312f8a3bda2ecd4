/*
 * Feeds a draggable list that mixes four kinds of rows: favorite filters, section titles,
 * downloaded filter groups and separator lines. Each FilterInfo's own type field picks both the
 * layout in onCreateViewHolder and the binding branch in convert. Names and descriptions are
 * chosen by the current language code. Deleting a downloaded group asks for confirmation first.
 * deleteFilterGroup then prunes the adapter list and App.jsonGroupInfoList2, drops the favorites
 * that came from that group and any header or line left without rows, updates local files and
 * posts a DeleteDownloadFilterEvent.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.support.events.DeleteDownloadFilterEvent;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.video.SetFilterOrderActivity;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectFilterOrderAdapter extends BaseItemDraggableAdapter<FilterInfo, BaseViewHolder> {

    /**
     * These values are compared with FilterInfo.type and are also returned by getItemViewType, so
     * they serve directly as the view types.
     */
    public static final int TYPE_COLLECT = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_LINE = 3;

    /**
     * The host screen supplies strings, the inflater and dialog context, the needRefresh flag and
     * back navigation when the list empties.
     */
    private SetFilterOrderActivity activity;

    public CollectFilterOrderAdapter(List<FilterInfo> data,SetFilterOrderActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FilterInfo item) {
        //1 简体中文 2 繁体中文
        int language = LocaleUtil.getLanguageCode();
        String title = "";
        String des = "";
        // Uses the same value getItemViewType returns, which is the bound item's own type field.
        switch (getItemViewType(helper.getAdapterPosition())) {
            case TYPE_COLLECT:
                ((TextView)helper.getView(R.id.order_filter_name)).getPaint().setFakeBoldText(true);
                // Simplified Chinese picks name_chs, Traditional Chinese picks name_cht, and any
                // other language falls back to name_en.
                if(language == LocaleUtil.LANGUAGE_SIMPLIFIED_CHINESE){
                    title = item.name_chs;
                }else if(language == LocaleUtil.LANGUAGE_TRADITIONAL_CHINESE){
                    title = item.name_cht;
                }else {
                    title = item.name_en;
                }

                // The description is the favorite's source group name, chosen in the same language
                // order and inserted into the favorite-presets format string.
                if(language == LocaleUtil.LANGUAGE_SIMPLIFIED_CHINESE){
                    des = item.originalGroupChs;
                }else if(language == LocaleUtil.LANGUAGE_TRADITIONAL_CHINESE){
                    des = item.originalGroupCht;
                }else {
                    des = item.originalGroupEn;
                }
                // Any value TextUtil.isNull flags becomes an empty string, so no missing name
                // reaches the view or the format call.
                if(TextUtil.isNull(title)) title = "";
                if(TextUtil.isNull(des)) des = "";
                helper.setText(R.id.order_filter_name,title);
                helper.setText(R.id.order_filter_desc, String.format(activity.getString(R.string.TEXT_DESC_FAVORITE_PRESETS), des));
                break;
            case TYPE_TITLE:
                // One title row type serves both sections; isCollected chooses the favorites
                // header or the series header, and deleteFilterGroup uses the same flag to tell
                // them apart.
                if(item.isCollected)
                helper.setText(R.id.order_filter_name, activity.getString(R.string.TEXT_GROUP_FAVORITE_PRESETS));
                else
                    helper.setText(R.id.order_filter_name, activity.getString(R.string.TEXT_GROUP_PRESET_SERIES));
                break;
            case TYPE_DOWNLOAD:
                ((TextView)helper.getView(R.id.order_filter_name)).getPaint().setFakeBoldText(true);
                if(language == LocaleUtil.LANGUAGE_SIMPLIFIED_CHINESE){
                    title = item.name_chs;
                }else if(language == LocaleUtil.LANGUAGE_TRADITIONAL_CHINESE){
                    title = item.name_cht;
                }else {
                    title = item.name_en;
                }

                // The group's count becomes the series description, e.g. count 12 is formatted
                // into the string as "12".
                String originName = "" + item.count;
                des = String.format(activity.getString(R.string.TEXT_DESC_PRESET_SERIES), originName);

                if (TextUtil.isNull(title)) title = "";
                if (TextUtil.isNull(des)) des = "";
                helper.setText(R.id.order_filter_name,title);
                helper.setText(R.id.order_filter_desc,des);
                // Swaps two delete icons to show a pressed state: down shows order_filter_delete,
                // up or cancel restores order_filter_delete2. Returning false lets the touch
                // continue to the click listener below.
                final View deleteButton=helper.getView(R.id.order_filter_delete_rl);
                deleteButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                helper.setVisible(R.id.order_filter_delete,true);
                                helper.setVisible(R.id.order_filter_delete2,false);
                                break;

                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                helper.setVisible(R.id.order_filter_delete,false);
                                helper.setVisible(R.id.order_filter_delete2,true);
                                break;
                        }
                        return false;
                    }
                });

                // A group with filter_id 3 gets no delete action. The button is hidden but keeps
                // its space, and its listener is cleared, because a recycled holder may still
                // carry one from an earlier row.
                boolean filterIsNull =item.filter_id == 3;
                if(filterIsNull){
                    deleteButton.setVisibility(View.INVISIBLE);
                    deleteButton.setOnClickListener(null);
                }else {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button does anything, calling deleteFilterGroup;
                            // the negative handler is empty.
                            new IOSAlertDialog(activity).builder()
                                    .setTitle(activity.getString(R.string.POPUP_TITLE_CONFIRM_REMOVE_PRESET_GROUP))
                                    .setMsg(activity.getString(R.string.POPUP_LABEL_CONFIRM_REMOVE_PRESET_GROUP))
                                    .setCancelable(true)
                                    .setNegativeButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteFilterGroup(item);
                                }
                            })
                                    .show();
                        }
                    });
                }
                break;

            case TYPE_LINE:

                break;
        }
    }

    /**
     * 已下载列表 删除滤镜组
     */
    private void deleteFilterGroup(FilterInfo item) {
        // Set before the null check, so the screen is flagged for refresh even when nothing can be
        // removed.
        activity.needRefresh = true;
        if(App.jsonGroupInfoList2 == null){
            return;
        }

        // Removal is by equals, from both the adapter's list and the global group list.
        getData().remove(item);
        App.jsonGroupInfoList2.remove(item);

        //模拟删除滤镜组 滤镜在收藏列表滤镜也删除
        for (int i = 0; i < getData().size(); i++) {
            FilterInfo filterInfo = getData().get(i);
            if(filterInfo.isCollected
                    && filterInfo.originalGroupEn != null
                    && filterInfo.originalGroupEn.equals(item.name_en)){

                getData().remove(filterInfo);
                i--;
            }
        }

        // Counts the favorite rows and download rows that remain, to decide which headers and
        // lines are now orphaned.
        int collectNum = 0;
        int downloadNum = 0;
        for (int i = 0; i < getData().size(); i++) {
            FilterInfo filterInfo = getData().get(i);
            if (filterInfo.isCollected
                    && filterInfo.type == TYPE_COLLECT){
                collectNum = collectNum + 1;
            }else if (filterInfo.type == TYPE_DOWNLOAD){
                downloadNum  = downloadNum + 1;
            }
        }

        // With no favorites left, the favorites header goes, and every separator line goes with
        // it.
        if (collectNum == 0){
            for (int i = 0; i < getData().size(); i++) {
                int type = getData().get(i).type;
                if (type == TYPE_TITLE && getData().get(i).isCollected) {
                    getData().remove(i);
                    i--;
                }
                if (type == TYPE_LINE) {
                    getData().remove(i);
                    i--;
                }
            }
        }
        // With no downloads left, every separator line and the series header (a title with
        // isCollected false) are removed.
        if (downloadNum == 0){
            for (int i = 0; i < getData().size(); i++) {
                int type = getData().get(i).type;
                if (type == TYPE_LINE){
                    getData().remove(i);
                    i--;
                }
                if (type == TYPE_TITLE
                        && !getData().get((i)).isCollected) {
                    getData().remove(i);
                    i--;
                }
            }
        }
        // One full refresh covers all the removals above, so no index-level notifications are
        // needed.
        notifyDataSetChanged();

        //整体配置文件清除
        FileUtil.deleteLocalFilterGroupFileByFilterId(item.filter_id);
        FileUtil.saveMemoryFilterJsonToLocal();
        //如果没有数据 回退上一页
        if(getData().size() == 0) {
            activity.onBackPressed();
        }
        EventBus.getDefault().post(new DeleteDownloadFilterEvent(item));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout follows the row type; an unknown type returns null.
        if(viewType == TYPE_COLLECT){
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_order_filter, parent, false));
        }else if(viewType == TYPE_TITLE){
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_order_filter_title, parent, false));
        }else if(viewType == TYPE_DOWNLOAD){
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_order_filter_download, parent, false));
        }else if(viewType == TYPE_LINE){
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_order_filter_line, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be in range of getData(), since the type is read straight from the
        // item.
        return getData().get(position).type;
    }
}
