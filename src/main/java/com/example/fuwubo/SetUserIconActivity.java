package com.example.fuwubo;

import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Lets a user with the default avatar pick one (MessageService opens it after login). For now only
 * the screen; the picking is written later.
 */
public class SetUserIconActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personalicon);
	}
}
