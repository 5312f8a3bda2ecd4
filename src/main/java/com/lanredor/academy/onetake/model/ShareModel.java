/*
 * Holds one shared instance, made on the first getInstance call, with a toast flag and a map from
 * integer keys to string-to-integer maps. getShareMap creates an empty map when none is held, and
 * OnDestroy empties and drops it.
 */
package com.lanredor.academy.onetake.model;

import java.util.HashMap;

public class ShareModel {

    private static ShareModel mShareModel;
    private HashMap<Integer, HashMap<String, Integer>> mHashMap;
    private boolean canShowToast = false;

    private ShareModel() {
    }

    public boolean isCanShowToast() {
        return canShowToast;
    }

    public void setCanShowToast(boolean canShowToast) {
        this.canShowToast = canShowToast;
    }

    public static ShareModel getInstance() {
        if (mShareModel == null) {
            mShareModel = new ShareModel();
        }
        return mShareModel;
    }

    public void setShareMap(HashMap<Integer, HashMap<String, Integer>> map) {
        mHashMap = map;
    }

    public HashMap getShareMap() {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }
        return mHashMap;
    }

    /**
     * Clears the stored map in place, which also empties a map handed to setShareMap; the toast
     * flag keeps its value.
     */
    public void OnDestroy() {
        if (mHashMap != null) {
            mHashMap.clear();
            mHashMap = null;
        }
    }

}
