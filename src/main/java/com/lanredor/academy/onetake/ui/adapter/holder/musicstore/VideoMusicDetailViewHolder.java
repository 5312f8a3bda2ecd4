/*
 * Fills one track row of the music list from the VideoMusicEntity at the bound position in the
 * helper's list: a play button, a title line, an info line and a download/price button.
 * onBindViewHolder asks the host activity whether the track is added and reads download state and
 * progress from the shared AudioDownloadModel. It passes these, with the price and the wallet, to
 * the download button. Each small helper that builds part of a text line returns an empty string
 * for a missing part, so separators appear only between parts that are present.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.model.AudioDownloadModel;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.Button.MusicDownloadButton;
import com.lanredor.academy.onetake.widgets.Button.MusicPlayerButton;

import java.text.DecimalFormat;

public class VideoMusicDetailViewHolder extends NewABRecyclerViewHolder {

    /**
     * Separator between parts of the info line; getMusicSizeString writes the same text literally.
     */
    private static final String STR_POINT = " · ";
    @InjectView(R.id.music_detail_player_btn)
    MusicPlayerButton music_detail_player_btn;
    @InjectView(R.id.music_detail_song_name_tv)
    TextView music_detail_song_name_tv;
    @InjectView(R.id.music_detail_song_info_tv)
    TextView music_detail_song_info_tv;
    @InjectView(R.id.music_detail_download_btn)
    MusicDownloadButton music_detail_download_btn;

    /**
     * Same object as the helper given to the superclass, kept with this narrower type so
     * getUserWallet can be called.
     */
    private AudioStoreHolderHelper<VideoMusicEntity> mHelper;

    public VideoMusicDetailViewHolder(View convertView, Activity activity, AudioStoreHolderHelper<VideoMusicEntity> helper) {
        super(convertView, activity, helper);
        mHelper = helper;
        // Injection runs in the constructor, so every widget field is set before the first bind.
        ButterKnife.inject(this, convertView);
    }

    /**
     * The selected styling is applied after refreshDownloadViewState, so on that path it is the
     * last change made to the download button.
     */
    public void onBindViewHolder(int position) {
        final VideoMusicEntity musicEntity = mHelper.getAllDatas().get(position);
        // An early return leaves the reused row showing whatever the previous bind set.
        if (musicEntity == null) return;
        final AudioTrackBean audioTrackBean = musicEntity.getAudioTrackBean();
        if (audioTrackBean == null) return;

        // checkIsSelected is false outside FilterActivity, so in any other host every row takes
        // the unselected branch.
        boolean isAdded = checkIsSelected(audioTrackBean.getId());
        //未添加的音乐取消选中状态
        if (!isAdded) {
            music_detail_download_btn.cancelSelectedState();
            itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTransparent));
        }

        //刷新播放按钮状态
        music_detail_player_btn.refreshViewByStatus(musicEntity.getVideoAudioPlayStatus());

        //本地音乐隐藏播放按钮
        if (audioTrackBean.isLocal()) {
            // Visibility is set on both branches because holders are reused; otherwise a row that
            // once held a local track would keep its button hidden.
            music_detail_player_btn.setVisibility(View.GONE);
        } else {
            music_detail_player_btn.setVisibility(View.VISIBLE);
        }

        //歌曲信息1
        music_detail_song_name_tv.setText(getDetailContentOne(audioTrackBean));

        //歌曲信息2
        music_detail_song_info_tv.setText(getDetailContentTwo(audioTrackBean));

        int audioId = audioTrackBean.getId();

        // Both values are looked up by track id in the shared model, so a rebound row shows the
        // current download status.
        int downloadState = AudioDownloadModel.getInstance().getDownloadState(audioId);
        int downloadProgress = AudioDownloadModel.getInstance().getDownloadProgress(audioId);

        //如果歌曲是在本地，下载状态为已下载
        if (audioTrackBean.isLocal()) {
            // Overrides whatever the model reports; progress is pushed only for state 2, so a
            // local track never shows it.
            downloadState = 3;
        }

        refreshDownloadViewState(downloadState, downloadProgress, audioTrackBean.getPrice(), mHelper.getUserWallet());

        //如果该音乐在播放列表中，则详情页选中状态
        if (isAdded) {
            music_detail_download_btn.setSelectedState();
            itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorMedalBlack));
        }

        //价格大于钱包不变色
        if (audioTrackBean.getPrice() <= mHelper.getUserWallet()) {
            // Press feedback is attached only when price <= wallet, e.g. price 0 always qualifies,
            // while price 8 with wallet 5 takes the else branch.
            music_detail_download_btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            music_detail_download_btn.setTextColor(R.color.colorWhite_5);
                            music_detail_download_btn.setPriceViewDown();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Restoring waits 100 ms on a Handler bound to the current thread's
                            // looper, so the pressed look lasts that long after release or cancel.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    music_detail_download_btn.setTextColor(R.color.colorWhite);
                                    music_detail_download_btn.setPriceViewUp();
                                }
                            }, 100);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener set
                    // through setAudioDownloadBtnClickListener still fires.
                    return false;
                }
            });
        } else {
            // Clearing matters on reuse: otherwise a row that once held an affordable track would
            // keep the press feedback.
            music_detail_download_btn.setOnTouchListener(null);
        }
    }

    private boolean checkIsSelected(int id) {
        if (getActivity() instanceof FilterActivity) {
            return ((FilterActivity) getActivity()).checkIsAddedThisAudio(id);
        }
        return false;
    }

    /**
     * full_size is treated as bytes; 0 gives an empty string. Example: 3,145,728 gives 3072.0 KB,
     * over 1024, so " · 3.00MB"; 512,000 gives 500.0, so " · 500.00KB".
     */
    private String getMusicSizeString(AudioTrackBean audioTrackBean) {
        String sizeString = null;
        int fileSize = audioTrackBean.getFull_size();
        if (fileSize == 0) {
            return "";
        }
        double fileSizeD = fileSize * 1.0 / 1024;
        if (fileSizeD > 1024) {
            sizeString = " · %s";
            sizeString = String.format(sizeString, new DecimalFormat("#.00").format(fileSizeD / 1024) + "MB");
        } else {
            sizeString = " · %s";
            sizeString = String.format(sizeString, new DecimalFormat("#.00").format(fileSizeD) + "KB");
        }

        return sizeString;
    }

    //刷新下载按钮状态
    public void refreshDownloadViewState(int downloadState, int downloadProgress, int price, int userWallet) {
        // Being public, it lets new download state or progress reach a bound row without a full
        // rebind.
        music_detail_download_btn.refreshDownloadView(downloadState, price, userWallet);
        if (downloadState == 2) {
            music_detail_download_btn.setDownloadProgress(downloadProgress);
        }
    }

    /**
     * Under a Chinese locale, a valid English title comes first with the original title in
     * parentheses, e.g. title_en "Rain" and title "Ame" give "Rain (Ame)". Otherwise the English
     * title is shown alone, or title when the English one is invalid.
     */
    private String getDetailContentOne(AudioTrackBean bean) {
        String detailContentOne = "";
        if (TextUtil.isValidate(bean)) {
            if (LocaleUtil.isChinese()) {
                // 中文模式下优先显示英文名称
                if (TextUtil.isValidate(bean.getTitle_en())) {
                    detailContentOne = String.format("%s%s", bean.getTitle_en(), getDetailContentOne2(bean.getTitle()));
                } else {
                    detailContentOne = bean.getTitle();
                }
            } else {
                if (TextUtil.isValidate(bean.getTitle_en())) {
                    detailContentOne = bean.getTitle_en();
                } else {
                    detailContentOne = bean.getTitle();
                }
            }
        }
        return detailContentOne;
    }

    /**
     * The leading space separates the result from the English name; an invalid title adds nothing.
     */
    private String getDetailContentOne2(String title) {
        String detailContentOne2 = "";
        if (TextUtil.isValidate(title)) {
            detailContentOne2 = String.format(" (%s)", title);
        } else {
            detailContentOne2 = "";
        }
        return detailContentOne2;
    }

    /**
     * The parts come in this order: style, duration, BPM, size. Example: title_s "Pop", duration
     * "185.7", bpm 120 and size 3,145,728 give "Pop · 3:05 · 120 " followed by the BPM label and "
     * · 3.00MB".
     */
    private String getDetailContentTwo(AudioTrackBean bean) {
        String detailContentTwo = "";
        if (TextUtil.isValidate(bean)) {
            String detailContentTwo1 = getDetailContentTwo1(bean.getTitle_s());
            String detailContentTwo2 = getDetailContentTwo2(dealTime(bean.getDuration()));
            // The style part already ends in a separator, so when the duration is empty the BPM
            // follows it without a second one.
            boolean isSeparated = TextUtil.isValidate(detailContentTwo2);
            String detailContentTwo3 = getDetailContentTwo3(isSeparated, bean.getBpm());
            detailContentTwo = String.format("%s%s%s%s", detailContentTwo1, detailContentTwo2, detailContentTwo3, getMusicSizeString(bean));
        } else {
            detailContentTwo = "";
        }
        return detailContentTwo;
    }

    private String getDetailContentTwo1(String title) {
        String detailContentTwo1 = "";
        if (TextUtil.isValidate(title)) {
            detailContentTwo1 = String.format("%s" + STR_POINT, title);
        } else {
            detailContentTwo1 = "";
        }
        return detailContentTwo1;
    }

    private String getDetailContentTwo2(String time) {
        String detailContentTwo2 = "";
        if (TextUtil.isValidate(time)) {
            detailContentTwo2 = String.format("%s", time);
        } else {
            detailContentTwo2 = "";
        }
        return detailContentTwo2;
    }

    /**
     * A bpm of zero or less yields nothing; otherwise bpm 120 with a duration present gives " ·
     * 120 " plus the label.
     */
    private String getDetailContentTwo3(boolean isSeparated, int bpm) {
        String detailContentTwo3 = "";
        if (bpm > 0) {
            detailContentTwo3 = String.format((isSeparated ? STR_POINT : "") + "%s " + getString(R.string.TEXT_MUSIC_STORE_TRACKS_BPM), bpm);
        } else {
            detailContentTwo3 = "";
        }
        return detailContentTwo3;
    }

    /**
     * Duration is a seconds string such as "185.7": truncated to 185, shown as "3:05". A value
     * that is missing or doesn't parse gives an empty string. Hours are worked out but not
     * printed, so 3700 s shows "1:40".
     */
    private String dealTime(String duration) {
        if (!TextUtil.isValidate(duration)) {
            return "";
        }
        int totalSecond;
        try {
            totalSecond = (int) Float.parseFloat(duration);
        } catch (NumberFormatException e) {
            return "";
        }
        int second = totalSecond % 60;
        int minute = totalSecond / 60;
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String secondString = getSecondTimeString(second);
        return String.format("%s:%s", String.valueOf(minute), secondString);
    }

    private String getSecondTimeString(int second) {
        // Pads to two digits, e.g. 5 gives "05" and 42 gives "42"; zero and any negative value
        // both give "00".
        return second <= 0 ? "00" : second < 10 ? "0" + second : String.valueOf(second);
    }

    /**
     * Ignores the passed bean and reads the entity from the helper list by position.
     */
    @Override
    public void onBindViewHolder(Object bean, int position) {
        onBindViewHolder(position);
    }

    public void refreshPlayBtnViewStatus(int audioPlayStatus) {
        music_detail_player_btn.refreshViewByStatus(audioPlayStatus);
    }

    public void setAudioPlayBtnClickListener(View.OnClickListener audioListBtnClickListener) {
        music_detail_player_btn.setOnClickListener(audioListBtnClickListener);
    }

    /**
     * The listener goes on the button itself; the touch listener set during bind returns false, so
     * both run.
     */
    public void setAudioDownloadBtnClickListener(View.OnClickListener audioListBtnClickListener) {
        music_detail_download_btn.setOnClickListener(audioListBtnClickListener);
    }
}
