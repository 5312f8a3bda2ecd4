/*
 * Binds the header of a music detail screen from the AudioDetailBean inside the entity at the
 * given position in the helper's list. The cover comes either from a URL tinted by an
 * average-color background or, without that color, from a local artwork path fetched
 * asynchronously. Title and subtitle views collapse when empty, and the track count is formatted
 * with a localized label.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.support.image.ImageHelper;
import com.lanredor.academy.onetake.support.utils.GetArtWorkUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoMusicDetailHeadViewHolder extends NewABRecyclerViewHolder {

    private HolderHelper<VideoMusicEntity> mHelper;

    SimpleDraweeView music_detail_head_sdv;

    TextView music_detail_head_name_tv;

    TextView music_detail_head_country_tv;

    TextView music_detail_head_count_tv;

    public VideoMusicDetailHeadViewHolder(View itemView, Activity activity, HolderHelper<VideoMusicEntity> helper) {
        super(itemView, activity, helper);

        this.mHelper = helper;

        ButterKnife.inject(this, itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
        List<VideoMusicEntity> allDatas = mHelper.getAllDatas();
        VideoMusicEntity videoMusicEntity = allDatas.get(position);
        // A null entity or bean returns early and leaves the previous binding in the recycled
        // views.
        if (videoMusicEntity == null) return;

        AudioDetailBean audioDetailBean = videoMusicEntity.getAudioDetailBean();
        if (audioDetailBean == null) return;

        // cover背景平均色
        String cover_ave = audioDetailBean.getCover_ave();
        // The average color decides the cover source: when it is present the remote cover URL is
        // shown over that color, and otherwise a placeholder drawable is shown while local artwork
        // is looked up by the bean's id.
        if (TextUtil.isValidate(cover_ave)) {
            ViewUtil.setFrescoImageBgColor(music_detail_head_sdv, cover_ave);
            String musicStoreImageUrl = ImageUtil.getMusicStoreImageUrl(audioDetailBean.getCover());
            ImageHelper.setImageViewUrl(music_detail_head_sdv, musicStoreImageUrl);
        } else {
            ViewUtil.setFrescoImageBgRes(music_detail_head_sdv, R.drawable.icon_80_empty_album);

            GetArtWorkUtil.getInstance().getCoverPath(getActivity(), String.valueOf(audioDetailBean.getId()), new GetArtWorkUtil.OnGetArtWork() {
                @Override
                public void onGetArtWork(final String path) {
                    // The callback may arrive off the main thread, so the image update is posted
                    // to the UI thread; if this holder has been rebound meanwhile, a late callback
                    // still writes into the same view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageHelper.setImageViewUrl(music_detail_head_sdv, "file://" + path);
                        }
                    });
                }
            });
        }

        String title = audioDetailBean.getTitle();
        // An empty title hides the view with GONE, so it takes no space; a later non-empty bind
        // must set it VISIBLE again, which the else branch does.
        if (TextUtils.isEmpty(title)) {
            music_detail_head_name_tv.setVisibility(View.GONE);
        } else {
            music_detail_head_name_tv.setText(title);
            music_detail_head_name_tv.setVisibility(View.VISIBLE);
        }

        String title_s = audioDetailBean.getTitle_s();
        if (TextUtils.isEmpty(title_s)) {
            music_detail_head_country_tv.setVisibility(View.GONE);
        } else {
            music_detail_head_country_tv.setText(title_s);
            music_detail_head_country_tv.setVisibility(View.VISIBLE);
        }

        int t_count = audioDetailBean.getT_count();
        music_detail_head_count_tv.setText(getIndexCountString(t_count));
    }

    private String getIndexCountString(int count) {
        // For example, a count of 12 yields "12" and a space followed by the localized tracks
        // label; %s prints the int in decimal form.
        String s = String.format("%s %s", count, getString(R.string.TEXT_MUSIC_STORE_TRACKS_COUNT));
        return s;
    }

    /**
     * Payloads are ignored, so any partial update reruns the full bind, including the cover
     * lookup.
     */
    @Override
    public void onBindViewHolder(Object payload, int position) {
        onBindViewHolder(position);
    }
}
