/*
 * Shows the details of one service provider reached from a service search, and offers actions on
 * that provider. onCreate reads the provider ids, name, rank and icon from the launching Intent,
 * then init() binds the views and creates the UserHandler. The head icon loads through xUtils
 * BitmapUtils, and a server lookup fills in the area, category, rating, visits and certification.
 * The reply also stores nickName, telephone and prankid, which the call, collect and shop buttons
 * read later in onClick. The icon URL and area are also written to the "fuwubo" SharedPreferences,
 * and onDestroy blanks the icon entry.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.SerViceProviderInfo;
import com.example.fuwubo.ui.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.FormClient;

public class ContacterDetail_FromFindServiceActivity extends BaseActivity implements
		OnClickListener {
	private TextView text_id, text_name, text_are, text_collecttime, text_job,
			text_rankid, text_rate, text_visttime;
	private Button btn_cancle_2, btn_collect_2, btn_chat, btn_tousu_2,
			btn_file, btn_shopinfo, btn_serviceinfo, btn_usercomment,
			btn_telephone, btn_goback, btn_menue;
	private ProgressDialog progressDialog;
	private TextView texttitle;
	private RelativeLayout relative_dialog2;
	private ImageView img_rank;
	private RoundImageView img_headicon;
	/**
	 * id comes from the "providerid" extra and uid from "userid"; both are 0 when the extra is
	 * absent, and most requests and launched screens use uid, not id.
	 */
	private int id, uid;
	/**
	 * userrank starts as the "rankid" extra and is overwritten by the server's rank id after a
	 * successful lookup; nickName, telephone and area stay null until then.
	 */
	private String name, userrank, icon, area, nickName, telephone;
	/**
	 * type is the int "type" extra (0 when absent); the menu button toggles the menu only when it
	 * is non-zero.
	 */
	private int type;
	/**
	 * prankid stays empty until the lookup succeeds, so a collect request sent before then carries
	 * an empty rank id.
	 */
	private String prankid = "";
	private UserHandler uh;

	/**
	 * Handles message 2 by showing a login-failure toast; message 1 and any other value do
	 * nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				break;

			case 2:

				Toast t = Toast.makeText(ContacterDetail_FromFindServiceActivity.this,
						"登录失败！", Toast.LENGTH_SHORT);
				t.show();

				break;

			default:
				break;
			}
		}
	};

	@Override// 活动销毁，清空数据
	protected void onDestroy() {
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString("othericon", "");
		ed.commit();
		super.onDestroy();
	}

	// 友盟接口
	public void onResume() {
		// Page start and end pair up with onPause under the same page name, so each visit to the
		// screen is counted as one page view.
		super.onResume();
		MobclickAgent.onPageStart("服务商详情");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务商详情");
		MobclickAgent.onPause(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_contacterdetail);
		Intent i = getIntent();

		// Missing int extras default to 0, and missing string extras give null.
		id = i.getIntExtra("providerid", 0);
		uid = i.getIntExtra("userid", 0);
		type = i.getIntExtra("type", 0);
		name = i.getStringExtra("providername");
		userrank = i.getStringExtra("rankid");
		icon = i.getStringExtra("icon");

		// init() must run before the code below, because it binds img_headicon and the text views
		// and creates uh, which are all used next.
		init();

		// The BitmapUtils shared by BitmapFragment is reused when one exists, so its caches are
		// kept; otherwise a new one is built for this screen.
		BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		// Capping the bitmap size at the screen size keeps a large head image from being decoded
		// at full resolution.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));
		// Both overrides only call the default behaviour, so the loaded bitmap is set on the view
		// as usual.
		BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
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

		bitmapUtils.display(img_headicon,
				(NetUrl.IMAGEURL + icon), bigPicDisplayConfig, callback);
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		// The full icon URL is stored rather than the bare name, so readers of "othericon" need
		// not know NetUrl.IMAGEURL.
		ed.putString("othericon", NetUrl.IMAGEURL + icon);
		ed.commit();
		text_id.setText("ID:" + uid);
		text_name.setText(name);
		// This local type shadows the int field type. Ranks 1, 5 and 6 map to "1", ranks 2, 7 and
		// 8 map to "2", and any other rank leaves "". For example, rank "7" sends "2".
		String type = "";
		if (userrank.equals("1") || userrank.equals("5")
				|| userrank.equals("6")) {
			type = "1";
		}
		if (userrank.equals("2") || userrank.equals("7")
				|| userrank.equals("8")) {
			type = "2";
		}
		// The lookup is sent with the user id, provider id and rank type. The progress dialog is
		// created only after this call, which is why the callback checks progressDialog for null
		// before cancelling it.
		uh.GetServiceProviderInfoById(uid + "", id + "", type,
				new NetRequestCallBack() {
					@Override
					public void onGetServiceProviderInfo(int flag,
							SerViceProviderInfo serViceProviderInfo) {
						super.onGetServiceProviderInfo(flag,
								serViceProviderInfo);
						if (progressDialog != null) {
							progressDialog.cancel();
						}
						// Any flag other than 0 leaves the labels as they were, apart from the ID
						// and name set above, and does not store the telephone.
						if (flag == 0) {
							nickName = serViceProviderInfo.getNickname();
							telephone = serViceProviderInfo.getTelephone();
							userrank = serViceProviderInfo.getRankId();
							text_are.setText(serViceProviderInfo.getProvince()
									+ "." + serViceProviderInfo.getCity());
							area = serViceProviderInfo.getProvince() + "."
									+ serViceProviderInfo.getCity();
							SharedPreferences sp = getSharedPreferences(
									"fuwubo", Context.MODE_PRIVATE);
							Editor ed = sp.edit();
							ed.putString("areaname", area);
							ed.commit();
							text_collecttime.setText(serViceProviderInfo
									.getCollectTimes());
							// A null second category throws on the equals call and the catch turns
							// it into "". A non-null value never equals null, so it is kept and
							// appended straight after the first category.
							String fw2 = serViceProviderInfo.getCategory2();
							try {
								if (fw2.equals(null)) {
									fw2 = "";
								}
							} catch (Exception e) {
								fw2 = "";
							}
							text_job.setText(serViceProviderInfo.getCategory1()
									+ fw2);
							// The server's no-rating text is shown in shortened form; any other
							// rate is shown with a percent sign, so "95" becomes "95%".
							if (serViceProviderInfo.getRate().equals("暂无评价")) {

								text_rate.setText("暂无");
							} else {
								text_rate.setText(serViceProviderInfo.getRate()
										+ "%");
							}
							text_visttime.setText(serViceProviderInfo
									.getVisitedTimes());
							String rankid = serViceProviderInfo.getRankId();
							prankid = rankid;
							// Ranks 1, 5 and 6 show the personal flag, ranks 2, 7 and 8 show the
							// company flag, and ranks 5 to 8 add that a change of certification is
							// pending. Any other rank leaves the label and flag unchanged.
							if (rankid.equals("1")) {
								text_rankid.setText("个人认证");
								img_rank.setBackgroundResource(R.drawable.personalflag);

							} else if (rankid.equals("2")) {
								text_rankid.setText("企业认证");
								img_rank.setBackgroundResource(R.drawable.companyflag);

							} else if (rankid.equals("5")) {
								text_rankid.setText("个人认证，修改个人认证中");
								img_rank.setBackgroundResource(R.drawable.personalflag);

							} else if (rankid.equals("6")) {
								text_rankid.setText("个人认证，修改企业认证中");
								img_rank.setBackgroundResource(R.drawable.personalflag);

							} else if (rankid.equals("7")) {
								text_rankid.setText("企业认证，修改个人认证中");
								img_rank.setBackgroundResource(R.drawable.companyflag);
							} else if (rankid.equals("8")) {
								text_rankid.setText("企业认证，修改企业认证中");
								img_rank.setBackgroundResource(R.drawable.companyflag);

							}
						}
					}
				});
		// The dialog is indeterminate and cancelable; cancelling it only closes the dialog, and
		// the pending request keeps running.
		progressDialog = ProgressDialog.show(
				ContacterDetail_FromFindServiceActivity.this, "提示", "正在获取数据，请稍等",
				true, true, new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {

					}
				});
	}

	/**
	 * Binds every view used by the screen and registers this activity as the click listener for
	 * each button and the head icon; uh is created here, before onCreate uses it.
	 */
	private void init() {
		btn_file = (Button) findViewById(R.id.btn_contacterdetail_hisfile);
		btn_file.setOnClickListener(this);
		img_headicon = (RoundImageView) findViewById(R.id.img1);
		img_headicon.setOnClickListener(this);
		text_are = (TextView) findViewById(R.id.textview_contacterdetail_personalarea);
		text_collecttime = (TextView) findViewById(R.id.textview_contacterdetailactivity_favorites);
		text_job = (TextView) findViewById(R.id.textview_contacterdetail_personaljob);
		text_rankid = (TextView) findViewById(R.id.textview_contacterdetail_personallevel);
		text_rate = (TextView) findViewById(R.id.textview_contacterdetailactivity_feedback);
		text_visttime = (TextView) findViewById(R.id.textview_contacterdetailactivity_visits);
		img_rank = (ImageView) findViewById(R.id.img_contacterdetailactvity_personalflag);

		texttitle = (TextView) findViewById(R.id.title);
		texttitle.setText("服务商详情");
		text_id = (TextView) findViewById(R.id.textview_contactedetailactivity_userid);
		text_name = (TextView) findViewById(R.id.textview_contactedetailactivity_username);
		btn_cancle_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_cancle_fromfindservice);
		btn_cancle_2.setOnClickListener(this);
		btn_collect_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_collect_fromfindservice);
		btn_collect_2.setOnClickListener(this);

		btn_tousu_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_report2);
		btn_tousu_2.setOnClickListener(this);

		btn_goback = (Button) findViewById(R.id.btn_contacterdetailactivity_goback);
		btn_goback.setOnClickListener(this);

		btn_menue = (Button) findViewById(R.id.btn_contacterdetailactivity_menue);
		btn_menue.setOnClickListener(this);

		relative_dialog2 = (RelativeLayout) findViewById(R.id.relative_contacterdetailactivity_dialog_fromfindservice);

		btn_shopinfo = (Button) findViewById(R.id.btn_contacterdetail_shopinfo);
		btn_shopinfo.setOnClickListener(this);
		btn_serviceinfo = (Button) findViewById(R.id.btn_contacterdetail_servicedetail);
		btn_serviceinfo.setOnClickListener(this);

		btn_usercomment = (Button) findViewById(R.id.btn_contacterdetail_usercomment);
		btn_usercomment.setOnClickListener(this);

		btn_telephone = (Button) findViewById(R.id.btn_contacterdetailactivity_telephone);
		btn_telephone.setOnClickListener(this);
		btn_chat = (Button) findViewById(R.id.btn_contacterdetailactivity_talk);
		btn_chat.setOnClickListener(this);
		uh = new UserHandler();
	}

	public void onClick(View v) {
		if (v == btn_file) {
			Intent i = new Intent();
			// The provider's user id is sent as a String here, while the report, comment and
			// service screens get it as an int, so each receiver must read the matching type.
			i.putExtra("puid", uid + "");
			i.setClass(ContacterDetail_FromFindServiceActivity.this,
					ProviderPicListActivity.class);
			startActivity(i);
		}
		if (v == btn_tousu_2) {// 举报
			Intent i = new Intent();
			i.putExtra("puid", uid);
			i.putExtra("flag", 1);
			i.setClass(ContacterDetail_FromFindServiceActivity.this,
					AddReportActivity.class);
			startActivity(i);
		}
		if (v == btn_chat) {// 聊天

			Intent intent = new Intent();

			intent.setClass(ContacterDetail_FromFindServiceActivity.this,
					FormClient.class);
			// Chat from the button sends "find" = 1, while the head-icon click below builds the
			// same Intent without that extra.
			intent.putExtra("USERID", "女汉子");
			intent.putExtra("nickname", uid + "");
			intent.putExtra("suid", uid);
			intent.putExtra("find", 1);// 与服务商聊天

			intent.putExtra("nc", name);
			startActivity(intent);
		}
		if (v == img_headicon) {
			Intent intent = new Intent();

			intent.setClass(ContacterDetail_FromFindServiceActivity.this,
					FormClient.class);
			intent.putExtra("USERID", "女汉子");
			intent.putExtra("nickname", uid + "");
			intent.putExtra("suid", uid);

			intent.putExtra("nc", name);
			startActivity(intent);
		}
		if (v == btn_telephone) {// 电话
			try {
				// A null telephone, which happens when the lookup has not succeeded, makes
				// length() throw, and the catch shows the same not-public message. A number
				// shorter than five characters, such as "1234", is treated as not public as well.
				if (telephone.length() < 5) {
					Toast t = Toast.makeText(ContacterDetail_FromFindServiceActivity.this,
							"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
							Toast.LENGTH_SHORT);
					t.show();
					return;
				}
			} catch (Exception e) {
				Toast t = Toast.makeText(ContacterDetail_FromFindServiceActivity.this,
						"对不起，该服务商的联系方式未公开，请发送即时消息联系!", Toast.LENGTH_SHORT);
				t.show();
				return;
			}
			Intent intent = new Intent();

			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + telephone));
			startActivity(intent);
		}
		if (v == btn_cancle_2) {

			relative_dialog2.setVisibility(View.GONE);
		}
		if (v == btn_collect_2) {

			SharedPreferences sp = getSharedPreferences("fuwubo",
					Context.MODE_PRIVATE);
			String rankid = prankid;
			// The collector is this device's user, read from "myuid"; when none is stored, an
			// empty id is sent.
			String myuid = sp.getString("myuid", "");
			uh.CollectProvider(myuid, rankid, uid + "", new NetRequestCallBack() {
				@Override
				public void onCollectProvider(int flag,
						JustGetCodeInfo justGetCodeInfo) {
					super.onCollectProvider(flag, justGetCodeInfo);
					// On success the menu panel is hidden. On failure, the server's cause is shown
					// when the reply can be read; a null reply throws inside the try, and the
					// catch shows a busy message instead.
					if (flag == 0) {
						Toast t = Toast.makeText(ContacterDetail_FromFindServiceActivity.this,
								"收藏成功！", Toast.LENGTH_SHORT);
						t.show();
						relative_dialog2.setVisibility(View.GONE);
					} else {
						try {
							Toast t = Toast.makeText(
									ContacterDetail_FromFindServiceActivity.this,
									"收藏失败！" + justGetCodeInfo.getSyscauses(),
									Toast.LENGTH_SHORT);
							t.show();
						} catch (Exception e) {
							Toast t = Toast.makeText(
									ContacterDetail_FromFindServiceActivity.this,
									"服务器有点点忙哦，请稍后再试！", Toast.LENGTH_SHORT);
							t.show();
						}

					}
				}
			});

		}
		if (v == btn_goback) {
			finish();
		}
		if (v == btn_usercomment) {// 用户评价
			Intent i = new Intent();

			i.putExtra("pid", uid);
			i.putExtra("flag", 1);
			i.setClass(ContacterDetail_FromFindServiceActivity.this, UserCommentActivity.class);
			startActivity(i);
		}
		if (v == btn_serviceinfo) {
			Intent i = new Intent();

			i.putExtra("puid", uid);
			i.setClass(ContacterDetail_FromFindServiceActivity.this,
					ServiceDetailInfoActivity.class);
			startActivity(i);
		}
		if (v == btn_shopinfo) {
			// The same rank-to-type mapping as in onCreate is applied to userrank, which by now
			// holds the server's rank when the lookup succeeded. An unknown rank sends an empty
			// type to the shop screen.
			String type = "";
			if (userrank.equals("1") || userrank.equals("6")
					|| userrank.equals("5")) {
				type = "1";
			}
			if (userrank.equals("2") || userrank.equals("7")
					|| userrank.equals("8")) {
				type = "2";
			}

			Intent i = new Intent();
			i.putExtra("type", type);
			i.putExtra("pid", uid);
			i.setClass(ContacterDetail_FromFindServiceActivity.this,
					MerchantDetailsActivity.class);
			startActivity(i);
		}
		if (v == btn_menue) {

			// the menu only toggles when a type was passed in
			if (this.type != 0) {
				// A GONE panel becomes VISIBLE and a VISIBLE panel becomes GONE; the cancel button
				// and a successful collect also hide it.
				if (relative_dialog2.getVisibility() == View.VISIBLE) {
					relative_dialog2.setVisibility(View.GONE);
				} else {
					relative_dialog2.setVisibility(View.VISIBLE);
				}

			}
		}
	}
}
