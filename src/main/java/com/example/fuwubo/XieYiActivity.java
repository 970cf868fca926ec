/*
 * Shows one of two fixed web pages in a WebView, chosen by the int extra "type" (0 when absent).
 * The same value decides the back button: type 0 opens LoginFirstActivity before finishing, and
 * any other value simply finishes.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 协议页面
 * 
 */
public class XieYiActivity extends BaseActivity {
	public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("协议"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	public void onPause(){
      super.onPause();
      MobclickAgent.onPageEnd("协议");
      MobclickAgent.onPause(this);
	}
	int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_newsdetail2);
		// The extra is read once here and kept in the field so the back button's listener can
		// check it later.
		type=getIntent().getIntExtra("type", 0);
		Button btn_back = (Button) findViewById(R.id.bbb);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			if(type==0){
				Intent intent=new Intent(XieYiActivity.this,LoginFirstActivity.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
				
			}
		});
		WebView wb = (WebView) findViewById(R.id.rl_news);
		if(type==0)
		wb.loadUrl("http://www.appsite.example/app/introduce2");
		else
		wb.loadUrl("http://www.appsite.example/app/introduce3");
	}

}
