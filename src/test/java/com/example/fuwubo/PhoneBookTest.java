/*
 * Robolectric tests cover the contacts tab's phone book: setting and checking the nine-point
 * gesture pattern stored in the "GUE_PWD" preferences, and the import and sync screens. A fake
 * contacts provider, registered under the contacts authority in setUp, supplies the device's
 * contacts from the static rows list. The backend's saved list is read and seeded directly through
 * ContactsTest.call, so what the screens show can be compared with what was stored. The shown list
 * and the saved list both render as "name number" strings, so both can be compared as plain lists.
 * The result passing between PhoneBookActivity and AddPhoneBookActivity is carried out by hand,
 * because Robolectric only records started intents.
 */
package com.example.fuwubo;

import static com.example.fuwubo.ContactsTest.call;
import static com.example.fuwubo.ContactsTest.confirm;
import static com.example.fuwubo.ContactsTest.dialog;
import static com.example.fuwubo.ContactsTest.until;
import static com.example.fuwubo.ContactsTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.fuwubo.app.BaseApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone book: the gesture password that guards it, the saved list and the device's contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	/** The device's contacts (name, number), as the host's contacts provider gives them. */
	public static class DeviceContacts extends ContentProvider {
		/**
		 * Static and shared by every test, so setUp clears it before each one.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes whatever columns the app asks for. The query must name exactly four
			// columns, which are filled in order with name, number, 0 and a one-based id.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				// Ids run from 1 in list order, e.g. the third row gets id 3.
				c.addRow(new Object[] { rows.get(i)[0], rows.get(i)[1], 0L, (long) i + 1 });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SharedPreferences gesture;

	@Before
	public void setUp() {
		gesture = Host.device().getSharedPreferences("GUE_PWD", 0);
		DeviceContacts.rows.clear();
		// Registering under ContactsContract.AUTHORITY sends the app's contacts queries to
		// DeviceContacts.
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
	}

	/** Draws the pattern (point numbers 0-8) on the screen's nine points. */
	private static void draw(Activity screen, int... points) {
		// The first child of the nine_con layout is the view that takes the touches. It is split
		// into a 3 by 3 grid of equal cells.
		View pad = ((LinearLayout) screen.findViewById(R.id.nine_con)).getChildAt(0);
		float cell = pad.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		// There are points.length + 1 events: a DOWN on the first point, a MOVE for each later
		// point and a final UP repeated on the last point. At least one point is needed.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Point p lies in column p % 3 and row p / 3, and the touch hits its cell centre. For
			// example, 5 lands at (2.5 × cell, 1.5 × cell). Events are spaced 20 ms apart.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, (p % 3 + 0.5f) * cell, (p / 3 + 0.5f) * cell, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String prompt(Activity screen) {
		return ((TextView) screen.findViewById(R.id.show_set_info)).getText().toString();
	}

	@Test
	public void firstVisitSetsThePatternTwiceThenOpensThePhoneBook() throws Exception {
		Host.start(TabContactersActivity.class, null).findViewById(R.id.btn_tabcontacter_txl2).performClick();
		Activity start = Host.next(2000);
		assertTrue(start instanceof StartPhoneBookActivity);
		start.findViewById(R.id.btn_startphonebook).performClick();
		Intent set = Host.started(2000);
		assertEquals(SetGesturePasswordActivity.class.getName(), set.getComponent().getClassName());
		ActivityController<SetGesturePasswordActivity> c = Robolectric.buildActivity(SetGesturePasswordActivity.class, set).setup();
		assertEquals("请设置手势密码", prompt(c.get()));
		// The first drawing is 0-1-2-5. The mismatched 0-1-2 below resets the confirmation, and
		// the third drawing matches the first.
		draw(c.get(), 0, 1, 2, 5);
		assertEquals("请再次确认手势密码", prompt(c.get()));
		draw(c.get(), 0, 1, 2);
		assertEquals("和第一次输入手势密码不一致，重新输入", prompt(c.get()));
		draw(c.get(), 0, 1, 2, 5);
		// The pattern is only stored once a confirmation matches.
		assertTrue(gesture.getBoolean("IS_SET", false));
		Activity book = Host.next(2000);
		assertTrue(book instanceof PhoneBookActivity);
		assertEquals("密码设置成功！", shadowOf(dialog()).getMessage().toString());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void laterVisitsRefuseAWrongPattern() throws Exception {
		// The saved pattern is stored as its point digits joined together, so "0125" is matched by
		// drawing 0, 1, 2, 5.
		gesture.edit().putBoolean("IS_SET", true).putString("PWD", "0125").commit();
		Host.start(TabContactersActivity.class, null).findViewById(R.id.btn_tabcontacter_txl2).performClick();
		Intent set = Host.started(2000);
		assertEquals(SetGesturePasswordActivity.class.getName(), set.getComponent().getClassName());
		ActivityController<SetGesturePasswordActivity> c = Robolectric.buildActivity(SetGesturePasswordActivity.class, set).setup();
		draw(c.get(), 6, 7, 8);
		assertEquals("手势密码错误，重新输入", prompt(c.get()));
		// A wrong pattern starts nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		draw(c.get(), 0, 1, 2, 5);
		Intent book = Host.started(2000);
		assertEquals(PhoneBookActivity.class.getName(), book.getComponent().getClassName());
		// A pattern that was already set opens the book with flag 0.
		assertEquals(0, book.getIntExtra("flag", 0));
	}

	/** The owner's phone book as the stand-in keeps it. */
	private static List<String> saved(String owner) throws Exception {
		List<String> out = new ArrayList<String>();
		// Reads the owner's saved list from the backend's export call and formats each entry as
		// "fname fmobile", the same form rows produces.
		for (Object o : JSON.parseObject(call("exportMailList?userid=" + owner)).getJSONArray("data")) {
			out.add(((JSONObject) o).getString("fname") + " " + ((JSONObject) o).getString("fmobile"));
		}
		return out;
	}

	private PhoneBookActivity book(String owner) throws Exception {
		// The owner goes both to the "myuid" preference and to BaseApplication.userId, so both
		// places agree.
		Host.device().getSharedPreferences("fuwubo", 0).edit().putString("myuid", owner).commit();
		BaseApplication.userId = owner;
		PhoneBookActivity b = Host.start(PhoneBookActivity.class, null);
		ListView list = (ListView) b.findViewById(R.id.listview_phonebookacty_content);
		// The adapter is only set once loading ends, so its appearance marks the list as ready.
		// The wait is up to 8000 ms.
		until(() -> list.getAdapter() != null, 8000);
		return b;
	}

	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview_phonebookacty_content);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A new row view is built from the adapter for each position. The list shows the
			// "uname" text and the "unum" text joined by a space.
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.uname)).getText() + " " + ((TextView) row.findViewById(R.id.unum)).getText());
		}
		return out;
	}

	private static void check(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.listview_phonebookacty_content);
		// Tapping the check box on a freshly built row still changes the adapter's selection, as
		// the title count shows. Tapping the same row twice removes it again.
		list.getAdapter().getView(row, null, list).findViewById(R.id.check).performClick();
	}


	@Test
	public void aNewUserImportsTheCheckedDeviceContactsOnceEach() throws Exception {
		DeviceContacts.rows.add(new String[] { "张三", "13911110001" });
		// A leading plus sign is dropped from the shown number, so rows 0 and 1 show the same
		// number.
		DeviceContacts.rows.add(new String[] { "张三公司", "+13911110001" });
		DeviceContacts.rows.add(new String[] { "李四", "13911110002" });
		DeviceContacts.rows.add(new String[] { "王五", "13911110003" });
		PhoneBookActivity b = book("5011");
		assertEquals(List.of("张三 13911110001", "张三公司 13911110001", "李四 13911110002", "王五 13911110003"), rows(b));
		check(b, 0);
		check(b, 1);
		check(b, 2);
		// The title counts the three checked rows.
		assertEquals("已选择（3）个", ((TextView) b.findViewById(R.id.text_areaacty_title)).getText().toString());
		b.findViewById(R.id.btn_addphonebook_ok).performClick();
		confirm();
		Activity saved = Host.next(8000);
		assertTrue(saved instanceof PhoneBookActivity);
		assertTrue(b.isFinishing());
		// Of the three checked rows only two are saved: the second shares its number with the
		// first, so each number is saved once.
		assertEquals(List.of("张三 13911110001", "李四 13911110002"), saved("5011"));
	}

	@Test
	public void theSavedListDeletesAndAddsTheRemainingDeviceContacts() throws Exception {
		DeviceContacts.rows.add(new String[] { "赵六", "13900000006" });
		DeviceContacts.rows.add(new String[] { "钱七", "13900000007" });
		PhoneBookActivity b = book("5008");
		// Owner 5008 already has a saved entry, so the screen shows the saved list and not the
		// device contacts. It also switches to delete and sync buttons.
		assertEquals(List.of("赵六 13900000006"), rows(b));
		assertEquals(View.GONE, b.findViewById(R.id.btn_addphonebook_ok).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.btn_delphonebook_ok).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.btn_new_add).getVisibility());

		b.findViewById(R.id.btn_new_add).performClick();
		Intent addIntent = shadowOf(b).getNextStartedActivityForResult().intent;
		// Clears the queued start so later checks of started activities do not see it again.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AddPhoneBookActivity add = Host.start(AddPhoneBookActivity.class, addIntent);
		// The sync screen lists only the device contacts whose numbers are not saved yet.
		assertEquals(List.of("钱七 13900000007"), rows(add));
		check(add, 0);
		add.findViewById(R.id.btn_addphonebook_ok).performClick();
		until(add::isFinishing, 8000);
		// Result code 1 is the sync screen's success answer, and it is handed back to the phone
		// book by hand.
		assertEquals(1, shadowOf(add).getResultCode());
		shadowOf(b).receiveResult(addIntent, 1, shadowOf(add).getResultIntent());
		assertEquals(List.of("赵六 13900000006", "钱七 13900000007"), rows(b));

		check(b, 0);
		b.findViewById(R.id.btn_delphonebook_ok).performClick();
		confirm();
		assertTrue(Host.next(8000) instanceof PhoneBookActivity);
		assertEquals(List.of("钱七 13900000007"), saved("5008"));
	}

	/** Saves (name, number) in the owner's phone book at the stand-in, as an earlier import did. */
	private static void save(String owner, String name, String number) throws Exception {
		// The name and number are inserted into the JSON as they are, so they must not contain
		// quotes or backslashes.
		String list = "{\"data\":[{\"fname\":\"" + name + "\",\"fmobile\":\"" + number + "\"}],\"userid\":\"" + owner + "\"}";
		// A response containing "rescode":0 means the import was accepted.
		assertTrue(call("importMailList?jsonstr=" + URLEncoder.encode(list, "UTF-8")).contains("\"rescode\":0"));
	}

	private static AddPhoneBookActivity syncScreen(PhoneBookActivity b) {
		b.findViewById(R.id.btn_new_add).performClick();
		Intent addIntent = shadowOf(b).getNextStartedActivityForResult().intent;
		// The queued start is cleared here too, as in the earlier test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Host.start(AddPhoneBookActivity.class, addIntent);
	}

	@Test
	public void aDeviceContactNamedAsASavedOneKeepsItsOwnNumberToSync() throws Exception {
		save("5014", "孙八", "13900000008");
		DeviceContacts.rows.add(new String[] { "孙八", "13900000008" });
		DeviceContacts.rows.add(new String[] { "孙八", "13900000009" });
		DeviceContacts.rows.add(new String[] { "钱七", "13900000007" });
		PhoneBookActivity b = book("5014");
		// Only the saved number is shown, even though the device has two contacts with that name.
		assertEquals(List.of("孙八 13900000008"), rows(b));
		// Contacts are matched by number, not by name, so the second number with the same name is
		// still offered for sync.
		assertEquals(List.of("孙八 13900000009", "钱七 13900000007"), rows(syncScreen(b)));
	}

	@Test
	public void afterASyncTheRestKeepTheirNumbers() throws Exception {
		save("5015", "赵六", "13900000006");
		DeviceContacts.rows.add(new String[] { "孙八", "13900000008" });
		DeviceContacts.rows.add(new String[] { "孙八", "13900000009" });
		PhoneBookActivity b = book("5015");
		AddPhoneBookActivity add = syncScreen(b);
		check(add, 0);
		add.findViewById(R.id.btn_addphonebook_ok).performClick();
		until(add::isFinishing, 8000);
		// This uses the sync screen's own intent as the request intent for the result.
		shadowOf(b).receiveResult(add.getIntent(), 1, shadowOf(add).getResultIntent());
		assertEquals(List.of("赵六 13900000006", "孙八 13900000008"), rows(b));
		// Once 13900000008 is saved, only the other number with the same name is still offered.
		assertEquals(List.of("孙八 13900000009"), rows(syncScreen(b)));
	}

	/** An import the stand-in refuses (user "0"), then another selection: the new one is sent. */
	@Test
	public void aRetriedImportSendsTheNewSelection() throws Exception {
		DeviceContacts.rows.add(new String[] { "张三", "13911110001" });
		DeviceContacts.rows.add(new String[] { "李四", "13911110002" });
		PhoneBookActivity b = book("0");
		check(b, 0);
		b.findViewById(R.id.btn_addphonebook_ok).performClick();
		confirm();
		// The refused import shows its error toast and leaves the phone book open.
		untilToast("网络错误，请稍后再试");
		Host.device().getSharedPreferences("fuwubo", 0).edit().putString("myuid", "5016").commit();
		// Tapping row 0 again unchecks it, so only the second contact is selected for the retry.
		check(b, 0);
		check(b, 1);
		b.findViewById(R.id.btn_addphonebook_ok).performClick();
		confirm();
		assertTrue(Host.next(8000) instanceof PhoneBookActivity);
		// Only the second selection is stored, under the owner id changed before the retry.
		assertEquals(List.of("李四 13911110002"), saved("5016"));
	}

	/** The same on the sync screen. */
	@Test
	public void aRetriedSyncSendsTheNewSelection() throws Exception {
		Bundle data = new Bundle();
		// The sync screen takes its candidates as parallel name and number lists in a "data"
		// bundle, in place of reading the provider.
		data.putStringArrayList("name", new ArrayList<String>(List.of("孙八", "周九")));
		data.putStringArrayList("number", new ArrayList<String>(List.of("13900000008", "13900000010")));
		BaseApplication.userId = "0";
		AddPhoneBookActivity add = Host.start(AddPhoneBookActivity.class, new Intent().putExtra("data", data));
		check(add, 0);
		add.findViewById(R.id.btn_addphonebook_ok).performClick();
		untilToast("网络错误，请稍后再试");
		BaseApplication.userId = "5017";
		// As with the import, the second tap unchecks row 0 and leaves only row 1.
		check(add, 0);
		check(add, 1);
		add.findViewById(R.id.btn_addphonebook_ok).performClick();
		until(add::isFinishing, 8000);
		// The result intent's "newname" list holds only the names that were sent in the successful
		// attempt.
		assertEquals(List.of("周九"), shadowOf(add).getResultIntent().getStringArrayListExtra("newname"));
		assertEquals(List.of("周九 13900000010"), saved("5017"));
	}
}
