/*
 * Test helper that plays the phone's part for the app under Robolectric. device() grants
 * phone-state permission, sets a device id and mounts external storage, and tests call it in setUp
 * before any screen starts. start() brings an activity fully up. started() polls the main looper
 * and the application's started-activity queue for the next intent that names a component, and
 * next() starts that screen with the same intent. swipeLeft() sends a synthetic horizontal drag.
 */
package com.example.fuwubo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's part, played for the app under Robolectric: a phone with a device id and mounted
 * storage. Starts screens and follows the ones they start, as the system would.
 */
final class Host {

	private Host() {
	}

	static Application device() {
		Application app = RuntimeEnvironment.getApplication();
		// The app reads the device id, which needs READ_PHONE_STATE; without the grant that read
		// would be refused.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return app;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// its views are ready to be tapped.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until a screen starts another one, then starts that one (null if none). */
	static Activity next(long millis) throws Exception {
		Intent intent = started(millis);
		if (intent == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Runs the main looper until a screen starts another one; returns its intent (null if none). */
	static Intent started(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent from the queue; an intent without a
			// component (dial, home, chooser) is taken off and dropped here, so tests read those
			// directly before calling this.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return intent;
			}
			// Sleeping between rounds gives background request threads time to post their replies.
			Thread.sleep(50);
		}
		return null;
	}

	/** A finger swiping from right to left across the screen. */
	static void swipeLeft(Activity screen) {
		long t = SystemClock.uptimeMillis();
		// The finger moves 300 px leftward (x 400 to 100) at a fixed height over 40 ms, then the
		// looper is idled so any page change runs.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
