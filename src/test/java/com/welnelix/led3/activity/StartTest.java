/*
 * Robolectric tests of the start-up path from SplashActivity to MainTabActivity. With a controller
 * listening, the splash connects during setup and, two seconds later on the main looper's clock,
 * starts the tabs and finishes. With no controller, the tabs open with connDialog showing.
 */
package com.welnelix.led3.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashConnectsToTheSavedControllerAndOpensTheTabsTwoSecondsLater() throws Exception {
		Controller.listen();
		// Both calls come before the splash is built, because the splash connects during setup.
		Controller.saveControllerIp();
		int before = Controller.connections.get();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(Controller.connectedAfter(before));

		// At 1900 ms nothing has started yet; the next 100 ms reaches 2000 ms and starts the tabs.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// The tabs are built from the splash's own intent, as they would be on a device.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		assertFalse(main.connDialog.isShowing());
		// Prints which activity and tab came up, for a person reading the test output.
		System.out.println("Started: " + main.getLocalClassName() + ", tab " + main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void withNoControllerListeningTheTabsShowTheNotConnectedDialog() throws Exception {
		// The controller is closed before the splash starts, so its connection attempt fails.
		Controller.close();
		Controller.saveControllerIp();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The tabs are built without the splash's intent; the dialog depends only on the failed
		// connection.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(main.connDialog.isShowing());
	}
}
