/*
 * Holds compile-time flags for test builds and a key string; isOS105 returns true on every device.
 */
package com.lanredor.academy.onetake.support.utils;

public class TestUtil {

    public static final String TEST_USER_CAN_CAMERA = "test_user_can_camera";

    //是否是测试版本
    public static final boolean IS_TEST_VERSION = false;

    // 是否开启滤镜比对页面
    public static final boolean OPEN_TEST_BLACK_FILTERVIEW = false;

    public static boolean isOS105() {
        return true;
    }
}
