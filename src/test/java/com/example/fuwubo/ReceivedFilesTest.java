/*
 * Tests the files screens against the backend. MyReceiveFileActivity shows one row per other user
 * for its "type" extra ("receive", "send" or none). Tapping a row opens MyReceiveFileInfoActivity
 * with that user's files, and long-pressing a file shows a menu: item 0 sends it to a friend, item
 * 1 deletes it. signIn has to run before start, because the screens read BaseApplication.userId
 * and the saved ids. The static helpers run the main looper themselves: await polls, rows waits
 * for a bound list of the wanted size, and row returns the laid-out child or a fresh view.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfo;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfoSingle;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.util.MD5Method;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Files received and sent (seed: users 2 and 3 sent user 4 files, user 4 sent user 2 one; user 3
 * keeps one of each kind for the deletes): the list of users, one user's files, pick mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesTest {

	@Before
	public void setUp() {
		// Called only for its setup; the returned device is unused here.
		Host.device();
	}

	@Test
	public void receivedFilesOneRowPerSenderThenTheirFilesAndPicture() throws Exception {
		signIn("4");
		ListView users = rows(start(MyReceiveFileActivity.class, "receive", null), R.id.lv_receivefile_content, 2);
		assertEquals("李师傅家政服务", text(users, 0, R.id.tv_listitem_receivefile_name));
		assertEquals("王芳", text(users, 1, R.id.tv_listitem_receivefile_name));
		row(users, 0).findViewById(R.id.rl_listitem_receivefile_content).performClick();
		Activity info = Host.next(5000);
		assertTrue(info instanceof MyReceiveFileInfoActivity);
		ListView files = rows(info, R.id.lv_myreceivefileinfo_content, 2);
		assertEquals("1_menu.jpg", text(files, 0, R.id.tv_myreceivefileinfo_img_name));
		// The size must end in "KB", and the time must look like "MM-dd HH:mm" (two digits each).
		assertTrue(text(files, 0, R.id.tv_myreceivefileinfo_img_space).endsWith("KB"));
		assertTrue(text(files, 0, R.id.tv_myreceivefileinfo_img_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		files.performItemClick(row(files, 0), 0, 0);
		Intent show = Host.started(5000);
		assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(NetUrl.IMAGEURL + "/uploads/sentfile/1_menu.jpg", show.getStringExtra("url2"));
		// status() opens a real connection, so this also proves the server serves the file the
		// viewer is told to load.
		assertEquals(200, status(show.getStringExtra("url2")));
	}

	@Test
	public void noTypeLoadsTheReceivedFiles() throws Exception {
		signIn("4");
		Activity screen = start(MyReceiveFileActivity.class, null, null);
		ListView users = rows(screen, R.id.lv_receivefile_content, 2);
		// With no type at all, the screen still shows the received title and lists the received
		// files.
		assertEquals("我接收的文件", ((TextView) screen.findViewById(R.id.text_receivefile_title)).getText().toString());
		row(users, 0).findViewById(R.id.rl_listitem_receivefile_content).performClick();
		ListView files = rows(Host.next(5000), R.id.lv_myreceivefileinfo_content, 2);
		// the files' long press, given no type either, is used up without a crash
		assertTrue(files.getOnItemLongClickListener().onItemLongClick(files, row(files, 0), 0, 0));
	}

	@Test
	public void sentFilesFallBackToSavedUidAndLongPressSendsToFriend() throws Exception {
		signIn("4");
		// userId "0" makes the screen fall back to the saved id. User 4 sent files to only one
		// user, so the list has a single row.
		BaseApplication.userId = "0";
		ListView users = rows(start(MyReceiveFileActivity.class, "send", null), R.id.lv_receivefile_content, 1);
		assertEquals("李师傅家政服务", text(users, 0, R.id.tv_listitem_receivefile_name));
		row(users, 0).findViewById(R.id.rl_listitem_receivefile_content).performClick();
		ListView files = rows(Host.next(5000), R.id.lv_myreceivefileinfo_content, 1);
		longPress(files, 0);
		// Menu item 0 must open ShowFirendsActivity with the file's thumbnail route as "pic".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent send = Host.started(5000);
		assertEquals(ShowFirendsActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("/uploads/sentfile/4_kitchen_thumbnail.jpg", send.getStringExtra("pic"));
	}

	@Test
	public void deletesRemoveTheFileFromMySideOnly() throws Exception {
		signIn("3");
		for (String type : new String[] { "receive", "send" }) {
			// -1 accepts any row count, since user 3's lists may hold more users. The loop then
			// picks the row showing that sender's name.
			ListView users = rows(start(MyReceiveFileActivity.class, type, null), R.id.lv_receivefile_content, -1);
			int mine = -1;
			for (int i = 0; i < users.getCount(); i++) {
				if ("李师傅家政服务".equals(text(users, i, R.id.tv_listitem_receivefile_name))) {
					mine = i;
				}
			}
			row(users, mine).findViewById(R.id.rl_listitem_receivefile_content).performClick();
			Activity info = Host.next(5000);
			ListView files = rows(info, R.id.lv_myreceivefileinfo_content, 1);
			longPress(files, 0);
			// Item 1 asks for confirmation. await keeps idling until the list is empty, because a
			// non-null true ends it and null keeps polling.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> files.getCount() == 0 ? true : null);
			assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		}
		// These read the server directly. The received 5_flyer and sent 6_sofa are gone for user
		// 3, while user 2, who received 6_sofa, still has it.
		assertNull(find(list("3", false), "5_flyer"));
		assertNull(find(list("3", true), "6_sofa"));
		// the receiver still has the file its sender deleted
		assertNotNull(find(list("2", false), "6_sofa"));
	}

	@Test
	public void pickModeHandsTheRouteBackUnderClj() throws Exception {
		signIn("4");
		// With uptype "myfile", tapping a user must finish the list screen and pass uptype on to
		// the files screen.
		Activity users = start(MyReceiveFileActivity.class, "receive", "myfile");
		row(rows(users, R.id.lv_receivefile_content, 2), 1).findViewById(R.id.rl_listitem_receivefile_content)
				.performClick();
		assertTrue(users.isFinishing());
		Activity info = Host.next(5000);
		assertEquals("myfile", info.getIntent().getStringExtra("uptype"));
		ListView files = rows(info, R.id.lv_myreceivefileinfo_content, 1);
		files.performItemClick(row(files, 0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the confirm click, so "clj" is stored and the screen is
		// finishing before the asserts read them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/uploads/sentfile/3_cat_thumbnail.jpg", prefs().getString("clj", ""));
		assertTrue(info.isFinishing());
	}

	@Test
	public void newUserHasEmptyListsAndNoError() throws Exception {
		signIn(freshUser());
		for (String type : new String[] { "receive", "send" }) {
			Activity users = start(MyReceiveFileActivity.class, type, null);
			// await returns once the adapter is bound, even when it is empty; the count is read
			// only after that.
			await(() -> ((ListView) users.findViewById(R.id.lv_receivefile_content)).getAdapter());
			assertEquals(0, ((ListView) users.findViewById(R.id.lv_receivefile_content)).getCount());
		}
		// No toast at all may appear for empty lists.
		assertNull(ShadowToast.getLatestToast());
	}

	// helpers, also used by the other file tests

	static android.content.SharedPreferences prefs() {
		// The same "fuwubo" preferences the screens read the user ids from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("fuwubo", 0);
	}

	/** The state a login leaves: BaseApplication.userId and the saved "userid" and "myuid". */
	static void signIn(String id) {
		BaseApplication.userId = id;
		prefs().edit().putString("userid", id).putString("myuid", id).commit();
	}

	/** A new user, registered at the stand-in; returns its id. */
	static String freshUser() throws Exception {
		// Example: nanoTime 98765432101234 mod 100000000 gives 32101234, so the mobile is
		// "13932101234". %08d zero-pads small values to 8 digits, making 11 digits in all.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		// A one-element array lets the callback set the id. await returns it once it is non-null,
		// or times out after 10 s.
		final String[] id = new String[1];
		new UserHandler().Register("文件用户", MD5Method.MD5("123456"), "", mobile, "1", new NetRequestCallBack() {
			@Override
			public void onRegister(int flag, RegisterInfo info) {
				id[0] = info.getUserID();
			}
		});
		return await(() -> id[0]);
	}

	static <T extends Activity> T start(Class<T> screen, String type, String uptype) {
		// A null type is still put as an extra. getStringExtra then returns null, the same as when
		// it is absent, which the no-type test relies on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
		if (uptype != null) {
			i.putExtra("uptype", uptype);
		}
		return Host.start(screen, i);
	}

	/** Runs the main looper until the call gives a value (10 s at most). */
	static <T> T await(Callable<T> call) throws Exception {
		// Each round idles the main looper so posted callbacks run, then calls the Callable. It
		// sleeps 50 ms between rounds so other threads can progress. Any non-null value ends the
		// wait, Boolean false included, so conditions are written as cond ? value : null.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = call.call();
			if (v != null) {
				return v;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The screen's list once it has that many rows (-1: any, once bound), laid out. */
	static ListView rows(Activity screen, int id, int count) throws Exception {
		ListView lv = (ListView) screen.findViewById(id);
		// A negative count only needs a bound adapter. The 100 ms idle afterwards lets the list
		// lay out its children, so row() can find them.
		await(() -> lv.getAdapter() != null && (count < 0 || lv.getCount() == count) ? lv : null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return lv;
	}

	static View row(ListView lv, int position) {
		// Position minus the first visible position gives the child index. When that child is null
		// (off screen or not yet laid out), a detached view built by the adapter stands in.
		View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
		return child != null ? child : lv.getAdapter().getView(position, null, lv);
	}

	static String text(ListView lv, int position, int id) {
		return ((TextView) row(lv, position).findViewById(id)).getText().toString();
	}

	/** A finger held on the row past the long-press time, then lifted. */
	static void longPress(ListView lv, int position) {
		View child = row(lv, position);
		// The touch points are the row's centre in the list's coordinates. The looper is advanced
		// past the long-press timeout plus 200 ms while the finger is down, so the long-click
		// fires before ACTION_UP.
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu != null && menu.isShowing());
		// peekNextStartedActivity leaves the queue untouched, so a later Host.started still sees
		// what follows.
		assertNull("the press also opened a screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	private static List<ReceiveFileListInfoSingle> list(String userid, boolean sent) throws Exception {
		// The holder is a List<?> array because a generic array cannot be created. The result is
		// cast back once await returns it.
		final List<?>[] out = new List<?>[1];
		NetRequestCallBack cb = new NetRequestCallBack() {
			@Override
			public void onGetReceiveFileList(int flag, ReceiveFileListInfo info) {
				out[0] = info.getData();
			}
		};
		// sent selects the user's sent files, otherwise the received ones, for checking the
		// server's state apart from the screens.
		if (sent) {
			new UserHandler().GetSendFileList(userid, cb);
		} else {
			new UserHandler().GetReceiveFileList(userid, cb);
		}
		@SuppressWarnings("unchecked")
		List<ReceiveFileListInfoSingle> data = (List<ReceiveFileListInfoSingle>) await(() -> out[0]);
		return data;
	}

	private static ReceiveFileListInfoSingle find(List<ReceiveFileListInfoSingle> data, String name) {
		for (ReceiveFileListInfoSingle f : data) {
			// The first file whose route contains the name; null if none matches.
			if (f.getRoute().contains(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Returns the HTTP status of the URL, for example 200 when the file exists. The connection is
	 * closed in finally, even when reading the status throws.
	 */
	static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}
}
