package com.lidroid.xutils.bitmap.callback;

/**
 * Stand-in for xUtils 2's BitmapLoadFrom: where a displayed bitmap came from. Written for this
 * project from its callers.
 */
public enum BitmapLoadFrom {
	/**
	 * xUtils also has DISK_CACHE.
	 */
	MEMORY_CACHE, URI
}
