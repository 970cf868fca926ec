/*
 * Serves as a menu screen whose back button closes it and whose three rows each open a separate
 * provider page: base info, capabilities and services. MobclickAgent records when the page starts
 * and ends in onResume and onPause. No data is loaded here.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class ServiceInfoActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private RelativeLayout rl_servicebaseinfo,rl_servicecapabilities,rl_services;
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务商信息"); 
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务商信息"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.actvity_serviceinfo);
		init();
	}

	/**
	 * Registers this activity as the click listener for the back button and the three rows, and
	 * onClick tells them apart by identity.
	 */
	private void init() {
		btn_back = (Button) findViewById(R.id.btn_serviceinfoactivity_back);
		btn_back.setOnClickListener(this);
		rl_servicebaseinfo = (RelativeLayout) findViewById(R.id.rl_serviceactivity_baseinfo);
		rl_servicebaseinfo.setOnClickListener(this);
		rl_servicecapabilities = (RelativeLayout) findViewById(R.id.rl_serviceactivity_servicecapabilities);
		rl_servicecapabilities.setOnClickListener(this);
		rl_services = (RelativeLayout) findViewById(R.id.rl_serviceactivity_services);
		rl_services.setOnClickListener(this);
	}

	/**
	 * Each check compares the view with a stored field, so a click runs at most one branch. The
	 * target activity is started on top of this one, and Back returns here.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_back) { 
			finish();
		}
		if (v == rl_servicebaseinfo) {
			Intent i = new Intent();
			i.setClass(ServiceInfoActivity.this, ServiceBaseInfoActivity.class);
			startActivity(i);
		}
		if (v == rl_servicecapabilities) {
			Intent i = new Intent();
			i.setClass(ServiceInfoActivity.this, ServiceCapabilitiesActivity.class);
			startActivity(i);
		}
		if (v == rl_services) {
			Intent i = new Intent();
			i.setClass(ServiceInfoActivity.this, ServicesActivity.class);
			startActivity(i);
		}
	}

}
