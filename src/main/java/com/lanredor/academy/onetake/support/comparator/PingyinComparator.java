package com.lanredor.academy.onetake.support.comparator;

import com.lanredor.academy.onetake.support.database.table.BatchUserTable;

import java.util.Comparator;

/**
 * 对汉字转拼音最终之后排序的工具类
 */
public class PingyinComparator implements Comparator<BatchUserTable> {

    /*
     * int compare(BatchUserTable o1, BatchUserTable o2) 返回一个基本类型的整型，
     * 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等，
     * 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(BatchUserTable table1, BatchUserTable table2) {
        //按照名字升序排列
        return table1.namePingyin.compareTo(table2.namePingyin);
    }
}
