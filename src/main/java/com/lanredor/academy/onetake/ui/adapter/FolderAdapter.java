/*
 * Backs a folder picker list whose first row is a combined camera roll entry and whose later rows
 * are album folders, shifted down by one. setData replaces the folder list and refreshes. getView
 * inflates or reuses a row and fills it through ViewHolder, and Glide loads each cover path with
 * centre cropping. The camera roll row shows the picture count summed over all folders and the
 * first folder's cover. A selected index is stored, and a refresh is requested only when it
 * changes.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumFolderEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Starts empty so the counts and the camera roll row work before setData is called.
     */
    private List<AlbumFolderEntity> mAlbumFolderEntities = new ArrayList<AlbumFolderEntity>();
    int lastSelected = 0;
    int mImageSize;

    public FolderAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageSize = DensityUtil.dip2px(44.0F);
    }

    public void setData(List<AlbumFolderEntity> albumFolderEntities) {
        // Null or empty input clears the current list in place, and that list may be the one a
        // caller passed earlier.
        if (albumFolderEntities != null && albumFolderEntities.size() > 0) {
            mAlbumFolderEntities = albumFolderEntities;
        } else {
            mAlbumFolderEntities.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the camera roll, e.g. 3 folders give 4 rows.
        return mAlbumFolderEntities.size() + 1;
    }

    @Override
    public AlbumFolderEntity getItem(int position) {
        // Position 0 has no entity; position 2 maps to folder 1.
        if (position == 0) return null;
        return mAlbumFolderEntities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Fonts are applied only to newly inflated rows; reused rows keep them and get their
        // holder back from the view tag.
        if (view == null) {
            view = mInflater
                    .inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new ViewHolder(view);
            FontsUtil.applyAMediumFont(mActivity, holder.name);
            FontsUtil.applyAMediumFont(mActivity, holder.size);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            if (i == 0) {
                holder.name.setText(mActivity.getResources().getString(R.string.TITLE_CAMERA_ROLL));
                holder.size.setText(String.valueOf(getTotalImageSize()));
                // With no folders, the camera roll cover is not loaded.
                if (mAlbumFolderEntities.size() > 0) {
                    AlbumFolderEntity albumFolderEntity = mAlbumFolderEntities.get(0);
                    Glide
                            .with(mActivity)
                            .load(albumFolderEntity.cover.getPath())
                            .centerCrop()
                            .placeholder(R.drawable.shape_background_black)
                            .crossFade()
                            .into(holder.cover);
                }
            } else {
                holder.bindData(getItem(i));
            }
            // The indicator is hidden on every row, the camera roll row included.
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private int getTotalImageSize() {
        int result = 0;
        if (mAlbumFolderEntities != null && mAlbumFolderEntities.size() > 0) {
            for (AlbumFolderEntity albumFolderEntity : mAlbumFolderEntities) {
                // E.g. folders holding 10 and 5 pictures give 15.
                result += albumFolderEntity.albumPictureEntities.size();
            }
        }
        return result;
    }

    public void setSelectIndex(int i) {
        // Setting the same index again returns early and does not refresh.
        if (lastSelected == i) {
            return;
        }

        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    class ViewHolder {
        ImageView cover;
        TextView name;
        TextView size;
        ImageView indicator;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            // Tagging the view lets getView recover this holder when the row is reused.
            view.setTag(this);
        }

        void bindData(AlbumFolderEntity data) {
            name.setText(data.name);
            size.setText(String.valueOf(data.albumPictureEntities.size()));
            Glide
                    .with(mActivity)
                    .load(data.cover.getPath())
                    .centerCrop()
                    .placeholder(R.drawable.shape_background_black)
                    .crossFade()
                    .into(cover);

        }
    }

}
