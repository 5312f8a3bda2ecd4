/*
 * Keeps process-wide download bookkeeping for audio tracks. It holds a state code and a progress
 * value for each int audio id in two SparseIntArrays, plus the names of files present in the audio
 * download directory. Callers write and read state and progress by id as downloads move on, and
 * query the name list to see whether a file is on disk. loadDownloadedAudiosFileName rescans the
 * directory and asks AudioStoreController for album details of files that AudioTrackTask does not
 * yet know, and it stores each returned track with its album; getDownloadedAudioList reads that
 * history back from AudioTrackTask. release() clears and nulls all three collections, so it must
 * come after the last use of the instance.
 */
package com.lanredor.academy.onetake.model;

import android.util.SparseIntArray;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioDownloadInfoBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.controller.AudioStoreController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.AudioTrackTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioDownloadModel {
    private static final String TAG = AudioDownloadModel.class.getSimpleName();
    /**
     * State codes stored in downloadMap. SparseIntArray.get returns 0 for an id that was never
     * set, so any unknown id reads as UnDownload.
     */
    public static final int UnDownload = 0;
    public static final int DownloadRequesting = 1;
    public static final int Downloading = 2;
    public static final int Downloaded = 3;
    public static final int DownloadFailed = 4;
    public static final int UnPurchased = 5;
    public static final int PurchaseRequesting = 6;
    public static final int PurchasedUnDownload = 7;
    /**
     * File names as listed in the download directory, kept free of duplicates by
     * addDownloadedFileName.
     */
    private ArrayList<String> downloadedFiles = new ArrayList<>();
    private SparseIntArray downloadMap = new SparseIntArray();
    /**
     * Progress for each audio id; an id that was never set reads as 0.
     */
    private SparseIntArray downloadProgressMap = new SparseIntArray();

    private static AudioDownloadModel sAudioDownloadModel;

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static AudioDownloadModel getInstance() {
        if (sAudioDownloadModel == null) {
            synchronized (AudioDownloadModel.class) {
                if (sAudioDownloadModel == null) {
                    sAudioDownloadModel = new AudioDownloadModel();
                }
            }
        }
        return sAudioDownloadModel;
    }

    private AudioDownloadModel() {
    }

    public void release() {
        downloadedFiles.clear();
        downloadedFiles = null;
        downloadMap.clear();
        downloadMap = null;
        downloadProgressMap.clear();
        downloadProgressMap = null;
    }

    public int getDownloadState(int id) {
        return downloadMap.get(id);
    }

    public int getDownloadProgress(int id) {
        return downloadProgressMap.get(id);
    }

    public void setDownloadProgress(int id, int pos) {
        downloadProgressMap.put(id, pos);
    }

    /**
     * pos here is the state code stored for id, for example Downloading (2).
     */
    public void setDownloadState(int id, int pos) {
        downloadMap.put(id, pos);
    }

    /**
     * Ignores names that TextUtil.isNull rejects and names already in the list, so each name
     * appears once.
     */
    public void addDownloadedFileName(String name) {
        if (TextUtil.isNull(name)) {
            return;
        }
        if (downloadedFiles.contains(name)) {
            return;
        }
        downloadedFiles.add(name);
    }

    /**
     * Exact, case-sensitive match against the names from the last directory scan or from
     * addDownloadedFileName.
     */
    public boolean isFileDownloaded(String fileName) {
        return downloadedFiles.contains(fileName);
    }

    //加载所有已经下载的音乐文件的名字，并为数据库中没有记录的文件请求信息
    public void loadDownloadedAudiosFileName() {
        String path = Config.getAudiosDownloadPath();
        File dir = new File(path);
        // Arrays.asList gives a fixed-size view; addAll below copies its entries into the mutable
        // list after the previous contents are cleared.
        List<String> downloadedFilesList = Arrays.asList(dir.list());
        downloadedFiles.clear();
        downloadedFiles.addAll(downloadedFilesList);
        LogUtil.d(TAG, downloadedFiles.toString());
        if (TextUtil.isValidate(downloadedFiles)) {
            List<String> needQueryInfoList = new ArrayList<>();
            for (String fileName : downloadedFiles) {
                // Each file name is checked against AudioTrackTask, and names it has no record for
                // are collected for one combined info request.
                if (!AudioTrackTask.containCertainUrl(fileName)) {
                    needQueryInfoList.add(fileName);
                }
            }
            if (TextUtil.isValidate(needQueryInfoList)) {
                requestInfoForAudioFile(needQueryInfoList);
            }
        }
    }

    //请求音乐文件的专辑信息并保存到数据库
    private void requestInfoForAudioFile(List<String> idList) {
        //保存之前要先clear存在的数据
        AudioTrackTask.clearInitTables();
        // Builds a query fragment that repeats track_ids[] for every file name, so names 12 and 34
        // give &track_ids[]=12&track_ids[]=34.
        StringBuilder builder = new StringBuilder();
        for (String id : idList) {
            builder.append("&");
            builder.append("track_ids[]");
            builder.append("=");
            builder.append(id);
        }
        AudioStoreController.getAlbumInfo(builder.toString(), new IControllerCallback<List<AudioDownloadInfoBean>>() {
            @Override
            public void success(List<AudioDownloadInfoBean> audioDownloadInfoBeen, String response, long cursor, boolean isAllDone) {
                super.success(audioDownloadInfoBeen, response, cursor, isAllDone);
                // An empty or missing result saves nothing.
                if (TextUtil.isValidate(audioDownloadInfoBeen)) {
                    for (AudioDownloadInfoBean audioDownloadInfoBean : audioDownloadInfoBeen) {
                        List<AudioTrackBean> audioTrackBeanList = audioDownloadInfoBean.getIncluded_audio_tracks();
                        if (TextUtil.isValidate(audioTrackBeanList)) {
                            // One AudioDetailBean per album, filled from the album's fields and
                            // shared by every track saved for that album.
                            AudioDetailBean audioDetailBean = new AudioDetailBean();
                            audioDetailBean.setT_count(audioDownloadInfoBean.getT_count());
                            audioDetailBean.setTitle_s(audioDownloadInfoBean.getTitle_s());
                            audioDetailBean.setTitle(audioDownloadInfoBean.getTitle());
                            audioDetailBean.setCover_ave(audioDownloadInfoBean.getCover_ave());
                            audioDetailBean.setCover(audioDownloadInfoBean.getCover());
                            audioDetailBean.setId(audioDownloadInfoBean.getId());
                            audioDetailBean.setBg_ave(audioDownloadInfoBean.getBg_ave());
                            //每条音轨连同专辑信息一起保存
                            for (AudioTrackBean audioTrackBean : audioTrackBeanList) {
                                AudioTrackTask.addAudioTrack(audioDetailBean, audioTrackBean);
                            }
                        }
                    }
                }
            }
        });
    }

    public List<VideoMusicEntity> getDownloadedAudioList() {
        return AudioTrackTask.getDownloadHistory();
    }

    /**
     * Drops both the state entry and the progress entry for id; afterwards getDownloadState reads
     * 0 (UnDownload) for it.
     */
    public void removeDownloadStateByAudioId(int id) {
        if (downloadMap.size() > 0) {
            downloadMap.delete(id);
        }

        if (downloadProgressMap.size() > 0) {
            downloadProgressMap.delete(id);
        }
    }

}
