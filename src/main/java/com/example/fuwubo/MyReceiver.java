/*
 * Reacts to a connectivity broadcast by checking whether any network is active. It sends what=3 to
 * TabMessageActivity.handler and shows a toast when none is active, and sends what=4 otherwise.
 */
package com.example.fuwubo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.welvelix.client.util.Out;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active.
		if (mNetworkInfo == null) {
			// TabMessageActivity.handler must be non-null by the time this broadcast arrives.
			Message msg = TabMessageActivity.handler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();

			Out.Toast2(context, "网络连接不可用，请稍后重试!");
		} else {
			Message msg = TabMessageActivity.handler.obtainMessage();
			msg.what = 4;
			msg.sendToTarget();

			if (wifi != null) {
				wifi.isConnected();
			}
		}

	}

}
