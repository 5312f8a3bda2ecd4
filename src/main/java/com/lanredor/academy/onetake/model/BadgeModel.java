/*
 * Holds one BadgeBean and a boolean flag in a lazily created singleton, and logs every write and
 * read of the flag under the badgedebug tag; setDestroy resets both to their initial null and
 * false.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;

public class BadgeModel {

    private BadgeBean badgeBean = null;
    private boolean isCanIntent = false;
    private BadgeModel(){

    }
    private static BadgeModel mBadgeModel = null;
    public static BadgeModel getInstance(){
        if (mBadgeModel==null){
            mBadgeModel = new BadgeModel();
        }
        return mBadgeModel;
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        this.badgeBean = badgeBean;
    }

    public BadgeBean getBadgeBean() {
        return badgeBean;
    }

    public void setIsCanIntent(boolean bool){
        LogUtil.d("badgedebug", "setIsCanIntent : " + bool);
        isCanIntent = bool;
    }

    public boolean isCanIntent(){
        LogUtil.d("badgedebug", "isCanIntent : " + isCanIntent);
        return isCanIntent;
    }

    /**
     * Returns the model to its freshly created state but keeps the instance.
     */
    public void setDestroy(){
        badgeBean = null;
        isCanIntent  = false;
    }

}
