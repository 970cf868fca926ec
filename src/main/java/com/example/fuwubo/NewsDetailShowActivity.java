package com.example.fuwubo;

import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Shows one news or banner item (TabFindServiceActivity passes "url" and "flag"). For now only
 * the screen; the content is written later.
 */
public class NewsDetailShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_newsdetail);
	}
}
