/*
 * Null-safe empty checks for strings; isNullOrEmpty applies the same test as isEmpty.
 */
package com.kakao.api.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }
}
