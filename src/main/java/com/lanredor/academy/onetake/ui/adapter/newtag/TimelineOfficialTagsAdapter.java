/*
 * Feeds a RecyclerView with a row of tag buttons built from one list of OfficialTagBean entries.
 * clearAndAddAll rebuilds that list, optionally framing it with two fixed-width spacer beans and
 * putting an editors' choice entry first. getItemViewType then gives each entry either a plain
 * spacer view or an AddRemoveTagButton. Button rows show the tag text and an icon chosen from the
 * entry's id, type and icon fields, show a cover while pressed, and report clicks by position. The
 * two flags must be set before the calls that read them: clearAndAddAll and binding read
 * needAddHead, and holder creation reads needPaddingTopAndBottom.
 */
package com.lanredor.academy.onetake.ui.adapter.newtag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TimelineOfficialTagsAdapter extends RecyclerView.Adapter<TimelineOfficialTagsAdapter
        .BaseViewHolder> {

    /**
     * View type for entries whose isNotValid() is true; it is bound by SpaceViewHolder as an empty
     * view of the bean's width.
     */
    private static final int OfficialTagViewType_Space = 1001;

    /**
     * View type for every other entry, bound by ViewHolder as a tag button.
     */
    private static final int OfficialTagViewType_Normal = 1002;

    private Context mContext;

    /**
     * When true, clearAndAddAll wraps the tags in the head and bottom spacers, and binding stops
     * changing the first button's left margin.
     */
    private boolean needAddHead;

    /**
     * Leading spacer entry, 5dp wide, added first when needAddHead is set.
     */
    private OfficialTagBean headOfficialTagBean;

    /**
     * Trailing spacer entry, 10dp wide, added last when needAddHead is set.
     */
    private OfficialTagBean bottomOfficialTagBean;

    private OfficialTagBean recommendOfficialTagBean;

    private ItemClickListener mItemClickListener;

    /**
     * Only the ViewHolder constructor reads this, so a change affects only holders created after
     * it.
     */
    private boolean needPaddingTopAndBottom;

    public void setNeedAddHead(boolean needAddHead) {
        this.needAddHead = needAddHead;
    }

    public void setNeedPaddingTopAndBottom(boolean needPaddingTopAndBottom) {
        this.needPaddingTopAndBottom = needPaddingTopAndBottom;
    }

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * The getter returns this same list, so a caller that edits it must notify the adapter itself.
     */
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();

    public ArrayList<OfficialTagBean> getOfficialTagBeanArrayList() {
        return mOfficialTagBeanArrayList;
    }

    public TimelineOfficialTagsAdapter(Context context) {
        mContext = context;
        needPaddingTopAndBottom = true;
        needAddHead = false;
        headOfficialTagBean = new OfficialTagBean();
        headOfficialTagBean.setWidth(DensityUtil.dip2px(5));
        bottomOfficialTagBean = new OfficialTagBean();
        bottomOfficialTagBean.setWidth(DensityUtil.dip2px(10));
        // -1000 marks the "editors' choice" entry
        recommendOfficialTagBean = new OfficialTagBean();
        recommendOfficialTagBean.setId(-1000L);
        recommendOfficialTagBean.setValue(mContext.getResources().getString(R.string.BUTTON_EDITORS_CHOICE));
    }

    /**
     * Example: with needAddHead and isRecommend both true and two tags, the list becomes [head,
     * recommend, t1, t2, bottom], which is five items. A null officialTagBeans throws from addAll
     * after the list has already been cleared.
     */
    public void clearAndAddAll(boolean isRecommend, ArrayList<OfficialTagBean> officialTagBeans) {
        mOfficialTagBeanArrayList.clear();
        if (needAddHead) {
            mOfficialTagBeanArrayList.add(headOfficialTagBean);
        }
        if (isRecommend) {
            mOfficialTagBeanArrayList.add(recommendOfficialTagBean);
        }
        mOfficialTagBeanArrayList.addAll(officialTagBeans);
        if (needAddHead) {
            mOfficialTagBeanArrayList.add(bottomOfficialTagBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean itself, so the spacer and button rows can sit anywhere in
        // the list.
        OfficialTagBean officialTagBean = mOfficialTagBeanArrayList.get(position);
        if (officialTagBean.isNotValid()) {
            return OfficialTagViewType_Space;
        }
        return OfficialTagViewType_Normal;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two constants come from getItemViewType, so any other type would return null
        // here.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case OfficialTagViewType_Space:
                SpaceViewHolder spaceViewHolder = new SpaceViewHolder(new View(mContext));
                baseViewHolder = spaceViewHolder;
                break;
            case OfficialTagViewType_Normal:
                AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(parent.getContext());
                ViewHolder viewHolder = new ViewHolder(addRemoveTagButton);
                baseViewHolder = viewHolder;
                break;
        }

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final OfficialTagBean officialTagBean = mOfficialTagBeanArrayList.get(position);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.onBindViewData(officialTagBean, position);
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking drops the pointer index bits, so secondary-pointer events still
                    // match the plain action constants.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            viewHolder.mAddRemoveTagButton.showCoverView();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            viewHolder.mAddRemoveTagButton.hideCoverView();
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener set below
                    // still fires.
                    return false;
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at click time, so it stays right after items move
                        // without a rebind. It is RecyclerView.NO_POSITION (-1) while the holder
                        // is being removed.
                        mItemClickListener.onItemClickListener(holder.getAdapterPosition());
                    }
                }
            });
        } else if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder) holder).onBindViewData(officialTagBean, position);
        }
    }

    @Override
    public int getItemCount() {
        // The list is created with the field and never set to null here, so this returns its size.
        return mOfficialTagBeanArrayList != null ? mOfficialTagBeanArrayList.size() : 0;
    }

    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends BaseViewHolder {

        AddRemoveTagButton mAddRemoveTagButton;

        /**
         * The cast requires itemView to be an AddRemoveTagButton, which is what onCreateViewHolder
         * passes in.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mAddRemoveTagButton = (AddRemoveTagButton) itemView;
            if (needPaddingTopAndBottom) {
                // Fixes the row height at 40dp, the same height SpaceViewHolder gives spacers, and
                // sets 5dp top and bottom padding while keeping the existing left and right
                // padding.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = DensityUtil.dip2px(40);
                layoutParams.height = height;
                mAddRemoveTagButton.setLayoutParams(layoutParams);

                int paddingLeft = mAddRemoveTagButton.getPaddingLeft();
                int paddingRight = mAddRemoveTagButton.getPaddingRight();
                int paddingTop = mAddRemoveTagButton.getPaddingTop();
                int paddingBottom = mAddRemoveTagButton.getPaddingBottom();

                paddingTop = DensityUtil.dip2px(5);
                paddingBottom = DensityUtil.dip2px(5);

                mAddRemoveTagButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            mAddRemoveTagButton.setGravity(Gravity.CENTER_VERTICAL);
        }

        /**
         * Holders are recycled across positions, so each state change here is set in both
         * directions. The margin is cleared at position 0 and restored everywhere else. The text
         * colour is reset before the gold branches override it.
         */
        void onBindViewData(OfficialTagBean officialTagBean, int position) {
            if (!needAddHead) {
                if (position == 0) {
                    mAddRemoveTagButton.clearLeftMargin();
                } else {
                    mAddRemoveTagButton.restoreMargin();
                }
            }
            mAddRemoveTagButton.setText(officialTagBean.getValue());
            mAddRemoveTagButton.restoreTextColor();

            long tag_id = officialTagBean.getId();
            String tag_icon = officialTagBean.getIcon();
            SimpleDraweeView icon = mAddRemoveTagButton.getIconView();
            GenericDraweeHierarchy hierarchy = icon.getHierarchy();
            // The placeholder is reset on every bind because the editors' choice branch swaps it
            // for a different drawable.
            hierarchy.setPlaceholderImage(R.drawable.icon_12_hashtag);
            if (-1000L != tag_id) {
                // Gold entries drop any controller, so no image loads and the hashtag placeholder
                // shows tinted gold.
                if ("promotes_at_last".equals(officialTagBean.getType())) {
                    icon.clearColorFilter();
                    // Setting the controller to null means no remote image loads, so the
                    // placeholder is what appears.
                    icon.setController(null);
                    icon.setColorFilter(ContextCompat.getColor(icon.getContext(), R.color.colorGold));
                    mAddRemoveTagButton.setTextColor(ContextCompat.getColor(icon.getContext(), R.color.colorGold));
                } else if (TextUtils.isEmpty(tag_icon)) {
                    icon.setController(null);
                    mAddRemoveTagButton.setTagSelectBackground();
                } else {
                    icon.clearColorFilter();
                    // Loads the icon from the URL that ImageUtil builds from the icon field. The
                    // earlier clearColorFilter removes any gold tint left from a previous bind.
                    icon.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getTagImageUrl(tag_icon), icon, new
                            BaseControllerListener<>()));
                }
            } else {
                // Path for the editors' choice entry: a gold-tinted select placeholder and gold
                // text instead of a loaded icon.
                icon.clearColorFilter();
                icon.setController(null);
                hierarchy.setPlaceholderImage(R.drawable.icon_12_select);
                icon.setColorFilter(ContextCompat.getColor(icon.getContext(), R.color.colorGold));
                mAddRemoveTagButton.setTextColor(ContextCompat.getColor(icon.getContext(), R.color.colorGold));
            }
        }
    }

    private static class SpaceViewHolder extends BaseViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        void onBindViewData(OfficialTagBean officialTagBean, int position) {
            // A freshly created View has no layout params until it is laid out by the list, so the
            // first bind builds them. Later binds reuse them. Example: the head spacer becomes 5dp
            // wide and 40dp tall, matching the height of the buttons.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(officialTagBean.getWidth(), DensityUtil.dip2px(40));
            }
            lp.width = officialTagBean.getWidth();
            lp.height = DensityUtil.dip2px(40);
            itemView.setLayoutParams(lp);
        }
    }

}
