/*
 * Checks that mode selection sends nothing while the title bar switch is off. Once the switch is
 * turned on, it must send the full selection at once and on each later change, and it must stop
 * again once the switch is turned off.
 */
package com.welnelix.led3.activity;

import android.view.View;

import com.welnelix.led3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {

	@Test
	public void whileTheSwitchIsOnEachChangeSendsTheSelection() throws Exception {
		Controller.start();
		ModeSelectActivity activity = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
		assertEquals(activity.getString(R.string.mode_select), activity.baseLayout.tvInfo.getText().toString());
		assertEquals(View.VISIBLE, activity.baseLayout.switchButton.getVisibility());

		Touch.turn(activity.modleWheelView, 1);
		activity.speedSeekBar.setProgress(100);
		// Changes made with the switch off must leave the controller silent for 300 ms.
		assertNull(Controller.lines.poll(300, TimeUnit.MILLISECONDS));

		activity.baseLayout.switchButton.performClick();
		// Turning the switch on sends the values chosen while it was off: wheel item 1 is mode 2,
		// then speed 100, duration 0 and brightness 255.
		assertEquals("selectmode 2 1 1 100 0 255", Controller.next());
		Touch.turn(activity.effectWheelView, 2);
		Touch.turn(activity.directionWheelView, 4);
		activity.brightnessSeekBar.setProgress(200);
		String last = null;
		for (String line; (line = Controller.lines.poll(300, TimeUnit.MILLISECONDS)) != null;)
			last = line;
		// Only the last line is compared. Effect item 2 and direction item 4 become 3 and 5, and
		// the line's order is mode, direction, effect.
		assertEquals("selectmode 2 5 3 100 0 200", last);

		activity.baseLayout.switchButton.performClick();
		Touch.turn(activity.modleWheelView, 1);
		assertNull(Controller.lines.poll(300, TimeUnit.MILLISECONDS));
	}
}
