/*
 * Shows the secretary service provider's introduction from its layout. init finds the back button
 * and the content view, and the only action is the back button closing the page. Analytics page
 * tracking runs from onResume to onPause.
 */
package com.example.fuwubo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的秘书服务商信息简介
 * 
 */
public class BriefIntroductionActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_back;
	private TextView text_content;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的秘书服务商信息简介页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的秘书服务商信息简介页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list, as the other pages do.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_briefintroduction);
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_briefintroductionactivity_back);
		btn_back.setOnClickListener(this);

		text_content = (TextView) findViewById(R.id.textview_briefintroductionactvity_content);
	}

	@Override
	public void onClick(View v) {
		// Back only finishes this activity; nothing is returned to the caller.
		if (v == btn_back) {
			this.finish();
		}
	}

}
