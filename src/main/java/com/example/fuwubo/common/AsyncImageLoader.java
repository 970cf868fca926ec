/*
 * Fetches one image per call on its own background thread and posts the result back through a
 * handler on the main thread. Callers get the image only through ImageCallback.imageLoaded, which
 * may receive null.
 */
package com.example.fuwubo.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL on a worker thread and hands it to the callback on the UI thread.
 */
public class AsyncImageLoader {

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread built the
	 * loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	/**
	 * Always returns null: the image arrives only through the callback. A failed load calls
	 * back with a null drawable.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// One new thread per call, with no pool and no cache, so asking for the same URL twice
		// downloads it twice.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					try {
						// A stream that does not decode as an image gives null here rather than
						// throwing.
						drawable = Drawable.createFromStream(in, "src");
					} finally {
						// Closing in finally releases the connection even when decoding throws.
						in.close();
					}
				} catch (Exception e) {
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(result, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
