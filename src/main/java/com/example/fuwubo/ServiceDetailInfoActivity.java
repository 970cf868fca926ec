/*
 * Shows the details of one service, identified by the "puid" extra, as two lists that are filled
 * from two separate requests sent through UserHandler in onCreate. The first request fills a list
 * of short text items, one per content entry, and tapping an item opens ShowDetailContentActivity
 * with that entry's full text. The second fills a list of capability rows, each with a text and up
 * to eight thumbnails, bound by the inner ContacterAdapter, which loads the images with the shared
 * BitmapUtils. Tapping a thumbnail copies all of that row's image URLs into the static imgslist
 * and opens ImageShowActivity at that image's index. Both responses are stored in fields so the
 * click handlers can look up rows by list position, and after each list is filled its height is
 * set to the measured total of its rows.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesListInfo;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesSingleInfo;
import com.example.fuwubo.net.datastructure.ServiceContentListInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sends both list requests; created in init, which must run before the requests in onCreate.
	 */
	private UserHandler uh;
	private Button btn_back;
	/**
	 * String form of the int "puid" extra, or "0" when the extra is missing; both requests send
	 * it.
	 */
	private String puid;
	private ListView list_services, list_servicecapabilities;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bigPicDisplayConfig;
	/**
	 * Stored only on a successful content response, so it is null until then; the item click
	 * handler reads the tapped row's full text from it by position.
	 */
	private ServiceContentListInfo myserContentListInfo;
	/**
	 * Stored only on a successful capabilities response; the adapter's click handlers and mHandler
	 * read each row's image URLs from it by list position.
	 */
	private ServiceCapabilitiesListInfo myserviceCapabilitiesListInfo;
	/**
	 * Static and public so it stays reachable outside this activity; it is cleared and refilled
	 * with the tapped row's raw image URLs, without the NetUrl.IMAGEURL prefix, just before
	 * ImageShowActivity starts.
	 */
	public static ArrayList<String> imgslist = new ArrayList<String>();
	/**
	 * Largest running sum of row heights reached while measuring the capabilities list; it is an
	 * instance field, so it keeps its value between responses.
	 */
	private int max = 0;

	/**
	 * Starts the named analytics page and then resumes the session; onPause ends them in the
	 * opposite order.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务详情");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务详情"); // onPageEnd 需在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * The activity is registered with the application instance before any view work, and init must
	 * run after setContentView because it looks views up by id.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_servicedetail);
		init();
		Intent i = getIntent();
		puid = i.getIntExtra("puid", 0) + "";
		// Only a flag of 0 is handled; with any other flag the list stays without an adapter and
		// myserContentListInfo stays null.
		uh.GetServiceContentList(puid, new NetRequestCallBack() {
			@Override
			public void onGetServiceContentList(int flag, ServiceContentListInfo servicecontentlistinfo) {
				super.onGetServiceContentList(flag, servicecontentlistinfo);
				if (flag == 0) {
					myserContentListInfo = servicecontentlistinfo;
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					// Builds one row map per content entry, keyed "name" and "icon" to match the
					// SimpleAdapter's from array below.
					for (int i = 0; i < servicecontentlistinfo.getData().size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						String nr = servicecontentlistinfo.getData().get(i).getContent();
						// Text longer than 8 characters is cut to its first 6 plus "...": a
						// 10-character text "ABCDEFGHIJ" shows as "ABCDEF...", while an
						// 8-character text is shown whole.
						if (nr.length() > 8) {
							nr = nr.substring(0, 6) + "...";
						}
						map.put("name", nr);
						// Icons cycle through three drawables by row index: rows 0, 3 and 6 get
						// the first, rows 1 and 4 the second, rows 2 and 5 the third.
						if ((i % 3) == 0) {
							map.put("icon", R.drawable.servicedetail_btn_listitem_zise);
						} else if ((i % 3) == 1) {
							map.put("icon", R.drawable.servicedetail_btn_listitem_lanse);
						} else {
							map.put("icon", R.drawable.servicedetail_btn_listitem_huise);
						}
						its.add(map);
					}
					SimpleAdapter servicesAdapter = new SimpleAdapter(ServiceDetailInfoActivity.this, its,
							R.layout.listitem_servicedetail_services, new String[] { "name", "icon" }, new int[] {
									R.id.textview_listtem_serieces_content, R.id.img_listitem_services });
					list_services.setAdapter(servicesAdapter);
					ListAdapter listAdapter = list_services.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					// Each row is built with getView and measured with a spec of 0, which is
					// MeasureSpec UNSPECIFIED, so it reports its natural height; a row that throws
					// adds nothing.
					for (int i = 0; i < listAdapter.getCount(); i++) {
						try {
							View listItem = listAdapter.getView(i, null, list_services);
							listItem.measure(0, 0); // 计算子项View 的宽高
							totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
						} catch (Exception e) {

						}
					}

					ViewGroup.LayoutParams params = list_services.getLayoutParams();
					// Height is the rows' sum plus one divider between each pair: three rows of 60
					// px with a 2 px divider give 180 + 2 * 2 = 184.
					params.height = totalHeight + list_services.getDividerHeight() * (listAdapter.getCount() - 1);
					((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 10, 10);
					// The cast on the line above needs the list's layout params to be
					// MarginLayoutParams, or it throws ClassCastException; the new params take
					// effect only after they are set back here.
					list_services.setLayoutParams(params);
				}
			}
		});
		// The position arg2 indexes both the adapter rows and myserContentListInfo's data, since
		// each row was built from the same index.
		list_services.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent();
				i.putExtra("content", myserContentListInfo.getData().get(arg2).getContent());
				i.setClass(ServiceDetailInfoActivity.this, ShowDetailContentActivity.class);
				startActivity(i);
			}
		});
		// The capabilities response fills the second list; as with the first request, only flag 0
		// is handled.
		uh.GetServiceCapabilitiesList(puid, new NetRequestCallBack() {
			@Override
			public void onGetServiceCapabilites(int flag, ServiceCapabilitiesListInfo servicecapabilitieslistinfo) {
				super.onGetServiceCapabilites(flag, servicecapabilitieslistinfo);
				if (flag == 0) {
					myserviceCapabilitiesListInfo = servicecapabilitieslistinfo;
					List<Map<String, Object>> serCapalist = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < servicecapabilitieslistinfo.getData().size(); i++) {
						ServiceCapabilitiesSingleInfo ssi = servicecapabilitieslistinfo.getData().get(i);
						// num stays 0 when getDatas() throws, for example when the entry has no
						// image list, so such a row shows no images.
						int num = 0;
						try {
							num = ssi.getDatas().size();
						} catch (Exception e) {

						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("content", ssi.getContent());
						// img0 is the divider drawable id when the row has at least one image and
						// an empty string when it has none; bindView turns an Integer into
						// setImageResource and a String into a URL load.
						if (num == 0) {
							map.put("img0", "");
						} else {
							map.put("img0", R.drawable.hengxian);
						}
						// For 0 to 8 images, exactly one of these blocks runs: it fills img1 up to
						// imgN with NetUrl.IMAGEURL plus each URL in order and sets the remaining
						// slots to "". Three images give img1 to img3 as URLs and img4 to img8 as
						// "".
						if (num == 0) {
							map.put("img1", "");
							map.put("img2", "");
							map.put("img3", "");
							map.put("img4", "");
							map.put("img5", "");
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 1) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", "");
							map.put("img3", "");
							map.put("img4", "");
							map.put("img5", "");
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 2) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", "");
							map.put("img4", "");
							map.put("img5", "");
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 3) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", "");
							map.put("img5", "");
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 4) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", NetUrl.IMAGEURL + ssi.getDatas().get(3).getUrl());
							map.put("img5", "");
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 5) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", NetUrl.IMAGEURL + ssi.getDatas().get(3).getUrl());
							map.put("img5", NetUrl.IMAGEURL + ssi.getDatas().get(4).getUrl());
							map.put("img6", "");
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 6) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", NetUrl.IMAGEURL + ssi.getDatas().get(3).getUrl());
							map.put("img5", NetUrl.IMAGEURL + ssi.getDatas().get(4).getUrl());
							map.put("img6", NetUrl.IMAGEURL + ssi.getDatas().get(5).getUrl());
							map.put("img7", "");
							map.put("img8", "");
						}
						if (num == 7) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", NetUrl.IMAGEURL + ssi.getDatas().get(3).getUrl());
							map.put("img5", NetUrl.IMAGEURL + ssi.getDatas().get(4).getUrl());
							map.put("img6", NetUrl.IMAGEURL + ssi.getDatas().get(5).getUrl());
							map.put("img7", NetUrl.IMAGEURL + ssi.getDatas().get(6).getUrl());
							map.put("img8", "");
						}
						// With more than eight images none of these blocks matches, so img1 to
						// img8 are absent from the map and bindView receives null for them, which
						// it turns into an empty string.
						if (num == 8) {
							map.put("img1", NetUrl.IMAGEURL + ssi.getDatas().get(0).getUrl());
							map.put("img2", NetUrl.IMAGEURL + ssi.getDatas().get(1).getUrl());
							map.put("img3", NetUrl.IMAGEURL + ssi.getDatas().get(2).getUrl());
							map.put("img4", NetUrl.IMAGEURL + ssi.getDatas().get(3).getUrl());
							map.put("img5", NetUrl.IMAGEURL + ssi.getDatas().get(4).getUrl());
							map.put("img6", NetUrl.IMAGEURL + ssi.getDatas().get(5).getUrl());
							map.put("img7", NetUrl.IMAGEURL + ssi.getDatas().get(6).getUrl());
							map.put("img8", NetUrl.IMAGEURL + ssi.getDatas().get(7).getUrl());
						}
						serCapalist.add(map);
					}
					// The from and to arrays pair up by index: "content" goes to tx_content1,
					// "img0" to img_line, and "img1" to "img8" to img1 to img8.
					ContacterAdapter servicecapabilitiesAdapter = new ContacterAdapter(ServiceDetailInfoActivity.this,
							serCapalist, R.layout.listitem_servicecapabilitiess, new String[] { "content", "img0",
									"img1", "img2", "img3", "img4", "img5", "img6", "img7", "img8" }, new int[] {
									R.id.tx_content1, R.id.img_line, R.id.img1, R.id.img2, R.id.img3, R.id.img4,
									R.id.img5, R.id.img6, R.id.img7, R.id.img8 });
					list_servicecapabilities.setAdapter(servicecapabilitiesAdapter);
					ListAdapter listAdapter = list_servicecapabilities.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					// Unlike the first list, this loop updates max with each running sum, and the
					// height below is computed from max rather than from totalHeight.
					for (int i = 0; i < listAdapter.getCount(); i++) {
						try {
							View listItem = listAdapter.getView(i, null, list_servicecapabilities);
							listItem.measure(0, 0); // 计算子项View 的宽高
							totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
							if (totalHeight >= max) {
								max = totalHeight;
							}

						} catch (Exception e) {

						}
					}

					ViewGroup.LayoutParams params = list_servicecapabilities.getLayoutParams();
					// With a single row of 150 px and no earlier value in max, the height becomes
					// 150 + divider * 0 = 150.
					params.height = max + list_servicecapabilities.getDividerHeight() * (listAdapter.getCount() - 1);
					((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 10, 10);
					list_servicecapabilities.setLayoutParams(params);

				}
			}
		});

	}

	/**
	 * Looks up the back button and both lists, and prepares the image loader and display config
	 * that ContacterAdapter.setViewImage uses.
	 */
	private void init() {
		uh = new UserHandler();
		btn_back = (Button) findViewById(R.id.btn_serviceactivity_back);
		btn_back.setOnClickListener(this);
		// Uses the BitmapUtils held statically by BitmapFragment when it exists and creates a new
		// one bound to this activity only when that field is null.
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		bigPicDisplayConfig = new BitmapDisplayConfig();
		// Caps decoded bitmaps at the screen size reported by BitmapCommonUtils.
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		list_services = (ListView) findViewById(R.id.listview_servicedetailactivity_services);
		list_services.setDivider(null);
		list_servicecapabilities = (ListView) findViewById(R.id.listview_servicedetailactivity_servicecapabilities);
		// With xUtils' PauseOnScrollListener, false and true mean image loading keeps running
		// while the list scrolls and pauses only during a fling.
		list_servicecapabilities.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		list_servicecapabilities.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; it closes the activity.
		if (v == btn_back) {
			this.finish();
		}
	}

	/**
	 * 服务能力列表适配器
	 * 
	 */
	class ContacterAdapter extends SimpleAdapter {

		/**
		 * Copies of the constructor arguments, kept here because this class does its own inflating
		 * and binding in createViewFromResource and bindView.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private LayoutInflater mInflater;
		/**
		 * Never assigned in this class, so bindView always takes its default binding path.
		 */
		private ViewBinder mViewBinder;
		private AsyncImageLoader imageLoader = new AsyncImageLoader();
		/**
		 * Caches each inflated row by position; a row is inflated and bound once, and later
		 * getView calls for that position return the same view and ignore convertView.
		 */
		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		/**
		 * Handles only message code 7: it opens ImageShowActivity with the eighth image URL of the
		 * row given in msg.arg2.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int position = msg.arg2;
				switch (msg.what) {
				case 7:
					Intent i = new Intent();
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(position).getDatas().get(7).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
					break;
				}
			}
		};

		/**
		 * Constructor
		 * 
		 * @param context
		 *            The context where the View associated with this
		 *            SimpleAdapter is running
		 * @param data
		 *            A List of Maps. Each entry in the List corresponds to one
		 *            row in the list. The Maps contain the data for each row,
		 *            and should include all the entries specified in "from"
		 * @param resource
		 *            Resource identifier of a view layout that defines the
		 *            views for this list item. The layout file should include
		 *            at least those named views defined in "to"
		 * @param from
		 *            A list of column names that will be added to the Map
		 *            associated with each item.
		 * @param to
		 *            The views that should display column in the "from"
		 *            parameter. The first N views in this list are given the
		 *            values of the first N columns in the from parameter.
		 */
		public ContacterAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			// The superclass gets the same arguments, so its getCount and getItem report the same
			// rows as mData.
			super(context, data, resource, from, to);
			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Gets the cached or newly bound row, gives each of the eight thumbnails a click listener,
		 * and then removes the listeners from slots that have no image.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int mPosition = position;
			View view = createViewFromResource(position, convertView, parent, mResource);
			final ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			final ImageView img2 = (ImageView) view.findViewById(R.id.img2);
			final ImageView img3 = (ImageView) view.findViewById(R.id.img3);
			final ImageView img4 = (ImageView) view.findViewById(R.id.img4);
			final ImageView img5 = (ImageView) view.findViewById(R.id.img5);
			final ImageView img6 = (ImageView) view.findViewById(R.id.img6);
			final ImageView img7 = (ImageView) view.findViewById(R.id.img7);
			final ImageView img8 = (ImageView) view.findViewById(R.id.img8);
			// Each of the eight listeners differs only in the index it sends: slot imgN sends
			// index N-1 and the URL at that index in the row's image list.
			img1.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					// imgslist is cleared and refilled from the tapped row on every tap, so it
					// always holds just that row's URLs when ImageShowActivity starts.
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 0);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(0).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img2.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 1);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(1).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img3.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 2);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(2).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img4.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 3);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(3).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img5.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 4);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(4).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img6.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 5);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(5).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img7.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 6);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(6).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});
			img8.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					imgslist.clear();
					for (int i = 0; i < myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size(); i++) {
						imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
					}
					Intent i = new Intent();
					i.putExtra("index", 7);
					i.putExtra("url",
							myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(7).getUrl());
					i.setClass(ServiceDetailInfoActivity.this, ImageShowActivity.class);
					startActivity(i);
				}
			});

			// A slot past the row's images, or in a row without an image list, opens nothing.
			List<?> datas = myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas();
			// Slot k of this array is the view whose listener opens image k of the row.
			ImageView[] slots = { img1, img2, img3, img4, img5, img6, img7, img8 };
			// This loop runs after all eight listeners are set, so it overrides them: a row with 3
			// images starts at k = 3 and clears img4 to img8, and a row without an image list
			// clears all eight.
			for (int k = datas == null ? 0 : datas.size(); k < slots.length; k++) {
				slots[k].setOnClickListener(null);
			}
			return view;
		}

		/**
		 * On a cache miss, the row is inflated, its target views are stored in an array in the
		 * same order as mTo and kept as the row's tag, and the row is bound and cached.
		 */
		private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
			View v = viewMap.get(position);
			if (v == null) {
				// Inflated with a null parent, so the row's own root layout params are not applied
				// from a parent at this point.
				v = mInflater.inflate(resource, null);
				int[] to = mTo;

				int count = to.length;
				View[] holder = new View[count];

				for (int i = 0; i < count; i++) {
					holder[i] = v.findViewById(to[i]);
				}

				v.setTag(holder);

				bindView(position, v);
				viewMap.put(position, v);
				return v;
			}
			return v;
		}

		/**
		 * Fills the row's target views from its map, pairing from[i] with the view stored at
		 * holder[i]; a null map leaves the row unbound.
		 */
		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;

			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					// A key missing from the map gives null data, which is shown as an empty
					// string.
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();

					boolean bound = false;
					// A binder that returns true has handled the view, and the default handling
					// below is skipped.
					if (binder != null) {
						bound = binder.setViewValue(v, data, text);
					}

					if (!bound) {
						// Checkable views accept only Boolean data and any other type throws;
						// TextViews get the text form, and any view type not listed throws
						// IllegalStateException.
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass().getName()
										+ " should be bound to a Boolean, not a " + data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							// Integer data, such as the divider drawable id in img0, is set as a
							// resource; anything else, including the image URLs and empty strings,
							// goes to the URL loader.
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(v.getClass().getName() + " is not a "
									+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			// The callback only forwards to DefaultBitmapLoadCallBack, so started and completed
			// loads get the library's default handling.
			BitmapLoadCallBack<ImageView> callBack = new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);

				}

				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					super.onLoadCompleted(container, uri, bitmap, config, from);
				}
			};

			// The memory cache is switched on for every image shown, and each load is capped at
			// screen size by bigPicDisplayConfig from init.
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.display(v, url, bigPicDisplayConfig, callBack);
		}
	}

}
