/*
 * Shows one service provider's details, fetched by the id and kind passed in the launching intent.
 * onCreate reads the extras, sends one request through UserHandler for either a personal or a
 * company provider, then shows a cancelable progress dialog. The response callback closes the
 * dialog and fills pairs of value and label TextViews, so one layout serves both kinds with
 * different labels. The full introduction is kept in nr, and tapping the introduction row passes
 * it to ShowDetailContentActivity.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CompanyProviderInfo;
import com.example.fuwubo.net.datastructure.PersonalProviderInfo;
import com.example.fuwubo.net.datastructure.ThreeAreaInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;

public class MerchantDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_goback;
	private RelativeLayout relative_more;
	/**
	 * Each text_N shows a value and text_NN shows its label; text_10 (email) has no label view.
	 */
	private TextView text_1,text_2,text_3,text_4,text_5,text_6,
	text_7,text_8,text_9,text_10,text_11,text_22,text_33,text_44,text_55,text_66,text_77,text_88,text_99;
	/**
	 * Provider id from the "pid" int extra; it is 0 when the extra is absent.
	 */
	int pid;
	private UserHandler uh;
	/**
	 * 1 selects the personal branch and any other value selects the company branch; it stays 0
	 * when the extra is missing or not numeric.
	 */
	int type;
	private RelativeLayout rl_email;
	ProgressDialog progressDialog;
	/**
	 * Full introduction text; it is null until a successful response arrives.
	 */
	String nr;

	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the visit is paired.
		MobclickAgent.onPageStart("商家详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商家详情");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_merchantdetails);
		init();
		Intent i = this.getIntent();
		// A null or non-numeric "type" throws here and is ignored, so type keeps 0 and the company
		// request is made.
		try {
			type = Integer.parseInt(i.getStringExtra("type"));
		} catch (Exception e) {
		}
		pid= i.getIntExtra("pid", 0);
		Log.d("wangying", "type=="+type);
		if(type==1){
			Log.d("wangying", "aaaaaaa");
			uh.GetPersonalInfo(pid+"", new NetRequestCallBack(){
				@Override
				public void onGetPersonalProviderInfo(
						int errorcode,
						PersonalProviderInfo personalproviderinfo) {
					super.onGetPersonalProviderInfo(
							errorcode,
							personalproviderinfo);
					// The dialog is assigned only after the request is sent, so it can still be
					// null if the callback runs first.
					if(null != progressDialog)
						progressDialog.cancel();
					if(errorcode==0){
						//商户名
						text_1.setText(personalproviderinfo.getName());
						text_11.setText("商户名:");
						//真实姓名
						text_2.setText(personalproviderinfo.getRealName());
						text_22.setText("真实姓名:");
						//行业
						text_3.setText(personalproviderinfo.getIndustryId1()+"."+personalproviderinfo.getIndustryId2()+"."+personalproviderinfo.getIndustryId3());
						text_33.setText("行业:");
						//职业
						text_4.setText(personalproviderinfo.getJob());
						text_44.setText("职业:");
						//所在城市
						SharedPreferences spf = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
						String area = spf.getString("areaname", "");
						text_5.setText(area);
						text_55.setText("城市:");
						//籍贯
						text_6.setText("正在查询");
						// An empty or non-numeric native province, city or district looks
						// nothing up and leaves the native place blank.
						try {
						uh.GetThreeAreaById(Integer.parseInt(personalproviderinfo.getNativeProvince()), 
								Integer.parseInt(personalproviderinfo.getNativeCity()), 
								Integer.parseInt(personalproviderinfo.getNativeDistrict()), new NetRequestCallBack(){
							@Override
							public void onGetThreeAreaById(int errorcode,
									ThreeAreaInfo threeareainfo) {
								super.onGetThreeAreaById(errorcode, threeareainfo);
								if(errorcode==0){
									//籍贯
									text_6.setText(threeareainfo.getProvince()+"."+threeareainfo.getDistrict());
								}
							}
						});
						} catch (NumberFormatException e) {
							text_6.setText("");
						}
						text_66.setText("籍贯:");
						//联系电话
						text_7.setText(personalproviderinfo.getTelephone());
						text_77.setText("联系电话:");
						//邮箱
						text_10.setText(personalproviderinfo.getEmail());
						//所在单位
						text_88.setText("所在单位:");
						text_8.setText(personalproviderinfo.getDanwei());
						//简介
						text_9.setText(personalproviderinfo.getIntroduce().substring(0, Math.min(5, personalproviderinfo.getIntroduce().length()))+"...");
						nr = personalproviderinfo.getIntroduce();
						text_99.setText("简介:");
						
					}
				}
			});
			// Indeterminate and cancelable; the empty listener means cancelling only hides the
			// dialog, and the callback still fills the views.
			progressDialog=ProgressDialog.show(MerchantDetailsActivity.this, "提示", "正在获取数据，请稍等",true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}else{
			Log.d("wangying", "bbbbb");
			uh.GetCompanyInfo(pid+"", new NetRequestCallBack(){
				@Override
				public void onGetCompanyProviderInfo(
						int errorcode,
						CompanyProviderInfo companyproviderinfo) {
					super.onGetCompanyProviderInfo(
							errorcode,
							companyproviderinfo);
					if(null != progressDialog)
						progressDialog.cancel();
					if(errorcode==0){
						text_1.setText(companyproviderinfo.getShortname());
						text_11.setText("公司简称:");
						text_2.setText(companyproviderinfo.getFull());
						text_22.setText("公司全称:");
						DateToUnixTimestamp dt=new DateToUnixTimestamp();
						// The date format is defined by DateToUnixTimestamp.TimeStamp2Date.
						String s=dt.TimeStamp2Date(companyproviderinfo.getSetUpTime());
						text_3.setText(s);
						text_33.setText("公司成立时间");
						// The nested concat calls give the same dotted form as the personal
						// branch: id1 + "." + id2 + "." + id3.
						text_4.setText(companyproviderinfo.getIndustryId1()+".".concat(companyproviderinfo.getIndustryId2()+".".concat(companyproviderinfo.getIndustryId3()+"")));
						text_44.setText("公司所属行业:");
						//所在城市
						SharedPreferences spf = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
						String area = spf.getString("areaname", "");
						text_5.setText(area);
						text_55.setText("公司所在城市:");
						
						// For companies text_6 shows the registration time, where personal
						// providers show their native place.
						String time=dt.TimeStamp2Date(companyproviderinfo.getCreatedTime());
						text_6.setText(time);
						text_66.setText("商户注册时间:");
						
						text_7.setText(companyproviderinfo.getTelephone());
						text_77.setText("联系电话:");
						
						text_10.setText(companyproviderinfo.getEmail());
						
						//网址
						text_88.setText("网址:");
						text_8.setText(companyproviderinfo.getSite());
						
						//简介
						text_9.setText(companyproviderinfo.getIntroduce().substring(0, Math.min(5, companyproviderinfo.getIntroduce().length()))+"...");
						nr = companyproviderinfo.getIntroduce();
						text_99.setText("简介:");
						
					}
				}
			});
			progressDialog=ProgressDialog.show(MerchantDetailsActivity.this, "提示", "正在获取数据，请稍等",true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
	}
	/**
	 * Must run after setContentView, so findViewById can find the views, and before any request,
	 * because the callbacks write to these fields and use uh.
	 */
	private void init() {
		uh=new UserHandler();
		btn_goback = (Button)findViewById(R.id.btn_merchantdetailactivity_goback);
		btn_goback.setOnClickListener(this);
		//简介
		relative_more = (RelativeLayout)findViewById(R.id.relativelayout_merchantdetailactivity_indrudoction);
		relative_more.setOnClickListener(this);
		text_1 = (TextView)findViewById(R.id.textview_merchantdetailactivity_shotname);
		text_11 = (TextView)findViewById(R.id.textview_merchantdetailactivity_shotname1);
		text_2 = (TextView)findViewById(R.id.textview_merchantdetailactivity_name);
		text_22 = (TextView)findViewById(R.id.textview_merchantdetailactivity_name1);
		text_3 = (TextView)findViewById(R.id.textview_merchantdetailactivity_companyindustry);
		text_33 = (TextView)findViewById(R.id.textview_merchantdetailactivity_companyindustry1);
		text_4 = (TextView)findViewById(R.id.textview_merchantdetailactivity_area);
		text_44 = (TextView)findViewById(R.id.textview_merchantdetailactivity_area1);
		// View ids do not match what they display (this one shows the city); go by the labels set
		// in onCreate.
		text_5 = (TextView)findViewById(R.id.textview_merchantdetailactivity_rigistertime);
		text_55 = (TextView)findViewById(R.id.textview_merchantdetailactivity_rigistertime1);
		text_6 = (TextView)findViewById(R.id.textview_merchantdetailactivity_telephone);
		text_66 = (TextView)findViewById(R.id.textview_merchantdetailactivity_telephone1);
		text_7 = (TextView)findViewById(R.id.textview_merchantdetailactivity_neturl);
		text_77 = (TextView)findViewById(R.id.textview_merchantdetailactivity_neturl1);
		text_8 = (TextView)findViewById(R.id.textview_merchantdetailactivity_buildtime);
		text_88 = (TextView)findViewById(R.id.textview_merchantdetailactivity_buildtime1);
		text_9 = (TextView)findViewById(R.id.textview_merchantdetailactivity_indrudoction);
		text_99 = (TextView)findViewById(R.id.textview_merchantdetailactivity_indrudoction1);
		text_10 = (TextView)findViewById(R.id.textview_merchantdetailactivity_email);
		rl_email = (RelativeLayout)findViewById(R.id.relativelayout_merchantdetailactivity_email);
	}
	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set in init.
		if(v == btn_goback){
			finish();
		}
		if(v== relative_more){
			Intent i = new Intent();
			// Sends the full introduction; it is null if the row is tapped before a successful
			// response.
			i.putExtra("content", nr);
			i.setClass(MerchantDetailsActivity.this, ShowDetailContentActivity.class);
			startActivity(i);
		}
	}
}
