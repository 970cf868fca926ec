/*
 * Runs the first step of password recovery. The user enters an email or mobile number, asks for a
 * four-digit code, and types it back to go on to ResetPasswordStep2Activity. Codes are made
 * locally and saved with the target name in this activity's private preferences. Mobile codes go
 * out by SMS on a background thread, and email codes go through UserHandler. After a request, the
 * input row is swapped for a row showing the target, and a countdown thread posts its ticks to the
 * UI thread through a Handler, driven by the shared time and flag fields.
 */
package com.example.fuwubo;

import java.security.SecureRandom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.RegExpValidator;
import com.example.fuwubo.util.SmsUseOut;
import com.umeng.analytics.MobclickAgent;

//找回密码的第一步
public class ResetPassworldStep1Activity extends BaseActivity implements
		View.OnClickListener {

	Button btn_back;
	Button btn_next;
	EditText edit_username;
	EditText edit_yzm;
	TextView text_getyzm;
	RelativeLayout rl_3;
	RelativeLayout rl_1;

	RelativeLayout rl_time;
	Button btn_reget;
	TextView text_num;
	Button btn_delete;
	TextView text_time;

	/**
	 * Current countdown thread, replaced on every code request and stopped by the delete button.
	 */
	Thread t;
	Handler hd;
	/**
	 * Countdown value in seconds, shared with the countdown thread; it is set to 60 before each
	 * countdown and counts down to 50.
	 */
	int time = 60;
	/**
	 * Keeps the countdown loop going; the loop clears it itself once time reaches 50.
	 */
	Boolean flag = true;
	private SharedPreferences sp;
	private UserHandler uh;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码第一步"); // 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码第一步"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpasswordstep1);
		BaseApplication.getInstance().addActivity(this);
		init();
	}

	// 初始化各组件
	private void init() {
		btn_back = (Button) findViewById(R.id.btn_bindmobile_goback);
		btn_back.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_x);
		btn_delete.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_resetpasswordstep1acty_next);
		btn_next.setOnClickListener(this);
		btn_reget = (Button) findViewById(R.id.btn_reget);
		btn_reget.setOnClickListener(this);
		edit_username = (EditText) findViewById(R.id.edit_resetpasswrodacty_emailormobile);
		edit_yzm = (EditText) findViewById(R.id.edit_resetpasswrodacty_yzm);
		text_getyzm = (TextView) findViewById(R.id.textview_resetpasswrodacty_getcaptcha);
		text_getyzm.setOnClickListener(this);
		text_num = (TextView) findViewById(R.id.text_username);
		text_time = (TextView) findViewById(R.id.tx_time);
		rl_1 = (RelativeLayout) findViewById(R.id.rl1);
		rl_3 = (RelativeLayout) findViewById(R.id.rl3);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		hd = new Handler();
		// getPreferences gives a file private to this activity, so the stored code and its target
		// are only read and written by this screen.
		sp = getPreferences(MODE_PRIVATE);
		uh = new UserHandler();
	}

	// 点击事件处理
	public void onClick(View v) {
		// The branches are separate ifs, but v can equal at most one of the listened views, so at
		// most one branch runs per click.
		if (v == btn_back) {
			this.finish();
		}
		// 下一步，对验证码进行判断，正确则进入下一界面，否则提示
		if (v == btn_next) {
			// A blank entry is rejected before any comparison, so it gets its own prompt instead
			// of the wrong-code message.
			if (edit_yzm.getText().toString().equals("")) {
				Toast t = Toast.makeText(this, "请填写验证码!", Toast.LENGTH_SHORT);
				t.show();
				return;
			} else if (edit_yzm.getText().toString().equals(
					sp.getString("captcha", ""))
					&& edit_username.getText().toString().equals(
							sp.getString("captchauser", ""))) {
				// 验证码当次有效
				sp.edit().putString("captcha", "").commit();
				Intent i = new Intent();
				i.setClass(ResetPassworldStep1Activity.this,
						ResetPasswordStep2Activity.class);
				// The next step receives the checked name through the uname extra.
				i.putExtra("uname", edit_username.getText().toString());
				this.startActivity(i);
			} else {
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			}
		}

		// 删除按钮
		if (v == btn_delete) {
			try {
				// Ends the running countdown and resets its state; the catch also covers the case
				// where no code was requested yet and t is still null.
				t.stop();
				flag = true;
				time = 60;
			} catch (Exception e) {

			}
			// Clearing the shown target and bringing rl_1 back lets the user enter a different
			// email or number.
			text_num.setText("");
			rl_1.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.INVISIBLE);
		}

		// 重新获取按钮
		if (v == btn_reget) {
			// The target is read from text_num, the value shown in the countdown row, not from the
			// edit box.
			final String content = text_num.getText().toString();
			int max = 9999;
			int min = 1000;
			SecureRandom random = new SecureRandom();

			// nextInt(9000) returns 0 to 8999, so adding 1000 always gives a four-digit code from
			// 1000 to 9999.
			int num4 = random.nextInt(max - min + 1) + min;
			final String captcha = String.valueOf(num4);

			// Only this branch replaces the stored code; an email target just gets the mobile-only
			// message below.
			if (RegExpValidator.isMobile(content)) {
				// 只有短信重发新的验证码，邮件里的验证码仍然有效
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("captcha", captcha);
				editor.putString("captchauser", content);
				editor.commit();
				// The SMS is sent on its own thread so the network call stays off the UI thread;
				// failures are only logged, and the sent toast shows regardless.
				new Thread() {
					public void run() {
						try {
							String msg = "您正在使用找回密码功能！您的手机验证码为" + captcha
									+ "，当次有效！如非本人操作，请忽略。";
							SmsUseOut.mdsmssend(content, msg);
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}.start();
				Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
			}
			if (RegExpValidator.isEmail(content)) {
				Toast.makeText(this, "只能是手机注册用户使用！", Toast.LENGTH_SHORT)
						.show();
			}

			// The countdown restarts for any target, including an email one.
			rl_time.setVisibility(View.VISIBLE);
			time = 60;
			flag = true;
			text_num.setText(edit_username.getText().toString());
			t = new Thread(new Runnable() {
				public void run() {
					// Trace from 60: each pass decrements and shows 59, 58 down to 50, one second
					// apart; at 50 the else branch clears flag, resets time to 60 and hides the
					// countdown row, about ten seconds in all.
					while (flag) {
						if (time > 50) {
							time--;
							// The posted Runnable reads the time field when it runs on the UI
							// thread, not a copy taken when it was posted.
							hd.post(new Runnable() {
								public void run() {
									text_time.setText("(" + time + "秒)");
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {

							flag = false;
							time = 60;
							hd.post(new Runnable() {

								public void run() {
									rl_time.setVisibility(View.INVISIBLE);
								}
							});

							try {
								t.stop();

							} catch (Exception e) {

							}
						}
					}
				}
			});
			t.start();

		}

		// 获取验证码
		if (v == text_getyzm) {
			// A blank name is rejected first, then any name that is neither an email nor a mobile
			// number, before a code is made.
			final String uname = edit_username.getText().toString();
			if (uname.equals("")) {
				Toast t = Toast.makeText(this, "请输入邮箱或手机号！",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			}

			if (!RegExpValidator.isEmail(uname)
					&& !RegExpValidator.isMobile(uname)) {
				Toast t = Toast.makeText(this, "请输入正确的邮箱或手机号！",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			} else {

				int max = 9999;
				int min = 1000;
				SecureRandom random = new SecureRandom();

				int num4 = random.nextInt(max - min + 1) + min;
				final String captcha = String.valueOf(num4);

				// The code and the name it was sent to are stored together so the next button can
				// check both; a new request overwrites any earlier code.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("captcha", captcha);
				editor.putString("captchauser", uname);
				editor.commit();
				if (RegExpValidator.isMobile(uname)) {// 判断是手机还是邮箱
					new Thread() {
						public void run() {
							try {
								String content = "您正在使用找回密码功能！您的手机验证码为"
										+ captcha + "，当次有效！如非本人操作，请忽略。";
								SmsUseOut.mdsmssend(uname, content);
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					}.start();

					Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
				}
				if (RegExpValidator.isEmail(uname)) {
					// Email codes go through UserHandler; the callback reports success when flag
					// is 0 and failure for any other value.
					uh.SendCaptchaEmail(uname, captcha,
							new NetRequestCallBack() {
								public void onSendCaptchaEmail(int flag,
										JustGetCodeInfo justGetCodeInfo) {
									if (flag == 0) {
										Toast.makeText(
												ResetPassworldStep1Activity.this,
												"已发送到指定邮件，请注意查收",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(ResetPassworldStep1Activity.this, "发送失败",
												Toast.LENGTH_SHORT).show();
									}
									super.onSendCaptchaEmail(flag,
											justGetCodeInfo);
								};
							});
				}
				// Swaps the input row for the row showing the target and countdown, which the
				// delete and resend buttons act on.
				rl_1.setVisibility(View.INVISIBLE);
				rl_3.setVisibility(View.VISIBLE);
				rl_time.setVisibility(View.VISIBLE);
				time = 60;
				flag = true;
				text_num.setText(edit_username.getText().toString());

				// Same ten-tick countdown as the resend branch, sharing the time and flag fields
				// with it.
				t = new Thread(new Runnable() {

					public void run() {
						while (flag) {
							if (time > 50) {
								time--;
								hd.post(new Runnable() {

									public void run() {
										text_time.setText("(" + time + "秒)");
									}
								});
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
								time = 60;
								flag = false;
								hd.post(new Runnable() {

									public void run() {
										rl_time.setVisibility(View.INVISIBLE);
									}
								});

								try {
									t.stop();
								} catch (Exception e) {

								}
							}

						}
					}
				});
				t.start();
			}
		}
	}
}
