/*
 * Provides one regex for whole emoji sequences and a check for whether text contains any.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.regex.Pattern;

/**
 * Finds emoji in text: flags, keycaps, and pictographs with their variation selector, skin tone
 * and zero-width-joiner parts, so a whole emoji is matched as one piece.
 */
public class EmojiUtil {

    private static final String PICTO = "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{2300}-\\x{23FF}\\x{3030}\\x{303D}\\x{3297}\\x{3299}\\x{00A9}\\x{00AE}\\x{203C}\\x{2049}\\x{2122}\\x{2139}\\x{2194}-\\x{21AA}]";
    private static final String MODS = "(?:\\x{FE0F})?(?:[\\x{1F3FB}-\\x{1F3FF}])?";

    /**
     * Alternatives are tried left to right, so two regional indicators form a flag before either
     * can match alone through PICTO, which also covers that range; the last branch allows any
     * number of zero-width-joiner links, each with its own optional FE0F and skin tone.
     */
    public static final Pattern PATTERN = Pattern.compile(
            "(?:[\\x{1F1E6}-\\x{1F1FF}]{2})"
                    + "|(?:[#*0-9]\\x{FE0F}?\\x{20E3})"
                    + "|(?:" + PICTO + MODS + "(?:\\x{200D}" + PICTO + MODS + ")*)");

    public static boolean containsEmoji(CharSequence text) {
        return text != null && PATTERN.matcher(text).find();
    }
}
