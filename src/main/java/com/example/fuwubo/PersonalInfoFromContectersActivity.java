/*
 * Shows another user's profile and lets the viewer dial them, open a chat, or pick, crop and
 * upload an avatar image. onCreate reads the uid, uname and headurl extras, loads the avatar
 * asynchronously, and asks UserHandler for the profile; the callback fills the text views and uses
 * a placeholder for any missing or failing field. The image path runs onActivityResult →
 * startPhotoZoom → getImageToView → uploadImg, all through the one file at IMAGE_FILE_NAME. The
 * upload runs on a worker thread and posts every UI change back through hd. The single
 * progressDialog field is shared by the profile load and the upload.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.example.fuwubo.net.datastructure.UpdateimagiconInfo;
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.net.util.NetObjectExchange;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.example.fuwubo.util.DownLoad;
import com.example.fuwubo.util.FileConverter;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.Out;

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

/**
 * The activity is its own click listener, so init registers this on every row and button, and
 * onClick tells them apart by comparing view references.
 */
public class PersonalInfoFromContectersActivity extends BaseActivity implements View.OnClickListener{


	private  Button btn_fqlt;
	private  Button btn_bddh;
	private  Button btn_goback;//返回
	private RoundImageView img_usericon;

 	private RelativeLayout rl_usericon;
    private RelativeLayout rl_briefintroduction;//简介按钮
    private RelativeLayout rl_area;//所在地按钮
    private RelativeLayout rl_realname;//真实姓名
    private RelativeLayout rl_nickname;//昵称
    private RelativeLayout rl_birthday;//生日按钮
    private RelativeLayout rl_sex;//性别按钮
    private RelativeLayout rl_trade;//行业
    private TextView textview_briefintroduction;//简介
    private TextView textview_area;//地区
    private TextView textview_realname;//真实姓名
    private TextView textview_nickname;//昵称
    private TextView textview_birthday;//生日
    private TextView textview_sex;//性别
	private List<Map<String,Object>> its;
    public static String area;//地区
    /**
     * Created in init on the main thread, so runnables posted from the upload thread run on the UI
     * thread.
     */
    private Handler hd;
    
    
    private UserHandler uh;
    /**
     * Shared by the profile-load dialog and the upload dialog; each closing path checks for null
     * before dismissing.
     */
    private ProgressDialog progressDialog ;
    
    /* 用来标识请求照相功能的activity */    
    private  final int IMAGE_REQUEST_CODE = 0;  
    /**
     * These request codes are matched in onActivityResult; only RESULT_REQUEST_CODE is started in
     * this class, from startPhotoZoom.
     */
    private  final int CAMERA_REQUEST_CODE = 1;  
    private  final int RESULT_REQUEST_CODE = 2;  
    /**
     * The crop screen writes its output to this path, and getImageToView reads it and then
     * overwrites it with a re-encoded JPEG before uploading.
     */
    private  String IMAGE_FILE_NAME =Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "fuwuboicon"+ ".jpg";
    private TextView textview_trade;
	/**
	 * Stays null until the profile callback sets it; onClick's dial branch catches the resulting
	 * exception.
	 */
	private String telephone;  
    private String uid;
    private String userrank;
    private String uname;
    private String headurl;
    /**
     * Holds the full introduction for ShowDetailContentActivity, while the row shows only a
     * shortened preview.
     */
    private String nr;
	@Override
	public void onResume() {
		super.onResume();
	 MobclickAgent.onPageStart("联系人个人信息"); //统计一个页面
	    MobclickAgent.onResume(this); 
	  }
	@Override 
	public void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd("联系人个人信息"); 
		    MobclickAgent.onPause(this);
		  }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personalinfofromcontect);
        BaseApplication.getInstance().addActivity(this);
        Intent i = getIntent();
		init();
		uid = i.getStringExtra("uid");
		uname = i.getStringExtra("uname");
		headurl = i.getStringExtra("headurl");
		AsyncImageViewLoader as = new AsyncImageViewLoader();
		as.setViewImage(img_usericon, headurl);
		// Only flag 0 fills the fields; any other flag just closes the loading dialog.
		uh.QueryUserInfo(uid, new NetRequestCallBack(){
			public void onQueryUserInfo(int flag ,UserBaseInfo userBaseInfo) {
				super.onQueryUserInfo(flag ,userBaseInfo);
				 if(progressDialog != null)
					 progressDialog.cancel();
				if(flag==0){
					 telephone = userBaseInfo.getMobile();
					 Out.out("moble===" + telephone);

					  textview_nickname.setText(uname);
				try{
					// The server can send the text "null"; a null province throws on equals and
					// falls into the catch, which shows the same placeholder.
					if (userBaseInfo.getProvince().equals("null"))
					textview_area.setText("暂无登记");
					else
				     textview_area.setText(userBaseInfo.getProvince()+"."+userBaseInfo.getCity() +"."+ userBaseInfo.getDistrict());//现居地
				}catch(Exception  e){
					 textview_area.setText("暂无登记");
				}
				// Any conversion failure, including a null or malformed birthdate, shows the
				// placeholder through the catch.
				DateToUnixTimestamp dt = new DateToUnixTimestamp();
				try {
					textview_birthday.setText(dt.TimeStamp2Date(userBaseInfo.getBirthdate()));
				} catch (Exception e1) {
					 textview_birthday.setText("暂无登记");
				}
				try{
				// equals runs before the null test, so a null real name throws and reaches the
				// catch instead of the second condition.
				if (userBaseInfo.getRealName().equals("null")||userBaseInfo.getRealName()==null)
					textview_realname.setText("暂无登记");
					else
				textview_realname.setText(userBaseInfo.getRealName());
				}catch(Exception  e){
					textview_realname.setText("暂无登记");
				}
				try {
					// Maps -1 to hidden, 1 to male and 2 to female; any other code is shown as
					// received, and null shows the placeholder.
					String s = userBaseInfo.getGender();
					if(s.equals("-1"))
					  s="保密";
					else if (s.equals("1"))
						  s="男";
					else if(s.equals("2"))
						  s="女";
				
					textview_sex.setText(s);
				} catch (Exception e) {
					textview_sex.setText("暂无登记");
				}
				
				try{
					// Industry is shown as its two id values joined by a dot, not as names.
					if (userBaseInfo.getIndustryId1().equals("null"))
						textview_trade.setText("暂无登记");
						else
						textview_trade.setText(userBaseInfo.getIndustryId1() +"."+ userBaseInfo.getIndustryId2());
					}catch(Exception  e){
						textview_trade.setText("暂无登记");
					}
				try {
					// Shows at most six characters plus "...": a 10-character intro shows its
					// first 6 characters, and a 4-character intro shows all 4, both followed by
					// "...".
					if (userBaseInfo.getIntroduce().equals("null") || userBaseInfo.getIntroduce().length() == 0)
						textview_briefintroduction.setText("暂无简介..");
					else
						textview_briefintroduction.setText(userBaseInfo.getIntroduce().substring(0, Math.min(6, userBaseInfo.getIntroduce().length()))+"...");
				} catch (Exception e) {
					textview_briefintroduction.setText("暂无简介..");
					
				}
				// Stored even when null, in which case the detail screen receives a null "content"
				// extra.
				nr = userBaseInfo.getIntroduce();
	}
    }
		});

		
		   // The dialog can be cancelled, and its cancel listener does nothing, so cancelling only
		   // hides it; the query callback cancels it on completion.
		   progressDialog = ProgressDialog.show(this, "提示", "正在加载数据，请稍等",
					true, true,new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
						
						}
				
				});
				
	}
	/**
	 * Binds every row and button to this listener, and creates uh and hd; hd is bound to the
	 * calling UI thread.
	 */
	private  void init(){
		its = new ArrayList<Map<String,Object>>();
		
        btn_goback = (Button)findViewById(R.id.btn_personmalinfoactivity_goback);
        btn_goback.setOnClickListener(this);
        
        rl_area = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_area);
        rl_area.setOnClickListener(this);
        
        textview_area = (TextView) findViewById(R.id.textviewpersonalinfoactivity_area);
        
        rl_birthday = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_birthday);
        rl_birthday.setOnClickListener(this);
        textview_birthday = (TextView) findViewById(R.id.textviewpersonalinfoactivity_birthday);

        rl_briefintroduction = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_briefintroduction);
        rl_briefintroduction.setOnClickListener(this);
        textview_briefintroduction = (TextView) findViewById(R.id.textviewpersonalinfoactivity_briefintroduction);

        rl_nickname = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_nickname);
        rl_nickname.setOnClickListener(this);
        textview_nickname = (TextView) findViewById(R.id.textviewpersonalinfoactivity_nickname);

        rl_realname = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_realname);
        rl_realname.setOnClickListener(this);
        textview_realname = (TextView) findViewById(R.id.textviewpersonalinfoactivity_realname);

        rl_sex = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_sex);
        rl_sex.setOnClickListener(this);
        
        btn_bddh = (Button) findViewById(R.id.btn_bddh);
        btn_bddh.setOnClickListener(this);
        
        btn_fqlt = (Button) findViewById(R.id.btn_fqlt);
        btn_fqlt.setOnClickListener(this);
        
        textview_sex = (TextView) findViewById(R.id.textviewpersonalinfoactivity_sex);
        
        rl_trade = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_trade);
        rl_trade.setOnClickListener(this);
        textview_trade = (TextView) findViewById(R.id.textviewpersonalinfoactivity_trade);
        
        rl_usericon = (RelativeLayout) findViewById(R.id.relativelayout_personalinfoactivity_icon);
        rl_usericon.setOnClickListener(this);
        img_usericon = (RoundImageView) findViewById(R.id.imageview_personalinfoactivity_usericon2);
        uh = new UserHandler();
        hd = new Handler();
	}
	@Override
	public void onClick(View v) {
		if(v == btn_goback)
			this.finish();
		
		 if(v == rl_briefintroduction){//查看简介
				Intent i = new Intent();
				i.putExtra("content",nr);
				i.setClass(PersonalInfoFromContectersActivity.this,
						ShowDetailContentActivity.class);
				
				startActivity(i);
			}
			// A null telephone throws on length() and is caught, giving the same toast as a number
			// shorter than 5 characters.
			if(v == btn_bddh){//拨打电话
				try{
					Out.out("moble22222222222222===" + telephone);
				if(telephone.length()<5){
					Toast t = Toast.makeText(this, "目前无电话记录哦！",
							Toast.LENGTH_SHORT);
					t.show();
					return;
				}
				}catch(Exception e){
					Toast t = Toast.makeText(this, "目前无电话记录哦！",
							Toast.LENGTH_SHORT);
					t.show();
					return;
				}
				Intent intent = new Intent(); 
		        intent.setAction(Intent.ACTION_DIAL); 
		        // ACTION_DIAL only opens the dialer with the number filled in; the user still
		        // places the call.
		        intent.setData(Uri.parse("tel:"+telephone)); 
		        startActivity(intent);
			}
			// uid is sent as a string under "nickname" and as an int under "suid";
			// Integer.parseInt throws if uid is not a decimal integer.
			if(v == btn_fqlt){
				Intent i = new Intent();
				i.setClass(PersonalInfoFromContectersActivity.this,
						FormClient.class);
				i.putExtra("nc", uname);
				i.putExtra("nickname", uid+"");
				i.putExtra("suid", Integer.parseInt(uid));
				startActivity(i);
			}
		
	}
	/**
	 * Ignores cancelled results. The camera result goes to cropping, and the crop and gallery
	 * results are decoded and uploaded from the shared file.
	 */
	@Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {      
	    //结果码不等于取消时候  
	        if ( resultCode != RESULT_CANCELED) {  
	            switch (requestCode) {    
	                case IMAGE_REQUEST_CODE:
	                	// Posted through hd so the decode and upload start after this callback
	                	// returns.
	                	hd.post(new Runnable(){

	        	    		public void run() {
	        				File tempFile = new File(IMAGE_FILE_NAME);  
	            			getImageToView(Uri.fromFile(tempFile)); 
	        	    		}
	        			});
	                    
	                    break;  
	                case CAMERA_REQUEST_CODE://调用照相机返回图片文件  
	                    File tempFile = new File(IMAGE_FILE_NAME);  
	                    //裁剪照片  
	                    startPhotoZoom(Uri.fromFile(tempFile));  
	                    // The crop is started before this storage check, so the toast does not
	                    // stop it.
	                    if (!DownLoad.hasSdcard()){  
	                        Toast.makeText(PersonalInfoFromContectersActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();  
	                    }  
	                    break;    
	                case RESULT_REQUEST_CODE:   
	                    // The crop's output is read from IMAGE_FILE_NAME rather than from data;
	                    // data only has to be non-null for the upload to start.
	                    if(data != null){  
	                    	hd.post(new Runnable(){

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
	     * Decodes the image at uri, re-encodes it as a quality-100 JPEG into the fixed icon file,
	     * then hands that path to uploadImg.
	     */
	    private void getImageToView(Uri uri){  
	  	        Bitmap photo = null;
	  	        try {
					// An OutOfMemoryError leaves photo null, so the null check below handles it
					// with a failure toast.
					photo = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri)); 
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}catch(OutOfMemoryError e){
				}
	  	        // 图片无法解码（如内存不足）时不上传
	  	        if (photo == null) {
	  	        	Toast.makeText(this, "上传失败！请稍后重试", Toast.LENGTH_SHORT).show();
	  	        	return;
	  	        }
	  	           
	  	        // Creates the external storage root if it is missing before the file is opened.
	  	        File file0 = new File(Environment.getExternalStorageDirectory().getAbsolutePath());   
	  	        if(!  file0.exists()){
	  	           file0.mkdirs(); 
	  	        }
	  	        // This is the same path as IMAGE_FILE_NAME, so the cropped source file is replaced
	  	        // by its re-encoded copy.
	  	        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "fuwuboicon"+ ".jpg");   
	  	     
	  	        FileOutputStream fos;   
	  	        try {   
	  	            fos = new FileOutputStream(file);   
	  	            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	  	            // The whole JPEG is built in memory first and then written to the file in one
	  	            // call.
	  	            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
		            byte[] buffer = baos.toByteArray();   
	  	            try {   
	  	                fos.write(buffer);   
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
	  	        // uploadImg reads the file back from disk rather than using the bitmap.
	  	        uploadImg(file.getAbsolutePath());
	  	      
	  	             
	    }  
	
	/**
	 * Starts a worker thread that reads and uploads the file, then shows the progress dialog; the
	 * worker closes the dialog through hd on every outcome it reports.
	 */
	void uploadImg(String absolutePath){
		 final String sbs = absolutePath;
		 // 上传失败时关闭进度框并提示
		 final Runnable fail = new Runnable() {
			@Override
			public void run() {
				 if(progressDialog!=null)
					 progressDialog.dismiss();
				 Toast.makeText(PersonalInfoFromContectersActivity.this, "上传失败！请稍后重试", Toast.LENGTH_SHORT).show();
			}
		 };
		 Thread t = new Thread(new Runnable(){

				@Override
				public void run() {
	            	byte[] b = null;
				try {
					b = FileConverter.getFile(sbs);
				} catch (Exception e) {
					e.printStackTrace();
				}
	            	// A read failure leaves b null, so the fail action is posted and no request is
	            	// sent.
	            	if (b == null) {
	            		hd.post(fail);
	            		return;
	            	}
	            	// Base64.DEFAULT inserts line breaks every 76 characters; the form encoding
	            	// below escapes them along with the other reserved characters.
	            	String avatar =Base64.encodeToString(b, Base64.DEFAULT);
			        HttpClient httpclient = new DefaultHttpClient();
			        String uri = "http://api.upload.example:8080/WebRoot/service/uploadheadIcon?";
			        HttpPost httppost = new HttpPost(uri);
			        // Read timeout of 45 seconds (1000 × 45 ms).
			        HttpConnectionParams.setSoTimeout(httppost.getParams(), 1000*45);
				       final SharedPreferences sp = PersonalInfoFromContectersActivity.this.getSharedPreferences("fuwubo", MODE_PRIVATE);
			        String  userid = sp.getString("userid", "0");
			        List<NameValuePair> params = new ArrayList<NameValuePair>();
					 // The uploader's id is taken from BaseApplication.userId.
					 params.add(new BasicNameValuePair("userid", BaseApplication.userId));
					 params.add(new BasicNameValuePair("headIcon",avatar));
					 try {
							httppost.setEntity(new UrlEncodedFormEntity(params,
									"utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						
						}
					 HttpResponse response = null;
					
					 StringBuffer headerBuffer = new StringBuffer();
					 for (Header header : httppost.getAllHeaders()) {
					       headerBuffer.append("   ").append(header.getName()).append(":")
					         .append(header.getValue());
					    }
					
					 try {
							// On either exception the response stays null, and the parse below
							// then throws NullPointerException, which posts fail.
							response = httpclient.execute(httppost);
						} catch (ClientProtocolException e) {
							 e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					 try{
							// The response body is parsed as JSON into rescode and headIcon.
							UpdateimagiconInfo uc  = NetObjectExchange.jsonToUpdateimagiconInfo(EntityUtils
									.toString(response.getEntity()).toString());
						
					
							     final String code = uc.getRescode();
							      final String pt = uc.getHeadIcon();
							     // Rescode "0" means success: the icon URL (NetUrl.IMAGEURL
							     // followed by the returned path) is saved under "icon" in the
							     // "fuwubo" preferences.
							     if (code.equals("0")){
								 hd.post(new Runnable() {
									 
									@Override
									public void run() {
										 if(progressDialog!=null)
											 progressDialog.dismiss();
										  final SharedPreferences sp = PersonalInfoFromContectersActivity.this
													.getSharedPreferences("fuwubo", MODE_PRIVATE);
											SharedPreferences.Editor ed = sp.edit(); 
												 ed.putString("icon",NetUrl.IMAGEURL+ pt);
												 ed.commit();
												 
											
									        		
										 Toast t = Toast.makeText(PersonalInfoFromContectersActivity.this, "上传成功！",
													Toast.LENGTH_SHORT);
											t.show();
									}
								});
								}else{
									// Any non-zero rescode closes the dialog and shows a failure
									// toast.
									hd.post(new Runnable() {
										 
										@Override
										public void run() {
											 if(progressDialog!=null)
												 progressDialog.dismiss();
											 Toast t = Toast.makeText(PersonalInfoFromContectersActivity.this, "上传失败！"+"+"+"msg",
														Toast.LENGTH_SHORT);
												t.show();
												 
										}
									});
								}
							     }catch (ParseException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
										hd.post(fail);
									} catch (NullPointerException e) {
										// 请求失败时 response 为空
										hd.post(fail);
									}

				}});
		      t.start();
		
		     // Shown after the thread starts; the worker's dismiss calls are posted through hd, so
		     // they run after this show.
		     progressDialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍等",
					true, true,new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
					}});
	}   
	  /**
	   * Opens the system crop screen for uri, asking for a 1:1 crop scaled to 130×130 JPEG and
	   * written back to the same uri.
	   */
	  public void startPhotoZoom(Uri uri) {    
	        Intent intent = new Intent("com.android.camera.action.CROP");    
	        intent.setDataAndType(uri, "image/*");    
	        // crop为true是设置在开启的intent中设置显示的view可以剪裁    
	        intent.putExtra("crop", "true");    
	      
	        // 裁剪框的比例，1：1    
	        intent.putExtra("scale", true);   
	        intent.putExtra("scaleUpIfNeeded", true);  
	        intent.putExtra("output", uri);
	        intent.putExtra("aspectX", 1);    
	        intent.putExtra("aspectY", 1);    
	        // 裁剪后输出图片的尺寸大小    
	        intent.putExtra("outputX", 130);    
	        intent.putExtra("outputY", 130);   
	      
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
	        // With return-data false no bitmap comes back in the result Intent, which is why the
	        // RESULT_REQUEST_CODE branch reads the file instead.
	        intent.putExtra("return-data", false); 
	        // The result arrives in onActivityResult under RESULT_REQUEST_CODE.
	        startActivityForResult(intent, RESULT_REQUEST_CODE);  
	    }   
}
