/*
 * Shows the signed-in user's profile and lets them edit it. onCreate fills the rows from the
 * "fuwubo" preferences and a QueryUserInfo request. onResume picks up values that child screens
 * leave in static fields or preferences, then clears them so each shows only once. onClick opens
 * those child screens, toggles two in-layout overlays (avatar source and gender) and sends gender
 * updates. The avatar flows from the camera or the album into one fixed JPEG file, through
 * cropping, then getImageToView and uploadImg; the returned icon URL is saved under "icon", which
 * onResume loads. One progressDialog field is shared: each request shows it after firing, and the
 * request's callback cancels whichever dialog is current.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageViewLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.UpdateimagiconInfo;
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.net.util.NetObjectExchange;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.example.fuwubo.util.DownLoad;
import com.example.fuwubo.util.FileConverter;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

//设置个人信息Activity
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Uses the same page name as onResume, so the analytics page session opened there is closed
	 * here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的秘书个人信息");
		MobclickAgent.onPause(this);
	}

	/**
	 * The gender, photo-source and cancel buttons sit inside the two overlay panels; every button
	 * uses this activity as its listener and is told apart in onClick by reference.
	 */
	private Button btn_goback, btn_canclesex, btn_man, btn_woman, btn_photograph,
			btn_getpicfromalbum, btn_cancle;// 设置界面返回上一级的按钮，设置界面取消性别对话框的按钮
	/**
	 * rl_dialogicon and rl_dialogsex are the overlay panels, hidden in init; their visibility is
	 * the state onClick uses to decide which taps to accept.
	 */
	private RelativeLayout rl_area, rl_birthday, rl_briefintroduction,
			rl_nickname, rl_realname, rl_sex, rl_trade, rl_usericon,
			rl_dialogicon, rl_dialogsex;// 地区,生日，简介，昵称，真实姓名，性别，行业,头像,选择头像对话框,选择性别对话框
	private RoundImageView img_usericon;// 显示用户头像图片
	private TextView textview_area, textview_birthday, textview_briefintroduction,
			textview_nickname, textview_realname, textview_sex, textview_trade;// 输入用户所属地区，输入用户生日,输入用户简介，输入用户昵称,输入用户真实姓名，显示用户性别，显示用户所属行业
	private List<Map<String, Object>> its;
	/**
	 * Created on the main thread in init; the upload thread and onActivityResult post UI work
	 * through it so that work runs on the main thread.
	 */
	private Handler hd;
	/**
	 * These three codes tell apart the results of the album picker with crop, the camera capture,
	 * and the crop of a camera photo.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	/**
	 * One fixed file serves as camera output, album crop output, crop output and re-encoded upload
	 * source, so each new pick overwrites the previous one.
	 */
	private String IMAGE_FILE_NAME = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "fuwuboicon" + ".jpg";
	/**
	 * Each ProgressDialog.show replaces this reference, so a callback always dismisses the most
	 * recently shown dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null until the query succeeds, so tapping the introduction row earlier passes a null
	 * extra.
	 */
	private String nr;// 传递个人简介的详细信息
	private UserHandler uh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);
		// init must run before anything below, because uh and all the views are assigned there.
		BaseApplication.getInstance().addActivity(this);
		init();
		// If the static id still holds the default "0", it is reloaded from the "userid"
		// preference; it stays "0" if nothing was ever saved.
		if (BaseApplication.userId.equals("0")) {
			BaseApplication.userId = this.getSharedPreferences("fuwubo",Context.MODE_PRIVATE).getString("userid", "0");
		}
		// The cached icon URL is shown right away, without waiting for the query.
		String headicon = this.getSharedPreferences("fuwubo",Context.MODE_PRIVATE).getString("icon", "");
		AsyncImageViewLoader as = new AsyncImageViewLoader();
		as.setViewImage(img_usericon, headicon);
		// The answer arrives through the onQueryUserInfo override; flag 0 means success, and any
		// other flag only closes the dialog, leaving the layout's default texts.
		uh.QueryUserInfo(BaseApplication.userId, new NetRequestCallBack() {
			// 查询用户信息成功回调
			public void onQueryUserInfo(int flag, UserBaseInfo userBaseInfo) {
				super.onQueryUserInfo(flag, userBaseInfo);
				// The dialog is shown only after this request is started, so the null check covers
				// a callback that arrives before it exists.
				if (progressDialog != null) {// 提示结束
					progressDialog.cancel();
				}
				if (flag == 0) {
					SharedPreferences sp = PersonalInfoActivity.this
							.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					// The info id is kept because the gender updates in onClick read it back from
					// preferences; commit writes synchronously.
					ed.putString("infoid", userBaseInfo.getInfoId());
					ed.commit();
					// The nickname comes from the "uname" preference, not from the server result.
					String username = sp.getString("uname", "");
					textview_nickname.setText(username);
					try {
						// The server marks a missing field with the literal text "null"; any
						// exception, such as a null province, also falls back to the placeholder,
						// otherwise parts show as A.B.C.
						if (userBaseInfo.getProvince().equals("null")) {
							textview_area.setText("暂无登记");
						} else {
							textview_area.setText(userBaseInfo.getProvince()
									+ "." + userBaseInfo.getCity() + "."
									+ userBaseInfo.getDistrict());
						}
					} catch (Exception e) {
						textview_area.setText("暂无登记");
					}

					DateToUnixTimestamp dt = new DateToUnixTimestamp();
					try {
						// Any failure while converting the birth timestamp shows the placeholder
						// instead.
						String sr = dt.TimeStamp2Date(userBaseInfo
								.getBirthdate());
						textview_birthday.setText(sr);
					} catch (Exception e) {
						textview_birthday.setText("暂无登记");
					}

					try {
						// equals runs first, so a null name throws there and the catch supplies
						// the placeholder.
						if (userBaseInfo.getRealName().equals("null")
								|| userBaseInfo.getRealName() == null) {
							textview_realname.setText("暂无登记");
						} else {
							textview_realname.setText(userBaseInfo
									.getRealName());
						}
					} catch (Exception e) {
						textview_realname.setText("暂无登记");
					}
					// Codes -1, 1 and 2 map to the secret, male and female labels; other codes are
					// shown as received, and a null code throws in equals and becomes the
					// placeholder.
					String sex = userBaseInfo.getGender();
					try {
						if (sex.equals("-1")) {
							sex = "保密";
						} else if (sex.equals("1")) {
							sex = "男";
						} else if (sex.equals("2")) {
							sex = "女";
						}
					} catch (Exception e) {
						sex = "暂无登记";
					}
					textview_sex.setText(sex);

					try {
						// The two industry ids are shown joined by a dot, for example 3.12.
						if (userBaseInfo.getIndustryId1().equals("null")) {
							textview_trade.setText("暂无登记");
						} else {
							textview_trade.setText(userBaseInfo
									.getIndustryId1()
									+ "."
									+ userBaseInfo.getIndustryId2());
						}
					} catch (Exception e) {
						textview_trade.setText("暂无登记");
					}

					try {
						// The preview is the first six characters plus an ellipsis, so "abcdefgh"
						// shows as "abcdef..."; a null text or one shorter than six characters
						// makes substring throw, and the fallback text shows.
						textview_briefintroduction
								.setText(userBaseInfo.getIntroduce().substring(
										0, 6)
										+ "...");
					} catch (Exception e) {
						textview_briefintroduction.setText("暂无简介..");
					}
					// The full text is kept even when the preview failed, and is passed to the
					// detail screen from onClick.
					nr = userBaseInfo.getIntroduce();// 传递过去给另一个activity的详细个人信息简介
				}
			}
		});
		// The dialog can be cancelled, but the empty listener does not stop the request, so the
		// callback still fills the views later.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载数据，请稍等", true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	// 组件初始化
	private void init() {
		its = new ArrayList<Map<String, Object>>();
		// Every clickable row and button registers this activity; onClick compares the clicked
		// view with these fields.
		btn_goback = (Button) findViewById(R.id.btn_personmalinfoactivity_goback);
		btn_goback.setOnClickListener(PersonalInfoActivity.this);
		rl_area = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_area);
		rl_area.setOnClickListener(PersonalInfoActivity.this);
		textview_area = (TextView) findViewById(R.id.textviewpersonalinfoactivity_area);
		rl_birthday = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_birthday);
		rl_birthday.setOnClickListener(PersonalInfoActivity.this);
		textview_birthday = (TextView) findViewById(R.id.textviewpersonalinfoactivity_birthday);
		rl_briefintroduction = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_briefintroduction);
		rl_briefintroduction.setOnClickListener(PersonalInfoActivity.this);
		textview_briefintroduction = (TextView) findViewById(R.id.textviewpersonalinfoactivity_briefintroduction);
		rl_nickname = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_nickname);
		rl_nickname.setOnClickListener(PersonalInfoActivity.this);
		textview_nickname = (TextView) findViewById(R.id.textviewpersonalinfoactivity_nickname);
		rl_realname = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_realname);
		rl_realname.setOnClickListener(PersonalInfoActivity.this);
		textview_realname = (TextView) findViewById(R.id.textviewpersonalinfoactivity_realname);
		rl_sex = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_sex);
		rl_sex.setOnClickListener(PersonalInfoActivity.this);
		textview_sex = (TextView) findViewById(R.id.textviewpersonalinfoactivity_sex);
		rl_trade = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_trade);
		rl_trade.setOnClickListener(PersonalInfoActivity.this);
		textview_trade = (TextView) findViewById(R.id.textviewpersonalinfoactivity_trade);
		rl_usericon = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_icon);
		rl_usericon.setOnClickListener(PersonalInfoActivity.this);
		img_usericon = (RoundImageView) findViewById(R.id.imageview_personalinfoactivity_usericon2);
		rl_dialogicon = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_dialog);
		// Both overlays start hidden; onClick lets only one of them be open at a time.
		rl_dialogicon.setVisibility(View.GONE);
		rl_dialogsex = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_sex_dialog);
		rl_dialogsex.setVisibility(View.GONE);
		btn_man = (Button) findViewById(R.id.btn_personalinfoactivity_man);
		btn_man.setOnClickListener(PersonalInfoActivity.this);
		btn_woman = (Button) findViewById(R.id.btn_personalinfoactivity_woman);
		btn_woman.setOnClickListener(PersonalInfoActivity.this);
		btn_canclesex = (Button) findViewById(R.id.btn_personalinfoactivity_sexcancle);
		btn_canclesex.setOnClickListener(PersonalInfoActivity.this);
		btn_cancle = (Button) findViewById(R.id.btn_personalinfoactivity_cancle);
		btn_cancle.setOnClickListener(PersonalInfoActivity.this);
		btn_getpicfromalbum = (Button) findViewById(R.id.btn_personalinfoactivity_getpicfromalbum);
		btn_getpicfromalbum.setOnClickListener(PersonalInfoActivity.this);
		btn_photograph = (Button) findViewById(R.id.btn_personalinfoactivity_photograph);
		btn_photograph.setOnClickListener(PersonalInfoActivity.this);
		// uh and hd must exist before onCreate starts the query and before any result is posted.
		uh = new UserHandler();
		hd = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的秘书个人信息");
		MobclickAgent.onResume(this);
		// Reloading the icon on every resume is how a successful upload, which only writes the
		// "icon" preference, becomes visible on screen.
		SharedPreferences sp = this.getSharedPreferences("fuwubo",Context.MODE_PRIVATE);
		String path = sp.getString("icon", "");
		AsyncImageViewLoader as = new AsyncImageViewLoader();
		as.setViewImage(img_usericon, path);
		// The loaded path is also copied into the application-wide static field.
		BaseApplication.usericon = path;
		try {
			// The industry chooser leaves its result in a static field; it is shown once and then
			// cleared, and a null field throws and is ignored.
			if (JobChooseIndustry1Activity.industryname.length()>0) {
				textview_trade.setText(JobChooseIndustry1Activity.industryname);
				JobChooseIndustry1Activity.industryname = "";
			}
		} catch (Exception e) {

		}
		
		//从地区页面返回显示数据
		try {
			// The area chooser hands back its result the same way: it is shown once and then
			// cleared.
			if (AreaChooseProvinceActivity.areaname.length()>0) {
				textview_area.setText(AreaChooseProvinceActivity.areaname);
				AreaChooseProvinceActivity.areaname = "";
			}
		} catch (Exception e) {

		}
		
		// 从设置真实姓名页面返回显示数据
		try {
			// SetRealNameActivity fills name or nickname depending on the "etype" it was started
			// with.
			if (SetRealNameActivity.name.length() > 0) {
				textview_realname.setText(SetRealNameActivity.name);
				SetRealNameActivity.name = "";
			}
		} catch (Exception e) {

		}
		
		try {
			// The nickname is also written to "uname", so onCreate shows it the next time this
			// screen opens.
			if (SetRealNameActivity.nickname.length() > 0) {
				textview_nickname.setText(SetRealNameActivity.nickname);
				SharedPreferences.Editor nicknameEd = sp.edit();
				nicknameEd.putString("uname", SetRealNameActivity.nickname);
				nicknameEd.commit();
				SetRealNameActivity.nickname = "";
			}
		} catch (Exception e) {

		}
		//从设置生日页面返回显示用户生日
		try {
			// The date screen stores a timestamp string under "birthday"; after it is shown, the
			// key is reset to empty so later resumes skip it.
			String birthday = sp.getString("birthday","");
			if(birthday.length() > 0){
				DateToUnixTimestamp dt = new DateToUnixTimestamp();
				String sr = dt.TimeStamp2Date(birthday);
				textview_birthday.setText(sr);
				SharedPreferences.Editor ed = sp.edit();
				
				ed.putString("birthday","");
				ed.commit();
			}
			
		}catch(Exception e) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// Independent if blocks dispatch every click; a click matches at most one field, so only
		// one block acts.
		if (v == btn_photograph) {
			// Without a storage card, the overlay closes and nothing launches; otherwise the
			// camera writes the full-size photo into IMAGE_FILE_NAME.
			rl_dialogicon.setVisibility(View.GONE);
			Intent intentFromCapture = new Intent();
			// 判断存储卡是否可用，存储照片文件
			if (DownLoad.hasSdcard()) {
				rl_dialogicon.setVisibility(View.GONE);
				intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(IMAGE_FILE_NAME)));
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			}
		}
		if (v == btn_getpicfromalbum) {
			try {
				rl_dialogicon.setVisibility(View.GONE);
				// The picker is asked to crop to a 1:1, 480 by 480 JPEG written to the shared
				// file, returning no bitmap; a failure, such as no picker being present, is only
				// logged.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
			    intent.setType("image/*");  
			    intent.putExtra("crop", "true");  
			    // aspectX aspectY 是宽高的比例  
			    intent.putExtra("aspectX", 1);  
			    intent.putExtra("aspectY", 1);  
			    // outputX,outputY 是剪裁图片的宽高
			    intent.putExtra("outputX", 480);  
			    intent.putExtra("outputY", 480);  
			    intent.putExtra("scale", true);  
			    intent.putExtra("return-data", false);  
			    File tempFile = new File(IMAGE_FILE_NAME);  
			    // uri地址 输出  
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));  
			    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式  
			    // 启用人脸识别  
			    intent.putExtra("noFaceDetection", false);  
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if(v == rl_briefintroduction){
			Intent i =new Intent();
			// The full introduction saved by the query is passed on, not the shortened preview.
			i.putExtra("content", nr);
			i.setClass(PersonalInfoActivity.this, ShowDetailContentActivity.class);
			startActivity(i);
		}
		
		if(v ==rl_trade){
			Intent i = new Intent();
			i.setClass(PersonalInfoActivity.this, JobChooseIndustry1Activity.class);
			startActivity(i);
		}
		
		// Gender is saved by sending only the gender argument ("1" here, "2" for woman) with every
		// other field empty; the info id comes from preferences and is empty if the query never
		// succeeded.
		if(v == btn_man){
			SharedPreferences sp = this.getSharedPreferences("fuwubo",Context.MODE_PRIVATE);
			String infoid = sp.getString("infoid", "");
			uh.AddOrUpdateUserBaseInfo(BaseApplication.userId, infoid, "", "", "", "", "", "", "", "1", "", new NetRequestCallBack() {
				// 保存修改用户个人信息成功回调
				public void onChangeUserBaseInfo(int flag,
						JustGetCodeInfo justGetCodeInfo) {
					super.onChangeUserBaseInfo(flag, justGetCodeInfo);
					if (progressDialog != null) {// 进度条关闭
						progressDialog.cancel();
					}
					// On success, the label is updated locally without querying again; on failure,
					// the server's cause is shown, and a null result object throws, which shows
					// the generic busy message.
					if (flag == 0) {
						textview_sex.setText("男");
						rl_dialogsex.setVisibility(View.GONE);
					} else {
						rl_dialogsex.setVisibility(View.GONE);
						try {
							Toast t = Toast.makeText(PersonalInfoActivity.this,
									"修改失败!" + justGetCodeInfo.getSyscauses(),
									Toast.LENGTH_SHORT);
							t.show();
						} catch (Exception e) {
							Toast t = Toast.makeText(PersonalInfoActivity.this,
									"服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT);
							t.show();
						}
					}
				}
			});
			// The dialog is shown after the request starts, as in onCreate.
			progressDialog = ProgressDialog.show(this, "提示", "正在提交数据，请稍等..",
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}
		
		// Same flow as the man button, but sends gender code "2" and shows the female label.
		if(v == btn_woman){
			SharedPreferences sp = this.getSharedPreferences("fuwubo",Context.MODE_PRIVATE);
			String infoid = sp.getString("infoid", "");
			uh.AddOrUpdateUserBaseInfo(BaseApplication.userId, infoid, "", "", "", "", "", "", "", "2", "", new NetRequestCallBack() {
				// 保存修改用户个人信息成功回调
				public void onChangeUserBaseInfo(int flag,
						JustGetCodeInfo justGetCodeInfo) {
					super.onChangeUserBaseInfo(flag, justGetCodeInfo);
					if (progressDialog != null) {// 进度条关闭
						progressDialog.cancel();
					}
					if (flag == 0) {
						textview_sex.setText("女");
						rl_dialogsex.setVisibility(View.GONE);
					} else {
						rl_dialogsex.setVisibility(View.GONE);
						try {
							Toast t = Toast.makeText(PersonalInfoActivity.this,
									"修改失败!" + justGetCodeInfo.getSyscauses(),
									Toast.LENGTH_SHORT);
							t.show();
						} catch (Exception e) {
							Toast t = Toast.makeText(PersonalInfoActivity.this,
									"服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT);
							t.show();
						}
					}
				}
			});
			progressDialog = ProgressDialog.show(this, "提示", "正在提交数据，请稍等..",
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}
		
		// Real name and nickname share one editor screen, told apart by the "etype" extra; the
		// edited value comes back through the static fields read in onResume.
		if(v == rl_realname){
			Intent i = new Intent();
			i.putExtra("etype", "realname");
			i.setClass(PersonalInfoActivity.this, SetRealNameActivity.class);
			startActivity(i);
		}
		
		if(v == rl_nickname){
			Intent i = new Intent();
			i.putExtra("etype", "nickname");
			i.setClass(PersonalInfoActivity.this, SetRealNameActivity.class);
			startActivity(i);
		}
		
		if(v == rl_area){
			Intent i = new Intent();
			i.setClass(PersonalInfoActivity.this, AreaChooseProvinceActivity.class);
			startActivity(i);
		}
		if(v == rl_birthday){
			Intent i = new Intent();
			i.setClass(PersonalInfoActivity.this, DialogDateActivity.class);
			startActivity(i);
		}
		// The avatar overlay opens only while the gender overlay is hidden, and the reverse holds
		// below, so the two never show together.
		if (v == rl_usericon && rl_dialogsex.getVisibility() == View.GONE) {
			rl_dialogicon.setVisibility(View.VISIBLE);
		}
		if (v == btn_cancle) {
			rl_dialogicon.setVisibility(View.GONE);
		}
		if (v == rl_sex && rl_dialogicon.getVisibility() == View.GONE) {
			rl_dialogsex.setVisibility(View.VISIBLE);
		}
		if (v == btn_canclesex) {
			rl_dialogsex.setVisibility(View.GONE);
		}
		// Back closes the screen only when neither overlay is open; otherwise the tap is ignored.
		if (v == btn_goback && rl_dialogsex.getVisibility() == View.GONE
				&& rl_dialogicon.getVisibility() == View.GONE) {// 返回上一页
			finish();
		}
	}

	// //////////////////上传图片代码
	/**
	 * 结果处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 未取消时处理结果
		if (resultCode != RESULT_CANCELED) {
			// Only results other than cancel are handled; a cancelled camera or picker leaves the
			// shared file untouched.
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				// The picker already cropped into the shared file; posting delays decoding until
				// this callback has returned, while staying on the main thread.
				hd.post(new Runnable() {
					@Override
					public void run() {
						File tempFile = new File(IMAGE_FILE_NAME);
						getImageToView(Uri.fromFile(tempFile));
					}
				});

				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				
				// The camera wrote the full photo; it goes to the crop screen, which writes its
				// 130 by 130 output back to the same file and answers with RESULT_REQUEST_CODE.
				File tempFile = new File(IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
				if (!DownLoad.hasSdcard()) {
					Toast.makeText(PersonalInfoActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

				break;
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				// The cropped image is read from the shared file, not from data; data only has to
				// be non-null for the upload to start.
				if (data != null) {
					hd.post(new Runnable() {
						@Override
						public void run() {
							File tempFile = new File(IMAGE_FILE_NAME);
							getImageToView(Uri.fromFile(tempFile));
						}
					});
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取图片，压缩写入SD卡中的文件后上传
	 * 
	 * @param uri
	 */
	private void getImageToView(Uri uri) {
		Bitmap photo = null;
		try {
			// A missing file or an out-of-memory decode returns early, so no upload starts.
			photo = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}catch(java.lang.OutOfMemoryError e){
			e.printStackTrace();
			return;
		}
		File dir = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// This is the same path as IMAGE_FILE_NAME, so the decoded image is re-encoded over its
		// own source file.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "fuwuboicon" + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 gives the largest JPEG, and the whole image is held in memory before it
			// is written.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将图片压缩到流中
			byte[] buffer = baos.toByteArray();// 拿到流数据
			try {
				// Write, flush and close failures are only logged; the upload below still runs on
				// whatever the file holds.
				fos.write(buffer);// 写入sd卡中
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The upload always starts once decoding has succeeded, whether or not the write worked.
		uploadImg(file.getAbsolutePath());
	}

	/**
	 * Network work runs on a new thread; every UI change goes back through hd, and fail is shared
	 * by the read-failure and no-response paths.
	 */
	void uploadImg(final String sbs) {
		// 上传失败时关闭进度框并提示
		final Runnable fail = new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(PersonalInfoActivity.this, "上传失败！请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		};
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] b = null;
				try {
					// A read exception leaves b null, which posts fail and ends the thread.
					b = FileConverter.getFile(sbs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (b == null) {
					hd.post(fail);
					return;
				}
				// DEFAULT mode inserts line breaks, and the text is about four thirds of the byte
				// size, so 30,000 bytes become roughly 40,000 characters before form encoding.
				String avatar = Base64.encodeToString(b, Base64.DEFAULT);
				HttpClient httpclient = new DefaultHttpClient();// 第一步，创建HttpClient对象
				String uri = "http://api.upload.example:8080/WebRoot/service/uploadheadIcon?";
				HttpPost httppost = new HttpPost(uri); // second, create HttpPost
				// The read timeout is 45,000 milliseconds, set on this request's parameters.
				HttpConnectionParams
						.setSoTimeout(httppost.getParams(), 45 * 1000);

				SharedPreferences sp = PersonalInfoActivity.this
						.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
				// The static user id is overwritten with the stored one, or "0" if none was saved.
				String uid = sp.getString("userid", "0");
				BaseApplication.userId = uid;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid",
						BaseApplication.userId));
				params.add(new BasicNameValuePair("headIcon", avatar));

				try {
					// If UTF-8 were refused, the request would go out with no form body.
					httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}

				// 拼接请求头信息
				Header[] headers = httppost.getAllHeaders();
				String headerBuffer = "";
				for (Header header : headers) {
					headerBuffer += "   " + header.getName() + ":"
							+ header.getValue();
				}

				HttpResponse response = null;
				try {
					// Either exception leaves response null; the next block then throws
					// NullPointerException, which posts fail.
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					final UpdateimagiconInfo uc = NetObjectExchange
							.jsonToUpdateimagiconInfo(EntityUtils.toString(response.getEntity()).toString());
					String code = uc.getRescode();
					final String pt = uc.getHeadIcon();
					// Only rescode "0" counts as success; the returned relative path, prefixed
					// with NetUrl.IMAGEURL, is saved under "icon", and the image view refreshes on
					// the next onResume.
					if (code.equals("0")) {
						hd.post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								SharedPreferences sp = PersonalInfoActivity.this
										.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								ed.putString("icon", NetUrl.IMAGEURL
										+ pt);
								ed.commit();
								Toast t = Toast.makeText(
										PersonalInfoActivity.this, "上传成功！",
										Toast.LENGTH_SHORT);
								t.show();
							}
						});
					} else {
						hd.post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Toast t = Toast.makeText(
										PersonalInfoActivity.this, "上传失败！请稍后重试",
										Toast.LENGTH_SHORT);
								t.show();
							}
						});

					}
				} catch (ParseException e) {
					// Parse and I/O errors in the response are only logged; unlike the null case,
					// they post no message.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// 没有回复时提示须在主线程中显示
					hd.post(fail);
				}
			}
		});
		// The thread starts before the dialog is shown, but its results are posted to the main
		// thread, so they run after this method has assigned progressDialog.
		t.start();
		progressDialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍等", true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The input and output URI are the same file, so the crop overwrites the camera photo; its
		// output is 130 by 130, smaller than the album crop's 480 by 480.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 裁剪后的格式
		// With no returned bitmap, onActivityResult must read the result from the shared file.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

}
