/*
 * Shows a splash screen that records first-launch state, picks a text size from the screen height
 * and stores a device id, then sends the user onward. Routing is the same on every path: first
 * launch goes to NewFeatureActivity, no saved username goes to LoginFirstActivity, and anything
 * else goes to LoginSecondTimeActivity. With no active network it routes at once. With a network
 * that is not connected it routes after one second through startThread. When connected, a
 * background thread fetches the update XML and saves it to preferences, then either shows an
 * update prompt or falls through to the same delayed routing.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.UpnewHandler;
import com.example.fuwubo.common.Upnewinfo;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoadingActivity extends BaseActivity {
	Handler handler;
	String uname;
	SharedPreferences sp;
	/**
	 * Preference file that receives the update flag "yzwb" and the fetched version, download
	 * address and content.
	 */
	String PREFERENCE_NAME = "shezhi";
	/**
	 * This, downloadUrl and updateContent are filled by the update thread and read later by the
	 * update dialog on the main thread.
	 */
	String latestVersion = "";
	String downloadUrl;
	Thread thread;
	List<Upnewinfo> gxinfos;
	/**
	 * The delayed router is started only when the network is present but not connected, or when
	 * the fetched version matches a known one.
	 */
	Thread startThread;
	String updateContent;
	String isfirst = "0";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("启动页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("启动页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
											// 中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);
		sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		uname = sp.getString("username", "");
		// Read before the "1" is written below, so this launch keeps "0" and shows
		// NewFeatureActivity once; later launches read "1".
		isfirst = sp.getString("isf", "0");
		if (isfirst.equals("0")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("isf", "1");
			ed.commit();
		}

		setContentView(R.layout.activity_loading);
		BaseApplication.getInstance().addActivity(this);

		Context context = getWindow().getContext();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		// Only a height of exactly 1920 pixels gets size 40. Any other height, larger or smaller,
		// gets 24, so 1280 and 2560 both give 24.
		if (screenHeight == 1920) {
			BaseApplication.textsize = 40;
		} else {
			BaseApplication.textsize = 24;
		}
		// This local shadows the sp field, which still points at the "fuwubo" file; the device id
		// lives in "mynews".
		final SharedPreferences sp = getSharedPreferences("mynews", Context.MODE_PRIVATE);
		TelephonyManager telephonemanage = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A stored id shorter than two characters counts as absent, so an id is generated once and
		// reused on later launches.
		if (sp.getString("imei", "").length() < 2) {
			String imei;
			try {
				imei = telephonemanage.getDeviceId();
				// Throws when getDeviceId returned null, which sends control to the catch so the
				// random fallback is used.
				imei.length();
			} catch (Exception e1) {
				// The fallback id joins three numbers in 1000–9999 and one in 100–999, so it
				// always has 15 digits; for example 4821, 7390, 1056 and 512 give
				// "482173901056512".
				int logid = (int) (Math.random() * 9000 + 1000);
				int logid2 = (int) (Math.random() * 9000 + 1000);
				int logid3 = (int) (Math.random() * 9000 + 1000);
				int logid4 = (int) (Math.random() * 900 + 100);
				imei = "" + logid + logid2 + logid3 + logid4;
			}
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("imei", imei);
			ed.commit();
		}
		handler = new Handler();

		// Routing thread for the delayed paths: it waits one second, applies the first-launch and
		// username rule, starts the target and finishes this screen.
		startThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);

					Intent intent = new Intent();

					if (isfirst.equals("0")) {
						intent.setClass(LoadingActivity.this,
								NewFeatureActivity.class);
					} else {
						if (uname.equals("")) {
							intent.setClass(LoadingActivity.this,
									LoginFirstActivity.class);
						} else {
							intent.setClass(LoadingActivity.this,
									LoginSecondTimeActivity.class);
						}
					}
					startActivity(intent);
					LoadingActivity.this.finish();

				} catch (InterruptedException e) {
					// An interrupted sleep only prints the trace; no target is started and this
					// screen stays.
					e.printStackTrace();
				}
				super.run();
			}
		};
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {

		}
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, it clears the update flag "yzwb" and routes immediately, without
		// the one-second delay.
		if (connectivity.getActiveNetworkInfo() == null) {
			Toast toast = Toast
					.makeText(this, "亲，网络无法连接, 部分功能可能无法正常使用.",
							Toast.LENGTH_LONG);
			toast.show();
			SharedPreferences settings = getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = settings.edit();
			editor1.putString("yzwb", "0");
			editor1.commit();
			Intent intent = new Intent();
			if (isfirst.equals("0")) {
				intent.setClass(this, NewFeatureActivity.class);
			} else {
				if (uname.equals("")) {
					intent.setClass(this, LoginFirstActivity.class);
				} else {
					intent.setClass(this, LoginSecondTimeActivity.class);
				}
			}
			startActivity(intent);
			this.finish();
		} else if (!connectivity.getActiveNetworkInfo().isConnected()) {
			Toast toast = Toast
					.makeText(this, "亲，网络无法连接, 部分功能可能无法正常使用.",
							Toast.LENGTH_LONG);
			toast.show();
			startThread.start();
		} else if (connectivity.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {

			// 提示更新
			Thread xml_Thread = null;
			try {
				// Fetching and parsing run on a separate thread because Android refuses network
				// access on the main thread.
				xml_Thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							gxinfos = parsexml();
							Iterator<Upnewinfo> it = gxinfos.iterator();
							// Only the first parsed entry is used. An empty list makes next()
							// throw NoSuchElementException, which the catch below treats as no
							// update information.
							Upnewinfo ui = it.next();
							ui.getIsmust();
							latestVersion = ui.getVersion();
							downloadUrl = ui.getAddress();
							updateContent = ui.getContent();
							SharedPreferences settings = getSharedPreferences(
									PREFERENCE_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// "1" marks that update data was fetched; the version, address and
							// content saved with it all come from that first entry.
							editor.putString("yzwb", "1");
							editor.putString("banbh", latestVersion);
							editor.putString("xzdz", downloadUrl);
							editor.putString("xznr", updateContent);
							editor.commit();
							// This is an exact string compare: "1.0.1" or "1.0" goes straight to
							// delayed routing, while anything else, such as "1.0.2", shows the
							// update prompt.
							if (!latestVersion.equals("1.0.1")
									&& !latestVersion.equals("1.0")) {
								// The dialog goes through handler, which was created on the main
								// thread in onCreate, because this code runs on the fetch thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										new AlertDialog.Builder(LoadingActivity.this)
												.setTitle("提示")
												.setMessage(
														"发现新版本,请立即更新。" + updateContent)
												.setPositiveButton(
														"更新",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Opens downloadUrl with a VIEW intent; this screen
																// stays open behind it.
																Intent intent = new Intent(
																		Intent.ACTION_VIEW);
																Uri uri = Uri
																		.parse(downloadUrl);
																intent.setData(uri);
																startActivity(intent);
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Cancelling the update closes this screen.
																finish();
															}
														}).show();
									}
								});
							} else {
								startThread.start();
							}
						} catch (NoSuchElementException e) {
							// Same outcome as the offline branch: "yzwb" is set to "0" and routing
							// happens immediately.
							SharedPreferences settings = getSharedPreferences(
									PREFERENCE_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("yzwb", "0");
							editor.commit();
							Intent intent = new Intent();
							if (isfirst.equals("0")) {
								intent.setClass(LoadingActivity.this,
										NewFeatureActivity.class);
							} else {
								if (uname.equals("")) {
									intent.setClass(LoadingActivity.this,
											LoginFirstActivity.class);
								} else {
									intent.setClass(LoadingActivity.this,
											LoginSecondTimeActivity.class);
								}
							}
							startActivity(intent);
							LoadingActivity.this.finish();
						}
					}

					// Fetches the update XML from a fixed address and lets UpnewHandler collect
					// entries into the list it returns.
					private List<Upnewinfo> parsexml() {
						String xml = "";
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp;
						List<Upnewinfo> updateInfos = null;
						try {
							sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							// 不读取外部实体
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							// The list is created before any network step, so a failed connection
							// or parse returns it empty or partly filled rather than null.
							updateInfos = new ArrayList<Upnewinfo>();
							xml = "http://api.update.example:8080/WebRoot/views/ReadMe.xml";
							URL xm = new URL(xml.replace(" ", "20%"));
							UpnewHandler upnewHandler = new UpnewHandler(
									updateInfos);
							xr.setContentHandler(upnewHandler);
							InputStream in = xm.openStream();
							try {
								xr.parse(new InputSource(in));
							} finally {
								// Closing in finally releases the stream even when parsing throws.
								in.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return updateInfos;
					}

				});
			} catch (NoSuchElementException e) {

			}
			xml_Thread.start();
		}
	}

	class ClosePage extends TimerTask {
		@Override
		public void run() {
		}
	}

}
