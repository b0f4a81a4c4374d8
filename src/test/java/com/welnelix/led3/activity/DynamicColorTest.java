/*
 * Checks the dynamic colour screen against the controller. A drag across swatch strips sends one
 * line on release, holding the sampled red, green and blue lists, padded with zeros to twenty
 * entries, and a final direction number. Each test starts the controller first, so the app has a
 * connection to write to.
 */
package com.welnelix.led3.activity;

import android.graphics.Color;
import android.view.MotionEvent;

import com.welnelix.led3.view.SwatchesView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DynamicColorTest {
	SwatchesView pad;

	@Before
	public void start() throws Exception {
		Controller.start();
		// The activity's swatchesView field is the pad that all drags and colour lookups go
		// through.
		pad = Robolectric.buildActivity(DynamicColorActivity.class).setup().get().swatchesView;
	}

	/** Drags across the given strips (0 to 19) at mid height and returns the line sent on release. */
	private String sweep(int... strips) throws InterruptedException {
		// Touch points are the centres of strips at mid height: on a 400 pixel pad each strip is
		// 20 wide, so strip 2 is touched at x 50.
		int w = pad.getWidth() / 20;
		int y = pad.getHeight() / 2;
		for (int i = 0; i < strips.length; i++)
			Touch.touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, strips[i] * w + w / 2, y);
		Touch.touch(pad, MotionEvent.ACTION_UP, strips[strips.length - 1] * w + w / 2, y);
		return Controller.next();
	}

	@Test
	public void aDragSendsTheSampledColoursAndItsDirectionOnRelease() throws Exception {
		int[] strips = {2, 5, 9, 14};
		StringBuilder red = new StringBuilder(), green = new StringBuilder(), blue = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			// Entries beyond the four dragged strips use colour 0, whose channels are all 0, so
			// each expected list has twenty entries.
			int color = i < strips.length
					? pad.getColor(strips[i] * (pad.getWidth() / 20) + pad.getWidth() / 40, pad.getHeight() / 2) : 0;
			String comma = i == 0 ? "" : ",";
			red.append(comma).append(Color.red(color));
			green.append(comma).append(Color.green(color));
			blue.append(comma).append(Color.blue(color));
		}
		assertEquals("dynamiccolor " + red + " " + green + " " + blue + " 1", sweep(strips));
		// Ensures the pad's colours differ across its width, so the line above cannot match while
		// every strip gives the same colour.
		assertNotEquals(pad.getColor(0, pad.getHeight() / 2), pad.getColor(pad.getWidth() / 2, pad.getHeight() / 2));
	}

	@Test
	public void theDirectionFollowsTheOrderOfTheStrips() throws Exception {
		// The direction is the last field of the line. These drags fix its value for a single
		// strip, for a leftward then rightward path, for a rightward then leftward path, and for a
		// straight leftward drag.
		assertEquals("0", last(sweep(7)));
		assertEquals("2", last(sweep(7, 3, 9)));
		assertEquals("3", last(sweep(3, 7, 5)));
		assertEquals("0", last(sweep(9, 3)));
	}

	private static String last(String line) {
		return line.substring(line.lastIndexOf(' ') + 1);
	}

	@Test
	public void theSwatchGivesTheEdgeCellsAtAndPastItsEdges() {
		int w = pad.getWidth(), h = pad.getHeight();
		// Points at the full width and height lie one past the last pixel, and negative points lie
		// before the first. Both still give the edge cells, because getColor clamps column and row
		// into 0..19.
		assertEquals(pad.getColor(w - 1, h - 1), pad.getColor(w, h));
		assertEquals(pad.getColor(0, 0), pad.getColor(-5, -5));
		assertNotEquals(pad.getColor(0, 0), pad.getColor(w, h));
	}
}
