/*
 * Shows one image full screen and, in gallery mode, lets horizontal flings step through a static
 * image list owned by another activity. onCreate reads the intent. With no "url2" extra it loads
 * the base IMAGEURL plus "url" and sets flags to 1, which enables flings; otherwise it loads url2
 * as given and flings do nothing. The "flag" extra picks the list, and "index" is the starting
 * position in it. dispatchTouchEvent feeds every touch to the gesture detector before normal
 * dispatch.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageViewLoader;
import com.example.fuwubo.net.NetUrl;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

/**
 * @function ：查看服务或者评论图片详细的界面
 */
public class ImageShowActivity extends BaseActivity {
	@Override
	public void onResume() { 
		super.onResume();
		MobclickAgent.onPageStart("图片详情展示"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() { 
		super.onPause();
		MobclickAgent.onPageEnd("图片详情展示");  
		MobclickAgent.onPause(this);
	}
	private BitmapUtils bitmapUtils;
	private ImageView img;
	private Button btn_back;  
	private String url;
	private String url2 = "";
	private GestureDetector gestureDetector;
	private int page;
	/**
	 * flags is 1 only when the image came from the url extra; index tracks the current position in
	 * the chosen imgslist.
	 */
	private int flags = 0, index = 0;
	/**
	 * 1 selects ServiceCapabilitiesActivity.imgslist and any other value selects
	 * ServiceDetailInfoActivity.imgslist; it is -1 when the extra is absent.
	 */
	private int flag = -1;
	private BitmapDisplayConfig bigPicDisplayConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_imageshow);
		// init runs first because the image view and gesture detector it sets up are used below
		// and by every touch.
		init();
		Intent i = this.getIntent();
		url = NetUrl.IMAGEURL + i.getStringExtra("url");
		url2 = i.getStringExtra("url2");
		Out.out("rul2=" + url2);
		index = i.getIntExtra("index", 0);
		flag = i.getIntExtra("flag", -1);
		if (url2 == null) {
			AsyncImageViewLoader asyncImageViewLoader = new AsyncImageViewLoader();
			asyncImageViewLoader.setViewImage(img, url);
			flags = 1;
		} else {

			AsyncImageViewLoader asyncImageViewLoader = new AsyncImageViewLoader();
			asyncImageViewLoader.setViewImage(img, url2);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch goes to the detector first. When it reports the event handled, the event is
		// turned into a cancel so child views don't also act on it, and then it is dispatched
		// normally.
		boolean flag = gestureDetector.onTouchEvent(ev);
		if (flag) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void init() {
		bitmapUtils = BitmapFragment.bitmapUtils;

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}

		// 显示大图用图片的最大显示尺寸，加载器会自动压缩为适应的尺寸
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

		btn_back = (Button) this.findViewById(R.id.btn_imgshowacty_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		img = (ImageView) findViewById(R.id.img);
		gestureDetector = new GestureDetector(new TabHostTouch());
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			};
		};
	}

	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts only when horizontal travel is at least 100 pixels. Moving rightward
			// (end x greater than start x) goes to the previous image, and moving leftward goes to
			// the next.
			final int ON_TOUCH_DISTANCE = 100;
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {

				if (flags == 1) {
					if (flag == 1) {
						// Stepping back from index 0 calls get(-1), which throws; the catch wraps
						// to the last image, for example index 3 in a list of 4.
						try {
							String url = NetUrl.IMAGEURL
									+ ServiceCapabilitiesActivity.imgslist
											.get(index - 1);
							--index;
							showPic(img, url);
						} catch (Exception e) {
							String url = NetUrl.IMAGEURL
									+ ServiceCapabilitiesActivity.imgslist
											.get(ServiceCapabilitiesActivity.imgslist
													.size() - 1);
							index = ServiceCapabilitiesActivity.imgslist.size() - 1;
							showPic(img, url);
						}
					} else {
						try {
							String url = NetUrl.IMAGEURL
									+ ServiceDetailInfoActivity.imgslist
											.get(index - 1);
							--index;
							showPic(img, url);
						} catch (Exception e) {
							String url = NetUrl.IMAGEURL
									+ ServiceDetailInfoActivity.imgslist
											.get(ServiceDetailInfoActivity.imgslist
													.size() - 1);
							index = ServiceDetailInfoActivity.imgslist.size() - 1;
							showPic(img, url);
						}
					}
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				if (flags == 1) {
					if (flag == 1) {
						// Stepping past the last image throws, and the catch wraps to index 0; for
						// example, index 2 in a list of 3 goes to 0.
						try {
							String url = NetUrl.IMAGEURL
									+ ServiceCapabilitiesActivity.imgslist
											.get(index + 1);
							++index;
							showPic(img, url);
						} catch (Exception e) {
							String url = NetUrl.IMAGEURL
									+ ServiceCapabilitiesActivity.imgslist.get(0);
							index = 0;
							showPic(img, url);
						}
					} else {
						try {
							String url = NetUrl.IMAGEURL
									+ ServiceDetailInfoActivity.imgslist
											.get(index + 1);
							++index;
							showPic(img, url);
						} catch (Exception e) {
							String url = NetUrl.IMAGEURL
									+ ServiceDetailInfoActivity.imgslist.get(0);
							index = 0;
							showPic(img, url);
						}
					}
				}
			}

			// Returning false means the detector does not report this fling as handled, so
			// dispatchTouchEvent does not cancel the event.
			return false;
		}

		/**
		 * Each call makes a fresh AsyncImageViewLoader for the given url.
		 */
		private void showPic(ImageView imageView, String url) {
			AsyncImageViewLoader asyncImageViewLoader = new AsyncImageViewLoader();
			asyncImageViewLoader.setViewImage(imageView, url);
		}

	}
}
