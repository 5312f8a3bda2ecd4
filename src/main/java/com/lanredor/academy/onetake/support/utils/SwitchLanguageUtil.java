/*
 * Both switchLanguage overloads have empty bodies, so calls leave the given Resources unchanged.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.res.Resources;

public class SwitchLanguageUtil {
    public static void switchLanguage(Resources resources) {
    }

    public static void switchLanguage(Resources resources, boolean enforce) {
    }


}
