/*
 * A lazy singleton, created with double-checked locking, that holds two SparseIntArray maps keyed
 * by filter group id: one for download state and one for progress. Every accessor is synchronized
 * on the instance, because SparseIntArray is not thread-safe. An id missing from either map reads
 * as 0.
 */
package com.lanredor.academy.onetake.model;

import android.util.SparseIntArray;

/**
 * Process-wide download state and progress of the filter groups, by filter group id. States as
 * in AudioDownloadModel: 0 not downloaded, 2 downloading, 3 done, 4 failed.
 */
public class FilterDownloadModel {

    private final SparseIntArray downloadMap = new SparseIntArray();
    private final SparseIntArray downloadProgressMap = new SparseIntArray();

    private static FilterDownloadModel sFilterDownloadModel;

    public static FilterDownloadModel getInstance() {
        if (sFilterDownloadModel == null) {
            synchronized (FilterDownloadModel.class) {
                if (sFilterDownloadModel == null) {
                    sFilterDownloadModel = new FilterDownloadModel();
                }
            }
        }
        return sFilterDownloadModel;
    }

    private FilterDownloadModel() {
    }

    /**
     * 0 for an id with no recorded state.
     */
    public synchronized int getDownloadState(int filterId) {
        return downloadMap.get(filterId);
    }

    public synchronized void setDownloadState(int filterId, int state) {
        // put replaces any earlier state for the same id.
        downloadMap.put(filterId, state);
    }

    public synchronized int getDownloadProgress(int filterId) {
        // The progress of an id never set reads as 0.
        return downloadProgressMap.get(filterId);
    }

    public synchronized void setDownloadProgress(int filterId, int progress) {
        downloadProgressMap.put(filterId, progress);
    }

    /**
     * Forgets state and progress of the group, so it reads as not downloaded again.
     */
    public synchronized void removeDownloadStateBuFilterId(int filterId) {
        // Both entries are removed, so state and progress cannot disagree afterwards.
        downloadMap.delete(filterId);
        downloadProgressMap.delete(filterId);
    }
}
