package com.example.fuwubo;

import static com.example.fuwubo.ChatTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.welvelix.client.FormClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The messages tab: conversations from the saved history, their names from the stand-in, the badge. */
@RunWith(RobolectricTestRunner.class)
public class TabMessageTest {

	SharedPreferences prefs;
	Handler tabHost;
	final List<int[]> badge = new ArrayList<int[]>();

	@Before
	public void setUp() throws Exception {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		prefs.edit().putString("myuid", newUser("我")).commit();
		tabHost = badge(badge);
	}

	@After
	public void tearDown() {
		TabHostActivity.handler = tabHost;
	}

	static String text(ListView list, int row, int id) {
		return ChatTest.text(list.getAdapter().getView(row, null, list), id);
	}

	static boolean unreadShown(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.rl_imguser).getVisibility() == View.VISIBLE;
	}

	@Test
	public void conversationsNewestFirstWithUnreadOpenTheirChat() throws Exception {
		// seed users 4 (张小明) and 2 (a provider, 李师傅家政服务)
		save("2", "早上好", 1, 0, 300);
		save("2", "你好", 0, 0, 200);
		save("4", "在吗", 1, 0, 100);
		save("4", "voice_3_AAAA", 1, 0, 10);
		ActivityController<TabMessageActivity> c = Robolectric.buildActivity(TabMessageActivity.class).setup();
		ListView list = c.get().findViewById(R.id.list_message);
		assertEquals(1, prefs.getInt("msgflag", 0));
		idle(100);
		assertEquals(2, badge.get(0)[0]);
		assertEquals(0, badge.get(0)[1]);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[语音]", text(list, 0, R.id.text_usercommentlistitem_content));
		assertEquals("2", text(list, 0, R.id.tx1));
		assertEquals("你好", text(list, 1, R.id.text_usercommentlistitem_content));
		assertEquals("1", text(list, 1, R.id.tx1));
		assertTrue(waitFor(() -> "李师傅家政服务".equals(text(list, 1, R.id.text_slistitem_username))
				&& "张小明".equals(text(list, 0, R.id.text_slistitem_username)), 5000));

		shadowOf(list).performItemClick(1);
		Intent chat = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("suid", 0));
		assertEquals("李师傅家政服务", chat.getStringExtra("nc"));
		assertEquals("http://www.provider.example//uploads/head/p2.jpg", prefs.getString("othericon", ""));
		c.pause().resume();
		assertTrue(unreadShown(list, 0));
		assertTrue(!unreadShown(list, 1));
	}
}
