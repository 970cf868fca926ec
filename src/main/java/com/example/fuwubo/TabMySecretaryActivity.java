/*
 * Shows the signed-in user's profile tab from the "fuwubo" shared preferences and routes its
 * buttons to other screens. onCreate registers the activity with BaseApplication, binds views in
 * init, then fills in the ID, name, avatar and rank badge. onResume runs on every return to the
 * tab: it logs analytics, rewrites two preference flags and reloads the name and avatar. The
 * stored rankid drives the badge, whether the user-info row opens PersonalInfoActivity, and which
 * share text is sent. onClick matches the clicked view by identity, and the back key sends the app
 * to the home screen instead of finishing.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.ui.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.XmppTool;

public class TabMySecretaryActivity extends BaseActivity implements View.OnClickListener{
	private TextView text_rank;
	private TextView text_name;
	private TextView text_id;
	private ImageView img_jt;
	private ImageView img_rank;
	private Button btn_serviceinfo;
	private Button btn_aboutus;
	private Button btn_securitycenter;
	/**
	 * Row that opens PersonalInfoActivity, but onClick only does so when rankid is "0", "3" or
	 * "4".
	 */
	private RelativeLayout relativelayout_userinfo;
	private Button btn_share;
	RoundImageView rimg;
	private Button btn_myfavorite;
	private Button btn_exit;
	private Button btn_mycomment;
	/**
	 * Layout row that onCreate hides for rank "0".
	 */
	private RelativeLayout rl;
	
	  public void onPause() 
	  {
          super.onPause();
          MobclickAgent.onPageEnd("首页消息模块");
          MobclickAgent.onPause(this);
      }
	protected void onResume()
	{
		// The analytics page start is logged before super.onResume, while onPause ends the page
		// after super.onPause.
		MobclickAgent.onPageStart("首页消息模块");
		super.onResume();
		MobclickAgent.onResume(this);
		SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		// commit writes synchronously, so msgflag is stored before any other code reads it.
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("msgflag",5);
		ed.commit();
		BaseApplication.ishome=0;
		try
		{
			String headicon=sp.getString("icon","");
			String nick=sp.getString("nickname", "");
			String nick2=sp.getString("uname", "");
			// An empty "uname" falls back to "nickname", so this overwrites whatever onCreate put
			// in text_name whenever uname is set.
			if(nick2.equals("")){
			text_name.setText(nick);
			}else{
				text_name.setText(nick2);
			}
			// Reuses the shared static BitmapUtils when BitmapFragment has set it; otherwise each
			// resume builds a new instance for this activity.
			BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;
	        if(bitmapUtils == null) {
	            bitmapUtils = new BitmapUtils(TabMySecretaryActivity.this);
	        }
	        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
            // Caps decoded bitmaps at the screen size, so a large avatar is scaled down before it
            // is shown.
            bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(TabMySecretaryActivity.this));
            // Both overrides only delegate to the default callback, so loading behaves as
            // DefaultBitmapLoadCallBack does.
            BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                    super.onLoadStarted(container, uri, config);
                }

                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    super.onLoadCompleted(container, uri, bitmap, config, from);
                }
            };
            bitmapUtils.configMemoryCacheEnabled(true);
            // The avatar goes into rimg a second time here, after the AsyncImageLoader load
            // started in onCreate, and this copy is refreshed on every resume.
            bitmapUtils.display(rimg, headicon, bigPicDisplayConfig, callback);
            
		}catch(Exception e)
		{};
	}
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
	        // Back launches the home screen as a new task and returns true, so this activity stays
	        // alive instead of finishing. All other keys go to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        BaseApplication.ishome=1;
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        startActivity(intent);
	        } else {
	        return super.onKeyDown(keyCode, event);
	        }
	        return true;
	    }
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysecretary);
		// Registers this activity so that the exit dialog's BaseApplication.exit call can reach
		// it.
		BaseApplication.getInstance().addActivity(this);
		// init must run before the preference values below are applied, because it binds every
		// view they write to.
		init();
		SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		String headicon=sp.getString("icon","");
		String nick=sp.getString("nickname", "");
		String uid=sp.getString("userid", "");
		AsyncImageLoader as=new AsyncImageLoader();
		as.loadDrawable(headicon, new AsyncImageLoader.ImageCallback() {
			
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The drawable is used only when it is non-null and has a positive intrinsic
				// width, so a failed or empty load leaves the current image.
				if(imageDrawable!=null)
				{
					int w=imageDrawable.getIntrinsicWidth();
					if(w>0)
						rimg.setImageDrawable(imageDrawable);
				}
			}
		});
		text_id.setText(uid);
		text_name.setText(nick);
		
		String rankid=sp.getString("rankid", "");
		// Rank "0" hides rl and shows personalflag2. Ranks "1" and "2" hide the arrow, because
		// their user-info row does not open anything. Any other value, such as "3" or "4", keeps
		// the layout's defaults.
		if(rankid.equals("0"))
		{
			text_rank.setText("普通用户");
			rl.setVisibility(View.GONE);
			img_rank.setBackgroundResource(R.drawable.personalflag2);
		}
		else if(rankid.equals("1"))
		{
			text_rank.setText("个人认证");
			img_rank.setBackgroundResource(R.drawable.personalflag);
			img_jt.setVisibility(View.INVISIBLE);
		}
		else if(rankid.equals("2"))
		{
			text_rank.setText("企业认证");
			img_rank.setBackgroundResource(R.drawable.companyflag);
			img_jt.setVisibility(View.INVISIBLE);
		}

		
	}

	private void init()
	{
		// Looks up every view once. Clickable views all report to this activity's onClick, which
		// tells them apart by reference.
		rl=(RelativeLayout)findViewById(R.id.r_1);
		img_rank=(ImageView)findViewById(R.id.iamgeview_mysecretrayactivity_userflag);
		text_rank=(TextView)findViewById(R.id.textview_msecretaryactivity_rank);
		text_name=(TextView)findViewById(R.id.textview_myscretaryactivity_username);
		text_id=(TextView)findViewById(R.id.textview_msecretaryactivity_id);
		relativelayout_userinfo=(RelativeLayout)findViewById(R.id.relativelayout_userinfo);
		relativelayout_userinfo.setOnClickListener(this);
		btn_serviceinfo=(Button)findViewById(R.id.btn_mysecretaryactivity_servicesinfo);
		btn_serviceinfo.setOnClickListener(this);
		btn_aboutus=(Button)findViewById(R.id.btn_mysecretaryactivity_aboutus);
		btn_aboutus.setOnClickListener(this);
		btn_share=(Button)findViewById(R.id.btn_mysecretaryactivity_share);
		btn_share.setOnClickListener(this);
		btn_securitycenter=(Button)findViewById(R.id.btn_mysecretaryactivity_securitycenter);
		btn_securitycenter.setOnClickListener(this);
		btn_myfavorite=(Button)findViewById(R.id.btn_mysecretaryactivity_favorites);
		btn_myfavorite.setOnClickListener(this);
		
		img_jt=(ImageView)findViewById(R.id.imageview_mysecretaryactivity_jt);
		rimg=(RoundImageView)findViewById(R.id.imageview_mysecretaryactivity_icon);
		
		btn_exit=(Button)findViewById(R.id.btn_mysecretaryactivity_exit);
		btn_exit.setOnClickListener(this);
		
		btn_mycomment=(Button)findViewById(R.id.btn_mysecretaryactivity_mycomment);
		btn_mycomment.setOnClickListener(this);
		
	}
	public void onClick(View v) {
		if(v==relativelayout_userinfo)
		{
			SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
			String rankid=sp.getString("rankid", "");
			
			// For example, rankid "1" or "2" makes this tap do nothing.
			if(rankid.equals("0")||rankid.equals("3")||rankid.equals("4"))
			{
				Intent i=new Intent();
				i.setClass(this, PersonalInfoActivity.class);
				startActivity(i);
			}
		}
		if(v==btn_serviceinfo)
		{
			Intent i=new Intent();
			i.setClass(this, ServiceInfoActivity.class);
			startActivity(i);
		}
		if(v==btn_aboutus)
		{
			Intent i=new Intent();
			i.setClass(this, AboutFuwuboActivity.class);
			startActivity(i);
		}
		if(v==btn_securitycenter)
		{
			Intent i=new Intent();
			i.setClass(this, SecurityCenterActivity.class);
			startActivity(i);
		}
		if(v==btn_myfavorite)
		{
			Intent i=new Intent();
			i.setClass(this, UserFavoriteActivity.class);
			startActivity(i);
		}
		if(v==btn_mycomment)
		{
			Intent i=new Intent();
			i.setClass(this, MyCommentActivity.class);
			startActivity(i);
		}
		if(v==btn_exit)
		{
			new AlertDialog.Builder(this)
			.setTitle("确认退出")
			.setMessage("退出后将不能再收到联系人消息")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				//添加确定按钮
				public void onClick(DialogInterface dialog, int which) {
					// A failure while closing the XMPP connection is ignored, so the application
					// exit still runs.
					try{
						// 确定按钮事件后处理逻辑代码
						XmppTool.closeConnection();
					}catch(Exception e){}
					BaseApplication.getInstance().exit();
				}
			})
			.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
				//添加取消按钮
				public void onClick(DialogInterface dialog,int which) {
					return;
				}
			})
			.show();
		}
		if(v==btn_share)
		{
			Intent intent=new Intent(this,ShareActivity.class);	
			SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
			String rankid=sp.getString("rankid", "");
			// Any rankid other than "0", "3" or "4" gets the service-provider message. Those three
			// get the customer message.
			if(!rankid.equals("0")&&!rankid.equals("3")&&!rankid.equals("4"))
			{
				intent.putExtra("text",
						"朋友们，我现在是服务博商务平台的服务商，服务博汇聚法律、会计、软件设计开发等商业，欢迎大家下载服务博APP找我咨询。");
			}else{
				intent.putExtra("text","朋友们，我在服务博商务平台上，成功的解决了我的商务难题，服务博服务博汇聚法律、会计、软件设计开发等商业精英，有需求下载服务博APP，能找你想要的服务。");
			}
			// Request code 2 is unused, because onActivityResult only passes the result to super.
			startActivityForResult(intent, 2);
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
