package com.lidroid.xutils.bitmap.core;

/**
 * Stand-in for xUtils 2's BitmapSize: a width and a height in pixels, the largest size a
 * picture is decoded at. Written for this project from its callers.
 */
public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
