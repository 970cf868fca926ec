package com.example.fuwubo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.datastructure.SystemMessageListInfo;

/**
 * Tab 0, the messages. For now only the screen and the static members that other classes use;
 * the conversation list is written later.
 */
public class TabMessageActivity extends BaseActivity {

	/**
	 * Receives message events from MessageService (what 1 new message, what 2 conversation
	 * removed), TabContactersActivity (what 2) and MyReceiver (what 3/4, network lost/back). It
	 * is made at class load on the main looper, so those threads can use it before any screen
	 * exists. The messages are not handled yet.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/** The system messages shown by SystemMessageActivity. */
	public static SystemMessageListInfo mySystemMessageListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_tabmessage);
	}
}
