/*
 * Shows a service provider's profile screen and lets the user chat with, call, collect, report,
 * delete or blacklist that contact. onCreate reads the contact's id, name, rank and avatar URL
 * from the launching Intent, binds the views in init(), and loads the avatar with xUtils
 * BitmapUtils. It then asks UserHandler for the provider's profile and fills the area, job, rate,
 * visit and rank views when the callback reports flag 0. A single onClick routes every button by
 * comparing the clicked view with the stored fields. Most actions either start another activity
 * keyed by uid or call a UserHandler method whose callback shows a toast and hides the menu
 * overlay on success.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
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
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * Registers itself as the click listener for every button set up in init(), so onClick must check
 * which view fired.
 */
public class ContacterDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_cancle_2;
	private Button btn_collect_2;
	private Button btn_tousu_2;
	private Button btn_chat;
	private Button btn_telephone;
	private Button btn_movetoblaclist;
	private Button btn_cancel;
	private Button btn_usercomment;
	private String headurl;

	private Button btn_goback;
	private Button btn_menue;
	private Button btn_serviceinfo;
	private Button btn_shopinfo;
	private Button btn_file;

	/**
	 * Read from the "isback" extra; only the delete action uses it, sending "2" when it is 1 and
	 * "1" otherwise.
	 */
	private int isback = 0;
	/**
	 * Menu overlay toggled by the menu button when type is 0; successful collect, delete and
	 * blacklist calls, and its cancel button, hide it.
	 */
	private RelativeLayout relative_dialog;
	/**
	 * Second menu overlay, toggled instead of relative_dialog whenever type is not 0.
	 */
	private RelativeLayout relative_dialog2;

	private RoundImageView img_headicon;

	private String uid;
	private String uname;

	private ImageView img_rank;
	private TextView text_are;
	private TextView text_collecttime;
	private TextView text_id;
	private TextView text_job;
	private TextView text_name;
	private TextView text_rankid;
	private TextView text_rate;
	private TextView text_visttime;

	private ProgressDialog progressDialog;
	private UserHandler uh;
	/**
	 * Passed unchanged from the "iscl" extra to the chat screen opened by the avatar and chat
	 * buttons.
	 */
	private int iscl = 0;
	/**
	 * Picks which menu overlay the menu button toggles.
	 */
	private int type;

	/**
	 * Starts as the "rankid" extra and is replaced by the server's rank id once the profile lookup
	 * succeeds; the collect and shop-info actions read it.
	 */
	String userrank;

	private String prid = "";

	/**
	 * telephone is this screen's own; area is static, shared by every instance. They are written
	 * only when a profile lookup succeeds, and stay null until one does.
	 */
	public String telephone;
	public static String area;

	@Override
	public void onResume() {
		// The page name given to onPageStart here must match the one given to onPageEnd in
		// onPause, so the analytics can pair the two calls.
		super.onResume();
		MobclickAgent.onPageStart("联系人详情");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("联系人详情");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with the application's activity list.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_contacterdetail);
		Intent i = this.getIntent();

		isback = i.getIntExtra("isback", 0);
		type = i.getIntExtra("type", 0);

		iscl = i.getIntExtra("iscl", 0);

		// Must run before any view field or uh is touched below, because init() is what assigns
		// them.
		init();

		userrank = i.getStringExtra("rankid");
		uid = i.getStringExtra("uid");
		type = i.getIntExtra("type", 0);
		uname = i.getStringExtra("uname");
		headurl = i.getStringExtra("headurl");

		// Reuses the shared BitmapUtils held by BitmapFragment when one exists, and builds a new
		// one for this activity otherwise.
		BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {

			bitmapUtils = new BitmapUtils(this);
		}
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();

		// Caps the decoded avatar at the screen size so a large source image is scaled down before
		// display.
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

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
		// Turns the memory cache on before display so that repeated visits can reuse the decoded
		// avatar.
		bitmapUtils.configMemoryCacheEnabled(true);

		bitmapUtils.display(img_headicon, headurl, bigPicDisplayConfig,
				callback);

		// The avatar URL is saved under "othericon" even when headurl is null.
		SharedPreferences sp = this.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();

		ed.putString("othericon", headurl);

		ed.commit();

		text_id.setText("ID:" + uid);
		text_name.setText(uname);

		// The result arrives in the callback; flag 0 is the only case that updates the views, and
		// on any other flag the screen keeps just the id and name set above.
		uh.GetServiceProviderInfoById(uid, "", userrank, new NetRequestCallBack() {
			@Override
			public void onGetServiceProviderInfo(int flag,
					SerViceProviderInfo serViceProviderInfo) {
				super.onGetServiceProviderInfo(flag, serViceProviderInfo);

				// The progress dialog is created after this request is issued, so the callback
				// only cancels it once it has been assigned.
				if (progressDialog != null) {
					progressDialog.cancel();
				}

				if (flag == 0) {

					// Stored for the telephone button, which checks its length before dialing.
					telephone = serViceProviderInfo.getTelephone();
					Out.out("获取===" + telephone);

					userrank = serViceProviderInfo.getRankId();

					text_are.setText(serViceProviderInfo.getProvince() + "."
							+ serViceProviderInfo.getCity());

					// Province and city are joined with a dot, e.g. "Guangdong" and "Shenzhen"
					// give "Guangdong.Shenzhen"; the value is also persisted under "areaname".
					area = serViceProviderInfo.getProvince() + "."
							+ serViceProviderInfo.getCity();

					SharedPreferences sp = ContacterDetailActivity.this
							.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();

					ed.putString("areaname", area);

					ed.commit();

					text_collecttime.setText(serViceProviderInfo
							.getCollectTimes());

					// A null category2 makes the equals call throw, and the catch turns it into an
					// empty string, so the job text is always category1 followed by category2 or
					// nothing.
					String fw2 = serViceProviderInfo.getCategory2();
					try {
						if (fw2.equals(null)) {
							fw2 = "";
						}
					} catch (Exception e) {
						fw2 = "";
					}
					text_job.setText(serViceProviderInfo.getCategory1() + fw2);
					String hpl = serViceProviderInfo.getRate();

					// The server sends the literal no-rating text instead of a number; any other
					// value is shown as a percentage, e.g. "98" becomes "98%".
					if ("暂无评价".equals(hpl)) {
						text_rate.setText("暂无");
					} else {

						text_rate.setText(serViceProviderInfo.getRate() + "%");
					}

					text_visttime.setText(serViceProviderInfo.getVisitedTimes());

					// Ranks 1, 5 and 6 get the personal flag and ranks 2, 7 and 8 the company
					// flag; 5 to 8 add a note that a certification change is pending, and any
					// other id leaves the rank text and icon as laid out.
					String rankid = serViceProviderInfo.getRankId();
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

		// Cancelable with the back key; its cancel listener does nothing, so cancelling only hides
		// the dialog and the lookup still completes.
		progressDialog = ProgressDialog.show(this, "提示", "正在获取数据，请稍等", true,
				true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});

	}

	/**
	 * Binds every view this screen uses, attaches this activity as their click listener, and
	 * creates the UserHandler used by all network calls.
	 */
	private void init() {
		btn_file = (Button) findViewById(R.id.btn_contacterdetail_hisfile);
		btn_file.setOnClickListener(this);
		btn_cancle_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_cancel);
		btn_cancle_2.setOnClickListener(this);
		btn_collect_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_recommend);
		btn_collect_2.setOnClickListener(this);
		// The overlay's recommend button is relabelled as a collect button, and onClick treats it
		// as such.
		btn_collect_2.setText("收藏TA");
		btn_tousu_2 = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_report);
		btn_tousu_2.setOnClickListener(this);

		btn_goback = (Button) findViewById(R.id.btn_contacterdetailactivity_goback);
		btn_goback.setOnClickListener(this);

		btn_menue = (Button) findViewById(R.id.btn_contacterdetailactivity_menue);
		btn_menue.setOnClickListener(this);

		relative_dialog = (RelativeLayout) findViewById(R.id.relative_contacterdetailactivity_dialog);

		relative_dialog2 = (RelativeLayout) findViewById(R.id.relative_contacterdetailactivity_dialog_fromfindservice);

		btn_shopinfo = (Button) findViewById(R.id.btn_contacterdetail_shopinfo);
		btn_shopinfo.setOnClickListener(this);

		btn_serviceinfo = (Button) findViewById(R.id.btn_contacterdetail_servicedetail);
		btn_serviceinfo.setOnClickListener(this);

		btn_usercomment = (Button) findViewById(R.id.btn_contacterdetail_usercomment);
		btn_usercomment.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_delete);
		btn_cancel.setOnClickListener(this);

		btn_movetoblaclist = (Button) findViewById(R.id.btn_contacterdetailactivity_dialog_blacklist);
		btn_movetoblaclist.setOnClickListener(this);
		btn_telephone = (Button) findViewById(R.id.btn_contacterdetailactivity_telephone);
		btn_telephone.setOnClickListener(this);

		btn_chat = (Button) findViewById(R.id.btn_contacterdetailactivity_talk);
		btn_chat.setOnClickListener(this);

		img_headicon = (RoundImageView) findViewById(R.id.img1);
		img_headicon.setOnClickListener(this);

		text_are = (TextView) findViewById(R.id.textview_contacterdetail_personalarea);
		text_collecttime = (TextView) findViewById(R.id.textview_contacterdetailactivity_favorites);
		text_job = (TextView) findViewById(R.id.textview_contacterdetail_personaljob);
		text_rankid = (TextView) findViewById(R.id.textview_contacterdetail_personallevel);
		text_rate = (TextView) findViewById(R.id.textview_contacterdetailactivity_feedback);
		text_visttime = (TextView) findViewById(R.id.textview_contacterdetailactivity_visits);
		img_rank = (ImageView) findViewById(R.id.img_contacterdetailactvity_personalflag);

		text_id = (TextView) findViewById(R.id.textview_contactedetailactivity_userid);

		text_name = (TextView) findViewById(R.id.textview_contactedetailactivity_username);

		uh = new UserHandler();

	}

	@Override
	public void onClick(View v) {

		// Each branch below is an independent if, compared by reference against the view fields,
		// so exactly one of them matches a given click.
		if (v == btn_file) {

			Intent i = new Intent();

			i.putExtra("puid", uid + "");

			i.setClass(this, ProviderPicListActivity.class);

			startActivity(i);

		}

		if (v == img_headicon) {

			Intent i = new Intent();
			i.setClass(this, FormClient.class);

			// Integer.parseInt requires uid to be a decimal integer string; a non-numeric uid
			// throws NumberFormatException here and in the report, comment, service and shop
			// branches.
			i.putExtra("suid", Integer.parseInt(uid));
			i.putExtra("nickname", uid);

			i.putExtra("nc", uname);
			i.putExtra("iscl", iscl);

			startActivity(i);
		}

		if (v == btn_cancel) {
			String ty;
			// The mode sent to DeleteFirend comes from isback: 1 gives "2", and any other value,
			// including the default 0, gives "1".
			if (isback == 1) {

				ty = "2";
			} else {
				ty = "1";
			}
			final String ty2 = ty;

			new AlertDialog.Builder(this)
					.setTitle("确定")
					.setMessage("确定将该好友删除？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									SharedPreferences sp = getSharedPreferences("fuwubo",
											Context.MODE_PRIVATE);

									// The current user's id comes from preferences, defaulting to
									// an empty string when none is stored.
									String myuid = sp.getString("myuid", "");

									uh.DeleteFirend(myuid, uid, ty2,
											new NetRequestCallBack() {
												@Override
												public void onDeleteFirend(
														int flag,
														JustGetCodeInfo justGetCodeInfo) {
													super.onDeleteFirend(flag, justGetCodeInfo);

													if (flag == 0) {
														Toast t = Toast
																.makeText(
																		ContacterDetailActivity.this,
																		"删除成功！",
																		Toast.LENGTH_SHORT);
														t.show();
														// Tell the removed contact over XMPP
														Chat chat = XmppTool
																.getConnection()
																.getChatManager()
																.createChat(
																		uid
																				+ "@im.chathost.example",
																		null);

														try {
															chat.sendMessage("to_delete");
														} catch (XMPPException e) {
															e.printStackTrace();
														}

														relative_dialog
																.setVisibility(View.GONE);

													} else {
														// A null result object makes getSyscauses throw, and
														// the catch falls back to a generic server-busy
														// toast.
														try {
															Toast t = Toast
																	.makeText(
																			ContacterDetailActivity.this,
																			"删除失败！"
																					+ justGetCodeInfo
																							.getSyscauses(),
																			Toast.LENGTH_SHORT);
															t.show();
														} catch (Exception e) {
															Toast t = Toast
																	.makeText(
																			ContacterDetailActivity.this,
																			"服务器有点点忙哦，请稍后再试！",
																			Toast.LENGTH_SHORT);
															t.show();
														}

													}

												}
											});

								}
							})
					.setNegativeButton(" 取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
		if (v == btn_movetoblaclist) {

			// Unlike delete and collect, this call takes the current user's id from
			// BaseApplication.userId rather than from preferences; the "1" argument is fixed.
			uh.MoveFriend(BaseApplication.userId, uid, "1", new NetRequestCallBack() {
				@Override
				public void onMoveFriend(int flag,
						JustGetCodeInfo justGetCodeInfo) {
					super.onMoveFriend(flag, justGetCodeInfo);

					if (flag == 0) {
						Toast t = Toast.makeText(ContacterDetailActivity.this,
								"成功移动到黑名单！", Toast.LENGTH_SHORT);
						t.show();

						relative_dialog.setVisibility(View.GONE);
					} else {
						try {
							Toast t = Toast.makeText(ContacterDetailActivity.this,
									"操作失败！" + justGetCodeInfo.getSyscauses(),
									Toast.LENGTH_SHORT);

							t.show();
						} catch (Exception e) {
							Toast t = Toast.makeText(ContacterDetailActivity.this,
									"服务器有点点忙哦，请稍后再试！", Toast.LENGTH_SHORT);
							t.show();
						}
					}
				}

			});

		}
		if (v == btn_tousu_2) {

			Intent i = new Intent();
			i.putExtra("puid", Integer.parseInt(uid));
			i.putExtra("flag", 1);

			i.setClass(this, AddReportActivity.class);

			startActivity(i);

		}

		if (v == btn_chat) {

			Intent i = new Intent();
			i.setClass(this, FormClient.class);

			i.putExtra("suid", Integer.parseInt(uid));
			i.putExtra("nickname", uid);

			i.putExtra("nc", uname);
			i.putExtra("iscl", iscl);

			startActivity(i);
		}

		if (v == btn_telephone) {

			Out.out("点击电话===" + telephone);

			try {
				// A null telephone throws inside the try and is caught, so both "no number" and a
				// number shorter than 5 characters show the same toast and return, while "12345"
				// goes on to dial.
				if (telephone.length() < 5) {
					Toast t = Toast
							.makeText(this, "对不起，该服务商的联系方式未公开，请发送即时消息联系!",
									Toast.LENGTH_SHORT);

					t.show();
					return;

				}

			} catch (Exception e) {

				Toast t = Toast.makeText(this, "对不起，该服务商的联系方式未公开，请发送即时消息联系!",
						Toast.LENGTH_SHORT);

				t.show();
				return;
			}
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + telephone));

			startActivity(intent);

		}

		if (v == btn_cancle_2) {
			relative_dialog.setVisibility(View.GONE);
		}

		if (v == btn_collect_2) {

			SharedPreferences sp = getSharedPreferences("fuwubo",
					Context.MODE_PRIVATE);

			String myuid = sp.getString("myuid", "");

			// Sends the current rank id, which is the server's value once the profile lookup has
			// succeeded.
			uh.CollectProvider(myuid, userrank, uid,
					new NetRequestCallBack() {
						@Override
						public void onCollectProvider(int flag,
								JustGetCodeInfo justGetCodeInfo) {
							super.onCollectProvider(flag, justGetCodeInfo);
							if (flag == 0) {
								Toast t = Toast.makeText(
										ContacterDetailActivity.this, "收藏成功！",
										Toast.LENGTH_SHORT);
								t.show();
								relative_dialog.setVisibility(View.GONE);

							} else {
								try {
									Toast t = Toast.makeText(
											ContacterDetailActivity.this,
											"收藏失败！"
													+ justGetCodeInfo
															.getSyscauses(),
											Toast.LENGTH_SHORT);

									t.show();
								} catch (Exception e) {
									Toast t = Toast.makeText(
											ContacterDetailActivity.this,
											"服务器有点点忙哦，请稍后再试！",
											Toast.LENGTH_SHORT);
									t.show();

								}

							}
						}

					});
		}

		if (v == btn_goback) {
			finish();
		}

		if (v == btn_usercomment) {

			Intent i = new Intent();
			i.putExtra("pid", Integer.parseInt(uid));

			i.putExtra("flag", 1);

			i.setClass(this, UserCommentActivity.class);
			startActivity(i);
		}

		if (v == btn_serviceinfo) {

			Intent i = new Intent();
			i.putExtra("puid", Integer.parseInt(uid));

			i.setClass(this, ServiceDetailInfoActivity.class);

			startActivity(i);
		}

		if (v == btn_shopinfo) {

			String type = "";
			
			// Ranks 1, 5 and 6 map to type "1" and ranks 2, 7 and 8 to type "2"; any other rank
			// leaves type as an empty string for the merchant screen.
			if (userrank.equals("1") || userrank.equals("6")  || userrank.equals("5")) {
				type = "1";
			}
			if (userrank.equals("2") || userrank.equals("7") || userrank.equals("8")) {
				type = "2";
			}

			Intent i = new Intent();
			i.putExtra("type", type);
			i.putExtra("pid", Integer.parseInt(uid));

			i.setClass(this, MerchantDetailsActivity.class);

			startActivity(i);

		}
		if (v == btn_menue) {

			// The "type" extra read in onCreate decides which overlay opens; each press flips that
			// overlay between VISIBLE and GONE.
			if (this.type == 0) {
				if (relative_dialog.getVisibility() == View.VISIBLE) {
					relative_dialog.setVisibility(View.GONE);

				} else {
					relative_dialog.setVisibility(View.VISIBLE);
				}
			} else {
				if (relative_dialog2.getVisibility() == View.VISIBLE) {
					relative_dialog2.setVisibility(View.GONE);

				} else {
					relative_dialog2.setVisibility(View.VISIBLE);
				}

			}
		}
	}

}
