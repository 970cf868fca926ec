/*
 * Robolectric tests for the files tab. One test taps each of its four rows and checks which screen
 * opens with which "type" extra. The other sends the back key and expects the home screen to be
 * started while the tab stays open.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The files tab: its four rows open the received, sent, public and private lists. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {

	@Before
	public void setUp() {
		// Prepares the phone (permission, device id, mounted storage) before the tab starts.
		Host.device();
	}

	@Test
	public void rowsOpenTheFourLists() throws Exception {
		Activity tab = Host.start(TabMyFileActivity.class, null);
		// Starting the tab is expected to leave msgflag at 4 in the shared preferences.
		assertEquals(4, Host.device().getSharedPreferences("fuwubo", 0).getInt("msgflag", 0));
		int[] rows = { R.id.rl_myreceivefile, R.id.rl_mysendfile, R.id.rl_mypublicfile, R.id.rl_myprivatefile };
		Class<?>[] screens = { MyReceiveFileActivity.class, MyReceiveFileActivity.class, PersonalFileActivity.class,
				PersonalFileActivity.class };
		String[] types = { "receive", "send", "public", "private" };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			// Each row's intent is taken off the queue before the next row is tapped, so every
			// iteration sees only its own intent.
			Intent opened = Host.started(2000);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(types[i], opened.getStringExtra("type"));
			assertFalse(opened.hasExtra("uptype"));
		}
	}

	@Test
	public void backGoesToTheHomeScreenAndKeepsTheTab() throws Exception {
		Activity tab = Host.start(TabMyFileActivity.class, null);
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The home intent has no component, so Host.started would drop it; it is read from the
		// activity's queue instead.
		Intent home = org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(tab.isFinishing());
	}
}
