package com.lidroid.xutils.sample.fragment;

import com.lidroid.xutils.BitmapUtils;

/**
 * Stand-in for the xUtils 2 sample's BitmapFragment: only the shared BitmapUtils that the
 * screens reuse when it is set. Nothing in this project sets it, so it stays null and each
 * screen builds its own. Written for this project from its callers.
 */
public class BitmapFragment {
	public static BitmapUtils bitmapUtils;
}
