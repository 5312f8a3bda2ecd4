/*
 * Converts between non-negative longs and base-62 text, most significant digit first, with each
 * character's index in ALPHABET as its digit value.
 */
package com.lanredor.academy.onetake.support.base62;

/**
 * Base62 text of non-negative numbers with the digits 0-9, a-z, A-Z (so "10" is 62).
 */
public class Base62 {

    public static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int BASE = ALPHABET.length();

    public String encodeBase62(long value) {
        if (value < 0) throw new IllegalArgumentException("negative value: " + value);
        if (value == 0) return "0";
        StringBuilder builder = new StringBuilder();
        // Digits come out least significant first and are reversed at the end: 125 gives 125 % 62
        // = 1, then 2, so "12" reverses to "21".
        while (value > 0) {
            builder.append(ALPHABET.charAt((int) (value % BASE)));
            value /= BASE;
        }
        return builder.reverse().toString();
    }

    /**
     * Returns 0 for null, empty text or text with a character outside the alphabet.
     */
    public long decodeBase62(String text) {
        if (text == null || text.isEmpty()) return 0;
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = ALPHABET.indexOf(text.charAt(i));
            if (digit < 0) return 0;
            // Builds the value from the left: "21" gives 0 * 62 + 2 = 2, then 2 * 62 + 1 = 125.
            value = value * BASE + digit;
        }
        return value;
    }
}
