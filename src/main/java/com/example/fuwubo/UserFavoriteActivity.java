/*
 * Shows the signed-in user's saved service providers as a paged, pull-to-refresh list, fetched 20
 * at a time through UserHandler.GetFavoriteList with the user id stored in the "fuwubo"
 * preferences. Each response is appended to MyAdapter's list, and the row buttons read that list
 * by the row position kept in each button's tag. Deleting a row asks for confirmation, calls
 * CancleCollect, and on success clears the list and reloads from page 0. Other row buttons open a
 * chat screen or a provider detail screen with extras taken from the same list entry.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.UserFavoriteListInfo;
import com.example.fuwubo.net.datastructure.UserFavoriteSingle;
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
import com.welvelix.client.FormClient;
import com.welvelix.client.util.Out;

import java.util.ArrayList;

/**
 * 我收藏的服务商列表
 * 
 */
public class UserFavoriteActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds only the latest server response; the row buttons look up providers by row position
	 * in the adapter's list, which holds every page shown, not in it.
	 */
	private UserFavoriteListInfo myFavoriteListInfo;
	private PullDownView lst_sercies;
	private Button  btn_favorite_back;
	private MyAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * page is the zero-based page index sent to the server and num is the page size; both feed
	 * every GetFavoriteList call, so page must be reset to 0 whenever the adapter list is cleared.
	 */
	private int page = 0, num = 20;
	private UserHandler uh;
	/**
	 * The page name here must match the one passed to onPageEnd in onPause so the analytics
	 * library can pair the two calls.
	 */
	public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("用户收藏"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("用户收藏");
        MobclickAgent.onPause(this);
}
	/*
	 * 图片加载
	 */
	private BitmapDisplayConfig bigPicDisplayConfig;
	/**
	 * Shared with other screens when BitmapFragment has already created one; the adapter's
	 * bindData and the scroll listener both use this instance.
	 */
	private BitmapUtils bitmapUtils;
	private BitmapLoadCallBack<ImageView> callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userfavorite);
		BaseApplication.getInstance().addActivity(this);
		// init must run before the first fetch, because it creates uh, adapter and lst_sercies,
		// which addFavoriteList and its callback dereference.
		init();
		addFavoriteList();
		lst_sercies.getListView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});
	}

	/**
	 * Requests one page (page, num) and appends the result to the adapter, so the rows already
	 * shown are kept unless the caller cleared the adapter first.
	 */
	private void addFavoriteList(){
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		// A missing id falls back to an empty string, which is still sent to the server.
		String myuid = sp.getString("myuid", "");
		uh.GetFavoriteList(myuid,page, num,new NetRequestCallBack(){
			@Override
			public void onGetFavoriteList(int flag,UserFavoriteListInfo userFavoriteListInfo){
				super.onGetFavoriteList(flag, userFavoriteListInfo);
				// Data loading is reported as finished before the response is checked, so the pull
				// view stops its loading state on every outcome.
				lst_sercies.notifyDidDataLoad(false);
				// A response with null data throws here and shows the network toast; a null
				// response ends there.
				try{
					// A short page marks the end of the list: with num = 20, a page of 7 items
					// passes true to notifyDidLoadMore, while a full page of 20 passes false so
					// more can be requested.
					if (userFavoriteListInfo.getData().size() < num) {
						lst_sercies.notifyDidLoadMore(true);
					} else {
						lst_sercies.notifyDidLoadMore(false);
					}
				}catch(Exception e){
					Out.Toast(UserFavoriteActivity.this, "网络异常，请检查网络！");
					if (userFavoriteListInfo == null) {
						return;
					}
				}
				// The field is overwritten by each response, including failures, so it only
				// reflects the last call.
				myFavoriteListInfo=userFavoriteListInfo;
				// flag 0 means success; -1 gets a fixed busy message, and any other flag shows the
				// server-supplied cause.
				if (flag == 0) {
					adapter.setList(myFavoriteListInfo.getData());
					adapter.notifyDataSetChanged();
				} else if (flag == -1) {
					Toast t = Toast.makeText(UserFavoriteActivity.this,
							"数据获取失败！服务器忙，请稍后再试！",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Toast t = Toast.makeText(UserFavoriteActivity.this,
							"数据获取失败！"+myFavoriteListInfo.getSyscauses(),
							Toast.LENGTH_SHORT);
					t.show();
				}
			}
		});
	}

	private void init() {
		// Reuses the fragment's BitmapUtils if one exists so that memory cache is shared;
		// otherwise this screen creates its own.
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(this);
		bigPicDisplayConfig = new BitmapDisplayConfig();
		// Caps decoded avatars at the screen size to limit memory per bitmap.
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));
		callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};
		bitmapUtils.configMemoryCacheEnabled(true);
		adapter = new MyAdapter();
		uh=new UserHandler();
		lst_sercies = (PullDownView) findViewById(R.id.lv_favoritesactivity_content2);
		btn_favorite_back = (Button) findViewById(R.id.btn_favorite_back);
		btn_favorite_back.setOnClickListener(this);
		// With these arguments, image loading continues during a normal scroll and pauses only
		// during a fling.
		lst_sercies.getListView().setOnScrollListener(
				new PauseOnScrollListener(bitmapUtils, false, true));
		lst_sercies.getListView().setDivider(null);
		lst_sercies.getListView().setAdapter(adapter);
		lst_sercies.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// The list is cleared and page reset before fetching, so the response starts a
				// fresh list instead of being appended to the old rows.
				adapter.cleanList();
				adapter.notifyDataSetChanged();
				page = 0;
				addFavoriteList();
				// The refresh indicator is released immediately, not when the response arrives;
				// the response's own notify calls follow later.
				lst_sercies.notifyDidRefresh(false);
			}

			@Override
			public void onLoadMore() {
				// The page index advances before the request, so load-more asks for the next 20
				// entries; for example, the third load-more sends page 3.
				page++;
				addFavoriteList();
				lst_sercies.notifyDidRefresh(false);
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_favorite_back) {
			finish();
		}
	}

	/**
	 * Backs the pull-down list view with the accumulated favorite entries and binds each row's
	 * avatar, rank label, name and shortened service text.
	 */
	class MyAdapter extends BaseAdapter {
		ArrayList<UserFavoriteSingle> listserviceproviderinfo;
		/**
		 * The first non-null list becomes the backing list itself; each later list is appended to
		 * it, and a null list is ignored once a backing list exists.
		 */
		public void setList(ArrayList<UserFavoriteSingle> list){
			if(listserviceproviderinfo!=null){
				if(list!=null){
					listserviceproviderinfo.addAll(list);
				}
			}else{
				listserviceproviderinfo=list;
			}
		}
		/**
		 * Empties the backing list in place rather than dropping it, so the next setList appends
		 * to an empty list.
		 */
		public void cleanList(){
			if (listserviceproviderinfo != null) {
				listserviceproviderinfo.clear();
			}
		}
		@Override
		public int getCount() {
			return listserviceproviderinfo!=null?listserviceproviderinfo.size():0;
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
			// Listeners are attached only when a row view is first inflated; recycled views keep
			// them, so they must read the position from the view tag rather than capture it.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(UserFavoriteActivity.this)
						.inflate(R.layout.listitem_userfavorite, null);
				viewHolder.avatarImageView = (RoundImageView) convertView
						.findViewById(R.id.iv_favorite_listitem_headicon2);
				viewHolder.avatarImageView.setImageDrawable(null);
				viewHolder.btn_delete = (Button) convertView
						.findViewById(R.id.bt_favorite_listitem_del);
				viewHolder.btn_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 行视图会被复用，位置取自当前绑定的 tag
						final int index = (Integer) v.getTag();
						new AlertDialog.Builder(UserFavoriteActivity.this)
								.setTitle("删除")
								.setMessage("确定取消对此服务商的收藏？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The provider's user id is read when the user
												// confirms, using the tagged row position, and that
												// user id is the pid sent to CancleCollect.
												String pid = adapter.listserviceproviderinfo.get(index).getUserId();
												SharedPreferences sp = getSharedPreferences(
														"fuwubo",
														Context.MODE_PRIVATE);
												String rankid = sp.getString(
														"rankid", "");
												String myuid = sp.getString(
														"myuid", "");
												uh.CancleCollect(myuid, rankid,
														pid, new NetRequestCallBack() {
															@Override
															public void onCancleCollect(
																	int flag,
																	JustGetCodeInfo justGetCodeInfo) {
																super.onCancleCollect(
																		flag,
																		justGetCodeInfo);
																// The progress dialog is dismissed on every result
																// before any toast is shown.
																if (progressDialog != null)
																	progressDialog
																			.cancel();
																if (flag == 0) {
																	Toast t = Toast
																			.makeText(
																					UserFavoriteActivity.this,
																					"删除成功！",
																					Toast.LENGTH_SHORT);
																	t.show();
																	// After a successful delete, positions of later rows
																	// shift, so the whole list is reloaded from page 0
																	// instead of removing one row locally.
																	page=0;
																	adapter.cleanList();
																	adapter.notifyDataSetChanged();
																	addFavoriteList();
																} else {
																	// A null justGetCodeInfo throws inside the try and
																	// falls back to the generic busy message.
																	try {
																	Toast t = Toast
																			.makeText(
																					UserFavoriteActivity.this,
																					"删除失败！"+justGetCodeInfo.getSyscauses(),
																					Toast.LENGTH_SHORT);
																	t.show();
																	}catch(Exception e){
																		Toast t = Toast
																				.makeText(
																						UserFavoriteActivity.this,
																						"服务器暂时比较忙哦，请稍后再试！",
																						Toast.LENGTH_SHORT);
																		t.show();
																	}
																}
															}

														});
												// The dialog is cancelable, and cancelling it only
												// closes the dialog; it does not stop the request
												// already sent.
												progressDialog = ProgressDialog
														.show(UserFavoriteActivity.this,
																"提示",
																"正在删除，请稍等..",
																true,
																true,
																new DialogInterface.OnCancelListener() {
																	@Override
																	public void onCancel(
																			DialogInterface dialog) {
																	}
																});
											}
										})
								.setNegativeButton(
										" 取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

											}
										}).show();
					}
				});
				viewHolder.btn_talk = (Button) convertView
						.findViewById(R.id.bt_favorite_listitem_chat);
				viewHolder.btn_talk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						Intent intent = new Intent();
						intent.putExtra("nickname", adapter.listserviceproviderinfo.get(index).getUserId()+"");
						// Integer.parseInt requires the user id to be numeric text, otherwise it
						// throws NumberFormatException and the chat screen is not opened.
						intent.putExtra("suid", Integer.parseInt(adapter.listserviceproviderinfo.get(index).getUserId()));
						intent.putExtra("nc", adapter.listserviceproviderinfo.get(index).getProvidername());
						SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						// The partner's full avatar URL is saved in preferences, not in the
						// intent, so the chat screen must read "othericon" from the same "fuwubo"
						// file; commit writes it synchronously before the activity starts.
						ed.putString("othericon", NetUrl.IMAGEURL
								+ adapter.listserviceproviderinfo.get(index).getProviderheadicon());
						ed.commit();
						intent.setClass(UserFavoriteActivity.this, FormClient.class);
						startActivity(intent);
					}
				});
				viewHolder.rankImageView = (ImageView) convertView
						.findViewById(R.id.imgflag);
				viewHolder.bgImageView = (ImageView) convertView
						.findViewById(R.id.iv_favorite_bg);
				viewHolder.bgImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						Intent i = new Intent();
						i.putExtra("providerid", Integer
								.parseInt(adapter.listserviceproviderinfo.get(index)
										.getProviderId()));
						i.putExtra("userid", Integer.parseInt(adapter.listserviceproviderinfo
								.get(index).getUserId()));
						i.putExtra(
								"icon",
								adapter.listserviceproviderinfo.get(index)
										.getProviderheadicon());
						i.putExtra(
								"providername",
								adapter.listserviceproviderinfo.get(index)
										.getProvidername());
						i.putExtra("rankid", adapter.listserviceproviderinfo.get(index)
										.getRankID());
						// type 1 is passed to the detail screen alongside the provider and user
						// ids, both of which must be numeric text for parseInt to succeed.
						i.putExtra("type", 1);
						i.setClass(UserFavoriteActivity.this,
								ContacterDetail_FromFindServiceActivity.class);
						startActivity(i);
					}
				});
				viewHolder.rankTextview = (TextView) convertView
						.findViewById(R.id.tv_favorite_listitem_level);
				viewHolder.servicecontentTextView = (TextView) convertView
						.findViewById(R.id.tv_favorite_listitem_info);
				viewHolder.usernameTextivew = (TextView) convertView
						.findViewById(R.id.tv_favorite_listitem_username);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Tags are refreshed on every bind, including for recycled views, so each button click
			// resolves to the row currently displayed.
			viewHolder.btn_delete.setTag(position);
			viewHolder.btn_talk.setTag(position);
			viewHolder.bgImageView.setTag(position);

			// Any failure while binding is only logged, so the row may show fields from a previous
			// binding.
			try {
				bindData(viewHolder, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			RoundImageView avatarImageView;
			ImageView bgImageView, rankImageView;
			TextView usernameTextivew, rankTextview,
					servicecontentTextView;
			Button btn_delete, btn_talk;
		}

		/**
		 * Fills one row from the entry at position; avatars load asynchronously through
		 * bitmapUtils with the screen-size config and the shared callback.
		 */
		void bindData(ViewHolder viewHolder, int position) throws Exception {
			if(listserviceproviderinfo!=null){
			String url = NetUrl.IMAGEURL
					+ listserviceproviderinfo.get(position).getProviderheadicon();
			bitmapUtils.display(viewHolder.avatarImageView, url, bigPicDisplayConfig,
					callback);
			String rankid = listserviceproviderinfo.get(position).getRankID();
			// Rank ids 1, 5 and 6 use the personal flag, and 2, 7 and 8 use the company flag; any
			// other id sets neither label nor flag, so a recycled row keeps its previous values.
			if (rankid.equals("1")) {
				viewHolder.rankTextview.setText("个人认证");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.personalflag);
			} else if (rankid.equals("2")) {
				viewHolder.rankTextview.setText("企业认证");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.companyflag);
			} else if (rankid.equals("5")) {
				viewHolder.rankTextview.setText("个人认证，修改个人认证中");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.personalflag);
			} else if (rankid.equals("6")) {
				viewHolder.rankTextview.setText("个人认证，修改企业认证中");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.personalflag);
			} else if (rankid.equals("7")) {
				viewHolder.rankTextview.setText("企业认证，修改个人认证中");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.companyflag);
			} else if (rankid.equals("8")) {
				viewHolder.rankTextview.setText("企业认证，修改企业认证中");
				viewHolder.rankImageView
						.setBackgroundResource(R.drawable.companyflag);
			}
			viewHolder.usernameTextivew.setText(listserviceproviderinfo.get(position)
					.getProvidername());
			String nr=listserviceproviderinfo.get(position).getServicecontent();
			// Text longer than 10 characters is cut to its first 8 plus "...": a 12-character
			// description shows as 8 characters and an ellipsis, while one of exactly 10 is shown
			// whole.
			if(nr.length()>10){
				nr=nr.substring(0, 8)+"...";
			}
			viewHolder.servicecontentTextView.setText(nr);
		   }
		}
	}
}
