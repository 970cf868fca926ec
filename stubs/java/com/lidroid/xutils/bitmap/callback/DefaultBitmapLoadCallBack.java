package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for xUtils 2's DefaultBitmapLoadCallBack: puts the loaded bitmap on the container
 * (the image of an ImageView, the background of any other view). Written for this project from
 * its callers.
 */
public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	/**
	 * An ImageView reused by a list row loses the previous row's picture while the new one
	 * loads, so the callers' background placeholder shows through.
	 */
	@Override
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(null);
		}
	}

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	/**
	 * The container keeps what it shows; a failure picture is set only when one is given.
	 */
	@Override
	public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
		// xUtils hands a null failure picture on to the container, which clears it; this stub
		// returns instead.
		if (failedDrawable == null) {
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(failedDrawable);
		} else {
			container.setBackground(failedDrawable);
		}
	}
}
