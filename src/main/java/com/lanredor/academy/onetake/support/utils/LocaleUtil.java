/*
 * Sorts the default JVM locale into three language codes, and splits Chinese into simplified and
 * traditional by script and region.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.Locale;

/**
 * The device language.
 */
public class LocaleUtil {

    /**
     * Values returned by getLanguageCode; every non-Chinese language maps to LANGUAGE_ENGLISH.
     */
    public static final int LANGUAGE_SIMPLIFIED_CHINESE = 1;
    public static final int LANGUAGE_TRADITIONAL_CHINESE = 2;
    public static final int LANGUAGE_ENGLISH = 3;

    /** True when the device language is any Chinese. */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** True when the device language is simplified Chinese. */
    public static boolean isChineseCode() {
        return getLanguageCode() == LANGUAGE_SIMPLIFIED_CHINESE;
    }

    /**
     * 1: simplified Chinese, 2: traditional Chinese (Taiwan, Hong Kong, Macau or Hant script),
     * 3: anything else.
     */
    public static int getLanguageCode() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) return LANGUAGE_ENGLISH;
        String country = locale.getCountry();
        // The script check means zh-Hant-CN counts as traditional, while zh-CN, zh-SG and plain zh
        // fall through to simplified.
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return LANGUAGE_TRADITIONAL_CHINESE;
        }
        return LANGUAGE_SIMPLIFIED_CHINESE;
    }
}
