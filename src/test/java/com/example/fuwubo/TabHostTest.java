package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.welvelix.client.util.XmppTool;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The main tabs: five tabs with find-service selected, icons that follow the selected tab, the
 * message badge, and leaving the app (back key, my-secretary exit). The tab screens are other
 * areas': these tests need their layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostTest.RealTabActivity.class, TabHostTest.RealActivityGroup.class,
		TabHostTest.RealTabHost.class, TabHostTest.RealTabSpec.class, TabHostTest.EmbeddedTabs.class })
public class TabHostTest {

	// Robolectric's own shadows fake TabActivity and TabHost (no tab views, no tab screens): these
	// empty ones let the platform's code run instead.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The system's part of a tab: its screen, started once, shown in the tab's window. */
	@Implements(LocalActivityManager.class)
	public static class EmbeddedTabs {
		private final Map<String, Activity> screens = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = screens.get(id);
			if (current == null) {
				current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get();
				screens.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}

	private static final int[] ICONS = { R.drawable.message, R.drawable.contacters, R.drawable.findservice,
			R.drawable.myfile, R.drawable.mysecretary };
	private static final int[] SELECTED = { R.drawable.message2, R.drawable.contacters2, R.drawable.findservice2,
			R.drawable.myfile2, R.drawable.mysecretary2 };

	/** Stands last in BaseApplication's list: exit() reaches it before System.exit and stops there. */
	private static class ExitReached extends RuntimeException {
	}

	private final Activity lastInList = new Activity() {
		@Override
		public void finish() {
			throw new ExitReached();
		}
	};

	private TabHostActivity tabs;

	@Before
	public void setUp() {
		Host.device().getSharedPreferences("fuwubo", 0).edit().putString("userid", "1").putString("rankid", "0")
				.commit();
		tabs = Host.start(TabHostActivity.class, null);
	}

	private TabWidget bar() {
		return (TabWidget) tabs.findViewById(android.R.id.tabs);
	}

	/** The tab icons: each tab's background drawable's resource. */
	private void assertSelected(int selected) {
		TabWidget bar = bar();
		assertEquals(5, bar.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals("tab " + i, i == selected ? SELECTED[i] : ICONS[i],
					shadowOf(bar.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	/** Clicks the dialog's positive button; true if that ran BaseApplication.exit() up to its end. */
	private boolean confirmReachesExit(AlertDialog dialog) {
		BaseApplication.getInstance().addActivity(lastInList);
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return false;
		} catch (ExitReached e) {
			return true;
		} finally {
			BaseApplication.getInstance().remove(lastInList);
		}
	}

	@Test
	public void fiveTabsFindServiceFirstIconsFollowTheSelection() throws Exception {
		assertEquals(2, TabHostActivity.mTabHost.getCurrentTab());
		assertTrue(tabs.getCurrentActivity() instanceof TabFindServiceActivity);
		assertSelected(2);
		bar().getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSelected(4);
		Activity secretary = tabs.getCurrentActivity();
		assertTrue(secretary instanceof TabMySecretaryActivity);

		// the security centre opens from the my-secretary tab
		secretary.findViewById(R.id.btn_mysecretaryactivity_securitycenter).performClick();
		assertEquals(SecurityCenterActivity.class.getName(), Host.started(1000).getComponent().getClassName());
	}

	@Test
	public void handlerSetsTheMessageBadge() throws Exception {
		TabHostActivity.handler.obtainMessage(1, 2, 0).sendToTarget();
		TabHostActivity.handler.obtainMessage(1, 1, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		View messages = bar().getChildAt(0);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.tab_button_view_rl).getVisibility());
		assertEquals("3", ((TextView) messages.findViewById(R.id.tab_button_view_txt)).getText().toString());
		assertSelected(2);

		TabHostActivity.handler.obtainMessage(2, 0, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, bar().getChildAt(0).findViewById(R.id.tab_button_view_rl).getVisibility());
		assertEquals(0, tabs.getSharedPreferences("fuwubo", 0).getInt("mnum", -1));
	}

	@Test
	public void backKeyAsksThenExits() throws Exception {
		assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(tabs.isFinishing());

		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(confirmReachesExit(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void mySecretaryExitClosesTheChatConnectionFirst() throws Exception {
		XMPPConnection chat = XmppTool.getConnection();
		assertTrue(chat.isConnected());
		bar().getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.getCurrentActivity().findViewById(R.id.btn_mysecretaryactivity_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
		assertTrue(confirmReachesExit(dialog));
		assertFalse(chat.isConnected());
	}
}
