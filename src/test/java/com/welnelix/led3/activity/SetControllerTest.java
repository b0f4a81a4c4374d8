/*
 * Robolectric tests of SetControllerActivity, where two wheels pick a model and a length. Turning
 * a wheel does nothing at once: only after the wheels have been still for a second does
 * alertDialog appear, and only its OK button sends a setcontroller line. Wheel positions are saved
 * when the activity pauses and restored on the next start. start() deletes
 * theme_setting_dynamic.cfg so each test begins from the first items, and settle() supplies the
 * quiet second.
 */
package com.welnelix.led3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.led3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetControllerTest {

	@Before
	public void start() throws Exception {
		Controller.start();
		getApplication().deleteFile("theme_setting_dynamic.cfg");
	}

	/** Waits as the user does until the wheels have been still for a second. */
	private static void settle() {
		try {
			// Sleeps on the real clock and then advances the main looper by a second, so a delay
			// measured on either clock has passed.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupt fails the test rather than letting it go on before the second has
			// passed.
			throw new AssertionError(e);
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void turningTheWheelsAsksOnceThenOkSendsModelAndLength() throws Exception {
		ActivityController<SetControllerActivity> controller = Robolectric.buildActivity(SetControllerActivity.class).setup();
		SetControllerActivity activity = controller.get();
		// Both wheels start at item 0 because start() removed the saved file.
		assertEquals(0, activity.current_modle);
		assertEquals(0, activity.current_length);

		Touch.turn(activity.modleWheelView, 4);
		Touch.turn(activity.lengthWheelView, 8);
		assertEquals(4, activity.modle);
		// Turning the length wheel 8 items gives length 10, while the item index current_length
		// read after restart stays 8; the model wheel gives 4 for 4 items.
		assertEquals(10, activity.length);
		// The dialog must not show while the wheels have only just moved.
		assertFalse(activity.alertDialog.isShowing());
		settle();
		assertTrue(activity.alertDialog.isShowing());
		activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted before the sent line is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("setcontroller 4 10", Controller.next());

		// Saved on pause: the next start shows the same items.
		controller.pause().stop();
		SetControllerActivity again = Robolectric.buildActivity(SetControllerActivity.class).setup().get();
		assertEquals(4, again.current_modle);
		assertEquals(8, again.current_length);
	}

	@Test
	public void cancelSendsNothing() throws Exception {
		SetControllerActivity activity = Robolectric.buildActivity(SetControllerActivity.class).setup().get();
		Touch.turn(activity.lengthWheelView, 3);
		settle();
		AlertDialog dialog = activity.alertDialog;
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// poll returns null if no line arrives within 300 ms, so cancel sent nothing in that
		// window.
		assertNull(Controller.lines.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void theImagesOpenSetConnectionAndAboutWhichShowsTheAppsName() {
		SetControllerActivity activity = Robolectric.buildActivity(SetControllerActivity.class).setup().get();
		activity.setImageView.performClick();
		assertEquals(SetConnectionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.aboutImageView.performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// Builds the About screen from the recorded intent, as the system would.
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		ViewGroup content = (ViewGroup) aboutActivity.findViewById(android.R.id.content);
		// The About screen's first content child is a TextView showing R.string.app_name.
		assertEquals(aboutActivity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
