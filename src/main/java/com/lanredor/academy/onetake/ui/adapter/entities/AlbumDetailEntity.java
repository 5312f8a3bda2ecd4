/*
 * A plain holder for an album detail screen: album name, update time, host screen name and host
 * flag, an accepted count, the album's pictures, a list of users and a province string. Each field
 * is set and read through its own accessor, with no derived values or checks, so nulls pass
 * straight through.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.user.UserBean;

import java.util.List;

public class AlbumDetailEntity {
    private String mAlbumName;
    private String mUpdateTime;
    private String mHostScreenName;
    private boolean mIsHost;
    private List<PictureEntity> mPictureEntities;
    private int mAccepted;
    private List<UserBean> mUserBeanList;

    public List<UserBean> getUserBeanList() {
        return mUserBeanList;
    }

    public void setUserBeanList(List<UserBean> userBeanList) {
        mUserBeanList = userBeanList;
    }

    public List<PictureEntity> getPictureEntities() {
        return mPictureEntities;
    }

    public void setPictureEntities(List<PictureEntity> pictureEntities) {
        mPictureEntities = pictureEntities;
    }

    /**
     * Filled only through setLbsProvincesStr and returned unchanged by its getter.
     */
    private String mLbsProvincesStr;

    public String getLbsProvincesStr() {
        return mLbsProvincesStr;
    }

    public void setLbsProvincesStr(String lbsProvincesStr) {
        mLbsProvincesStr = lbsProvincesStr;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Returns the same field as isHost, so the two getters always agree.
     */
    public boolean getIsHost() {
        return mIsHost;
    }

    public void setIsHost(boolean host) {
        mIsHost = host;
    }

    public String getHostScreenName() {
        return mHostScreenName;
    }

    public void setHostScreenName(String hostScreenName) {
        mHostScreenName = hostScreenName;
    }

    /**
     * A plain int with no range check; it stays 0 until setAccepted is called.
     */
    public int getAccepted() {
        return mAccepted;
    }

    public void setAccepted(int accepted) {
        mAccepted = accepted;
    }

    public boolean isHost() {
        return mIsHost;
    }

    public void setLbsProvinces(List<String> region_list) {
    }
}
