/*
 * Shows the find-service tab: on create and on every resume it asks UserHandler for the featured
 * "super star" entry and shows the first entry's title and, once loaded, its picture, which opens
 * a detail page when tapped. init must run before getSuperStar, because init creates uh and binds
 * text_title and img_show, which the callback writes to. The category tiles each open
 * FindSerViceStep2Activity with a fixed type code. The search row opens a result list only for
 * non-empty text, and the share button picks its text from the stored rankid. Each resume writes
 * msgflag 3, which TabHostActivity.init2 uses to highlight this tab.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.SuperStarInfo;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

/**
 * 找服务新界面
 */
public class TabFindServiceActivity extends BaseActivity {

	private RelativeLayout rl_flfw;
	private RelativeLayout rl_kjfw;
	private RelativeLayout rl_sjkf;
	private RelativeLayout rl_yxch;
	private RelativeLayout rl_other;
	private RelativeLayout rl_guess;
	private Button btn_share;
	private TextView text_title;
	
	private RelativeLayout rl_search;
	private EditText edit_search;
	private ImageView img_show;
	private UserHandler uh ;
	
	private String rankid;
	/**
	 * 监听返回键，跳转到后台，不退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish the activity: it sends the user to the home screen, marks
		// BaseApplication.ishome as 1 and returns true so the key is consumed.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.ishome=1;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找服务");
		MobclickAgent.onPause(this);

	} 
	/**
	 * Runs each time the activity returns from the stopped state, so MessageService is started
	 * again before the activity is shown.
	 */
	protected void onRestart() {
		Intent i = new Intent();
		i.setClass(this, MessageService.class);
		this.startService(i);
		super.onRestart();
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找服务");
		MobclickAgent.onResume(this);
		// TabHostActivity.init2 compares msgflag with 1-based tab positions, so 3 selects the
		// third tab (index 2, the find-service tab) for the highlighted drawable.
		SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("msgflag", 3);
		ed.commit();
		BaseApplication.ishome=0;
		// Refetches on every resume. A first launch therefore issues two requests, one from
		// onCreate and one from the onResume that follows it.
		getSuperStar();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off automatic activity duration tracking, so this page's time is reported through
		// the onPageStart/onPageEnd pair in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_findservicenew);
		// Must precede getSuperStar: uh is only assigned inside init, so calling getSuperStar
		// first would dereference null.
		init();
		getSuperStar();
	}
	private void getSuperStar(){
		uh.SuperStar(new NetRequestCallBack() {
			@Override
			public void onSuperStar(int flag, final SuperStarInfo starInfo) {
				super.onSuperStar(flag, starInfo);
				// Only flag 0 is handled. Any other flag leaves the title and picture as they
				// were.
				if(flag==0){
					// A null or empty data list makes get(0) throw. The exception is swallowed, so
					// the screen keeps its previous content.
					try {
						// The picture path from the entry is relative and is appended to the fixed
						// SUPERSTARDOMAINNAME prefix.
						String imageUrl = NetUrl.SUPERSTARDOMAINNAME+starInfo.getData().get(0).getApppic();
						Out.out("supath="+imageUrl);
						text_title.setText(starInfo.getData().get(0).getTitle());
						AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
						asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
							@SuppressLint("NewApi")
							@Override
							public void imageLoaded(final Drawable imageDrawable, String imageUrl) {
								// A null drawable, or one with zero width, leaves img_show without
								// a new background or a click listener.
								if (imageDrawable != null&&imageDrawable.getIntrinsicWidth()>0) {
									img_show.setBackgroundDrawable(imageDrawable);
									img_show.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(TabFindServiceActivity.this, NewsDetailShowActivity.class);
											// The "url" extra carries the entry's id, together
											// with flag 1, and NewsDetailShowActivity reads both.
											intent.putExtra("url", starInfo.getData().get(0).getId());
											intent.putExtra("flag", 1);
											startActivity(intent);
										}
									});
								}
							}
						});
					}catch (Exception e){
					}
				}
			}
		});
	}
	
	private void init() {
		btn_share =(Button)findViewById(R.id.btn_chatacty_tjw);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = TabFindServiceActivity.this.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
				// Read on every click, so a rank change is picked up without recreating the
				// activity. This local shadows the rankid field, and an absent key gives "".
				String rankid = sp.getString("rankid", "");
				Intent i = new Intent();
				// Ranks "0", "3" and "4" get the text for someone who found a service. Every other
				// value, including "", gets the provider text.
				if(rankid.equals("0")||rankid.equals("3")||rankid.equals("4")){
					i.putExtra("text", "朋友们，我在服务博商务平台上，成功的解决了我的商务难题，服务博服务博汇聚法律、会计、软件设计开发等商业精英，有需求下载服务博APP，能找你想要的服务。");
				}else{
					i.putExtra("text", "朋友们，我现在是服务博商务平台的服务商，服务博汇聚法律、会计、软件设计开发等商业，欢迎大家下载服务博APP找我咨询。");
				}
				i.setClass(TabFindServiceActivity.this, ShareActivity.class);
				startActivity(i);
			}
		});
		text_title = (TextView)findViewById(R.id.tx_smalltitle);
		edit_search = (EditText)findViewById(R.id.edit_serach);
		rl_search = (RelativeLayout)findViewById(R.id.rl_sarch);
		rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is ignored, so text made only of spaces still opens
				// the search.
				if(!edit_search.getText().toString().equals("")){
					Intent i = new Intent();
					// The receiver must read the extra under this exact key, "keyworld".
					i.putExtra("keyworld", edit_search.getText().toString());
					i.setClass(TabFindServiceActivity.this, ShowSearchListActivity.class);
					startActivity(i);
				}
			}
		});
		// Created here, before any getSuperStar call can use it.
		uh = new UserHandler();
		rl_flfw = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_legalservices);
		rl_flfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Each tile passes its category as a string code: "9" here, then "10", "11", "12"
				// and "59" for the tiles below.
				i.putExtra("type", "9");
				i.setClass(TabFindServiceActivity.this, FindSerViceStep2Activity.class);
				startActivity(i);
			}
		});
		rl_kjfw = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_financialaccounting);
		rl_kjfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("type", "10");
				i.setClass(TabFindServiceActivity.this, FindSerViceStep2Activity.class);
				startActivity(i);
			}
		});
		rl_sjkf = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_designanddevelopment);
		rl_sjkf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("type", "11");
				i.setClass(TabFindServiceActivity.this, FindSerViceStep2Activity.class);
				startActivity(i);
			}
		});
		rl_yxch = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_marketingplanning);
		rl_yxch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("type", "12");
				i.setClass(TabFindServiceActivity.this, FindSerViceStep2Activity.class);
				startActivity(i);
			}
		});
		rl_other = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_ohter);
		rl_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("type", "59");
				i.setClass(TabFindServiceActivity.this, FindSerViceStep2Activity.class);
				startActivity(i);
			}
		});
		rl_guess = (RelativeLayout)findViewById(R.id.rl_tabfindserviceacty_guess);
		rl_guess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(TabFindServiceActivity.this, GuessYourIntreastingActivity.class);
				startActivity(i);
			}
		});
		img_show = (ImageView)findViewById(R.id.img_show);
	}
}
