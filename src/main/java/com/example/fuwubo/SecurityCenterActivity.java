/*
 * Shows the security-center menu, with rows for changing the password, binding a mobile and
 * binding an email, each opening its own activity. On creation it reads the saved user id from the
 * fuwubo preferences and asks UserHandler whether a phone is bound. The reply's tag decides
 * whether the bind-phone row is hidden.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

//安全中心的界面定义
public class SecurityCenterActivity extends BaseActivity implements
		View.OnClickListener {

	Button btn_back;
	RelativeLayout rl_updatepassword;
	RelativeLayout rl_bindphone;
	RelativeLayout rl_bindemail;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("安全中心"); // 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("安全中心"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.actvity_securitycenter);
		// init must run before isBind so that rl_bindphone is assigned when the callback uses it.
		init();
		UserHandler uh = new UserHandler();
		SharedPreferences sp = getSharedPreferences("fuwubo", MODE_PRIVATE);
		String myuid = sp.getString("myuid", "");

		//通过获得返回flag，判断是否已经绑定手机，再设置手机绑定项的可见性。
		uh.isBind(myuid, new NetRequestCallBack() {
			public void onBind(int flag, JustGetCodeInfo justGetCodeInfo) {
				super.onBind(flag, justGetCodeInfo);
				Out.out("flag===" + flag);
				// Only a successful reply, flag 0, changes the view: tags 2 and 4 hide the
				// bind-phone row, while tag 3 or any other tag leaves it shown.
				if (flag == 0) {
					String tag =justGetCodeInfo.getTag();
					if (tag.equals("2")) {  //已绑定手机不显示
						rl_bindphone.setVisibility(View.GONE);
					}
					if (tag.equals("3")) {   //未绑定手机显示
						
					}
					if (tag.equals("4")) {
						rl_bindphone.setVisibility(View.GONE);
					}
				}

			}
		});

	}

	/**
	 * Binds each row field to its layout id and makes this activity their click handler, which
	 * onClick relies on when it compares views by identity.
	 */
	private void init() {
		btn_back = (Button) findViewById(R.id.btn_serviceinfoactivity_back);
		btn_back.setOnClickListener(this);
		rl_updatepassword = (RelativeLayout) findViewById(R.id.rl_serviceactivity_baseinfo);
		rl_updatepassword.setOnClickListener(this);
		rl_bindphone = (RelativeLayout) findViewById(R.id.rl_serviceactivity_services);
		rl_bindphone.setOnClickListener(this);
		rl_bindemail = (RelativeLayout) findViewById(R.id.rl_serviceactivity_servicecapabilities);
		rl_bindemail.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		// Each row starts its target without finishing this screen, so pressing back returns here.
		if (v == rl_updatepassword) {
			Intent i = new Intent();
			i.setClass(this, UpdatePasswordActivity.class);
			startActivity(i);
		}
		if (v == rl_bindphone) {
			Intent i = new Intent();
			i.setClass(this, BindMobileNumActivity.class);
			startActivity(i);
		}
		if (v == rl_bindemail) {
			Intent i = new Intent();
			i.setClass(this, BindEmailActivity.class);
			startActivity(i);
		}

	}

}
