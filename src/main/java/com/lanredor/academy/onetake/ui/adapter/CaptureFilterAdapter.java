/*
 * Lists capture filters horizontally in a RecyclerView, where entries flagged isGroup act as
 * dividers between filter groups and the rest are selectable filters. Each bind sets the label's
 * margins from the neighbouring entries, then shows either a divider line (plus an icon for the
 * "Favorite" group) or a localized filter name. It dims every filter except the one at
 * lightPosition. Taps on filter rows are reported by position to the CaptureFilterClickCallback;
 * taps on group rows are dropped.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextCondensedMediumTextView;

import java.util.ArrayList;
import java.util.List;

public class CaptureFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private CaptureFilterClickCallback mClickCallback;
    private List<FilterInfo> filterInfoList;
    private String name_en;
    private String groupNameEn;
    /**
     * Index of the highlighted filter; defaults to 0.
     */
    private int lightPosition;

    public CaptureFilterAdapter(Activity context, List<FilterInfo> filterInfoList, String name_en){
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount and the bind code never
        // dereference a null list.
        this.filterInfoList = filterInfoList == null ? new ArrayList<>() : filterInfoList;
        this.name_en = name_en;
        this.groupNameEn = this.groupNameEn;
    }

    public void setCaptureFilterClickCallback(CaptureFilterClickCallback callback){
        mClickCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_capture_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder)holder).initializeDate(position);
    }

    @Override
    public int getItemCount() {
        return filterInfoList.size();
    }

    /**
     * Does not notify the adapter; rows must be rebound afterwards for the dimming and
     * filterIsChoose to move.
     */
    public void setLightPosition(int lightPosition) {
        this.lightPosition = lightPosition;
    }

    public void setFilterNameEn(String name_en) {
        this.name_en = name_en;
    }

    public void setFilterGroupNameEn(String groupNameEn){
        this.groupNameEn = groupNameEn;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.item_capture_filter_tv)
        AvenirNextCondensedMediumTextView item_capture_filter_tv;
        @InjectView(R.id.item_capture_filter_line_view)
        View item_capture_filter_line_view;
        @InjectView(R.id.item_capture_filter_iv)
        ImageView item_capture_filter_iv;
        @InjectView(R.id.capture_filter_name_tv)
        RelativeLayout capture_filter_name_tv;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Margins are 20dp at the strip's outer ends and next to group dividers, and 10dp between
         * two filters. Example with six entries where entry 3 is a group: at position 2 the next
         * entry is a group, so rightMargin becomes 20dp; at position 4 the previous entry is that
         * group, so leftMargin becomes 20dp.
         */
        public void initializeDate(final int position){
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_capture_filter_tv.getLayoutParams();
            if (position == 0){
                params.leftMargin = DensityUtil.dip2px(20.0f);
                params.rightMargin = DensityUtil.dip2px(20.0f);
            }else if (position == filterInfoList.size() - 1){
                params.leftMargin = DensityUtil.dip2px(10.0f);
                params.rightMargin = DensityUtil.dip2px(20.0f);
            }else{
                params.leftMargin = DensityUtil.dip2px(10.0f);
                params.rightMargin = DensityUtil.dip2px(10.0f);
                int leftPosition = position + 1;
                int rightPosition = position - 1;

                // leftPosition is the following entry; the check excludes the last index, so a
                // group at the very end does not widen the margin before it.
                if (leftPosition < filterInfoList.size() - 1){
                    if (filterInfoList.get(leftPosition).isGroup){
                        params.rightMargin = DensityUtil.dip2px(20.0f);
                    }
                }

                // rightPosition is the preceding entry; index 0 is excluded, and a preceding
                // "Favorite" group is treated like a filter, keeping 10dp.
                if (rightPosition > 0){
                    FilterInfo filterInfo = filterInfoList.get(rightPosition);
                    if (!filterInfo.isGroup || "Favorite".equals(filterInfo.filename)){
                        params.leftMargin = DensityUtil.dip2px(10.0f);
                    }else{
                        params.leftMargin = DensityUtil.dip2px(20.0f);
                    }
                }
            }
            item_capture_filter_tv.setLayoutParams(params);

            final FilterInfo filterInfo = filterInfoList.get(position);
            final boolean itemIsGroup = filterInfo.isGroup;
            final boolean isFavorite = "Favorite".equals(filterInfo.filename);
            // Group rows still receive the margins above, but their label is hidden.
            if (itemIsGroup){
                item_capture_filter_tv.setVisibility(View.GONE);
                item_capture_filter_line_view.setVisibility(View.VISIBLE);
                if (isFavorite) {
                    item_capture_filter_iv.setVisibility(View.VISIBLE);
                }else {
                    item_capture_filter_iv.setVisibility(View.GONE);
                }
            }else{
                item_capture_filter_tv.setVisibility(View.VISIBLE);
                item_capture_filter_line_view.setVisibility(View.GONE);
                item_capture_filter_iv.setVisibility(View.GONE);
                String filterName = "";
                int langCode = LocaleUtil.getLanguageCode();
                // 1: simplified Chinese, 2: traditional Chinese, 3: English
                switch (langCode){
                    case LocaleUtil.LANGUAGE_ENGLISH:
                        filterName = filterInfo.name_en.equalsIgnoreCase("none") ? context.getString(R.string.BUTTON_NO_PRESET) : filterInfo.name_en;
                        break;
                    case LocaleUtil.LANGUAGE_SIMPLIFIED_CHINESE:
                        filterName = filterInfo.name_en.equalsIgnoreCase("none") ? context.getString(R.string.BUTTON_NO_PRESET) : filterInfo.name_chs;
                        break;
                    case LocaleUtil.LANGUAGE_TRADITIONAL_CHINESE:
                        filterName = filterInfo.name_en.equalsIgnoreCase("none") ? context.getString(R.string.BUTTON_NO_PRESET) : filterInfo.name_cht;
                        break;
                    default:
                        filterName = context.getResources().getString(R.string.BUTTON_NO_PRESET);
                        break;
                }
                item_capture_filter_tv.setText(filterName);
                // filterIsChoose is written into the shared FilterInfo on each bind, so the
                // model's chosen flag follows lightPosition only for rows that have been bound.
                if (position == lightPosition){
                    filterInfo.filterIsChoose = true;
                    item_capture_filter_tv.setAlpha(1.0f);
                }else{
                    filterInfo.filterIsChoose = false;
                    item_capture_filter_tv.setAlpha(0.4f);
                }
            }

            // The listener closes over the bind-time position and itemIsGroup, and is replaced on
            // every bind.
            capture_filter_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemIsGroup && mClickCallback != null){
                        mClickCallback.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface CaptureFilterClickCallback{
        public void onItemClick(int adapterPosition);
    }
}
