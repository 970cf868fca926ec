package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.database.ChatContent;
import com.example.fuwubo.util.MD5Method;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.XmppTool;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import net.tsz.afinal.FinalDb;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen (FormClient) between the app's user, logged in through XmppTool as the program
 * does, and a peer on its own Smack connection (the other device), through prosody and the stand-in;
 * meeting invitations sent from the chat and answered in MeetManageActivity, from the chat or the
 * system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	static final String API = "http://api.provider.example:8080/WebRoot/service/";
	static final String PASSWORD = "chat123";

	String me, other;
	Peer peer;
	SharedPreferences prefs;
	Handler tabHost;

	@Before
	public void setUp() throws Exception {
		tabHost = badge(new ArrayList<int[]>());
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		me = newUser("我");
		other = newUser("对方");
		login(prefs, me);
		// the network is there: closing an earlier test's connection may have told the chat it was lost
		FormClient.handler3.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		peer = new Peer(other);
	}

	@After
	public void tearDown() {
		TabHostActivity.handler = tabHost;
		BaseApplication.itsnew.clear();
		peer.close();
		XmppTool.closeConnection();
	}

	// ---- helpers, used by the other chat tests too ----

	/** A fresh user through registerUser (the stand-in also makes its XMPP account); returns its id. */
	static String newUser(String nick) throws Exception {
		String mobile = "139" + (10000000 + new Random().nextInt(89999999));
		return get("registerUser?nickname=" + URLEncoder.encode(nick, "UTF-8") + "&password=" + MD5Method.MD5(PASSWORD)
				+ "&mobile=" + mobile + "&email=&type=1").getString("userID");
	}

	static JSONObject get(String call) throws Exception {
		return JSON.parseObject(new String(new URL(API + call).openStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** What the login screens leave behind, then the XMPP login and presence MessageService makes. */
	static void login(SharedPreferences prefs, String id) throws Exception {
		prefs.edit().putString("myuid", id).putString("userid", id).putString("password", MD5Method.MD5(PASSWORD))
				.putString("uname", id).commit();
		BaseApplication.userId = id;
		// a fresh start: not the connection an earlier test left logged in
		XmppTool.closeConnection();
		XmppTool.getConnection().login(id, MD5Method.MD5(PASSWORD));
		XmppTool.getConnection().sendPacket(new Presence(Presence.Type.available));
	}

	static void idle(long millis) throws Exception {
		waitFor(() -> false, millis);
	}

	/** Runs the main looper until the condition holds (true) or the time is up (false). */
	static boolean waitFor(BooleanSupplier done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// the looper's clock goes with the real one, so delayed posts come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(40);
		}
		return false;
	}

	/** Another device of the user, logged in with that resource. */
	static XMPPConnection connect(String id, String resource) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("im.chathost.example", 5222, "im.chathost.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection con = new XMPPConnection(config);
		con.connect();
		con.login(id, MD5Method.MD5(PASSWORD), resource);
		return con;
	}

	/** The other device: a user logged in on its own connection, collecting what it receives. */
	static class Peer {
		final XMPPConnection con;
		final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<String>();

		Peer(String id) throws Exception {
			con = connect(id, "peer");
			con.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
				if (m.getBody() != null) {
					got.add(m.getBody());
				}
			}));
		}

		void send(String to, String body) throws Exception {
			con.getChatManager().createChat(to + "@im.chathost.example", null).sendMessage(body);
		}

		/** The next body received, running the main looper meanwhile (null after 10 s). */
		String next() throws Exception {
			String[] b = new String[1];
			waitFor(() -> (b[0] = got.poll()) != null, 10000);
			return b[0];
		}

		void close() {
			con.disconnect();
		}
	}

	static ActivityController<FormClient> chat(String suid, int iscl) {
		Intent i = new Intent(Host.device(), FormClient.class);
		i.putExtra("suid", Integer.parseInt(suid));
		i.putExtra("nc", "对方");
		i.putExtra("iscl", iscl);
		return Robolectric.buildActivity(FormClient.class, i).setup();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView rows(FormClient chat) {
		return (ListView) ((com.example.fuwubo.ui.ChatPullDownView) chat.findViewById(R.id.plist_chatp3)).mListView;
	}

	static View row(FormClient chat, int i) {
		ListView lv = rows(chat);
		return lv.getAdapter().getView(i, null, lv);
	}

	static List<ChatContent> saved(String peerId) {
		return FinalDb.create(Host.device()).findAllByWhere(ChatContent.class, "fromid='" + peerId + "'");
	}

	/** A row as the chat or MessageService saves it, sent or received (type 0/1) that many seconds ago. */
	static void save(String peerId, String body, int type, int isread, long ago) {
		ChatContent cc = new ChatContent();
		cc.setFromid(peerId);
		cc.setMsg(body);
		cc.setTime(System.currentTimeMillis() / 1000 - ago);
		cc.setType(type);
		cc.setIsread(isread);
		FinalDb.create(Host.device()).save(cc);
	}

	/** Takes the place of the tab host (account's screen): records its badge messages {what, arg1}. */
	static Handler badge(List<int[]> got) {
		Handler was = TabHostActivity.handler;
		TabHostActivity.handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got.add(new int[] { m.what, m.arg1 });
			}
		};
		return was;
	}

	// ---- jobs ----

	@Test
	public void textWithFacesTravelsBothWaysAndIsSaved() throws Exception {
		FormClient chat = chat(other, 0).get();
		TextView input = chat.findViewById(R.id.edit_chatacty_input);
		input.setText("你好[憨笑]");
		chat.findViewById(R.id.btn_chatacty_send).performClick();
		assertEquals("你好[憨笑]", peer.next());
		assertEquals("", input.getText().toString());
		assertEquals(0, saved(other).get(0).getType());

		peer.send(me, "[再见]");
		assertTrue(waitFor(() -> rows(chat).getAdapter().getCount() == 2, 10000));
		TextView text = row(chat, 1).findViewById(R.id.text_content_1);
		assertEquals(1, ((Spannable) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void aSenderWhoseIdEndsInThePeersIdStaysOutOfTheChat() throws Exception {
		// a sender like 12 while the chat with 2 is open (ids 0 and 1 are the app's own)
		String stranger;
		do {
			stranger = newUser("陌生人");
		} while (stranger.length() < 2 || stranger.endsWith("0") || stranger.endsWith("1"));
		FormClient near = chat(stranger.substring(stranger.length() - 1), 0).get();
		FormClient own = chat(stranger, 0).get();
		Peer from = new Peer(stranger);
		try {
			from.send(me, "你好");
			assertTrue(waitFor(() -> rows(own).getAdapter().getCount() == 1, 10000));
			idle(300);
			assertEquals(0, rows(near).getAdapter().getCount());
		} finally {
			from.close();
		}
	}

	/** A message kept while offline, as BaseApplication.itsnew holds it. */
	static void offline(String from, String body) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("user", from + "@im.chathost.example/peer");
		m.put("msg", body);
		BaseApplication.itsnew.add(m);
	}

	@Test
	public void offlineMessagesOfAnotherIdContainingThePeersStayOut() throws Exception {
		offline("1" + other, "别人的");
		offline(other, "对方的");
		FormClient chat = chat(other, 0).get();
		idle(200);
		assertEquals(1, rows(chat).getAdapter().getCount());
		assertEquals("对方的", text(row(chat, 0), R.id.text_content_1));
		assertEquals(1, saved(other).size());
		assertTrue(saved("1" + other).isEmpty());
	}

	@Test
	public void offlineMessagesAreSavedOnce() throws Exception {
		offline(other, "对方的");
		chat(other, 0).destroy();
		FormClient again = chat(other, 0).get();
		idle(200);
		assertEquals(1, rows(again).getAdapter().getCount());
		assertEquals(1, saved(other).size());
	}

	@Test
	public void offlineVoiceShowsItsLengthAndDot() throws Exception {
		offline(other, "voice_3_" + "A".repeat(700));
		FormClient chat = chat(other, 0).get();
		idle(200);
		View row = row(chat, 0);
		assertEquals("3''", text(row, R.id.text_content_time));
		assertNotNull(row.findViewById(R.id.imred).getBackground());
	}

	@Test
	public void longTextShowsAsText() throws Exception {
		FormClient chat = chat(other, 0).get();
		String body = "很长的消息_" + "字".repeat(700);
		peer.send(me, body);
		assertTrue(waitFor(() -> rows(chat).getAdapter().getCount() == 1, 10000));
		assertEquals(body, text(row(chat, 0), R.id.text_content_1));
	}

	@Test
	public void historyShowsTheNewestTenAndMoreOnPullDown() throws Exception {
		for (int i = 0; i < 25; i++) {
			save(other, "m" + i, i % 2, 0, 0);
		}
		FormClient chat = chat(other, 0).get();
		idle(200);
		assertEquals(10, rows(chat).getAdapter().getCount());
		assertEquals("m15", text(row(chat, 0), R.id.text_content_1));
		chat.onRefresh();
		assertTrue(waitFor(() -> rows(chat).getAdapter().getCount() == 20, 5000));
		assertEquals("m5", text(row(chat, 0), R.id.text_content_1));
	}

	@Test
	public void blacklistClosesTheChat() throws Exception {
		// seed: user 2 has blacklisted user 3
		prefs.edit().putString("myuid", "3").commit();
		FormClient chat = chat("2", 0).get();
		assertTrue(waitFor(chat::isFinishing, 5000));
		assertEquals("对不起，你们是黑名单关系不能聊天!", ShadowToast.getTextOfLatestToast());

		// a peer that blacklists the user while chatting
		FormClient open = chat(other, 0).get();
		peer.send(me, "to_black");
		assertTrue(waitFor(open::isFinishing, 10000));
		assertEquals(0, rows(open).getAdapter().getCount());
	}

	@Test
	public void voiceIsRecordedSentAndPlayedClearingItsDot() throws Exception {
		FormClient chat = chat(other, 0).get();
		View record = chat.findViewById(R.id.btn_startrocord);
		chat.findViewById(R.id.btn_chatacty_send).performClick();
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(2300);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2300, MotionEvent.ACTION_UP, 5, 5, 0));
		String body = peer.next();
		assertTrue(body, body.matches("voice_[234]_[A-Za-z0-9+/=\\n]{600,}"));
		assertEquals("voice", saved(other).get(0).getContenttype());

		// an unplayed voice message saved by MessageService shows a dot until it is played
		XmppTool.closeConnection();
		save("77", body, 1, 1, 0);
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		FormClient heard = chat("77", 0).get();
		idle(200);
		View row = row(heard, 0);
		assertNotNull(row.findViewById(R.id.imred).getBackground());
		row.findViewById(R.id.imps).performClick();
		assertNull(row.findViewById(R.id.imred).getBackground());
		assertEquals(0, saved("77").get(0).getIsread());
	}

	@Test
	public void aTapTooShortToRecordStopsTheRecorder() throws Exception {
		FormClient chat = chat(other, 0).get();
		View record = chat.findViewById(R.id.btn_startrocord);
		chat.findViewById(R.id.btn_chatacty_send).performClick();
		File mp3 = new File(Environment.getExternalStorageDirectory() + "/fuwubo.mp3");
		mp3.delete();
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(300);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("声音太短，未录制！", ShadowToast.getTextOfLatestToast());
		// the recorder writes its file when it stops
		assertTrue(mp3.exists());
	}

	@Test
	public void holdingRecordWithTheNetworkLostShowsTheDialog() throws Exception {
		FormClient.handler3.sendEmptyMessage(4);
		FormClient chat = chat(other, 0).get();
		View record = chat.findViewById(R.id.btn_startrocord);
		chat.findViewById(R.id.btn_chatacty_send).performClick();
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("网络连接不可用，稍后重试或重新登录",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// the network is back for the tests that follow
		FormClient.handler3.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pictureChosenFromFilesIsSentAndOpensFull() throws Exception {
		ActivityController<FormClient> c = chat(other, 0);
		FormClient chat = c.get();
		chat.findViewById(R.id.btn_chatacty_add).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(UploadPicActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(other, pick.getStringExtra("suid"));
		UploadPicActivity upload = Host.start(UploadPicActivity.class, pick);
		assertEquals(SendMyFileActivity.class.getName(),
				shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
		assertTrue(upload.isFinishing());

		// the file screen leaves the chosen route under "clj" and the chat comes back
		prefs.edit().putString("clj", "/uploads/files/2014/a_thumbnail.jpg").commit();
		c.pause().resume();
		assertEquals("image_http://www.provider.example//uploads/files/2014/a_thumbnail.jpg", peer.next());
		assertEquals("", prefs.getString("clj", "x"));
		row(chat, 0).findViewById(R.id.imgfile).performClick();
		Intent full = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("http://www.provider.example//uploads/files/2014/a.jpg", full.getStringExtra("url2"));
	}

	@Test
	public void pictureHandedToTheChatIsSentAsAnImage() throws Exception {
		FormClient chat = chat(other, 0).get();
		chat.handler.obtainMessage(7, new String[] { "/uploads/files/2014/b_thumbnail.jpg" }).sendToTarget();
		assertEquals("image_http://www.provider.example//uploads/files/2014/b_thumbnail.jpg", peer.next());
		row(chat, 0).findViewById(R.id.imgfile).performClick();
		assertEquals("http://www.provider.example//uploads/files/2014/b.jpg",
				shadowOf(chat).getNextStartedActivity().getStringExtra("url2"));
	}

	@Test
	public void clearHistoryEmptiesTheChat() throws Exception {
		save(other, "旧消息", 1, 0, 0);
		save("88", "别人的", 1, 0, 0);
		FormClient chat = chat(other, 0).get();
		idle(200);
		TextView button = chat.findViewById(R.id.btn_chatacty_calltomeet);
		assertEquals("清除记录", button.getText().toString());
		button.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200);
		assertEquals(0, rows(chat).getAdapter().getCount());
		assertTrue(saved(other).isEmpty());
		assertEquals(1, saved("88").size());
	}

	@Test
	public void phoneNumberInAMessageGoesIntoThePhoneBookOnce() throws Exception {
		FormClient chat = chat(other, 0).get();
		peer.send(me, "我的电话 13912345678");
		assertTrue(waitFor(() -> rows(chat).getAdapter().getCount() == 1, 10000));
		for (String expected : new String[] { "导入成功", "该号码已存在" }) {
			TextView text = row(chat, 0).findViewById(R.id.text_content_1);
			ClickableSpan[] links = ((Spannable) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
			assertEquals(1, links.length);
			links[0].onClick(text);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertTrue(expected, waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
		}
		assertEquals("[{\"fname\":\"对方(来自服务博)\",\"fmobile\":\"13912345678\"}]",
				get("exportMailList?userid=" + me).getString("data"));
	}

	// ---- meetings ----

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
