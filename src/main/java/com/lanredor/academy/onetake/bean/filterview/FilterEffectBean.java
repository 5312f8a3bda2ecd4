/*
 * Carries only the effect's list position, a nullable public Integer that callers set directly.
 */
package com.lanredor.academy.onetake.bean.filterview;

/**
 * A filter effect with its place in the effect list, which the lists sort by.
 */
public class FilterEffectBean {

    public Integer filterLocation;

    public FilterEffectBean() {
    }
}
