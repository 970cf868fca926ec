/*
 * Binds a mobile number in two taps. Tapping the captcha text makes a four-digit code, stores it
 * with the number in activity-private preferences and texts it from a background thread through
 * SmsUseOut. Tapping OK compares the typed code and the current number with the stored pair, and
 * only then calls UserHandler.BindEmailOrMobile in mode "1". On success the stored code is blanked
 * so that it works once. Failures show the server's cause or a busy message.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.SmsUseOut;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;

/**
 * 绑定手机号码页面
 * 
 */
public class BindMobileNumActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_back;
	private Button btn_ok;
	private EditText edit_mobilenum;
	private EditText edit_captcha;
	/**
	 * From getPreferences, so the "bindcaptcha" and "bindmobile" keys belong to this activity and
	 * persist between the two taps and across restarts.
	 */
	private SharedPreferences sp;
	private TextView textview_getcaptcha;
	/**
	 * Read again from the field on both taps, so the number sent is the one typed when OK is
	 * pressed, and it must equal the stored one.
	 */
	private String mobile;
	private ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("绑定手机");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定手机");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bindmobilenum);
		init();

	}

	private void init() {
		btn_back = (Button) this.findViewById(R.id.btn_bindmobile_goback);
		btn_back.setOnClickListener(this);

		btn_ok = (Button) this.findViewById(R.id.btn_bindmobileacty_ok);
		btn_ok.setOnClickListener(this);

		edit_captcha = (EditText) this.findViewById(R.id.edit_bindmobileacty_yzm);

		edit_mobilenum = (EditText) this.findViewById(R.id.edit_bindmobileacty_mobile);

		textview_getcaptcha = (TextView) this
				.findViewById(R.id.textview_bindmobileacty_getcaptcha);
		textview_getcaptcha.setOnClickListener(this);

		sp = this.getPreferences(Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			BindMobileNumActivity.this.finish();
		}
		if (v == textview_getcaptcha) {
			mobile = edit_mobilenum.getText().toString().trim();
			if (!TextUtils.isEmpty(mobile)) {
				// 四位数验证码，范围 1000-9999
				int randomCode = new SecureRandom().nextInt(9000) + 1000;
				final String captcha = String.valueOf(randomCode);
				Editor editor = sp.edit();
				editor.putString("bindcaptcha", captcha);
				editor.putString("bindmobile", mobile);
				// commit writes synchronously, so the pair is stored before the SMS thread starts.
				editor.commit();
				// Sending runs off the UI thread; errors are only printed, and the label below
				// says the code was sent whether or not sending worked.
				new Thread() {
					public void run() {
						try {
							// 发送短信
							String content = "感谢您使用服务博（service-portal.example）！本次绑定手机的验证码为"
									+ captcha + "，当次有效！如非本人操作，请忽略。";
							SmsUseOut.mdsmssend(mobile, content);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();

				// The view stays clickable, so another tap makes a new code that overwrites the
				// stored one.
				textview_getcaptcha.setText("验证码已发送至该手机");
			} else {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		if (v == btn_ok) {
			String userInput = edit_captcha.getText().toString().trim();
			mobile = edit_mobilenum.getText().toString().trim();
			// The isEmpty check stops an empty entry from matching a missing or blanked code,
			// since both read as "". Both the code and the number must match exactly after
			// trimming.
			if (userInput.equals(sp.getString("bindcaptcha", ""))
					&& !TextUtils.isEmpty(userInput)
					&& mobile.equals(sp.getString("bindmobile", ""))) {
				UserHandler uHandler = new UserHandler();
				String userid = BaseApplication.userId;
				uHandler.BindEmailOrMobile(userid, "", mobile, "1",
						new NetRequestCallBack() {
							@Override
							public void onBindEmailOrMobile(int flag,
									JustGetCodeInfo justGetCodeInfo) {
								if (progressDialog != null)
									progressDialog.cancel();
								if (flag == 0) {
									// 验证码当次有效
									sp.edit().putString("bindcaptcha", "").commit();
									Toast t = Toast.makeText(
											BindMobileNumActivity.this,
											"绑定成功！", Toast.LENGTH_SHORT);
									t.show();
								} else {
									try {
										Toast t = Toast.makeText(
												BindMobileNumActivity.this,
												"绑定失败！"
														+ justGetCodeInfo.getSyscauses(),
												Toast.LENGTH_SHORT);
										t.show();
									} catch (Exception ee) {
										Toast t = Toast.makeText(
												BindMobileNumActivity.this,
												"服务器暂时比较忙哦，请稍后再试！",
												Toast.LENGTH_SHORT);
										t.show();
									}

								}
								// Here super runs after the result is handled, while the email
								// page calls it first.
								super.onBindEmailOrMobile(flag, justGetCodeInfo);
							}

						});

				// Cancelable with an empty listener; dismissing it leaves the request running.
				progressDialog = ProgressDialog.show(this, "提示",
						"正在获取数据，请稍等", true, true, new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});

			} else {
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
