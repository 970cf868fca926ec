/*
 * Shows a list of service-capability entries for the user id stored in shared preferences, each
 * with text and up to eight images, and opens ImageShowActivity when an image is tapped. onCreate
 * first wires the views through init, then asks UserHandler for the list. The callback stores the
 * result in a static field, turns each entry into a map of text, divider and image URLs, and gives
 * the maps to the inner ContacterAdapter. The adapter inflates and binds each row once, loads
 * image URLs through BitmapUtils, and attaches tap handlers. Those handlers read the static result
 * back by row position, so it must match the list the adapter was built from.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesImgInfo;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesListInfo;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesSingleInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the list screen and handles its back button; the row adapter is an inner class so its
 * handlers can start activities from here.
 */
public class ServiceCapabilitiesActivity extends BaseActivity implements View.OnClickListener{
	private UserHandler userHandler;
	private ListView list_content;
	private Button btn_back;
	/**
	 * Set by the network callback and read later by the row tap handlers and mHandler, which index
	 * it by row position. Being static, a later response replaces it for every reader.
	 */
	public static ServiceCapabilitiesListInfo myserviceCapabilitiesListInfo;
	/**
	 * Rebuilt on every image tap to hold the tapped row's raw image URLs in server order, without
	 * the NetUrl.IMAGEURL prefix used for display.
	 */
	public static ArrayList<String> imgslist = new ArrayList<String>();
	private BitmapUtils bitmapUtils;
	/**
	 * Caps decoded bitmaps at the screen size; set once in init and passed to every display call
	 * in setViewImage.
	 */
	private BitmapDisplayConfig bigPicDisplayConfig;
	private ProgressDialog progressDialog;
	private int position;
	
	
	/**
	 * Pairs with onPause so the analytics library records the time spent on this page.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务商服务实力"); //统计页面
		MobclickAgent.onResume(this);
	}
	 public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("服务商服务实力");
		 MobclickAgent.onPause(this);
	       
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object's activity list.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_servicecapabilitis);
		// Must run before the request below, because init is what creates userHandler and
		// list_content.
		this.init();
		// A missing "myuid" entry yields an empty string, which is passed to the request
		// unchanged.
		SharedPreferences sp2 = this.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		String myuid = sp2.getString("myuid", "");
		// The list is built only inside this callback, so the ListView stays empty until the
		// response arrives.
		userHandler.GetServiceCapabilitiesList(myuid, new NetRequestCallBack(){
			@Override
			public void onGetServiceCapabilites(int flag,
					ServiceCapabilitiesListInfo servicecapabilitieslistinfo) {
				super.onGetServiceCapabilites(flag, servicecapabilitieslistinfo);
				// Stored before parsing so tap handlers index the same object the rows are built
				// from.
				myserviceCapabilitiesListInfo = servicecapabilitieslistinfo;
				List<Map<String, Object>> its = new ArrayList<Map<String,Object>>();
				// If anything in the loop throws, a network toast is shown, and the adapter is
				// still built from the rows added so far.
				try {
					for (int i = 0; i < servicecapabilitieslistinfo.getData().size(); i++) {
						ServiceCapabilitiesSingleInfo serviceCapabilitiesSingleInfo = servicecapabilitieslistinfo.getData().get(i);
						// Stays 0 when getDatas() throws, for example when an entry has no image
						// list, so such an entry shows text only.
						int num = 0;
						try {
							 num = serviceCapabilitiesSingleInfo.getDatas().size();
						} catch (Exception e) {}
						
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("content", serviceCapabilitiesSingleInfo.getContent());
						// With num == 0 the divider key gets an empty string, which is bound as an
						// image URL. Otherwise it gets a drawable id (an Integer), which bindView
						// routes to setViewImage(ImageView, int).
						if(num==0){
							map.put("img0","");
						}else{
							map.put("img0",R.drawable.hengxian);
						}
						// Each block fills slot k with NetUrl.IMAGEURL plus the URL of image k-1
						// and blanks the rest. For num == 3, img1..img3 get prefixed URLs and
						// img4..img8 get "". A count above 8 matches no block, so img1..img8 are
						// absent and bindView binds them as "".
						if(num==0){
							map.put("img1","");
							map.put("img2","");
							map.put("img3","");
							map.put("img4","");
							map.put("img5","");
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==1){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2","");
							map.put("img3","");
							map.put("img4","");
							map.put("img5","");
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==2){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3","");
							map.put("img4","");
							map.put("img5","");
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==3){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4","");
							map.put("img5","");
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==4){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(3).getUrl());
							map.put("img5","");
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==5){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(3).getUrl());
							map.put("img5",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(4).getUrl());
							map.put("img6","");
							map.put("img7","");
							map.put("img8","");
						}
						if(num==6){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(3).getUrl());
							map.put("img5",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(4).getUrl());
							map.put("img6",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(5).getUrl());
							map.put("img7","");
							map.put("img8","");
						}
						if(num==7){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(3).getUrl());
							map.put("img5",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(4).getUrl());
							map.put("img6",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(5).getUrl());
							map.put("img7",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(6).getUrl());
							map.put("img8","");
						}
						if(num==8){
							map.put("img1",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(0).getUrl());
							map.put("img2",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(1).getUrl());
							map.put("img3",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(2).getUrl());
							map.put("img4",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(3).getUrl());
							map.put("img5",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(4).getUrl());
							map.put("img6",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(5).getUrl());
							map.put("img7",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(6).getUrl());
							map.put("img8",NetUrl.IMAGEURL + serviceCapabilitiesSingleInfo.getDatas().get(7).getUrl());
						}
					
						// Maps are added in server order, so list position i matches
						// getData().get(i) in the tap handlers.
						its.add(map);
					}
				} catch (Exception e) {
					Out.Toast(ServiceCapabilitiesActivity.this, "您的网络出了点问题哦，请检查网络设置！");
				}
				// The from and to arrays line up by index: "content" goes to the text view, "img0"
				// to the divider image, and "img1".."img8" to the eight image views.
				ContacterAdapter sa = new ContacterAdapter(
						ServiceCapabilitiesActivity.this, its,
						R.layout.listitem_servicecapabilitiess, 
						new String[] {"content","img0","img1", "img2","img3","img4","img5","img6","img7","img8" },
						new int[] { R.id.tx_content1, R.id.img_line,
								R.id.img1,R.id.img2,R.id.img3,R.id.img4,R.id.img5,R.id.img6,R.id.img7,R.id.img8
								});
				// A fresh adapter, and therefore a fresh per-position view cache, is made on every
				// response.
				list_content.setAdapter(sa);
			}
		});
	}
	
	/**
	 * Reuses the bitmap loader held by BitmapFragment when there is one, so both screens share its
	 * caches. Otherwise it creates a loader bound to this activity.
	 */
	private void init(){
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		// The size cap limits the memory used by each decoded image.
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		
		btn_back = (Button) this.findViewById(R.id.btn_servicecapabilitesactivity_back);
		btn_back.setOnClickListener(this);
		list_content = (ListView) this.findViewById(R.id.listview_servicecapabilitesactivity_services);
		list_content.setDivider(null);	
		// With these arguments the xUtils listener pauses image loading while the list is flung,
		// but not during a normal scroll.
		list_content.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		userHandler = new UserHandler();
	}

	/**
	 * Only the back button is registered with this listener, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if(v==btn_back){
			finish();
		}
	}

	/**
	 * A SimpleAdapter that repeats the parent's binding so it can cache one inflated view per
	 * position and attach per-row image tap handlers. It loads URL strings through BitmapUtils
	 * instead of the parent's default handling.
	 */
	class ContacterAdapter extends SimpleAdapter {
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;
		private AsyncImageLoader imageLoader = new AsyncImageLoader();
		private LayoutInflater mInflater;
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private String[] mFrom;
		private int[] mTo;
		private ViewBinder mViewBinder;
		/**
		 * Keyed by list position. Each position is inflated and bound only once, and convertView
		 * is never reused.
		 */
		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		/**
		 * Runs on the thread that built the adapter. For a message with what == 7 it opens
		 * ImageShowActivity with the eighth image URL of row arg2.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				 super.handleMessage(msg);
				 int mp =msg.arg2;
				 switch (msg.what) {
				case 7:
					Intent intent = new Intent();
					// arg2 must be a valid row, and that row must have at least eight images;
					// otherwise get() throws.
					intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mp).getDatas().get(7).getUrl());
					intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
					startActivity(intent);
					break;
				}
			};
		};
		/**
		 * Keeps copies of the constructor arguments because the parent's own fields are private
		 * and the overridden binding needs them.
		 */
		public ContacterAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Returns the cached or newly built row, then attaches fresh tap listeners on every call.
		 * Each listener captures this call's position as mPosition, so a tap always refers to the
		 * row it was built for.
		 */
		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
			final int mPosition = position;
			ServiceCapabilitiesActivity.this.position = position;
			View v = createViewFromResource(position, convertView, parent,
					mResource);
			ImageView img1 = (ImageView) v.findViewById(R.id.img1);
			ImageView img2 = (ImageView) v.findViewById(R.id.img2);
			ImageView img3 = (ImageView) v.findViewById(R.id.img3);
			ImageView img4 = (ImageView) v.findViewById(R.id.img4);
			ImageView img5 = (ImageView) v.findViewById(R.id.img5);
			ImageView img6 = (ImageView) v.findViewById(R.id.img6);
			ImageView img7 = (ImageView) v.findViewById(R.id.img7);
			ImageView img8 = (ImageView) v.findViewById(R.id.img8);
			// Each handler refills imgslist with every image URL of its row. It then starts
			// ImageShowActivity with the slot's index, flag 1, and that slot's raw URL. For the
			// third slot, index is 2 and url is image 2.
			img1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Cleared first so the list never mixes URLs from rows tapped earlier.
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 0);
							intent.putExtra("flag", 1);
							// The extra carries the server URL without the NetUrl.IMAGEURL prefix
							// used when the thumbnail was displayed.
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(0).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 1);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(1).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 2 );
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(2).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 3);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(3).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 4);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(4).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 5);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(5).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img7.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 6);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(6).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			img8.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							imgslist.clear();
							for(int i =0;i<myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().size();i++){
								imgslist.add(myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(i).getUrl());
							}
							Intent intent = new Intent();
							intent.putExtra("index", 7);
							intent.putExtra("flag", 1);
							intent.putExtra("url", myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas().get(7).getUrl());
							intent.setClass(ServiceCapabilitiesActivity.this, ImageShowActivity.class);
							startActivity(intent);
						}
					});
			// A slot past the row's images, or in a row without an image list, opens nothing.
			List<?> datas = myserviceCapabilitiesListInfo.getData().get(mPosition).getDatas();
			ImageView[] slots = { img1, img2, img3, img4, img5, img6, img7, img8 };
			// Starts at the row's image count. A row with 3 images clears slots 3..7 (img4..img8),
			// a null list clears all eight, and more than eight images clears none.
			for (int k = datas == null ? 0 : datas.size(); k < slots.length; k++) {
				slots[k].setOnClickListener(null);
			}
			return v;
		}
		/**
		 * Ignores convertView and caches by position. Each row is inflated and bound only on its
		 * first request, so later calls return it with the same data.
		 */
		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View v = viewMap.get(position);
			if (null == v) {
				// Inflated with a null parent, so the row's root layout parameters are not applied
				// against the ListView.
				v = mInflater.inflate(resource, null);
				int[] to = mTo;
				int count = to.length;
				// The holder array is indexed like mTo, which lets bindView pair holder[i] with
				// mFrom[i].
				View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = v.findViewById(to[i]);
				}
				v.setTag(holder);
				// Binding happens only here, inside the cache-miss branch. A cached view is not
				// bound again.
				bindView(position, v);
				viewMap.put(position, v);
			}
			return v;
		}
		/**
		 * Copies the parent's binding rules. For each from/to pair, a non-null view gets the map
		 * value: a Checkable needs a Boolean, a TextView gets the text form, and an ImageView gets
		 * an Integer resource or a URL string. Any other view type throws.
		 */
		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}
			// mViewBinder is never assigned in this class, so binder is null and the built-in
			// rules below always apply.
			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			int count = to.length;

			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					// A missing key, such as img1..img8 for an entry with more than eight images,
					// becomes an empty string.
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(v, data, text);
					}
					if (!bound) {
						// Checked before TextView because checkable widgets such as CheckBox are
						// also TextViews and must get a Boolean, not text.
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(
										v.getClass().getName()
												+ " should be bound to a Boolean, not a "
												+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							// The divider's drawable id arrives as an Integer and takes the
							// resource path; every other image value takes the URL path.
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(v.getClass().getName()
									+ " is not a " + " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}

		}
		/**
		 * Sets the image directly from the drawable resource id.
		 */
		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}
		/**
		 * Loads the URL asynchronously through BitmapUtils into the view, capped by
		 * bigPicDisplayConfig.
		 */
		@Override
		public void setViewImage(ImageView v, String url) {
			// Both overrides only call the default behaviour, which sets the loaded bitmap on the
			// view.
			BitmapLoadCallBack<ImageView> cb = new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
				}
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					super.onLoadCompleted(container, uri, bitmap, config, from);
				}
			};
			// Turns the memory cache on before every load, so rows shown again are served from
			// memory whatever the shared loader was set to elsewhere.
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.display(v, url, bigPicDisplayConfig,cb);
		}
	}
}
