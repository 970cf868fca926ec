/*
 * Walks the app from its loading screen as a user on a new phone would, printing each screen's
 * class name. It swipes left on a feature page until that page finishes, then follows the next
 * started screen. It stops once nothing new starts within ten seconds.
 */
package com.example.fuwubo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would on a new phone (tools/start-app.sh): opens LoadingActivity,
 * swipes through the feature pages, follows every screen started and prints each one reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Host.device();
		Activity screen = Host.start(LoadingActivity.class, null);
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getName());
			// Each swipe moves one feature page; the loop ends when the page activity finishes
			// itself.
			while (screen instanceof NewFeatureActivity && !screen.isFinishing()) {
				Host.swipeLeft(screen);
			}
			screen = Host.next(10000);
		}
	}
}
