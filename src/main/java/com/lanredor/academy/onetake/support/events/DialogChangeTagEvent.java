/*
 * Event that carries a list of official tags, set after construction.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;

import java.util.ArrayList;

public class DialogChangeTagEvent {

    /**
     * Stays null until the setter is called, since the class has no constructor that fills it.
     */
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList;

    public void setOfficialTagBeanArrayList(ArrayList<OfficialTagBean> tagBeanArrayList){
        this.mOfficialTagBeanArrayList = tagBeanArrayList;
    }

    /**
     * Returns the same list reference that was set, so changes made by a receiver are seen by the
     * sender.
     */
    public ArrayList<OfficialTagBean> getOfficialTagBeanArrayList() {
        return mOfficialTagBeanArrayList;
    }
}
