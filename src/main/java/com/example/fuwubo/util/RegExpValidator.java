package com.example.fuwubo.util;

import java.util.regex.Pattern;

public class RegExpValidator {
	/**
	 * Mainland China mobile number: 11 digits, "1" then 3-9.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	public static boolean isMobile(String str) {
		return MOBILE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return EMAIL.matcher(str).matches();
	}
}
