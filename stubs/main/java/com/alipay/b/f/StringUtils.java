package com.alipay.b.f;

/** Stand-in for the Alipay SDK's string helper that its data classes use. */
public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
