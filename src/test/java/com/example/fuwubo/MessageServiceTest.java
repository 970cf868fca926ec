/*
 * Runs MessageService against a live chat server and checks what it leaves behind. setUp gets two
 * user ids from newUser and has a Peer for the second one send a message before the service
 * starts. It then writes the login preferences, starts the service, and waits until XmppTool's
 * shared connection is authenticated and has a chat listener. Each test drives the peer, or a
 * second connection, and reads the results: saved messages, the message list, the badge entries,
 * vibration, notifications, toasts and started screens. tearDown resets the static state the
 * service and screens share, so every test begins from the same point.
 */
package com.example.fuwubo;

import static com.example.fuwubo.ChatTest.*;
import static com.example.fuwubo.TabMessageTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.ListView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.util.MD5Method;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.XmppTool;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** In the background: MessageService (started as login does) and MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	String me, other;
	Peer peer;
	SharedPreferences prefs;
	Handler tabHost;
	/**
	 * Filled through the handler that badge(...) returns. The tests read its last entry as an int
	 * pair and its size as the number of badge updates.
	 */
	final List<int[]> badge = new ArrayList<int[]>();

	@Before
	public void setUp() throws Exception {
		// tearDown puts this handler back into TabHostActivity.handler.
		tabHost = badge(badge);
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		me = newUser("我");
		other = newUser("对方");
		peer = new Peer(other);
		peer.send(me, "离线消息");
		// what the login screens leave behind before they start the service
		prefs.edit().putString("myuid", me).putString("userid", me).putString("password", MD5Method.MD5(PASSWORD)).commit();
		BaseApplication.userId = me;
		// Closed first, so that getConnection in the wait below refers to the connection this
		// service start logs in with.
		XmppTool.closeConnection();
		Robolectric.buildService(MessageService.class).create().startCommand(0, 7);
		// Both conditions are needed: a connection that is authenticated but has no chat listener
		// yet could miss the message sent above.
		assertTrue(waitFor(() -> XmppTool.getConnection().isAuthenticated()
				&& !XmppTool.getConnection().getChatManager().getChatListeners().isEmpty(), 10000));
		// the screen it then starts (TabHostActivity) is account's
		while (shadowOf(Host.device()).getNextStartedActivity() != null) {
		}
	}

	@After
	public void tearDown() {
		TabHostActivity.handler = tabHost;
		TabHostActivity.ct = null;
		BaseApplication.ishome = 0;
		BaseApplication.deletelist.clear();
		peer.close();
		XmppTool.closeConnection();
	}

	@Test
	public void incomingMessagesAreSavedCountedAndListedButControlsAreNot() throws Exception {
		TabMessageActivity tab = Host.start(TabMessageActivity.class, null);
		ListView list = tab.findViewById(R.id.list_message);
		idle(100);
		// Cleared once the tab has settled, so only updates caused by the messages below are
		// counted. Here that is one update each for the greeting, the voice message and invite_ok,
		// which gives 3.
		badge.clear();
		// sent while the user was offline (setUp)
		assertTrue(waitFor(() -> saved(other).size() == 1, 5000));
		assertEquals("离线消息", saved(other).get(0).getMsg());
		peer.send(me, "你好");
		assertTrue(waitFor(() -> "你好".equals(text(list, 0, R.id.text_usercommentlistitem_content)), 10000));
		// Two unread messages so far: the one sent before login and the greeting.
		assertEquals("2", text(list, 0, R.id.tx1));
		assertArrayEquals(new int[] { 1, 1 }, badge.get(badge.size() - 1));
		assertArrayEquals(new long[] { 100, 200, 100, 200 },
				shadowOf((Vibrator) Host.device().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// voice arrives unplayed; in the open chat nothing counts as unread
		prefs.edit().putString("onlineid", other).commit();
		peer.send(me, "voice_2_" + "A".repeat(700));
		assertTrue(waitFor(() -> saved(other).size() == 3, 10000));
		assertEquals(1, saved(other).get(2).getIsread());
		assertTrue(waitFor(() -> "[语音]".equals(text(list, 0, R.id.text_usercommentlistitem_content)), 5000));
		assertTrue(!unreadShown(list, 0));
		assertArrayEquals(new int[] { 1, 0 }, badge.get(badge.size() - 1));

		prefs.edit().putString("onlineid", "").commit();
		// A control message: it still sends a badge update (the third), but it is neither saved
		// nor listed, so the count stays at 3.
		peer.send(me, "invite_ok");
		assertTrue(waitFor(() -> badge.size() == 3, 10000));
		assertArrayEquals(new int[] { 1, 0 }, badge.get(2));
		assertEquals(3, saved(other).size());

		// a friend who deletes the user: the conversation goes and the chat will not open
		peer.send(me, "to_delete");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0, 10000));
		assertTrue(saved(other).isEmpty());
		// Removing the conversation sends no further badge update.
		assertEquals(3, badge.size());
		FormClient chat = chat(other, 0).get();
		assertTrue(chat.isFinishing());
		assertEquals("你已不在对方好友列表！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repliesShowLiveInAChatOpenedAfterThePeersFirstMessage() throws Exception {
		// a new peer, so the Chat its first message makes is known by its thread
		String third = newUser("第三");
		// A second login for that user under its own resource, acting as the sender's phone.
		XMPPConnection phone = connect(third, "phone");
		try {
			Chat fromPeer = phone.getChatManager().createChat(me + "@im.chathost.example", null);
			fromPeer.sendMessage("在吗");
			assertTrue(waitFor(() -> saved(third).size() == 1, 10000));
			// the Chat MessageService was handed for it, still alive when the chat screen opens
			Chat earlier = XmppTool.getConnection().getChatManager().getThreadChat(fromPeer.getThreadID());
			assertNotNull(earlier);
			FormClient chat = chat(third, 0).get();
			idle(200);
			// The one row is the message that arrived before the screen opened.
			assertEquals(1, rows(chat).getAdapter().getCount());
			fromPeer.sendMessage("回复一");
			fromPeer.sendMessage("回复二");
			assertTrue(waitFor(() -> rows(chat).getAdapter().getCount() == 3, 10000));
			// Waits again and rechecks, so a reply delivered twice (once through the service and
			// once through the screen) would show up as extra rows.
			idle(300);
			assertEquals("回复二", text(row(chat, 2), R.id.text_content_1));
			assertEquals(3, rows(chat).getAdapter().getCount());
			assertEquals(3, saved(third).size());
			// Opening the chat screen must reuse the Chat mapped to this thread, not replace it.
			assertEquals(earlier, XmppTool.getConnection().getChatManager().getThreadChat(fromPeer.getThreadID()));
		} finally {
			phone.disconnect();
		}
	}

	@Test
	public void afterTheServerClosesTheConnectionTheServiceLogsInAgain() throws Exception {
		assertTrue(waitFor(() -> saved(other).size() == 1, 5000));
		// Stands in for the server closing the link; the service has to notice and log in again on
		// its own.
		XmppTool.closeConnection();
		assertTrue(waitFor(() -> XmppTool.getConnection().isAuthenticated(), 10000));
		assertEquals(me + "@im.chathost.example", XmppTool.getConnection().getUser().split("/")[0]);
		peer.send(me, "又在线了");
		// A second saved message shows that the new connection has a chat listener again.
		assertTrue(waitFor(() -> saved(other).size() == 2, 10000));
	}

	@Test
	public void aRefusedChatLoginReturnsToTheLoginScreen() throws Exception {
		XmppTool.closeConnection();
		prefs.edit().putString("password", "wrong").commit();
		// A second start with the bad password stored; startId 8 keeps it apart from the start in
		// setUp.
		Robolectric.buildService(MessageService.class).create().startCommand(0, 8);
		Intent next = Host.started(10000);
		assertEquals(LoginSecondTimeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录聊天服务器失败，请重新登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inTheBackgroundANotificationOpensTheTabs() throws Exception {
		// Marks the app as in the background, so the service posts a notification (id 1) instead
		// of only updating the screens.
		BaseApplication.ishome = 1;
		peer.send(me, "在吗");
		NotificationManager nm = (NotificationManager) Host.device().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(1) != null, 10000));
		Notification n = shadowOf(nm).getNotification(1);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TabHostActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void aLoginElsewhereShowsTheAccountDialog() throws Exception {
		// the tab host, which MessageService starts after login, shows the dialog
		TabHostActivity.ct = Robolectric.buildActivity(Activity.class).setup().get();
		get("login?loginname=" + me + "&password=" + MD5Method.MD5(PASSWORD) + "&imei=860000000000999");
		// the same account and resource (Smack's default) on another device
		XMPPConnection device2 = connect(me, "Smack");
		try {
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
			assertEquals("账号异常", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		} finally {
			device2.disconnect();
		}
	}

	@Test
	public void networkLossBlocksPicturesInTheChatUntilItIsBack() throws Exception {
		FormClient chat = chat(other, 0).get();
		ConnectivityManager cm = (ConnectivityManager) Host.device().getSystemService(Context.CONNECTIVITY_SERVICE);
		// the phone's Wi-Fi
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Wi-Fi is still registered but no network is active, which the receiver treats as a loss
		// and reports with a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.device().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(200);
		assertEquals("网络连接不可用，请稍后重试!", ShadowToast.getTextOfLatestToast());
		chat.findViewById(R.id.btn_chatacty_add).performClick();
		// While offline, the add button starts nothing and shows a dialog instead.
		assertNull(shadowOf(chat).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog());

		shadowOf(cm).setActiveNetworkInfo(wifi);
		Host.device().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(200);
		chat.findViewById(R.id.btn_chatacty_add).performClick();
		assertEquals(UploadPicActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhoneWithoutWifiOnItsMobileNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Host.device().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// No Wi-Fi entry at all, and the active network is mobile.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		Host.device().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(200);
		// A null latest toast means no toast was shown at all, so the mobile network counts as
		// connected.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
