package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for xUtils 2's BitmapLoadCallBack: what BitmapUtils.display tells about one load,
 * always on the UI thread. Written for this project from its callers.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/**
	 * Called by display before the picture is fetched (not for a memory cache hit).
	 */
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	/**
	 * failedDrawable is always null here: no caller sets a failure picture.
	 */
	public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
