/*
 * Collects a nickname, a mobile number and a four-digit SMS code, then hands the nickname and
 * number to RegisterStep2Activity. Tapping the get-code text first asks UserHandler whether the
 * number is registered. Only when the callback reports flag 0 is a code generated, stored in this
 * activity's private preferences with the number, and sent by SMS on a background thread. The next
 * button compares the typed code and number against those stored values, so a code must be
 * requested before next can succeed. A successful match clears the stored code so it works once.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.RegExpValidator;
import com.example.fuwubo.util.SmsUseOut;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.security.SecureRandom;

public class RegisterMobileActivity extends BaseActivity implements View.OnClickListener {
	TextView textivew_sendmessage, textview_aboutus, textview_getcaptcha,
			textview_useragreement, textview_login;
	Button btn_back, btn_next;
	EditText edit_nickname, edit_mobilenum, edit_captcha;
	SharedPreferences sp;
	ImageView img_check;
	/**
	 * Agreement checkbox state, toggled by img_check and required before next proceeds; it starts
	 * false, so the box must be tapped once.
	 */
	Boolean ischecked = false;
	private UserHandler uh;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手机注册"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	@Override
	public void onPause() {
		// Closes the manually named page opened in onResume; both calls must use the same label to
		// pair up.
		MobclickAgent.onPageEnd("手机注册"); // （仅有手动调用page来定义页面时需要）
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registermobile);
		BaseApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_registermobileactivity_goback);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_registermobileactivity_next);
		btn_next.setOnClickListener(this);
		img_check = (ImageView) findViewById(R.id.imageview_registermobileactivity_check);
		img_check.setOnClickListener(this);
		textivew_sendmessage = (TextView) findViewById(R.id.textview_registermobileactivity_sendmessage);
		textivew_sendmessage.setOnClickListener(this);
		textview_aboutus = (TextView) findViewById(R.id.textview_registermobileactivity_aboutus);
		textview_aboutus.setOnClickListener(this);
		textview_getcaptcha = (TextView) findViewById(R.id.textview_registermoblieactivit_getcaptcha);
		textview_getcaptcha.setOnClickListener(this);
		textview_login = (TextView) findViewById(R.id.textview_registermobileactivity_login);
		textview_login.setOnClickListener(this);
		textview_useragreement = (TextView) findViewById(R.id.textview_registermobileactivity_useragreement);
		textview_useragreement.setOnClickListener(this);
		edit_nickname = (EditText) findViewById(R.id.eidttext_registermobileactivity_nickname);
		edit_mobilenum = (EditText) findViewById(R.id.eidttext_registermobileactivity_mobilenum);
		edit_captcha = (EditText) findViewById(R.id.eidttext_registermobileactivity_captcha);
		// Preferences from getPreferences are private to this activity, so the stored code and
		// number are read back only by this screen's handlers.
		sp = getPreferences(MODE_PRIVATE);
		uh = new UserHandler();
	}

	/**
	 * Dispatches by comparing the clicked view with each stored widget reference; the checks are
	 * independent ifs, so only the branch for that view runs.
	 */
	public void onClick(View v) {
		if (v == this.btn_back) {
			finish();

		}
		// 经过验证，方可跳转到step2
		if (v == this.btn_next) {
			// Emptiness is checked on untrimmed text, while the comparison below trims, so a code
			// made only of spaces passes here but fails the match.
			if (edit_captcha.getText().toString().equals("")
					|| edit_mobilenum.getText().toString().equals("")
					|| edit_nickname.getText().toString().equals("")) {
				Out.Toast(this, "请输入完整数据！");

			} else if (!RegExpValidator.isMobile(edit_mobilenum.getText()
					.toString())) {
				Out.Toast(this, "请输入正确的手机号！");
			} else if (!ischecked) {
				Out.Toast(this, "请同意用户协议！");
			} else {
				String captcha = edit_captcha.getText().toString().trim();// 得到用户输入的验证码
				// All three must hold: the typed code equals the stored one, it is not empty (the
				// stored code is cleared to an empty string after use), and the number equals the
				// one the code went to. For example, if the number is edited after sending, the
				// correct code still gives the error toast.
				if (captcha.equals(sp.getString("captcha", ""))
						&& !TextUtils.isEmpty(captcha)
						&& edit_mobilenum.getText().toString().trim().equals(sp.getString("captchamobile", ""))) {
					// Clearing the stored code makes it single-use; coming back from step 2
					// requires requesting a new code.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("captcha", "");
					editor.commit();

					Intent i = new Intent();
					// flag 1 marks a mobile registration; RegisterStep2Activity reads nickname and
					// mobile from these extras.
					i.putExtra("flag", 1);
					i.putExtra("nickname", edit_nickname.getText().toString());
					i.putExtra("mobile", edit_mobilenum.getText().toString());
					i.setClass(this, RegisterStep2Activity.class);
					startActivity(i);
				} else {
					Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				}

			}
		}
		if (v == this.img_check) {
			if (ischecked) {
				img_check.setBackgroundResource(R.drawable.checkbox);
				ischecked = false;
			} else {
				img_check.setBackgroundResource(R.drawable.checkbox2);
				ischecked = true;
			}
		}
		if (v == this.textivew_sendmessage) {
			Intent i = new Intent();
			i.setClass(this, FeedBackActivity.class);
			startActivity(i);

		}
		if (v == this.textview_aboutus) {
			Intent i = new Intent();
			i.putExtra("type", 1);
			i.setClass(this, IntroduceOrGongnengActivity.class);
			startActivity(i);
		}
		if (v == this.textview_getcaptcha) {

			String mobile = edit_mobilenum.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();

			} else {
				// 在发送验证码之前 先判断手机号是否存在
				uh.UserExist(mobile, new NetRequestCallBack() {

					@Override
					public void onUserExist(int flag,
							JustGetCodeInfo justGetCodeInfo) {
						super.onUserExist(flag, justGetCodeInfo);
						// flag 0 from UserExist means the number has no account yet; any other
						// value shows the exists toast and sends nothing.
						if (flag == 0) {// 表示账号尚无注册过
							// 生成四位验证码
							int captcha_code = new SecureRandom().nextInt(9000) + 1000;

							final String captcha = String.valueOf(captcha_code);// 验证码
							// 把验证码和收到它的手机号放到本地缓存中
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("captcha", captcha);
							editor.putString("captchamobile", mobile);
							editor.commit();

							// 在子线程中发送短信
							new Thread() {
								// The SMS call runs off the UI thread and failures are only
								// printed, so the label still changes to sent even if sending
								// fails.
								public void run() {
									try {
										String content = "感谢您注册服务博（portal.example）!最高效的商务社交网站欢迎您的加入！您的手机验证码为"
												+ captcha + "，当次有效！如非本人操作，请忽略。";
										String mobile = edit_mobilenum
												.getText().toString().trim();
										SmsUseOut.mdsmssend(mobile, content);
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}.start();
							textview_getcaptcha.setText("验证码已发送");
						} else {
							Toast.makeText(RegisterMobileActivity.this,
									"该用户已存在", Toast.LENGTH_SHORT).show();
						}
					}

				});

			}

		}
		// 跳转到登录界面
		if (v == this.textview_login) {
			// finish returns to whichever screen launched registration, treated here as the login
			// screen.
			finish();
		}
		//跳转到用户协议
		if(v==this.textview_useragreement){
			Intent i=new Intent();
			i.putExtra("type", 5);
			i.setClass(this, XieYiActivity.class);
			startActivity(i);
		}
	}

}
