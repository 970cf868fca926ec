/*
 * Shows a paged list of service providers that match a search keyword passed in the intent,
 * optionally narrowed to one city. addProviderList asks for page currentPage of pageSize rows,
 * filtered by city when cid is set, and its callback adds the rows through MyAdapter.setList.
 * Pull-to-refresh clears the rows and goes back to page 0; load-more moves to the next page.
 * onResume checks the "fuwubo" preferences for a stored city name; when one is there, it replaces
 * the rows with page 0 of that city's results and clears the stored city. Tapping a row opens the
 * provider's detail screen, using fields read from the adapter's rows.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import com.example.fuwubo.net.datastructure.SearchByKeyWordSingle;
import com.example.fuwubo.net.datastructure.SearchByKeyWorldListInfo;
import com.example.fuwubo.ui.PullDownView;
import com.example.fuwubo.ui.RoundImageView;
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

/**
 * 显示搜索的结果
 */
public class ShowSearchListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Taken from BitmapFragment when that has one, so both use the same loader and caches;
	 * otherwise init creates a new one.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Puts a placeholder background behind an avatar while it loads and removes it when the bitmap
	 * arrives.
	 */
	private BitmapLoadCallBack<ImageView> callback;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private TextView tx_city;
	
	private Button btn_back;
	private TextView text_title;
	private PullDownView lst_sercies;
	private String id;
	private MyAdapter adapter;// 适配器
	private UserHandler uh;
	private String keyworld;
	/**
	 * Rows asked for in each request; a response with fewer rows than this is treated as the last
	 * page.
	 */
	private int pageSize = 7;
	/**
	 * Zero-based page index sent with each request; refresh and a city search reset it to 0, and
	 * load-more raises it.
	 */
	private int currentPage = 0;
	private ProgressDialog progressDialog;
	/**
	 * Last response received. The item click handler indexes into the adapter's rows, not into
	 * this.
	 */
	private SearchByKeyWorldListInfo myServiceProviderListInfo2;
	private RelativeLayout rl_city;
	private String cname="";//当前选择的城市名称
	private String cid="";//当前选择的城市id
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索列表");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索列表");
		MobclickAgent.onResume(this);
		//判断是否有城市查询，如果有则这根据别的城市进行查询
		SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		 cname = sp.getString("cityname", "");
		 // Without a new pick the city in force stays, so paging and refresh keep its filter.
		 cid = cname.equals("") ? cid : sp.getString("cityid", "");
		if(!cname.equals(""))
		{
			tx_city.setText(cname);
			rl_city.setBackgroundResource(R.drawable.citybtomm2);
			// A city pick starts again from the first page of results.
			currentPage = 0;
			uh.SearchByKeyWorldByCid(keyworld, cid, pageSize, currentPage,
					new NetRequestCallBack() {
						@Override
						public void onSearchByKeyWorld(int flag,
								SearchByKeyWorldListInfo serviceProviderListInfo) {
							super.onSearchByKeyWorld(flag, serviceProviderListInfo);
							// Stops the loading indicator. If the response or its data is null,
							// the try below fails silently and the load-more state is left
							// unchanged.
							lst_sercies.notifyDidDataLoad(false);
							try {
								// With pageSize 7, a reply of 5 rows marks the list as complete,
								// while a reply of 7 rows keeps load-more available.
								if (serviceProviderListInfo.getData().size() < pageSize) {// 说明没有更多了
									lst_sercies.notifyDidLoadMore(true);
								} else {
									lst_sercies.notifyDidLoadMore(false);
								}
							} catch (Exception e) {
							}
							// The stored city is cleared once the response arrives, so the next
							// onResume does not repeat the city search.
							SharedPreferences sp = getSharedPreferences(
									"fuwubo", Context.MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();	
							ed.putString("cityid","");
							ed.putString("cityname", "");
							ed.commit();
							myServiceProviderListInfo2 = serviceProviderListInfo;
							// On success, every shown row is replaced by this city's first page,
							// because the rows from the earlier search are cleared first.
							if (flag == 0) {
								adapter.cleanList();
								adapter.setList(myServiceProviderListInfo2.getData());
								adapter.notifyDataSetChanged();
							} else if (flag == -1) {
								Toast t = Toast
										.makeText(ShowSearchListActivity.this,
												"数据获取失败！服务器忙，请稍后再试！",
												Toast.LENGTH_SHORT);
								t.show();
							} else {
								Toast t = Toast
										.makeText(
												ShowSearchListActivity.this,
												"数据获取失败！"
														+ myServiceProviderListInfo2
																.getSyscauses(),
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
		// 通过intent往这里传数据
		Intent i = getIntent();
		i.getStringExtra("typename");
		// The search term used by every request on this screen, also passed to the city picker.
		keyworld = i.getStringExtra("keyworld");
		text_title.setText("搜索结果");
		addProviderList();
		lst_sercies.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Ids arrive as strings and are parsed here; a non-numeric id throws
						// NumberFormatException inside the click handler.
						int id_provider = Integer
								.parseInt(adapter.listserviceproviderinfo
										.get(position)
										.getProviderId());
						int uid = Integer
								.parseInt(adapter.listserviceproviderinfo
										.get(position).getUserId());
						Intent i = new Intent();
						i.putExtra("providerid", id_provider);
						i.putExtra("userid", uid);
						i.putExtra(
								"icon",
								adapter.listserviceproviderinfo
										.get(position)
										.getProviderheadicon());
						i.putExtra(
								"rankid",
								adapter.listserviceproviderinfo
										.get(position)
										.getRankID());
						i.putExtra(
								"providername",
								adapter.listserviceproviderinfo
										.get(position)
										.getProvidername());
						i.putExtra("type", 1);
						i.setClass(ShowSearchListActivity.this,
								ContacterDetail_FromFindServiceActivity.class);
						startActivity(i);
					}

				});

	}

	// 得到选择的数据列表
	private void addProviderList() {
		// A page of the keyword's providers in the chosen city while a city is in force, else
		// in all.
		NetRequestCallBack back =
				new NetRequestCallBack() {
					@Override
					public void onSearchByKeyWorld(int flag,
							SearchByKeyWorldListInfo serviceProviderListInfo) {
						super.onSearchByKeyWorld(flag,
								serviceProviderListInfo);
						lst_sercies.notifyDidDataLoad(false);
						try {
							if (serviceProviderListInfo.getData().size() < pageSize) {// 说明没有更多了
								lst_sercies.notifyDidLoadMore(true);
							} else {
								lst_sercies.notifyDidLoadMore(false);
							}
						} catch (Exception e) {
						}
						myServiceProviderListInfo2 = serviceProviderListInfo;
						// On success the page is added to the rows. An empty or null data list
						// also shows a not-found toast, and setList adds nothing for a null list
						// once rows exist.
						if (flag == 0) {
							try {
								if (myServiceProviderListInfo2.getData().size() == 0)
									Out.Toast(ShowSearchListActivity.this,"对不起，找不到您所需要的服务商!");
							} catch (Exception e) {
								Out.Toast(ShowSearchListActivity.this,"对不起，找不到您所需要的服务商!");
							}
							adapter.setList(myServiceProviderListInfo2.getData());
							adapter.notifyDataSetChanged();
						} else if (flag == -1) {
							Toast t = Toast
									.makeText(ShowSearchListActivity.this,
											"数据获取失败！服务器忙，请稍后再试！",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Toast t = Toast
									.makeText(
											ShowSearchListActivity.this,
											"数据获取失败！"
													+ myServiceProviderListInfo2
															.getSyscauses(),
											Toast.LENGTH_SHORT);
							t.show();
						}
					}

				};
		// cid stays empty until onResume finds a stored city, so searches before that cover all
		// cities.
		if (cid.equals("")) {
			uh.SearchByKeyWorld(keyworld, pageSize, currentPage, back);
		} else {
			uh.SearchByKeyWorldByCid(keyworld, cid, pageSize, currentPage, back);
		}
	}

	private void init() {
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		// Decoded avatars are capped at the screen size.
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

		callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {
				// Shows the default person icon behind the image until the download finishes.
				container.setBackgroundResource(R.drawable.personalicon);
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Resource id 0 removes the placeholder background so it does not show around the
				// loaded bitmap.
				container.setBackgroundResource(0);
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};

		// Keeps decoded bitmaps in memory, so scrolling back to a row does not decode its avatar
		// again.
		bitmapUtils.configMemoryCacheEnabled(true);
		
		rl_city = (RelativeLayout)findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		tx_city = (TextView)findViewById(R.id.tx_city);
		btn_back = (Button) findViewById(R.id.btn_favorite_back);
		btn_back.setOnClickListener(this);
		lst_sercies = (PullDownView) findViewById(R.id.lv_serviceproviderlistactivity_content2);
		// A cache color hint of 0 makes it transparent, so no solid color shows behind the rows
		// while scrolling.
		lst_sercies.getListView().setCacheColorHint(0);
		lst_sercies.getListView().setDivider(null);
		text_title = (TextView) findViewById(R.id.textview_serviceproviderlistactivity_phonebook);

		uh = new UserHandler();
		adapter = new MyAdapter();
		// Pauses image loading during a fling but not during an ordinary scroll, as the two flags
		// set.
		lst_sercies.getListView().setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false,true));
		lst_sercies.getListView().setAdapter(adapter);
		lst_sercies.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Refresh empties the rows first, because setList only appends once a list exists.
				adapter.cleanList();
				adapter.notifyDataSetChanged();
				currentPage = 0;
				addProviderList();
				lst_sercies.notifyDidRefresh(false);
			}

			@Override
			public void onLoadMore() {
				// Load-more adds the next page after the rows shown. For example, page 2 adds rows
				// 14 to 20 to rows 0 to 13.
				currentPage++;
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
		// Opens the city picker with the keyword. When this screen comes back, any city stored
		// under cityname in the preferences starts the city search in onResume.
		if(v == rl_city)
		{
			Intent i = new Intent();			
			i.setClass(this, CityListDialogActivity.class);
			i.putExtra("key", keyworld);
			startActivity(i);
		}
	}

	// 显示列表的适配器类
	class MyAdapter extends BaseAdapter {

		/**
		 * Read by getCount, bindData and the item click handler; null until the first response
		 * that has data.
		 */
		ArrayList<SearchByKeyWordSingle> listserviceproviderinfo;

		/**
		 * On the first call the adapter keeps the passed list itself. Later calls add to the end
		 * of that list; a null list adds nothing.
		 */
		public void setList(ArrayList<SearchByKeyWordSingle> list) {
			if (listserviceproviderinfo != null) {
				if (list != null) {
					listserviceproviderinfo.addAll(list);
				}
			} else {
				listserviceproviderinfo = list;
			}
		}

		public void cleanList() {
			if (listserviceproviderinfo != null) {
				listserviceproviderinfo.clear();
			}
		}

		@Override
		public int getCount() {
			return listserviceproviderinfo != null ? listserviceproviderinfo
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from listserviceproviderinfo, so getItem and getItemId return
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and its views are cached in a ViewHolder only when no recycled
			// row is given; a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ShowSearchListActivity.this)
						.inflate(R.layout.listitem_serviceproviderlist, null);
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
			// If binding throws, for example on a row with a null field, the error is only logged
			// and the row is returned as far as it was bound, so the list still draws.
			try {
				bindData(viewHolder, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			RoundImageView avatarImageView;			
			TextView rateTextview;
			TextView servicecontentTextView;
			TextView usernameTextivew;
		}

		// 数据完成
		void bindData(ViewHolder viewHolder, int position) throws Exception {
			if (listserviceproviderinfo != null) {
				// The avatar URL is the image base URL followed by the provider's icon path.
				String url = NetUrl.IMAGEURL
						+ listserviceproviderinfo.get(position)
								.getProviderheadicon();
				Log.d("searchlist", "搜索路径=" + url);
				// When the icon path adds nothing to the base URL there is nothing to fetch, so a
				// default icon is shown instead.
				if (!url.equals(NetUrl.IMAGEURL)) {
					bitmapUtils.display(viewHolder.avatarImageView, url,bigPicDisplayConfig,callback);
				} else {
					viewHolder.avatarImageView
							.setBackgroundResource(R.drawable.usercommenticonu);
				}
				String hpl = listserviceproviderinfo.get(position).getRate();
				// Rates are shown as percentages, so 85 becomes 85%, except the no-rating text,
				// which is shown unchanged.
				if (hpl.equals("暂无评价"))
					viewHolder.rateTextview.setText("暂无评价");
				else
					viewHolder.rateTextview.setText(hpl + "%");

				viewHolder.usernameTextivew.setText(listserviceproviderinfo.get(
						position).getProvidername());
				String nr = listserviceproviderinfo.get(position)
						.getServicecontent();
				// Texts longer than 10 characters are cut to 8 characters plus an ellipsis, so a
				// 12-character text shows as 11 characters; texts of 9 or 10 characters stay
				// whole.
				if (nr.length() > 10)
					nr = nr.substring(0, 8) + "...";
				viewHolder.servicecontentTextView.setText(nr);
			}
		}

	}
}
