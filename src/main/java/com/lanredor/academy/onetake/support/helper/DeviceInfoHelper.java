/*
 * A lazily created, process-wide holder keeps a DeviceInfoBean and a DiscoverPromotionsBean in
 * memory only. Both stay null until set, and clearDiscoverPromotionsBean drops only the promotions
 * value.
 */
package com.lanredor.academy.onetake.support.helper;

import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.user.DeviceInfoBean;

public class DeviceInfoHelper {
    private static DeviceInfoHelper instance;
    private DeviceInfoBean deviceInfoBean;
    private DiscoverPromotionsBean discoverPromotionsBean;

    private DeviceInfoHelper(){}

    /**
     * The first call that sees null creates the instance, and later calls return that same object.
     */
    public static DeviceInfoHelper getInstance(){
        if(instance == null){
            synchronized (DeviceInfoHelper.class){
                instance = new DeviceInfoHelper();
            }
        }
        return instance;
    }

    public DeviceInfoBean getDeviceInfoBean(){
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean){
        this.deviceInfoBean = deviceInfoBean;
    }

    public DiscoverPromotionsBean getDiscoverPromotionsBean(){
        return discoverPromotionsBean;
    }

    public void setDiscoverPromotionsBean(DiscoverPromotionsBean discoverPromotionsBean){
        this.discoverPromotionsBean = discoverPromotionsBean;
    }

    public void clearDiscoverPromotionsBean(){
        this.discoverPromotionsBean = null;
    }

}
