/*
 * Backs a horizontal RecyclerView of filter group names built from a list of FilterInfo. Each row
 * shows the group's Chinese or English name depending on the device locale, with extra outer
 * margin on the first and last rows. The row at selectPosition is drawn fully opaque in the medium
 * typeface and all others at 40% alpha in the regular one. Taps are passed to the registered
 * FilterGroupOnclickListener along with the row's position.
 */
package com.lanredor.academy.onetake.ui.adapter.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.support.interfaces.FilterGroupOnclickListener;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;

import java.util.List;

public class CaptureFilterGroupNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterInfo> filterGroupNameList;
    private Activity context;
    /**
     * Index of the highlighted row, starting at 0. Changing it does not redraw any rows by itself;
     * rows only pick up the new value the next time they are bound.
     */
    private int selectPosition = 0;
    private FilterGroupOnclickListener mOnClickListener;

    /**
     * A null list leaves the field null, so getItemCount reports 0 rows and no row is ever bound.
     */
    public CaptureFilterGroupNameAdapter(Activity context, List<FilterInfo> filterGroupNameList) {
        this.context = context;
        if (filterGroupNameList != null) {
            this.filterGroupNameList = filterGroupNameList;
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    public void setOnClickListener(FilterGroupOnclickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaptureFilterGroupNameAdapter.GroupNameViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_filter_group_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CaptureFilterGroupNameAdapter.GroupNameViewHolder) holder).onBindViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return filterGroupNameList == null ? 0 : filterGroupNameList.size();
    }

    public class GroupNameViewHolder extends RecyclerView.ViewHolder {

        TextView filter_group_name_tv;
        LinearLayout filter_group_name_rl;
        ImageView filter_group_point_iv;

        public GroupNameViewHolder(View itemView) {
            super(itemView);
            filter_group_name_tv = (TextView) itemView.findViewById(R.id.filter_group_name_tv);
            filter_group_name_rl = (LinearLayout) itemView.findViewById(R.id.filter_group_name_rl);
            filter_group_point_iv = (ImageView) itemView.findViewById(R.id.filter_group_point_iv);
        }

        public void onBindViewHolder(final int position) {
            // A new listener is attached on every bind, so the position it reports is the one this
            // row was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after binding still
                    // receives clicks.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v, position);
                    }
                }
            });


            FilterInfo filterInfo = filterGroupNameList.get(position);

            // The cast requires the name TextView's parent in the row layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) filter_group_name_tv.getLayoutParams();

            // The outer edges get 20dp and the inner sides 10dp, so adjacent rows sit 20dp apart.
            // With a single item, position 0 matches the first branch, so its right margin is
            // 10dp. The point icon is hidden in every case.
            if (position == 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(20);
                layoutParams.rightMargin = DensityUtil.dip2px(10);
                filter_group_point_iv.setVisibility(View.GONE);
            } else if (position == getItemCount() -1) {
                layoutParams.leftMargin = DensityUtil.dip2px(10);
                layoutParams.rightMargin = DensityUtil.dip2px(20);
                filter_group_point_iv.setVisibility(View.GONE);
            } else {
                layoutParams.leftMargin = DensityUtil.dip2px(10);
                layoutParams.rightMargin = DensityUtil.dip2px(10);
                filter_group_point_iv.setVisibility(View.GONE);
            }

            // The modified params are set back on the view so that the new margins take effect.
            filter_group_name_tv.setLayoutParams(layoutParams);

            String nameEn = LocaleUtil.isChinese() ? filterInfo.name_chs : filterInfo.name_en;
            // Placeholder names are matched case-insensitively and replaced with the localized "no
            // preset" label.
            if ("NONE".equalsIgnoreCase(nameEn) || "无".equalsIgnoreCase(nameEn) || "無".equalsIgnoreCase(nameEn)) {
                nameEn = App.getResource().getString(R.string.BUTTON_NO_PRESET);
            }
            filter_group_name_tv.setText(nameEn);
            // The highlight is chosen by comparing this row with selectPosition. For example, with
            // selectPosition 2, only the row at position 2 is opaque and uses the medium typeface.
            if (position == selectPosition) {
                filter_group_name_tv.setAlpha(1);
                filter_group_name_tv.setTypeface(FontsUtil.setAvenirNextCondensedMediumTypeFace());
            } else {
                filter_group_name_tv.setAlpha(0.4f);
                filter_group_name_tv.setTypeface(FontsUtil.setAveNextCondensedRegularTypeFace());
            }

        }


    }
}
