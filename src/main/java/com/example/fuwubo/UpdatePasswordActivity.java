/*
 * Changes the user's password. onClick checks the three fields, hashes the old and new passwords
 * with MD5Method, and sends them through UserHandler.ModifyPassword. A progress dialog stays up
 * until the callback cancels it, and the callback then shows a toast and closes the screen on
 * success or reports the cause on failure.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ModifyPassword;
import com.example.fuwubo.util.MD5Method;
import com.umeng.analytics.MobclickAgent;

public class UpdatePasswordActivity extends BaseActivity  implements View.OnClickListener{
    Button btn_back;
    Button btn_ok;
    EditText edit_old;
    EditText edit_repeatnew;
    EditText edit_new;
    UserHandler uh;
    ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_updatepassword);
		init();
	}
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(this);
	}
	 public void onPause() 
	 {
	     super.onPause();
	     MobclickAgent.onPageEnd("修改密码");
	     MobclickAgent.onPause(this);
	 }
	private void init()
	{
		btn_back=(Button)findViewById(R.id.btnupdatepasswordacty_back);
		btn_back.setOnClickListener(this);
		btn_ok=(Button)findViewById(R.id.btn_updatepasswordacty_ok);
		btn_ok.setOnClickListener(this);
		edit_new=(EditText)findViewById(R.id.edit_upadepasswordacty_newpsw);
		edit_old=(EditText)findViewById(R.id.edit_upadepasswordacty_oldpsw);
		edit_repeatnew=(EditText)findViewById(R.id.edit_upadepasswordacty_repeatnewpsw);
		
		uh=new UserHandler();
	}
	public void onClick(View v) {
		if(v==btn_back)
		{
			finish();
		}
		if(v==btn_ok)
		{
			String newpassword=edit_new.getText().toString();
			String oldpassword=edit_old.getText().toString();
			String newrepsw=edit_repeatnew.getText().toString();
			// If any field is empty, a toast asks for all fields and nothing is sent.
			if(newpassword.equals("")||oldpassword.equals("")||newrepsw.equals(""))
			{
				Toast t=Toast.makeText(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				t.show();
			}
			else
			{
				// On a mismatch only the two new-password fields are cleared and the old password
				// is kept.
				if(!newpassword.equals(newrepsw))
				{
					Toast t=Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT);
					t.show();
					edit_new.setText("");
					edit_repeatnew.setText("");
				}
				else
				{
					SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					// The request is keyed by the "myuid" preference, which is a different key
					// from the "userid" that TabMySecretaryActivity shows.
					String myuid=sp.getString("myuid", "");
					uh.ModifyPassword(myuid,  MD5Method.MD5(oldpassword), MD5Method.MD5(newpassword), new NetRequestCallBack(){
						@Override
						public void onModifyPassword(int flag, ModifyPassword modifyPassword) {
					
							super.onModifyPassword(flag, modifyPassword);
							// The null check covers a callback that runs while progressDialog is
							// still unset.
							if(progressDialog!=null)
								progressDialog.cancel();
							// A flag of 0 means success: the screen shows a toast and finishes.
							// Any other flag is treated as a failure.
							if(flag==0)
							{
								Toast t=Toast.makeText(UpdatePasswordActivity.this,"修改成功!", Toast.LENGTH_SHORT);
								t.show();
								UpdatePasswordActivity.this.finish();
							}
							else
							{
								// The server's cause is appended only when a response object came
								// back, so a null response gives just the plain failure text.
								Toast t=Toast.makeText(UpdatePasswordActivity.this,"修改失败!"+(modifyPassword==null?"":modifyPassword.getSyscauses()) , Toast.LENGTH_SHORT);
								t.show();
							}
							
						}
						
					});
					// The dialog is cancelable and its cancel listener is empty, so cancelling
					// only hides it. The request keeps going, and its callback still shows the
					// toast and can finish the screen.
					progressDialog=ProgressDialog.show(this, "提示","正在提交，请稍等..",true, true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							
						}
					});
				}
			}
		}
	}

}
