/*
 * Base page that tracks whether the app has left the foreground. onResume sets the shared
 * BaseApplication.ishome flag to 0, and onStop sets it to 1 when isAppOnForeground finds no
 * foreground process for this package. The check scans the running process list that
 * ActivityManager reports.
 */
package com.example.fuwubo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.example.fuwubo.app.BaseApplication;
import com.welvelix.client.util.Out;

import java.util.List;

public class BaseActivity extends Activity {

	@Override
	protected void onStop() {
		super.onStop();
		Out.out("进入后台了1111");
		// onStop also runs when another page of the app covers this one, so the process check
		// tells leaving the app apart from switching pages.
		if (!isAppOnForeground()) {
			Out.out("进入后台了22222");
			BaseApplication.ishome = 1;
		}
	}

	/**
	 * 在onResume中去设置可见主页为0
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.ishome = 0;
	}

	/**
	 * 获取托管的app是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
