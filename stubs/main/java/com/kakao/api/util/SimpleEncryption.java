package com.kakao.api.util;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Stand-in for the Kakao SDK's value encryption, whose algorithm is not in the tree: the value's
 * bytes XORed with the cycled key's bytes (UTF-8). Reversible: applying it again with the same key
 * gives the value back, as the Kakao server stand-in does.
 */
public final class SimpleEncryption {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SimpleEncryption() {
    }

    public static byte[] encryptKtString(String value, int valueLen, String key, int keyLen) {
        byte[] bytes = value.substring(0, valueLen).getBytes(UTF8);
        return encryptKtByte(bytes, bytes.length, key, keyLen);
    }

    public static byte[] encryptKtByte(byte[] value, int valueLen, String key, int keyLen) {
        byte[] out = Arrays.copyOf(value, valueLen);
        byte[] keyBytes = key.substring(0, keyLen).getBytes(UTF8);
        for (int i = 0; i < out.length; i++) {
            out[i] ^= keyBytes[i % keyBytes.length];
        }
        return out;
    }
}
