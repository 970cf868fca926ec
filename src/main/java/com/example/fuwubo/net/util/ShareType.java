package com.example.fuwubo.net.util;

/**
 * The share targets offered by ShareActivity.
 */
public enum ShareType {
	QQ, Weixin, Qzone, SinaWeibo, Email
}
