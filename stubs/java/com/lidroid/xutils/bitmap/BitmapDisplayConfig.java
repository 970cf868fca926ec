package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * Stand-in for xUtils 2's BitmapDisplayConfig: holds the largest size a picture is decoded at
 * (none set means full size). Written for this project from its callers.
 */
public class BitmapDisplayConfig {
	private BitmapSize bitmapMaxSize;

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}
}
