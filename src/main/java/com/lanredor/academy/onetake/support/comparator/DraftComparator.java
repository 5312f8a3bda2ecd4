package com.lanredor.academy.onetake.support.comparator;

import com.lanredor.academy.onetake.model.DraftModel;

import java.util.Comparator;

/**
 * Newest drafts first: the natural timestamp order is negated. Timestamps must be non-null or
 * compare throws.
 */
public class DraftComparator implements Comparator<DraftModel> {
    /*
     * int compare(DraftModel o1, DraftModel o2) 返回一个基本类型的整型，
     * 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等，
     * 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(DraftModel o1, DraftModel o2) {

        //倒序排列
        return -o1.getTimeStamp().compareTo(o2.getTimeStamp());
    }
}
