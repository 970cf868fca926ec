/*
 * Binds an email address to the logged-in user. onClick checks that the field is not empty and
 * passes RegExpValidator.isEmail, then calls UserHandler.BindEmailOrMobile with the email, an
 * empty mobile and mode "0". The onBindEmailOrMobile callback closes the progress dialog opened
 * after the call and shows success or the server's cause. The page stays open either way. onResume
 * and onPause bracket the analytics page.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.RegExpValidator;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定邮箱页面
 * 
 */
public class BindEmailActivity extends BaseActivity implements OnClickListener {

	private Button btn_back;
	private Button btn_ok;
	private EditText edit_email;
	private UserHandler uh;
	/**
	 * Assigned only after the bind request is issued, so it is null until the first valid submit.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("绑定邮箱");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定邮箱");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bindemail);
		init();
	}

	private void init() {
		btn_back = (Button) this.findViewById(R.id.btnbindemail_back);
		btn_back.setOnClickListener(this);

		btn_ok = (Button) this.findViewById(R.id.btn_bindemailacty_ok);
		btn_ok.setOnClickListener(this);

		edit_email = (EditText) this
				.findViewById(R.id.edit_bindemailacty_email);
		uh = new UserHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			this.finish();
		}
		if (v == btn_ok) {
			String nr = edit_email.getText().toString();
			// The empty check comes before the regex so each case gets its own message.
			if (nr.equals("")) {
				Toast t = Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT);
				t.show();
			} else if (!RegExpValidator.isEmail(nr)) {
				Toast t = Toast.makeText(this, "对不起，您输入的邮箱有误，请输入正确的邮箱！",
						Toast.LENGTH_SHORT);
				t.show();
			} else {
				// The mobile page uses the same call with the email empty and mode "1"; here the
				// mobile slot is "" and the mode is "0".
				uh.BindEmailOrMobile(BaseApplication.userId, nr, "", "0",
						new NetRequestCallBack() {

							@Override
							public void onBindEmailOrMobile(int flag,
									JustGetCodeInfo justGetCodeInfo) {
								super.onBindEmailOrMobile(flag, justGetCodeInfo);
								if (progressDialog != null)
									progressDialog.cancel();
								// Only flag 0 is success; unlike the complaint page, this page
								// does not finish on success.
								if (flag == 0) {

									Toast t = Toast.makeText(
											BindEmailActivity.this, "绑定成功！",
											Toast.LENGTH_SHORT);
									t.show();
								} else {
									// An exception from reading getSyscauses, such as one from a
									// null justGetCodeInfo, switches to the generic busy message.
									try {
										Toast t = Toast.makeText(
												BindEmailActivity.this,
												"绑定失败！"
														+ justGetCodeInfo.getSyscauses(),
												Toast.LENGTH_SHORT);
										t.show();
									} catch (Exception ee) {
										Toast t = Toast.makeText(
												BindEmailActivity.this,
												"服务器暂时比较忙哦，请稍后再试！",
												Toast.LENGTH_SHORT);
										t.show();
									}

								}
							}

						});
				// Shown after the request starts; dismissing it through its empty cancel listener
				// does not stop the request.
				progressDialog = ProgressDialog.show(this, "提示",
						"正在获取数据，请稍等", true, true, new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});
			}
		}
	}

}
