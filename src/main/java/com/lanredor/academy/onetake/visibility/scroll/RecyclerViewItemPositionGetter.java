/*
 * Answers a visibility calculator's questions about a RecyclerView. Child counts and children come
 * from the layout manager, visible positions from its find methods, and view holders from the
 * RecyclerView itself. getVideoViewByPosition picks the view whose on-screen area should be
 * measured for a row.
 */
package com.lanredor.academy.onetake.visibility.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.ArticleAdapter;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSpecialTopicViewHolder;

/**
 * ItemsPositionGetter over a RecyclerView laid out by a LinearLayoutManager (or GridLayoutManager).
 * Child indexes are those of the layout manager; the video view of a row is its long-video player
 * when the row has one, else the row itself.
 */
public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Override
    public int getChildCount() {
        // Counts only children attached to the layout manager, which can include rows partly off
        // screen.
        return mLayoutManager.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mLayoutManager.getChildAt(index);
    }

    @Override
    public int getFirstVisiblePosition() {
        // RecyclerView.NO_POSITION (-1) when nothing is visible.
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public View getVideoViewByPosition(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
        // There is no holder when the position is not laid out now, for example when it is
        // scrolled away; callers get null then.
        if (holder == null) {
            return null;
        }
        View video = null;
        // Only these holder types carry a long-video player. Any other holder, or one whose player
        // is null, falls back to its itemView, so a laid-out row always yields a view.
        if (holder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
            video = ((TimelineCardRecyclerAdapter.TimelineViewHolder) holder).getLongVideoPlayer();
        } else if (holder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
            video = ((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) holder).getLongVideoPlayer();
        } else if (holder instanceof ArticleAdapter.VideoHolder) {
            video = ((ArticleAdapter.VideoHolder) holder).getLongVideoPlayer();
        } else if (holder instanceof DiscoverSpecialTopicViewHolder) {
            video = ((DiscoverSpecialTopicViewHolder) holder).getLongVideoPlayer();
        }
        return video != null ? video : holder.itemView;
    }
}
