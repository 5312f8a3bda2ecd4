/*
 * Event sent when tag loading finishes, carrying three separate tag lists: network, local and
 * location.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;

import java.util.List;

public class LoadTagsFinishEvent {

    private List<OfficialTagBean> netList;
    private List<OfficialTagBean> localList;
    private List<OfficialTagBean> locationList;

    /**
     * All three lists have the same type, so swapping them at a call site still compiles; the
     * references are kept as passed and may be null.
     */
    public LoadTagsFinishEvent(List<OfficialTagBean> netList,List<OfficialTagBean> localList,List<OfficialTagBean> locationList){
        this.netList=netList;
        this.localList=localList;
        this.locationList=locationList;
    }

    public List<OfficialTagBean> getNetList(){
        return netList;
    }

    public List<OfficialTagBean> getLocalList(){
        return localList;
    }

    public List<OfficialTagBean> getLocationList(){
        return locationList;
    }
}
