package com.android.internal.util;

/**
 * Stand-in for a platform interface that Fresco 0.14.1 was built against and that newer Android
 * releases no longer ship: a test on one value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
