/*
 * Second step of phone registration: takes the nickname and mobile passed by
 * RegisterMobileActivity, asks for the password twice and submits the registration through
 * UserHandler. onCreate reads the extras after init and switches the shared layout into mobile
 * mode by hiding next and showing finish. The finish button validates the two fields, sends the
 * MD5 of the password and shows a cancelable progress dialog while the request is pending. The
 * callback dismisses that dialog and either opens XieYiActivity and closes this screen, or shows
 * the server's failure cause.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.util.MD5Method;
import com.umeng.analytics.MobclickAgent;

public class RegisterStep2Activity extends BaseActivity implements
		View.OnClickListener {
	TextView textivew_sendmessage, textview_aboutus, textview_useragreement,
			textview_login,textView_title;
	Button btn_back, btn_next,btn_finish;
	EditText edit_password, edit_password2;
	ProgressDialog progressDialog;//弹出窗
	ImageView img_check;
	Boolean ischecked = false;
	int flag;//flag==1表示是手机注册
	String nickname,mobile,email;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册2"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册2"); // （仅有手动调用page来定义页面时需要）
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registermobilestep2);
		BaseApplication.getInstance().addActivity(this);
		init();
		// 获取传过来的值
		Intent i = getIntent();
		// flag falls back to 1 when the extra is absent and is only stored; nickname and mobile
		// are passed unchanged to the register call.
		flag = i.getIntExtra("flag", 1);
		 nickname=i.getStringExtra("nickname");
		 mobile=i.getStringExtra("mobile");
		textView_title.setText("手机注册");
		// Only btn_finish submits here, so btn_next is hidden.
		btn_next.setVisibility(View.INVISIBLE);
		btn_finish.setVisibility(View.VISIBLE);

	}

	private void init() {
		btn_finish=(Button) findViewById(R.id.btn_registermobilestep2_finish);
		btn_finish.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_registermobilestep2activity_goback);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_registerstep2_next);
		btn_next.setOnClickListener(this);

		textivew_sendmessage = (TextView) findViewById(R.id.textview_registermobileactivity_sendmessage);
		textivew_sendmessage.setOnClickListener(this);
		textview_aboutus = (TextView) findViewById(R.id.textview_registermobileactivity_aboutus);

		edit_password = (EditText) findViewById(R.id.eidttext_registermobileactivity_password);
		edit_password2 = (EditText) findViewById(R.id.eidttext_registermobilestep2activity_passwrod2);
		textView_title=(TextView) findViewById(R.id.textview_tegisterstep2activity_title);

	}

	/**
	 * Each branch compares the clicked view with a stored field; a field that was never assigned
	 * stays null and matches no view.
	 */
	public void onClick(View v) {
		if (v == this.btn_back) {
			finish();
		}

		if (v == this.img_check) {
			if (ischecked) {
				img_check.setBackgroundResource(R.drawable.checkbox);
				ischecked = false;
			} else {
				img_check.setBackgroundResource(R.drawable.checkbox2);
				ischecked = true;
			}
		}
		
		if(v==this.textview_login){
			finish();
		}
		if(v==this.btn_finish){
		// Only the first field is checked for emptiness; a mismatch with the second clears both so
		// the user retypes them together.
		if(edit_password.getText().toString().equals("")){
			Toast t=Toast.makeText(RegisterStep2Activity.this, "请输入密码！", Toast.LENGTH_LONG);
			t.show();
		}else if(!edit_password.getText().toString().equals(edit_password2.getText().toString())){
			Toast t=Toast.makeText(RegisterStep2Activity.this, "两次输入的密码不一样，请重新输入！", Toast.LENGTH_LONG);
			t.show();
			edit_password.setText("");
			edit_password2.setText("");
		}else{
			//调用手机注册接口
			UserHandler uh=new UserHandler();
			// The password is hashed with MD5Method before being sent; the remaining arguments are
			// fixed as an empty string and "1".
			uh.Register(nickname, MD5Method.MD5(edit_password.getText().toString()), "", mobile, "1", new NetRequestCallBack(){
				@Override
				public void onRegister(int flag,RegisterInfo rigesterInfo){
					super.onRegister(flag, rigesterInfo);
					// rigesterInfo may be null, so both the log and the failure toast substitute
					// an empty string for its fields.
					Log.d("devuser", "flag=="+flag+"userid="+(rigesterInfo==null?"":rigesterInfo.getUserID()));
					// The dialog is assigned only after the request is issued, so the null check
					// covers a callback that arrives before that assignment.
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					if(flag==0){//注册成功
						Toast t=Toast.makeText(RegisterStep2Activity.this, "注册成功！", Toast.LENGTH_SHORT);
						t.show();
						Intent intent=new Intent(RegisterStep2Activity.this,XieYiActivity.class);
						startActivity(intent);
						// finish removes this step from the back stack after XieYiActivity starts.
						finish();
					}else{
						Toast t=Toast.makeText(RegisterStep2Activity.this, "注册失败！"+(rigesterInfo==null?"":rigesterInfo.getSyscauses()), Toast.LENGTH_SHORT);
						t.show();
					}
				}
			});
			// Indeterminate and cancelable; the empty listener means cancelling only closes the
			// dialog, while the request keeps running and its callback still handles the result.
			progressDialog=ProgressDialog.show(this, "提示", "正在获取数据，请稍等", true, true, new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			
		}
		}

	}
}
