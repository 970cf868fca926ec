/*
 * Shows the login screen for a returning user, who types only a password. The saved username,
 * nickname and avatar come from the "fuwubo" preferences, and any open XMPP connection is closed
 * first. onClick sends the forgot-password, switch-account and register taps to other activities.
 * The login tap hashes the password with MD5, sends it with the stored username and device id
 * through UserHandler.Login, and shows a progress dialog. The callback writes the returned profile
 * back to the same preferences, choosing user or provider fields by rank id, then starts
 * MessageService, while loginInProgress blocks repeat taps.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.ui.KeyboardLayout;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.MD5Method;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

public class LoginSecondTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_register;
	private Button btn_login;
	private TextView textView_forgetpasswrod;
	private TextView textview_username;
	private RelativeLayout relativeLayout_changle;
	private UserHandler uh;
	private SharedPreferences sp;
	private EditText edit_password;
	private RoundImageView img_headicon;
	private ScrollView sc;
	private KeyboardLayout kb;
	private Handler hd;
	private String username, headicon;
	private String imei;
	private int flagf = 0;
	/**
	 * Set to 1 when a login request is sent and reset to 0 only when the callback reports a
	 * failure; while it is 1 the login button only shows a waiting toast.
	 */
	private int loginInProgress = 0;
	private ProgressDialog progressDialog;

	/**
	 * 每次打开页面统计 umeng
	 */
	public void onResume() { // 必须覆盖父类的方法，代表进入了此页面
		super.onResume();
		MobclickAgent.onPageStart("二次登陆");
		MobclickAgent.onResume(this);
	}

	public void onPause() { // 同上
		super.onPause();
		MobclickAgent.onPageEnd("二次登陆");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginsecondtime);
		BaseApplication.getInstance().addActivity(this);
		MobclickAgent.openActivityDurationTrack(false);
		init();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and passed unchanged to every UserHandler.Login call.
		imei = tm.getDeviceId();
		// Any existing XMPP session is dropped before a fresh login; exceptions from closing are
		// swallowed so the screen still opens.
		try{
			XmppTool.closeConnection();
		}catch(Exception e){
			
		}

		// sp is only assigned inside init(), so these reads must come after the init() call above;
		// missing keys yield empty strings, leaving the name blank.
		username = sp.getString("username", "");
		String nickname = sp.getString("nickname", "");
		headicon = sp.getString("icon", "");
		textview_username.setText(nickname);
		// Reuses the shared BitmapUtils from BitmapFragment when one exists; otherwise a local
		// instance is built for this activity.
		BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));

		// Both overrides only delegate to the default callback behaviour.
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
		bitmapUtils.display(img_headicon, headicon, bigPicDisplayConfig,
				callback);

		kb.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// keyboard shown: scroll down and focus the password field
				case KeyboardLayout.KEYBOARD_STATE_SHOW:
					// Posting through the handler defers the scroll and focus change until after
					// this listener returns, on the thread that created hd.
					hd.post(new Runnable() {
						public void run() {
							sc.fullScroll(View.FOCUS_DOWN);
							edit_password.setFocusable(true);
							edit_password.setFocusableInTouchMode(true);
							edit_password.requestFocus();
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}

	private void init() {
		uh = new UserHandler();
		sp = this.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		btn_login = (Button) this
				.findViewById(R.id.btn_loginsecondtimeactivity_login);
		btn_login.setOnClickListener(this);
		btn_register = (Button) this
				.findViewById(R.id.btn_loginsecondtimeactivity_regiser);
		btn_register.setOnClickListener(this);
		textView_forgetpasswrod = (TextView) this
				.findViewById(R.id.textview_loginsendtimeactivity_forgetpasswrod);
		textView_forgetpasswrod.setOnClickListener(this);
		textview_username = (TextView) this
				.findViewById(R.id.textview_logoinsecondtimeactivity_username);
		relativeLayout_changle = (RelativeLayout) this
				.findViewById(R.id.relativelayouot_loginsecondtimeactivity_changenum);
		relativeLayout_changle.setOnClickListener(this);
		edit_password = (EditText) this
				.findViewById(R.id.edittext_loginactivity_username);
		img_headicon = (RoundImageView) this
				.findViewById(R.id.imageview_loginsecondtimeactivity_usericon);
		sc = (ScrollView) this.findViewById(R.id.sc);
		// Created in init() on the UI thread; the keyboard listener posts its UI work through it.
		hd = new Handler();
		kb = (KeyboardLayout) this.findViewById(R.id.kb);
	}

	public void onClick(View v) {
		if(v == textView_forgetpasswrod){
			 Intent i = new Intent();
			 i.setClass(this, ResetPassworldStep1Activity.class);
			 startActivity(i);
		}
		if (v == relativeLayout_changle) {
			Intent i = new Intent();
			i.setClass(this, LoginFirstActivity.class);
			// Finishing this screen means backing out of the first-login screen does not return
			// here.
			finish();
			startActivity(i);
		}
		if (v == btn_register) {
			Intent i = new Intent();
			i.setClass(this, RegisterMobileActivity.class);
			startActivity(i);
		}
		if (v == btn_login) {
			String psw = edit_password.getText().toString();
			// Checked before the empty-password test, so a pending login always takes priority.
			if (loginInProgress == 1) {
				Toast t = Toast.makeText(this, "正在拼命登录中！",
						Toast.LENGTH_SHORT);
				t.show();
			} else {
				if (psw.equals("")) {
					Toast t = Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT);
					t.show();
				} else {
					// Only the hash is sent; the plain text stays in the field.
					psw = MD5Method.MD5(psw);
					loginInProgress = 1 ;
					uh.Login(username, psw, imei, new NetRequestCallBack() {
						@Override
						public void onLogin(int flag, LoginInfo loginInfo) {
							super.onLogin(flag, loginInfo);
							// The dialog is assigned only after Login is called, so if the
							// callback arrives first it is still null and nothing is cancelled.
							if(progressDialog!=null)
								progressDialog.cancel();
							if (flag == 0) {
								// flag 0 is success; the user id is kept in BaseApplication as a
								// string.
								BaseApplication.userId = loginInfo.getUserId()+"";
								// Rank ids "0", "3" and "4" store the personal nickname and head
								// icon; any other rank stores the provider name and provider head
								// icon instead, e.g. rank "2" writes getProvidername() under both
								// "uname" and "nickname".
								if (loginInfo.getRankId().equals("0")||loginInfo.getRankId().equals("3")||loginInfo.getRankId().equals("4")) {
									SharedPreferences	sp = getSharedPreferences("fuwubo",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("myuid", loginInfo.getUserId()+"");
									ed.putString("uname", loginInfo.getNickName());
									ed.commit();
									Out.out("保存的密码=="+loginInfo.getUserId());
									// Reads the value back only to log it.
									String savedUid = sp.getString("myuid", "");
									Out.out("保存的密码2=="+savedUid);
								// "icon" and usericon hold NetUrl.IMAGEURL plus the head-icon
								// path, while "usericon2" keeps the bare path.
								BaseApplication.usericon = NetUrl.IMAGEURL
										+ loginInfo.getHeadIcon();
								ed = sp.edit();
								ed.putString("userid", loginInfo.getUserId()+"");
								ed.putString("nickname", loginInfo.getNickName());
								ed.putString("icon", NetUrl.IMAGEURL
										+ loginInfo.getHeadIcon());
								ed.putString("usericon2", loginInfo.getHeadIcon());
								// Hashes the field's current text again rather than reusing psw.
								ed.putString("password", MD5Method.MD5(edit_password.getText().toString()));
								ed.putString("rankid", loginInfo.getRankId());
								ed.commit(); 
								}else{
									SharedPreferences	sp = getSharedPreferences("fuwubo",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("uname", loginInfo.getProvidername());
									ed.putString("myuid", loginInfo.getUserId()+"");
									ed.commit();
									BaseApplication.usericon = NetUrl.IMAGEURL
											+ loginInfo.getProviderHeadIcon();
									ed = sp.edit();
									ed.putString("password", MD5Method.MD5(edit_password.getText().toString()));
									ed.putString("myuid", loginInfo.getUserId()+"");
									ed.putString("usericon2", loginInfo.getProviderHeadIcon());
									ed.putString("rankid", loginInfo.getRankId());
									ed.putString("userid", loginInfo.getUserId()+"");
									ed.putString("nickname", loginInfo.getProvidername());
									ed.putString("icon", NetUrl.IMAGEURL
											+ loginInfo.getProviderHeadIcon());
									ed.commit();
								}
									// Runs for both rank branches on success; loginInProgress
									// stays 1 here, so later taps keep showing the waiting toast.
									Intent i = new Intent();
									i.setClass(LoginSecondTimeActivity.this,
											MessageService.class);
									startService(i);
							} else {
								// Reset only on failure so the user can retry.
								loginInProgress = 0 ;

								// flag -1 is reported as a network problem; any other non-zero
								// flag shows the server's reason from getSyscauses().
								if (flag == -1)
								{
									Toast t = Toast.makeText(
											LoginSecondTimeActivity.this,
												"网络较差未连接成功，请稍后再试", Toast.LENGTH_SHORT);
									t.show();	
								}
								else
								{
									Toast t = Toast.makeText(
											LoginSecondTimeActivity.this,
												"登录失败：" + loginInfo.getSyscauses(), Toast.LENGTH_SHORT);
									t.show();	
								}
							}

						}
					});
					// Indeterminate and cancelable; cancelling only hides the dialog and leaves
					// loginInProgress unchanged.
					progressDialog = ProgressDialog.show(this, "提示",
							"正在登录，请稍等", true, true, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
				}
			}
		}
	}
}
