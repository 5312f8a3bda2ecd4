/*
 * Counts a string's characters by Unicode code point, either all of them or all except those
 * isEmoji classifies as emoji; null counts as zero.
 */
package com.lanredor.academy.onetake.support.utils;

/**
 * Character counting for the text limits of captions and titles.
 */
public class ChactersLengthUtil {

    /** Number of characters (code points), an emoji counting as one. */
    public static int charactersLength(String text) {
        if (text == null) return 0;
        // Surrogate pairs count once: "a" followed by U+1F600 has a Java length of 3 but gives 2.
        return text.codePointCount(0, text.length());
    }

    /** Number of characters (code points) leaving emoji out of the count. */
    public static int charactersLengthWithoutEmoji(String text) {
        if (text == null) return 0;
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!isEmoji(cp)) count++;
            // Advancing by the code point's char count stops the low half of a surrogate pair
            // being read as a character of its own; a keycap made of "1", FE0F and 20E3 counts as
            // 1 here.
            i += Character.charCount(cp);
        }
        return count;
    }

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)      // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF)    // misc symbols and dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)    // arrows, stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)    // variation selectors
                || cp == 0x200D || cp == 0x20E3      // joiner, keycap
                || (cp >= 0xE0020 && cp <= 0xE007F); // tag characters
    }
}
