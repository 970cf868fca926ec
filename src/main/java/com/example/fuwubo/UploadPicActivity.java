/*
 * Opens no screen of its own: it registers with the application, starts SendMyFileActivity and
 * closes in the same onCreate call.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;

import com.example.fuwubo.app.BaseApplication;

/**
 * Picks a picture to send in a chat (FormClient passes "suid"): opens SendMyFileActivity, whose
 * file screens write the chosen route under the prefs key "clj" and finish, and finishes itself,
 * so the chat resumes and sends it.
 */
public class UploadPicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		startActivity(new Intent(this, SendMyFileActivity.class));
		// Finishing right after startActivity keeps this empty screen off the back stack, so
		// leaving the file screens returns straight to the chat.
		finish();
	}
}
