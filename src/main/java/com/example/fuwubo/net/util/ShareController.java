package com.example.fuwubo.net.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the text to the apps installed on the device: a mail app for Email, any app that
 * takes plain text for the other types, through the system chooser.
 */
public class ShareController {

	public void share(Activity activity, ShareType type, String text) {
		Intent intent;
		if (type == ShareType.Email) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
