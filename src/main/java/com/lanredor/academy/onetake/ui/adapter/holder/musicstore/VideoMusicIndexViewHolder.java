/*
 * Fills one music-store album cell with a square cover, the album title, a second title line and a
 * track count. The constructor injects the views and sizes the cover from the screen width. Each
 * bind then reads the album at the given position from the helper's list. If the album has an
 * average color, the cover is loaded from its URL over that color. Otherwise a placeholder is
 * shown while the artwork is looked up asynchronously, and the result is applied only if the cell
 * still shows that album.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.audio.AudioAlbumBean;
import com.lanredor.academy.onetake.support.image.ImageHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.GetArtWorkUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoMusicIndexViewHolder extends NewABRecyclerViewHolder {


    SimpleDraweeView music_index_img_sdv;

    TextView music_index_name_tv;
    TextView music_index_country_tv;
    TextView music_index_count_tv;

    private HolderHelper<VideoMusicEntity> mHelper;
    // Id of the album currently bound to this cell; late cover lookups for other albums are
    // ignored.
    private String mBoundAlbumId;

    /**
     * Injection has to come before initViewSize, which reads the cover view's layout params.
     */
    public VideoMusicIndexViewHolder(View itemView, Activity context, HolderHelper<VideoMusicEntity> helper) {
        super(itemView, context, helper);
        mHelper = helper;
        ButterKnife.inject(this, itemView);
        initViewSize();
    }

    private void initViewSize() {
        ViewGroup.LayoutParams layoutParams = music_index_img_sdv.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Two cells share the width left after an 85 dp gutter, and the cover is made square. If
        // the screen is 1080 px and dip2px(85) gives 255, each cover is (1080 - 255) / 2 = 412 px
        // after integer division.
        int wh = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(85)) / 2;

        layoutParams.height = layoutParams.width = wh;
        music_index_img_sdv.setLayoutParams(layoutParams);
    }

    /**
     * The passed bean is ignored; the album comes from the helper's list at position.
     */
    @Override
    public void onBindViewHolder(Object beanObject, int position) {
        this.onBindViewHolder(position);
    }

    @Override
    public void onBindViewHolder(int position) {
        VideoMusicEntity musicIndexEntity = mHelper.getAllDatas().get(position);
        if (musicIndexEntity == null)
            return;
        AudioAlbumBean audioAlbumBean = musicIndexEntity.getAudioAlbumBean();
        if (audioAlbumBean == null)
            return;
        final String albumId = String.valueOf(audioAlbumBean.getId());
        // Set before any async lookup starts, so a callback from an earlier bind sees a different
        // id and is dropped.
        mBoundAlbumId = albumId;
        String imageUrl = ImageUtil.getMusicStoreImageUrl(audioAlbumBean.getCover());
        String color = audioAlbumBean.getCover_ave();
        if (TextUtil.isValidate(color)) {
            ViewUtil.setFrescoImageBgColor(music_index_img_sdv, color);
            ImageHelper.setImageViewUrl(music_index_img_sdv, imageUrl);
        } else {
            ViewUtil.setFrescoImageBgRes(music_index_img_sdv, R.drawable.icon_400_empty_album);
            GetArtWorkUtil.getInstance().getCoverPath(getActivity(), albumId, new GetArtWorkUtil.OnGetArtWork() {
                @Override
                public void onGetArtWork(final String path) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!albumId.equals(mBoundAlbumId))
                                return;
                            // The path is given the file scheme so the image loader reads it from
                            // disk.
                            ImageHelper.setImageViewUrl(music_index_img_sdv, "file://" + path);
                        }
                    });
                }
            });
        }

        String albumMusicName = audioAlbumBean.getTitle();
        // Both branches set visibility because a recycled cell may have been hidden while it
        // showed an earlier album.
        if (TextUtils.isEmpty(albumMusicName)) {
            music_index_name_tv.setVisibility(View.GONE);
        } else {
            music_index_name_tv.setText(albumMusicName);
            music_index_name_tv.setVisibility(View.VISIBLE);
        }

        String albumMusicCountry = audioAlbumBean.getTitle_s();
        if (TextUtils.isEmpty(albumMusicCountry)) {
            music_index_country_tv.setVisibility(View.GONE);
        } else {
            music_index_country_tv.setText(albumMusicCountry);
            music_index_country_tv.setVisibility(View.VISIBLE);
        }

        music_index_count_tv.setText(getIndexCountString(audioAlbumBean.getT_count()));
    }

    /**
     * Puts the count before the localized label, so 12 gives "12 " followed by the label text.
     */
    private String getIndexCountString(int count) {
        return String.format("%s %s", count, getString(R.string.TEXT_MUSIC_STORE_TRACKS_COUNT));
    }

}
