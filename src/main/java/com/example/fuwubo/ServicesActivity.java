/*
 * Shows the service items of the user whose id is stored under "myuid" in the "fuwubo"
 * preferences, as a one-column list. onCreate sends the request through UserHandler and then opens
 * a cancelable progress dialog. The callback dismisses that dialog and, on flag 0, maps each
 * item's content under the key "name" into a SpecialAdapter bound to R.id.tx.
 */
package com.example.fuwubo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SpecialAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.SerViceContentInfo;
import com.example.fuwubo.net.datastructure.ServiceContentListInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务项目 界面
 * 
 */
public class ServicesActivity extends BaseActivity implements View.OnClickListener {

	Button btn_back;
	ListView list_view ;

	UserHandler uh;
	ProgressDialog progressDialog ;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的秘书服务项目"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}

	@Override 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的秘书服务项目");  // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_services);
		init();
		
		SharedPreferences sp = getSharedPreferences("fuwubo",Activity.MODE_PRIVATE);
		// A missing uid is sent as "".
		String myuid = sp.getString("myuid", "");
		uh.GetServiceContentList(myuid, new NetRequestCallBack(){
			@Override
			public void onGetServiceContentList(int flag,
					ServiceContentListInfo serviceContentListInfo) {
				super.onGetServiceContentList(flag, serviceContentListInfo);
				// The null check covers a reply that arrives before the dialog below has been
				// created.
				if(progressDialog != null){
					progressDialog.cancel() ;
				}
				
				// Any non-zero flag only closes the dialog; the list stays empty and no message is
				// shown.
				if(flag == 0){
					List<Map<String, Object>>  its =  new ArrayList<Map<String,Object>>();  
					
					for(int i=0;i<serviceContentListInfo.getData().size();i++){
						SerViceContentInfo serViceContentInfo = serviceContentListInfo.getData().get(i);
						Map<String, Object> map = new HashMap<String, Object>();  
					    map.put("name", serViceContentInfo.getContent());  
					    its.add(map);
					}
					
					SpecialAdapter sa = new SpecialAdapter(ServicesActivity.this,   
					         its,   
					         R.layout.listitem_servicesactity_services,   
					         new String[]{"name"},    
					         new int[]{R.id.tx});  
					  
					list_view.setAdapter(sa);
				}
			}		
		});
		
		// The dialog is cancelable with an empty listener, so cancelling it only hides the dialog;
		// the request still completes and fills the list.
		progressDialog = ProgressDialog.show(this, "提示", "正在获取数据，请稍等", true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_servicesactivity_back);
		btn_back.setOnClickListener(this);
		list_view = (ListView)findViewById(R.id.listview_servicesactivity_services) ;
		
		uh = new UserHandler();
	}

	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

	}

}
