/*
 * Builds request signatures: sign orders the parameters, joins them, appends the secret and passes
 * the string to md5, which hex-encodes the MD5 digest.
 */
package com.sk.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名
 */
public class SignUtils {

    /**
     * Entries sorted by key, null values skipped, joined as "k1=v1&k2=v2", the secret appended
     * directly; the result is the lowercase hex MD5 of that UTF-8 string.
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap orders keys by natural String order, so the signature does not
        // depend on the caller's map order; a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes only between entries, so an empty map or one with only null
            // values leaves just the secret to hash.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(secret);
        return md5(builder.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads each byte to two
                // digits, so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
