/*
 * Shows a list of timeline tags in a RecyclerView, one row per TimelineTagEntity. Each row is
 * inflated from layout_item_new_tag, and TagViewHolder has ButterKnife fill its views before any
 * binding. Binding then writes only the tag name into the row.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.TimelineTagEntity;

import java.util.ArrayList;

public class TimelineNewTagsAdapter extends RecyclerView.Adapter<TimelineNewTagsAdapter.TagViewHolder> {
    private ArrayList<TimelineTagEntity> mTimelineTagEntities = null;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up once the adapter
     * is notified; a null list makes getItemCount throw.
     */
    public TimelineNewTagsAdapter(final ArrayList<TimelineTagEntity> timelineTagEntitieslist) {
        mTimelineTagEntities = timelineTagEntitieslist;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_new_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, so get stays within range.
        holder.onBindViewHolder(mTimelineTagEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return mTimelineTagEntities.size();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        ImageView new_tag_icon;
        TextView new_tag_name;

        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void onBindViewHolder(TimelineTagEntity timelineTagEntity) {
            new_tag_name.setText(timelineTagEntity.getTagName());
        }
    }
}
