/*
 * Lets the user file a complaint against the id passed in the "puid" extra. onCreate wires the
 * back and commit buttons, and onClick checks the content and email fields before it calls
 * UserHandler.AddReport. The result arrives in the onAddCReport callback, which closes the
 * progress dialog opened just after the call, shows the outcome and finishes the page only on
 * success. Page analytics start in onResume and end in onPause.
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
 * 投诉提交页面
 * 
 */
public class AddReportActivity extends BaseActivity implements OnClickListener {

	private Button btn_back;
	private Button btn_commit;
	private EditText edit_content;
	private EditText edit_email;
	/**
	 * Target id taken from the "puid" extra; it is 0 when the extra is absent and is sent as text
	 * by appending it to "".
	 */
	int uid;
	private UserHandler uh;
	/**
	 * Stays null until the first valid submit shows it, which is why the callback checks it before
	 * cancelling.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加投诉页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加投诉页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_addreport);
		init();
		// Read after init(); nothing in init depends on it.
		uid = this.getIntent().getIntExtra("puid", 0);
	}

	private void init() {
		btn_back = (Button) this.findViewById(R.id.btn_addreportacty_back);
		btn_back.setOnClickListener(this);

		btn_commit = (Button) this.findViewById(R.id.btn_addreport);
		btn_commit.setOnClickListener(this);

		edit_content = (EditText) this.findViewById(R.id.edit_report_content);
		edit_email = (EditText) this.findViewById(R.id.edit_report_email);

		uh = new UserHandler();

	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			this.finish();
		}

		if (v == btn_commit) {
			String nr = edit_content.getText().toString();
			String email = edit_email.getText().toString();
			// Empty fields are rejected before the email regex runs; input made only of spaces is
			// not trimmed and passes this check.
			if (nr.equals("") || email.equals("")) {
				Toast t = Toast.makeText(this, "请输入完整内容！",
						Toast.LENGTH_SHORT);
				t.show();
			} else if (!RegExpValidator.isEmail(email)) {
				Toast t = Toast.makeText(this, "请输入正确的邮箱！",
						Toast.LENGTH_SHORT);
				t.show();
			} else {
				uh.AddReport(uid + "", BaseApplication.userId, nr, email,
						new NetRequestCallBack() {

							@Override
							public void onAddCReport(int flag,
									JustGetCodeInfo justGetCodeInfo) {
								super.onAddCReport(flag, justGetCodeInfo);
								if (progressDialog != null)
									progressDialog.cancel();
								// Only flag 0 counts as success; every other flag goes to the
								// failure branch.
								if (flag == 0) {

									Toast t = Toast.makeText(
											AddReportActivity.this, "投诉成功！",
											Toast.LENGTH_SHORT);
									t.show();
									AddReportActivity.this.finish();
								} else {
									// Any exception while building this message, including one
									// from a null justGetCodeInfo, falls back to the generic busy
									// message.
									try {
										Toast t = Toast.makeText(
												AddReportActivity.this,
												"投诉失败！"
														+ justGetCodeInfo.getSyscauses(),
												Toast.LENGTH_SHORT);
										t.show();
									} catch (Exception ee) {
										Toast t = Toast.makeText(
												AddReportActivity.this,
												"服务器暂时比较忙哦，请稍后再试！",
												Toast.LENGTH_SHORT);
										t.show();
									}

								}
							}
						});
				// The dialog is cancelable (last boolean true) with an empty listener, so backing
				// out only hides it and the callback still runs and shows its result.
				progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍等",
						true, true, new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});
			}
		}

	}
}
