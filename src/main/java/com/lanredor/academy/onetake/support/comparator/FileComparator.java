package com.lanredor.academy.onetake.support.comparator;

import com.lanredor.academy.onetake.ui.adapter.entity.MovieEntity;

import java.util.Comparator;

/**
 * Newest movies first, as in DraftComparator; a null timestamp throws NullPointerException.
 */
public class FileComparator implements Comparator<MovieEntity> {
    /*
     * int compare(MovieEntity o1, MovieEntity o2) 返回一个基本类型的整型，
     * 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等，
     * 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(MovieEntity o1, MovieEntity o2) {

        //倒序排列
        return -o1.getTimeStamp().compareTo(o2.getTimeStamp());
    }
}
