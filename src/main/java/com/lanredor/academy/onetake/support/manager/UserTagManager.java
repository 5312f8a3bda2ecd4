/*
 * Keeps up to twenty publish tags, newest first. They are loaded from DataCacheManager when the
 * class loads and written back after each addition. addPublishTagToLocal updates and saves the
 * list synchronously, and loadUserTagWithTagname filters it by text. The list is static and shared
 * by all callers.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地标签管理
 */
public class UserTagManager {

    private static final String TAG = UserTagManager.class.getSimpleName();
    public static final String PUBLISHTAGCACHEDATA = "publishTagCacheData";

    /**
     * Newest tag first, at most 20. It is cleared and refilled in place rather than replaced.
     */
    private static List<PublishTagEntity> mLocalTagList; //本地标签列表

    static {
        mLocalTagList = (List<PublishTagEntity>) DataCacheManager.getCacheData(PUBLISHTAGCACHEDATA);
        if (TextUtil.isNull(mLocalTagList)) {
            mLocalTagList = new ArrayList<>();
        }
    }


    /**
     * 添加标签至数组
     */
    public static void addPublishTagToLocal(PublishTagEntity model) {
        // Any exception while updating or saving is caught and only logged through BuglyLogUtil,
        // so the caller is not told.
        try {
            int rencentlyUserMentionCount = mLocalTagList.size();
            if (rencentlyUserMentionCount > 0) {
                for (int i = 0; i < rencentlyUserMentionCount; i++) {
                    PublishTagEntity recentModel = mLocalTagList.get(i);
                    // Tags are matched by name: re-adding "travel" moves it to the front, so [a,
                    // travel, b] becomes [travel, a, b].
                    if (recentModel.getTagName().equals(model.getTagName())) {
                        mLocalTagList.remove(recentModel);
                        break;
                    }
                }
                List<PublishTagEntity> lastRecentlyUserMentionArray = new ArrayList<>();
                lastRecentlyUserMentionArray.add(model);
                lastRecentlyUserMentionArray.addAll(mLocalTagList);
                mLocalTagList.clear();
                mLocalTagList.addAll(lastRecentlyUserMentionArray);
            } else {
                mLocalTagList.add(model);
            }

            // A 21st tag drops the oldest, which is the last one.
            if (mLocalTagList.size() > 20) {
                List<PublishTagEntity> lastRecentlyUserMentionArray = new ArrayList<>(mLocalTagList.subList(0, 20));
                mLocalTagList.clear();
                mLocalTagList.addAll(lastRecentlyUserMentionArray);
            }

            cacheRecentlyUserTag();
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueLog("savelocaltag", "catch67line");
        }


    }


    public static List<PublishTagEntity> loadUserTagWithTagname(String tagName) {
        if (TextUtil.isValidate(mLocalTagList)) {
            // Empty text returns the stored list itself, not a copy, so any change the caller
            // makes affects the shared list.
            if ("".equals(tagName)) {
                return mLocalTagList;
            } else {
                List<PublishTagEntity> userTagList = new ArrayList<>();
                for (PublishTagEntity publishTagEntity : mLocalTagList) {
                    String localTitle = publishTagEntity.getTagName();
                    // Matches the text anywhere in the name: "av" matches "travel".
                    if (localTitle.length() >= tagName.length() && localTitle.contains(tagName)) {
                        userTagList.add(publishTagEntity);
                    }
                }
                return userTagList;
            }
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * 缓存本地
     */
    public static void cacheRecentlyUserTag() {
        // An empty list is not saved. The time the write takes, in milliseconds, goes to the debug
        // log.
        if (mLocalTagList.size() > 0) {
            long start = System.currentTimeMillis();
            DataCacheManager.setCacheData(mLocalTagList, PUBLISHTAGCACHEDATA);
            long offset = System.currentTimeMillis() - start;
            LogUtil.d("devlogger", String.format("excute save cache%s", offset));
        }
    }


}
