/*
 * Lets the user pick a colour from a swatch view and sends its red, green and blue values through
 * SplashActivity.dataJNI.staticcolor. There are three modes: touch the swatch, tilt the phone to
 * roll a ball, or let a ball bounce on its own. A music mode instead turns microphone loudness
 * into colours from a fixed table. Two background threads poll every 50 ms and share x, y, the
 * speeds and the mode flags: one moves the ball, and the other sends the colour under it whenever
 * the position changes. onPause stops the sensor and the recording, and onDestroy ends both
 * threads and releases the recorder.
 */
package com.welnelix.led3.activity;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.welnelix.led3.R;
import com.welnelix.led3.view.SwatchesView;

import java.util.Date;

public class StaticColorActivity extends BaseActivity {
	SwatchesView swatchesView;
	ImageView ballView;
	LinearLayout speedLayout;
	SeekBar speedBar;
	ImageButton Music_Button;
	/**
	 * 0 in touch mode and 1 in either ball mode; music can only be started while this is 0.
	 */
	int ball_flag;
	float xAcceleration, yAcceleration;
	int xSpeed, ySpeed;
	/**
	 * x and y are the latest ball or touch position, written by the touch listener or the ball
	 * thread; ox and oy are the last position the colour thread sent.
	 */
	int ox, oy, x, y;
	private AudioRecord ar;
	private boolean isRun = false;
	private int bs;
	private static int SAMPLE_RATE_IN_HZ = 8000;

	boolean music_bf;
	int mark = 1;
	SensorManager mSensorManager = null;
	Sensor mSensor = null;
	boolean threadRun = true;
	boolean onThisPage = true;
	int r = 255, g = 255, b = 255;

	int music_num = 0;
	int music_num2 = 0;
	int music_num_temp1 = 0;
	int music_num_temp2 = 0;
	/**
	 * Loudness threshold: samples at or below it leave the current colour unchanged.
	 */
	private static int T_value = 150;

	boolean isFulllScreen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.static_color);

		baseLayout.lyButtonGroup.setVisibility(View.VISIBLE);
		setTitleBar("", "", "");
		View pad = baseLayout.findViewById(R.id.centerLayout);
		ViewGroup.LayoutParams params = pad.getLayoutParams();
		// Stretches the centre pad to the full display width.
		params.width = this.getWindowManager().getDefaultDisplay().getWidth();
		pad.setLayoutParams(params);

		swatchesView = (SwatchesView) findViewById(R.id.swatchesView);
		swatchesView.setOnTouchListener(otl);
		ballView = (ImageView) findViewById(R.id.ballView);
		speedLayout = (LinearLayout) findViewById(R.id.speedLayout);
		speedBar = (SeekBar) findViewById(R.id.speedBar);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		baseLayout.titleLeftButton.setOnClickListener(ocl);
		baseLayout.titleLeftButton.setTextColor(Color.WHITE);
		baseLayout.titleCenterButton.setOnClickListener(ocl);
		baseLayout.titleRightButton.setOnClickListener(ocl);

		speedBar.setEnabled(false);
		speedBar.setEnabled(true);
		String thumbOffset = getString(R.integer.sc_thumbOffset);
		System.out.println(thumbOffset + "----------------------------------------------------");
		speedBar.setThumbOffset(Integer.parseInt(thumbOffset));
		speedBar.setOnSeekBarChangeListener(sbcl);
		
		Music_Button = (ImageButton) findViewById(R.id.Music_Button);

		Music_Button.setOnClickListener(btn_ocl);

		// Both polling loops start here and run until onDestroy clears threadRun; they idle while
		// onThisPage is false.
		new Thread(runnableRun).start();
		new Thread(setColorRun).start();

		// bs is the minimum byte buffer size for 8000 Hz mono 16-bit capture, and Music_run reads
		// exactly this many bytes.
		bs = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		ar = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bs);
	}
	
	View.OnClickListener btn_ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if (music_bf) {
				music_bf = false;
				Music_Button.setImageResource(R.drawable.bf);
				handler.removeCallbacks(runnable);
				// stop() is only called while recording, so pressing the button twice, or pausing,
				// never stops an idle recorder.
				if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) ar.stop();
			} else if (ball_flag == 0) {
				music_bf = true;
				Music_Button.setImageResource(R.drawable.zt);
				handler.postDelayed(runnable, 1);
			}
		}
	};

	Handler handler = new Handler();
	/**
	 * Reschedules itself 1 ms after each pass on the handler's thread, so sampling continues until
	 * removeCallbacks(runnable).
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Music_run();
			handler.postDelayed(this, 1);
		}
	};

	public void Music_run() {
		ar.startRecording();
		byte[] buffer = new byte[bs];
		isRun = true;
		// This local r holds the byte count returned by read; it shadows the colour field r.
		int r = ar.read(buffer, 0, bs);
		int v = 0;
		for (int i = 0; i < buffer.length; i++) {
			v += buffer[i] * buffer[i];
		}
		// The sum of squared bytes is divided by the bytes read, then by 10, then halved; for
		// example, an average of 400 gives 40, and 40 >> 1 gives 20.
		music_num_temp1 = Math.abs((int) ((float) v / (float) r) / 10) >>1;

		music_num = music_num_temp1;
		System.out.println("music_num=" + music_num);

		if (music_num > T_value) {
			// Maps loudness above the threshold onto the 30 table rows cyclically, for example 200
			// gives (200 - 150) % 30 = 20.
			music_num2 = (music_num - T_value) % 30;
			r = RGB_Data[music_num2][0];
			int g = RGB_Data[music_num2][1];
			int b = RGB_Data[music_num2][2];

			SplashActivity.dataJNI.staticcolor((byte) r, (byte) g, (byte) b, (byte) 0);
		}
	}

	int RGB_Data[][] = 
			{{ 0, 255, 0 },
			 { 50, 255, 0 },
			 { 100, 255, 0 },
			 { 0, 0, 0 },
			 { 255, 0, 0 },
			 { 255, 50, 0 },
			 { 255, 100, 0 },
			 { 0, 0, 0 },
			 { 0, 50, 255 },
			 { 0, 100, 255 },
			 { 0, 255, 50 },
			 { 0, 0, 0 },
			 { 255, 255, 0 },
			 { 155, 50, 155 },
			 { 250, 0, 10 },
			 { 0, 0, 0 },
			 { 255, 0, 255 },
			 { 55, 0, 255 },
			 { 0, 0, 0 },
			 { 0, 0, 0 },
			 { 30, 70, 255 },
			 { 0, 255, 255 },
			 { 0, 0, 0 },
			 { 250, 100, 40 },
			 { 0, 0, 255 },
			 { 150, 40, 255 },
			 { 0, 0, 0 },
			 { 130, 0, 70 },
			 { 255, 255, 0 },
			 { 255, 55, 78 },
			 { 0, 0, 0 } };
	
	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			// Greys all three mode buttons, then whitens the one pressed, so exactly one shows as
			// selected.
			baseLayout.titleLeftButton.setTextColor(0xff7e7e7e);
			baseLayout.titleCenterButton.setTextColor(0xff7e7e7e);
			baseLayout.titleRightButton.setTextColor(0xff7e7e7e);
			((RadioButton) v).setTextColor(Color.WHITE);
			switch (v.getId()) {
			case R.id.titleLeftButton:// 触摸
				ballView.setVisibility(View.GONE);
				speedLayout.setVisibility(View.GONE);
				ball_flag = 0;
				break;
			case R.id.titleCenterButton:// 重力
				// The ball is limited to a tenth of the swatch width.
				int width = swatchesView.getWidth() / 10;
				ballView.setMaxWidth(width);
				ballView.setMaxHeight(width);
				ballView.setVisibility(View.VISIBLE);
				speedLayout.setVisibility(View.GONE);
				ball_flag = 1;
				music_bf = false;
				Music_Button.setImageResource(R.drawable.bf);
				handler.removeCallbacks(runnable);
				if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) ar.stop();
				break;
			case R.id.titleRightButton:// 自动
				int twidth = swatchesView.getWidth() / 10;
				ballView.setMaxWidth(twidth);
				ballView.setMaxHeight(twidth);
				ballView.setVisibility(View.VISIBLE);
				speedLayout.setVisibility(View.VISIBLE);
				double random = Math.random();
				// Splits the bar's speed randomly between the axes; for example, progress 20 with
				// random 0.3 gives xSpeed 6 and ySpeed 14.
				xSpeed = (int) (speedBar.getProgress() * random);
				ySpeed = (int) (speedBar.getProgress() * (1 - random));
				ball_flag = 1;
				music_bf = false;
				Music_Button.setImageResource(R.drawable.bf);
				handler.removeCallbacks(runnable);
				if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) ar.stop();
				break;
			default:
				break;
			}
		}
	};

	SeekBar.OnSeekBarChangeListener sbcl = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			double random = Math.random();
			xSpeed = (int) (progress * random);
			ySpeed = (int) (progress * (1 - random));
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	SensorEventListener lsn = new SensorEventListener() {
		public void onSensorChanged(SensorEvent e) {
			// Acceleration is only recorded in gravity mode, so values from earlier tilting remain
			// in the fields after switching modes.
			if (baseLayout.titleCenterButton.isChecked()) {
				xAcceleration = e.values[SensorManager.DATA_X];
				yAcceleration = e.values[SensorManager.DATA_Y];

			}

		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public void onResume() {
		onThisPage = true;
		// Registered only while the activity is in front and removed again in onPause.
		mSensorManager.registerListener(lsn, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
		super.onResume();
	}

	@Override
	public void onPause() {
		onThisPage = false;
		mSensorManager.unregisterListener(lsn);

		// Pausing always ends music mode, so the user must press the button again after returning.
		music_bf = false;
		Music_Button.setImageResource(R.drawable.bf);
		handler.removeCallbacks(runnable);
		if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) ar.stop();

		super.onPause();
	}
	
    @Override  
    protected void onStop() {  

    	super.onStop();  
    } 
	
	@Override
	public void onDestroy() {
		// Both polling loops end within about one 50 ms sleep; after release the recorder must not
		// be used again.
		threadRun = false;
		ar.release();
		super.onDestroy();
	}

	Handler handlerRun = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// Runs on the thread that created the handler, placing the ball at the x and y
				// computed by the worker thread.
				ballView.layout(x, y, x + ballView.getWidth(), y
						+ ballView.getHeight());
		}
	};

	Runnable runnableRun = new Runnable() {
		public void run() {
			while (threadRun) {
				if (onThisPage
						&& (baseLayout.titleCenterButton.isChecked() || (1 == mark && baseLayout.titleRightButton
								.isChecked()))) {
					if (baseLayout.titleCenterButton.isChecked()) {
						// Compound assignment truncates the float sum back to int; for example, a
						// speed of 3 plus 1.8 becomes 4.
						xSpeed += xAcceleration;
						ySpeed += yAcceleration;
					}
					// A positive xSpeed moves the ball left while a positive ySpeed moves it down,
					// and hitting an edge clamps the position and reverses that axis; for example,
					// with a 500-wide swatch and a 50-wide ball, 470 becomes 450.
					int left = ballView.getLeft() - xSpeed;
					// 判断是否超出屏幕
					if (left < 0) {
						left = 0;
						xSpeed = -xSpeed;
					} else if (left > swatchesView.getWidth()
							- ballView.getWidth()) {
						left = swatchesView.getWidth() - ballView.getWidth();
						xSpeed = -xSpeed;
					}
					x = left;
					int top = ballView.getTop() + ySpeed;
					if (top < 0) {
						top = 0;
						ySpeed = -ySpeed;
					} else if (top > swatchesView.getHeight()
							- ballView.getHeight()) {
						top = swatchesView.getHeight() - ballView.getHeight();
						ySpeed = -ySpeed;
					}
					y = top;
					handlerRun.sendEmptyMessage(0);
				}
				SystemClock.sleep(50);
			}
		}
	};
	
	Runnable setColorRun  = new Runnable(){
		public void run() {
			while(threadRun){
				if(onThisPage ){	
					// A colour is only sent when the position moved since the last poll, so a
					// resting ball sends nothing.
					if(ox != x || oy != y){
						ox = x;
						oy = y;
						if(baseLayout.titleLeftButton.isChecked()){
							setColor(x, y);
						}else{
							// In the ball modes the colour is sampled at the ball's centre rather
							// than its top-left corner.
							setColor(x+ballView.getWidth()/2, y+ballView.getHeight()/2);
						}
					}
				}
				SystemClock.sleep(50);
			}
		}
	};
	
	View.OnTouchListener otl = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// TouchMove
			if (baseLayout.titleLeftButton.isChecked()) {
				x = (int) event.getX();
				y = (int) event.getY();
				
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Records the time between successive finger lifts in tuchTime; a second lift
				// within the double-tap timeout toggles full screen.
				long nowTime = new Date().getTime();

				long tTime = nowTime - tuchTime;

				System.out.println("jin_debug:tTime=" + tTime);

				tuchTime = nowTime;
				if (tTime < ViewConfiguration.getDoubleTapTimeout())
					FulllScreen();
			}
			// Consuming every event keeps move events coming, so the touch point follows the
			// finger.
			return true;

		}
	};
	private void setColor(int x, int y) {
		//为了标准化
		if(x == ballView.getWidth()/2){
			x = 0;
		}
		if(y == ballView.getHeight()/2){
			y = 0;
		}
		
		if(x == (swatchesView.getWidth()-ballView.getWidth()/2)){
			x = swatchesView.getWidth();
		}
		if(y == (swatchesView.getHeight() - ballView.getHeight()/2) ){
			y = swatchesView.getHeight();
		}
		
		System.out.println("jin_debug:x:"+ x + "--------y:" + y);
		
		int color = swatchesView.getColor(x, y);
		r = Color.red(color);
		g = Color.green(color);
		b = Color.blue(color);

		// 输出强制为全色 -----做特殊处理.防止光源之间的类似现象.
		if (ball_flag == 1) {
			
				// In the ball modes, near-red colours are forced to pure red; for example, (255,
				// 16, 64) passes the first test and is sent as (255, 0, 0).
				if (r == 0xFF && g < 0x20 && b < 0x55) {
					r = 255;
					g = 0;
					b = 0;
				}
				
				if (r == 0xff && b < 0x20 && g < 0x55) {
					r = 255;
					g = 0;
					b = 0;
				}
				
		}
		System.out.println("jin_debug:r:"+ r+ "--------g:"+g+ "--------b:" +b+ "---------color:"+color);

		// Values above 127 become negative bytes but keep the same low 8 bits.
		SplashActivity.dataJNI.staticcolor((byte) r, (byte) g, (byte) b, (byte) 0);

	}
	
	/**
	 * Time of the last finger lift in milliseconds; it starts at 0, so the first lift never
	 * toggles.
	 */
	public long tuchTime ;
	
	private void FulllScreen(){
		isFulllScreen = !isFulllScreen;
		System.out.println("jin_debug:setOnLongClickListener");
		if(isFulllScreen){
			findViewById(R.id.lyTitleBar).setVisibility(View.GONE);
			// Assumes the activity is hosted inside a parent activity: the parent's radio bar and
			// window are changed along with this activity's title bar.
			getParent().findViewById(R.id.main_radio).setVisibility(View.GONE);
			getParent().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}else{
			findViewById(R.id.lyTitleBar).setVisibility(View.VISIBLE);
			getParent().findViewById(R.id.main_radio).setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attrs = getParent().getWindow().getAttributes();   
			// Clears only the fullscreen bit and leaves the window's other flags as they were.
			attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);   
			getParent().getWindow().setAttributes(attrs);   
			getParent().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		}
	}
}
