/*
 * Holds a media type constant and derives cache file names by hashing a key with SHA-256 and
 * writing the 32-byte digest as 64 lower-case hex characters.
 */
package com.lanredor.academy.onetake.support.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys: media type codes and the file names of Glide's disk cache.
 */
public class KeyUtils {

    /** vtype of a still picture (0 is a GIF, 2 a video). */
    public static final int TYPE_ORIGIN_IMAGE = 1;

    /**
     * The name Glide's disk cache gives the entry of a source key without signature: the lower-case
     * hex SHA-256 of the key's UTF-8 bytes (the file on disk adds ".0").
     */
    public static String getGlideCacheFileName(String key) {
        // A null key is hashed as empty text instead of failing.
        if (key == null) key = "";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; the 0xF mask drops the sign
                // bits a negative byte carries through the shift, so byte 0xA3 gives 'a' then '3'.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
