/*
 * Robolectric tests for the contacts tab, each run against a different seeded owner id so no test
 * sees another's edits. Every test sets "myuid", starts the tab through tab(), expands a group
 * with open() and then acts on one row: a fresh row view for clicks, or the on-screen child when
 * real touches are needed. After each action the tests either wait for a toast and reopen the
 * group, or start a new tab for that owner to reload from the server. The HTTP helper call() then
 * checks what the server itself recorded.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.net.NetUrl;
import com.welvelix.client.FormClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The contacts tab: its seven groups, each row's buttons, the long-press actions, the meeting
 * confirmation and the review prompt. Each test works on its own seeded owner (stubs/seed.json
 * "friends"; the contacts are seed users 4, 2 (a provider) and 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Group numbers run 1 to 7 and index this array directly; slot 0 is padding, so open(tab, 0)
	 * would look up id 0 and find no view.
	 */
	private static final int[] LISTS = { 0, R.id.listview_tabcontacteractivity_allpeople,
			R.id.listview_tabcontacteractivity_invitationtomeet, R.id.listview_tabcontacteractivity_meetunrecognized,
			R.id.listview_tabcontacteractivity_noevaluationhasseen, R.id.listview_tabcontacteractivity_cooperationing,
			R.id.listview_tabcontacteractivity_blanklist, R.id.listview_tabcontacteractivity_zdy };

	/**
	 * The app's "fuwubo" preferences, fetched after Host.device() has prepared the phone; tab()
	 * writes the owner id here before each start.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	/**
	 * Unlike BooleanSupplier, holds() may throw, so conditions can use reflective Field.get or the
	 * HTTP helper directly.
	 */
	interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (at most ms). */
	static void until(Check condition, long ms) throws Exception {
		// The condition is checked before the deadline, so one that becomes true at the last round
		// still passes; with 8000 ms and 30 ms sleeps that is at most about 266 rounds.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idling runs every callback posted to the main thread, which is how replies from
			// background requests reach the activity before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			// Failing here, rather than returning false, ends the test at once with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	static void untilToast(String text) throws Exception {
		// Only the latest toast is compared, so an earlier toast with the same text would satisfy
		// it; tests call ShadowToast.reset() before repeating an action that shows the same text.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** The stand-in's reply to a GET call, e.g. "queryFriends?userid=1&ftypeid=1". */
	static String call(String call) throws Exception {
		// A real GET against the service, bypassing the app, so a test can read what the server
		// stored or how it answers a repeated request; the stream is closed by try-with-resources.
		try (InputStream in = new URL("http://api.provider.example:8080/WebRoot/service/" + call).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		// Clicking the positive button only posts the dialog's work; the idle afterwards runs it
		// before the test goes on.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The contacts tab of that owner, once both of its contact list requests have answered. */
	private TabContactersActivity tab(String owner) throws Exception {
		// commit() writes synchronously, so the activity created next already reads this owner id.
		prefs.edit().putString("myuid", owner).commit();
		TabContactersActivity tab = Host.start(TabContactersActivity.class, null);
		// The tab keeps its loaded contacts in a private field, read by reflection; it stays null
		// until the first contact list reply is handled.
		java.lang.reflect.Field f = TabContactersActivity.class.getDeclaredField("mycContactsListInfo");
		f.setAccessible(true);
		until(() -> f.get(tab) != null, 8000);
		// The field shows that one reply has been handled; the pause and idle give the other
		// request time to answer and deliver its rows.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** Taps the group's header (the view before its list) and returns the names of its rows. */
	private List<String> open(TabContactersActivity tab, int group) {
		// The header is the sibling directly before the list in the same parent; clicking it
		// expands the group and fills that list.
		View list0 = tab.findViewById(LISTS[group]);
		ViewGroup parent = (ViewGroup) list0.getParent();
		parent.getChildAt(parent.indexOfChild(list0) - 1).performClick();
		ListView list = (ListView) tab.findViewById(LISTS[group]);
		List<String> names = new ArrayList<String>();
		// The adapter is checked on each pass, so a group with no adapter yields an empty list
		// instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) row(tab, group, i).findViewById(R.id.textview_listitem_contacter_username))
					.getText().toString());
		}
		return names;
	}

	private View row(TabContactersActivity tab, int group, int i) {
		ListView list = (ListView) tab.findViewById(LISTS[group]);
		// A null convertView makes the adapter build a new view bound to the row's data. It is not
		// attached to the ListView, so clicks on it run the row's listeners, but touch dispatch
		// needs the laid-out child instead.
		return list.getAdapter().getView(i, null, list);
	}

	private void press(TabContactersActivity tab, int group, int i, int button) {
		row(tab, group, i).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void groupsFilterByTypeAndBlacklist() throws Exception {
		TabContactersActivity tab = tab("5001");
		assertEquals(List.of("李师傅家政.."), open(tab, 1));
		// the blacklisted contact of group 2 shows only in the blacklist
		assertEquals(List.of(), open(tab, 2));
		assertEquals(List.of("张小明"), open(tab, 3));
		// Row views are rebuilt each time; this checks that the provider row in group 3 shows the
		// logo image.
		assertEquals(View.VISIBLE, row(tab, 3, 0).findViewById(R.id.imglogo).getVisibility());
		assertEquals(List.of("王芳"), open(tab, 6));
		assertEquals(List.of(), open(tab, 7));

		tab = tab("5002");
		// Owner 5002 has a named custom group, and its header text shows that name.
		assertEquals("同事", ((TextView) tab.findViewById(R.id.tx7)).getText().toString());
		assertEquals(List.of("王芳"), open(tab, 1));
		assertEquals(List.of(), open(tab, 4));
		assertEquals(List.of("李师傅家政.."), open(tab, 5));
		assertEquals(List.of("张小明"), open(tab, 7));
	}

	@Test
	public void rowButtonsOpenDetailsChatAndDialler() throws Exception {
		TabContactersActivity tab = tab("5001");
		open(tab, 1);
		// The avatar of a provider row opens the provider's details, carrying uid 2, the full
		// avatar URL and iscl 1.
		press(tab, 1, 0, R.id.imageview_listitem_contecter);
		Intent details = Host.started(3000);
		assertEquals(ContacterDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("uid"));
		assertEquals(NetUrl.IMAGEURL + "/uploads/head/p2.jpg", details.getStringExtra("headurl"));
		assertEquals(1, details.getIntExtra("iscl", 0));

		// The button with the telephone id starts the chat client with the peer's numeric id.
		press(tab, 1, 0, R.id.btn_listitem_contecter_telephone);
		Intent chat = Host.started(3000);
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("suid", 0));
		assertEquals(1, chat.getIntExtra("iscl", 0));
		// the chat shows the peer's avatar from this URL: one prefix, not two
		assertEquals(NetUrl.IMAGEURL + "/uploads/head/p2.jpg", prefs.getString("othericon", ""));

		// The group is expanded again before the next button press.
		open(tab, 1);
		press(tab, 1, 0, R.id.btn_listitem_contecter_comment);
		// The dial intent has no component, so Host.started would drop it; it is read from the
		// tab's own started-activity queue instead.
		Intent dial = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		// a plain user's details are the personal page; a blacklisted contact cannot chat
		tab = tab("5002");
		open(tab, 1);
		press(tab, 1, 0, R.id.imageview_listitem_contecter);
		assertEquals(PersonalInfoFromContectersActivity.class.getName(), Host.started(3000).getComponent().getClassName());
		// A new tab for owner 5001 is started so the blacklist group is loaded afresh.
		tab = tab("5001");
		open(tab, 6);
		press(tab, 6, 0, R.id.btn_listitem_contecter_telephone);
		assertEquals("对不起，黑名单中的用户不能聊天!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void aLongPressShowsTheMenuAndOpensNoDetails() throws Exception {
		TabContactersActivity tab = tab("5001");
		open(tab, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Touches need the child the ListView actually laid out, not a detached view from row().
		View contact = ((ListView) tab.findViewById(LISTS[1])).getChildAt(0).findViewById(R.id.imageview_listitem_contecter);
		long t = SystemClock.uptimeMillis();
		contact.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the clock past the long-press timeout (plus 100 ms) while the finger is down
		// lets the long-press callback fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		contact.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(dialog().isShowing());
		// The ACTION_UP that follows the long press must not also count as a click that opens the
		// details screen.
		assertNull(Host.started(1000));
	}

	@Test
	public void deleteRemovesContactAndTellsTheMessageTab() throws Exception {
		List<Message> told = new ArrayList<Message>();
		Handler old = TabMessageActivity.handler;
		// The static handler is swapped for one that records what the contacts tab sends;
		// Message.obtain(msg) copies each message because the original is recycled after
		// handleMessage returns.
		TabMessageActivity.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(Message.obtain(msg));
			}
		};
		try {
			TabContactersActivity tab = tab("5003");
			assertEquals(List.of("李师傅家政..", "王芳"), open(tab, 1));
			row(tab, 1, 1).findViewById(R.id.imageview_listitem_contecter).performLongClick();
			// Item 0 of the long-press menu is the delete action; it asks for confirmation first.
			shadowOf(dialog()).clickOnItem(0);
			confirm();
			untilToast("删除成功！");
			until(() -> !told.isEmpty(), 3000);
			// The message tab is told with what 2 and arg1 3.
			assertEquals(2, told.get(0).what);
			assertEquals(3, told.get(0).arg1);
			assertEquals(List.of("李师傅家政.."), open(tab, 1));
		} finally {
			// The original handler is restored even if an assertion fails, so later tests see the
			// app's own handler.
			TabMessageActivity.handler = old;
		}
	}

	@Test
	public void blacklistCustomGroupAndRestoreMoveContacts() throws Exception {
		TabContactersActivity tab = tab("5004");
		assertEquals(List.of("王芳"), open(tab, 7));
		row(tab, 7, 0).findViewById(R.id.imageview_listitem_contecter).performLongClick();
		// Item 2 of the menu depends on the row's group; in the custom group it restores the
		// contact to its original group.
		assertEquals("恢复到原有分组", shadowOf(dialog()).getItems()[2]);
		shadowOf(dialog()).clickOnItem(2);
		untilToast("操作成功！");
		assertEquals(List.of("王芳"), open(tab, 2));

		ShadowToast.reset();
		assertEquals(List.of("李师傅家政.."), open(tab, 1));
		row(tab, 1, 0).findViewById(R.id.imageview_listitem_contecter).performLongClick();
		// In group 1 the same slot moves the contact to the custom group, whose name appears in
		// the item text.
		assertEquals("移动到老客户", shadowOf(dialog()).getItems()[2]);
		shadowOf(dialog()).clickOnItem(2);
		untilToast("操作成功！");
		assertEquals(List.of("李师傅家政.."), open(tab, 7));
		assertEquals(List.of(), open(tab, 1));

		ShadowToast.reset();
		open(tab, 2);
		row(tab, 2, 0).findViewById(R.id.imageview_listitem_contecter).performLongClick();
		// In group 2, item 1 moves the contact to the blacklist after a confirmation.
		shadowOf(dialog()).clickOnItem(1);
		confirm();
		untilToast("操作成功！");
		assertEquals(List.of("王芳"), open(tab, 6));
		row(tab, 6, 0).findViewById(R.id.imageview_listitem_contecter).performLongClick();
		// A blacklisted contact's menu offers a single item.
		assertEquals(1, shadowOf(dialog()).getItems().length);
		// The server's record of that contact is checked for blackDelete set to "1".
		assertTrue(call("queryFriends?userid=5004&ftypeid=1").contains("\"blackDelete\":\"1\""));
	}

	@Test
	public void confirmingAMeetingMovesTheContactToMetNotReviewed() throws Exception {
		TabContactersActivity tab = tab("5005");
		assertEquals(List.of("李师傅家政.."), open(tab, 3));
		// Tapping a contact in the "met, unconfirmed" group asks whether the two have met instead
		// of opening details directly.
		press(tab, 3, 0, R.id.imageview_listitem_contecter);
		assertEquals("你们是否已经见面？", shadowOf(dialog()).getMessage().toString());
		confirm();
		Intent details = Host.started(5000);
		assertEquals(ContacterDetailActivity.class.getName(), details.getComponent().getClassName());
		// Each call to tab("5005") starts a new activity, so both groups are reloaded from the
		// server after the confirmation.
		assertEquals(List.of(), open(tab("5005"), 3));
		assertEquals(List.of("李师傅家政.."), open(tab("5005"), 4));
		// a second confirmation is refused by the stand-in
		assertTrue(call("Confirmation?senderid=5005&receiverid=2").contains("\"rescode\":1"));
	}

	@Test
	public void aMetProviderCanBeReviewed() throws Exception {
		TabContactersActivity tab = tab("5006");
		open(tab, 4);
		press(tab, 4, 0, R.id.imageview_listitem_contecter);
		// The review prompt appears only after a server reply, so this waits for a dialog carrying
		// that message rather than taking the latest one at once.
		until(() -> dialog() != null && "现在就去进行评价？".equals(shadowOf(dialog()).getMessage().toString()), 5000);
		confirm();
		Intent review = Host.started(3000);
		assertEquals(AddCommentActivity.class.getName(), review.getComponent().getClassName());
		// The review screen gets the reviewer id "1" as rid and provider id "2" as pid.
		assertEquals("1", review.getStringExtra("rid"));
		assertEquals("2", review.getStringExtra("pid"));
		// a provider may not review
		assertTrue(call("isProviderConfirm?userid=2&friendid=1").contains("\"rescode\":1"));
	}

}
