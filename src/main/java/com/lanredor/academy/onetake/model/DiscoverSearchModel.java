/*
 * Lazily created singleton that holds one UserBean and one list of suggested-user entities so that
 * different parts of the app can share them. The getters return the stored references as they were
 * set, or null before any set. The instance is created on the first getInstance call.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;

import java.util.List;

public class DiscoverSearchModel {
    private static DiscoverSearchModel mDiscoverSearchModel;
    private UserBean userBean;
    private List<SuggestUserWithSocialEntity> mSuggestUserEntityList;

    public List<SuggestUserWithSocialEntity> getmSuggestUserEntityList() {
        return mSuggestUserEntityList;
    }

    public void setmSuggestUserEntityList(List<SuggestUserWithSocialEntity> mSuggestUserEntityList) {
        this.mSuggestUserEntityList = mSuggestUserEntityList;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    private DiscoverSearchModel() {

    }

    public static DiscoverSearchModel getInstance() {
        if (mDiscoverSearchModel == null) {
            mDiscoverSearchModel = new DiscoverSearchModel();
        }
        return mDiscoverSearchModel;
    }
}
