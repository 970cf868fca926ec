/*
 * Final step of a password reset: takes the account name passed in the uname extra, asks for the
 * new password twice and submits its MD5 through UserHandler.ModifyPasswordWithoutOld. A
 * cancelable progress dialog covers the request, and the callback closes it. On success the
 * callback finishes this screen and opens LoginFirstActivity or LoginSecondTimeActivity, depending
 * on whether a username is saved in the fuwubo preferences. On failure it shows the server's
 * reason, or a generic busy message when that reason cannot be read.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ModifyPassword;
import com.example.fuwubo.util.MD5Method;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordStep2Activity extends BaseActivity implements
		View.OnClickListener {
	Button btn_back, btn_ok;
	EditText edit_new, edit_rnew;
	ProgressDialog progressDialog;
	String username;
	UserHandler uh;
	SharedPreferences sp;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码第二步"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码第二步"); // （仅有手动调用page来定义页面时需要）
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_resetpasswordstep2);
		init();
		// Read after init and passed unchanged to the reset call; if the extra is missing,
		// username stays null.
		username = getIntent().getStringExtra("uname");// 获取传递过来的值
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btnupdatepasswordacty_back);
		btn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_resetpasswordstep2acty_over);
		btn_ok.setOnClickListener(this);

		edit_new = (EditText) findViewById(R.id.edit_resetpswstep2acty_new);
		edit_rnew = (EditText) findViewById(R.id.edit_resetpaswstep2acty_repeatnewpsw);
		uh = new UserHandler();
		// A named preferences file that can be opened by name from any activity, unlike
		// per-activity getPreferences; here it is only read to choose the login screen.
		sp = getSharedPreferences("fuwubo", MODE_PRIVATE);

	}

	public void onClick(View v) {
		// 返回按钮
		if (v == this.btn_back) {
			finish();
		}

		if (v == this.btn_ok) {
			String s1 = edit_new.getText().toString();
			String s2 = edit_rnew.getText().toString();
			// Both fields must be non-empty and equal; a mismatch clears both so they are retyped
			// together.
			if (s1.equals("") || s2.equals("")) {
				Toast t = Toast.makeText(ResetPasswordStep2Activity.this,
						"请输入完整信息!", Toast.LENGTH_SHORT);
				t.show();
			} else if (!s1.equals(s2)) {
				Toast t = Toast.makeText(ResetPasswordStep2Activity.this,
						"两次输入不一致，请重新输入!", Toast.LENGTH_SHORT);
				t.show();
				edit_new.setText("");
				edit_rnew.setText("");
			} else {
				// 调用更改密码的借口
				uh.ModifyPasswordWithoutOld(username,
						MD5Method.MD5(edit_new.getText().toString()),
						new NetRequestCallBack() {
							public void onModifyPassword(int flag,
									ModifyPassword modifyPassword) {
								super.onModifyPassword(flag, modifyPassword);

								if (progressDialog != null) {
									progressDialog.cancel();
								}
								if (flag == 0) {
									Toast t = Toast.makeText(
											ResetPasswordStep2Activity.this,
											"密码修改成功，请重新登录！", Toast.LENGTH_SHORT);
									t.show();
									// finish only marks this activity as finishing, so the intent
									// built below is still started from it.
									finish();
									// 判断是否是第一次登陆，如果是，则跳转到LoginFirstActivity中
									// 否则就跳到LoginSecondTimeActivity
									String uname2=sp.getString("username", "");
									Intent i = new Intent();
									if(uname2.equals("")){
										i.setClass(ResetPasswordStep2Activity.this,
												LoginFirstActivity.class);
									}else{
										i.setClass(ResetPasswordStep2Activity.this,
												LoginSecondTimeActivity.class);
									}																		
									startActivity(i);
								} else {
									// modifyPassword may be null on failure; the resulting
									// exception is caught and the busy message is shown in place
									// of a cause.
									try {
										Toast t = Toast.makeText(
												ResetPasswordStep2Activity.this,
												"密码修改失败！"
														+ modifyPassword
																.getSyscauses(),
												Toast.LENGTH_SHORT);
										t.show();
									} catch (Exception e) {
										Toast t = Toast.makeText(
												ResetPasswordStep2Activity.this,
												"服务器暂时比较繁忙哦，请稍后再试！",
												Toast.LENGTH_SHORT);
										t.show();
									}
								}
							}
						});
				// The empty cancel listener only dismisses the dialog; the request continues and
				// its callback still runs.
				progressDialog = ProgressDialog.show(this, "提示",
						"正在修改密码，请稍等..", true, true,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});
			}

		}

	}
}
