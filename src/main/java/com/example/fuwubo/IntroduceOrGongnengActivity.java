/*
 * Shows one of two fixed web pages in a WebView under a matching title, chosen by the "type"
 * intent extra. init must bind the title and WebView before onCreate uses them.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * @function: 功能介绍或关于我们
 */
public class IntroduceOrGongnengActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The page name here and in onPause must match so the analytics agent pairs page start and
	 * page end.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("功能介绍或关于我们");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("功能介绍或关于我们");
		MobclickAgent.onPause(this);
	}

	private TextView title;
	private WebView wb;
	private Button btn_back;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_newsdetail);
		init();
		Intent i = getIntent();
		// 1 opens the about page; 0, which is the default when the extra is absent, or any other
		// value opens the feature introduction page.
		type = i.getIntExtra("type", 0);
		String url = "";
		if (type == 1) { //关于我们
			title.setText("关于云帆");
			url = "http://www.app-site.example/app/introduce";
		} else {  // 功能介绍
			title.setText("功能介绍");
			url = "http://www.app-site.example/app/gongneng";
		}
		wb.loadUrl(url);
	} 
 
	private void init() {
		title = (TextView) findViewById(R.id.view_titel);
		wb = (WebView) findViewById(R.id.rl_news);
		btn_back = (Button) findViewById(R.id.btn_newsdetail_goback);
		// Back is handled by this listener; the activity's own onClick does nothing.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		
	}
}
