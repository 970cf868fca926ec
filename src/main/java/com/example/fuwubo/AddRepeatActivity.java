/*
 * Lets the user write a reply for the record whose id arrives as the "rid" intent extra. init
 * wires up the text box and two buttons. Pressing save sends rid and the text through
 * UserHandler.AddRepeat. The onREPEAT callback shows the outcome and closes the screen only on
 * success.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

/**
 * 
 * @ClassName: AddRepeatActivity
 * @Description: 用户回复服务商的活动
 * 
 */
public class AddRepeatActivity extends BaseActivity implements View.OnClickListener
{
	private Button btn_back;
	private Button btn_ok;

	private EditText mContent;

	private String rid;

	private UserHandler uh;

	@Override
	public void onResume()
	{
		super.onResume();
		// 密名----服务商回复
		MobclickAgent.onPageStart("服务商回复");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("服务商回复");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_addrepeat);

		Intent i = getIntent();
		rid = i.getStringExtra("rid");
		Out.out("rid=" + rid);

		init();
	}

	private void init()
	{
		uh = new UserHandler();
		mContent = (EditText) findViewById(R.id.edit_report_content);
		// 返回键
		btn_back = (Button) findViewById(R.id.btn_addreportacty_back);
		btn_back.setOnClickListener(this);
		// 保存
		btn_ok = (Button) findViewById(R.id.btn_addreport);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// 返回
		if (v == btn_back)
		{
			finish();
		}
		// 保存
		if (v == btn_ok)
		{
			String nr = mContent.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces passes and is
			// sent.
			if (nr.equals(""))
			{
				Out.Toast(this, "请填写完整内容！");
			}
			else
			{
				uh.AddRepeat(rid, nr, new NetRequestCallBack()
				{
					@Override
					public void onREPEAT(int flag, JustGetCodeInfo justGetCodeInfo)
					{
						super.onREPEAT(flag, justGetCodeInfo);
						// flag 0 means the reply was accepted and the screen finishes; with any
						// other flag it stays open with the typed text so the user can try again.
						if (flag == 0)
						{
							Out.Toast(AddRepeatActivity.this, "评论成功！");
							finish();
						}
						else
						{
							try
							{
								Out.Toast(AddRepeatActivity.this, "评论失败，请重试!");
							}
							catch (Exception e)
							{
								Out.Toast(AddRepeatActivity.this, "服务器繁忙，请稍后再试！");
							}

						}
					}
				});

			}

		}

	}

}
