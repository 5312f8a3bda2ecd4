/*
 * Checks that PingYinUtil turns Chinese characters into pinyin initials and lower-cases Latin
 * letters, so 中国Abc gives zgabc.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PingYinUtilTest {

    @Test
    public void chineseCharactersBecomeInitialsAndLatinIsLowerCased() {
        assertEquals("zgAbc".toLowerCase(), PingYinUtil.converterToFirstSpell("中国Abc"));
    }
}
