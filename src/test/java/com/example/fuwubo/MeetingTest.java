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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.XmppTool;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Meeting invitations: sent from the chat, answered in MeetManageActivity from the chat or the system messages. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	String me, other;
	Peer peer;
	SharedPreferences prefs;
	Handler tabHost;

	@Before
	public void setUp() throws Exception {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		me = newUser("我");
		other = newUser("对方");
		login(prefs, me);
		peer = new Peer(other);
		tabHost = badge(new ArrayList<int[]>());
	}

	@After
	public void tearDown() {
		TabHostActivity.handler = tabHost;
		peer.close();
		XmppTool.closeConnection();
	}

	/** The receiver's system messages, as the stand-in keeps them. */
	JSONArray sys(String id) throws Exception {
		return get("querySysMessage?receiverid=" + id).getJSONArray("data");
	}

	@Test
	public void inviteFromTheChatAndHearTheAnswer() throws Exception {
		FormClient chat = chat(other, 1).get();
		TextView invite = chat.findViewById(R.id.btn_chatacty_calltomeet);
		assertEquals("邀请见面", invite.getText().toString());
		invite.performClick();
		assertEquals("invite_ask", peer.next());
		assertTrue(waitFor(() -> invite.getVisibility() == View.INVISIBLE, 5000));
		JSONObject asked = sys(other).getJSONObject(0);
		assertEquals("1", asked.getString("isSys"));
		assertEquals(me, asked.getString("senderid"));

		// the peer's device agrees
		get("invitedOperation?senderid=" + other + "&receiverid=" + me + "&issys=2&chattxtid=" + asked.getString("txtId"));
		peer.send(me, "invite_ok");
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("对方同意与您见面"), 10000));
		assertEquals(0, rows(chat).getAdapter().getCount());
		assertEquals("2", sys(me).getJSONObject(0).getString("isSys"));
		assertEquals(0, sys(other).size());
	}

	@Test
	public void invitationInTheChatOpensMeetManageToAccept() throws Exception {
		chat(other, 0).get();
		get("invitedOperation?senderid=" + other + "&receiverid=" + me + "&issys=1&chattxtid=");
		String tid = sys(me).getJSONObject(0).getString("txtId");
		peer.send(me, "invite_ask");
		Intent meet = Host.started(10000);
		assertEquals(MeetManageActivity.class.getName(), meet.getComponent().getClassName());
		assertEquals(other, meet.getStringExtra("nid"));
		assertEquals(tid, meet.getStringExtra("tid"));
		assertEquals("对方", meet.getStringExtra("nc"));

		MeetManageActivity screen = Host.start(MeetManageActivity.class, meet);
		assertEquals("对方", text(screen.getWindow().getDecorView(), R.id.tv_meetmanage_name));
		screen.findViewById(R.id.btn_meetmanage_ok).performClick();
		assertEquals("invite_ok", peer.next());
		assertTrue(waitFor(screen::isFinishing, 5000));
		assertEquals("2", sys(other).getJSONObject(0).getString("isSys"));
		assertEquals(0, sys(me).size());
	}

	@Test
	public void invitationInTheSystemMessagesIsRefused() throws Exception {
		get("invitedOperation?senderid=" + other + "&receiverid=" + me + "&issys=1&chattxtid=");
		TabMessageActivity tab = Host.start(TabMessageActivity.class, null);
		assertTrue(waitFor(() -> "1".equals(((TextView) tab.findViewById(R.id.tx_tabmessageacty_sysmessagesnum)).getText().toString()), 5000));
		tab.findViewById(R.id.rl_systemmessage).performClick();
		Intent list = Host.started(5000);
		assertEquals(SystemMessageActivity.class.getName(), list.getComponent().getClassName());

		SystemMessageActivity screen = Host.start(SystemMessageActivity.class, list);
		ListView rows = screen.findViewById(R.id.listview_arealistacty_area);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("对方邀请了您见面..", text(row, R.id.text_usercommentlistitem_content));
		shadowOf(rows).performItemClick(0);
		Intent meet = Host.started(5000);
		assertEquals(1, meet.getIntExtra("flag", 0));
		assertEquals(other, meet.getStringExtra("nid"));
		assertTrue(prefs.getString("othericon", "").endsWith("/uploads/head/test_user1.jpg"));

		MeetManageActivity answer = Host.start(MeetManageActivity.class, meet);
		answer.findViewById(R.id.btn_meetmanage_no).performClick();
		assertEquals("invite_no", peer.next());
		assertTrue(waitFor(answer::isFinishing, 5000));
		assertEquals("3", sys(other).getJSONObject(0).getString("isSys"));
	}
}
