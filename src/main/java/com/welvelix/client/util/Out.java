package com.welvelix.client.util;

import android.content.Context;
import android.util.Log;

public class Out {
	private static final String TAG = "fuwubo";

	public static void out(String msg) {
		Log.i(TAG, msg);
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * The same short toast, called with a BroadcastReceiver's context (MyReceiver).
	 */
	public static void Toast2(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
