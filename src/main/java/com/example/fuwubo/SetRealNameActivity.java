/*
 * Lets the user edit one profile text, either the real name or the nickname, chosen by the "etype"
 * intent extra. onCreate reads that extra into flag and sets the title to match. On save, onClick
 * reads the stored user ids from the "fuwubo" preferences, sends the matching UserHandler request
 * and shows a cancelable progress dialog. The callback closes the dialog; on result 0 it copies
 * the text into the static name or nickname field and closes the screen, and otherwise it toasts
 * the server's cause.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.umeng.analytics.MobclickAgent;

/*
 * 作用：姓名和昵称设置界面，可统一使用
 */
public class SetRealNameActivity extends BaseActivity implements View.OnClickListener
{
	Button btn_back, btn_save, btn_change;
	EditText edt_name;
	UserHandler uh;
	ProgressDialog progressDialog = null;
	TextView tv_title;
	/**
	 * Edit mode from the "etype" extra; only "realname" and "nickname" lead to any action, so with
	 * any other value the title stays unchanged and save does nothing beyond the empty-input
	 * check.
	 */
	String flag;

	/**
	 * Static, so the last successfully saved value outlives this activity and can be read without
	 * an instance; each one is set only in its own success callback.
	 */
	public static String name, nickname;

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("设置真实姓名或昵称");
		MobclickAgent.onResume(SetRealNameActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("设置真实姓名或昵称");
		MobclickAgent.onPause(SetRealNameActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		BaseApplication.getInstance().addActivity(SetRealNameActivity.this);
		init();
		flag = getIntent().getStringExtra("etype");
		if (flag.equals("realname"))
		{
			tv_title.setText("真实姓名");
		}
		if (flag.equals("nickname"))
		{
			tv_title.setText("昵称");
		}

	}

	private void init()
	{
		btn_back = (Button) findViewById(R.id.realname_btn_back);
		btn_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.realname_btn_save);
		btn_save.setOnClickListener(this);
		btn_change = (Button) findViewById(R.id.realname_btn_change);
		btn_change.setOnClickListener(this);
		edt_name = (EditText) findViewById(R.id.realname_edt_name);
		tv_title = (TextView) findViewById(R.id.view_titel);
		uh = new UserHandler();
	}

	@Override
	public void onClick(View v)
	{
		if (v == btn_back)
		{
			finish();
		}

		if (v == btn_save)
		{
			// Only the exact empty string is rejected; input made only of spaces is sent as it is.
			final String save_name = edt_name.getText().toString();

			if (save_name.equals(""))
			{
				Toast t = Toast.makeText(SetRealNameActivity.this, "请输入信息！", Toast.LENGTH_SHORT);
				t.show();
			}
			else
			{

				// 修改真实姓名那边的
				if (flag.equals("realname"))
				{

					SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					String infoid = sp.getString("infoid", "");
					String myuid = sp.getString("myuid", "");
					// Only the name argument carries data here, and every other profile field is
					// passed as an empty string; infoid and myuid fall back to empty strings when
					// not yet stored.
					uh.AddOrUpdateUserBaseInfo(myuid, infoid, save_name, "", "", "", "", "", "", "", "", new NetRequestCallBack() {
						@Override
						public void onChangeUserBaseInfo(int flag, JustGetCodeInfo justGetCodeInfo)
						{
							super.onChangeUserBaseInfo(flag, justGetCodeInfo);
							// The dialog is assigned only after the request is issued, so this
							// null check covers a callback that arrives before any dialog exists.
							if (progressDialog != null)
								progressDialog.cancel();
							if (flag == 0)
							{
								name = save_name;
								Toast t = Toast.makeText(SetRealNameActivity.this, "修改成功！", Toast.LENGTH_SHORT);
								t.show();
								finish();
							}
							else
							{
								Toast t = Toast.makeText(SetRealNameActivity.this, "修改失败！" + justGetCodeInfo.getSyscauses(), Toast.LENGTH_SHORT);
								t.show();
							}
						}

					});

					// Indeterminate and cancelable; the cancel listener is empty, so cancelling
					// only hides the dialog and does nothing to stop the request.
					progressDialog = ProgressDialog.show(this, "提示", "正在保存，请稍等", true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog)
						{

						}
					});
				}

				// 修改昵称那边的
				if (flag.equals("nickname"))
				{
					SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					String myuid = sp.getString("myuid", "");
					// myuid is parsed as an int on this path, so it needs a numeric id stored in
					// preferences.
					uh.AddOrUpdateUserNickName(Integer.parseInt(myuid), save_name, new NetRequestCallBack() {
						@Override
						public void onChangeUserNickName(int flag, JustGetCodeInfo justGetCodeInfo)
						{
							super.onChangeUserNickName(flag, justGetCodeInfo);
							if (progressDialog != null)
								progressDialog.cancel();
							if (flag == 0)
							{
								nickname = save_name;
								Toast t = Toast.makeText(SetRealNameActivity.this, "修改成功！", Toast.LENGTH_SHORT);
								t.show();
								finish();
							}
							else
							{
								// The failure message is built inside try, so any exception while
								// reading the reply falls back to a generic busy toast.
								try
								{
									Toast t = Toast.makeText(SetRealNameActivity.this, "修改失败！" + justGetCodeInfo.getSyscauses(), Toast.LENGTH_SHORT);
									t.show();
								}
								catch (Exception e)
								{
									Toast t = Toast.makeText(SetRealNameActivity.this, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT);
									t.show();
								}

							}
						}

					});

					progressDialog = ProgressDialog.show(this, "提示", "正在保存，请稍等", true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog)
						{

						}
					});
				}
			}
		}

		if (v == btn_change)
		{
			// Clears the input field only; nothing is saved or sent.
			edt_name.setText("");
		}
	}

}
