/*
 * Stand-in for the spreada ZHConverter: converts between simplified and traditional Chinese by
 * handing on to opencc4j (com.github.houbb.opencc4j). TRADITIONAL converts to traditional,
 * SIMPLIFIED to simplified.
 */
package com.spreada.utils.chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private static final ZHConverter[] CONVERTERS = {new ZHConverter(TRADITIONAL), new ZHConverter(SIMPLIFIED)};

    private final int converterType;

    private ZHConverter(int converterType) {
        this.converterType = converterType;
    }

    public static ZHConverter getInstance(int converterType) {
        if (converterType != TRADITIONAL && converterType != SIMPLIFIED) {
            throw new IllegalArgumentException("converter type must be TRADITIONAL or SIMPLIFIED");
        }
        return CONVERTERS[converterType];
    }

    /** Null stays null. */
    public String convert(String in) {
        if (in == null || in.isEmpty()) {
            return in;
        }
        return converterType == TRADITIONAL ? ZhConverterUtil.toTraditional(in) : ZhConverterUtil.toSimple(in);
    }
}
