package com.welnelix.led3.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.led3.view.WheelView;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on a view, for the tests.
 */
class Touch {

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The current uptime is used so detectors that compare event times, such as double tap,
		// see real gaps.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the wheel up by rows rows, which turns it forward by as many items. */
	static void turn(WheelView wheel, int rows) {
		// One row is the wheel's height shared among its children, in whole pixels: 300 / 5 gives
		// 60.
		float row = wheel.getHeight() / wheel.getChildCount();
		touch(wheel, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() / 2);
		// Moving up rows times a row's height from the centre turns the wheel by rows items.
		touch(wheel, MotionEvent.ACTION_MOVE, 10, wheel.getHeight() / 2 - rows * row);
		touch(wheel, MotionEvent.ACTION_UP, 10, wheel.getHeight() / 2 - rows * row);
	}

	/** Lets the screen's own threads run for millis, running what they post to the main looper. */
	static void pass(int millis) throws InterruptedException {
		// Only whole 50 ms steps run: 500 gives 10 steps, 120 gives 2 steps, or 100 ms.
		for (int i = 0; i < millis / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
