/*
 * Holds two lists of local video file paths, one for followed videos and one for discover videos,
 * in a singleton created on first use. It joins them into one list or a lookup map. The setters
 * keep the lists they are given, not copies, so later changes the caller makes show up here.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维护本地关注与发现视频的文件路径
 */

public class VideoFileManager {

    private static VideoFileManager sVideoFileManager;
    List<String> mFollowVideoFilePathList = new ArrayList<>();
    List<String> mDiscoverVideoFilePathList = new ArrayList<>();
    public static final int Count = 4;

    private VideoFileManager() {

    }

    /**
     * The instance is created on the first call; the second null check inside the lock keeps two
     * threads from each creating one.
     */
    public static VideoFileManager getInstance() {
        if (sVideoFileManager == null) {
            synchronized (VideoFileManager.class) {
                if (sVideoFileManager == null) {
                    sVideoFileManager = new VideoFileManager();
                }
            }
        }
        return sVideoFileManager;
    }

    public void setFollowVideoFilePathList(List<String> FollowVideoFilePathList) {
        mFollowVideoFilePathList = FollowVideoFilePathList;
    }

    public void setDiscoverVideoFilePathList(List<String> DiscoverVideoFilePathList) {
        mDiscoverVideoFilePathList = DiscoverVideoFilePathList;
    }

    public List<String> getFollowVideoFilePathList() {
        return mFollowVideoFilePathList;
    }

    public List<String> getDiscoverVideoFilePathList() {
        return mDiscoverVideoFilePathList;
    }

    /**
     * Followed paths come first, then discover paths. A list that fails TextUtil.isValidate is
     * skipped.
     */
    public List<String> getVideoFilePathList() {
        List<String> videoFilePathList = new ArrayList<>();
        if (TextUtil.isValidate(getFollowVideoFilePathList())) {
            videoFilePathList.addAll(getFollowVideoFilePathList());//先获取本地关注视频,保证其在列表首位
        }
        if (TextUtil.isValidate(getDiscoverVideoFilePathList())) {
            videoFilePathList.addAll(getDiscoverVideoFilePathList());
        }

        return videoFilePathList;
    }

    /**
     * Maps each path to itself so callers can test whether a path is present. Paths that fail
     * TextUtil.isValidate are left out, and a path found in both lists appears once.
     */
    public Map<String, String> getVideoFilePathMap() {
        Map<String, String> mDisCoverVideoFilePathMap = new HashMap<>();
        for (String videoFilePath : getVideoFilePathList()) {
            if (TextUtil.isValidate(videoFilePath)) {
                mDisCoverVideoFilePathMap.put(videoFilePath, videoFilePath);
            }
        }
        return mDisCoverVideoFilePathMap;
    }

}
