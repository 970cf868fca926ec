package com.example.fuwubo;

import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Picks the user's area, first the province (opened from PersonalInfoActivity). For now an
 * empty screen; the choice is written later.
 */
public class AreaChooseProvinceActivity extends BaseActivity {

	/** The chosen area text; PersonalInfoActivity shows it on resume when not empty, then clears it. */
	public static String areaname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}
}
