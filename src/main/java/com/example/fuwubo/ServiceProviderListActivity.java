/*
 * Shows a paged, pull-to-refresh list of service providers for the category id passed in as "sid",
 * optionally filtered by a city. onCreate sets up the views and fetches page 0. Pulling down
 * resets to page 0 and pulling up fetches the next page, both through addProviderList; each
 * reply's rows are appended by MyAdapter to the rows it already holds. onResume picks up a city
 * stored in the "fuwubo" preferences, reloads page 0 for it, then blanks those keys so the same
 * pick is not applied twice. Tapping a row opens that provider's detail screen with fields read
 * straight from the adapter's list.
 */
package com.example.fuwubo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ServiceProviderListInfo;
import com.example.fuwubo.net.datastructure.ServiceProviderListSingle;
import com.example.fuwubo.ui.PullDownView;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.DownLoad;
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

/**
 * 服务商列表界面
 *
 */
public class ServiceProviderListActivity extends BaseActivity implements
		View.OnClickListener {

	Button btn_back;
	PullDownView lst_sercies;
	UserHandler uh;

	MyAdapter adapter;
	TextView text_title;
	ProgressDialog progressDialog;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig bigPicDisplayConfig;
	BitmapLoadCallBack<ImageView> callback;
	/**
	 * Last reply received, kept so the error toasts can show its getSyscauses() text.
	 */
	ServiceProviderListInfo myServiceProviderListInfo2;
	RelativeLayout rl_city;
	TextView tx_city;

	/**
	 * Rows asked for per request. A reply with fewer rows than this is taken as the last page,
	 * e.g. 5 < 7 turns load-more off.
	 */
	int pageSize = 7;
	/**
	 * Zero-based page index sent with each request. Load-more raises it by one; refresh and a new
	 * city pick reset it to 0.
	 */
	int currentPage = 0;

	/**
	 * City name read in onResume; "" there means no new pick is waiting.
	 */
	String cname = "";
	/**
	 * City id filter, where "" means all cities; addProviderList chooses its request by testing
	 * this.
	 */
	String cid = "";

	/**
	 * Category id from the "sid" extra, sent with every list request and handed to the city picker
	 * as "cid".
	 */
	String id;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务商列表"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息. 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务商列表"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		SharedPreferences sp = getSharedPreferences("fuwubo",
				Activity.MODE_PRIVATE);
		cname = sp.getString("cityname", "");
		// Without a new pick the city in force stays, so paging and refresh keep its filter.
		cid = cname.equals("") ? cid : sp.getString("cityid", "");

		// Only a fresh pick triggers a reload, and it restarts at page 0 with the city filter.
		if (!cname.equals("")) {
			tx_city.setText(cname);
			rl_city.setBackgroundResource(R.drawable.citybtomm2);
			currentPage = 0;
			uh.GetServiceProviderListByCid(id, cid, pageSize, currentPage,
					new NetRequestCallBack() {
						@Override
						public void onGetServiceProviderListByID(int flag,
								ServiceProviderListInfo serviceProviderListInfo) {
							super.onGetServiceProviderListByID(flag, serviceProviderListInfo);
							lst_sercies.notifyDidDataLoad(false);
							// The size check throws if the reply or its data is null; the empty
							// catch drops that and leaves the load-more state as it was.
							try {
								if (serviceProviderListInfo.getData().size() < pageSize) {
									lst_sercies.notifyDidLoadMore(true);
								} else {
									lst_sercies.notifyDidLoadMore(false);
								}
							} catch (Exception e) {

							}

							SharedPreferences sp = getSharedPreferences(
									"fuwubo", Activity.MODE_PRIVATE);
							// Blanking both keys marks the pick as used, so the next onResume
							// reads "" and keeps cid without reloading.
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("cityid", "");
							ed.putString("cityname", "");
							ed.commit();

							myServiceProviderListInfo2 = serviceProviderListInfo;
							if (flag == 0) {
								// The rows are cleared first because setList appends once the
								// adapter holds a list; without this the city's rows would follow
								// the old ones.
								adapter.cleanList();
								adapter.setList(myServiceProviderListInfo2
										.getData());
								adapter.notifyDataSetChanged();
							} else if (flag == -1) {
								Toast t = Toast.makeText(ServiceProviderListActivity.this,
										"数据获取失败！服务器忙，请稍后再试！",
										Toast.LENGTH_SHORT);
								t.show();
							} else {
								Toast t = Toast.makeText(ServiceProviderListActivity.this,
										"数据获取失败！"
												+ myServiceProviderListInfo2.getSyscauses(),
										Toast.LENGTH_SHORT);
								t.show();
							}
						}
					});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_serviceproviderlist);
		init();

		Intent i = getIntent();
		String title = i.getStringExtra("typename");
		id = i.getStringExtra("sid");

		text_title.setText(title);

		// First page. cid is still "" at this point, so this is the unfiltered request.
		addProviderList();

		lst_sercies.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The row tapped is the adapter's, which holds every page shown.
						int id = adapter.listserviceproviderinfo.get(arg2)
								.getProviderId();
						int uid = adapter.listserviceproviderinfo.get(arg2)
								.getUserId();

						Intent i = new Intent();
						// 要传递的参数
						i.putExtra("providerid", id);
						i.putExtra("userid", uid);
						i.putExtra("rankid", adapter.listserviceproviderinfo
								.get(arg2).getRankID());
						i.putExtra("icon", adapter.listserviceproviderinfo
								.get(arg2).getProviderheadicon());
						i.putExtra("providername",
								adapter.listserviceproviderinfo.get(arg2)
										.getProvidername());
						i.putExtra("type", 1);

						i.setClass(ServiceProviderListActivity.this,
								ContacterDetail_FromFindServiceActivity.class);
						ServiceProviderListActivity.this.startActivity(i);
					}
				});

	}

	private void addProviderList() {
		// A page of the chosen city's providers while a city is in force, else of all.
		NetRequestCallBack back =
				new NetRequestCallBack() {
					@Override
					public void onGetServiceProviderListByID(int flag,
							ServiceProviderListInfo serviceProviderListInfo) {
						super.onGetServiceProviderListByID(flag, serviceProviderListInfo);

						lst_sercies.notifyDidDataLoad(false);

						try {
							if (serviceProviderListInfo.getData().size() < pageSize) {
								lst_sercies.notifyDidLoadMore(true);
							} else {
								lst_sercies.notifyDidLoadMore(false);
							}
						} catch (Exception e) {

						}

						myServiceProviderListInfo2 = serviceProviderListInfo;
						// On success the page is appended through setList, so load-more grows the
						// list; onRefresh empties the list before asking again.
						if (flag == 0) {
							adapter.setList(myServiceProviderListInfo2.getData());
							adapter.notifyDataSetChanged();
						} else if (flag == -1) {
							Toast t = Toast.makeText(ServiceProviderListActivity.this,
									"数据获取失败！服务器忙，请稍后再试！", Toast.LENGTH_SHORT);
							t.show();
						} else {
							Toast t = Toast.makeText(ServiceProviderListActivity.this,
									"数据获取失败！"
											+ myServiceProviderListInfo2.getSyscauses(),
									Toast.LENGTH_SHORT);
							t.show();
						}
					}
				};
		if (cid.equals("")) {
			uh.GetServiceProviderListById(id, pageSize, currentPage, back);
		} else {
			uh.GetServiceProviderListByCid(id, cid, pageSize, currentPage, back);
		}
	}

	private void addProviderList2() {
		uh.GetServiceProviderListById(id, pageSize, currentPage,
				new NetRequestCallBack() {
					@Override
					public void onGetServiceProviderListByID(int flag,
							ServiceProviderListInfo serviceProviderListInfo) {
						super.onGetServiceProviderListByID(flag, serviceProviderListInfo);

						lst_sercies.notifyDidDataLoad(false);

						if (serviceProviderListInfo.getData().size() == 0) {
							lst_sercies.notifyDidLoadMore(true);
						} else {
							lst_sercies.notifyDidLoadMore(false);
						}

						myServiceProviderListInfo2 = serviceProviderListInfo;
						if (flag == 0) {
							adapter.setList(myServiceProviderListInfo2.getData());
							adapter.notifyDataSetChanged();
						} else if (flag == -1) {
							Toast t = Toast.makeText(ServiceProviderListActivity.this,
									"数据获取失败！服务器忙，请稍后再试！", Toast.LENGTH_SHORT);
							t.show();
						} else {
							Toast t = Toast.makeText(ServiceProviderListActivity.this,
									"数据获取失败！"
											+ myServiceProviderListInfo2.getSyscauses(),
									Toast.LENGTH_SHORT);
							t.show();
						}
					}
				});
	}

	private void init() {
		// Reuses the shared BitmapUtils from BitmapFragment when it exists, otherwise builds one
		// for this activity.
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}

		bigPicDisplayConfig = new BitmapDisplayConfig();
		// Caps decoded avatar bitmaps at the screen size.
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

		// While an avatar loads, its view shows the personalicon background. On completion the
		// background is cleared so only the loaded bitmap remains.
		callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
				container.setBackgroundResource(R.drawable.personalicon);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
				container.setBackgroundResource(0);
			}
		};
		bitmapUtils.configMemoryCacheEnabled(true);

		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		tx_city = (TextView) findViewById(R.id.tx_city);

		btn_back = (Button) findViewById(R.id.btn_favorite_back);
		btn_back.setOnClickListener(this);
		lst_sercies = (PullDownView) findViewById(R.id.lv_serviceproviderlistactivity_content2);
		lst_sercies.getListView().setCacheColorHint(0);
		lst_sercies.getListView().setDivider(null);
		text_title = (TextView) findViewById(R.id.textview_serviceproviderlistactivity_phonebook);

		uh = new UserHandler();
		adapter = new MyAdapter();

		// Pauses image loading during flings but not during ordinary scrolling.
		lst_sercies.getListView().setOnScrollListener(
				new PauseOnScrollListener(bitmapUtils, false, true));
		lst_sercies.getListView().setAdapter(adapter);

		lst_sercies
				.setOnPullDownListener(new PullDownView.OnPullDownListener() {
					@Override
					public void onRefresh() {
						// Refresh empties the rows on screen before page 0 is asked for again.
						// notifyDidRefresh runs right after the request is sent, not when the
						// reply arrives.
						adapter.cleanList();
						adapter.notifyDataSetChanged();
						currentPage = 0;
						addProviderList();
						lst_sercies.notifyDidRefresh(false);
					}

					@Override
					public void onLoadMore() {
						// currentPage is raised before the request, so the request goes out with
						// the new index, e.g. 0 then 1.
						currentPage = currentPage + 1;
						addProviderList();
						lst_sercies.notifyDidRefresh(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

		// The picker gets the category id under "cid". This screen reads any choice only in
		// onResume, from the "cityname" and "cityid" preferences.
		if (v == rl_city) {
			Intent i = new Intent();
			i.setClass(this, CityListDialogActivity.class);
			i.putExtra("cid", id);
			startActivity(i); // 启动Activity
		}
	}

	/**
	 * Holds every row shown across pages. getItem and getItemId return placeholders, so the item
	 * click reads listserviceproviderinfo directly by position.
	 */
	class MyAdapter extends BaseAdapter {
		ArrayList<ServiceProviderListSingle> listserviceproviderinfo;

		public void setList(
				ArrayList<ServiceProviderListSingle> listserviceproviderinfo) {
			// The first call adopts the passed list itself. Later calls add its rows after those
			// already held; a null list adds none.
			if (this.listserviceproviderinfo != null) {
				if (listserviceproviderinfo != null) {
					this.listserviceproviderinfo.addAll(listserviceproviderinfo);
				}
			} else {
				this.listserviceproviderinfo = listserviceproviderinfo;
			}
		}

		/**
		 * Empties the held list but keeps the object, so the next setList appends to it instead of
		 * adopting the new list.
		 */
		public void cleanList() {
			if (listserviceproviderinfo != null) {
				listserviceproviderinfo.clear();
			}
		}

		@Override
		public int getCount() {
			// With no list yet, the view shows zero rows.
			return listserviceproviderinfo != null ? listserviceproviderinfo
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
			// repeating the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						ServiceProviderListActivity.this).inflate(
						R.layout.listitem_serviceproviderlist, null);
				viewHolder.avatarImageView = (RoundImageView) convertView
						.findViewById(R.id.img_slistitem_usericon2);
				viewHolder.avatarImageView.setImageDrawable(null);
				viewHolder.rateTextview = (TextView) convertView
						.findViewById(R.id.text_slistitem_hpl);
				viewHolder.servicecontentTextView = (TextView) convertView
						.findViewById(R.id.text_slistitem_services);
				viewHolder.usernameTextivew = (TextView) convertView
						.findViewById(R.id.text_slistitem_username);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A failing bind is only logged. The row is still returned, and a recycled view may
			// then keep values bound earlier.
			try {
				bindData(viewHolder, position);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		void bindData(ViewHolder viewHolder, int position) throws Exception {

			if (listserviceproviderinfo != null) {
				DownLoad.getInstance(200, 200);
				// An empty head icon leaves url equal to IMAGEURL, which selects the default
				// usercommenticonu background instead of a download.
				String url = NetUrl.IMAGEURL
						+ listserviceproviderinfo.get(position)
								.getProviderheadicon();

				if (!url.equals(NetUrl.IMAGEURL)) {

						bitmapUtils.display(viewHolder.avatarImageView, url,
								bigPicDisplayConfig, callback);

				} else {
					viewHolder.avatarImageView
							.setBackgroundResource(R.drawable.usercommenticonu);
				}

				String hpl = listserviceproviderinfo.get(position).getRate();
				// "暂无评价" is shown as it is; any other rate gets a percent sign, e.g. "95" becomes
				// "95%".
				if (hpl.equals("暂无评价")) {
					viewHolder.rateTextview.setText("暂无评价");
				} else {
					viewHolder.rateTextview.setText(hpl + "%");
				}
				viewHolder.usernameTextivew.setText(listserviceproviderinfo
						.get(position).getProvidername());

				String nr =listserviceproviderinfo.get(position).getServicecontent();

				// Content over 10 characters is cut to its first 6 plus "...", e.g. 12 characters
				// show as 6 and "...". Content of 10 or fewer shows whole.
				if(nr.length()>10){
					nr = nr.substring(0,6)+"...";
				}

				viewHolder.servicecontentTextView.setText(nr);
			}
		}

		class ViewHolder {
			RoundImageView avatarImageView;
			TextView rateTextview;
			TextView servicecontentTextView;
			TextView usernameTextivew;
		}
	}

}
