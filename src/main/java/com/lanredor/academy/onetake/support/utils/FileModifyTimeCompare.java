/*
 * Orders ProxySaveBean objects by save time, oldest first; any other type throws
 * ClassCastException.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.bean.proxy.ProxySaveBean;

import java.util.Comparator;

public class FileModifyTimeCompare implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        ProxySaveBean stu1 = (ProxySaveBean) o;
        ProxySaveBean stu2 = (ProxySaveBean) t1;

        // Long.compareTo avoids the overflow that subtracting two times could cause.
        return Long.valueOf(stu1.getSaveTime()).compareTo(Long.valueOf(stu2.getSaveTime()));
    }
}
