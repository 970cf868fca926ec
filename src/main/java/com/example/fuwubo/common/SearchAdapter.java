/*
 * Binds list rows the way SimpleAdapter does, but intercepts image values that are web addresses.
 * It hands them to a shared AsyncImageLoader and sets the picture only if the row still wants it
 * when the download ends.
 */
package com.example.fuwubo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose ImageViews also take http image URLs, loaded in the background.
 */
public class SearchAdapter extends SimpleAdapter {

	/**
	 * One loader shared by every row this adapter binds.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public SearchAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/**
	 * A URL value is loaded in the background; other values (resource ids, file paths) go to
	 * SimpleAdapter. The view remembers its URL, so a recycled row keeps only the image of the
	 * row it shows now.
	 */
	@Override
	public void setViewImage(final ImageView v, String value) {
		if (value.startsWith("http")) {
			// The tag is set before the load starts, so a later rebind of this view to another URL
			// overwrites it and makes the older callback fail the equals check below.
			v.setTag(value);
			imageLoader.loadDrawable(value, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// A zero intrinsic width means nothing usable was decoded, so the view keeps
					// its current picture.
					if (imageDrawable != null && imageDrawable.getIntrinsicWidth() > 0
							&& imageUrl.equals(v.getTag())) {
						v.setImageDrawable(imageDrawable);
					}
				}
			});
		} else {
			super.setViewImage(v, value);
		}
	}
}
