/*
 * Updates a like entity in place when the signed-in user likes or unlikes, keeping its user list,
 * count, flag and rendered text in step. plusLike and subtractLike build the current user's
 * UserEntity from GlobalHelper and use the list's contains and remove, so UserEntity equality
 * decides whether that user is already listed. Both then recompute the flag from the count and
 * rebuild the spannable text through SpannedUtil. getUserEntityList turns LikeBean records into
 * UserEntity objects for that text.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.text.Spannable;

import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class LikeUtil {

    public static LikeEntity plusLike(Context context, LikeEntity likeEntity) {
        if (TextUtil.isValidate(likeEntity)) {
            UserEntity userEntity = new UserEntity(GlobalHelper.getUserId(), GlobalHelper.getUserScreenName());
            List<UserEntity> mUserEntityList = likeEntity.getUserEntityList();
            // A repeated like leaves the count and list unchanged, but the flag and text are still
            // recomputed below.
            if (!likeEntity.getUserEntityList().contains(userEntity)) {
                likeEntity.setLikeNum(likeEntity.getLikeNum() + 1);
                mUserEntityList.add(userEntity);
            }

            // The flag turns on above four likes: a count of 5 sets it true, and 4 sets it false.
            if (likeEntity.getLikeNum() > 4) {
                likeEntity.setIsEnoughTen(true);
            } else {
                likeEntity.setIsEnoughTen(false);
            }
            likeEntity.setContent(SpannedUtil.getLikeList(context, mUserEntityList));
        }
        return likeEntity;
    }

    public static LikeEntity subtractLike(Context context, LikeEntity likeEntity) {
        if (TextUtil.isValidate(likeEntity)) {
            UserEntity userEntity = new UserEntity(GlobalHelper.getUserId(), GlobalHelper.getUserScreenName());
            List<UserEntity> mUserEntityList = likeEntity.getUserEntityList();
            // The count is only lowered when the user was actually listed, so unliking twice does
            // not take off two.
            if (mUserEntityList.contains(userEntity)) {
                mUserEntityList.remove(userEntity);
                likeEntity.setLikeNum(likeEntity.getLikeNum() - 1);
            }

            if (likeEntity.getLikeNum() > 4) {
                likeEntity.setIsEnoughTen(true);
            } else {
                likeEntity.setIsEnoughTen(false);
            }
            likeEntity.setContent(SpannedUtil.getLikeList(context, mUserEntityList));
        }
        return likeEntity;
    }

    /**
     * Returns an empty list, never null, when the input fails isValidate; the input order is kept.
     */
    public static List<UserEntity> getUserEntityList(List<LikeBean> mList) {
        List<UserEntity> mUserEntityList = new ArrayList<>();
        if (TextUtil.isValidate(mList)) {
            int len = mList.size();
            for (int i = 0; i < len; i++) {
                LikeBean bean = mList.get(i);
                mUserEntityList.add(new UserEntity(bean.user_id, bean.user_screen_name));
            }
        }
        return mUserEntityList;
    }

    public static Spannable getLikeContent(Context context, List<UserEntity> mUserEntityList) {
        return SpannedUtil.getLikeList(context, mUserEntityList);
    }


}
