/*
 * Shows a list of recommended service providers. onCreate wires the views and adapter in init,
 * asks UserHandler for the list in loadData, then installs the row click handler. The network
 * callback stores the response in myGuessYourLikeListInfo and hands its data list to MyAdapter,
 * which binds the avatar, rank flag, rating, name, categories and ID for each row. Tapping a row
 * reads that position from the stored response and opens ContacterDetail_FromFindServiceActivity
 * with its IDs, rank, cover and name. init must run before loadData, because the callback writes
 * to adapter and uh is created in init.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.GuessYourLikeListInfo;
import com.example.fuwubo.net.datastructure.GuessYourLikeSigleInfo;
import com.example.fuwubo.ui.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @function ：猜你喜欢
 */
public class GuessYourIntreastingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Starts page tracking under this screen's fixed name together with the activity resume;
	 * onPause ends it under the same name so the analytics agent can pair the two.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("猜你喜欢");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("猜你喜欢");
		MobclickAgent.onPause(this);
	}
	private Button btn_back;
	private MyAdapter adapter;
	private ListView list_cont;
	private UserHandler uh;
	/**
	 * Holds the last successful response, which the click handler indexes into. It stays null
	 * until the first flag 0 callback, and until then the list is empty, so no row can be tapped.
	 */
	private GuessYourLikeListInfo myGuessYourLikeListInfo;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guessyourfavorite);
		init();
		loadData();
		setListener();
	}
	private void setListener() {
		list_cont.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Provider and user IDs arrive as strings and are parsed to int, so a non-numeric
				// ID throws NumberFormatException here. The type extra is always 1 from this
				// screen.
				int pid=Integer.parseInt(myGuessYourLikeListInfo.getData().get(position).getProviderId());
				int userid=Integer.parseInt(myGuessYourLikeListInfo.getData().get(position).getUserId());
				Intent intent=new Intent();
				intent.putExtra("providerid", pid);
				intent.putExtra("userid", userid);
				intent.putExtra("rankid", myGuessYourLikeListInfo.getData().get(position).getRankId());
				intent.putExtra("icon", myGuessYourLikeListInfo.getData().get(position).getCover());
				intent.putExtra("providername", myGuessYourLikeListInfo.getData().get(position).getName());
				intent.putExtra("type", 1);
				intent.setClass(GuessYourIntreastingActivity.this, ContacterDetail_FromFindServiceActivity.class);
				startActivity(intent);
			}
		});
	}
	private void loadData() {
		uh.GuessYourLike(new NetRequestCallBack(){
			@Override
			public void onGuessYourLike(int flag,
					GuessYourLikeListInfo guessYourLikeListInfo) {
				super.onGuessYourLike(flag, guessYourLikeListInfo);
				Toast t;
				// flag 0 is success: keep the response for clicks and give its list to the
				// adapter. -1 shows a fixed server-busy message, and any other value shows the
				// cause the server returned through getSyscauses.
				if(flag==0){
					myGuessYourLikeListInfo=guessYourLikeListInfo;
					adapter.setList(guessYourLikeListInfo.getData());
					adapter.notifyDataSetChanged();
				}else if(flag==-1){
					t=Toast.makeText(GuessYourIntreastingActivity.this, "数据获取失败！服务器忙，请稍后再试！", Toast.LENGTH_SHORT);
					t.show();
				}else{
					t=Toast.makeText(GuessYourIntreastingActivity.this, "数据获取失败！"+guessYourLikeListInfo.getSyscauses(), Toast.LENGTH_SHORT);
					t.show();
				}
			}
		});
		
	}
	private void init() {
		btn_back=(Button)findViewById(R.id.btn_guessyourfavorite_back);
		btn_back.setOnClickListener(this);
		
		list_cont=(ListView)findViewById(R.id.lv_guessyourfavorite_content);
		// A cache colour hint of 0 keeps the list background transparent while scrolling, and a
		// null divider removes the row separators.
		list_cont.setCacheColorHint(0);  
		list_cont.setDivider(null);
		adapter=new MyAdapter();
		list_cont.setAdapter(adapter);
		uh=new UserHandler();
		

		
	}

	@Override
	public void onClick(View v) {
		if(v==btn_back){
			finish();
		}
	}
	/**
	 * Backs the list with listserviceproviderinfo; getCount reports 0 while that is null, so the
	 * list renders empty before data arrives.
	 */
	class MyAdapter  extends BaseAdapter{
		  ArrayList<GuessYourLikeSigleInfo> listserviceproviderinfo;
		/**
		 * The first call adopts the given list object itself; later calls insert the new items
		 * into it instead of replacing it.
		 */
		public void setList(ArrayList<GuessYourLikeSigleInfo> list) {
			if (listserviceproviderinfo != null) {
				listserviceproviderinfo.addAll(listserviceproviderinfo.size() == 0 ? 0
						: listserviceproviderinfo.size() - 1, list);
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
			return listserviceproviderinfo != null ? listserviceproviderinfo.size() : 0;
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
			// Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
			// only once per inflated row.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(GuessYourIntreastingActivity.this).inflate(R.layout.item_guess, null);
				viewHolder.avatarImageView=(RoundImageView)convertView.findViewById(R.id.img_slistitem_usericon2);
				viewHolder.avatarImageView.setImageDrawable(null);
				viewHolder.rateTextview=(TextView)convertView.findViewById(R.id.text_slistitem_hpl);
				viewHolder.servicecontentTextView=(TextView)convertView.findViewById(R.id.text_slistitem_services);
				viewHolder.usernameTextivew=(TextView)convertView.findViewById(R.id.text_slistitem_username);
				viewHolder.idTextview=(TextView)convertView.findViewById(R.id.text_slistitem_servicesid);
				viewHolder.rankImageView=(ImageView)convertView.findViewById(R.id.img_contacterdetailactvity_personalflag);

				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}		
			
			// Any exception while binding, such as a null rank or rate, is printed and swallowed;
			// the row is still returned with whatever its views last held.
			try {
				bindData(viewHolder,position);
			} catch (Exception e) { 
				e.printStackTrace();
			}
			return convertView;
		}
		void bindData(ViewHolder viewHolder,int position) throws Exception{
			//服务者头像
			String url;
			if (listserviceproviderinfo != null) { 
				// With an empty cover, url equals the base IMAGEURL; with a null cover,
				// concatenation appends the text "null". The check below catches both cases and
				// falls back to the default icon.
				url=NetUrl.IMAGEURL+listserviceproviderinfo.get(position).getCover();
				// Rank IDs "1", "5" and "6" get the personalflag drawable; every other rank, for
				// example "2", gets companyflag.
				if(listserviceproviderinfo.get(position).getRankId().equals("1")||listserviceproviderinfo.get(position).getRankId().equals("5")||listserviceproviderinfo.get(position).getRankId().equals("6"))
				{
					viewHolder.rankImageView.setBackgroundResource(R.drawable.personalflag);
				}
				else
				{
					viewHolder.rankImageView.setBackgroundResource(R.drawable.companyflag);
				}
				if (!url.equals(NetUrl.IMAGEURL) && listserviceproviderinfo.get(position).getCover() != null) {

					// Reuses the static BitmapUtils from BitmapFragment when it exists, otherwise
					// builds a new one for each bound row.
					BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;

					if (bitmapUtils == null) {
						bitmapUtils = new BitmapUtils(GuessYourIntreastingActivity.this);
					}
					// 显示大图用图片的最大显示尺寸，加载器会自动压缩为适应的尺寸
					BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
					bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
							.getScreenSize(GuessYourIntreastingActivity.this));

					// Both overrides only delegate to the default callback, so loading behaves
					// exactly as DefaultBitmapLoadCallBack.
					BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadStarted(ImageView container,
								String uri, BitmapDisplayConfig config) {
							super.onLoadStarted(container, uri, config);
						}

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							super.onLoadCompleted(container, uri, bitmap, config,
									from);
						}

					};

					bitmapUtils.configMemoryCacheEnabled(true);

						bitmapUtils.display(viewHolder.avatarImageView, url,
								bigPicDisplayConfig, callback);
				}else{
					viewHolder.avatarImageView.setBackgroundResource(R.drawable.usercommenticonu);
				}
				
				//好评率
				String hpl=listserviceproviderinfo.get(position).getRate();
				// The server sends the fixed no-rating text as-is; any other value is a bare
				// percentage number, so "98" is shown as "98%".
				if(hpl.equals("暂无评价")){
					viewHolder.rateTextview.setText("暂无评价");
				}else{
					viewHolder.rateTextview.setText(hpl+"%");
				}

				//服务者名称
				viewHolder.usernameTextivew.setText(listserviceproviderinfo.get(position).getName());
				
				//类别
				String nr=listserviceproviderinfo.get(position).getCategory1()+">"+listserviceproviderinfo.get(position).getCategory2();
				// The category text is the first category, ">" and the second category, for
				// example "A>B".
				viewHolder.servicecontentTextView.setText(nr);
				
				//ID
				viewHolder.idTextview.setText(listserviceproviderinfo.get(position).getUserId()+"");
			}
		}
		/**
		 * Holds one row's child views; getView stores it as the row's tag.
		 */
		class ViewHolder{
			ImageView rankImageView;
			RoundImageView avatarImageView;
			TextView rateTextview;
			TextView usernameTextivew;
			TextView servicecontentTextView;
			TextView idTextview;
		}
	}
}
