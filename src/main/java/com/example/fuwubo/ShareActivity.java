/*
 * Shows a row of share targets as a window docked to the bottom of the screen and shares the
 * "text" intent extra through the one the user taps. initView binds five image views and makes
 * them clickable, then initViewAction gives each a listener. Each listener builds a new
 * ShareController, calls share with its own ShareType and the text, and closes the screen. finish
 * is overridden so each close reports result code 2 to the caller.
 */
package com.example.fuwubo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.fuwubo.net.util.ShareController;
import com.example.fuwubo.net.util.ShareType;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity extends BaseActivity
{
	/**
	 * Text to share, read once in onCreate and handed to every share call as it is, null included
	 * when the extra is absent.
	 */
	String text;

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("分享");
		MobclickAgent.onResume(ShareActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("分享");
		MobclickAgent.onPause(ShareActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_share);
		WindowManager m = getWindowManager();
		m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		getWindow().setAttributes(p); // 设置生效
		// Bottom gravity places the window at the lower edge of the screen, like a sheet rising
		// from below.
		getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐

		text = getIntent().getStringExtra("text");

		// Must run after setContentView, because it looks up its views in that layout.
		initView();

	}

	ImageView qqImageView, weiXinImageView, qZoneImageView, sinaWeiboImageView, tencentWeiboImageView, weixinFriendsImageView, emailImageView;

	/**
	 * initViewAction is called last because it attaches listeners to the fields assigned here.
	 */
	void initView()
	{
		qqImageView = (ImageView) findViewById(R.id.btn_share_qqhaoyou);
		weiXinImageView = (ImageView) findViewById(R.id.btn_share_weixinhaoyou);
		qZoneImageView = (ImageView) findViewById(R.id.btn_share_qqzero);
		sinaWeiboImageView = (ImageView) findViewById(R.id.btn_share_sinaweibo);
		emailImageView = (ImageView) findViewById(R.id.btn_share_message);
		qqImageView.setClickable(true);
		weiXinImageView.setClickable(true);
		qZoneImageView.setClickable(true);
		sinaWeiboImageView.setClickable(true);
		emailImageView.setClickable(true);
		initViewAction();
	}

	// 关闭时返回结果码2
	@Override
	public void finish()
	{
		// setResult must come before super.finish for the code to reach the caller; every share
		// click ends here, so each one returns 2 whatever the share call did.
		setResult(2);
		super.finish();
	}

	void initViewAction()
	{
		qqImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Each click builds its own controller, passes this activity as the context, and
				// the activity finishes as soon as share returns.
				ShareController shareController = new ShareController();
				shareController.share(ShareActivity.this, ShareType.QQ, text);
				finish();
			}
		});
		weiXinImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ShareController shareController = new ShareController();
				shareController.share(ShareActivity.this, ShareType.Weixin, text);
				finish();
			}
		});
		qZoneImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ShareController shareController = new ShareController();
				shareController.share(ShareActivity.this, ShareType.Qzone, text);
				finish();
			}
		});
		sinaWeiboImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ShareController shareController = new ShareController();
				shareController.share(ShareActivity.this, ShareType.SinaWeibo, text);
				finish();
			}
		});
		emailImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ShareController shareController = new ShareController();
				shareController.share(ShareActivity.this, ShareType.Email, text);
				finish();
			}
		});
	}

}
