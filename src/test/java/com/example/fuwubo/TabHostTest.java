package com.example.fuwubo;

import static org.junit.Assert.*;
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

/** The main tabs: selection and icons, the message badge, leaving the app. Needs the tab screens (other areas'). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostTest.RealTabActivity.class, TabHostTest.RealActivityGroup.class,
		TabHostTest.RealTabHost.class, TabHostTest.RealTabSpec.class, TabHostTest.EmbeddedTabs.class })
public class TabHostTest {

	// Robolectric's shadows fake TabActivity and TabHost; these empty ones let the real code run.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {}
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {}
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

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

	/** Last in BaseApplication's list: exit() reaches it before System.exit and stops there. */
	private static class ExitReached extends RuntimeException {}

	private final Activity lastInList = new Activity() {
		@Override
		public void finish() {
			throw new ExitReached();
		}
	};

	private TabHostActivity tabs;

	@Before
	public void setUp() {
		Host.device();
		tabs = Host.start(TabHostActivity.class, null);
	}

	private TabWidget bar() {
		return (TabWidget) tabs.findViewById(android.R.id.tabs);
	}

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
			idle();
			return false;
		} catch (ExitReached e) {
			return true;
		} finally {
			BaseApplication.getInstance().remove(lastInList);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fiveTabsFindServiceFirstIconsFollowTheSelection() throws Exception {
		assertTrue(tabs.getCurrentActivity() instanceof TabFindServiceActivity);
		assertSelected(2);
		bar().getChildAt(4).performClick();
		idle();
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
		idle();
		assertEquals(View.VISIBLE, bar().getChildAt(0).findViewById(R.id.tab_button_view_rl).getVisibility());
		assertEquals("3", ((TextView) bar().getChildAt(0).findViewById(R.id.tab_button_view_txt)).getText().toString());
		assertSelected(2);

		TabHostActivity.handler.obtainMessage(2, 0, 0).sendToTarget();
		idle();
		assertEquals(View.INVISIBLE, bar().getChildAt(0).findViewById(R.id.tab_button_view_rl).getVisibility());
	}

	@Test
	public void backKeyAsksThenExits() {
		assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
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
		idle();
		tabs.getCurrentActivity().findViewById(R.id.btn_mysecretaryactivity_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
		assertTrue(confirmReachesExit(dialog));
		assertFalse(chat.isConnected());
	}
}
