/*
 * Checks the PatternUtil rules that sign-up and profile input goes through, by feeding sample
 * strings and asserting what each method returns. Screen names take 2 to 14 letters, digits or
 * underscores. A name from another provider is cleaned up. Passwords need both letters and digits.
 * Counter text must be all digits.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules of sign-up and profile screens: screen names, passwords, counters. */
public class PatternUtilTest {

    @Test
    public void screenNameTakesTwoToFourteenWordCharacters() {
        assertTrue(PatternUtil.isValidUsername("amy_01"));
        assertFalse(PatternUtil.isValidUsername("a"));
        assertFalse(PatternUtil.isValidUsername("abcdefghijklmno"));
        assertFalse(PatternUtil.isValidUsername("amy lee"));
        // hasNoInvalidChar accepts the empty string and rejects a '!', so it judges the characters
        // present rather than how many there are.
        assertTrue(PatternUtil.hasNoInvalidChar(""));
        assertFalse(PatternUtil.hasNoInvalidChar("amy!"));
    }

    @Test
    public void providerNameKeepsItsValidCharactersUpToTen() {
        // Spaces are dropped, Chinese characters are kept, and the result is cut to its first ten
        // characters: the fourteen letters a to n become a to j.
        assertEquals("JohnSmith", PatternUtil.dealValidUsername("John Smith"));
        assertEquals("张三李四", PatternUtil.dealValidUsername("张三 李四"));
        assertEquals("abcdefghij", PatternUtil.dealValidUsername("abcdefghijklmn"));
    }

    @Test
    public void passwordNeedsSixLettersAndDigitsWithBothKinds() {
        // Six characters with at least one letter and one digit pass. Five characters fail, as do
        // all letters, all digits, or any space.
        assertTrue(PatternUtil.isValidPassword("abc123"));
        assertFalse(PatternUtil.isValidPassword("ab123"));
        assertFalse(PatternUtil.isValidPassword("abcdef"));
        assertFalse(PatternUtil.isValidPassword("123456"));
        assertFalse(PatternUtil.isValidPassword("abc 123"));
    }

    @Test
    public void counterTextIsNumericOnlyWhenAllDigits() {
        assertTrue(PatternUtil.isNumeric("120"));
        assertFalse(PatternUtil.isNumeric("1.2k"));
        assertFalse(PatternUtil.isNumeric(""));
    }
}
