/*
 * Offers matching isValidate and isNull checks for strings, collections, maps, arrays, numbers and
 * objects, where each isNull is the negation of its isValidate. The overload is picked by the
 * argument's static type. A String held as Object, or a boxed Integer, goes to the Object version
 * and passes whenever it is non-null, even when blank or zero.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null/empty checks for strings, collections, maps, arrays, numbers and plain objects.
 */
public class TextUtil {

    /**
     * A string is valid when it is not null and not blank.
     */
    public static boolean isValidate(String str) {
        // trim strips only characters up to U+0020, so "\t " is invalid, but a string of
        // non-breaking spaces is valid.
        return str != null && str.trim().length() > 0;
    }

    public static boolean isValidate(CharSequence str) {
        return str != null && str.toString().trim().length() > 0;
    }

    public static boolean isValidate(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidate(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isValidate(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * A number is valid when it is greater than zero (zero or less means unknown).
     */
    public static boolean isValidate(int value) {
        return value > 0;
    }

    public static boolean isValidate(long value) {
        return value > 0;
    }

    public static boolean isValidate(Object object) {
        return object != null;
    }

    public static boolean isNull(String str) {
        return !isValidate(str);
    }

    public static boolean isNull(CharSequence str) {
        return !isValidate(str);
    }

    public static boolean isNull(Collection<?> collection) {
        return !isValidate(collection);
    }

    public static boolean isNull(Map<?, ?> map) {
        return !isValidate(map);
    }

    public static boolean isNull(Object[] array) {
        return !isValidate(array);
    }

    /**
     * Same test as isValidate(Object), written out directly.
     */
    public static boolean isNull(Object object) {
        return object == null;
    }
}
