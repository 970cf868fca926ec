package com.example.fuwubo.util;

public class AuthenticateUtil {

	/**
	 * The hex MD5 of the text, used by DownLoad as a file name, so it never holds "/" or ":".
	 */
	public static String jdkEncrypt(String src) {
		return MD5Method.MD5(src);
	}
}
