/*
 * Shows the signed-in provider's base profile, either as a person or as a company, chosen by the
 * stored rank id. onCreate looks up the views first and then starts the profile request; the
 * callback fills the text views and starts more lookups that turn numeric area ids into names. The
 * company path reuses the personal layout's views and rewrites their labels to match. uHandler and
 * dateToUnixTimestamp are created in getInfo before any request, because the bind methods use
 * both.
 */
package com.example.fuwubo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CompanyProviderInfo;
import com.example.fuwubo.net.datastructure.PersonalProviderInfo;
import com.example.fuwubo.net.datastructure.ThreeAreaInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

public class ServiceBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_back;
	/**
	 * uHandler makes the profile request and the later area lookups inside the bind methods. It
	 * stays null until getInfo runs.
	 */
	private UserHandler uh,uHandler;
	private ProgressDialog progressDialog;
	private TextView text_nickname, text_realname, text_phonenum, text_email,
			text_company, text_industry, text_city, text_hometown, text_job,
			tx1, tx2, tx4, tx5, tx6, tx7, tx8, tx9, tx10;

	/**
	 * Formats the company's setup and creation timestamps. It is created in getInfo before any
	 * request, so it is ready when bindDataOfCompany runs.
	 */
	private DateToUnixTimestamp dateToUnixTimestamp;

	/**
	 * Pairs with onPause to mark this page's start and end for MobclickAgent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务商基本信息"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务商基本信息");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_servicebaseinfo);
		// init has to run before getInfo, because the profile callbacks write into the views that
		// init finds.
		init();
		getInfo();

	}

	/**
	 * Reads the rank id and user id saved under "fuwubo" and requests the matching kind of
	 * profile. If no rank id is saved, the default "" matches neither group, so nothing is
	 * requested and the layout keeps its default text.
	 */
	private void getInfo() {
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Activity.MODE_PRIVATE);
		final String rankid = sp.getString("rankid", "");
		final String myuid = sp.getString("myuid", "");

		dateToUnixTimestamp = new DateToUnixTimestamp();
		uHandler = new UserHandler();

		// Ranks 1, 5 and 6 load a personal profile. Ranks 2, 7 and 8 load a company profile. Any
		// other rank loads nothing.
		if(rankid.equals("1") || rankid.equals("5") || rankid.equals("6")){
			uHandler.GetPersonalInfo(myuid,new NetRequestCallBack(){

				@Override
				public void onGetPersonalProviderInfo(int flag,
						PersonalProviderInfo perpersonalProviderInfo) {
					super.onGetPersonalProviderInfo(flag, perpersonalProviderInfo);
					// Any exception while binding, such as a null profile, is shown to the user as
					// a network problem.
					try{
						bindDataOfPersonal(perpersonalProviderInfo);
					}
					catch(Exception e){
						Out.Toast(ServiceBaseInfoActivity.this, "您的网络出了点问题，请检查网络设置！");
					}

				}
 
			});
		}
		else if(rankid.equals("2") || rankid.equals("7") || rankid.equals("8")){
			uHandler.GetCompanyInfo(myuid,new NetRequestCallBack(){

				@Override
				public void onGetCompanyProviderInfo(int flag,
						CompanyProviderInfo companyProviderInfo) {
					super.onGetCompanyProviderInfo(flag, companyProviderInfo);
					// As for a personal profile, a failed request is reported as a network problem.
					try{
						bindDataOfCompany(companyProviderInfo);
					}
					catch(Exception e){
						Out.Toast(ServiceBaseInfoActivity.this, "您的网络出了点问题，请检查网络设置！");
					}
				}

			});
		}
		
	}

	/**
	 * Fills the shared views with company data and relabels each one. For example, text_phonenum
	 * holds the company city, text_email the telephone and text_city the email.
	 */
	protected void bindDataOfCompany(CompanyProviderInfo companyProviderInfo) {
		tx1.setText("公司简称");
		text_nickname.setText(companyProviderInfo.getShortname() );
		tx2.setText("公司全称");
		text_realname.setText(companyProviderInfo.getFull());
		tx4.setText("公司所在城市");
		// The area arrives later and is shown as "province.city.district". An empty or
		// non-numeric province, city or district looks nothing up and leaves it blank.
		try{
		uHandler.GetThreeAreaById(Integer.parseInt(companyProviderInfo.getProvince()),
				Integer.parseInt(companyProviderInfo.getCity()),
				Integer.parseInt(companyProviderInfo.getDistrict()), new NetRequestCallBack(){

					@Override
					public void onGetThreeAreaById(int flag,
							ThreeAreaInfo threeAreaInfo) {
						super.onGetThreeAreaById(flag, threeAreaInfo);
						text_phonenum.setText(threeAreaInfo.getProvince()+ "." +threeAreaInfo.getCity()+ "."
								+threeAreaInfo.getDistrict());
					}
					
				});			
		}catch(NumberFormatException e){
		}
		tx5.setText("联系电话");
		text_email.setText(companyProviderInfo.getTelephone());
		tx6.setText("企业ID管理员姓名");
		text_company.setText(companyProviderInfo.getMerchant());
		tx7.setText("公司成立时间");
		// The setup and creation times are stored as Unix timestamps and are converted to readable
		// dates before display.
		String setupTime = dateToUnixTimestamp.TimeStamp2Date(companyProviderInfo.getSetUpTime());
		text_industry.setText(setupTime);
		tx8.setText("商户注册时间");
		String createdTime = dateToUnixTimestamp.TimeStamp2Date(companyProviderInfo.getCreatedTime());
		text_job.setText(createdTime);
		tx9.setText("邮箱");
		text_city.setText(companyProviderInfo.getEmail());
		tx10.setText("网址");
		text_hometown.setText(companyProviderInfo.getSite());
	}

	/**
	 * Fills the views directly with personal data. The labels set in the company path are not used
	 * here, so the layout's own labels stay.
	 */
	protected void bindDataOfPersonal(
			PersonalProviderInfo personalProviderInfo) {
		text_nickname.setText(personalProviderInfo.getName());
		// A visibility value ending in "1" (for example "1") adds "(可见)" after the real name. Any
		// other value, including "", adds "(不可见)".
		if(personalProviderInfo.getRealNameAccess().endsWith("1")){
			text_realname.setText(personalProviderInfo.getRealName()+"(可见)");
		}else{
			text_realname.setText(personalProviderInfo.getRealName()+"(不可见)");
		}
		text_phonenum.setText(personalProviderInfo.getTelephone());
		text_email.setText(personalProviderInfo.getEmail());
		text_company.setText(personalProviderInfo.getDanwei());
		text_industry.setText(personalProviderInfo.getIndustryId3());		
		text_job.setText(personalProviderInfo.getJob());

		// The current location goes to text_city as "province.city.district". An empty or
		// non-numeric part looks nothing up, here and for the native place.
		try{
		uHandler.GetThreeAreaById(Integer.parseInt(personalProviderInfo.getProvince()),
				Integer.parseInt(personalProviderInfo.getCity()),
				Integer.parseInt(personalProviderInfo.getDistrict()), new NetRequestCallBack(){

					@Override
					public void onGetThreeAreaById(int flag,
							ThreeAreaInfo threeAreaInfo) {
						super.onGetThreeAreaById(flag, threeAreaInfo);
						text_city.setText(threeAreaInfo.getProvince()+ "." +threeAreaInfo.getCity()+ "."
								+threeAreaInfo.getDistrict());
					}
					
				});	
		}catch(NumberFormatException e){
		}
		
		// Does the same area lookup for the native place, and the result goes to text_hometown.
		try{
		uHandler.GetThreeAreaById(Integer.parseInt(personalProviderInfo.getNativeProvince()),
				Integer.parseInt(personalProviderInfo.getNativeCity()),
				Integer.parseInt(personalProviderInfo.getNativeDistrict()), new NetRequestCallBack(){

					@Override
					public void onGetThreeAreaById(int flag,
							ThreeAreaInfo threeAreaInfo) {
						super.onGetThreeAreaById(flag, threeAreaInfo);
						text_hometown.setText(threeAreaInfo.getProvince()+ "." +threeAreaInfo.getDistrict());
					}
					
				});		
		}catch(NumberFormatException e){
		}
		
	}

	/**
	 * Finds every view that the bind methods fill and sets this activity as the back button's
	 * listener.
	 */
	private void init() {
		uh = new UserHandler();
		btn_back = (Button) findViewById(R.id.btn_serviceinfoactivity_back);
		btn_back.setOnClickListener(this);
		text_city = (TextView) findViewById(R.id.textview_serviceinfoactivity_city);
		text_company = (TextView) findViewById(R.id.textview_serviceinfoactivity_commplant);
		text_email = (TextView) findViewById(R.id.textview_serviceinfoactivity_email);
		text_hometown = (TextView) findViewById(R.id.textview_serviceinfoactivity_hometown);
		text_industry = (TextView) findViewById(R.id.textview_serviceinfoactivity_industry);
		text_job = (TextView) findViewById(R.id.textview_serviceinfoactivity_job);
		text_nickname = (TextView) findViewById(R.id.textview_serviceinfoactivity_nickname);
		text_phonenum = (TextView) findViewById(R.id.textview_serviceinfoactivity_phonenum);
		text_realname = (TextView) findViewById(R.id.textview_serviceinfoactivity_name);
		tx1 = (TextView) findViewById(R.id.tx1);
		tx2 = (TextView) findViewById(R.id.tx2);
		tx4 = (TextView) findViewById(R.id.tx4);
		tx5 = (TextView) findViewById(R.id.tx5);
		tx6 = (TextView) findViewById(R.id.tx6);
		tx7 = (TextView) findViewById(R.id.tx7);
		tx8 = (TextView) findViewById(R.id.tx8);
		tx9 = (TextView) findViewById(R.id.tx9);
		tx10 = (TextView) findViewById(R.id.tx10);
	}

	/**
	 * Only the back button is registered, so a click closes the page.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

	}

}
