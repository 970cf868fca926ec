package com.example.fuwubo;

import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Picks a city for the provider lists (ServiceProviderListActivity passes "cid",
 * ShowSearchListActivity "key"). For now an empty screen; the list is written later.
 */
public class CityListDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}
}
