/*
 * Shows a full text, passed in the "content" intent extra, in a single TextView, with a back
 * button that closes the screen. init must run after setContentView and before the text is set,
 * since it looks up the view that receives it.
 */
package com.example.fuwubo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class ShowDetailContentActivity extends BaseActivity implements View.OnClickListener
{
	TextView tx;
	Button btn_back;
	String nr;

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("文字详情展示");
		MobclickAgent.onResume(ShowDetailContentActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("文字详情展示");
		MobclickAgent.onPause(ShowDetailContentActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(ShowDetailContentActivity.this);
		setContentView(R.layout.activity_showdetailcontent);
		init();
		// A missing extra gives null, which the TextView receives as it is.
		nr = getIntent().getStringExtra("content");
		tx.setText(nr);
	}

	private void init()
	{
		btn_back = (Button) findViewById(R.id.btn_showdetailcontent_goback);
		btn_back.setOnClickListener(this);
		tx = (TextView) findViewById(R.id.text_showdetailacty_contentdetal);
	}

	@Override
	public void onClick(View v)
	{
		if (v == btn_back)
		{
			finish();
		}
	}
}
