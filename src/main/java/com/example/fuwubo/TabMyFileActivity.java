/*
 * Shows the my-files tab, where four rows open file lists: received and sent files go to
 * MyReceiveFileActivity, and public and private files go to PersonalFileActivity, each told apart
 * by a "type" extra. One onClick handles all rows by comparing the clicked view with each field.
 * Each resume writes msgflag 4, so TabHostActivity.init2 highlights the fourth tab, and Back sends
 * the user to the home screen instead of finishing.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *  我的文件模块
 */
public class TabMyFileActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_myreceivefile;
	private RelativeLayout rl_mysendfile;
	//公共文件
	private RelativeLayout rl_mypublicfile;
	//个人文件
	private RelativeLayout rl_myprivatefile;
	/**
	 * Replaced on every click. It only holds the last intent started.
	 */
	private Intent intent;
	
	/**
	 * 监听返回键，跳转到后台，不退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true after launching the home screen, so the activity stays alive in the
		// background.
		boolean b=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.ishome=1;
			Intent intent= new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * 统计
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页我的文件模块");
		MobclickAgent.onPause(this);
	}

	/**
	 * 统计
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页我的文件模块");
		MobclickAgent.onResume(this);
		SharedPreferences sp = getSharedPreferences("fuwubo",Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		// 4 is the 1-based position of this tab, which is index 3 and the myfile2 drawable in
		// TabHostActivity.init2.
		ed.putInt("msgflag", 4);
		ed.commit();
		BaseApplication.ishome=0;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_myfile);
		init();
	}
	private void init(){
		rl_myreceivefile = (RelativeLayout)findViewById(R.id.rl_myreceivefile);
		rl_myreceivefile.setOnClickListener(this);
		rl_mysendfile = (RelativeLayout)findViewById(R.id.rl_mysendfile);
		rl_mysendfile.setOnClickListener(this);
		rl_mypublicfile = (RelativeLayout)findViewById(R.id.rl_mypublicfile);
		rl_mypublicfile.setOnClickListener(this);
		rl_myprivatefile = (RelativeLayout)findViewById(R.id.rl_myprivatefile);
		rl_myprivatefile.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but a view matches at most one row, so each click starts at
		// most one activity.
		if(v==rl_myreceivefile){
			intent = new Intent(this, MyReceiveFileActivity.class);
			intent.putExtra("type", "receive");
			startActivity(intent);
		}
		if(v==rl_mysendfile){
			intent = new Intent(this, MyReceiveFileActivity.class);
			intent.putExtra("type", "send");
			startActivity(intent);
		}
		if(v==rl_mypublicfile){
			intent = new Intent(this, PersonalFileActivity.class);
			intent.putExtra("type", "public");
			startActivity(intent);
		}
		if(v==rl_myprivatefile){
			intent = new Intent(this, PersonalFileActivity.class);
			intent.putExtra("type", "private");
			startActivity(intent);
		}
	}
}
