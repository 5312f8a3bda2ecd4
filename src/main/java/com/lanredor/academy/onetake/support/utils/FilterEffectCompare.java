/*
 * Orders FilterEffectBean objects by the natural order of filterLocation; other types throw
 * ClassCastException.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.bean.filterview.FilterEffectBean;

import java.util.Comparator;

public class FilterEffectCompare implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        FilterEffectBean stu1 = (FilterEffectBean) o;
        FilterEffectBean stu2 = (FilterEffectBean) t1;

        // A null filterLocation on the first bean throws NullPointerException.
        return stu1.filterLocation.compareTo(stu2.filterLocation);
    }
}
