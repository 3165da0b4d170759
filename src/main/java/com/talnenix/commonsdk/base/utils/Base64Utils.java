package com.talnenix.commonsdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text to and from Base64, the encoding of the redeem-code protocol.
 */
public class Base64Utils {

    /**
     * NO_WRAP keeps the output on one line. A null text throws.
     */
    public static String encodeToString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Bad Base64 input throws IllegalArgumentException.
     */
    public static String decodeToString(String base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
