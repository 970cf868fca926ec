/*
 * Shows a screen with three tappable rows and opens a different screen for each. Two rows open the
 * same IntroduceOrGongnengActivity and differ only in the integer "type" extra, 1 or 2. The third
 * row opens FeedBackActivity. Analytics page tracking starts in onResume and ends in onPause under
 * one page name.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fuwubo.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户关于服务博的活动
 *
 */
public class AboutFuwuboActivity extends BaseActivity implements View.OnClickListener
{
	RelativeLayout rl_aboutfuwubo;
	RelativeLayout rl_gongneng;
	RelativeLayout rl_yjfk;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_aboutfuwubo);

		init();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("关于服务博");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("关于服务博");
		MobclickAgent.onPause(this);
	}

	private void init()
	{
		rl_aboutfuwubo = (RelativeLayout) findViewById(R.id.rl2);
		rl_aboutfuwubo.setOnClickListener(this);

		rl_gongneng = (RelativeLayout) findViewById(R.id.rl3);
		rl_gongneng.setOnClickListener(this);

		rl_yjfk = (RelativeLayout) findViewById(R.id.rl4);
		rl_yjfk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are matched by view identity against the fields set in init, so init must run
		// before any click can arrive.
		if (v == rl_aboutfuwubo)
		{// 关于服务博
			Intent i = new Intent();
			i.putExtra("type", 1);
			i.setClass(this, IntroduceOrGongnengActivity.class);
			startActivity(i);
		}
		if (v == rl_gongneng)
		{// 服务博功能
			Intent i = new Intent();
			i.putExtra("type", 2);
			i.setClass(this, IntroduceOrGongnengActivity.class);
			startActivity(i);
		}
		if (v == rl_yjfk)
		{// 意见反馈
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
		}
	}
}
