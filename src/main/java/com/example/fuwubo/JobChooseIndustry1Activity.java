package com.example.fuwubo;

import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Picks the user's industry, first level (opened from PersonalInfoActivity). For now an empty
 * screen; the choice is written later.
 */
public class JobChooseIndustry1Activity extends BaseActivity {

	/** The chosen industry text; PersonalInfoActivity shows it on resume when not empty, then clears it. */
	public static String areaname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}
}
