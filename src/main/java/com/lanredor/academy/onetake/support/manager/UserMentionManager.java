/*
 * Keeps a list of up to twenty recently mentioned users, restored from DataCacheManager when the
 * class loads, and combines it with users read through BatchUserDbTask to build mention candidate
 * lists. addRecentlyUserMentionWithModel moves a user to the front of the recent list and saves it
 * on a background thread. The load methods put recent users before database users and drop the
 * duplicates. All state is static and shared by every caller.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMentionManager {

    private static final String TAG = UserMentionManager.class.getSimpleName();

    /**
     * Cache key under which the recent list is written by cacheRecentlyUserMention and read back
     * in the static block.
     */
    public static final String RECENTLYUSERMENTIONCACHEDATA = "recentlyUserMentionCacheData";

    /**
     * Filled from BatchUserDbTask.getAllBatchUserCardEntity the first time
     * mergeLocalFollowedUsersAndRecentlyUsers finds it empty, then reused on later calls.
     */
    private static List<UserCardEntity> mLocalAllUserCardEntityList; //本地所有用户列表对象

    /**
     * Most recent first, capped at 20. It is emptied and refilled rather than replaced, so the
     * list object loaded at start stays the one in use.
     */
    private static List<UserCardEntity> mRecentlyUserMentionArray;
    static {
        // The cached value is used only if it is a List; anything else leaves the field to be set
        // to an empty list below.
        Object localCacheData = DataCacheManager.getCacheData(RECENTLYUSERMENTIONCACHEDATA);
        if (localCacheData != null && localCacheData instanceof List) {
            mRecentlyUserMentionArray = (List<UserCardEntity>) localCacheData;
        }
        if (TextUtil.isNull(mRecentlyUserMentionArray)) {
            mRecentlyUserMentionArray = new ArrayList<>();
        }

        if (TextUtil.isNull(mLocalAllUserCardEntityList)) {
            mLocalAllUserCardEntityList = new ArrayList<>();
        }
    }

    private UserMentionManager() {

    }

    /**
     * An empty name gives recent users followed by all local users. Any other text gives only the
     * database search for that text, with no recent users placed first.
     */
    public static List<UserCardEntity> loadRecentlyUserMentionWithUserName(String userName) {
        if (userName.length() == 0) {
            return mergeLocalFollowedUsersAndRecentlyUsers();
        } else{
            return localFollowedUsersSearchResultByQuery(userName);
        }
    }

    //搜索结果按日期排序,最近提及的用户排在前面
    public static List<UserCardEntity> loadRecentlyUserMentionWithUserNameSortByDate(String userName){
        // With no recent users, the date-sorted database search is returned as it is.
        if (!TextUtil.isValidate(mRecentlyUserMentionArray)) {
            return BatchUserDbTask.searchAllBatchUserSortByDateCardEntity(userName);
        }
        List<UserCardEntity> localQuery = BatchUserDbTask.searchAllBatchUserSortByDateCardEntity(userName);
        List<UserCardEntity> userCardEntityList = new ArrayList<>();
        Map<String, String> userCardEntityMap = new HashMap<>();
        for (UserCardEntity userCardEntity : mRecentlyUserMentionArray) {
            String localTitle = userCardEntity.getScreenName();
            //无搜索过滤条件,或者符合搜索条件,那么直接添加至可选列表内
            if (localTitle.length() >= userName.length() && localTitle.substring(0, userName.length()).equals(userName)){
                userCardEntityList.add(userCardEntity);
                // The map works as a set of screen names, used to skip the same users in the
                // database results below; duplicates are judged by screen name, not by id.
                userCardEntityMap.put(userCardEntity.getScreenName(), userCardEntity.getScreenName());
            }
        }

        //最近列表为空,直接顺序本地排列
        if (userCardEntityList.size() == 0){
            if (TextUtil.isValidate(localQuery)){
                userCardEntityList.addAll(localQuery);
            }
        } else{
            //最近列表不为空,本地结果不为空,只添加最近列表中不存在的用户
            if (TextUtil.isValidate(localQuery)){
                for (UserCardEntity userCardEntity : localQuery) {
                    // Database users keep their date order after the matching recent users.
                    if (!userCardEntityMap.containsKey(userCardEntity.getScreenName())){
                        userCardEntityList.add(userCardEntity);
                    }
                }
            }
        }

        return userCardEntityList;
    }

    /**
     * Moves model to the front: with recent [A, B, C], adding B gives [B, A, C] and adding D gives
     * [D, A, B, C]. The list is rebuilt in place, trimmed to 20, then written to the cache
     * asynchronously.
     */
    public static void addRecentlyUserMentionWithModel(UserCardEntity model) {
        int rencentlyUserMentionCount = mRecentlyUserMentionArray.size();
        if (rencentlyUserMentionCount > 0){
            for (int i = 0; i < rencentlyUserMentionCount; i++) {
                UserCardEntity recentModel = mRecentlyUserMentionArray.get(i);
                // Matches by id. The loop stops right after the removal, so it never reads an
                // index shifted by remove.
                if (recentModel.id == model.id){
                    mRecentlyUserMentionArray.remove(recentModel);
                    break;
                }
            }
            List<UserCardEntity> lastRecentlyUserMentionArray = new ArrayList<>();
            lastRecentlyUserMentionArray.add(model);
            lastRecentlyUserMentionArray.addAll(mRecentlyUserMentionArray);
            mRecentlyUserMentionArray.clear();
            mRecentlyUserMentionArray.addAll(lastRecentlyUserMentionArray);
        } else{
            mRecentlyUserMentionArray.add(model);
        }

        // A 21st entry drops the oldest user, which is the last one.
        if (mRecentlyUserMentionArray.size() > 20){
            List<UserCardEntity> lastRecentlyUserMentionArray = new ArrayList<>(mRecentlyUserMentionArray.subList(0, 20));
            mRecentlyUserMentionArray.clear();
            mRecentlyUserMentionArray.addAll(lastRecentlyUserMentionArray);
        }

        // The cache write runs on the thread pool at priority 1 so the caller does not wait; it
        // reads the shared list at the time it runs.
        PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                cacheRecentlyUserMention();
            }
        });
    }

    public static void cacheRecentlyUserMention() {
        // An empty list is never written, so an earlier cached list is not overwritten by an empty
        // one.
        if (mRecentlyUserMentionArray.size() > 0){
            DataCacheManager.setCacheData(mRecentlyUserMentionArray, RECENTLYUSERMENTIONCACHEDATA);
        }
    }

    public static List<UserCardEntity> localFollowedUsersSearchResultByQuery(String query) {
        // An empty query returns a new empty list without querying the database.
        if (query.length() == 0){
            return new ArrayList<>();
        }
       return BatchUserDbTask.searchAllBatchUserTable(query);
    }

    public static List<UserCardEntity> mergeLocalFollowedUsersAndRecentlyUsers() {
        List<UserCardEntity> mergeResultArray = new ArrayList<>();

        // If the database returns nothing, the list stays empty and the query is repeated on the
        // next call.
        if(mLocalAllUserCardEntityList.size() == 0){
            List<UserCardEntity> userCardEntityList = BatchUserDbTask.getAllBatchUserCardEntity();
            if (TextUtil.isValidate(userCardEntityList)) {
                mLocalAllUserCardEntityList.addAll(userCardEntityList);
            }
        }

        List<UserCardEntity> localAllUserCardArray = new ArrayList<>();
        // Works on a copy, so removing recent users below leaves the stored local list whole.
        localAllUserCardArray.addAll(mLocalAllUserCardEntityList);

        if (TextUtil.isNull(localAllUserCardArray)) {
            localAllUserCardArray = new ArrayList<>();
        }

        List<UserCardEntity> usersArrayWillBeRemoved = new ArrayList<>();
        // Drops local users whose id is already recent. For example, recent ids [3, 1] and local
        // ids [1, 2, 3] give [3, 1, 2].
        for (UserCardEntity recentlyModel : mRecentlyUserMentionArray) {
            for (UserCardEntity model : localAllUserCardArray) {
                if (model.id == recentlyModel.id) {
                    usersArrayWillBeRemoved.add(model);
                    break;
                }
            }
        }
        localAllUserCardArray.removeAll(usersArrayWillBeRemoved);

        mergeResultArray.addAll(mRecentlyUserMentionArray);
        mergeResultArray.addAll(localAllUserCardArray);

        return mergeResultArray;
    }
}
