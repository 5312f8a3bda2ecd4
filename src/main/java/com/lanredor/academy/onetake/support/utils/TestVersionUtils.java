/*
 * couldEnterCamera returns true unconditionally, so it never blocks camera entry.
 */
package com.lanredor.academy.onetake.support.utils;

public class TestVersionUtils {
    public static boolean couldEnterCamera(){
        return true;
    }
}
