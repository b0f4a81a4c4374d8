/*
 * Lets the user pick an LED chip model and a length on two wheels, then sends that choice to the
 * controller. load() restores the last model index and length from theme_setting_dynamic.cfg
 * before the wheels are positioned, and onPause saves them back. Each wheel change updates modle
 * or length and schedules a check. About a second after the last change a dialog asks for
 * confirmation, and OK passes both values as bytes to the shared ledcom that SplashActivity
 * created.
 */
package com.welnelix.led3.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.welnelix.led3.R;
import com.welnelix.led3.adapter.MyImageAdapter;
import com.welnelix.led3.view.OnWheelChangedListener;
import com.welnelix.led3.view.WheelView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class SetControllerActivity extends BaseActivity {
    ImageView setImageView;
    ImageView aboutImageView;
    WheelView modleWheelView;
    WheelView lengthWheelView;
    /**
     * modle is an index into the seven model names below; length is the real count from 2 to 100,
     * kept as wheel index plus 2. These defaults stay when no saved file exists.
     */
    int modle=0,length=2;
    int current_modle,current_length;
    AlertDialog alertDialog;
    /**
     * Time of the latest wheel change, read by the delayed check in owcl.
     */
    long sysTime = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.set_controller);
		setTitleBar("", getString(R.string.set_controller), "");
		
		load();
		
		modleWheelView = (WheelView) findViewById(R.id.modleWheelView);
		lengthWheelView = (WheelView) findViewById(R.id.lengthWheelView);
		
		setImageView=(ImageView)findViewById(R.id.setImageView);
		setImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetControllerActivity.this, SetConnectionActivity.class);
				startActivity(intent);
			}
		});
		
		aboutImageView=(ImageView)findViewById(R.id.aboutImageView);
		aboutImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetControllerActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});
		
	    List<Object[]> lengthData = new ArrayList<Object[]>();
	    // Produces 99 entries, "2" to "100", so wheel index i stands for length i+2.
	    for (int i=2; i<101; i++) {
	        lengthData.add(new String[]{i+""});
	    }
	    
	    List<Object[]> modelData = new ArrayList<Object[]>();
	    modelData.add(new String[]{"LPD1109"});
	    modelData.add(new String[]{"SM16716"});
	    modelData.add(new String[]{"LPD6803"});
	    modelData.add(new String[]{"LPD8803"});
	    modelData.add(new String[]{"WS2801"});
	    modelData.add(new String[]{"TM1803"});
	    modelData.add(new String[]{"TM1809"});
	    
	    modleWheelView.setViewAdapter(new MyImageAdapter(this, modelData, R.layout.setconn_layout));
	    lengthWheelView.setViewAdapter(new MyImageAdapter(this, lengthData, R.layout.setconn_layout));
    
		if(modle>0){
			current_modle=modle;
		}
		else
			current_modle=0;

		// Turns the stored length back into a wheel index, e.g. length 10 gives item 8; values of
		// 2 or less land on the first item.
		if(length>2){
			current_length=length-2;
		}
		else
			current_length=0;
		
		modleWheelView.setVisibleItems(5);
		modleWheelView.setCurrentItem(current_modle);
		lengthWheelView.setVisibleItems(5);
		lengthWheelView.setCurrentItem(current_length);
		
		modleWheelView.addChangingListener(owcl);
		lengthWheelView.addChangingListener(owcl);
		
		alertDialog = new AlertDialog.Builder(this)         
		.setTitle(getString(R.string.set_controller))         
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {             
			public void onClick(DialogInterface dialog, int whichButton) {     
				System.out.println("jin_debug:" + ("modle"+ ":" +modle)+"--------"+ ("length"+ ":" +length));
				// Relies on SplashActivity having set dataJNI. When the values come from the
				// wheels the casts lose nothing, since modle is below 7 and length is at most 100.
				SplashActivity.dataJNI.setcontroller((byte)modle, (byte)length);
				}         
			})       
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {        
			public void onClick(DialogInterface dialog, int whichButton) {            
				}     
			})    
		.create();
    }
    
    //定义滚动条监听器；
    OnWheelChangedListener owcl = new OnWheelChangedListener(){
    	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch(wheel.getId()){
				case R.id.modleWheelView:
					modle = newValue;
					break;
				case R.id.lengthWheelView:
					length = newValue+2;
					break;
			}
			
			// Every change posts its own check one second out. A check from an earlier change
			// finds that sysTime has moved on and does nothing, so only the last change in a burst
			// shows the dialog; for example, changes at 0 ms and 300 ms give checks that see 700
			// ms and 1000 ms.
			sysTime = new Date().getTime();
			new Handler().postDelayed(new Runnable(){
		    	
				public void run() {
					if((new Date().getTime()-sysTime)>999)
						alertDialog.show();
				}
		    }, 1000 );
			
		}
    };

    //保存设置数据；
	public void save()
    {
    	Properties properties = new Properties();
        String str_temp = Integer.toString(modle);
		properties.put("modle_num",str_temp);
        str_temp = Integer.toString(length);
		properties.put("length_num",str_temp);
		
		try {
			FileOutputStream Stream_theme = openFileOutput("theme_setting_dynamic.cfg", Context.MODE_PRIVATE);
			properties.store(Stream_theme, "");
			Stream_theme.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
    	
    }
    
    //加载缓存数据；
 	void load(){
 		Properties properties = new Properties();
 		
 		try {
 			FileInputStream Stream_theme = openFileInput("theme_setting_dynamic.cfg");
 			properties.load(Stream_theme);
 			Stream_theme.close();
 		} catch (FileNotFoundException e) {
 			return;
 		} catch (IOException e) {
 			return;
 		}
 		
 		// save() always writes both keys, so a file it produced parses here; a missing file leaves
 		// the defaults from the field declarations.
 		modle = Integer.parseInt(properties.getProperty("modle_num"));
 		length = Integer.parseInt(properties.getProperty("length_num"));
 	}
    
    public void onPause(){
    	super.onPause();
    	save();
    }
}
