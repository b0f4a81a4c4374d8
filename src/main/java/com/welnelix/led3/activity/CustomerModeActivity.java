/*
 * Lets the user pick a stored mode on a wheel and sends it, with speed, brightness and a play
 * state, to the native controller through SplashActivity.dataJNI.customermode. onResume loads
 * every mode from ModeDB into the wheel and turns sending on. Each listener updates the shared
 * fields (selectIndex, speed, brightness, state, isPlaying) and then calls sendMessage, which
 * packs the selected mode into bytes. The toggle enables or disables the seek bars and play
 * button. onPause drops back to the paused state without sending, and the save button opens
 * ModeEditActivity with the selected mode's fields.
 */
package com.welnelix.led3.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.welnelix.led3.R;
import com.welnelix.led3.adapter.MyImageAdapter;
import com.welnelix.led3.bean.Mode;
import com.welnelix.led3.db.ModeDB;
import com.welnelix.led3.utils.EffectManager;
import com.welnelix.led3.view.OnWheelChangedListener;
import com.welnelix.led3.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模式
 * @category 自定义模式
 */
public class CustomerModeActivity extends BaseActivity {
	
	ToggleButton nfToggleButton;
	WheelView modeWheelView;
	SeekBar speedSeekBar;
	SeekBar brightnessSeekBar;
	ImageButton bfButton;
	
	/**
	 * modeList stays null until setModeData runs in onResume; sendMessage and the save button
	 * index it with selectIndex, so they rely on onResume having run.
	 */
	ModeDB modeDB;
	List<Mode> modeList;
	
	// 播放状态
	boolean isPlaying;
	
	/**
	 * Filled in onCreate from the display metrics and read by setModeData to choose how many wheel
	 * rows are visible.
	 */
	int screen_hight;
	
	// 频率
	int speed = 235;
	// 亮度
	int brightness = 255;

	// 当前选择的模式索引
	int selectIndex = 0;
	
	// 模式数据状态（不发送、停止、开始播放、暂停）
	int state = 1;
	
	/**
	 * True from onResume on; onPause clears it so its forced pause click changes state without
	 * sending.
	 */
	boolean sendData=false;

	OnWheelChangedListener wheelChangeListener=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The new wheel position indexes modeList; it is only sent while the toggle is
			// checked.
			selectIndex=newValue;
			if(nfToggleButton.isChecked()){
				sendMessage();	
			}			
		}
	};
	
	// 不发送状态事件监听
	CompoundButton.OnCheckedChangeListener checkedListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked: the bars and play button are disabled, the greyed icon matching isPlaying
			// is shown, and state becomes 2. Disabling speedSeekBar also silences brightness
			// changes, because the seek bar listener checks only speedSeekBar.
			if(!isChecked){
				speedSeekBar.setEnabled(false);
				brightnessSeekBar.setEnabled(false);
				if(isPlaying)
					bfButton.setImageResource(R.drawable.zt_2);
				else				
					bfButton.setImageResource(R.drawable.bf_2);
				bfButton.setEnabled(false);
				state=2;				
			}else{
				speedSeekBar.setEnabled(true);
				brightnessSeekBar.setEnabled(true);
				if(isPlaying)
					bfButton.setImageResource(R.drawable.zt);
				else
					bfButton.setImageResource(R.drawable.bf);
				bfButton.setEnabled(true);
				state=1;
			}
			// Sent in both branches, so the switch to state 2 is itself transmitted.
			sendMessage();
		}
	};
	
	
	
	
	
	
	SeekBar.OnSeekBarChangeListener seekBarListener=new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Both bars are gated on speedSeekBar alone.
			if(speedSeekBar.isEnabled()){
				switch (seekBar.getId()) {
				case R.id.speedSeekBar:
					// Progress is cast to byte in sendMessage, so values above 127 wrap, e.g. the
					// default speed 235 goes out as -21 and brightness 255 as -1.
					speed=progress;
					break;
				case R.id.brightnessSeekBar:
					brightness=progress;
					break;				
				}
				sendMessage();
			}			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}		
	};

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.bfButton:
				// Flips between playing (state 3, pause icon) and paused (state 4, play icon).
				if(isPlaying){
					isPlaying=false;
					bfButton.setImageResource(R.drawable.bf);
					state=4;
				}
				else{
					isPlaying=true;
					bfButton.setImageResource(R.drawable.zt);
					state=3;
				}
				// sendData is false only during onPause, which uses this click just to reset the
				// state.
				if(sendData)
					sendMessage();
				break;
			case R.id.titleBack:
				((MoreActivityGroup)getParent()).setContainerBody(MoreActivity.class);
				break;
			case R.id.titleSave:
				// Clears the shared flag so the next MainTabActivity.onResume skips its connection
				// check once.
				MainTabActivity.CONN=false;
				Intent intent=new Intent(CustomerModeActivity.this, ModeEditActivity.class);
				// selectIndex must be a valid index into modeList, as loaded by setModeData.
				Mode modeData=modeList.get(selectIndex);
				Bundle bundle=new Bundle();
				bundle.putInt("modeId", modeData.getId());
				bundle.putInt("bcolor", modeData.getBcolor());
				bundle.putInt("mode", modeData.getMode());
				bundle.putInt("direction", modeData.getDirection());
				bundle.putString("effect", modeData.getEffect());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setView(R.layout.customer_mode);
		setTitleBar(getString(R.string.more), getString(R.string.customer_mode), "Custom");
		
		modeDB=new ModeDB(this);
		
		baseLayout.leftButton.setOnClickListener(clickListener);
		baseLayout.rightButton.setOnClickListener(clickListener);
		nfToggleButton=(ToggleButton) findViewById(R.id.nfToggleButton);
		modeWheelView=(WheelView) findViewById(R.id.modeWheelView);
		modeWheelView.addChangingListener(wheelChangeListener);
		speedSeekBar=(SeekBar) findViewById(R.id.speedSeekBar);
		speedSeekBar.setProgress(speed);
		speedSeekBar.setEnabled(false);
		
		speedSeekBar.setEnabled(true);
		// The thumb offset comes from a resource and is parsed as an int; both bars end up enabled
		// with this offset.
		String thumbOffset=getString(R.integer.ms_thumbOffset);
		System.out.println(thumbOffset+"----------------------------------------------------");
		speedSeekBar.setThumbOffset(Integer.parseInt(thumbOffset));

		speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
		brightnessSeekBar=(SeekBar) findViewById(R.id.brightnessSeekBar);
		brightnessSeekBar.setProgress(brightness);
		brightnessSeekBar.setEnabled(false);
		
		brightnessSeekBar.setEnabled(true);
		thumbOffset=getString(R.integer.ms_thumbOffset);
		System.out.println(thumbOffset+"----------------------------------------------------");
		brightnessSeekBar.setThumbOffset(Integer.parseInt(thumbOffset));		
		brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
		bfButton=(ImageButton) findViewById(R.id.bfButton);
		bfButton.setOnClickListener(clickListener);
		// Registered after the bars and button are found, because the handler touches all of them.
		nfToggleButton.setOnCheckedChangeListener(checkedListener);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screen_hight=dm.heightPixels;
		System.out.println("screen_hight="+screen_hight);
	}
	
	private void sendMessage(){
		// The selected mode's background colour is split into channels. Color.red/green/blue give
		// 0–255, so channels above 127 become negative bytes.
		Mode sMode=modeList.get(selectIndex);
		byte bgclr_R=(byte) Color.red(sMode.getBcolor());
		byte bgclr_G=(byte) Color.green(sMode.getBcolor());
		byte bgclr_B=(byte) Color.blue(sMode.getBcolor());
		byte mode=(byte) sMode.getMode();
		byte dir=(byte) sMode.getDirection();
		// Ten effect slots default to -1. "Undefined" leaves them all at -1. Otherwise each
		// comma-separated id maps to its EffectManager index minus one, so "5,7" fills slots 0 and
		// 1 and leaves eight at -1.
		byte[] effect={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		System.out.println("jin_debug:effect="+sMode.getEffect());
		if(!"Undefined".equals(sMode.getEffect())){			
			String[] rids=sMode.getEffect().split(",");
			for(int i=0;i<rids.length;i++){
				effect[i]=(byte) (EffectManager.getSeTiaoIndex(this, Integer.parseInt(rids[i])) - 1);
				System.out.println("jin_debug:effect="+effect[i]);
			}			
		}
		System.out.println("jin_debug:bgclr_R="+bgclr_R+"--bgclr_G="+bgclr_G+"--bgclr_B="+bgclr_B+"--mode="+mode+"--dir="+dir+"--speed="+speed+"--brightness="+brightness+"--state="+state);
		SplashActivity.dataJNI.customermode(bgclr_R, bgclr_G, bgclr_B, 
				mode, effect, dir, (byte)speed, (byte)brightness, (byte)state);
	}
	
	private void setModeData(){
		// One entry is built per mode. "Undefined" becomes a one-element String array. Other modes
		// become an array of the parsed ids, with empty pieces skipped, so "3,,4" gives [3, 4].
		List<Object[]> dataList=new ArrayList<Object[]>();
		modeList=modeDB.getAll();
		for(Mode mode:modeList){
			if("Undefined".equals(mode.getEffect())){
				dataList.add(new String[]{mode.getEffect()});
			}else{
				String[] values=mode.getEffect().split(",");
				List<Integer> idList=new ArrayList<Integer>();
				for(String value:values)
					if(!TextUtils.isEmpty(value))
						idList.add(Integer.parseInt(value));
				dataList.add(idList.toArray());
			}
		}
		modeWheelView.setViewAdapter(new MyImageAdapter(this, dataList, R.layout.country_layout_two));
		// Below 500 px height three rows show, 501–999 four, above 1000 five; exactly 500 or 1000
		// keep the wheel's own setting.
		if(screen_hight<500){
			modeWheelView.setVisibleItems(3);	
		}else{
			if(screen_hight<1000&&screen_hight>500)
				modeWheelView.setVisibleItems(4);
			else{
				if(screen_hight>1000)
				    modeWheelView.setVisibleItems(5);
			}
		}
		// Restores the previous selection after the adapter is replaced.
		modeWheelView.setCurrentItem(selectIndex);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		setModeData();
		// Set after the list is loaded, so play clicks can now reach sendMessage.
		sendData=true;
	}

	@Override
	protected void onPause() {
		// While playing, a simulated play-button click with sending off moves the screen to paused
		// (state 4) before it goes away.
		if(isPlaying){
			sendData=false;
			clickListener.onClick(bfButton);
		}
		super.onPause();
	}

	
	
}
