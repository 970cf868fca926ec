/*
 * Prompts for a gesture password drawn on a NinePointLineView added into the nine_con container,
 * choosing the prompt from flags in the "GUE_PWD" preferences. With IS_SET true, checkPwd only
 * handles a pending wrong-entry flag; otherwise getSetPwd tells the user whether to draw the first
 * pattern or confirm it.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.ui.NinePointLineView;
import com.umeng.analytics.MobclickAgent;

public class SetGesturePasswordActivity extends BaseActivity{

	private LinearLayout nine_con;
	NinePointLineView nv;
	TextView showInfo;
	private SharedPreferences sp;
	/**
	 * True once a first pattern has been recorded, as read from IS_SET_FIRST.
	 */
	boolean isSetFirst = false;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置手势密码"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}

	@Override 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置手势密码");  // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setgesturepassword);
		nv = new NinePointLineView(this);
		nine_con = (LinearLayout) findViewById(R.id.nine_con);
		nine_con.addView(nv);
		showInfo = (TextView) findViewById(R.id.show_set_info);
		sp = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
		boolean isSet = sp.getBoolean("IS_SET", false);
		if (isSet) {
			checkPwd();
		} else {
			getSetPwd();
		}
	}
	
	private void checkPwd(){
		SharedPreferences shareDate = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
        // 判断是否已经错误第二次了
        boolean is_second_error = shareDate.getBoolean("SECOND_ERROR", false);
        if (is_second_error) {// 错误第二次了
            // 第一次输入之后的状态
            shareDate.edit().putBoolean("SECOND_ERROR", false).commit();
            showInfo.setText("手势密码错误，重新输入");
        }			
	}

	public void getSetPwd() {
		SharedPreferences shareDate = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
		// 判断还是否还没有设置第一次密码
		isSetFirst = shareDate.getBoolean("IS_SET_FIRST", false);
		if (!isSetFirst) {// 没有设置第一次密码
			showInfo.setText("请设置手势密码");
			// Starting over wipes every key in GUE_PWD. commit writes synchronously, so the
			// SECOND_ERROR read below then gets false.
			shareDate.edit().clear().commit();
		} else {
			showInfo.setText("请再次确认手势密码");
		}

		// 判断是否已经错误第二次了
		boolean is_second_error = shareDate.getBoolean("SECOND_ERROR", false);
		// Because of that wipe, this mismatch text can only replace the confirm prompt, e.g. when
		// IS_SET_FIRST and SECOND_ERROR are both true.
		if (is_second_error) {// 错误第二次了
			// 第一次输入之后的状态
			showInfo.setText("和第一次输入手势密码不一致，重新输入");
		}
	}
	
}
