/*
 * Collects a feedback message and a contact address, checks them, and submits them through
 * UserHandler while a cancelable progress dialog is shown. Input must pass both an empty check and
 * an e-mail-or-mobile format check before any request is made. The callback closes the dialog,
 * then either finishes on success or shows the server's failure cause in a toast. The activity
 * registers itself with the application-wide activity list on creation.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.RegExpValidator;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btn_back;
	private Button btn_commit;
	private EditText edit_content;
	private EditText edit_relation;
	private TextView view_titel;
	private UserHandler uh;
	private TextView txt_1;
	private TextView txt_2;
	private ProgressDialog progressDialog;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the list that BaseApplication keeps.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_addreport);
		init();
	}
	
	/**
	 * The layout is a shared report form, so the title, labels and hints are set here to turn it
	 * into a feedback form.
	 */
	private void init() {
		view_titel = (TextView) findViewById(R.id.view_titel);
		view_titel.setText("意见反馈");
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_1.setText("反馈内容：");
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_2.setText("您的邮箱/手机：");
		btn_back = (Button) findViewById(R.id.btn_addreportacty_back);
		btn_back.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_addreport);
		btn_commit.setOnClickListener(this);
		edit_content = (EditText) findViewById(R.id.edit_report_content);
		edit_content.setHint("请输入反馈内容");
		edit_relation = (EditText) findViewById(R.id.edit_report_email);
		edit_relation.setHint("请输入您的联系方式（邮箱/手机）");
		uh = new UserHandler();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		if (v == btn_commit) {
			String nr = edit_content.getText().toString();
			String relation = edit_relation.getText().toString();
			// Blank fields are rejected before the format check, so an empty contact gets the
			// "incomplete" message rather than the "wrong contact" one.
			if (nr.equals("") || relation.equals("")) {
				Toast t = Toast.makeText(FeedBackActivity.this, "请输入完整内容！", Toast.LENGTH_SHORT);
				t.show();
				return;
			}
			// the contact must be either an e-mail address or a mobile number
			if(RegExpValidator.isEmail(relation) || RegExpValidator.isMobile(relation)){
				
			}else{
				Toast t = Toast.makeText(FeedBackActivity.this, "请输入正确的联系方式！", Toast.LENGTH_SHORT);
				t.show();
				return;
			}
			// Sends the current user id with the content and the contact; the result arrives in
			// onFeedBack.
			uh.FeedBack(BaseApplication.userId,nr,relation,new NetRequestCallBack() {
				@Override
				public void onFeedBack(int flag, JustGetCodeInfo justGetCodeInfo) {
					super.onAddCReport(flag, justGetCodeInfo);
					// The null check is needed because the dialog is only created after the
					// request has been issued.
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					if (flag == 0) {
						Toast t = Toast.makeText(FeedBackActivity.this, "意见提交成功！", Toast.LENGTH_SHORT);
						t.show();
						finish();
					}else {
						// If the cause cannot be read, for example because the info object is
						// null, the fallback toast is shown.
						try {
							Toast t = Toast.makeText(FeedBackActivity.this, "提交失败！"+justGetCodeInfo.getSyscauses(), Toast.LENGTH_SHORT);
							t.show();
						} catch (Exception e) {
							Toast t = Toast.makeText(FeedBackActivity.this, "服务器暂时比较忙哦，请稍后再试！", Toast.LENGTH_SHORT);
							t.show();
						}
					}
				}
			});
			// Shown after the request starts and reassigned on each submit. It is cancelable, and
			// the cancel listener is empty, so cancelling only dismisses the dialog.
			progressDialog = ProgressDialog.show(FeedBackActivity.this, "提示", "正在提交，请稍等", true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
	}

}
