package com.example.fuwubo.util;

import android.telephony.SmsManager;

import java.util.ArrayList;

public class SmsUseOut {

	/**
	 * Sends the content to the mobile number as a text message through the device. Long texts
	 * are split into several parts. Callers run it off the UI thread and catch any exception.
	 */
	public static void mdsmssend(String mobile, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> parts = smsManager.divideMessage(content);
		smsManager.sendMultipartTextMessage(mobile, null, parts, null, null);
	}
}
