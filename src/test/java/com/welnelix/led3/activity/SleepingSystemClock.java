package com.welnelix.led3.activity;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's part: Robolectric's SystemClock.sleep returns at once, so StaticColorActivity's ball
 * and colour loops would spin; here sleep waits as on a device.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set so the screen loop that called sleep can see it and
			// end.
			Thread.currentThread().interrupt();
		}
	}
}
