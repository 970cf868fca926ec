/*
 * Shows a menu of four file lists: received, sent, public and private. Received and sent both open
 * MyReceiveFileActivity, and public and private both open PersonalFileActivity; the type extra
 * tells them apart, and uptype is always myfile. The menu finishes itself after each launch, so
 * pressing back in a file list does not return here.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

//文件模块选择事件
public class SendMyFileActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_myreceivefile;
	private RelativeLayout rl_mysendfile;
	private RelativeLayout rl_mypublicfile;
	private RelativeLayout rl_myprivatefile;
	/**
	 * Reused for whichever row was tapped; no value carries over between clicks.
	 */
	private Intent intent;

     // 按下back键时关闭当前界面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed here: finish is called and true is returned, while every other key goes
	    // to the default handling.
	    boolean ret = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	       finish();
	    }
	    else {
	        ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}

	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("发送文件"); // 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("发送文件"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_myfile);
		init();
	}

	private void init() {
		rl_myreceivefile=(RelativeLayout)findViewById(R.id.rl_myreceivefile);
		rl_myreceivefile.setOnClickListener(this);
		rl_mysendfile=(RelativeLayout)findViewById(R.id.rl_mysendfile);
		rl_mysendfile.setOnClickListener(this);
		rl_mypublicfile=(RelativeLayout)findViewById(R.id.rl_mypublicfile);
		rl_mypublicfile.setOnClickListener(this);
		rl_myprivatefile=(RelativeLayout)findViewById(R.id.rl_myprivatefile);
		rl_myprivatefile.setOnClickListener(this);
	}

	/**
	 * Each branch sets the extras, starts the target and then finishes this menu, so the extras
	 * must be added before startActivity.
	 */
	public void onClick(View view) {
		if (view == rl_myreceivefile) {
			intent = new Intent(SendMyFileActivity.this,
					MyReceiveFileActivity.class);
			intent.putExtra("uptype", "myfile");
			intent.putExtra("type", "receive");
			startActivity(intent);
			finish();
		}
		if (view == rl_mysendfile) {
			intent = new Intent(SendMyFileActivity.this,
					MyReceiveFileActivity.class);
			intent.putExtra("type", "send");
			intent.putExtra("uptype", "myfile");
			startActivity(intent);
			finish();
		}
		if (view == rl_mypublicfile) {
			intent=new Intent(this,PersonalFileActivity.class);
			intent.putExtra("type", "public");
			intent.putExtra("uptype", "myfile");
			startActivity(intent);
			finish();
		}
		if (view == rl_myprivatefile) {
			intent=new Intent(this,PersonalFileActivity.class);
			intent.putExtra("type", "private");
			intent.putExtra("uptype", "myfile");
			startActivity(intent);
			finish();
		}
	}
}
