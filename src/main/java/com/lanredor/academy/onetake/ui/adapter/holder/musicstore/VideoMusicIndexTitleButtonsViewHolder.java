/*
 * Shows the buttons at the top of the music list: one labelled with the downloaded-music string
 * and one with the my-music string, whose taps go to onDownloadedClick and onLocalClick. The
 * entity's button state picks which buttons are visible and how wide they are: a lone button spans
 * the screen minus 70 dp, and a pair splits the screen minus 85 dp equally. The constructor sizes
 * both for the pair and keeps their LayoutParams as leftLP and rightLP, which later binds change
 * and reassign. Labels and click handlers are set only when setOnButtonClick is called.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;

public class VideoMusicIndexTitleButtonsViewHolder extends NewABRecyclerViewHolder {

    @InjectView(R.id.ll_music_store_download_bt)
    View ll_music_store_download_bt;
    @InjectView(R.id.ll_music_store_my_bt)
    View ll_music_store_my_bt;
    @InjectView(R.id.ll_music_store_my_tv)
    TextView ll_music_store_my_tv;
    @InjectView(R.id.ll_music_store_download_tv)
    TextView ll_music_store_download_tv;


    private ViewGroup.LayoutParams leftLP;
    private ViewGroup.LayoutParams rightLP;

    private int singleViewWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(85)) / 2;
    /**
     * Field initializers run before the constructor body, so both widths are ready for
     * initButtonSize. Example: on a 1080 px screen where dip2px(85) is 255 and dip2px(70) is 210,
     * the pair width is 412 px and the lone width is 870 px.
     */
    private int bigViewWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(70);

    /**
     * Read at tap time, so replacing it through setOnButtonClick takes effect on the next tap.
     */
    private OnButtonClick onButtonClick;

    private AudioStoreHolderHelper<VideoMusicEntity> mHelper;

    public VideoMusicIndexTitleButtonsViewHolder(View convertView, Activity activity, AudioStoreHolderHelper<VideoMusicEntity> helper) {
        super(convertView, activity, helper);
        ButterKnife.inject(this, convertView);
        initButtonSize();
        mHelper = helper;
    }

    /**
     * Runs on every setOnButtonClick call and replaces the earlier touch and click listeners
     * instead of adding to them.
     */
    private void bindButtonListener() {
        ll_music_store_my_tv.getPaint().setFakeBoldText(true);
        ll_music_store_download_tv.getPaint().setFakeBoldText(true);
        ll_music_store_download_tv.setText(getString(R.string.BUTTON_AUDIO_DOWNLOADED_MUSIC));
        ll_music_store_my_tv.setText(getString(R.string.BUTTON_AUDIO_MY_MUSIC));

        ll_music_store_download_bt.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        ll_music_store_my_bt.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        ll_music_store_download_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onDownloadedClick();
                }
            }
        });
        ll_music_store_my_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onLocalClick();
                }
            }
        });
    }

    /**
     * Both buttons start at the pair width; their LayoutParams objects are kept so later binds can
     * change the width and move them between the buttons.
     */
    private void initButtonSize() {
        ViewGroup.LayoutParams layoutParams1 = ll_music_store_download_bt.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = ll_music_store_my_bt.getLayoutParams();
        layoutParams1.width = singleViewWidth;
        layoutParams2.width = singleViewWidth;
        ll_music_store_download_bt.setLayoutParams(layoutParams1);
        ll_music_store_my_bt.setLayoutParams(layoutParams2);
        leftLP = layoutParams1;
        rightLP = layoutParams2;
    }


    @Override
    public void onBindViewHolder(int position) {
        VideoMusicEntity musicStoreEntity = mHelper.getAllDatas().get(position);

        int buttonState = musicStoreEntity.getButtonState();
        switch (buttonState) {
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_DOWNLOAD:    //已下载
                ll_music_store_download_bt.setVisibility(View.VISIBLE);
                ll_music_store_my_bt.setVisibility(View.GONE);
                // The hidden local button gets rightLP back, so it stops sharing leftLP with the
                // download button after a local-only bind.
                ll_music_store_my_bt.setLayoutParams(rightLP);
                break;
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_LOCAL:    // 本地音乐
                ll_music_store_my_bt.setVisibility(View.VISIBLE);
                // The local button takes leftLP, the object the download button also uses, so
                // resetButtonSize gives it the lone width.
                ll_music_store_my_bt.setLayoutParams(leftLP);
                ll_music_store_download_bt.setVisibility(View.GONE);
                break;
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_BOTH:     //已下载 + 本地音乐
                ll_music_store_download_bt.setVisibility(View.VISIBLE);
                ll_music_store_my_bt.setVisibility(View.VISIBLE);
                ll_music_store_my_bt.setLayoutParams(rightLP);
                break;
        }

        // Widths are applied after visibility; a state matching no case changes neither, so the
        // reused row keeps what it showed last.
        resetButtonSize(musicStoreEntity.getButtonState());
    }

    /**
     * Changes the kept LayoutParams and sets them again so the views lay out anew. Example: BOTH
     * after DOWNLOAD sets leftLP from 870 back to 412 px.
     */
    public void resetButtonSize(int buttonState) {
        switch (buttonState) {
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_DOWNLOAD:
                leftLP.width = bigViewWidth;
                ll_music_store_download_bt.setLayoutParams(leftLP);
                break;
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_LOCAL:
                leftLP.width = bigViewWidth;
                ll_music_store_my_bt.setLayoutParams(leftLP);
                break;
            case VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_BOTH:
                leftLP.width = singleViewWidth;
                rightLP.width = singleViewWidth;
                ll_music_store_download_bt.setLayoutParams(leftLP);
                ll_music_store_my_bt.setLayoutParams(rightLP);
                break;
        }
    }

    /**
     * Left empty: this holder binds only through the position overload.
     */
    @Override
    public void onBindViewHolder(Object bean, int position) {
    }

    /**
     * Nothing else sets the labels or click handlers, so until this is called the buttons have
     * neither.
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
        bindButtonListener();
    }

    public interface OnButtonClick {
        public void onDownloadedClick();

        public void onLocalClick();
    }
}
