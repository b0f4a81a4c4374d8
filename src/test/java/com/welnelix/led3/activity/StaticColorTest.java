/*
 * Robolectric tests of StaticColorActivity's colour modes. Touching the swatch pad by hand sends
 * the colour under the finger, the centre title button rolls a ball by tilt, the right one bounces
 * it at the speed bar's speed, and the music button sends a fixed colour while the microphone is
 * loud. Each mode is checked through the staticcolor lines that Controller reports, built by
 * line(). start() registers a shadow accelerometer before the activity is set up, and
 * stopTheScreensThreads destroys the activity after each test unless the test already did.
 */
package com.welnelix.led3.activity;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welnelix.led3.R;
import com.welnelix.led3.view.SwatchesView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaticColorTest {
	/**
	 * Kept so tests can drive pause, stop and destroy on the same activity.
	 */
	ActivityController<StaticColorActivity> controller;
	StaticColorActivity activity;
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	SensorManager sensors;

	@Before
	public void start() throws Exception {
		Controller.start();
		sensors = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before the activity is built, so the sensor is there when the activity sets up.
		shadowOf(sensors).addSensor(accelerometer);
		controller = Robolectric.buildActivity(StaticColorActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopTheScreensThreads() {
		// The music test destroys the activity itself; this check keeps destroy from running
		// twice.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	private static String line(int color) {
		// Expected line for a colour; Color.rgb(30, 70, 255) gives staticcolor 30 70 255 0, the
		// line the music test waits for.
		return "staticcolor " + Color.red(color) + " " + Color.green(color) + " " + Color.blue(color) + " 0";
	}

	@Test
	public void byHandTouchingThePadSendsTheColourUnderTheFinger() throws Exception {
		SwatchesView pad = activity.swatchesView;
		Touch.touch(pad, MotionEvent.ACTION_DOWN, 5, 5);
		// sent waits up to 2000 ms for the line.
		assertTrue(Controller.sent(line(pad.getColor(5, 5)), 2000));
		Touch.touch(pad, MotionEvent.ACTION_MOVE, pad.getWidth() / 2, pad.getHeight() / 2);
		assertTrue(Controller.sent(line(pad.getColor(pad.getWidth() / 2, pad.getHeight() / 2)), 2000));
		// The two points must differ in colour, or the second check could pass on the first
		// colour.
		assertNotEquals(pad.getColor(5, 5), pad.getColor(pad.getWidth() / 2, pad.getHeight() / 2));
	}

	@Test
	public void gravityRollsTheBallWithTheTiltAndKeepsItOnThePad() throws Exception {
		activity.baseLayout.titleCenterButton.performClick();
		assertEquals(View.VISIBLE, activity.ballView.getVisibility());
		// This tilt, -40 on x and 40 on y, rolls the ball to the right, where its left edge grows.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {-40, 40, 0}).setTimestamp(1).build());
		// right starts above mostRight so the loop runs at least once.
		int right = 1, mostRight = 0;
		// Polls every 20 ms for up to 200 rounds, about 4 s, and stops once the ball touches the
		// right edge.
		for (int i = 0; i < 200 && mostRight < right; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
			right = activity.swatchesView.getWidth() - activity.ballView.getWidth();
			// On every step the ball stays inside the pad, between 0 and the pad width minus the
			// ball width.
			assertTrue(activity.ballView.getLeft() >= 0 && activity.ballView.getLeft() <= right);
			mostRight = Math.max(mostRight, activity.ballView.getLeft());
		}
		assertEquals(right, mostRight);
		// Rolling the ball must have sent at least two staticcolor lines.
		assertTrue(Controller.next().startsWith("staticcolor") && Controller.next().startsWith("staticcolor"));
	}

	@Test
	public void autoBouncesTheBallAtTheSpeedBarsSpeed() throws Exception {
		activity.baseLayout.titleRightButton.performClick();
		assertEquals(View.VISIBLE, activity.ballView.getVisibility());
		assertEquals(View.VISIBLE, activity.speedLayout.getVisibility());
		activity.speedBar.setProgress(40);
		int speed = Math.abs(activity.xSpeed) + Math.abs(activity.ySpeed);
		// The bar's 40 is checked against the sum of the two speeds, and 39 is also accepted.
		assertTrue(speed == 39 || speed == 40);
		// Ten rounds of 50 ms let the bounce thread move the ball off the corner.
		Touch.pass(500);
		assertTrue(activity.ballView.getLeft() > 0 || activity.ballView.getTop() > 0);
		assertTrue(Controller.next().startsWith("staticcolor") && Controller.next().startsWith("staticcolor"));
	}

	@Test
	public void musicSendsColoursForALoudSignalUntilItIsStopped() throws Exception {
		// One-element arrays so the anonymous classes can change the level and hand back the
		// recorder.
		final byte[] level = {100};
		final AudioRecord[] microphone = new AudioRecord[1];
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
				microphone[0] = record;
				return new ShadowAudioRecord.AudioRecordSource() {
					public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
						// Every byte read from the microphone equals level[0], so the test sets
						// the loudness directly.
						Arrays.fill(data, offset, offset + size, level[0]);
						return size;
					}
				};
			}
		});
		String music = "staticcolor 30 70 255 0";
		activity.Music_Button.performClick();
		// Runs what the press posted to the main looper.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		assertTrue(Controller.sent(music, 2000));

		level[0] = 10;
		// Drains earlier lines so only lines sent at level 10 count.
		Controller.drain();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		// At level 10 the music line must not come within 300 ms.
		assertFalse(Controller.sent(music, 300));

		// Pressing again, a ball mode or leaving the screen stops it, and the microphone with it.
		level[0] = 100;
		activity.Music_Button.performClick();
		// Pressing music again stops the recording at once.
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphone[0].getRecordingState());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		assertFalse(Controller.sent(music, 300));
		activity.Music_Button.performClick();
		// Restarting music and then choosing the gravity ball must also stop it.
		activity.baseLayout.titleCenterButton.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		assertFalse(Controller.sent(music, 300));
		activity.baseLayout.titleLeftButton.performClick();
		activity.Music_Button.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		Controller.drain();
		// Pausing the screen stops the microphone even while music is on.
		controller.pause();
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphone[0].getRecordingState());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3));
		assertFalse(Controller.sent(music, 300));
		controller.resume().pause().stop().destroy();
		// After destroy the recorder reports STATE_UNINITIALIZED.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone[0].getState());
	}

	@Test
	public void aDoubleTapTogglesFullScreen() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// MainTabActivity is made the parent so the screen can hide the tabs' radio bar too.
		shadowOf(activity).setParent(main);
		View titleBar = activity.findViewById(R.id.lyTitleBar);
		View radios = main.findViewById(R.id.main_radio);
		// The first double tap hides the title bar and radios (GONE); the second shows them again.
		for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
			for (int tap = 0; tap < 2; tap++) {
				Touch.touch(activity.swatchesView, MotionEvent.ACTION_DOWN, 5, 5);
				Touch.touch(activity.swatchesView, MotionEvent.ACTION_UP, 5, 5);
			}
			assertEquals(visibility, titleBar.getVisibility());
			assertEquals(visibility, radios.getVisibility());
			// Waiting past the double-tap timeout makes the next pair a new double tap, not extra
			// taps of the last.
			Thread.sleep(ViewConfiguration.getDoubleTapTimeout() + 50);
		}
	}
}
