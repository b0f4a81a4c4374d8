/*
 * Lets the user pick mode, effect and direction on three wheels, and speed and brightness on two
 * seek bars. The whole selection is sent through the native library each time one of them changes.
 * Every wheel and bar listener writes its field and then calls sendMode, which sends only while
 * the title bar's switch is checked. Toggling the switch also calls sendMode, so turning it on
 * sends the current values at once. Wheel positions are zero-based and stored as one-based
 * numbers.
 */
package com.welnelix.led3.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.welnelix.led3.R;
import com.welnelix.led3.adapter.MyImageAdapter;
import com.welnelix.led3.view.OnWheelChangedListener;
import com.welnelix.led3.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式选择
 * @category 模式选择
 */
public class ModeSelectActivity extends BaseActivity {
	WheelView modleWheelView;
	WheelView effectWheelView;
	WheelView directionWheelView;
	SeekBar speedSeekBar;
	SeekBar brightnessSeekBar;

	/**
	 * Wheel item i stands for the number i+1. Duration has no control on this screen.
	 */
	int mode = 1, effect = 1, direction = 1;
	int speed = 235;
	int brightness = 255;
	int duration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.mode_select);
		setTitleBar("", getString(R.string.mode_select), getString(R.string.mode_select));

		// The same list of five one-element rows, "1" to "5", feeds all three wheels.
		List<Object[]> numberData = new ArrayList<Object[]>();
		for (int i = 1; i < 6; i++) {
			numberData.add(new String[]{i + ""});
		}
		modleWheelView = (WheelView) findViewById(R.id.modleWheelView);
		effectWheelView = (WheelView) findViewById(R.id.effectWheelView);
		directionWheelView = (WheelView) findViewById(R.id.directionWheelView);
		for (WheelView wheel : new WheelView[]{modleWheelView, effectWheelView, directionWheelView}) {
			wheel.setViewAdapter(new MyImageAdapter(this, numberData, R.layout.setconn_layout));
			wheel.setVisibleItems(5);
			wheel.addChangingListener(owcl);
		}

		speedSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
		// Progress is set before the listener is attached, so the starting values are not sent.
		speedSeekBar.setProgress(speed);
		speedSeekBar.setOnSeekBarChangeListener(sbcl);
		brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessSeekBar);
		brightnessSeekBar.setProgress(brightness);
		brightnessSeekBar.setOnSeekBarChangeListener(sbcl);

		baseLayout.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sendMode();
			}
		});
	}

	OnWheelChangedListener owcl = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is the zero-based wheel index, so index 1 becomes mode 2.
			switch (wheel.getId()) {
			case R.id.modleWheelView:
				mode = newValue + 1;
				break;
			case R.id.effectWheelView:
				effect = newValue + 1;
				break;
			case R.id.directionWheelView:
				direction = newValue + 1;
				break;
			}
			sendMode();
		}
	};

	SeekBar.OnSeekBarChangeListener sbcl = new SeekBar.OnSeekBarChangeListener() {
		// Any bar other than speedSeekBar is treated as brightness.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seekBar.getId() == R.id.speedSeekBar)
				speed = progress;
			else
				brightness = progress;
			sendMode();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Sends the selection while the title bar's switch is on; values above 127 wrap as bytes.
	 */
	private void sendMode() {
		// The argument order is mode, direction, effect, speed, duration, brightness. Duration
		// stays 0 because nothing in this class assigns it.
		if (baseLayout.switchButton.isChecked())
			SplashActivity.dataJNI.selectmode((byte) mode, (byte) direction, (byte) effect,
					(byte) speed, (byte) duration, (byte) brightness);
	}
}
