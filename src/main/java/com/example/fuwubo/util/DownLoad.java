/*
 * Downloads images over HTTP into a local picture directory and loads them back as Bitmaps,
 * keeping decoded images in an in-memory map of soft references keyed by URL. A single shared
 * instance is handed out by getInstance. The two-argument form sets static target width and
 * height, and the no-argument form resets them to zero, which switches later file decodes between
 * full-size decoding and subsampled-then-scaled decoding. Lookups try the memory map first, then a
 * file whose name is derived from the URL by AuthenticateUtil.jdkEncrypt, the same naming
 * downloadPic uses when it writes. DownLoadTask runs a download off the UI thread and then shows
 * the result in an ImageView.
 */
package com.example.fuwubo.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownLoad {
	/**
	 * Evaluated once at class load; FilePath.getLocalPicPath also creates the directory as a side
	 * effect.
	 */
	private static String cachePath =  FilePath.getLocalPicPath();
	/**
	 * The constructor is private and only getInstance assigns this field, so this is the only
	 * DownLoad ever created.
	 */
	private static DownLoad sInstance = null;
	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure, so a present entry
	 * can still yield null from get().
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;
	private static final String TAG = "DownLoad";
	/**
	 * Shared by every caller: zero in either dimension means decode at full size, otherwise decode
	 * to exactly width by height. Whichever getInstance ran last decides.
	 */
	static int width = 0;
	static int height = 0;

	private DownLoad() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public synchronized static DownLoad getInstance() {
		if (sInstance == null) {
			sInstance = new DownLoad();
		}
		// Any plain getInstance call, including the one inside DownLoadTask, turns off scaled
		// decoding for later reads.
		width = 0;
		height = 0;
		return sInstance;
	}

	public static synchronized DownLoad getInstance(int wi, int he) {
		if (sInstance == null) {
			sInstance = new DownLoad();
		}
		width = wi;
		height = he;
		return sInstance;
	}

	/**
	 * Returns null when the server answers anything but 200. The body is buffered fully in memory,
	 * so the file is only created after the whole response has been read.
	 */
	public File downloadPic(String urlString) throws Exception {
		File file = null;
		URL url = new URL(urlString);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		System.out.println(conn.getResponseCode());
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = readStream(inputStream);
			if (createDir(cachePath)) {
				// the cached file is named after the encrypted URL
				file = new File(cachePath + File.separator
						+ AuthenticateUtil.jdkEncrypt(urlString));
			} else {
				Log.d("DownLoad", "创建文件失败");
			}
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(data);
			outStream.close();
		}
		return file;
	}
	
	/**
	 * Null bitmaps are ignored; an existing entry under the same key is replaced.
	 */
	public void addBitmapToCach(String key, Bitmap bitmap){
		if(bitmap != null){
			imageCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * Unlike the one-argument overload, the caller picks the target file and nothing is returned;
	 * parent directories are not created here.
	 */
	public void downloadPic(String filePath, String urlPath) throws Exception {
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = readStream(inputStream);
			File file = new File(filePath);
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(data);
			outStream.close();
		}
	}

	/**
	 * Returns true if the path already exists, otherwise whether mkdirs created it.
	 */
	public boolean createDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;

	}

	/**
	 * Copies in 1 KB chunks until read returns -1, then closes the caller's stream as well, so the
	 * stream cannot be reused afterwards.
	 */
	public byte[] readStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (true) {
			len = inputStream.read(buffer);
			if (len == -1) {
				break;
			}
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		inputStream.close();
		return outstream.toByteArray();
	}

	/**
	 * A leading slash is stripped so "/a/b" and "a/b" share one cache entry and one file name.
	 * With check false the memory map is skipped and the file is always decoded, then the fresh
	 * bitmap replaces the cached one; a bitmap found in memory is returned without being re-put.
	 */
	@SuppressLint("NewApi")
	public Bitmap findBitmapInCacheandLocal(String url, boolean check) {
		if (url == null || url.isEmpty())
			return null;
		String mUrl = url;
		if (mUrl.startsWith("/"))
			mUrl = mUrl.replaceFirst("/", "");
		Bitmap bitmap = null;
		if (check)
			bitmap = findBitmapInCache(mUrl);
		if (bitmap == null) {
			bitmap = findBitmapInFile(mUrl);
			if (bitmap != null) {
				imageCache.put(mUrl, new SoftReference<Bitmap>(bitmap));
			}
		}

		return bitmap;
	}

	/**
	 * Looks for the file only when external storage is mounted. A zero-length file is deleted and
	 * reported as missing, so the next download can recreate it.
	 */
	@SuppressLint("NewApi")
	private Bitmap findBitmapInFile(String key) {
		if (key == null || key.isEmpty())
			return null;
		String mUrl = key;
		if (mUrl.startsWith("/"))
			mUrl = mUrl.replaceFirst("/", "");
		File file = null;
		String fileName = mUrl;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			file = new File(cachePath + File.separator
					+ AuthenticateUtil.jdkEncrypt(fileName));
		}
		if (file != null && file.exists()) {
			if (file.length() == 0) {
				file.delete();
				return null;
			}
			Bitmap bitmap = null;
			// The size comes from the static fields set by getInstance, not from parameters.
			if (width == 0 || height == 0) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} else {
				bitmap = readBitmap(file, width, height);
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * Same zero-length and sizing rules as findBitmapInFile, but uses the path as given and does
	 * not touch the memory map.
	 */
	@SuppressLint("NewApi")
	public Bitmap findBitmapByFilePath(String filePath) {
		if (filePath == null || filePath.isEmpty())
			return null;
		File file = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			file = new File(filePath);
		}

		if (file != null && file.exists()) {
			if (file.length() == 0) {
				file.delete();
				return null;
			}
			Bitmap bitmap = null;
			if (width == 0 || height == 0) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} else {
				bitmap = readBitmap(file, width, height);
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * Returns null both for a missing key and for an entry whose bitmap has been reclaimed; the
	 * stale entry stays in the map.
	 */
	@SuppressLint("NewApi")
	private Bitmap findBitmapInCache(String key) {
		if (key == null || key.isEmpty())
			return null;
		String mUrl = key;
		if (mUrl.startsWith("/"))
			mUrl = mUrl.replaceFirst("/", "");
		if (imageCache.containsKey(mUrl)) {
			SoftReference<Bitmap> reference = imageCache.get(mUrl);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the header twice for the source size, decodes with a power-of-two sample size in
	 * RGB_565 to halve pixel memory, then stretches to exactly width by height, so aspect ratio is
	 * not kept. Returns null if decoding fails.
	 */
	public static Bitmap readBitmap(File file, int width, int height) {
		if (file == null)
			return null;
		Bitmap bitmap = null;
		int imageWidth = readWidth(file);
		int imageHeight = readHeight(file);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inSampleSize = getSampleSize(imageWidth, imageHeight, width,
				height);
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (bitmap != null)
			return Bitmap.createScaledBitmap(bitmap, width, height, false);
		else
			return null;
	}

	/**
	 * Uses the dimension with the smaller target ratio and returns the largest power of two i for
	 * which that dimension divided by i stays at or above the target. Example: 1000x800 to 200x200
	 * gives ratios 0.2 and 0.25, so height is used: 800, 400 and 200 pass, 100 fails at i=8,
	 * result 4. If the image is already smaller than the target, the loop never runs and the
	 * result is 0.
	 */
	private static int getSampleSize(int imageWidth, int imageHeight,
			int width, int height) {
		float xScale = (float) width / imageWidth;
		float yScale = (float) height / imageHeight;
		if (xScale > yScale) {
			int i = 1;
			while ((float) imageWidth / i >= width) {
				i *= 2;
			}
			return i / 2;
		} else {
			int i = 1;
			while ((float) imageHeight / i >= height) {
				i *= 2;
			}
			return i / 2;
		}
	}

	/**
	 * inJustDecodeBounds makes BitmapFactory read only the header and fill outWidth without
	 * allocating pixels.
	 */
	public static int readWidth(File file) {
		if (file == null)
			return 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(inputStream, null, opts);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return opts.outWidth;
	}

	public static int readHeight(File file) {
		if (file == null)
			return 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(inputStream, null, opts);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return opts.outHeight;
	}
	
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Inner class, so each task is bound to the enclosing DownLoad; execute it with the image URL
	 * as its first parameter.
	 */
	public class DownLoadTask extends AsyncTask<String, Integer, String> {

		private ImageView avatar;
		private String urlString;
		/**
		 * When true, onPostExecute leaves the view's existing scale type instead of forcing
		 * FIT_XY.
		 */
		private boolean flag = false;

		public DownLoadTask(ImageView iv) {
			avatar = iv;
		}

		public DownLoadTask(ImageView iv, boolean flag) {
			avatar = iv;
			this.flag = flag;
		}

		/**
		 * Runs on a background thread. Returns an empty string rather than null when the download
		 * throws or the server does not answer 200.
		 */
		@Override
		protected String doInBackground(String... params) {
			String path = "";
			urlString = params[0];
			Log.d(TAG, "下载图片");
			try {
				// getInstance() also resets the static target size to zero, so the bitmap decoded
				// in onPostExecute is full size.
				File f = getInstance().downloadPic(params[0]);
				if (f != null) {
					path = f.getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String path) {
			try {
				// An empty path reaches findBitmapByFilePath, which returns null, so the view is
				// left unchanged.
				if (path == null || avatar == null) {
					super.onPostExecute(path);
					return;
				}
				Bitmap mIcon = findBitmapByFilePath(path);
				if (mIcon != null) {
					avatar.setImageBitmap(mIcon);
					if (!flag) {
						avatar.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					// Keyed by the raw URL, while findBitmapInCacheandLocal strips a leading slash
					// before lookup, so the two keys match only for URLs without one.
					imageCache.put(urlString, new SoftReference<Bitmap>(mIcon));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(path);
		}
	}

}
