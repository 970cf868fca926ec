/*
 * Shows a single screen whose button leads on to setting a gesture password, and reports its page
 * views to analytics under one page name.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class StartPhoneBookActivity extends BaseActivity implements View.OnClickListener{

	Button btn_startphonebook;
	Button btn_phonebook_back;
	
	@Override
	public void onResume()
	{
		super.onResume(); 
		MobclickAgent.onPageStart("启用通讯录"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("启用通讯录");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_startphonebook);
		init();
	}

	private void init()
	{
		btn_startphonebook = (Button) findViewById(R.id.btn_startphonebook);
		btn_startphonebook.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		if(view == btn_startphonebook)
		{
			// Starting the gesture password screen and finishing this one means the back button
			// does not return here.
			Intent intent = new Intent(this,SetGesturePasswordActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
