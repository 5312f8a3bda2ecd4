/*
 * Shows album photos as square grid cells in a RecyclerView and tracks one highlighted cell by its
 * adapter position. Each holder binds a picture entity from getCards(): a dark overlay when the
 * entity reports isSelectCountFrame, a yellow frame when its position matches the stored
 * highlight, and the photo loaded by Glide. A tap on a cell other than the highlighted one stores
 * the new position and passes the cell's views and entity to the registered
 * OnAlbumPictureClickListener, which must be set before binding for either callback to fire.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class AlbumSelectPictureRecyclerAdapter extends BaseCardRecyclerAdapter<AlbumPictureEntity>{
    public static final String TAG = AlbumSelectPictureRecyclerAdapter.class.getSimpleName() ;

    /**
     * Defaults to 0, so the first cell carries the yellow frame until setSelectYellowFrame is
     * called.
     */
    private int currentSelectYellowFramePosition;
    private int currentStoryMODE;
    /**
     * Side length in pixels of each square cell, computed once when the adapter is built and
     * returned by getItemViewSize.
     */
    private int itemViewSize = (int)DensityUtil.getGridViewPhotoWidth(4, 2);
    private int viewPadding = DensityUtil.dip2px(1);
    private OnAlbumPictureClickListener onAlbumPictureClickListener;

    public AlbumSelectPictureRecyclerAdapter(Activity context,List<AlbumPictureEntity> cards){
        super(context,cards);
    }

    public int getItemViewSize(){
        return itemViewSize;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerEditViewHolder holder = new StickerEditViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_album_select_picture,parent,false)) ;
        return holder ;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder( position );
    }

    @Override
    public int getItemCount() {
        return getCards().size() ;
    }

    /**
     * Only stores the position; no row is rebound here, so frames already on screen change when
     * rows are next bound.
     */
    public void setSelectYellowFrame(int selectPosition){

        currentSelectYellowFramePosition = selectPosition;
    }

    class StickerEditViewHolder extends ABRecyclerViewHolder{

        @InjectView(R.id.album_picture_iv)
        ImageView album_picture_iv;
        @InjectView(R.id.selected_backgroup_iv)
        ImageView selected_backgroup_iv;
        @InjectView(R.id.selected_yellow_frame_iv)
        ImageView selected_yellow_frame_iv;

        AlbumPictureEntity albumPictureEntity;

        public StickerEditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);

            // Width and height are both set to itemViewSize plus one dp of padding, which keeps
            // every cell square.
            itemView.getLayoutParams().width = itemViewSize + viewPadding;
            itemView.getLayoutParams().height = itemViewSize + viewPadding;
            // The overlay is the colorBlack resource at half alpha, set once per holder.
            selected_backgroup_iv.setBackgroundColor(ColorUtil.colorWithAlphaComponent(
                    getActivity().getResources().getColor( R.color.colorBlack ),0.5f));
        }

        @Override
        public void onBindViewHolder(int position)
        {
            // getCards() supplies both the item count and the entity, so the position must stay in
            // range of that same list.
            albumPictureEntity = getCards().get(position);

            if( albumPictureEntity.isSelectCountFrame())
            {
                selected_backgroup_iv.setVisibility(View.VISIBLE);
            }
            else
            {
                selected_backgroup_iv.setVisibility(View.GONE);
            }

            // This callback fires on every bind of the highlighted position, including rebinds
            // after scrolling, not only on the first layout.
            if( currentSelectYellowFramePosition == position)
            {
                selected_yellow_frame_iv.setVisibility(View.VISIBLE);
                if( onAlbumPictureClickListener != null ) {
                    onAlbumPictureClickListener.onAlbumPictureDefaultYellowItem(selected_yellow_frame_iv);
                }
            }
            else
            {
                selected_yellow_frame_iv.setVisibility(View.GONE);
            }

            Glide.with(getActivity()).load(albumPictureEntity.getPath()).centerCrop()
                    .placeholder(R.drawable.shape_background_black)
                    .crossFade( 0 ).into(album_picture_iv);

            // position is the one captured at bind time; tapping the already highlighted cell, or
            // tapping with no listener, does nothing.
            album_picture_iv.setOnClickListener(v -> {

                if(onAlbumPictureClickListener != null && currentSelectYellowFramePosition != position) {

                    setSelectYellowFrame(position);
                    onAlbumPictureClickListener.onAlbumPictureItemClick(v,selected_yellow_frame_iv,
                            albumPictureEntity,position);
                }
            });
        }
    }

    public void setCurrentStoryMODE(int mode)
    {
        currentStoryMODE = mode;
    }

    public void setOnAlbumPictureClickListener(OnAlbumPictureClickListener listener)
    {
        onAlbumPictureClickListener = listener;
    }

    public interface OnAlbumPictureClickListener{

        public void onAlbumPictureItemClick(View shadowView, View selectedView, AlbumPictureEntity entity, int tag);
        public void onAlbumPictureDefaultYellowItem(View selectedView);
        void onAlbumSelectedPictureItemClick(View v, View selected_yellow_frame_iv, AlbumPictureEntity albumPictureEntity, int position, boolean mCanSelected);
    }

}
