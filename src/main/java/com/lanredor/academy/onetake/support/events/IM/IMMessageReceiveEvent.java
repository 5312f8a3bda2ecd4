/*
 * Wraps one IMMsgBean, which the constructor sets and the getter returns; nothing in the class
 * changes it afterwards.
 */
package com.lanredor.academy.onetake.support.events.IM;

import com.lanredor.academy.onetake.bean.im.IMMsgBean;

public class IMMessageReceiveEvent {
    IMMsgBean mIMMsgBean;

    public IMMsgBean getmIMMsgBean() {
        return mIMMsgBean;
    }

    public IMMessageReceiveEvent(IMMsgBean mIMMsgBean) {
        this.mIMMsgBean = mIMMsgBean;
    }
}
